package com.cynonex.gsc_assistant.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Values are stored with the type they are given, and get returns a
 * value of the default's type (String when the default is null).
 */
public class SPUtils {
    private static final String FILE_NAME = "gsc_assistant";

    private static SharedPreferences getSP(Context context) {
        // MODE_PRIVATE means only this app can read the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text. Putting a null String removes the
            // key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background. A get right after it already sees the new value
        // in memory.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSP(context);
        // The default's type must match the stored type. A key stored as another type throws
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A default that is neither null nor String, such as a Double, fails the cast with
        // ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        getSP(context).edit().remove(key).apply();
    }
}
