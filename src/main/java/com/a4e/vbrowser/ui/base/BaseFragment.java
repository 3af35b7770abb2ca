/*
 * Base fragment for browser tabs. onAttach keeps the host context and, when the host implements
 * FragmentListener, the listener for URL changes. findViewById searches the root view that the
 * subclass must set in onCreateView. refresh, gotoPage and onBackPressed are defaults for
 * subclasses to override.
 */
package com.a4e.vbrowser.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    //============================================================// CLASS VARIABLES
    protected View mRootView;
    protected Context mContext;
    protected FragmentListener mListener;

    //============================================================// INIT_TASKS
    //============================================================//

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mContext = context;
            if (context instanceof FragmentListener) {
                mListener = (FragmentListener) context;
            } else {
                // The exception is caught just below and only logged, so attaching goes on with
                // mListener left null.
                throw new ClassCastException("Activity must implement Activity Interface");
            }
        } catch (Exception e) {
            Log.e(TAG, "onAttach: "+e.toString(), e);
        }
    }

    public final <T extends View> T findViewById(int id) {
        // Returns null until a subclass sets mRootView.
        return (mRootView == null) ? null : mRootView.findViewById(id);
    }

    public void refresh() {}

    public void gotoPage(String url, boolean clearHistory) {}

    /**
     * @return true when should and will terminate from activity
     */
    public boolean onBackPressed() {
        // By default a back press lets the activity close.
        return true;
    }
}
