/*
 * Hosts the email-to-friend screen, adding its fragment only on first creation, since on
 * recreation the restored fragment is already in place.
 */
package com.dorsavik.mobile.android.ui.sections.emailtofriend;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class EmailToFriendActivity extends BaseResultActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			add(FragmentScreen.EMAIL_TO_FRIEND, getContentHolderId());
		}
	}
}
