/*
 * Wraps one private SharedPreferences file named xxx with typed getters and setters; the database
 * helpers use it for flags such as createdb.
 */
package com.google.android.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    public SharedPreferences prefs;
    private Context context;

    public PrefsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("xxx", Context.MODE_PRIVATE);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * commit writes synchronously and returns whether the write reached storage, so a caller on
     * the main thread waits for the disk.
     */
    public boolean putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
