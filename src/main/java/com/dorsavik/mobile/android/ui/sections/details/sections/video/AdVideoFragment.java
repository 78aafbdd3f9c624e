/*
 * Embeds a content item's YouTube video in a preview-mode HTML5WebView. newInstance stores the
 * item's URL in the fragment arguments under VIDEO_URL_KEY, so the URL survives fragment
 * recreation. onCreateView reads it back, turns it into an embed URL and returns the web view's
 * layout as the fragment view.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.helpers.VideoHelper;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.widgets.HTML5WebView;
import com.dorsavik.models.content.IContent;

public class AdVideoFragment extends BaseFragment {

    private static final String VIDEO_URL_KEY = "VIDEO_URL_KEY";

    public static AdVideoFragment newInstance(IContent contentItem ) {
        AdVideoFragment fragment = new AdVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString(VIDEO_URL_KEY, contentItem.getContentUrl());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new web view is built on every onCreateView and is kept in no field.
        HTML5WebView webView = new HTML5WebView(getActivity());
        webView.loadUrl(VideoHelper.createEmbedYoutubeUrl(getArguments().getString(VIDEO_URL_KEY)));
        webView.setPreviewMode(true);
        View rawVideoView = webView.getLayout();
        return rawVideoView;
    }
}
