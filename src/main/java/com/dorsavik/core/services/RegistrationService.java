/*
 * Registers users with the API, either from an email and password the caller supplies or through
 * Facebook or Twitter sign-in, and reports progress to subscribed RegistrationCallback listeners.
 * The social flows authorize through ConfigProvider's callers, copy profile fields into a User and
 * then call register. The Twitter flow pauses in between: it stores the fetched Twitter user,
 * opens an email screen, and resumes when handleTwitterEmail receives the address. register
 * subscribes the per-call callback and sends the request. When the response arrives it posts the
 * user's subscriptions, maps the outcome to a RegistrationResultCode, notifies every listener and
 * removes that callback.
 */
package com.dorsavik.core.services;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavik.api.models.Error;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.user.response.RegisterResponse;
import com.dorsavik.api.requests.subscriptions.PostSubscriptionsRequest;
import com.dorsavik.api.requests.user.RegisterUserRequest;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.social.ConfigProvider;
import com.dorsavik.social.callers.facebook.FacebookCallerListener;
import com.dorsavik.social.twitter.DialogError;
import com.dorsavik.social.twitter.Twitter;
import com.dorsavik.social.twitter.TwitterError;

import java.util.ArrayList;
import java.util.List;

public class RegistrationService {

    private static final Logger logger = Logger.getLogger(RegistrationService.class);

    /**
     * Listeners for start, external-service and completion events; a callback passed to register
     * stays only until that request finishes.
     */
    private List<RegistrationCallback> registrationCallbacks = new ArrayList<>();

    private final AuthorizationService authorizationService = AuthorizationService.get();

    private static RegistrationService service;

    /**
     * Set when the Twitter user request completes and read by doLoginWithTwitterCredentials; it
     * must be set before handleTwitterEmail gets a non-null email, or getId() is called on null.
     */
    private twitter4j.User twitterUser;

    public interface RegistrationCallback{
        public void onStarted();
        public void onStartedExternalService();
        public void onComplete(RegistrationResult result);
    }

    /**
     * Two codes count as success; callers tell them apart with isRegisteredInAnotherVertical, and
     * the two failures with isCanceled.
     */
    public static enum RegistrationResultCode{
        SUCCESS(true),
        REGISTERED_IN_ANOTHER_VERTICAL(true),
        FAILURE_UNKNOWN(false),
        FAILURE_CANCELED(false);

        private boolean success;

        private RegistrationResultCode(boolean success){
            this.success = success;
        }

        public boolean isSuccess(){
            return success;
        }

        /**
         * Shows only the success flag, so SUCCESS and REGISTERED_IN_ANOTHER_VERTICAL print the
         * same text, as do the two failure codes.
         */
        public String toString(){
            return "RegistrationResultCode[" + success + "]";
        }
    }

    /**
     * Built only through create, so code and message cannot change after a listener receives the
     * result.
     */
    public static class RegistrationResult{

        private RegistrationResultCode code;
        private String message;

        private RegistrationResult(){

        }

        public RegistrationResultCode getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * True for any non-null message, including an empty string.
         */
        public boolean containMessage(){
            return getMessage() != null;
        }

        private static RegistrationResult create(RegistrationResultCode code, String message){
            RegistrationResult result = new RegistrationResult();
            result.code = code;
            result.message = message;

            return result;
        }

        public boolean isSuccess(){
            return code.isSuccess();
        }

        public boolean isRegisteredInAnotherVertical() {
            return (code == RegistrationResultCode.REGISTERED_IN_ANOTHER_VERTICAL);
        }

        public boolean isCanceled(){
            return (code == RegistrationResultCode.FAILURE_CANCELED);
        }
    }


    private RegistrationService(){}

    public synchronized static RegistrationService get(){
        if (service == null){
            service = new RegistrationService();
        }

        return service;
    }

    /**
     * Only writes a log line; no state is stored, so nothing can ask whether a registration is
     * running.
     */
    private void setRegistering(boolean registering){
        if (registering){
            Logger.debug(getClass(), "Registration started!");
        }
        else{
            Logger.debug(getClass(), "Registration finished!");
        }
    }

