/*
 * Lazily created singleton that wraps each UserAction in a UserActionRequest and executes it.
 */
package com.dorsavik.core.services;

import com.dorsavik.api.models.user.UserAction;
import com.dorsavik.api.requests.user.UserActionRequest;
import com.dorsavik.core.mock.Callback;

public class UserActionTracker {
    private static UserActionTracker userActionTracker;

    public static synchronized UserActionTracker get() {
        if (userActionTracker == null) {
            userActionTracker = new UserActionTracker();
        }
        return userActionTracker;
    }

    private UserActionTracker() {
    }

    public void trackAction(UserAction userAction) {
        // Builds a new request with a fresh Callback on every call; nothing is returned, so the
        // caller never sees the outcome.
        new UserActionRequest(new Callback<>(), userAction)
                .execute();
    }
}
