/*
 * Plays an ad's video full screen in an HTML5WebView that the activity owns. A fresh start loads
 * the URL from the extra_video_url extra after VideoHelper.prepareVideoUrl, while a recreation
 * restores the web view from the saved bundle instead. The lifecycle overrides stop loading on
 * stop, reload on resume and destroy the view on destroy.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.video;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dorsavik.helpers.VideoHelper;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.dorsavik.mobile.android.ui.widgets.HTML5WebView;

public class AdDetailsVideoActivity extends BaseResultActivity {

    private HTML5WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = new HTML5WebView(this);

        // Restores what onSaveInstanceState saved instead of loading again from the intent.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            String absoluteUrl = getIntent().getStringExtra("extra_video_url");
            mWebView.loadUrl(VideoHelper.prepareVideoUrl(absoluteUrl));
        }

        setContentView(mWebView.getLayout());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves the web view's custom view and is consumed; otherwise it goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.inCustomView()) {
            mWebView.hideCustomView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
