package com.dorsavik.social.callers.facebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Manages Facebook login, user data retrieval and wall posts, and notifies a listener of the results.
 */
public class FacebookCaller {
    /**
     * Log tag for this class.
     */
    private static final String TAG = "FacebookManager";

    /**
     * Graph API version used for wall post requests.
     */
    private static final String REQUEST_VERSION = "v1.0";

    /**
     * List of the minimum permissions required to support the basic actions the
     * authenticated user can perform within the application.
     */
   private static final List<String> PERMISSIONS = Arrays.asList("public_profile", "user_friends");

    /**
     * List of permissions we request when a user logs into our app.
     * Includes the permission needed to request the user email.
     */
    private static final List<String> PERMISSIONS_ON_LOGIN = Arrays.asList("public_profile", "user_friends", "email");

    /**
	 * Publish permission for the user's wall.
	 */
	private static final List<String> PERMISSIONS_ON_SEND_GRAPH = Collections.singletonList("publish_actions");

    /**
     * Preference names used to store Facebook authentication tokens.
     */
    public static final String FACEBOOK_TOKEN_TAG = "facebook_access_token";
    /**
     * isAuthorized needs both keys. setDefaultPreferences writes or removes them together.
     */
    public static final String FACEBOOK_SECRET_TAG = "facebook_access_secret";

    /**
     * Reference to the instance of the listener object that is being notified of manager
     * related events.
     */
    private FacebookCallerListener listener;

    /**
     * Dialog whose spinner is dismissed when the listener is notified.
     */
    private FacebookDialog dialog;

    /**
     *
     * @return Returns the instance of the listener object that is being notified of authorization or
     *          posting events.
     */
    public FacebookCallerListener getListener() {
        return listener;
    }

    /**
     * @param listener Instance of the listener object that should be notified of any authorization or posting events.
     */
    public void setListener(FacebookCallerListener listener) {
        this.listener = listener;
    }

    /**
     * @return Whether the Facebook access token and secret are present in shared preferences.
     */
    public boolean isAuthorized(Activity context) {
        // Reads the default preferences, not the named file SharedPrefsUtils uses. Token keys and
        // profile fields live in different stores.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String token = prefs.getString(FACEBOOK_TOKEN_TAG, null);
        String secret = prefs.getString(FACEBOOK_SECRET_TAG, null);

        // Only checks that the keys are present. The token is not checked with Facebook.
        return token != null && secret != null;
    }

    /**
     * Convenience method to return the Facebook userId (numeric id) once logged into Facebook
     *
     * @param context Current activity of the user.
     */
    public String getFacebookUserId(Activity context) {
        // Null until requestFacebookUserData has stored an id.
        return SharedPrefsUtils.getFacebookUserId(context);
    }

    /**
     * Convenience method to return the Facebook user email once logged into Facebook if the
     * requested data was returned for the user. This method will return null if the user
     * did not provide their email.
     *
     * @param context Current activity of the user.
     */
    public String getFacebookUserEmail(Activity context) {
        return SharedPrefsUtils.getFacebookUserEmail(context);
    }

    /**
     * Like the other profile getters, returns null if the field was never stored.
     */
    public String getFacebookUserFirstName(Activity context) {
       return SharedPrefsUtils.getFacebookUserFirstName(context);
    }
    public String getFacebookUserLastName(Activity context) {
        return SharedPrefsUtils.getFacebookUserLastName(context);
    }

    public String getFacebookUserGender(Activity context) {
        return SharedPrefsUtils.getFacebookUserGender(context);
    }

    public String getFacebookUserBirthdate(Activity context) {
       return SharedPrefsUtils.getFacebookUserBirthdate(context);
    }

