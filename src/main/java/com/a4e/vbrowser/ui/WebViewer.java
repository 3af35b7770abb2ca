/*
 * Hosts one browser tab in a WebView. getInstance stores the tab id and home page in the fragment
 * arguments, and onCreateView reads them back, finds the views, wires pull-to-refresh and calls
 * refresh. refresh configures the WebView, adds a JavaScript bridge and a page client, then loads
 * the home page if one was given. Page progress switches the refresh spinner on and off, and each
 * new URL goes to the host activity through mListener. A back press steps through WebView history
 * before the activity is allowed to handle it.
 */
package com.a4e.vbrowser.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.a4e.vbrowser.R;
import com.a4e.vbrowser.ui.base.BaseFragment;
import com.a4e.vbrowser.utils.WebView_Client;
import com.a4e.vbrowser.utils.WebView_Interface;

public class WebViewer extends BaseFragment {

    private static final String TAG = WebViewer.class.getSimpleName();

    /**
     * Argument keys used by getInstance to write the bundle and by onCreateView to read it.
     */
    private static final String ARG_TAB_ID = "ARG_TAB_ID";
    private static final String ARG_HOME_PAGE = "ARG_HOME_PAGE";

    //============================================================// CLASS VARIABLES
    private int TAB_ID;
    WebView wbTourismPundit;
    SwipeRefreshLayout swipeRefreshLayout;
    WebView_Client      mWebView_Client;
    WebView_Interface   mWebView_Interface;

    /**
     * Stays empty when no home page was passed, in which case refresh loads nothing.
     */
    private String homePage = "";

    /**
     * Returns null only if building the bundle throws.
     */
    public static WebViewer getInstance(int tabId, String homePage) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_TAB_ID, tabId);
            bundle.putString(ARG_HOME_PAGE, homePage);
            WebViewer webViewer = new WebViewer();
            webViewer.setArguments(bundle);
            return webViewer;
        } catch (Exception e) {
            Log.e(TAG, "getInstance: " + e.toString(), e);
        }
        return  null;
    }

    //============================================================// INIT_TASKS
    //============================================================//

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // mRootView must be set before the findViewById calls below, because BaseFragment's lookup
        // returns null without it.
        mRootView = inflater.inflate(R.layout.webviewer, null);

        // getArguments is non-null only for instances made by getInstance; missing keys fall back
        // to 0 and an empty string.
        TAB_ID = getArguments().getInt(ARG_TAB_ID, 0);
        homePage = getArguments().getString(ARG_HOME_PAGE, "");

        wbTourismPundit = findViewById(R.id.wbTourismPundit);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pulling down reloads the current page; the spinner is then driven by the client's
        // progress callbacks.
        swipeRefreshLayout.setOnRefreshListener(() -> wbTourismPundit.reload());


        // Must come after the views are found, because refresh uses wbTourismPundit and
        // swipeRefreshLayout.
        refresh();

        return mRootView;
    }

    @Override
    public void refresh() {
        super.refresh();

        // Set pre-requisite webview
        wbTourismPundit.getSettings().setJavaScriptEnabled(true);
        wbTourismPundit.getSettings().setBuiltInZoomControls(true);
        wbTourismPundit.getSettings().setDisplayZoomControls(false);
        // Pages opened from file URLs may not read other files or other origins.
        wbTourismPundit.getSettings().setAllowFileAccessFromFileURLs(false);
        wbTourismPundit.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Initialise callbacks
        mWebView_Interface = new WebView_Interface(mContext, url -> {
            // The page may call in after the fragment has left its activity
            Activity activity = getActivity();
            // WebView methods must run on the UI thread, so the load is posted there.
            if(activity != null) activity.runOnUiThread(() -> {
                wbTourismPundit.loadUrl(fixedUrl(url));
                wbTourismPundit.clearHistory();
            });
        });
        // Pages see the bridge as a global JavaScript object named TP_App_Interface.
        wbTourismPundit.addJavascriptInterface(mWebView_Interface, "TP_App_Interface");
        mWebView_Client = new WebView_Client(mContext, new WebView_Client.ProgressListener() {
            @Override
            public void onProgress() {
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onUrl(String url) {
                // mListener is null when the host activity does not implement FragmentListener, so
                // URL reports are then dropped.
                if(mListener != null) {
                    mListener.onUrlChanged(url);
                }
            }

            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        wbTourismPundit.setWebViewClient(mWebView_Client);
        wbTourismPundit.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage){
                Log.d("WebView", consoleMessage.message() +
                        " -- from line -- " + consoleMessage.lineNumber() +
                        " of " + consoleMessage.sourceId());
                // The console message is only logged; the default handling still runs.
                return super.onConsoleMessage(consoleMessage);
            }
        });

        if(!homePage.isEmpty()) {
            wbTourismPundit.loadUrl(fixedUrl(homePage));
        }
        wbTourismPundit.requestFocus();
    }

    @Override
    public void gotoPage(String url, boolean clearHistory) {
        // The base implementation does nothing; it is called for any future shared behaviour.
        super.gotoPage(url, clearHistory);
        try {
            wbTourismPundit.loadUrl(fixedUrl(url));

            // When clearHistory is true, the new page becomes the start of back navigation for
            // this tab.
            if(clearHistory) {
                wbTourismPundit.clearHistory();
            }

            wbTourismPundit.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        try {
            // Returning false tells the caller the back press was used to go back a page, so the
            // activity should stay open.
            if(wbTourismPundit.canGoBack()) {
                wbTourismPundit.goBack();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no history left, the base result true lets the activity close.
        return super.onBackPressed();
    }

    // UTILS
    //============================================================//

    public static String fixedUrl(String url) {

        // Text containing a space or no dot is treated as a search query. For example, "hello
        // world" becomes a search URL with "hello%20world" appended, and "localhost" is searched
        // too. The url must not be null.
        if((url.contains(" ")) || !url.contains(".") ) {
            // non Url
            url = "https://www.google.co.in/search?q=" + Uri.encode(url);

        } else if(!url.startsWith("http")) {
             url = "http://" + url;
        }

        return url;
    }
}
