/*
 * Runs a single shared password-recovery flow. recoverPassword marks the service busy and hands
 * the activity to IntentsHelper to open the email screen. The address later comes back through
 * acceptEmail, which sends a PasswordRecoverRequest. If the response says the account is
 * registered in another vertical, the service stores the returned auth token, updates the profile
 * with only the email and provider id, and then sends the recovery request again. Each outcome
 * reaches subscribers through notifyCallbacks, which also clears the busy flag.
 */
package com.dorsavik.core.services;

import android.app.Activity;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.dorsavik.api.models.Error;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.user.response.PasswordRecoveryResponse;
import com.dorsavik.api.requests.user.PasswordRecoverRequest;
import com.dorsavik.api.requests.user.UpdateProfileRequest;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;

import java.util.ArrayList;
import java.util.List;

public class PasswordRecoverService {

    /**
     * Subscribers told of every outcome; access is guarded by the synchronized subscribe,
     * unsubscribe and notify methods.
     */
    private List<PasswordRecoverCallback> callbacks = new ArrayList<>();

    private static PasswordRecoverService service;

    /**
     * Set true by recoverPassword and set false only after notifyCallbacks has informed every
     * subscriber.
     */
    private boolean isBusy;

    private PasswordRecoverService() { }

    /**
     * Creates the instance lazily; synchronized so two first calls on different threads cannot
     * build two instances.
     */
    public static synchronized PasswordRecoverService get(){
        if (service == null){
            service = new PasswordRecoverService();
        }

        return service;
    }

    public boolean isBusy() {
        return isBusy;
    }

    private void setBusy(boolean busy) {
        isBusy = busy;

        if (busy) {
            Logger.debug(getClass(), "Password recover started!");
        }
        else {
            Logger.debug(getClass(), "Password recover finished!");
        }
    }

    /**
     * A null address skips the request and reports failure with a null message.
     */
    public void acceptEmail(final String email) {
        if (email != null) {
            startPasswordRecovery(email);
        }
        else {
            notifyCallbacks(false, null);
        }
    }

    private void startPasswordRecovery(final String email) {
        new PasswordRecoverRequest(email, new Callback<PasswordRecoveryResponse>() {

            @Override
            public void onSuccess(PasswordRecoveryResponse response) {
                Logger.debug(getClass(), "password recovery response: " + response);

                // The profile must be updated first; its success handler calls
                // startPasswordRecovery again, so subscribers hear nothing until the second
                // response arrives.
                if (response.isRegisteredInAnotherVertical()) {
                    updateUserProfile(email, response);
                } else {
                    notifyCallbacks(true, response.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                // Transport failures carry no message, while API errors below pass the server's
                // errorMessage through to subscribers.
                notifyCallbacks(false, null);
            }

            @Override
            public void onError(Error error) {
                notifyCallbacks(false, error.errorMessage);
            }
        }).execute();
    }

    private void updateUserProfile(final String email, final PasswordRecoveryResponse response) {
        // Set up the auth session from the recovery response.
        SessionService.get().setAuthtoken(response.getAuthtoken());
        SessionService.get().setTokenexpires(response.getTokenexpires());

        // The user is built with the subscribe flag false and the W2W provider id, the two fields
        // the exclusion strategy lets through.
        User user = User.create(email, false);
        user.setAuthproviderid(AuthproviderType.W2W.getId());

        // Only the authproviderid and email fields are sent.
        ExclusionStrategy fieldExclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                // Skips every field whose getName() matches neither name, compared ignoring case.
                return ( !field.getName().equalsIgnoreCase("authproviderid") &&
                         !field.getName().equalsIgnoreCase("email") );
            }
        };

        // Success restarts recovery for the same email; either failure ends the flow and clears
        // the busy flag.
        new UpdateProfileRequest(new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs the earlier recovery response, not the update result.
                Logger.debug(getClass(), "Updated user profile: " + String.valueOf(response));

                startPasswordRecovery(email);
            }

            @Override
            public void onError(Exception exception) {
                Logger.error(getClass(), "Failed to update profile details: " + exception);

                notifyCallbacks(false, null);
            }

            @Override
            public void onError(Error error) {
                Logger.error(getClass(), "Failed to update profile details: " + error);

                notifyCallbacks(false, error.errorMessage);
            }
        }, user, fieldExclusionStrategy).execute();
    }

    /**
     * Only starts the flow; the result arrives later through acceptEmail and then the subscribers.
     */
    public void recoverPassword(Activity activity){
        setBusy(true);
        IntentsHelper.openEmailActivityForPasswordRecovery(activity);
    }

    /**
     * Null and already-subscribed callbacks are ignored, so each subscriber gets one call per
     * outcome.
     */
    public synchronized void subscribeCallback(PasswordRecoverCallback callback){
        if (callback != null && !callbacks.contains(callback)){
            callbacks.add(callback);
        }
    }

    public synchronized void unsubscribeCallback(PasswordRecoverCallback callback){
        if (callback != null && callbacks.contains(callback)){
            callbacks.remove(callback);
        }
    }

    private synchronized void notifyCallbacks(boolean success, String message){
        // Iterating over a copy lets a subscriber unsubscribe inside onComplete without a
        // ConcurrentModificationException.
        for (PasswordRecoverCallback callback : new ArrayList<>(callbacks)){
            callback.onComplete(success, message);
        }
        // Cleared after the loop, so isBusy still returns true while subscribers run.
        setBusy(false);
    }

    public interface PasswordRecoverCallback{
        public void onComplete(boolean success, String message);
    }
}
