/*
 * Shows an underlined label that opens an ad's 360 video in the browser. newInstance passes a null
 * floor plan to the base helper, since only the ad is needed. onCreateView underlines the whole
 * label and makes the entire root view clickable.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.video;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Video;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsBaseFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdDetailsVideoFragment extends AdDetailsBaseFragment {

    public static AdDetailsBaseFragment newInstance(AdDetails details, boolean preview) {
        return AdDetailsBaseFragment.initializeInstance(details, new AdDetailsVideoFragment(), null, preview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ad_details_video, container, false);

        TextView titleView = (TextView) v.findViewById(R.id.title);
        String hyperlinkText = getString(R.string.view_360_video);
        SpannableString content = new SpannableString(hyperlinkText);
        // The span runs from index 0 to the string's length, so the whole label is underlined.
        content.setSpan(new UnderlineSpan(), 0, hyperlinkText.length(), 0);
        titleView.setText(content);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is read at click time and must hold at least one non-YouTube video; only
                // the first one's URL is opened.
                String url = details.getNonYouTubeVideos().get(0).getContentUrl();
                IntentsHelper.openBrowser(getActivity(), url);
            }
        });

        return v;
    }
}
