/*
 * A form that emails a friend about an ad or one of its floor plans. onViewCreated reads both from
 * the arguments, posts a task that fetches a short link into bitlyLink, prefills the sender from
 * the signed-in user and sets a default message. onClick validates the fields, builds an
 * EmailModel and sends a SubmitEmailRequest behind a progress dialog, and the result dialog's
 * button finishes the activity. bitlyLink is the state shared between the posted task and
 * createModel.
 */
package com.dorsavik.mobile.android.ui.sections.emailtofriend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsavik.api.models.User;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.requests.emailtofriend.EmailModel;
import com.dorsavik.api.requests.emailtofriend.SubmitEmailRequest;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.FieldHelper;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.social.ShareManager;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Locale;

public class EmailToFriendFragment extends BaseFragment implements View.OnClickListener {

	private Button submitButton;
	private EditText nameView;
	private EditText emailView;
	private Dialog progressDialog;
	private EditText messageView;
	private EditText friendsdEmailView;
	private AdDetails details;
	private FloorPlan floorPlan;
	/**
	 * Null until the posted runnable runs; createModel copies whatever value it holds at submit
	 * time.
	 */
	private String bitlyLink;
	private ShareManager shareManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Closed both when the request answers and in onDestroy.
		progressDialog = DialogHelper.getProgressDialog(getActivity());
		View v = inflater.inflate(R.layout.fragment_email_to_friend, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		details = (AdDetails) getArguments().getSerializable("contact_ad_details");
		floorPlan = (FloorPlan) getArguments().getSerializable("contact_floor_plan");
		shareManager = new ShareManager(details , floorPlan);
		// new Handler() binds to the main thread's looper here, so the link is fetched later on
		// the main thread, after onViewCreated returns, not in the background.
		new Handler().post(getBitlyLink);
		TextView companyNameView = (TextView) view.findViewById(R.id.tv_company_name);
		TextView companyAddressView = (TextView) view.findViewById(R.id.tv_company_address);
		nameView = (EditText) view.findViewById(R.id.et_your_name);
		emailView = (EditText) view.findViewById(R.id.et_email);
		friendsdEmailView = (EditText) view.findViewById(R.id.et_friends_email);
		messageView = (EditText) view.findViewById(R.id.et_message);
		submitButton = (Button) view.findViewById(R.id.button_submit);


		companyNameView.setText(details.getCompanyName());
		companyAddressView.setText(details.getAddressString());
		if (authorizationService.isAuthorized()) {
			User user = authorizationService.getCurrentUser();
			// trim drops the joining space when a name part is empty, for example "Ann" and ""
			// give "Ann".
			nameView.setText((user.getFirstname() + " " + user.getLastname()).trim());
			emailView.setText(user.getEmail());
		}
		String messageTmpl = getString(R.string.email_to_friend_default_comment);
		// The template receives the property name as its argument.
		String defaultMessage = String.format(Locale.getDefault(), messageTmpl, details.getPropertyName());
		messageView.setText(defaultMessage);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Checks run in the order name, message, sender's email, friend's email; only the first
		// failure is shown, and both email checks share one message.
		if (v == submitButton) {
			EmailModel model = createModel();
			if (TextUtils.isEmpty(model.Name)) {
				showErrorDialog(R.string.error_invalid_name);
			} else if (TextUtils.isEmpty(model.Comments)) {
				showErrorDialog(R.string.error_invalid_message);
			} else if (!FieldHelper.isValidEmail(model.Email)) {
				showErrorDialog(R.string.error_invalid_email_address);
			} else if (!FieldHelper.isValidEmail(model.FriendsEmail)) {
				showErrorDialog(R.string.error_invalid_email_address);
			} else {
				progressDialog.show();
				new SubmitEmailRequest(new Callback<String>() {
					// Starts as the success message; either onError override switches it to the
					// failure one, and onAnyResponse shows its current value.
					private int messageResId = R.string.message_email_shared;

					@Override
					public void onError(Exception e) {
						messageResId = R.string.error_message_not_sent;
						super.onError(e);
					}

					@Override
					public void onError(com.dorsavik.api.models.Error error) {
						messageResId = R.string.error_message_not_sent;
						super.onError(error);
					}

					// Runs for any response: the dialog tells whether the email was shared, and
					// its button finishes the activity.
					@Override
					public void onAnyResponse() {
						// The progress dialog is closed before the result dialog appears.
						DialogHelper.safeClose(progressDialog);
                        DialogHelper.showSingleButtonDialog(getActivity(), messageResId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
						super.onAnyResponse();
					}
				}, model).execute();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Closing here keeps the dialog from outliving the fragment if it is destroyed
		// mid-request.
		DialogHelper.safeClose(progressDialog);
		super.onDestroy();
	}

	/**
	 * AdID takes the floor plan's ID when one was passed, otherwise the ad's; for example, sharing
	 * a plan sends the plan ID, not the ad's.
	 */
	private EmailModel createModel() {
		EmailModel model = new EmailModel();

		if (floorPlan != null) {
			model.AdID = String.valueOf(floorPlan.getID());
		} else {
			model.AdID = String.valueOf(details.getID());
		}

		model.AdUrl = bitlyLink;
		model.Comments = messageView.getText().toString();
		model.CompanyID = details.getCompanyId();
		model.Email = emailView.getText().toString();
		model.EmailSubject = getEmailSubject();
		model.FriendsEmail = friendsdEmailView.getText().toString();
		model.Name = nameView.getText().toString();

		return model;
	}

	private String getEmailSubject() {
		String subjTmpl = getString(R.string.label_email_subject);
		// Uses the name as typed at submit time, not the prefilled value.
		String subject = String.format(subjTmpl, nameView.getText().toString());
		return  subject;
	}
	
	/**
	 * Reads shareManager, which onViewCreated assigns before posting this runnable.
	 */
	private Runnable getBitlyLink = new Runnable() {
		@Override
		public void run() {
			bitlyLink = shareManager.getBitlyLink();
		}
	};
}
