/*
 * Every constructor builds a WebView and a centred spinner in code. The WebView's client shows the
 * spinner when a page starts, then hides it and calls the optional OnPageLoaded listener when the
 * page finishes. The navigation methods pass straight through to the inner WebView, which
 * getWebView() exposes for loading pages and further settings.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A web view with a spinner shown while a page loads. Links open in the same view.
 */
public class WebViewWithProgress extends FrameLayout {

    private WebView webView;
    private ProgressBar progressBar;
    private OnPageLoaded onPageLoaded;

    public WebViewWithProgress(Context context) {
        super(context);
        initView(context);
    }

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebViewWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, link clicks load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // progressBar is assigned later in initView; this works because page callbacks
                // only fire during a later load, by which time it is set.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // The listener is read on each finish, so it may be set, replaced or cleared at
                // any time.
                if (onPageLoaded != null) {
                    onPageLoaded.onPageLoaded();
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        // Added after the WebView, so it draws on top of the page, centred in the frame.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public void setOnPageLoaded(OnPageLoaded onPageLoaded) {
        this.onPageLoaded = onPageLoaded;
    }

    public interface OnPageLoaded {
        void onPageLoaded();
    }
}
