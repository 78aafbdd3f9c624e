/*
 * Hosts the sign-in fragment and themes the activity for the current app target.
 */
package com.dorsavik.mobile.android.ui.sections.authorization;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

public class SignInActivity extends BaseResultActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation the framework restores the existing fragment, so adding it only on a fresh
		// start avoids a second copy.
		if (savedInstanceState == null) {
			add(FragmentScreen.SIGN_IN, getContentHolderId());
		}
	}
	
	@Override
	protected void updateThemeAccordingTarget() {	
		Target target = RenterApplication.getCurrentTarget();
		
		// Targets other than Renter and Condo keep the default theme.
		if (target == Target.Renter) {			
			setTheme(R.style.W2W_Theme_Target_Renter);
		} else if (target == Target.Condo){
			setTheme(R.style.W2W_Theme_Target_Condo);
		}
		
	};
}
