/*
 * Hosts the browser screen: an address bar, a settings button, a banner slot and a WebViewer
 * fragment in flContainer that does the loading. Typed text goes from the bar to
 * WebViewer.gotoPage, and the fragment reports each new page URL back through onUrlChanged so the
 * bar follows navigation. Back presses go to the fragment first and reach the activity only when
 * the fragment declines them.
 */
package com.a4e.vbrowser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.a4e.vbrowser.R;
import com.a4e.vbrowser.ui.base.BaseActivity;
import com.a4e.vbrowser.ui.base.FragmentListener;

/**
 * The launcher activity: an address bar, a settings button and the {@link WebViewer} of tab 0.
 */
public class Home extends BaseActivity implements FragmentListener {

    private static final String TAG = Home.class.getSimpleName();

    //============================================================// CLASS VARIABLES
    protected boolean mShowBannerAd = false;
    private EditText etAddress;
    private WebViewer mWebViewer;

    //============================================================// INIT_TASKS
    //============================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comparing the exact class rather than using instanceof lets subclasses run this onCreate
        // without redirecting again; the return keeps a finishing activity from inflating its
        // layout.
        if (getClass() == Home.class && mPref.getBoolean("PREF_UI_DIALOG", false)) {
            startActivity(new Intent(this, HomeDialog.class));
            finish();
            return;
        }
        setContentView(R.layout.home);

        etAddress = findViewById(R.id.etAddress);
        etAddress.setOnEditorActionListener((v, actionId, event) -> {
            // Enter comes as key down and key up: act once
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
            String url = etAddress.getText().toString().trim();
            // Blank or all-space input loads nothing, but true is still returned so the editor
            // action counts as handled.
            if (!url.isEmpty()) {
                mWebViewer.gotoPage(url, false);
                hideFocus(mContext, v);
            }
            return true;
        });
        findViewById(R.id.btnSettings).setOnClickListener(
                v -> startActivity(new Intent(mContext, Preferences.class)));
        // mShowBannerAd is read here, so a subclass must have its value set before this point of
        // onCreate.
        findViewById(R.id.tvBannerAd).setVisibility(mShowBannerAd ? View.VISIBLE : View.GONE);

        // After a recreation the fragment manager has already restored the WebViewer, so a new one
        // is added only on a first start; an empty home page preference falls back to Google.
        mWebViewer = (WebViewer) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (mWebViewer == null) {
            String homePage = mPref.getString("PREF_HOME_PAGE", "");
            mWebViewer = WebViewer.getInstance(0, homePage.isEmpty() ? "https://google.com" : homePage);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, mWebViewer).commit();
        }
    }

    //============================================================// VIEW_HANDLERS
    //============================================================//

    @Override
    public void onUrlChanged(String url) {
        etAddress.setText(url);
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it has no history left to step back through; only then
        // does default back handling finish the activity.
        if (mWebViewer.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
