/*
 * Keeps one SharedPreferences file in a process-wide singleton. init must run before getInstance
 * is used, because getInstance returns the field as it stands, which is null before any init; a
 * later init replaces the instance with one on the new file.
 */
package com.pelmeria.newsroom.common.finger.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file of the login screens, opened once by init at start-up.
 */
public class SPUtil {
    private static SPUtil instance;
    private final SharedPreferences preferences;

    private SPUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context, String name, int mode) {
        instance = new SPUtil(context.getSharedPreferences(name, mode));
    }

    public static SPUtil getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply puts the value in memory at once, so a following getString sees it, and writes it
        // to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
