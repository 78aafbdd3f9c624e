/*
 * External link targets stored as string resource ids. getUrl looks up prodUrl through the
 * application context at each call, so the text tracks the current resource configuration.
 */
package com.dorsavik.enums;

import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum Link {
	TermsOfUse(R.string.link_terms_of_use, R.string.dev_link_terms_of_use), 
	PrivacyPolicy(R.string.link_privacy_policy, R.string.dev_link_privacy_policy), 
	ContactUs(R.string.link_contact_us, R.string.dev_link_contact_us), 
	BitLyRenter(R.string.share_details_link_prefix_prod, R.string.share_details_link_prefix_stag), 
	BitLyCondo(R.string.nhc_share_details_link_prefix_prod, R.string.nhc_share_details_link_prefix_stag),
	NeibourhoodSharing(R.string.neibourhoods_link_prefix_prod, R.string.neibourhoods_link_prefix_stag);

	private final int prodUrl;
	private final int stagUrl;

	private Link(int prodUrl, int stagUrl) {
		this.prodUrl = prodUrl;
		this.stagUrl = stagUrl;
	}

	public String getUrl() {
		// The application context must be set before this is called.
		return RenterApplication.getContext().getString(prodUrl);
	}
}