    /**
     * Opens the active session with the login permissions, including email. When the session opens
     * cleanly, it stores the token, fetches the profile, and then reports authorization complete.
     */
    public void login(final Activity context) {
            Log.e(TAG, "Login called!");
            // This callback can fire more than once as the session state changes. Only the opened
            // state and CLOSED_LOGIN_FAILED are acted on; other states are ignored.
            Session.openActiveSession(context, true, PERMISSIONS_ON_LOGIN, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                Log.e(TAG, "Active open callback called: " + state);
                if (session.isOpened()) {
                    if (exception == null) {
                        Log.e(TAG, "Verifying permission!");
                        // Preferences are written before the profile request, so isAuthorized
                        // reports true even if that request later fails.
                        setDefaultPreferences(context, session.getAccessToken(), session.getApplicationId());
                        Log.w(TAG, "Facebook login successfull!");
                        Log.w(TAG, "AccessToken received");
                        Log.w(TAG, "ApplicationId: "+session.getApplicationId());

                        requestFacebookUserData(context, session, new Session.StatusCallback() {
                            @Override
                            public void call(Session session, SessionState sessionState, Exception e) {
                                // The exception passed here is ignored, so a failed profile
                                // request still counts as authorized. If the active session
                                // changed meanwhile, this callback is never called.
                                notifyListenerAuthorizationComplete(context);
                            }
                        });
                    } else {
                        Log.e(TAG, "Got exception on open session callback: " + exception);
                        // The listener must be set before login is called. These two paths do not
                        // check it for null.
                        listener.onAuthorizationFailed(context);
                    }
                } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
                    listener.onAuthorizationCanceled(context);
                    session.close();
                }
            }
        });
    }

    /**
     * Convenience method to publish a message and link to a user's wall.
     *
     * @param context Current activity of the user.
     * @param message Message that will be posted to the user's wall (accompanies the link).
     * @param link A URL to a target webpage that will be posted to the user's wall.
     */
    public void post(final Activity context, String message, String link) {
        // Keys are the Graph API feed fields for the post body.
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("link", link);

        post(context, params);
    }

    /**
     * Verifies the required permissions, then sends the Facebook wall post request
     * and notifies the listener of its result via an AsyncTask.
     *
     * @param params List of parameters used to populate the body of the request.
     */
    public void post(final Activity context, final Bundle params) {
        // Without an open active session the method returns without telling the listener.
        if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
            return;
        }

        // Permissions are checked against the publish permission, which is requested when missing.
        // The outcome is only ever delivered through the callback.
        verifyPermissions(context, Session.getActiveSession(), PERMISSIONS_ON_SEND_GRAPH, new PermissionsRequestListener() {
            @Override
            public void onPermissionRequested(boolean granted, List<String> grantedPermisssions) {
                // The decision rests on the returned list, not the granted flag. If the list is
                // null or incomplete, nothing is sent and the listener is not told.
                if (grantedPermisssions != null && isSubsetOf(PERMISSIONS_ON_SEND_GRAPH, grantedPermisssions)) {
                    // Set up the Facebook Wall post publish action
                    Request.Callback cb = new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            // Any Graph error counts as a failed post. Its message is only logged.
                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                Log.d(TAG, error.getErrorMessage());
                                notifyListenerPostFailed(context);
                            } else {
                                notifyListenerPostComplete(context);
                            }
                        }
                    };

                    Request request = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, cb);
                    request.setVersion(REQUEST_VERSION); // v1.0
                    // The request runs as an AsyncTask, so the caller does not block on the
                    // network.
                    new RequestAsyncTask(request).execute();
                }
            }
        });
    }

    /**
     * Use the Facebook Request API to pull some user specific data from the service, store it,
     * then notify the callback.
     *
     * @param session The current session being managed in Facebook communications with our app.
     * @param callback Callback provided by the caller, invoked once the request completes.
     */
    public void requestFacebookUserData(final Activity activity, final Session session, final Session.StatusCallback callback) {
        Log.w(TAG, "Requesting facebook userId ");
        Request.executeBatchAsync(
	        Request.newMeRequest(session, new Request.GraphUserCallback() {
	            @Override
	            public void onCompleted(GraphUser user, Response response) {
	                // A response that arrives after the active session was replaced is dropped,
	                // and the callback is not called.
	                if (session == Session.getActiveSession()) {
	                    if (user != null) {
	                        String userId = user.getId();
	                        String userProfileName = user.getName();
	                        // Email and gender come from the raw graph object and may be null when
	                        // not returned. Null is stored as is and read back as null.
	                        String userEmail =(String) response.getGraphObject().getProperty("email");
                            String userGender = (String)response.getGraphObject().getProperty("gender");
                            String userBirthdate = user.getBirthday();
                            String userFirstname = user.getFirstName();
	                        String userLastName = user.getLastName();

	                        Log.d(TAG, "userId: " + userId + "; profileName: " + userProfileName + "; email: " + userEmail);

                            // Each save commits on its own, so the fields are written one after
                            // another rather than together.
                            SharedPrefsUtils.saveFacebookUserId(activity.getApplicationContext(), userId);
                            SharedPrefsUtils.saveFacebookUserEmail(activity.getApplicationContext(), userEmail);
                            SharedPrefsUtils.saveFacebookUserGender(activity.getApplicationContext(), userGender);
                            SharedPrefsUtils.saveFacebookUserBirthdate(activity.getApplicationContext(), userBirthdate);
                            SharedPrefsUtils.saveFacebookUserFirstName(activity.getApplicationContext(), userFirstname);
                            SharedPrefsUtils.saveFacebookUserLastName(activity.getApplicationContext(), userLastName);
	                        callback.call(session, session.getState(), null);
	                    } else { // No user data returned: notify the callback with an error
	                	    // A missing user is signalled only through this exception. login still
	                	    // reports authorization complete.
	                	    callback.call(session, session.getState(), new FacebookException());
	                    }
	                }
	            }
	            }
	        )
        );
    }

    /**
     * Check to see if each of the required permissions is currently active.
     *
     * @param context Current application context of the user.
     * @param session The current Session this manager is using to manage communications between Facebook and our app.
     * @param permissions List of string representations of the permissions you wish to have.
     * @param listener Listener to the async task that may need to be called if permissions must be requested.
     */
    private boolean verifyPermissions(Activity context, final Session session, List<String> permissions, final PermissionsRequestListener listener) {
        // post ignores the return value. Callers should rely on the listener arguments instead.
        boolean permissionsGood;

        Log.e(TAG, "verifyPermissions called, required permissions: " + permissions + ", existing permissions: " + session.getPermissions());

        if (session.isOpened()) {
            List<String> grantedPermissions = session.getPermissions();
            if (isSubsetOf(permissions, grantedPermissions)) {
                permissionsGood = true;

                Log.e(TAG, "Permissions already granted: " + permissions);

                if (listener != null) {
                    listener.onPermissionRequested(true, grantedPermissions);
                }
            } else {
                permissionsGood = false;

                // Missing permissions are requested through requestNewPublishPermissions, which
                // can show Facebook UI.
                Session.NewPermissionsRequest permissionsRequest = new Session.NewPermissionsRequest(context, permissions);
                permissionsRequest.setCallback(new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        Log.e(TAG, "Permissions callback exception: " + exception);
                        Log.e(TAG, "Permissions callback: " + session.getPermissions());
                        if (state.isOpened()) {
                            if (exception != null) {
                                if (listener != null) {
                                    listener.onPermissionRequested(true, session.getPermissions());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onPermissionRequested(false, session.getPermissions());
                                }
                            }
                        } else {
                            // The session did not stay open, so a null list is passed, which post
                            // treats as not granted.
                            if (listener != null) {
                                listener.onPermissionRequested(false, null);
                            }
                        }
                    }
                });

                Log.e(TAG, "Requesting permissions: " + permissions);

                session.requestNewPublishPermissions(permissionsRequest);
            }
        } else {
            // A session that is not open returns true but hands the listener false and a null
            // list.
            permissionsGood = true;
            if (listener != null) {
                listener.onPermissionRequested(false, null);
            }
        }
        return permissionsGood;
    }

    /**
     * Utility method to help with determining whether a list of strings is made up of only the strings specified in a second list.
     *
     * @param subset List of strings intended to validate against the set.
     * @param set List of strings intended to be the 'known' set of potential strings.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> set) {
       // A null set gives false. An empty subset with a non-null set gives true. For example, [a,
       // b] against [a, b, c] is true, while [a, b] against [a] is false. Duplicates in the subset
       // make no difference.
       if (set != null) {
	        for (String string : subset) {
	            if (!set.contains(string)) {
	                return false;
	            }
	        }

	        return true;
		}

		return false;
    }

    /**
     * The spinner is dismissed before the listener runs, and only when a listener is set. With no
     * listener, nothing happens. The other notify methods follow the same rule.
     */
    void notifyListenerAuthorizationComplete(Activity context) {
        if (listener != null) {

            if (dialog != null) {
                dialog.dismissSpinner();
            }

            listener.onAuthorizationComplete(context);
        }
    }

    void notifyListenerPostComplete(Activity context) {
        if (listener != null) {

            if (dialog != null) {
                dialog.dismissSpinner();
            }

            listener.onPostComplete(context);
        }
    }

    void notifyListenerPostFailed(Activity context) {
        if (listener != null) {

            if (dialog != null) {
                dialog.dismissSpinner();
            }

            listener.onPostFailed(context);
        }
    }

    void notifyListenerPostCanceled(Activity context) {
        if (listener != null) {

            if (dialog != null) {
                dialog.dismissSpinner();
            }

            listener.onPostCanceled(context);
        }
    }

    /**
     * Token and secret must be non-null. If either is empty, both keys are removed, so
     * isAuthorized turns false.
     */
    private void setDefaultPreferences(Activity context, String token, String secret) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (token.equals("") || secret.equals("")) {
            edit.remove(FACEBOOK_TOKEN_TAG);
            edit.remove(FACEBOOK_SECRET_TAG);
        } else {
            edit.putString(FACEBOOK_TOKEN_TAG, token).putString(FACEBOOK_SECRET_TAG, secret);
        }

        // commit writes synchronously before returning.
        edit.commit();
    }

    /**
     * Simple listener interface used to provide a method that may be called (asynchronously) if permissions are successfully requested.
     *
     */
    public interface PermissionsRequestListener {
        /**
         * grantedPermissions may be null when the session did not end up open.
         */
        public void onPermissionRequested(boolean permissionsGranted, List<String> grantedPermissions);
    }
}
