/*
 * Relays WebView page events to one listener: a page start calls onProgress and then onUrl with
 * the starting URL, and a page finish calls onFinish. The context argument is not kept, and the
 * listener must not be null because every callback uses it without a check.
 */
package com.a4e.vbrowser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells its {@link ProgressListener} when a page starts and when it finishes loading.
 */
public class WebView_Client extends WebViewClient {

    public interface ProgressListener {
        void onProgress();
        void onUrl(String url);
        void onFinish();
    }

    //============================================================// CLASS VARIABLES
    private final ProgressListener mListener;

    public WebView_Client(Context context, ProgressListener listener) {
        mListener = listener;
    }

    //============================================================// CALLBACKS
    //============================================================//

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Progress is signalled before the URL, so the listener sees the load begin before the
        // address changes.
        mListener.onProgress();
        mListener.onUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mListener.onFinish();
    }
}
