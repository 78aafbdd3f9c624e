/*
 * Pairs a share channel with its icon drawable and title string. Each NHC_ constant reuses the
 * title of its plain counterpart and differs only in icon.
 */
package com.dorsavik.enums;

import com.wall2wallmedia.rentersguide.app.android.R;

public enum Share {
	
	FACEBOOK(R.drawable.share_icon_facebook,R.string.share_facebook),
	TWITTER(R.drawable.share_icon_twitter,R.string.share_twitter),
	EMAIL(R.drawable.share_icon_email,R.string.share_email),
	SMS(R.drawable.share_icon_sms,R.string.share_sms),
	
	NHC_FACEBOOK(R.drawable.nhc_share_icon_facebook,R.string.share_facebook),
	NHC_TWITTER(R.drawable.nhc_share_icon_twitter,R.string.share_twitter),
	NHC_EMAIL(R.drawable.nhc_share_icon_email,R.string.share_email),
	NHC_SMS(R.drawable.nhc_share_icon_sms,R.string.share_sms);
	
	private int titleResId;
	private int iconResId;
	
	/**
	 * Takes the icon first and the title second, the reverse of the field order, so a new constant
	 * must pass its resources in this order.
	 */
	private Share(int iconResId, int titleResId)
	{
		this.titleResId = titleResId;
		this.iconResId = iconResId;		
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getTitleResId() {
		return titleResId;
	}

}
