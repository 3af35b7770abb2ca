/*
 * Robolectric tests that drive Home as it is launched, with the shadow WebView standing in for the
 * device's browser engine. start() builds the activity and finds the WebView and address bar by
 * id. The tests then check the shadow's last loaded URL, history and call counters. Together they
 * cover the home page default and preference, address bar submission, page events,
 * pull-to-refresh, back navigation, the JavaScript bridge and URL fixing.
 */
package com.a4e.vbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.a4e.vbrowser.ui.Home;
import com.a4e.vbrowser.ui.WebViewer;
import com.a4e.vbrowser.utils.WebView_Interface;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

/** Home with its WebViewer, as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    private Home home;
    private WebView webView;
    private EditText etAddress;

    @Before
    public void start() {
        // Draw the screen as a device does, so that the pull-to-refresh spinner's animation runs
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        // setup() drives create, start and resume, so the committed WebViewer is attached and its
        // WebView exists before the lookups below.
        home = Robolectric.buildActivity(Home.class).setup().get();
        webView = home.findViewById(R.id.wbTourismPundit);
        etAddress = home.findViewById(R.id.etAddress);
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void submit(String text) {
        etAddress.setText(text);
        // Calling onEditorAction directly delivers a null KeyEvent, which takes the listener's
        // path that acts immediately.
        etAddress.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** The device's WebView keeps the history of the pages it showed */
    private void visitTwoPages() {
        // Two entries leave exactly one step of back history.
        shadowOf(webView).pushEntryToHistory("https://google.com");
        shadowOf(webView).pushEntryToHistory("http://example.com");
    }

    @Test
    public void opensTheHomePage() {
        // With no home page preference, Google is loaded, and the banner stays hidden because
        // mShowBannerAd is false.
        assertEquals("https://google.com", loaded());
        assertEquals(View.GONE, home.findViewById(R.id.tvBannerAd).getVisibility());

        // commit writes synchronously, so the second Home reads the new value; its bare
        // "example.com" is loaded with an http scheme added.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("PREF_HOME_PAGE", "example.com").commit();
        Home other = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("http://example.com", shadowOf((WebView) other.findViewById(R.id.wbTourismPundit)).getLastLoadedUrl());
    }

    @Test
    public void addressBarGoesToThePageAndHidesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        etAddress.requestFocus();
        imm.showSoftInput(etAddress, 0);
        submit("example.com");
        assertEquals("http://example.com", loaded());
        // A successful submit also hides the soft keyboard through hideFocus.
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Spaces trim to an empty string, so no load happens and the last URL is unchanged.
        submit("  ");
        assertEquals("http://example.com", loaded());
    }

    @Test
    public void addressBarAndSpinnerFollowThePage() {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The test calls the client as the engine would: a start fills the address bar and shows
        // the spinner, and a finish stops the spinner.
        client.onPageStarted(webView, "https://x.org/a", null);
        assertEquals("https://x.org/a", etAddress.getText().toString());
        assertTrue(swipe.isRefreshing());
        client.onPageFinished(webView, "https://x.org/a");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pullToRefreshReloads() {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A drag from y 10 to 800 pulls 790 pixels, far past what SwipeRefreshLayout needs to
        // trigger; four events give a down, two moves and a release.
        float[] ys = {10, 40, 800, 800};
        for (int i = 0; i < ys.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
        // The refresh callback fires when the spinner animation ends, which the real view
        // animations enabled in start() let run during this second of idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void backGoesThroughHistoryThenLeaves() {
        visitTwoPages();
        // The first back press steps back and keeps the activity; the second finds no history and
        // finishes it.
        home.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pageAsksTheAppToOpenAUrl() {
        visitTwoPages();
        WebView_Interface bridge = (WebView_Interface) shadowOf(webView).getJavascriptInterface("TP_App_Interface");
        bridge.openUrl("x.org");
        assertEquals("http://x.org", loaded());
        // Although two pages were visited, the test expects a load from the bridge to leave no
        // back history.
        assertFalse(webView.canGoBack());

        // A page may still call the bridge while the app navigates away
        home.getSupportFragmentManager().beginTransaction().remove(home.getSupportFragmentManager().findFragmentById(R.id.flContainer)).commitNow();
        bridge.openUrl("y.org");
        // A bridge call after the fragment is gone loads nothing and does not throw.
        assertEquals("http://x.org", loaded());
    }

    @Test
    public void fixedUrlTellsAddressesFromSearches() {
        // Text with a dot and no scheme gets http, a full URL is kept, and text with a space or no
        // dot becomes a Google search with spaces encoded as %20.
        assertEquals("http://example.com", WebViewer.fixedUrl("example.com"));
        assertEquals("https://x.org/a", WebViewer.fixedUrl("https://x.org/a"));
        assertEquals("https://www.google.co.in/search?q=two%20words", WebViewer.fixedUrl("two words"));
        assertEquals("https://www.google.co.in/search?q=word", WebViewer.fixedUrl("word"));
    }
}
