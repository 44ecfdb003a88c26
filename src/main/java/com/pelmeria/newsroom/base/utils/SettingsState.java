/*
 * Static helpers that read and write boolean, string and int settings in one private
 * SharedPreferences file named by PREF_FILE_NAME. Each call opens the preferences through the
 * given Context and each setter commits at once. Ints are stored as strings, so the int getters
 * parse whatever string the key holds.
 */
package com.pelmeria.newsroom.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public final class SettingsState implements Serializable {

  private static final long serialVersionUID = 0L;

  public static final String PREF_FILE_NAME = "pelmeria_data.xml";

  public static void setStateByKey(Context activityContext, String key, boolean state) {
    // commit() writes synchronously on the calling thread, as in every setter here.
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(key, state);
    editor.commit();
  }

  public static void setValueByKey(Context activityContext, String key, String value) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static void setValueByKey(Context activityContext, String key, int value) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    // Saved as text rather than with putInt, so the same key reads back through getValueByKey or
    // getIntValueByKey; for example 42 is saved as "42".
    editor.putString(key, String.valueOf(value));
    editor.commit();
  }

  public static boolean getStateByKey(Context activityContext, String key) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    // An absent key reads as false.
    return preferences.getBoolean(key, false);
  }

  public static boolean getStateByKeyDefault(Context activityContext, String key, boolean defalutVale) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    return preferences.getBoolean(key, defalutVale);
  }

  public static String getValueByKey(Context activityContext, String key) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    // An absent key reads as the empty string.
    return preferences.getString(key, "");
  }

  public static String getValueByKeyDefault(Context activityContext, String key, String defalut) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    return preferences.getString(key, defalut);
  }

  public static int getIntValueByKey(Context activityContext, String key) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    // An absent key parses the fallback "0" to 0; a key holding non-numeric text, such as one
    // saved through the String setter, makes Integer.valueOf throw NumberFormatException.
    return Integer.valueOf(preferences.getString(key, String.valueOf(0)));
  }

  public static int getIntValueByKeyDefault(Context activityContext, String key, int def) {
    SharedPreferences preferences = activityContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    // Same parsing, with def turned into text as the fallback, so def 5 on an absent key returns
    // 5.
    return Integer.valueOf(preferences.getString(key, String.valueOf(def)));
  }

}
