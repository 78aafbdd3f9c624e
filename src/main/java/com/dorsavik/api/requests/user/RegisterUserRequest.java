/*
 * Registers a new account, with a password or through an external provider given by provider type
 * and external profile id. RegisterCredentials.create combines the four constructor values. They
 * are serialised into the encrypted POST body for the RequestType.Register URL, leaving out any
 * field named latitude or longitude. The reply is parsed into a RegisterResponse, which gets the
 * HTTP code before its success flag is checked.
 */
package com.dorsavik.api.requests.user;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.user.request.RegisterCredentials;
import com.dorsavik.api.models.user.response.RegisterResponse;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class RegisterUserRequest extends AbstractUserRequest<RegisterResponse> {

    private User user;
    /**
     * Provider and external profile id are passed unchanged to RegisterCredentials.create together
     * with the user and password.
     */
    private AuthproviderType provider;
    private String extrernalProfileId;
    private String password;

    public RegisterUserRequest(User user, String password, AuthproviderType provider, String extrernalProfileId, WorkerCallback<RegisterResponse> callback) {
        super(callback);
        this.user = user;
        this.password = password;
        this.provider = provider;
        this.extrernalProfileId = extrernalProfileId;
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        Logger.debug(getClass(), "Received register response: " + json);
        try {
            RegisterResponse response = new Gson().fromJson(json, new TypeToken<RegisterResponse>() {
            }.getType());
            // If the body was empty, Gson returns null and this call throws. The catch then
            // reports an Error built from the raw JSON, the same as a failed registration.
            response.setResponceCode(responseCode);
            if (response.isSuccess()) {
                onSuccess(response);
            } else {
                // A failed registration reports the raw reply text, not the parsed response, so
                // the code set above does not reach the error path.
                onError(new com.dorsavik.api.models.Error(json));
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Exception on register request: " + e);
            onError(new com.dorsavik.api.models.Error(json));
        }
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.Register);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }

    @Override
    protected String buildPostSecuredBody() {
        // Location fields are not sent on registration
        Gson gson =  new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                // Matching goes by field name alone, ignoring case and declaring class. A field
                // named Latitude or LONGITUDE in any nested object is skipped as well.
                if (field.getName().equalsIgnoreCase("latitude") || field.getName().equalsIgnoreCase("longitude")) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                // No whole class is skipped, so every other field of every serialised type is
                // written.
                return false;
            }
        }).create();
        // The credentials object is created fresh on each call from the fields set in the
        // constructor.
        return gson.toJson(RegisterCredentials.create(user, password, provider, extrernalProfileId));
    }

}
