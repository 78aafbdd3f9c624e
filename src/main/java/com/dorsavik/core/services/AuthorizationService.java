/*
 * Drives sign-in and sign-out against the backend and reports progress to registered listeners.
 * Twitter and Facebook logins first obtain the external user id, then build LoginCredentials and
 * join the same chain as direct credentials: login request, token saved to SessionService, profile
 * details, an optional profile update, saved searches, subscriptions, then the user is stored in
 * the session and posted on RenterBus. Each failing step before subscriptions ends the chain with
 * FAILURE_UNKNOWN, while cancelling an external dialog gives FAILURE_CANCELED. Listeners live in
 * two lists guarded by this singleton's lock, and the isAuthorizing flag is raised at each start
 * and dropped only after completion callbacks have run.
 */
package com.dorsavik.core.services;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.api.models.subscriptions.Subscriptions;
import com.dorsavik.api.models.user.request.LoginCredentials;
import com.dorsavik.api.models.user.response.LoginResponse;
import com.dorsavik.api.requests.searches.SearchesGetRequest;
import com.dorsavik.api.requests.subscriptions.GetSubscriptionsRequest;
import com.dorsavik.api.requests.user.LoginUserRequest;
import com.dorsavik.api.requests.user.LogoutUserRequest;
import com.dorsavik.api.requests.user.ProfileDetailsRequest;
import com.dorsavik.api.requests.user.UpdateProfileRequest;
import com.dorsavik.core.RenterBus;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.helpers.Logger;
import com.dorsavik.models.Logout;
import com.dorsavik.social.ConfigProvider;
import com.dorsavik.social.callers.facebook.FacebookCallerListener;
import com.dorsavik.social.twitter.DialogError;
import com.dorsavik.social.twitter.Twitter;
import com.dorsavik.social.twitter.TwitterError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import twitter4j.User;

public class AuthorizationService {

	private static final Logger logger = Logger
			.getLogger(AuthorizationService.class);

	/**
	 * Lazily created by get(); the single instance holds both listener lists and the in-progress
	 * flag.
	 */
	private static AuthorizationService service;
	/**
	 * Listeners told of start, external-service start and completion of every login, guarded by a
	 * synchronized list plus synchronized methods on this object. A callback passed to login is
	 * removed again when that login finishes; ones added only through subscribeLoginCallback stay
	 * until unsubscribed.
	 */
	private List<AuthorizationCallback> authorizationCallbacks;

	private List<LogoutCallback> logoutCallbacks;

	/**
	 * Set when Twitter returns the user and read by doLoginWithTwitterCredentials, which therefore
	 * runs only after it is set.
	 */
	private User twitterUser;

	/**
	 * Holds the auth token, its expiry and the current user; isAuthorized, getCurrentUser and
	 * logout all read from it.
	 */
	private final SessionService sessionService = SessionService.get();

	/**
	 * True from the start of any login until completion callbacks have been delivered; changed
	 * only through setAuthorizing.
	 */
	private boolean isAuthorizing;

	private AuthorizationService() {
		authorizationCallbacks = Collections
				.synchronizedList(new ArrayList<AuthorizationService.AuthorizationCallback>());
		logoutCallbacks = new ArrayList<AuthorizationService.LogoutCallback>();
	}

	/**
	 * Synchronized so concurrent first calls still end up sharing one instance.
	 */
	public static synchronized AuthorizationService get() {
		if (service == null) {
			service = new AuthorizationService();
		}
		return service;
	}

	public boolean isAuthorizing() {
		return isAuthorizing;
	}

	private void setAuthorizing(boolean isAuthorizing) {
		this.isAuthorizing = isAuthorizing;
		if (this.isAuthorizing) {
			Logger.debug(getClass(), "Authorization started!");
		} else {
			Logger.debug(getClass(), "Authorization finished!");
		}
	}

	// credentials management methods

	public boolean isAuthorized() {
		return sessionService.isAuthorized();
	}

	public com.dorsavik.api.models.User getCurrentUser() {
		return sessionService.getUser();
	}

	public void setCurrentUser(com.dorsavik.api.models.User user) {
		sessionService.setUser(user);
	}

