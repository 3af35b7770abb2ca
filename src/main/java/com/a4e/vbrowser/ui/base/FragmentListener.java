/*
 * Callback the host activity implements to receive page URL changes.
 */
package com.a4e.vbrowser.ui.base;

public interface FragmentListener {

    public void onUrlChanged(String url);
}
