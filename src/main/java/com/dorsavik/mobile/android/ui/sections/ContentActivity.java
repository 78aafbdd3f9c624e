/*
 * Hosts one fragment, chosen by the intent's extra_fragment_type used as an ordinal into
 * FragmentScreen, and adds it to the content holder only on first creation.
 */
package com.dorsavik.mobile.android.ui.sections;

import android.content.Intent;
import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class ContentActivity extends BaseResultActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment, so adding it again would
		// duplicate it.
		if (savedInstanceState == null) {
			addContentFragment();
		}
	}

	private void addContentFragment() {
		Intent intent = getIntent();
		if (intent.hasExtra("extra_fragment_type")) {
			int position = intent.getIntExtra("extra_fragment_type", -1);
			if (position >= 0) {
				add(FragmentScreen.values()[position].getInstance(), getContentHolderId());
			}
		}
	}				
}
