/*
 * Wraps a private shared-preferences file named fingerprint. getData reads a string by tag, and
 * storeData writes one and reports whether the commit succeeded.
 */
package com.pelmeria.newsroom.common.finger.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

public class FingerprintSharedPreference {
    final String dataKeyName = "data";
    final String IVKeyName = "IV";
    private SharedPreferences preferences;

    FingerprintSharedPreference(Context context) {
        preferences = context.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
    }

    String getData(String dataTag) {
        // A missing tag yields an empty string, never null.
        return preferences.getString(dataTag, "");
    }

    boolean storeData(String dataTag, String data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(dataTag, data);
        return editor.commit();
    }
}
