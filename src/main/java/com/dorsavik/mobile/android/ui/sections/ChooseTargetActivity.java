/*
 * Screen with two radio buttons that sets the application's current target, Renter or Condo, and
 * then opens the poll when continue is pressed. The target is stored statically in
 * RenterApplication as each button becomes checked, so the continue handler passes nothing along
 * itself.
 */
package com.dorsavik.mobile.android.ui.sections;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

public class ChooseTargetActivity extends BaseResultActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	RadioButton rent;
	RadioButton buy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_target);
		
		findViewById(R.id.continue_button).setOnClickListener(this);
		
		rent = (RadioButton)findViewById(R.id.rent);
		buy = (RadioButton)findViewById(R.id.buy);
		
		rent.setOnCheckedChangeListener(this);
		buy.setOnCheckedChangeListener(this);
		
		// Renter is set before any check change, so continuing without touching the buttons still
		// leaves a target set.
		RenterApplication.setCurrentTarget(Target.Renter);
	}

	@Override
	public void onClick(View v) {
		IntentsHelper.openPollActivity(this, false);
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the callback for the button being unchecked is
		// ignored.
		if (isChecked) {
			if (buttonView == rent) {
				RenterApplication.setCurrentTarget(Target.Renter);
			} else
			if (buttonView == buy) {
				RenterApplication.setCurrentTarget(Target.Condo);
			}
		}
	}

}
