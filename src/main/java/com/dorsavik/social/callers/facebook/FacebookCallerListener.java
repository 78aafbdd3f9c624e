package com.dorsavik.social.callers.facebook;

import android.app.Activity;

/**
 * The listener interface for receiving events when the user is interacting with the Facebook
 * authorization or posting dialogs.
 *
 */
public interface FacebookCallerListener {

    /**
     * Signals the user has successfully authorized the application within the
     * context of the specified Activity.
     *
     * @param context The current Activity of the authorized user.
     */
    public void onAuthorizationComplete(Activity context);

    /**
     * Signals the user has canceled the authorization process within the
     * context of the specified Activity.
     *
     * @param context The current Activity of the user who canceled authorization.
     */
    public void onAuthorizationCanceled(Activity context);

    /**
     * Signals the user encountered an error in their authorization attempt.
     *
     * @param context The current Activity of the user when they encountered the error.
     */
    public void onAuthorizationFailed(Activity context);

    /**
     * Signals the user has successfully completed posting a new status with
     * the context of the specified Activity.
     *
     * @param context The current Activity of the user when they posted the status.
     */
    public void onPostComplete(Activity context);

    /**
     * Signals the user canceled the process of posting new status content
     * within the context of the current Activity.
     *
     * @param context The current Activity of the user when they canceled posting.
     */
    public void onPostCanceled(Activity context);

    /**
     * Signals the user encountered an error while trying to post new status content
     * within the context of the current Activity.
     *
     * @param context The current Activity of the user when they encountered the post failure.
     */
    public void onPostFailed(Activity context);

}
