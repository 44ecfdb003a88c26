package com.pelmeria.newsroom.base.utils;

import android.util.Log;

/**
 * Log wrapper; messages without a tag go under "pelmeria".
 */
public class Log4Util {
    private static final String TAG = "pelmeria";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
