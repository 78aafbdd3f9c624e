/*
 * Runs a Twitter image share on a background thread, then reports the outcome through
 * TaskCompleteListener.onComplete. run() gets a TwitterCaller from ConfigProvider. If its session
 * is valid, postComplete stores the caller and asks the listener to show a preview. Otherwise
 * authorization is started on the activity's UI thread, and a successful result leads to
 * postComplete on a new thread. When the preview finishes, previewListener uploads the edited
 * message with the bitmap and checks whether the post is available. Every failure or cancel path
 * reports (false, "").
 */
package com.dorsavik.social.async;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.listeners.TwitterPreviewPhotoListener;
import com.dorsavik.social.ConfigProvider;
import com.dorsavik.social.PostAvailabilityListener;
import com.dorsavik.social.TaskCompleteListener;
import com.dorsavik.social.callers.twitter.TwitterCaller;
import com.dorsavik.social.twitter.DialogError;
import com.dorsavik.social.twitter.Twitter;
import com.dorsavik.social.twitter.TwitterError;

public class TwitterShareTask extends Thread
{
    private Activity context = null;
    private Bitmap imageFile = null;
    private String description = "";
    /**
     * Set only by postComplete, before the preview is requested, so previewListener reads a
     * non-null caller when the preview finishes.
     */
    private TwitterCaller caller;
    private ConfigProvider config = ConfigProvider.getInstance();
    private TaskCompleteListener listener = null;
    private String link;

    public TwitterShareTask(Activity context, String description, String link, Bitmap imageFile, final TaskCompleteListener listener)
    {
        this.context = context;
        this.description = description;
        this.imageFile = imageFile;
        this.listener = listener;
        this.link = link;
    }

    /**
     * The caller is stored before the preview is requested because previewListener posts through
     * this field; any exception while requesting the preview reports failure with an empty post.
     */
    private void postComplete(TwitterCaller caller)
    {
        try {
            this.caller = caller;
            listener.onShowPreviewDialog(description, link, imageFile, previewListener);
        } catch (Exception e) {
            listener.onComplete(false, "");
        }
    }

    private TwitterPreviewPhotoListener previewListener = new TwitterPreviewPhotoListener() {

        @Override
        public void onPreviewFinished(final String changedMessage)
        {
            // The upload and availability check run on their own thread, so onPreviewFinished
            // returns immediately.
            new Thread()
            {
                @Override
                public void run()
                {
                    try {
                        // The string returned here is passed both to the availability check and to
                        // the listener as the post.
                        final String post = caller.postImage(changedMessage, imageFile);
                        Logger.debug(getClass(), "post tweet result: " + post);

                        caller.isPostAvailable(context, post, new PostAvailabilityListener()
                        {
                            @Override
                            public void onComplete(boolean result)
                            {
                                Logger.debug(getClass(), "post: " + post + " available: " + result);
                                // The reported flag is the availability result, not just whether
                                // postImage returned.
                                listener.onComplete(result, post);
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from postImage or isPostAvailable ends here, and the
                        // listener gets (false, "").
                        listener.onComplete(false, "");
                        Logger.error(getClass(), e.getMessage(), e);
                    }
                }
            }.start();
        }
    };

    @Override
    public void run()
    {
        // A final local so the anonymous classes below can capture it; the field is set later by
        // postComplete.
        final TwitterCaller caller = config.getTwitterCaller();
        if (caller.isSessionValid()) {
            postComplete(caller);
        } else {
            context.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    caller.authorizeTW(context, new Twitter.DialogListener()
                    {
                        @Override
                        public void onComplete(Bundle values) {
                            // postComplete is moved off the authorization callback's thread onto a
                            // new one.
                            new Thread() {
                                @Override
                                public void run() {
                                    postComplete(caller);
                                }
                            }.start();
                        }

                        @Override
                        public void onTwitterError(TwitterError e) {
                            listener.onComplete(false, "");
                            Logger.error(TwitterShareTask.class, e.getMessage());
                        }

                        @Override
                        public void onError(DialogError e) {
                            listener.onComplete(false, "");
                            Logger.error(TwitterShareTask.class, e.getMessage());
                        }

                        @Override
                        public void onCancel() {
                            listener.onComplete(false, "");
                        }
                    });
                }
            });
        }
    }
}
