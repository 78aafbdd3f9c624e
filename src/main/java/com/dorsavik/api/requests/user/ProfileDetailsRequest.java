/*
 * Fetches a user's profile. The UserDetailsCredentials for the email are serialised with Gson and
 * sent, encrypted, as the "p" query parameter to the RequestType.UserDetails URL. The reply is
 * parsed into a User and passed to onSuccess, and parse errors go to onError.
 */
package com.dorsavik.api.requests.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.user.request.UserDetailsCredentials;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class ProfileDetailsRequest extends AbstractUserRequest<User> {

    private UserDetailsCredentials credentials;

    public ProfileDetailsRequest(String email, WorkerCallback<User> callback) {
        super(callback);
        credentials = UserDetailsCredentials.create(email);
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        Logger.debug(getClass(), "Received user details: " + json);
        try {
            User user = new Gson().fromJson(json, new TypeToken<User>() {
            }.getType());
            // An empty body makes Gson return null, which is passed on as the user.
            onSuccess(user);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.UserDetails);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }

    @Override
    protected String buildGetSecuredBody() {
        // Overriding the GET hook instead of the POST one is what puts the credentials into the
        // query string.
        return new Gson().toJson(credentials);
    }

}
