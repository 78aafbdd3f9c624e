package com.dorsavik.api.requests.user;

import android.text.TextUtils;

import com.google.c.b_2;
import com.google.c.f;
import com.google.c.g;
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
    private b_2 exclusionStrategy;

    public UpdateProfileRequest(WorkerCallback<String> callback, User user) {
       // With null, gsonBuilder gets only the initial a() call and no extra strategy.
       this(callback, user, null);
    }

    public UpdateProfileRequest(WorkerCallback<String> callback, User user, b_2 exclusionStrategy) {
        super(callback);
        this.user = user;
        this.exclusionStrategy = exclusionStrategy;
    }

    @Override
    protected String buildPostSecuredBody() {
        g gsonBuilder = new g().a();
        // The strategy must be added before b() is called, since the object b() returns is what
        // writes the body.
        if(exclusionStrategy != null) {
            gsonBuilder.a(exclusionStrategy);
        }
        f gson = gsonBuilder.b();
        String json = gson.b(user);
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
