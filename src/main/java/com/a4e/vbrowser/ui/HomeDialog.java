/*
 * Sizes the Home window as a fraction of the screen and pins it to the top, bottom or centre,
 * using the saved dialog preferences. This is redone on every resume, so edits made in the
 * preferences screen show up when the user returns.
 */
package com.a4e.vbrowser.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

/**
 * Variant of {@link Home} whose window is sized and placed
 * from the dialog preferences.
 */
public class HomeDialog extends Home {

    private static final String TAG = HomeDialog.class.getSimpleName();

    //============================================================// INIT_TASKS
    //============================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when Home's creation code
        // runs.
        mShowBannerAd = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Width and height are stored as percentages of the screen
            float width = Float.parseFloat(mPref.getString("PREF_UI_WIDTH", "90")) / 100;
            float height = Float.parseFloat(mPref.getString("PREF_UI_HEIGHT", "50")) / 100;

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int w = (int) (displayMetrics.widthPixels * width);
            int h = (int) (displayMetrics.heightPixels * height);
            // A saved value that is not a number throws here or above; the exception is caught
            // below and the window keeps its previous layout.
            getWindow().setLayout(w, h);
            // Any value other than the three listed leaves the gravity unchanged.
            switch (mPref.getString("PREF_UI_GRAVITY", "MIDDLE")) {
                case "TOP":
                    getWindow().setGravity(Gravity.TOP);
                    break;
                case "BOTTOM":
                    getWindow().setGravity(Gravity.BOTTOM);
                    break;
                case "MIDDLE":
                    getWindow().setGravity(Gravity.CENTER);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
