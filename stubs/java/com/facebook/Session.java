// Stand-in for the Facebook SDK's Session (sign-in). Logging in opens a session for the Facebook account
// written in stubs/social-accounts.properties (another file can be named by the system property
// "social.accounts"); with no account there, the login fails.
package com.facebook;

import android.app.Activity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Session {
    private static final String ACCOUNTS_FILE = System.getProperty("social.accounts", "stubs/social-accounts.properties");
    private static Session activeSession;

    private final Properties account;
    private final List<String> permissions;
    private SessionState state;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;
        private StatusCallback callback;

        /**
         * The activity is ignored here, whereas the SDK uses it to show the permission dialog.
         */
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private Session(Properties account, List<String> permissions, SessionState state) {
        this.account = account;
        this.permissions = new ArrayList<String>(permissions);
        this.state = state;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * The activity and allowLoginUI are ignored, and no login screen is shown, unlike the SDK; the
     * callback runs before this method returns.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
                                            StatusCallback callback) {
        Properties account = new Properties();
        try (InputStream in = new FileInputStream(ACCOUNTS_FILE)) {
            account.load(in);
        } catch (IOException e) {
            // no accounts file: nobody can log in
        }
        boolean known = account.getProperty("facebook.id") != null;
        activeSession = new Session(account, permissions, known ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED);
        callback.call(activeSession, activeSession.state,
                known ? null : new FacebookException("No Facebook account in " + ACCOUNTS_FILE));
        return activeSession;
    }

    String account(String key) {
        return account.getProperty(key);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return account("facebook.token");
    }

    public String getApplicationId() {
        return account("facebook.app_id");
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    /** The account holder grants what is asked. */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        // Permissions are added at once with no dialog, unlike the SDK, which asks the user first.
        if (isOpened()) {
            for (String permission : request.permissions) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        if (request.callback != null) {
            request.callback.call(this, state, null);
        }
    }

    public void close() {
        if (state.isOpened()) {
            state = SessionState.CLOSED;
        }
    }
}
