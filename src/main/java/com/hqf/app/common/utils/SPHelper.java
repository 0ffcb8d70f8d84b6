/*
 * Each reader returns a fixed default for a missing key ("", 0, 0L, or the boolean its name
 * states), so contain is the only way to tell an absent key from a stored default. Reading a key
 * with a getter of a different type from the one it was stored with throws ClassCastException.
 */
package com.hqf.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hqf.app.common.core.HQFCore;

/**
 * One SharedPreferences file for the whole app. put stores a value under the type it has;
 * getTrueBoolean reads true and getFalseBoolean false for a key that was never stored.
 */
public class SPHelper {
    private static final String FILE_NAME = "hqf_preferences";
    private static SPHelper instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SPHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Follows HQFCore's context, so a new application instance gets its own preferences.
     */
    public static synchronized SPHelper getInstance() {
        Context context = HQFCore.sharedCore().getContext();
        // Compared by identity. Because HQFCore stores the application context, one instance is
        // reused for the life of the process; a call before HQFCore.init passes a null context and
        // fails.
        if (instance == null || instance.context != context) {
            instance = new SPHelper(context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, so later reads return the default again.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its toString text and must be read
            // back with getString.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // put already sees the new value.
        editor.apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean getTrueBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public boolean getFalseBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean contain(String key) {
        return preferences.contains(key);
    }
}
