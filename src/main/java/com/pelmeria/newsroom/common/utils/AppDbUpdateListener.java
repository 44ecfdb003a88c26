/*
 * Gives FinalDb a database upgrade callback that only logs the old and new version numbers and
 * leaves the schema untouched. getInstance creates the single instance on first use and returns
 * that same instance afterwards.
 */
package com.pelmeria.newsroom.common.utils;

import com.pelmeria.newsroom.base.utils.Log4Util;

import net.sqlcipher.database.SQLiteDatabase;
import net.tsz.afinal.FinalDb;

public class AppDbUpdateListener implements FinalDb.DbUpdateListener {

    public static AppDbUpdateListener getInstance() {
        if (instance == null) {
            instance = new AppDbUpdateListener();
        }
        return instance;

    }

    private static final String TAG = "pelmeria.AppDbUpdateListener";// 调试标识
    private static AppDbUpdateListener instance;

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //数据库版本
        Log4Util.i(TAG, "SQLiteDatabase oldVersion: " + oldVersion
                + "newVersion: " + newVersion);

    }
}
