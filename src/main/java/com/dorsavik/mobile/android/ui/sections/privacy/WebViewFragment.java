/*
 * Shows a URL in a WebViewWithProgress with an optional title and back and forward buttons. The
 * URL and title come from the arguments under SHOW_URL and TITLE, as WebViewActivity sets them.
 * Each button is visible only when the web view can move in its direction. The buttons are
 * refreshed when a page finishes loading and after a back step taken through allowBackPressed.
 */
package com.dorsavik.mobile.android.ui.sections.privacy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.widgets.WebViewWithProgress;
import com.wall2wallmedia.rentersguide.app.android.R;

public class WebViewFragment extends BaseFragment implements View.OnClickListener, WebViewWithProgress.OnPageLoaded {

    public static final String SHOW_URL = "show_url";
    public static final String TITLE = "title";

    private WebViewWithProgress webViewWithProgress;
    private TextView title;
    private View buttonRight, buttonLeft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webViewWithProgress = (WebViewWithProgress) view.findViewById(R.id.web_view_with_progress);
        title = (TextView) view.findViewById(R.id.actionbar_title);
        buttonRight = view.findViewById(R.id.button_right);
        buttonLeft = view.findViewById(R.id.button_left);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewWithProgress.setOnPageLoaded(this);
        initTitle();
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
        updateButtons();
    }

    @Override
    public void onResume() {
        // The argument URL is loaded on every resume, so returning to this fragment loads that URL
        // again.
        webViewWithProgress.getWebView().loadUrl(getParam(SHOW_URL));
        super.onResume();
    }

    private void initTitle() {
        String titleValue = getParam(TITLE);
        // A missing or empty title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(titleValue)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleValue);
        }
    }

    private String getParam(String name) {
        Bundle args = getArguments();
        // With no arguments this returns an empty string; with arguments but no such key,
        // Bundle.getString gives null.
        return args != null ? args.getString(name) : "";
    }

    public boolean allowBackPressed() {
        boolean result;
        // The hosting activity calls this on back. It steps back in web history and returns false
        // to keep the activity open, or returns true when no history is left.
        if (webViewWithProgress.canGoBack()) {
            webViewWithProgress.goBack();
            updateButtons();
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Button visibility is not changed here; it is refreshed by the onPageLoaded callback
            // once the new page has loaded.
            case R.id.button_left:
                webViewWithProgress.goBack();
                break;
            case R.id.button_right:
                webViewWithProgress.goForward();
                break;
        }
    }

    private void updateButtons() {
        buttonLeft.setVisibility(webViewWithProgress.canGoBack() ? View.VISIBLE : View.GONE);
        buttonRight.setVisibility(webViewWithProgress.canGoForward() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageLoaded() {
        updateButtons();
    }
}