	/**
	 * Reuses a valid Twitter session directly, otherwise opens the authorization dialog; dialog
	 * errors and cancel reach listeners as FAILURE_UNKNOWN or FAILURE_CANCELED through the
	 * main-thread notifier.
	 */
	public void loginWithTwitter(Activity context) {
		setAuthorizing(true);
		if (ConfigProvider.getInstance().getTwitterCaller().isSessionValid()) {
			requestTwitterUser();
		} else {
			ConfigProvider.getInstance().getTwitterCaller()
					.authorizeTW(context, new Twitter.DialogListener() {

						@Override
						public void onTwitterError(TwitterError e) {
							notifyCallbacksAuthorizationComplete(
									AuthorizationResultCode.FAILURE_UNKNOWN,
									null);
						}

						@Override
						public void onError(DialogError e) {
							notifyCallbacksAuthorizationComplete(
									AuthorizationResultCode.FAILURE_UNKNOWN,
									null);
						}

						@Override
						public void onComplete(Bundle values) {
							// A completed dialog continues exactly like the valid-session case.
							requestTwitterUser();
						}

						@Override
						public void onCancel() {
							notifyCallbacksAuthorizationComplete(
									AuthorizationResultCode.FAILURE_CANCELED,
									null);
						}
					});
		}
	}