    /**
     * Receives the address from the Twitter email screen; null ends the flow with FAILURE_UNKNOWN
     * and sends no request.
     */
    public void handleTwitterEmail(String email, boolean subscribe){
        if (email != null){
            doLoginWithTwitterCredentials(email, subscribe);
        }
        else{
            notifyRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN);
        }
    }

    /**
     * An already-authorized session goes straight to reading profile data; otherwise a listener is
     * installed before login so the authorization result drives the next step.
     */
    public void registerWithFacebook(final Activity activity, final boolean subscribe){
        setRegistering(true);
        if (!ConfigProvider.getInstance().getFacebookCaller().isAuthorized(activity)) {
            // Only the three authorization callbacks act; the post callbacks are left empty
            // because no posting happens in this flow.
            ConfigProvider.getInstance().getFacebookCaller().setListener(new FacebookCallerListener() {
                @Override
                public void onAuthorizationFailed(Activity activity) {
                    RegistrationService.this.notifyRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN);
                }

                @Override
                public void onAuthorizationComplete(Activity activity) {
                    doLoginWithFacebookCredentials(activity, subscribe);
                }

                @Override
                public void onAuthorizationCanceled(Activity activity) {
                    RegistrationService.this.notifyRegisterCallbacks(RegistrationResultCode.FAILURE_CANCELED);
                }

                @Override
                public void onPostFailed(Activity activity) {

                }

                @Override
                public void onPostComplete(Activity activity) {

                }

                @Override
                public void onPostCanceled(Activity activity) {

                }
            });
            ConfigProvider.getInstance().getFacebookCaller().login(activity);
        } else {
            doLoginWithFacebookCredentials(activity, subscribe);
        }
    }

    private void doLoginWithFacebookCredentials(Activity activity, final boolean subscribe){
        String email = ConfigProvider.getInstance().getFacebookCaller().getFacebookUserEmail(activity);
        String accessId = ConfigProvider.getInstance().getFacebookCaller().getFacebookUserId(activity);
        String firstName = ConfigProvider.getInstance().getFacebookCaller().getFacebookUserFirstName(activity);
        String lastName = ConfigProvider.getInstance().getFacebookCaller().getFacebookUserLastName(activity);
        String gender = ConfigProvider.getInstance().getFacebookCaller().getFacebookUserGender(activity);
        // Keeps only the first letter, upper-cased: "male" becomes "M". Null or empty values pass
        // through unchanged.
        gender = (gender != null && gender.length() > 0) ? gender.substring(0, 1).toUpperCase() : gender;
        String birthday = ConfigProvider.getInstance().getFacebookCaller().getFacebookUserBirthdate(activity);

        User user = User.create(email, subscribe);
        user.setFirstname(firstName);
        user.setLastname(lastName);
        user.setGender(gender);
        user.setDateofbirth(birthday);

        // Sends no password and no per-call callback, so the result reaches only listeners already
        // subscribed.
        register(user, null, AuthproviderType.FACEBOOK, accessId, null);
    }

    public void registerWithTwitter(final Activity context, final boolean subscribe){
        setRegistering(true);
        // A valid session skips the authorization dialog and fetches the user at once.
        if(ConfigProvider.getInstance().getTwitterCaller().isSessionValid()){
            requestTwitterUser(context, subscribe);
        }
        else{
            ConfigProvider.getInstance().getTwitterCaller().authorizeTW(context, new Twitter.DialogListener() {

                @Override
                public void onTwitterError(TwitterError e) {
                    Logger.debug(getClass(), "onTwitterError" + e.getLocalizedMessage());
                    // Posts to the main looper so listeners run on the UI thread, whatever thread
                    // the Twitter caller reports the error on.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            RegistrationService.this.notifyRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN);
                        }
                    });
                }

                @Override
                public void onError(DialogError e) {
                    Logger.debug(getClass(), "onError" + e.getLocalizedMessage());
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            RegistrationService.this.notifyRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN);
                        }
                    });
                }

                @Override
                public void onComplete(Bundle values) {
                    Logger.debug(getClass(), "onComplete");
                    // No posting needed here, because requestTwitterUser posts its own listener
                    // notification to the main looper.
                    requestTwitterUser(context, subscribe);
                }

                @Override
                public void onCancel() {
                    Logger.debug(getClass(), "onCancel");
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            RegistrationService.this.notifyRegisterCallbacks(RegistrationResultCode.FAILURE_CANCELED);
                        }
                    });
                }
            });
        }
    }

    /**
     * Tells listeners on the UI thread that an external service has started, then fetches the
     * Twitter user. Success stores it and opens the email screen; registration continues only when
     * handleTwitterEmail is called.
     */
    private void requestTwitterUser(final Activity context, final boolean subscribe){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            @Override
            public void run(){
                RegistrationService.this.notifyCallbacksExternalServiceStarted();
            }
        });

        ConfigProvider.getInstance().getTwitterCaller().requestUser(new Twitter.UserRequestListener() {

            @Override
            public void onError(Exception e) {
                Logger.debug(getClass(), "onError" + e.getLocalizedMessage());
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run(){
                        RegistrationService.this.notifyRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN);
                    }
                });
            }

            @Override
            public void onComplete(twitter4j.User user) {
                twitterUser = user;
                Logger.debug(getClass(), "Twitter user name: " + twitterUser.getName());
                Logger.debug(getClass(), "Twitter user id: " + twitterUser.getId());

                // Registration pauses here; the subscribe flag goes with the intent so the screen
                // can hand it back to handleTwitterEmail.
                IntentsHelper.openTwitterEmailActivityForRegistration(context, subscribe);
            }
        }) ;
    }

    private void doLoginWithTwitterCredentials(String email, final boolean subscribe){
        // Concatenation turns the numeric id into text, e.g. 12345 becomes "12345"; a null name
        // would become the text "null".
        String twitterUserIdAsString = twitterUser.getId() + "";
        String twitterUserFirstName = twitterUser.getName() + "";

        User user = User.create(email, subscribe);
        user.setFirstname(twitterUserFirstName);
        register(user, null, AuthproviderType.TWITTER, twitterUserIdAsString, null);
    }

    /**
     * Builds the User from the email and subscribe flag, then follows the same path as the User
     * overload.
     */
    public void register(String email, boolean subscribe, String password, AuthproviderType authproviderType, String externalProfileId, RegistrationCallback callback){
        register(User.create(email, subscribe), password, authproviderType, externalProfileId, callback);
    }

    /**
     * The per-call callback is subscribed before the request, so it hears onStarted and the
     * result, then is removed once the request finishes.
     */
    public void register(final User user, String password, AuthproviderType authproviderType, String extrernalProfileId, RegistrationCallback callback) {
        logger.debug("Started registration: " + user + ", provider: " + authproviderType.getIdString() + ", external id: " + extrernalProfileId);
        subscribeRegisterCallback(callback);

        new RegisterUserRequest(user, password, authproviderType, extrernalProfileId, new WorkerCallback<RegisterResponse>() {
            @Override
            public void onSuccess(RegisterResponse response) {
                logger.debug("Received registration response: " + response);

                if (response.isSuccess()){
                    // The subscriptions request is started and its result is not used: the
                    // registration outcome is reported right after.
                    new PostSubscriptionsRequest(new Callback<>(), user.getSubscriptions()).execute();
                    if (response.isRegisteredInAnotherVertical())
                        notifyAnUnsubscribeRegisterCallbacks(RegistrationResultCode.REGISTERED_IN_ANOTHER_VERTICAL, callback);
                    else
                        notifyAnUnsubscribeRegisterCallbacks(RegistrationResultCode.SUCCESS, callback);
                }
                else{
                    // A response that reports failure maps to FAILURE_UNKNOWN with no message; an
                    // API error instead passes the server's errorMessage.
                    notifyAnUnsubscribeRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN, callback);
                }
            }

            @Override
            public void onError(Exception exception) {
                notifyAnUnsubscribeRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN, callback);
            }

            @Override
            public void onError(Error error) {
                notifyAnUnsubscribeRegisterCallbacks(RegistrationResultCode.FAILURE_UNKNOWN, error.errorMessage, callback);
            }
        }).execute();

        // Listeners get onStarted only after execute() has been called on the request.
        notifyCallbacksRegisterStarted();
    }

    /**
     * Null and duplicate callbacks are ignored, so a listener is never notified twice for one
     * event.
     */
    public void subscribeRegisterCallback(RegistrationCallback callback){
        if (callback != null && !registrationCallbacks.contains(callback)){
            registrationCallbacks.add(callback);
        }
    }

    public void unsubscribeRegisterCallback(RegistrationCallback callback){
        if (callback != null && registrationCallbacks.contains(callback)){
            registrationCallbacks.remove(callback);
        }
    }

    private void notifyCallbacksRegisterStarted(){
        // Iterates the live list, whereas notifyRegisterCallbacks iterates a copy.
        for (RegistrationCallback callback : registrationCallbacks){
            callback.onStarted();
        }
    }

    private void notifyCallbacksExternalServiceStarted(){
        for (RegistrationCallback callback : registrationCallbacks){
            callback.onStartedExternalService();
        }
    }

    private void notifyRegisterCallbacks(RegistrationResultCode code){
        notifyRegisterCallbacks(code, null);
    }
    private void notifyRegisterCallbacks(RegistrationResultCode code, String message){
        // The copy lets listeners unsubscribe inside onComplete; each listener gets its own result
        // object holding the same code and message.
        for (RegistrationCallback callback : new ArrayList<>(registrationCallbacks)){
            callback.onComplete(RegistrationResult.create(code, message));
        }
        setRegistering(false);
    }

    /**
     * All listeners, the per-call callback among them, are notified before that callback is
     * removed; a null callback makes the removal do nothing.
     */
    private void notifyAnUnsubscribeRegisterCallbacks(RegistrationResultCode code, String message, RegistrationCallback callback){
        notifyRegisterCallbacks(code, message);
        unsubscribeRegisterCallback(callback);
    }

    private void notifyAnUnsubscribeRegisterCallbacks(RegistrationResultCode code, RegistrationCallback callback){
        notifyAnUnsubscribeRegisterCallbacks(code, null, callback);
    }

}
