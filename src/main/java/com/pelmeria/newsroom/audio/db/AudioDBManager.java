/*
 * Stores and reads audio records in the table that AudioDatabaseHelper creates, through one shared
 * instance. That instance opens a writable database once and all methods use it. The instance
 * takes its context from CCPApplication, so the application must exist before the first
 * getInstance call. Records are matched by name: delete and update affect every row with that
 * name, and insertData never checks for an existing one. Each write runs in its own transaction.
 */
package com.pelmeria.newsroom.audio.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmeria.newsroom.audio.db.entity.AudioEntity;
import com.pelmeria.newsroom.base.CCPApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioDBManager {

    private SQLiteOpenHelper audioHelper;
    private SQLiteDatabase db;

    private static AudioDBManager instance;

    /**
     * Builds the manager on the first call; every later call returns the same object.
     */
    public static AudioDBManager getInstance() {
        if (instance == null) {
            synchronized (AudioDBManager.class) {
                if (instance == null) {
                    instance = new AudioDBManager();
                }
            }
        }
        return instance;
    }

    private AudioDBManager() {
        this.audioHelper = new AudioDatabaseHelper(CCPApplication.getInstance().getApplicationContext());
        // Opened once here and kept for the life of the singleton; no method closes it.
        this.db = audioHelper.getWritableDatabase();
    }

    public void insertData(AudioEntity audioEntity) {
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("name", audioEntity.getName());
        cv.put("audioPath", audioEntity.getAudioPath());
        cv.put("contentJson", audioEntity.getContentJson());
        cv.put("totalTime", audioEntity.getTotalTime());
        db.insert(AudioDatabaseHelper.AUDIO_TABLE_NAME, null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public List<AudioEntity> getAllDataList() {
        List<AudioEntity> list = new ArrayList<>();
        // Reads every row and column; an empty table gives an empty list.
        Cursor cs = db.rawQuery("select * from " + AudioDatabaseHelper.AUDIO_TABLE_NAME, null);
        while (cs.moveToNext()) {
            AudioEntity audioEntity = new AudioEntity();
            audioEntity.setName(cs.getString(cs.getColumnIndex("name")));
            audioEntity.setContentJson(cs.getString(cs.getColumnIndex("contentJson")));
            audioEntity.setAudioPath(cs.getString(cs.getColumnIndex("audioPath")));
            audioEntity.setTotalTime(cs.getLong(cs.getColumnIndex("totalTime")));
            list.add(audioEntity);
        }
        cs.close();
        // Reverses the cursor's order, e.g. rows returned as A, B, C come out as C, B, A.
        Collections.reverse(list);
        return list;
    }

    public void deleteItemByName(String name) {
        db.beginTransaction();
        // Deletes all rows whose name equals the argument; no match deletes nothing.
        db.delete(AudioDatabaseHelper.AUDIO_TABLE_NAME, "name=?", new String[]{name});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void updateItem(AudioEntity audioEntity) {
        db.beginTransaction();
        // 添加要更新的值
        ContentValues cv = new ContentValues();
        cv.put("name", audioEntity.getName());
        cv.put("audioPath", audioEntity.getAudioPath());
        cv.put("contentJson", audioEntity.getContentJson());
        cv.put("totalTime", audioEntity.getTotalTime());
        // The row is found by the entity's own name, so this cannot rename a record. It overwrites
        // every row already carrying that name with the entity's values.
        db.update(AudioDatabaseHelper.AUDIO_TABLE_NAME, cv, "name=?", new String[]{audioEntity.getName()});
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
