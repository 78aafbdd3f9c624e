/*
 * Legal screen that sets the action bar title and routes taps. The two text links log an analytics
 * screen name and open the terms-of-use or privacy-policy fragment in the host activity's content
 * holder. The back arrow finishes the activity.
 */
package com.dorsavik.mobile.android.ui.sections.legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

public class LegalFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup      container,
                             final Bundle         savedInstanceState) {

        final View parentView = inflater.inflate(R.layout.fragment_legal, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);

        // All four ids must exist in the inflated layout; a missing one gives null and the calls
        // below fail.
        final TextView tvTermsAndConditions = (TextView) view.findViewById(R.id.tv_terms_and_conditions);
        final TextView tvPrivacyPolicy = (TextView) view.findViewById(R.id.tv_privacy_policy);
        final ImageView ivBack = (ImageView) view.findViewById(R.id.actionbar_back_button);
        final TextView tvTitle = (TextView) view.findViewById(R.id.actionbar_title);
        tvTitle.setText(R.string.title_legal);

        ivBack.setOnClickListener(this);
        tvTermsAndConditions.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.tv_terms_and_conditions:
                AnalyticsTracker.sendScreenName("Terms and Conditions");
                // The analytics screen name is sent before the new fragment replaces what is shown
                // in the container.
                openTermOfUseFragment(getBaseActivity().getContentHolderId());
                break;
            case R.id.tv_privacy_policy:
                AnalyticsTracker.sendScreenName("Privacy Policy");
                openPrivacyPolicyFragment(getBaseActivity().getContentHolderId());
                break;
            case R.id.actionbar_back_button:
                // Back finishes the whole activity, not just a fragment opened from here.
                getActivity().finish();
                break;
        }
    }
}
