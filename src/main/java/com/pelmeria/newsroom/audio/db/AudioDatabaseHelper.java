/*
 * Creates and opens the audio.db database, version 1, with one Audio table holding each record's
 * total time, name, audio path and content JSON.
 */
package com.pelmeria.newsroom.audio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AudioDatabaseHelper extends SQLiteOpenHelper {

    public static final String AUDIO_TABLE_NAME = "Audio";

    public AudioDatabaseHelper(Context context) {
        super(context, "audio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No key or unique constraint, so several rows may share a name.
        sqLiteDatabase.execSQL("create table if not exists " + AUDIO_TABLE_NAME + "(totalTime long,name text,audioPath text,contentJson text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
