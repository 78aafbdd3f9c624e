package com.dorsavik.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorsavik.social.callers.facebook.FacebookCaller;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

/**
 * Shares to Facebook from a screen: opens the Facebook session when needed and posts the share
 * info to the user's wall through the process-wide FacebookCaller.
 */
public class FacebookManager {

    public enum PendingAction {
        NONE,
        POST_PHOTO
    }

    private static final List<String> PERMISSIONS = Arrays.asList("public_profile", "user_friends");

    private final Activity activity;
    private final FacebookCaller caller = ConfigProvider.getInstance().getFacebookCaller();
    private ShareInfo shareInfo;
    private PendingAction pendingAction = PendingAction.NONE;

    public FacebookManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * True while a Facebook session is open, so a post can go out at once.
     */
    public boolean isCanPresentShareDialog() {
        Session session = Session.getActiveSession();
        return session != null && session.isOpened();
    }

    /**
     * Opens a session unless one is open; a pending action runs once it is.
     */
    public void ensureOpenSession() {
        if (!isCanPresentShareDialog()) {
            Session.openActiveSession(activity, true, PERMISSIONS, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if (session.isOpened()) {
                        handlePendingAction();
                    }
                }
            });
        }
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Runs the action now when a session is open, else once ensureOpenSession has opened one.
     */
    public void performPublish(PendingAction action) {
        pendingAction = action;
        if (isCanPresentShareDialog()) {
            handlePendingAction();
        }
    }

    private void handlePendingAction() {
        PendingAction action = pendingAction;
        pendingAction = PendingAction.NONE;
        if (action == PendingAction.POST_PHOTO && shareInfo != null) {
            Bundle params = new Bundle();
            params.putString("name", shareInfo.getLinkTitle());
            params.putString("link", shareInfo.getLink());
            params.putString("picture", shareInfo.getPictureUrl());
            params.putString("description", shareInfo.getDescription());
            caller.post(activity, params);
        }
    }

    /**
     * Sessions open in place (Session.openActiveSession calls back), so no result is awaited here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
