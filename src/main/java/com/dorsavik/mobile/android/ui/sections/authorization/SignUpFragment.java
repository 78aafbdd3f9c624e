/*
 * Runs the sign-up screen on the shared authorization base layout. It hides forgot-password, shows
 * the subscribe checkbox, and sends email/password or social registrations to the registration
 * service along with the checkbox state. Results arrive through a lazily built registration
 * callback, subscribed in onStart and onResume and unsubscribed in onStop, next to an
 * authorization callback whose methods do nothing. A successful registration sets wasRegistered,
 * after which the fragment's own back handling no longer runs.
 */
package com.dorsavik.mobile.android.ui.sections.authorization;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dorsavik.api.models.User;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.core.services.RegistrationService;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.ErrorMessageProvider;
import com.dorsavik.helpers.Logger;
import com.dorsavik.helpers.ViewHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

public class SignUpFragment extends AuthorizationBaseFragment {

    /**
     * Set only on a successful registration and never cleared in this class. From then on it
     * suppresses the base back handling.
     */
    private boolean wasRegistered;
    private RegistrationService.RegistrationCallback registrationCallback;
    private AuthorizationService.AuthorizationCallback authorizationCallback;

    @SuppressWarnings("unused")
    public SignUpFragment() {
        super();
    }

    public SignUpFragment(Bundle args) {
        super(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendScreenName("Sign Up");
    }

    @Override
    protected void populateUI() {
        super.populateUI();
        forgotPasswordButton.setVisibility(View.GONE);
        goButton.setText(getBaseActivity().getString(R.string.sign_up));
        title.setText(R.string.sign_up);
        subscribeView.setVisibility(View.VISIBLE);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setEnabled(false);
        // The sign-in button stays disabled for 1000 ms, then the posted Runnable enables it.
        rightButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightButton.setEnabled(true);
            }
        },1000);
        rightButton.setText(getString(R.string.sign_in));
        authWithLabel.setText(R.string.label_sign_up_with);
        // Pops this fragment and opens SignInFragment with the same arguments, keeping the
        // navigation action.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHelper.popFromBackStack(getBaseActivity(), SignUpFragment.this);

                SignInFragment signInFragment = new SignInFragment(getArguments());
                getBaseActivity().replaceIn(signInFragment, getContentHolderId());
            }
        });

    }

    /**
     * Credentials are validated only while the credentials section is visible.
     */
    @Override
    protected boolean shouldValidateCredentials() {
        return credentialsSection.getVisibility()==View.VISIBLE;
    }

    @Override
    protected void goAction() {
        // Passes the checkbox state and the same lazily built callback that the lifecycle methods
        // subscribe.
        registrationService.register(mailEditText.getText().toString(),
                subscribeView.getCheckBox().isChecked(),
                passwordEditText.getText().toString(),
                AuthproviderType.W2W,
                null,
                getRegistrationCallback());
        ViewHelper.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    public void onStop(){
        super.onStop();
        // The getters return the cached instances, so these unsubscribe exactly what onStart
        // subscribed.
        registrationService.unsubscribeRegisterCallback(getRegistrationCallback());
        authorizationService.unsubscribeLoginCallback(getAuthorizationCallback());
    }

    @Override
    public void onStart(){
        super.onStart();
        registrationService.subscribeRegisterCallback(getRegistrationCallback());
        authorizationService.subscribeLoginCallback(getAuthorizationCallback());
    }
    @Override
    public void onResume(){
        // Only the registration callback is subscribed again here. Unlike sign-in, a pending
        // request does not bring back the progress dialog.
        super.onResume();
        registrationService.subscribeRegisterCallback(getRegistrationCallback());
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelProgressDialog();
    }


    private RegistrationService.RegistrationCallback getRegistrationCallback() {
        if(registrationCallback == null) {
            registrationCallback = new RegistrationService.RegistrationCallback() {
                @Override
                public void onComplete(RegistrationService.RegistrationResult result) {
                    Logger.debug(getClass(),"onComplete" + result.getMessage());
                    cancelProgressDialog();

                    if (result.isSuccess()) {
                        // Set before the dialog appears, so back presses are ignored while the
                        // success dialog is shown.
                        wasRegistered = true;
                        int registrationResultText;
                        // Users already registered in another vertical get a different success
                        // text.
                        if(result.isRegisteredInAnotherVertical())
                            registrationResultText = R.string.registered_in_other_vertical_message;
                        else
                            registrationResultText= R.string.register_success_alert;
                        DialogHelper.showSingleButtonDialog(getBaseActivity(), registrationResultText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Goes back first, then runs the activity's request.
                                        getBaseActivity().onBackPressed();
                                        getBaseActivity().executeRequest();
                                    }
                                }
                        );

                    } else if (result.containMessage()) {
                        // A non-null message is checked before the canceled flag.
                        showErrorDialog(ErrorMessageProvider
                                .prepareErrorMessage(result.getMessage()));
                    } else if (result.isCanceled()){
                        cancelProgressDialog();
                        showErrorDialog(R.string.register_canceled_alert);
                    } else {
                        showErrorDialog(R.string.register_fail_alert);
                    }
                }

                @Override
                public void onStarted() {
                    Logger.debug(getClass(),"onStarted");
                    showProgressDialog();
                }

                @Override
                public void onStartedExternalService() {
                    Logger.debug(getClass(),"onStartedExternalService");
                    showProgressDialog();
                }
            };
        }
        return registrationCallback;
    }

    /**
     * The authorization callback only occupies a subscription; every method ignores its event.
     */
    private AuthorizationService.AuthorizationCallback getAuthorizationCallback() {
        if(authorizationCallback == null) {
            authorizationCallback = new AuthorizationService.AuthorizationCallback() {
                @Override
                public void onStarted() {

                }

                @Override
                public void onComplete(AuthorizationService.AuthorizationResult result, User user) {

                }

                @Override
                public void onStartedExternalService() {

                }
            };
        }
        return authorizationCallback;
    }



    @Override
    protected void facebookAction() {
        // Social sign-up also sends the subscribe checkbox state.
        registrationService.
                registerWithFacebook(getBaseActivity(), subscribeView.getCheckBox().isChecked());
    }

    @Override
    protected void twitterAction() {
        registrationService.
                registerWithTwitter(getBaseActivity(), subscribeView.getCheckBox().isChecked());
    }

    @Override
    public void onBackPressed() {
        // Once registered, back presses do nothing here.
        if(!wasRegistered) {
            super.onBackPressed();
        }
    }

}
