/*
 * Writes messages to the Android log at info level.
 */
package com.pelmeria.newsroom.utils;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
