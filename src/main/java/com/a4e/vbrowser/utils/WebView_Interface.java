/*
 * Object exposed to page JavaScript whose openUrl passes the given string unchanged to the
 * listener, so any URL fixing is the listener's job.
 */
package com.a4e.vbrowser.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Object that a page's JavaScript reaches as TP_App_Interface, to ask the app to open a URL.
 */
public class WebView_Interface {

    public interface UrlListener {
        void onUrl(String url);
    }

    //============================================================// CLASS VARIABLES
    private final UrlListener mListener;

    public WebView_Interface(Context context, UrlListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void openUrl(String url) {
        // Android runs JavaScript interface methods on a WebView background thread, not the main
        // thread.
        mListener.onUrl(url);
    }
}
