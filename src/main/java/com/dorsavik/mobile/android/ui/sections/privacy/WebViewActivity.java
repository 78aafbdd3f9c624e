/*
 * Hosts a single WebViewFragment that shows a web page chosen in one of two ways. When started
 * with a data Uri, its "type" query parameter picks both the page URL and the title from three
 * known types. Otherwise the intent's extras are handed to the fragment unchanged as its
 * arguments. Back presses go to the fragment first, so web history is walked back before the
 * activity closes.
 */
package com.dorsavik.mobile.android.ui.sections.privacy;

import android.os.Bundle;
import android.view.View;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.enums.Link;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

public class WebViewActivity extends BaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getApplicationContext(), R.layout.activity_legal, null));
        Bundle args = null;
        current = FragmentScreen.WEBVIEW_FRAGMENT.getInstance();
        // For example, a data Uri with type=privacy gives the privacy policy URL and its title.
        // Matching ignores case, and an unknown or absent type yields null for both, so the
        // fragment hides its title.
        if (getIntent() != null && getIntent().getData() != null) {
            String type = getIntent().getData().getQueryParameter("type");
            args = new Bundle();
            args.putString(WebViewFragment.SHOW_URL, getUrlByType(type));
            args.putString(WebViewFragment.TITLE, getTitleByType(type));
            current.setArguments(args);
        } else if (getIntent() != null) {
            current.setArguments(getIntent().getExtras());
        }
        replace(current, R.id.legal_frame);
    }

    private String getTitleByType(String type) {
        String out = null;
        if ("termsofuse".equalsIgnoreCase(type)) {
            out = getString(R.string.legacy_text_terms_and_conditions);
        } else if ("privacy".equalsIgnoreCase(type)) {
            out = getString(R.string.legacy_text_privacy_policy);
        } else if ("contact".equalsIgnoreCase(type)) {
            out = getString(R.string.legacy_text_contact_us);
        }
        return out;
    }

    private String getUrlByType(String type) {
        String out = null;
        if ("termsofuse".equalsIgnoreCase(type)) {
            out = Link.TermsOfUse.getUrl();
        } else if ("privacy".equalsIgnoreCase(type)) {
            out = Link.PrivacyPolicy.getUrl();
        } else if ("contact".equalsIgnoreCase(type)) {
            out = Link.ContactUs.getUrl();
        }
        return out;
    }

    /**
     * Set in onCreate before the fragment is placed, and read by onBackPressed.
     */
    private BaseFragment current;

    @Override
    public void onBackPressed() {
        // allowBackPressed returns false after stepping back in web history, so the activity
        // closes only when the page has no history left.
        if (current.allowBackPressed()) {
            super.onBackPressed();
        }
    }

}
