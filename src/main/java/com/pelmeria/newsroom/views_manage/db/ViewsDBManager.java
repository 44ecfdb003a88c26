/*
 * Keeps a single shared SQLite connection to the views table and converts its rows to and from
 * AllViewsEntity.ViewEntity objects. getInstance creates the one instance lazily, and its
 * constructor opens the database through ViewsDatabaseHelper using the application context.
 * Inserts and updates run inside a transaction, while deletes and reads run directly on the same
 * connection. destroy closes that connection and clears the singleton, so later callers must fetch
 * the instance again instead of keeping an old reference. Of the data methods, only deleteAll
 * checks for a closed connection.
 */
package com.pelmeria.newsroom.views_manage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.views_manage.entity.AllViewsEntity;

import java.util.ArrayList;
import java.util.List;

public class ViewsDBManager {

    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile ViewsDBManager instance;



    /**
     * Uses double-checked locking. The first check skips the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each opening their
     * own connection.
     */
    public static ViewsDBManager getInstance(){
        if(instance == null){
            synchronized (ViewsDBManager.class){
                if(instance == null)
                    instance = new ViewsDBManager();
            }
        }
        return instance;
    }

    private ViewsDBManager(){
        dbHelper = new ViewsDatabaseHelper(CCPApplication.getInstance().getApplicationContext());
        // Opened once per instance and shared by every method until destroy sets it to null.
        db = dbHelper.getWritableDatabase();
    }


    /**
     * This is the table that ViewsDatabaseHelper creates, so every column name used below must
     * match its create statement.
     */
    private static final String TABLE_NAME =  ViewsDatabaseHelper.TABLE_NAME;

    /**
     * add view data
     * @param model
     */
    public void insertData(AllViewsEntity.ViewEntity model){
        try {
            // If put or insert throws, setTransactionSuccessful is skipped and endTransaction in
            // the finally block rolls the transaction back.
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            // id is the table's text primary key. A second insert with an existing id makes
            // SQLiteDatabase.insert return -1 instead of throwing, so the old row stays as it was.
            cv.put("id",model.getId());
            cv.put("icon",model.getIcon());
            cv.put("name",model.getName());
            cv.put("sort",model.getSort());
            cv.put("useable",model.getUseable());
            cv.put("type",model.getType());
            cv.put("viewsDesc",model.getDesc());
            cv.put("timestamp",model.getTimestamp());
            cv.put("title",model.getTitle());
            db.insert(TABLE_NAME, null, cv);
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }


    /**
     * delete view data by id
     * @param name the view id
     */
    public void deleteData(String name){
        // Despite the parameter name, the value is matched against the id column. It is bound to
        // the ? placeholder rather than joined into the SQL.
        String[] whereArgs = {name};
        db.delete(TABLE_NAME,"id=?",whereArgs);
    }

    /**
     * update view data
     */
    public void updateData(AllViewsEntity.ViewEntity model){
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("icon",model.getIcon());
            cv.put("name",model.getName());
            cv.put("sort",model.getSort());
            cv.put("useable",model.getUseable());
            cv.put("type",model.getType());
            cv.put("viewsDesc",model.getDesc());
            cv.put("timestamp",model.getTimestamp());
            cv.put("title",model.getTitle());
            // The id appears only in the where clause. If no row has this id, nothing changes,
            // because update never inserts a row.
            String[] whereArgs = {model.getId()};
            db.update(TABLE_NAME, cv, "id=?",whereArgs);
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * select all data
     */
    public List<AllViewsEntity.ViewEntity> selectAllData(){
        List<AllViewsEntity.ViewEntity> modelList = new ArrayList<AllViewsEntity.ViewEntity>();
        // There is no ORDER BY, so the list follows SQLite's scan order, not the sort column.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        while (cursor.moveToNext()){
            AllViewsEntity.ViewEntity model = new AllViewsEntity.ViewEntity();
            // Columns are looked up by name, so their order in the table does not matter here.
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            model.setUseable(cursor.getInt(cursor.getColumnIndex("useable")));
            model.setDesc(cursor.getString(cursor.getColumnIndex("viewsDesc")));
            model.setType(cursor.getInt(cursor.getColumnIndex("type")));
            model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
            model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            modelList.add(model);
        }
        // An empty table gives an empty list, never null.
        cursor.close();
        return modelList;
    }


    /**
     * select the name data
     * @param name
     */
    public AllViewsEntity.ViewEntity selectByName(String name){
        AllViewsEntity.ViewEntity model = null;
        // name is not unique in the schema. Only the first matching row is returned, and the
        // method returns null when no row matches.
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where name = ?", new String[] { name });
        if(cursor.moveToNext()){
            model = new AllViewsEntity.ViewEntity();
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            model.setId(cursor.getString(cursor.getColumnIndex("id")));
            model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            model.setUseable(cursor.getInt(cursor.getColumnIndex("useable")));
            model.setType(cursor.getInt(cursor.getColumnIndex("type")));
            model.setDesc(cursor.getString(cursor.getColumnIndex("viewsDesc")));
            model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
            model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        }
        cursor.close();
        return model;
    }


    /**
     * Removes every row but keeps the table. It does nothing once destroy has cleared db.
     */
    public void deleteAll(){
        if(db != null){
            db.delete(TABLE_NAME,null,null);
        }
    }

    /**
     * destroy DBManager
     */
    public void destroy() {
        // getInstance returns a new instance with its own connection afterwards.
        if(db != null)
            db.close();
        db = null;
        // Uses the same lock as getInstance. The field is cleared only when this object is the
        // current instance, so destroying a stale instance never drops a newer one.
        synchronized (ViewsDBManager.class){
            if(instance == this)
                instance = null;
        }
    }


}
