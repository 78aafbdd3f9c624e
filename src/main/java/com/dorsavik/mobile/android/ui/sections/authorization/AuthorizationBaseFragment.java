/*
 * Shared base for sign-in style screens. onCreateView inflates the sign-in layout and binds its
 * widgets into protected fields, and the final onViewCreated then calls populateUI to wire the go,
 * Facebook, Twitter and back controls. Subclasses plug in behavior by overriding goAction,
 * facebookAction, twitterAction and shouldValidateCredentials, and by reading getNavigationAction
 * from the fragment arguments. While resumed, the fragment is registered with its BaseActivity as
 * a back-button listener, and it holds at most one progress dialog at a time.
 */
package com.dorsavik.mobile.android.ui.sections.authorization;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.core.Container;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.FieldHelper;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.views.SubscribeView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AuthorizationBaseFragment extends BaseFragment implements BaseActivity.BackButtonClickListener {

	public static final String SIGN_IN_ACTION = "SIGN_IN_ACTION";
	
    protected static final long NEXT_SCREEN_BUTTON_ACTIVATION_DELAY = 1000;

	/**
	 * Fetched from the app Container once, when the fragment instance is created.
	 */
	protected final AuthorizationService authorizationService = Container.get().getAuthorizationService();
	
	protected Button goButton;
	protected Button rightButton;
	protected ImageView backButton;
	protected LinearLayout credentialsSection;
	protected Button forgotPasswordButton;
	protected EditText mailEditText;
	protected EditText passwordEditText;
	protected TextView facebookButton;
	protected TextView twitterButton;
	protected SubscribeView subscribeView;
	protected TextView title;
	protected View privacyView;
	protected View postAsGuestButton;
	
	protected TextView authWithLabel;
	protected TextView authDescription;
	
	protected Dialog progressDialog;
	
	public AuthorizationBaseFragment() {
		
	}
	
	/**
	 * Arguments passed here are what getNavigationAction later reads.
	 */
	public AuthorizationBaseFragment(Bundle bundle) {
		this();
		setArguments(bundle);
	}
	
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sign_in, container, false);

		goButton = (Button) view.findViewById(R.id.go_button);
		backButton = (ImageView) view.findViewById(R.id.actionbar_back_button);
		credentialsSection = (LinearLayout) view.findViewById(R.id.credentials_layout);
		forgotPasswordButton = (Button) view.findViewById(R.id.password_reset);
		mailEditText = (EditText) view.findViewById(R.id.mail);
		passwordEditText = (EditText) view.findViewById(R.id.password);
		facebookButton = (TextView) view.findViewById(R.id.facebook_button);
		twitterButton = (TextView) view.findViewById(R.id.twitter_button);
		subscribeView = (SubscribeView) view.findViewById(R.id.view_subscribe);
		title = (TextView) view.findViewById(R.id.actionbar_title);
		rightButton = (Button) view.findViewById(R.id.actionbar_right_button);
		privacyView = view.findViewById(R.id.privacy_text_view);
		authWithLabel = (TextView) view.findViewById(R.id.label_auth_with);
		postAsGuestButton = view.findViewById(R.id.button_as_guest);
		authDescription = (TextView) view.findViewById(R.id.label_auth_description);
		
		return view;
	}

	/**
	 * Declared final; subclasses customize through populateUI, which runs only after the widget
	 * fields above are bound.
	 */
	@Override
	public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		populateUI();
	}


	protected void populateUI() {
		goButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				// Checks stop at the first failure and show one dialog, in this order: empty
				// email, bad email format, empty password, then a password shorter than six
				// characters. A five-character password such as abc12 gets the too-short message
				// with 6 filled in. goAction runs only when every check passes or when validation
				// is turned off.
				if (shouldValidateCredentials()) {
					if(TextUtils.isEmpty(mailEditText.getText().toString())) {
						DialogHelper.showSingleButtonDialog(getBaseActivity(), R.string.mail_empty_alert);
						return;
					}
						
					if(!FieldHelper.isValidEmail(mailEditText.getText().toString())) {
						DialogHelper.showSingleButtonDialog(getBaseActivity(), R.string.mail_broken_alert);
						return;
					}
					
					if(TextUtils.isEmpty(passwordEditText.getText().toString())) {
						DialogHelper.showSingleButtonDialog(getBaseActivity(), R.string.password_empty_alert);
						return;
					}
					
					if(passwordEditText.getText().toString().length() < 6) {
						String message = String.format(getString(R.string.password_too_short_alert), 6);
						DialogHelper.showSingleButtonDialog(getBaseActivity(), message);
						return;
					}
				}
				goAction();
			}
		});
		
		facebookButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				facebookAction();
			}
		});
		
		twitterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				twitterAction();
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before leaving so it does not stay open over the previous
				// screen.
				ViewHelper.hideKeyboard(getActivity().getCurrentFocus());
				getBaseActivity().onBackPressed();
				getBaseActivity().showMenuIfEnabled();
			}
		});
		
		if(getView() != null) {
			getView().setOnKeyListener( new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View arg0, int keyCode, KeyEvent event) {
					
					boolean result = false;
					
					// Both the press and the release of Back are consumed, but navigation runs
					// only on release, so one press navigates once.
					if( keyCode == KeyEvent.KEYCODE_BACK ) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							getBaseActivity().onBackPressed();
							// Unlike the back arrow, this path calls showMenu rather than
							// showMenuIfEnabled.
							getBaseActivity().showMenu();
						}
						result = true;
					}
					
					return result;
				}
			});			
		}
		
		// The extra description is made visible only for the saved-searches flow; other flows keep
		// the layout's own visibility.
		if (getNavigationAction() == SignInNavigationAction.SAVE_SEARCHES) {
			authDescription.setVisibility(View.VISIBLE);
		}
	}


	protected boolean shouldValidateCredentials() {
		return true;
	}


	protected void goAction() { };
	
	protected void facebookAction() { };
	
	protected void twitterAction() { };
	
	protected void showProgressDialog() {
		// The guard keeps repeated calls from stacking several dialogs; cancelProgressDialog
		// clears the field so the next call shows a fresh one.
		if (progressDialog == null) {
			progressDialog = DialogHelper.getProgressDialog(getBaseActivity());
			progressDialog.show();
		}
	}
	
	protected void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and removing in onPause limit back-button callbacks to the time the
		// fragment is in the foreground.
		getBaseActivity().subscribeBackButtonListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getBaseActivity().unsubscribeBackButtonListsner(this);
	}

	@Override
	public void onBackPressed() {
		getBaseActivity().showMenuIfEnabled();
	}
	
	/**
	 * Subclasses query the {@link SignInNavigationAction} to determine what to do next after sign in.
	 * @return The navigation instructions to follow after sign in.
	 */
	protected SignInNavigationAction getNavigationAction() {
		// Without arguments the flow defaults to UPDATE_MAP; with arguments but no SIGN_IN_ACTION
		// entry, the result is null.
		return getArguments() != null ? (SignInNavigationAction) getArguments().getSerializable(SIGN_IN_ACTION)
				: SignInNavigationAction.UPDATE_MAP;
	}
}
