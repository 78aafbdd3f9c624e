/*
 * The constructor builds its own view tree: an outer frame holds a content frame, which holds this
 * web view, plus a hidden container for the full-screen view a video asks for. The private chrome
 * client adds that view to the container and swaps visibility between the two frames on show and
 * hide; hideCustomView() lets the host trigger the hide. The host must put getLayout(), not this
 * view, into its hierarchy, because this view already has the content frame as its parent.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Web view for HTML5 video pages. It lives inside a wrapper layout (getLayout()), which also holds
 * the full-screen view a playing video asks for. In preview mode the page only shows: touches go
 * to the parent and no full-screen view opens.
 */
public class HTML5WebView extends WebView {

    private final FrameLayout layout;
    private final FrameLayout contentView;
    private final FrameLayout customViewContainer;
    private final ChromeClient chromeClient = new ChromeClient();
    /**
     * Non-null exactly while a full-screen view is shown; inCustomView() and both chrome callbacks
     * test it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private boolean previewMode;

    @SuppressLint("SetJavaScriptEnabled")
    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        contentView = new FrameLayout(context);
        customViewContainer = new FrameLayout(context);
        customViewContainer.setVisibility(View.GONE);
        layout.addView(contentView, matchParent());
        layout.addView(customViewContainer, matchParent());
        contentView.addView(this, matchParent());

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        setWebChromeClient(chromeClient);
        setWebViewClient(new WebViewClient());
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In preview mode this returns false, so the touch is left unhandled and goes on to the
        // parent; otherwise the web view handles it normally.
        return !previewMode && super.onTouchEvent(event);
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while one view is already shown, or any request in preview mode, is
            // refused by telling the page at once that the view is hidden.
            if (previewMode || customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            customViewContainer.addView(view, matchParent());
            contentView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            customViewContainer.removeView(customView);
            customViewContainer.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            customView = null;
            // Reached only after a successful show, so the callback is set. The page is told last,
            // once the normal content is visible again.
            customViewCallback.onCustomViewHidden();
        }
    }
}
