package com.dorsavik.social.twitter;

import android.os.Bundle;

/**
 * Listeners of the Twitter sign-in dialog and of the signed-in user's lookup.
 */
public class Twitter {

    public interface DialogListener {
        /**
         * Signed in; values hold the access token and its secret.
         */
        void onComplete(Bundle values);

        /**
         * Twitter refused a step of the sign-in.
         */
        void onTwitterError(TwitterError e);

        /**
         * The sign-in page could not be loaded.
         */
        void onError(DialogError e);

        void onCancel();
    }

    public interface UserRequestListener {
        void onComplete(twitter4j.User user);

        void onError(Exception e);
    }
}
