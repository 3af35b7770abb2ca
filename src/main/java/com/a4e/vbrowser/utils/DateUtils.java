/*
 * Keeps the application context, not the passed-in one, in a static field, so the stored reference
 * cannot hold an activity alive.
 */
package com.a4e.vbrowser.utils;

import android.content.Context;

/**
 * Date helpers; the app calls only {@link #init(Context)}, which keeps the application context.
 */
public class DateUtils {

    //============================================================// CLASS VARIABLES
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
