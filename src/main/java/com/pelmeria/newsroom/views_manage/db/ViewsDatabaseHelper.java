/*
 * Creates the views.db file at schema version 1, containing the single Views table used by
 * ViewsDBManager. onUpgrade is empty, so raising the version number leaves the existing table and
 * its rows as they are.
 */
package com.pelmeria.newsroom.views_manage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ViewsDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "Views";

    public ViewsDatabaseHelper(Context context) {
        super(context, "views.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is the primary key, so each id can appear only once. timestamp is declared as long
        // and is read back with getLong.
        sqLiteDatabase.execSQL("create table if not exists "+TABLE_NAME+" (id text primary key ,icon text,name varchar(64)," +
                "type int,timestamp long,sort int,viewsDesc text,title text,useable int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
