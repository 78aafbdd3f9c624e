/*
 * Starts password recovery for an email, reusing LogoutCredentials as the encrypted POST body sent
 * to the RequestType.PasswordRecover URL. Every reply that parses goes to onSuccess as a
 * PasswordRecoveryResponse carrying the HTTP code, whatever the reply says. Callers therefore
 * judge the outcome from that object.
 */
package com.dorsavik.api.requests.user;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.user.request.LogoutCredentials;
import com.dorsavik.api.models.user.response.PasswordRecoveryResponse;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class PasswordRecoverRequest extends AbstractUserRequest<PasswordRecoveryResponse> {

    private LogoutCredentials credentials;

    public PasswordRecoverRequest(String email, WorkerCallback<PasswordRecoveryResponse> callback) {
        super(callback);
        credentials = LogoutCredentials.create(email);
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        Logger.debug(getClass(), "Received password recover response: " + json);
        try {
            PasswordRecoveryResponse recoveryResponse = new Gson().fromJson(json, PasswordRecoveryResponse.class);
            if (recoveryResponse == null) {
                // An empty body makes Gson return null, so a default object stands in and still
                // gets the response code.
                recoveryResponse = new PasswordRecoveryResponse();
            }
            recoveryResponse.setResponseCode(responseCode);
            onSuccess(recoveryResponse);
        } catch (Exception e) {
            // Only malformed JSON, or an exception thrown from onSuccess, ends up here.
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.PasswordRecover);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }

    @Override
    protected String buildPostSecuredBody() {
        return new Gson().toJson(credentials);
    }

}
