/*
 * Base activity that gives subclasses a context and a preferences handle once its onCreate has
 * run, and sets up DateUtils each time an activity is created. The static hideFocus helpers close
 * the soft keyboard, either from a window token or from the current focus and a given view.
 */
package com.a4e.vbrowser.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.a4e.vbrowser.utils.DateUtils;
import com.a4e.vbrowser.utils.Pref;

public class BaseActivity extends AppCompatActivity {

    private final static String TAG = BaseActivity.class.getSimpleName();

    //============================================================// CLASS VARIABLES
    protected Context mContext;
    protected Pref mPref;

    //============================================================// INIT_TASKS
    //============================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before using mContext or mPref.
        mContext = this;
        mPref    = Pref.init(mContext);

        // Initialise Date Util
        DateUtils.init(mContext);
    }

    //============================================================// COMMON
    //============================================================//

    public static void hideFocus(final Context context, final View view) {
        // Tries the window of the currently focused view and then the given view's window. Each
        // try has its own catch, so a failure in the first still lets the second run. A context
        // that is not an AppCompatActivity fails the first try and is only logged.
        try {
            hideFocus(context, (((AppCompatActivity)context).getCurrentFocus() == null) ? null
                    : ((AppCompatActivity)context).getCurrentFocus().getWindowToken());
        } catch (Exception e) { Log.e("hideFocus", e.toString()); }

        try {
            hideFocus(context, ((view == null) ? null : view.getWindowToken() ));
        } catch (Exception e) { Log.e("hideFocus", e.toString()); }
    }

    public static void hideFocus(final Context context, final IBinder iBinder)
    {
        try {
            // No token means there is no window to close the keyboard for, so the call is skipped.
            if(iBinder == null)  return;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard to be hidden without extra conditions.
            imm.hideSoftInputFromWindow(iBinder, 0);

        } catch (Exception e) { Log.e("hideFocus", e.toString()); }
    }
}
