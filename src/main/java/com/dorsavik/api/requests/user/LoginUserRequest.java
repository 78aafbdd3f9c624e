/*
 * Logs a user in by serialising LoginCredentials with Gson into the body that AbstractUserRequest
 * encrypts and posts to the RequestType.Login URL. The reply is parsed as a LoginResponse. Only
 * when it reports success does it get the HTTP response code and go to onSuccess.
 */
package com.dorsavik.api.requests.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.user.request.LoginCredentials;
import com.dorsavik.api.models.user.response.LoginResponse;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class LoginUserRequest extends AbstractUserRequest<LoginResponse> {

    private LoginCredentials credentials;

    public LoginUserRequest(LoginCredentials credentials, WorkerCallback<LoginResponse> callback) {
        super(callback);
        this.credentials = credentials;
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        Logger.debug(getClass(), "Received login response: " + json);
        try {
            LoginResponse loginResponse = new Gson().fromJson(json, new TypeToken<LoginResponse>() {
            }.getType());
            if (loginResponse.isSuccess()) {
                loginResponse.setResponseCode(responseCode);
                onSuccess(loginResponse);
            } else {
                // A reply that parses but reports failure is wrapped, with its raw JSON, in the
                // models Error.
                onError(new com.dorsavik.api.models.Error(json));
            }
        } catch (Exception e) {
            // An empty body gives a null LoginResponse, so the isSuccess call throws and lands
            // here. Like malformed JSON, it is then logged and reported the same way as a failed
            // login.
            Logger.error(getClass(), "Exception on login request: " + e);
            onError(new com.dorsavik.api.models.Error(json));
        }
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.Login);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }

    @Override
    protected String buildPostSecuredBody() {
        return new Gson().toJson(credentials);
    }

}
