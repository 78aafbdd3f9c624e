package com.dorsavik.api.requests.user;

import com.dorsavik.api.models.User;
import com.dorsavik.core.mock.WorkerCallback;

/*
 * Profile details request whose response is always reported as a UserNotExistsError;
 * a 404 response code means the user does not exist
 */
public class UserExistsRequest extends ProfileDetailsRequest {
    private final User user;

    public UserExistsRequest(String email, WorkerCallback<User> callback) {
        super(email, callback);
        user = User.create(email, false);
    }

    /**
     * Every outcome goes through onError; the caller uses isNotExist() to learn whether the email
     * is unknown.
     */
    @Override
    protected void parseResponse(String json, int responseCode) {
        onError(new UserNotExistsError(json, responseCode));
    }
}
