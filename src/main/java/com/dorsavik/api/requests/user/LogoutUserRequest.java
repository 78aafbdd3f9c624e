/*
 * Logs a user out by posting the LogoutCredentials built from the constructor's email, through the
 * encrypted body of AbstractUserRequest, to the RequestType.Logout URL. The reply text goes to
 * onSuccess without parsing.
 */
package com.dorsavik.api.requests.user;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.user.request.LogoutCredentials;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class LogoutUserRequest extends AbstractUserRequest<String> {

    private LogoutCredentials credentials;

    public LogoutUserRequest(String email, WorkerCallback<String> callback) {
        super(callback);
        credentials = LogoutCredentials.create(email);
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        Logger.debug(getClass(), "Received logout response: " + json);
        try {
            // Nothing else inside the try can throw, so only an exception raised by onSuccess
            // reaches onError.
            onSuccess(json);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.Logout);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }

    @Override
    protected String buildPostSecuredBody() {
        return new Gson().toJson(credentials);
    }

}