	/**
	 * Announces onStartedExternalService on the main thread, then fetches the Twitter profile;
	 * because the announcement is posted, it may run after requestUser has already started. On
	 * success the user is kept in twitterUser and the backend login begins with its id.
	 */
	private void requestTwitterUser() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				notifyCallbacksExternalServiceStarted();
			}
		});
		ConfigProvider.getInstance().getTwitterCaller()
				.requestUser(new Twitter.UserRequestListener() {

					@Override
					public void onError(Exception e) {
						notifyCallbacksAuthorizationComplete(
								AuthorizationResultCode.FAILURE_UNKNOWN, null);
					}

					@Override
					public void onComplete(User user) {
						twitterUser = user;
						Logger.debug(getClass(), "Twitter user name: "
								+ twitterUser.getName());
						Logger.debug(getClass(), "Twitter user id: "
								+ twitterUser.getId());
						doLoginWithTwitterCredentials();
					}
				});
	}

	/**
	 * When Facebook is already authorized this goes straight to the backend login; otherwise it
	 * installs a listener and starts the Facebook login, continuing once authorization completes.
	 */
	public void loginWithFacebook(Activity context) {
		setAuthorizing(true);
		if (!ConfigProvider.getInstance().getFacebookCaller()
				.isAuthorized(context)) {
			// The listener is set before login(context) is called so the outcome is delivered to
			// it; the post callbacks are left empty because this flow only authorizes.
			ConfigProvider.getInstance().getFacebookCaller()
					.setListener(new FacebookCallerListener() {

						@Override
						public void onPostFailed(Activity context) {
						}

						@Override
						public void onPostComplete(Activity context) {
						}

						@Override
						public void onPostCanceled(Activity context) {
						}

						@Override
						public void onAuthorizationFailed(Activity context) {
							notifyCallbacksAuthorizationComplete(
									AuthorizationResultCode.FAILURE_UNKNOWN,
									null);
						}

						@Override
						public void onAuthorizationComplete(Activity context) {
							doLoginWithFacebookCredentials(context);
						}

						@Override
						public void onAuthorizationCanceled(Activity context) {
							notifyCallbacksAuthorizationComplete(
									AuthorizationResultCode.FAILURE_CANCELED,
									null);
						}
					});
			ConfigProvider.getInstance().getFacebookCaller().login(context);
		} else {
			doLoginWithFacebookCredentials(context);
		}
	}

	private void doLoginWithTwitterCredentials() {
		// Concatenating an empty string turns the numeric id into text, e.g. id 12345 becomes
		// "12345". Twitter credentials carry no email.
		final String twitterUserId = twitterUser.getId() + "";
		LoginCredentials credentials = LoginCredentials.create(null,
				AuthproviderType.TWITTER.getIdString(), null, twitterUserId);
		login(credentials);
	}

	private void doLoginWithFacebookCredentials(Activity context) {
		// Email and id are read from the Facebook caller for this activity after authorization, so
		// these credentials carry the Facebook email as well as the external id.
		final String facebookEmail = ConfigProvider.getInstance()
				.getFacebookCaller().getFacebookUserEmail(context);
		final String facebookUserId = ConfigProvider.getInstance()
				.getFacebookCaller().getFacebookUserId(context);
		LoginCredentials credentials = LoginCredentials.create(facebookEmail,
				AuthproviderType.FACEBOOK.getIdString(), null, facebookUserId);
		login(credentials);
	}

	public void login(final LoginCredentials credentials) {
		login(credentials, null);
	}

	/**
	 * Entry to the shared login chain. The callback may be null, in which case only listeners
	 * already subscribed hear the result.
	 */
	public void login(final LoginCredentials credentials,
			final AuthorizationService.AuthorizationCallback callback) {
		setAuthorizing(true);
		// Subscribing before notifyCallbacksAuthorizationStarted lets the caller's own callback
		// receive onStarted too.
		subscribeLoginCallback(callback);
		notifyCallbacksAuthorizationStarted();
		final LoginUserRequest loginRequest = new LoginUserRequest(credentials,
				new Callback<LoginResponse>() {

					@Override
					public void onSuccess(LoginResponse response) {
						logger.debug("Login successfull: " + response);
						// Token and expiry are saved as soon as the backend accepts the
						// credentials; a later failing step reports failure, but only the
						// missing-email case in requestUserSearhes clears the session.
						sessionService.setAuthtoken(response.getAuthtoken());
						sessionService
								.setTokenexpires(response.getTokenexpires());
						requestUserProfile(credentials, response, callback);
					}

					@Override
					public void onError(Exception e) {
						logger.error("Failed to login: " + e);
						notifyAndUnsubsribeAuthorizationCallbacks(
								AuthorizationResultCode.FAILURE_UNKNOWN, null,
								callback);
					}

					@Override
					public void onError(com.dorsavik.api.models.Error error) {
						logger.error("Failed to login: " + error);
						// Only this backend-error path forwards a message (error.errorMessage)
						// into AuthorizationResult; every other failure leaves it null.
						notifyAndUnsubsribeAuthorizationCallbacks(
								AuthorizationResultCode.FAILURE_UNKNOWN,
								error.errorMessage, null, callback);
					}
				});
		loginRequest.execute();
	}

	/**
	 * Loads the profile by the email in the login response. The response's isProfileRequireUpdate
	 * flag decides whether updateUserProfile runs before searches are fetched.
	 */
	private void requestUserProfile(final LoginCredentials credentials,
			final LoginResponse response,
			final AuthorizationService.AuthorizationCallback callback) {
		ProfileDetailsRequest req = new ProfileDetailsRequest(
				response.getEmail(), new Callback<com.dorsavik.api.models.User>() {
					@Override
					public void onSuccess(com.dorsavik.api.models.User user) {
						logger.debug("Loaded user profile details!");
						if (response.isProfileRequireUpdate()) {
							updateUserProfile(credentials, user, callback);
						} else {
							requestUserSearhes(credentials, user, callback);
						}
					}

					@Override
					public void onError(Exception e) {
						logger.error("Failed to get user profile details: "
								+ e);
						notifyAndUnsubsribeAuthorizationCallbacks(
								AuthorizationResultCode.FAILURE_UNKNOWN, null,
								callback);
					}

					@Override
					public void onError(com.dorsavik.api.models.Error error) {
						logger.error("Failed to get user profile details: "
								+ error);
						notifyAndUnsubsribeAuthorizationCallbacks(
								AuthorizationResultCode.FAILURE_UNKNOWN, null,
								callback);
					}
				});
		req.execute();
	}

	/**
	 * Writes the provider id and external profile id from the credentials into the loaded user,
	 * then sends a partial profile update; on success the same user object continues to the
	 * searches step.
	 */
	private void updateUserProfile(final LoginCredentials credentials,
			final com.dorsavik.api.models.User user,
			final AuthorizationService.AuthorizationCallback callback) {
		user.setAuthproviderid(credentials.getAuthprovideridIntValue());
		user.setDateofbirth(user.getDateofbirth());
		user.setExtprofileid(credentials.getExtprofileidIntValue());
		// True for every provider except W2W. Example: a Facebook login sends authproviderid,
		// email and extprofileid, while a W2W login sends only authproviderid and email.
		final boolean shouldIncludeExternalPrifileId = credentials
				.getAuthprovideridIntValue() != AuthproviderType.W2W
				.getId();
		// serialize only the provider id, the email and, for external providers, the external profile id
		ExclusionStrategy strategy = new ExclusionStrategy() {

			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				// Names compare case-insensitively, and shouldSkipClass below skips no class, so
				// exclusion is decided per field only.
				return !(f.getName()
						.equalsIgnoreCase("authproviderid")
						|| f.getName()
								.equalsIgnoreCase(
										"email")
						|| (shouldIncludeExternalPrifileId && f
								.getName().equalsIgnoreCase(
										"extprofileid")));
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		};
		new UpdateProfileRequest(new Callback<String>() {

			public void onSuccess(String response) {
				logger.debug("Updated user profile: " + response);
				requestUserSearhes(credentials, user, callback);
			}

			@Override
			public void onError(Exception e) {
				logger.error("Failed to update profile details: " + e);
				notifyAndUnsubsribeAuthorizationCallbacks(
						AuthorizationResultCode.FAILURE_UNKNOWN, null,
						callback);
			}

			@Override
			public void onError(com.dorsavik.api.models.Error error) {
				logger.error("Failed to update profile details: " + error);
				notifyAndUnsubsribeAuthorizationCallbacks(
						AuthorizationResultCode.FAILURE_UNKNOWN, null,
						callback);
			}
		}, user, strategy).execute();
	}

	/**
	 * Fetches saved searches and attaches them to the user; the chain continues from onAnyResponse
	 * rather than onSuccess.
	 */
	private void requestUserSearhes(final LoginCredentials credentials,
			final com.dorsavik.api.models.User user,
			final AuthorizationService.AuthorizationCallback callback) {
		final SearchesGetRequest searchesRequest = new SearchesGetRequest(
				new Callback<List<Search>>() {
					@Override
					public void onSuccess(List<Search> searches) {
						user.setSearches(searches);
						super.onSuccess(searches);
					}

					@Override
					public void onAnyResponse() {
						// A user without an email ends the login: the whole session, including the
						// token saved earlier, is cleared and failure reported. Otherwise the
						// provider id is parsed from the credentials string (a non-numeric value
						// throws NumberFormatException) and subscriptions are requested.
						if (user == null || user.getEmail() == null) {
							sessionService.clear();
							notifyAndUnsubsribeAuthorizationCallbacks(
									AuthorizationResultCode.FAILURE_UNKNOWN,
									null, callback);
						} else {
							user.setAuthproviderid(Integer
									.parseInt(credentials
											.getAuthproviderid()));
							requestSubscriptions(user, callback);
						}
					}
				}, user);
		searchesRequest.execute();
	}

	/**
	 * Last step: subscriptions are attached when they load, but either error still finishes the
	 * login as SUCCESS, just without subscriptions.
	 */
	private void requestSubscriptions(final com.dorsavik.api.models.User user,
			final AuthorizationService.AuthorizationCallback callback) {
		new GetSubscriptionsRequest(new Callback<Subscriptions>() {

			@Override
			public void onSuccess(Subscriptions subscriptions) {
				user.setSubscriptions(subscriptions);
				notifyAndUnsubscribe();

			}

			@Override
			public void onError(com.dorsavik.api.models.Error error) {
				notifyAndUnsubscribe();
			};
			@Override
			public void onError(Exception e) {
				notifyAndUnsubscribe();
			};
			// Order: the session user is stored, the user is posted on RenterBus, then listeners
			// get SUCCESS and the call-specific callback is unsubscribed.
			private void notifyAndUnsubscribe() {
				sessionService.setUser(user);
				RenterBus.get().post(user);
				notifyAndUnsubsribeAuthorizationCallbacks(
						AuthorizationResultCode.SUCCESS, user, callback);
			};
			
		}, user).execute();
	}

	/**
	 * On success the session is cleared, logout listeners get true and a Logout(true) event is
	 * posted; on either error listeners get false and the session is kept.
	 */
	private void logout(String email) {
		new LogoutUserRequest(email, new Callback<String>() {

			@Override
			public void onSuccess(String response) {
				sessionService.clear();
				notifyLogoutCallbacks(true);
				RenterBus.get().post(new Logout(true));
			}

			@Override
			public void onError(Exception e) {
				notifyLogoutCallbacks(false);
			}

			@Override
			public void onError(com.dorsavik.api.models.Error error) {
				notifyLogoutCallbacks(false);
			}
		}).execute();
	}

	/**
	 * Does nothing, and calls no logout listener, when there is no authorized session.
	 */
	public void logout() {
		if (sessionService.isAuthorized()) {
			logout(sessionService.getUser().getEmail());
		}
	}

	// callbacks method

	public synchronized void subscribeLoginCallback(
			AuthorizationService.AuthorizationCallback callback) {
		// Null and duplicates are ignored, so each callback is notified at most once per event.
		if (callback != null && !authorizationCallbacks.contains(callback)) {
			authorizationCallbacks.add(callback);
		}
	}

	public synchronized void unsubscribeLoginCallback(
			AuthorizationService.AuthorizationCallback callback) {
		if (callback != null && authorizationCallbacks.contains(callback)) {
			authorizationCallbacks.remove(callback);
		}
	}

	/**
	 * Holds this object's lock while calling listeners. An indexed loop is used instead of an
	 * iterator, so a listener that changes the list on this thread (the lock is reentrant) does
	 * not raise ConcurrentModificationException. The flag is cleared after all listeners ran, so
	 * isAuthorizing() still returns true inside onComplete.
	 */
	private synchronized void notifyCallbacksAuthorizationComplete(
			AuthorizationResult result, com.dorsavik.api.models.User user) {
		for (int i = 0; i < authorizationCallbacks.size(); i++) {
			authorizationCallbacks.get(i).onComplete(result, user);
		}
		setAuthorizing(false);
	}

	/**
	 * Used by the Twitter and Facebook paths: delivery is posted to the main thread and the result
	 * carries no message.
	 */
	private void notifyCallbacksAuthorizationComplete(
			final AuthorizationResultCode result,
			final com.dorsavik.api.models.User user) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				notifyCallbacksAuthorizationComplete(
						AuthorizationResult.create(result, null), user);
			}
		});
	}

	private synchronized void notifyCallbacksAuthorizationStarted() {
		for (AuthorizationCallback callback : authorizationCallbacks) {
			callback.onStarted();
		}
	}

	private synchronized void notifyCallbacksExternalServiceStarted() {
		for (AuthorizationCallback callback : authorizationCallbacks) {
			callback.onStartedExternalService();
		}
	}

	private void notifyAndUnsubsribeAuthorizationCallbacks(
			AuthorizationResultCode resultCode,
			com.dorsavik.api.models.User user,
			AuthorizationCallback callback) {
		notifyAndUnsubsribeAuthorizationCallbacks(resultCode, null, user,
				callback);
	}

	/**
	 * Notifies all listeners first, then removes only the callback passed to this login.
	 */
	private void notifyAndUnsubsribeAuthorizationCallbacks(
			AuthorizationResultCode resultCode, String message,
			com.dorsavik.api.models.User user,
			AuthorizationCallback callback) {
		notifyCallbacksAuthorizationComplete(
				AuthorizationResult.create(resultCode, message), user);
		unsubscribeLoginCallback(callback);
	}

	public static interface LogoutCallback {
		public void onComplete(boolean result);
	}

	public synchronized void subscribeLogoutCallback(LogoutCallback callback) {
		if (callback != null && !logoutCallbacks.contains(callback)) {
			logoutCallbacks.add(callback);
		}
	}

	public synchronized void unsubscribeLogoutCallback(LogoutCallback callback) {
		if (callback != null && logoutCallbacks.contains(callback)) {
			logoutCallbacks.remove(callback);
		}
	}

	private synchronized void notifyLogoutCallbacks(boolean result) {
		for (LogoutCallback c : logoutCallbacks) {
			c.onComplete(result);
		}
	}

	public static interface AuthorizationCallback {
		public void onComplete(AuthorizationResult result,
				com.dorsavik.api.models.User user);

		public void onStarted();

		public void onStartedExternalService();

	}

	/**
	 * Each code carries whether it counts as success; only SUCCESS is true.
	 */
	public static enum AuthorizationResultCode {
		SUCCESS(true),
		FAILURE_INVALID_ACCOUNT(false),
		FAILURE_INVALID_TOKEN(false),
		FAILURE_CANCELED(false),
		FAILURE_UNKNOWN(false);

		private boolean success;

		private AuthorizationResultCode(boolean success) {
			this.success = success;
		}

		public boolean isSuccess() {
			return success;
		}

		@Override
		public String toString() {
			// Prints only the success flag, e.g. FAILURE_CANCELED gives
			// AuthorizationResult[false], the same as every other failure code.
			return "AuthorizationResult[" + success + "]";
		}
	}

	/**
	 * The only factory is the private create, so results are built by this service alone and have
	 * no setters.
	 */
	public static class AuthorizationResult {

		private AuthorizationResultCode code;

		private String message;

		private AuthorizationResult() {
			super();
		}

		public AuthorizationResultCode getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		private static AuthorizationResult create(
				AuthorizationResultCode code, String message) {
			final AuthorizationResult o = new AuthorizationResult();
			o.code = code;
			o.message = message;
			return o;
		}

		public boolean isSuccess() {
			return code.isSuccess();
		}

		/**
		 * Lets listeners tell a user-cancelled external login from other failures, which all share
		 * isSuccess() false.
		 */
		public boolean isCanceled() {
			return code == AuthorizationResultCode.FAILURE_CANCELED;
		}

		@Override
		public String toString() {
			return "AuthorizationResult [code" + code + ", message: " + message;
		}

	}
}
