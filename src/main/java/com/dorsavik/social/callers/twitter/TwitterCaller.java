/*
 * Wraps one twitter4j client built with the app's consumer key and secret. Sign-in runs in three
 * steps: authorizeTW fetches a request token on a worker thread, showSignInDialog loads the
 * authorize page in a WebView and waits for the callback URL, and requestAccessToken trades the
 * verifier for an access token, stores it and reports back on the UI thread. A token saved earlier
 * is loaded into the client at construction, so postImage, requestUser and isPostAvailable act as
 * the signed-in user.
 */
package com.dorsavik.social.callers.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorsavik.helpers.Logger;
import com.dorsavik.main.BackendSettings;
import com.dorsavik.social.PostAvailabilityListener;
import com.dorsavik.social.twitter.DialogError;
import com.dorsavik.social.twitter.Twitter;
import com.dorsavik.social.twitter.TwitterError;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in (OAuth in a web dialog), the signed-in user, and photo tweets. The access token
 * is kept in the app's preferences, so the session survives restarts. The service root comes from
 * the setting twitter.base.url.
 */
public class TwitterCaller {
    private static final String PREFS_NAME = "twitter";
    /**
     * Both keys are needed: the constructor restores the token, and isSessionValid reports true,
     * only when the token and the secret are both present.
     */
    private static final String KEY_TOKEN = "twitter_access_token";
    private static final String KEY_SECRET = "twitter_access_secret";
    /**
     * Where Twitter sends the browser back after sign-in; the dialog catches it.
     */
    private static final String CALLBACK_URL = "renter-twitter://callback";
    /**
     * The quality given to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    private final SharedPreferences preferences;
    private final twitter4j.Twitter twitter;

    public TwitterCaller(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String base = BackendSettings.get("twitter.base.url");
        // Every endpoint is the base plus a fixed path, so the base must end with "/". With base
        // B, the REST and upload root is B + "1.1/" and the request-token URL is B +
        // "oauth/request_token".
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setOAuthConsumerKey(context.getString(R.string.twitter_consumer))
                .setOAuthConsumerSecret(context.getString(R.string.twitter_secret))
                .setRestBaseURL(base + "1.1/")
                .setUploadBaseURL(base + "1.1/")
                .setOAuthRequestTokenURL(base + "oauth/request_token")
                .setOAuthAuthorizationURL(base + "oauth/authorize")
                .setOAuthAuthenticationURL(base + "oauth/authenticate")
                .setOAuthAccessTokenURL(base + "oauth/access_token");
        // One client is built per TwitterCaller and reused by every call below, so its access
        // token is state that all of them share.
        twitter = new TwitterFactory(builder.build()).getInstance();
        String token = preferences.getString(KEY_TOKEN, null);
        String secret = preferences.getString(KEY_SECRET, null);
        // If only one of the pair is saved, the client is left without a token.
        if (token != null && secret != null) {
            twitter.setOAuthAccessToken(new AccessToken(token, secret));
        }
    }

    /**
     * Reads the preferences on each call rather than asking the client, so it turns true as soon
     * as requestAccessToken commits the pair.
     */
    public boolean isSessionValid() {
        return preferences.getString(KEY_TOKEN, null) != null && preferences.getString(KEY_SECRET, null) != null;
    }

