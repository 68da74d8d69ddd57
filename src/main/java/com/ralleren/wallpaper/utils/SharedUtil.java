/*
 * Wraps one private SharedPreferences file named wallpaper behind static typed getters and
 * setters.
 */
package com.ralleren.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. init(Context) is called once from AppContext.
 */
public class SharedUtil {
    /**
     * Null until init runs, so any get or put before that throws a NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        // apply updates memory at once, so later reads see the value, and writes to disk in the
        // background.
        sp.edit().putString(key, value).apply();
    }

    /**
     * A missing key gives null here, false from getBoolean and 0 from getInt, so a stored default
     * looks the same as an absent key.
     */
    public static String getString(String key) {
        return sp.getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }
}
