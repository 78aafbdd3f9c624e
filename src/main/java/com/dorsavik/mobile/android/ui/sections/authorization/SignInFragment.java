/*
 * Runs the sign-in screen on top of the shared authorization base layout. It relabels that layout
 * for login and sends email/password or social logins to the authorization service. Results come
 * back through this fragment's own callback methods and a lazily built password-recovery callback,
 * both subscribed in onStart and onResume and unsubscribed in onStop. A progress dialog shows on
 * start events, or on resume while a request is still running, and is dismissed on pause and on
 * completion. After a successful login, the navigation action stored in the arguments decides the
 * next screen.
 */
package com.dorsavik.mobile.android.ui.sections.authorization;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.user.request.LoginCredentials;
import com.dorsavik.core.Container;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.core.services.PasswordRecoverService;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.ErrorMessageProvider;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.sections.mylistings.MyListingsFragment;
import com.dorsavik.models.FavouriteRequestModel;
import com.wall2wallmedia.rentersguide.app.android.R;

public class SignInFragment extends AuthorizationBaseFragment
        implements AuthorizationService.AuthorizationCallback {

    /**
     * Arguments key holding a JSON-encoded favourite request, read when the navigation action is
     * ADD_TO_FAVOURITES.
     */
    public final static String AD_KEY = "AD_KEY";

    /**
     * Taken from Container when the fragment is constructed. It is used both by the
     * forgot-password button and by the lifecycle subscriptions.
     */
    private final PasswordRecoverService passwordRecoverService =
            Container.get().getPasswordRecoverService();

    /**
     * Built once by getPasswordRecoverCallback, so subscribe and unsubscribe always receive the
     * same object.
     */
    private PasswordRecoverService.PasswordRecoverCallback passwordRecoverCallback;

    @SuppressWarnings("unused")
    public SignInFragment() {
        super();
    }

    public SignInFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendScreenName("Sign In");
    }

    /**
     * Stores the action under the "SIGN_IN_ACTION" key and passes the bundle through the Bundle
     * constructor.
     */
    public static SignInFragment newFragment(SignInNavigationAction signInAction) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SIGN_IN_ACTION", signInAction);
        return new SignInFragment(bundle);
    }

    @Override
    protected void populateUI() {
        super.populateUI();
        privacyView.setVisibility(View.GONE);
        goButton.setText(R.string.sign_in);
        title.setText(R.string.sign_in);
        authWithLabel.setText(R.string.label_sign_in_with);

        // The outcome of recovery is not returned here; it arrives through the callback subscribed
        // in onStart and onResume.
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordRecoverService.recoverPassword(getBaseActivity());
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.sign_up));
        // The sign-up button starts disabled and is enabled by the posted Runnable 1000 ms after
        // the UI is populated.
        rightButton.setEnabled(false);
        rightButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightButton.setEnabled(true);
            }
        },1000);
        // This fragment is popped before a SignUpFragment built from the same arguments replaces
        // the content, so the navigation action carries over to sign-up.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHelper.popFromBackStack(getBaseActivity(), SignInFragment.this);
                SignUpFragment signUpFragment = new SignUpFragment(getArguments());
                getBaseActivity().replaceIn(signUpFragment, getContentHolderId());
            }
        });

        // Only POST_LISTING offers posting as a guest. That button skips login and runs the same
        // navigation as a successful sign-in.
        if(getNavigationAction() == SignInNavigationAction.POST_LISTING) {
            postAsGuestButton.setVisibility(View.VISIBLE);
            postAsGuestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeNavigationAction();
                }
            });
        }

    }

    @Override
    protected void goAction() {
        // Uses the W2W provider id with the raw email and password text. The result comes back
        // later through onComplete, not from login.
        LoginCredentials loginCredentials = LoginCredentials.create(
                mailEditText.getText().toString(),
                AuthproviderType.W2W.getIdString(),
                passwordEditText.getText().toString());
        authorizationService.login(loginCredentials);
        ViewHelper.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    protected void facebookAction() {
        authorizationService.loginWithFacebook(getBaseActivity());
    }

    @Override
    protected void twitterAction() {
        authorizationService.loginWithTwitter(getBaseActivity());
    }

    @Override
    public void onComplete(AuthorizationService.AuthorizationResult result, User user) {
        if (result.isSuccess()) {
            getBaseActivity().showSystemMessage(
                    getString(R.string.system_message_logeed_in));
            executeNavigationAction();
        } else if (result.getMessage()!=null){
            showErrorDialog(ErrorMessageProvider
                    .prepareErrorMessage(result.getMessage()));
        } else if (result.isCanceled()){
            cancelProgressDialog();
            showErrorDialog(R.string.login_cancel_alert);
        } else {
            showErrorDialog(R.string.login_fail_alert);
        }
        cancelProgressDialog();
    }

    @Override
    public void onStop(){
        // Unsubscribes both callbacks so neither service keeps calling into a stopped fragment.
        super.onStop();
        authorizationService.unsubscribeLoginCallback(this);
        passwordRecoverService.unsubscribeCallback(getPasswordRecoverCallback());
    }

    @Override
    public void onStart(){
        super.onStart();
        authorizationService.subscribeLoginCallback(this);
        passwordRecoverService.subscribeCallback(getPasswordRecoverCallback());
    }

    @Override
    public void onResume(){
        // Subscribes again with the same objects as onStart. It also restores the progress dialog
        // that onPause dismissed if a login or recovery is still running.
        super.onResume();
        authorizationService.subscribeLoginCallback(this);
        passwordRecoverService.subscribeCallback(getPasswordRecoverCallback());

        if(authorizationService.isAuthorizing() || passwordRecoverService.isBusy()){
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        // Only the dialog is dismissed here; the subscriptions stay until onStop.
        super.onPause();
        cancelProgressDialog();
    }

    @Override
    public void onStarted() {
        showProgressDialog();
    }

    @Override
    public void onStartedExternalService() {
        showProgressDialog();
    }

    /**
     * The activity is captured first so the delayed Runnables can still use it after this fragment
     * has left the screen.
     */
    private void executeNavigationAction() {
        final SignInNavigationAction navigationAction = getNavigationAction();
        final Activity activity = getActivity();
        switch (navigationAction){
            case OPEN_PROFILE:
                ViewHelper.popFromBackStack(getBaseActivity(), this);
                openMyProfileActivity();
                break;
            case UPDATE_MAP:
                getBaseActivity().executeRequest();
                getBaseActivity().onBackPressed();
                break;
            // Goes back first, then opens the post-listing screen 300 ms later on the main-thread
            // Handler using the captured activity.
            case POST_LISTING:
                getBaseActivity().onBackPressed();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPostListingActivity(activity, false);
                    }
                }, 300);
                break;
            // The JSON under AD_KEY is parsed with Gson, and a missing key yields a null model.
            // The activity is finished before addToFavourites is called.
            case ADD_TO_FAVOURITES:
                ViewHelper.popFromBackStack(getBaseActivity(), this);
                String requestModelJson = getArguments()
                        .getString(SignInFragment.AD_KEY);
                Gson gson = new Gson();
                FavouriteRequestModel favouriteRequestModel = gson
                        .fromJson(requestModelJson, FavouriteRequestModel.class);
                getActivity().finish();
                favouritesController
                .addToFavourites(favouriteRequestModel);
                break;
            case VIEW_MY_FAVOURITES:
                getBaseActivity().onBackPressed();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentsHelper.openMyFavouritesActivity(activity);
                    }
                }, 300);
                break;
            case OPEN_MY_LISTINGS:
                ViewHelper.popFromBackStack(getBaseActivity(), this);
                getBaseActivity().replaceIn(new MyListingsFragment(), getContentHolderId());
                break;
            // SHOW_PREW_FRAGMENT and SAVE_SEARCHES reach this branch and simply go back.
            default:
                getActivity().onBackPressed();
        }
    }

    /**
     * Lazily creates the recovery callback and reuses it, keeping subscription identity stable
     * across lifecycle calls.
     */
    private PasswordRecoverService.PasswordRecoverCallback getPasswordRecoverCallback() {
        if(passwordRecoverCallback == null) {
            passwordRecoverCallback = new PasswordRecoverService.PasswordRecoverCallback() {
                @Override
                public void onComplete(boolean isSuccess, String message) {
                    cancelProgressDialog();

                    // A non-blank message wins over the success flag. For example, isSuccess true
                    // with message "x" shows an error dialog, while a message of only spaces falls
                    // through to the success or failure dialog.
                    if(message != null && message.trim().length() > 0){
                        showErrorDialog(ErrorMessageProvider.prepareErrorMessage(message));
                    } else if(isSuccess) {
                        DialogHelper
                                .showSingleButtonDialog(getBaseActivity(),
                                        R.string.password_recovery_success);
                    } else {
                        DialogHelper
                                .showSingleButtonDialog(getBaseActivity(),
                                        R.string.password_recovery_failure);
                    }
                }
            };
        }
        return passwordRecoverCallback;
    }

    /**
     * Does not call the base implementation. It only reshows the menu when nobody is signed in.
     */
    @Override
    public void onBackPressed() {
        if(!authorizationService.isAuthorized()) {
            getBaseActivity().showMenuIfEnabled();
        }
    }

}
