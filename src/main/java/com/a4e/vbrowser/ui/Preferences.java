/*
 * Shows the app's settings screen from the preferences XML and keeps each entry's summary line in
 * step with its value. initClassVariables looks up five preference widgets and registers the
 * activity as their change listener. refreshSummary rewrites every summary from the saved values
 * on resume and after a returned activity result. onPreferenceChange rewrites only the changed
 * entry, using the incoming value. The widget fields are filled in onCreate, which always runs
 * before onResume, so refreshSummary never sees them unset.
 */
package com.a4e.vbrowser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.util.Log;

import com.a4e.vbrowser.R;
import com.a4e.vbrowser.utils.Pref;

public class Preferences extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    private static final String TAG = Preferences.class.getSimpleName();

    //============================================================// CLASS VARIABLES
    private Pref    mPref;
    /**
     * The cached widgets are shared by both summary paths, so each key must match an entry in the
     * preferences XML.
     */
    private SwitchPreference pPREF_UI_DIALOG;
    private EditTextPreference pPREF_UI_WIDTH;
    private EditTextPreference pPREF_UI_HEIGHT;
    private ListPreference pPREF_UI_GRAVITY;
    private EditTextPreference pPREF_HOME_PAGE;

    //============================================================// INIT_TASKS
    //============================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        initClassVariables();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshSummary();
    }

    /**
     * Method to initialise the class variables
     */
    private void initClassVariables() {

        //Initialise Class variables
        mPref   = Pref.init(this);

        // The casts must match the widget types declared in the XML; a missing key makes
        // findPreference return null, and the listener call below then throws during onCreate.
        pPREF_UI_DIALOG = (SwitchPreference) findPreference("PREF_UI_DIALOG");
        pPREF_UI_WIDTH = (EditTextPreference) findPreference("PREF_UI_WIDTH");
        pPREF_UI_HEIGHT = (EditTextPreference) findPreference("PREF_UI_HEIGHT");
        pPREF_UI_GRAVITY = (ListPreference) findPreference("PREF_UI_GRAVITY");
        pPREF_HOME_PAGE = (EditTextPreference) findPreference("PREF_HOME_PAGE");

        pPREF_UI_DIALOG.setOnPreferenceChangeListener(this);
        pPREF_UI_WIDTH.setOnPreferenceChangeListener(this);
        pPREF_UI_HEIGHT.setOnPreferenceChangeListener(this);
        pPREF_UI_GRAVITY.setOnPreferenceChangeListener(this);
        pPREF_HOME_PAGE.setOnPreferenceChangeListener(this);
    }

    //============================================================// VIEW_HANDLERS
    //============================================================//

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            switch (preference.getKey()) {
                case "PREF_UI_DIALOG":
                    // The switch delivers a Boolean, whose text "true" or "false" parses back to
                    // the same value.
                    boolean val = Boolean.parseBoolean(newValue.toString());
                    pPREF_UI_DIALOG.setSummary( (val)
                            ? R.string.pref_summary_ui_as_dialog_true
                            : R.string.pref_summary_ui_as_dialog_false );
                    break;
                case "PREF_UI_WIDTH":
                    // The value is inserted into a format string, so "90" shows as that resource's
                    // text with 90 filled in.
                    pPREF_UI_WIDTH.setSummary(getResources()
                            .getString(R.string.pref_summary_dialog_width, newValue.toString()));
                    break;
                case "PREF_UI_HEIGHT":
                    pPREF_UI_HEIGHT.setSummary(getResources()
                            .getString(R.string.pref_summary_dialog_height, newValue.toString()));
                    break;
                case "PREF_UI_GRAVITY":
                    pPREF_UI_GRAVITY.setSummary(newValue.toString());
                    break;
                case "PREF_HOME_PAGE":
                    // An empty home page shows the "none" label instead of a blank summary.
                    pPREF_HOME_PAGE.setSummary(newValue.toString().isEmpty()
                            ? getResources().getString(R.string.label_none)
                            : newValue.toString());
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "onPreferenceChange: "+e.toString(), e);
        }
        // Returning true accepts and stores every change, including one whose summary update
        // threw.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshing here also covers values changed by another screen that then returned a
        // result.
        refreshSummary();
    }

    /**
     * Method to refresh all the summary
     */
    private void refreshSummary() {
        try {

            // The defaults used here match those HomeDialog falls back to, so a fresh install
            // shows the same sizes that are applied.
            pPREF_UI_DIALOG.setSummary(mPref.getBoolean("PREF_UI_DIALOG", false)
                    ? R.string.pref_summary_ui_as_dialog_true
                    : R.string.pref_summary_ui_as_dialog_false);

            pPREF_UI_WIDTH.setSummary(getResources()
                    .getString(R.string.pref_summary_dialog_width,
                            mPref.getString("PREF_UI_WIDTH", "90")));

            pPREF_UI_HEIGHT.setSummary(getResources()
                    .getString(R.string.pref_summary_dialog_height,
                            mPref.getString("PREF_UI_HEIGHT", "50")));

            pPREF_UI_GRAVITY.setSummary(mPref.getString("PREF_UI_GRAVITY", "MIDDLE"));

            // An empty saved home page gets a fixed search-site address as its summary.
            String homePage = mPref.getString("PREF_HOME_PAGE", "");
            pPREF_HOME_PAGE.setSummary(homePage.isEmpty() ? "https://google.com" : homePage);

        } catch (Exception e) {
            Log.e(TAG, "refreshSummary: "+e.toString(), e);
        }
    }
}
