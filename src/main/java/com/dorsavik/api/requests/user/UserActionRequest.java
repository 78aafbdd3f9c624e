/*
 * Reports a UserAction to the server. The action is serialised with Gson into the encrypted POST
 * body that AbstractUserRequest builds, and it is sent to the RequestType.UserAction URL with the
 * session token when the session is active. Whatever text comes back goes to onSuccess.
 */
package com.dorsavik.api.requests.user;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.user.UserAction;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class UserActionRequest extends AbstractUserRequest<String> {
    private final UserAction action;

    public UserActionRequest(WorkerCallback<String> callback, UserAction action) {
        super(callback);
        this.action = action;
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        // Neither the body nor the response code is checked, so no reply leads to onError here.
        onSuccess(json);
    }

    @Override
    protected String buildPostSecuredBody() {
        String json = new Gson().toJson(action);
        Logger.debug(getClass(), json);
        return json;
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.UserAction);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }
}
