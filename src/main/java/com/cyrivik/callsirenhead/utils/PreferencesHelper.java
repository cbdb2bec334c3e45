package com.cyrivik.callsirenhead.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Strings kept in the "PREFERENCES" shared preferences, the same file that holds the premium flag.
 */
public class PreferencesHelper {
    private static final String FILE = "PREFERENCES";

    public static void write(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Activity.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Returns null when nothing was written under key. */
    public static String readString(Context context, String key) {
        return context.getSharedPreferences(FILE, Activity.MODE_PRIVATE).getString(key, null);
    }
}
