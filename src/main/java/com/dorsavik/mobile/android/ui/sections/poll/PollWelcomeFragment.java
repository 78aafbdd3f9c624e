/*
 * First poll screen, where the user picks renting or buying. The choice sets the app target and
 * branches the flow: Rent goes to the alternative next screen and Buy to the regular next screen.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PollWelcomeFragment extends PollBaseFragment {
	
	private View rentButton;
	private View buyButton;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_poll_welcome, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		rentButton = view.findViewById(R.id.button_rent);
		buyButton = view.findViewById(R.id.button_buy);
		
		rentButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == rentButton) {
			setTarget(Target.Renter);
			showAlternativeNextScreen();
		} else if (view == buyButton) {
			setTarget(Target.Condo);
			showNextScreen();
		}
	}
	
	private void setTarget(Target target) {
		// Both the model and the application-wide target are updated, so later reads of
		// RenterApplication.getCurrentTarget, such as the budget screen's config, see this choice.
		getPollModel().setTarget(target);
		RenterApplication.setCurrentTarget(target);
	}

}
