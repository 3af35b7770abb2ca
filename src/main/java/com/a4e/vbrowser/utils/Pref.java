/*
 * Thin wrapper over the default SharedPreferences that reads strings and booleans, returning the
 * given default when a key is absent; each init call creates a new wrapper over that same store,
 * and the private constructor makes init the only way to get one.
 */
package com.a4e.vbrowser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the default shared preferences, the store that {@link com.a4e.vbrowser.ui.Preferences} writes.
 */
public class Pref {

    //============================================================// CLASS VARIABLES
    private final SharedPreferences mPreferences;

    private Pref(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Pref init(Context context) {
        return new Pref(context);
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }
}
