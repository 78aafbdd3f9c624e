package com.dorsavik.api.requests.user;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.User;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

/**
 * Posts the whole user as the encrypted body; an exclusionStrategy passed to the second
 * constructor is applied when the body is built.
 */
public class UpdateProfileRequest extends AbstractUserRequest<String> {
    private User user;
    private ExclusionStrategy exclusionStrategy;

    public UpdateProfileRequest(WorkerCallback<String> callback, User user) {
       // With null, gsonBuilder gets only the initial excludeFieldsWithoutExposeAnnotation() call and no
       // extra strategy.
       this(callback, user, null);
    }

    public UpdateProfileRequest(WorkerCallback<String> callback, User user, ExclusionStrategy exclusionStrategy) {
        super(callback);
        this.user = user;
        this.exclusionStrategy = exclusionStrategy;
    }

    @Override
    protected String buildPostSecuredBody() {
        GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        // The strategy must be added before create() is called, since the object create() returns is
        // what writes the body.
        if(exclusionStrategy != null) {
            gsonBuilder.setExclusionStrategies(exclusionStrategy);
        }
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(user);
        Logger.debug(getClass(), json);
        return json;
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        try {
            // An empty response body means the update succeeded
            if(TextUtils.isEmpty(json)) {
                onSuccess(json);
            } else {
                // Any non-empty body counts as failure and is wrapped in an Error, whatever the
                // response code.
                onError(new com.dorsavik.api.models.Error(json));
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.Profile);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }
}
