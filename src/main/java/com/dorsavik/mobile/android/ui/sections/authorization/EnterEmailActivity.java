/*
 * Collects one email address for either Twitter registration or password recovery, chosen by the
 * integer request type in the launching intent, and hands it to the matching service. Continue
 * validates the address, forwards it and finishes; Back forwards null so the service learns that
 * no address was given. An intent without a request type matches neither branch, so the screen
 * just closes without calling either service.
 */
package com.dorsavik.mobile.android.ui.sections.authorization;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.core.services.PasswordRecoverService;
import com.dorsavik.core.services.RegistrationService;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.FieldHelper;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

public class EnterEmailActivity extends BaseActivity {

	public static final String REQUEST_TYPE_KEY = "REQUEST_TYPE_KEY";
	public static final String EXTRA_SUBSCRIPTION = "extra_subscription";
	public static final int REQUEST_TYPE_REGISTER = 10001;
	public static final int REQUEST_TYPE_PASSWORD_RECOVER = 10003;

	private EditText email;

	private final RegistrationService registrationService = RegistrationService.get();
	private final PasswordRecoverService passwordRecoverService = PasswordRecoverService.get();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_email);
		
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		email = (EditText) findViewById(R.id.email);
		Button continueButton = (Button) findViewById(R.id.continue_button);
		ImageView backButton = (ImageView) findViewById(R.id.actionbar_back_button);

		if( matchRequest(REQUEST_TYPE_PASSWORD_RECOVER) ) {
			
			// Only the recovery flow sends a screen name to analytics.
			AnalyticsTracker.sendScreenName("Password Reset");
			
			title.setText(R.string.password_recovery_email_screen_title);
		} else {
			title.setText(R.string.twitter_email_screen_title);
		}

		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/* check email for valid format */
				if(!FieldHelper.isValidEmail(email.getText().toString())) {
					// An invalid address keeps the screen open and calls no service.
					DialogHelper.showSingleButtonDialog(EnterEmailActivity.this, R.string.mail_broken_alert);
					return;
				}

				if( matchRequest(REQUEST_TYPE_REGISTER) ) {						
					// The subscription choice travels with the intent and defaults to false when
					// absent.
					boolean subscribe = getIntent().getBooleanExtra(EXTRA_SUBSCRIPTION, false);
					registrationService.handleTwitterEmail(email.getText().toString(), subscribe);
				} else	if( matchRequest(REQUEST_TYPE_PASSWORD_RECOVER) ) {
					passwordRecoverService.acceptEmail(email.getText().toString());
				}

				// Finishing here does not go through onBackPressed, so a valid email is never
				// followed by a null report.
				finish();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterEmailActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		/* tell the waiting service that no email was entered */
		if( matchRequest(REQUEST_TYPE_REGISTER) ) {
			registrationService.handleTwitterEmail(null, false);
		} else	if( matchRequest(REQUEST_TYPE_PASSWORD_RECOVER) ) {
			passwordRecoverService.acceptEmail(null);
		}
	}

	private boolean matchRequest(int typeToCompare) {
		// A missing extra reads as 0, which equals neither request constant.
		return (getIntent().getIntExtra(REQUEST_TYPE_KEY, 0) == typeToCompare);
	}
}
