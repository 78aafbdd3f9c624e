/*
 * Choice screen with two buttons: Find advances the poll to its next screen, while List hands off
 * to openPostListingOrSignIn instead of continuing. The base's Next and Skip handling still
 * applies.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wall2wallmedia.rentersguide.app.android.R;

public class PollFindFragment extends PollBaseFragment {
	
	private View findButton;
	private View listButton;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_poll_find, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		findButton = view.findViewById(R.id.button_find);
		listButton = view.findViewById(R.id.button_list);
		
		findButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// The base handler runs first for Next and Skip. The two choice buttons are never those
		// views, so only one branch acts per click.
		super.onClick(view);
		if (view == findButton) {
			showNextScreen();
		} else if (view == listButton) {
			openPostListingOrSignIn();
		}
	}

}
