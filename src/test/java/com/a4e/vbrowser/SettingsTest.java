/*
 * Robolectric tests for the Preferences screen's summaries and for Home opened as a sized dialog.
 * Values go into the default SharedPreferences before an activity is built, because the activities
 * read them while starting. Robolectric gives each test a fresh application, so stored values do
 * not carry over between tests.
 */
package com.a4e.vbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.a4e.vbrowser.ui.Home;
import com.a4e.vbrowser.ui.HomeDialog;
import com.a4e.vbrowser.ui.Preferences;
import com.a4e.vbrowser.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings, and Home opened as a dialog from them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This is the same default store that Preferences writes and Pref reads.
     */
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * A non-null newValue runs the change listener as a user edit would, so the summary shows that
     * value; null reads the summary as shown at start.
     */
    private static String summary(Preferences screen, String key, Object newValue) {
        Preference preference = screen.findPreference(key);
        if (newValue != null) {
            preference.getOnPreferenceChangeListener().onPreferenceChange(preference, newValue);
        }
        return preference.getSummary().toString();
    }

    @Test
    public void settingsShowStoredAndNewValues() {
        // The value is stored before the screen is built, so the summary shows 70 rather than a
        // default.
        prefs.edit().putString("PREF_UI_WIDTH", "70").commit();
        Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
        assertEquals("Opens full screen", summary(screen, "PREF_UI_DIALOG", null));
        assertEquals("70% of the screen width", summary(screen, "PREF_UI_WIDTH", null));
        assertEquals("MIDDLE", summary(screen, "PREF_UI_GRAVITY", null));
        assertEquals("https://google.com", summary(screen, "PREF_HOME_PAGE", null));

        assertEquals("Opens as a dialog", summary(screen, "PREF_UI_DIALOG", true));
        assertEquals("80% of the screen width", summary(screen, "PREF_UI_WIDTH", "80"));
        assertEquals("TOP", summary(screen, "PREF_UI_GRAVITY", "TOP"));
        assertEquals("None", summary(screen, "PREF_HOME_PAGE", ""));

        ((EditTextPreference) screen.findPreference("PREF_UI_HEIGHT")).setText("30");
        assertEquals("30", Pref.init(screen).getString("PREF_UI_HEIGHT", ""));
    }

    @Test
    public void dialogModeOpensHomeDialogSizedAndPlaced() {
        prefs.edit().putBoolean("PREF_UI_DIALOG", true).putString("PREF_UI_WIDTH", "50")
                .putString("PREF_UI_HEIGHT", "40").putString("PREF_UI_GRAVITY", "BOTTOM").commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // With the dialog preference on, Home starts HomeDialog and finishes instead of showing
        // itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeDialog.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        HomeDialog dialog = Robolectric.buildActivity(HomeDialog.class, next).setup().get();
        assertFalse(dialog.isFinishing());
        // Unlike Home, HomeDialog shows the banner.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvBannerAd).getVisibility());
        DisplayMetrics screen = dialog.getResources().getDisplayMetrics();
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        // The size is the screen fraction truncated to int: on a 480-pixel-wide screen, 50 gives
        // 240.
        assertEquals((int) (screen.widthPixels * 0.5f), window.width);
        assertEquals((int) (screen.heightPixels * 0.4f), window.height);
        assertEquals(Gravity.BOTTOM, window.gravity);
    }

    @Test
    public void dialogGravityFollowsTheSettingOnResume() {
        ActivityController<HomeDialog> controller = Robolectric.buildActivity(HomeDialog.class).setup();
        // With no gravity preference stored, the window is centred.
        assertEquals(Gravity.CENTER, controller.get().getWindow().getAttributes().gravity);
        prefs.edit().putString("PREF_UI_GRAVITY", "TOP").commit();
        // A pause and resume, without recreating the activity, reapplies the stored gravity.
        controller.pause().resume();
        assertEquals(Gravity.TOP, controller.get().getWindow().getAttributes().gravity);
    }
}