    /**
     * Shows Twitter's sign-in page; the listener is called on the UI thread.
     */
    public void authorizeTW(final Activity activity, final Twitter.DialogListener listener) {
        // The token request is a network call, so it runs here; only the dialog, or the error, is
        // posted back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Passing CALLBACK_URL makes Twitter redirect there after consent, which the
                    // WebView client below intercepts.
                    final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSignInDialog(activity, requestToken, listener);
                        }
                    });
                } catch (final TwitterException e) {
                    Logger.error(TwitterCaller.class, "Request token failed", e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTwitterError(new TwitterError(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }

    private void showSignInDialog(final Activity activity, final RequestToken requestToken,
                                  final Twitter.DialogListener listener) {
        final Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every other URL, including the sign-in page and its links, loads normally in the
                // WebView.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                // Dismissing would report a cancel, so the listener is dropped first.
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                // A denied sign-in returns to the callback without oauth_verifier, and that is
                // reported as a cancel.
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                if (verifier == null) {
                    listener.onCancel();
                } else {
                    // This still runs on the UI thread; requestAccessToken moves the exchange to a
                    // worker thread.
                    requestAccessToken(activity, requestToken, verifier, listener);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // As in the callback branch, the cancel listener is removed first, so a load
                // failure reaches the listener only as onError.
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                listener.onError(new DialogError(description));
            }
        });
        dialog.setContentView(webView);
        // Closing the dialog with the back key cancels it, and that is reported as onCancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onCancel();
            }
        });
        dialog.show();
        // RequestToken.getAuthorizationURL() reads twitter4j's global settings, not this instance's.
        webView.loadUrl(BackendSettings.get("twitter.base.url") + "oauth/authorize?oauth_token=" + requestToken.getToken());
    }

    private void requestAccessToken(final Activity activity, final RequestToken requestToken, final String verifier,
                                    final Twitter.DialogListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A blocking exchange of the request token from authorizeTW and the verifier
                    // from the callback URL.
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    // commit writes synchronously, which is acceptable on this worker thread.
                    // Because the pair is saved before the listener hears of success,
                    // isSessionValid is already true when onComplete runs.
                    preferences.edit()
                            .putString(KEY_TOKEN, accessToken.getToken())
                            .putString(KEY_SECRET, accessToken.getTokenSecret())
                            .commit();
                    // The Bundle uses the same key names as the preferences.
                    final Bundle values = new Bundle();
                    values.putString(KEY_TOKEN, accessToken.getToken());
                    values.putString(KEY_SECRET, accessToken.getTokenSecret());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(values);
                        }
                    });
                } catch (final TwitterException e) {
                    Logger.error(TwitterCaller.class, "Access token failed", e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTwitterError(new TwitterError(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Looks up the signed-in user in the background.
     */
    public void requestUser(final Twitter.UserRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                twitter4j.User user;
                try {
                    // Blocks and uses the client's current token. Any exception, checked or not,
                    // is passed to onError, and both listener methods run on this worker thread,
                    // not the UI thread.
                    user = twitter.verifyCredentials();
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                // Called outside the try, so an exception thrown by the listener itself is not
                // reported as onError.
                listener.onComplete(user);
            }
        }.start();
    }

    /**
     * Tweets the message with the image as a JPEG; blocks, so it runs off the UI thread. Returns
     * the new tweet's id.
     */
    public String postImage(String message, Bitmap image) throws TwitterException {
        StatusUpdate update = new StatusUpdate(message);
        // Without an image the update is a text-only tweet.
        if (image != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The whole JPEG is held in memory as a byte array and uploaded under the name
            // photo.jpg.
            image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
            update.setMedia("photo.jpg", new ByteArrayInputStream(jpeg.toByteArray()));
        }
        Status status = twitter.updateStatus(update);
        // The numeric status id is returned as a string; isPostAvailable parses it back with
        // Long.parseLong.
        return String.valueOf(status.getId());
    }

    /**
     * Asks Twitter for the tweet with that id; blocks like postImage.
     */
    public void isPostAvailable(Activity activity, String post, PostAvailabilityListener listener) {
        boolean available;
        try {
            // A non-numeric id throws NumberFormatException, and showStatus throws for an unknown
            // or deleted tweet; both cases count as not available.
            available = twitter.showStatus(Long.parseLong(post)) != null;
        } catch (Exception e) {
            Logger.error(TwitterCaller.class, "Tweet " + post + " not found", e);
            available = false;
        }
        // The listener is called synchronously, on the caller's own thread.
        listener.onComplete(available);
    }

    /**
     * The sign-in runs in a dialog of the current screen, so no other screen reports back here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
