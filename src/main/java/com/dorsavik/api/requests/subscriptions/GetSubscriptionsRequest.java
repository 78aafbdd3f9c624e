/*
 * Fetches one user's subscriptions with a GET request. The URL comes from the Api lookup for
 * RequestType.SubscriptionsGet, and the user's email is the only query parameter. The JSON reply
 * is turned into a Subscriptions object by Gson and passed to onSuccess, and any exception while
 * parsing goes to onError instead.
 */
package com.dorsavik.api.requests.subscriptions;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.subscriptions.Subscriptions;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public class GetSubscriptionsRequest extends AbstractGetRequest<Subscriptions> {
    private final User user;

    public GetSubscriptionsRequest(WorkerCallback<Subscriptions> callback, User user) {
        super(callback);
        this.user = user;
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        try {
            Logger.debug(getClass(), json);
            // Gson returns null for an empty body, so onSuccess can receive null here.
            Subscriptions subscriptions = new Gson().fromJson(json, Subscriptions.class);
            onSuccess(subscriptions);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL url = null;
        URL requestUrl = Api.getRequestUrl(RequestType.SubscriptionsGet);
        String urlString = requestUrl.toString();
        Logger.debug(getClass(), requestUrl.toString());
        try {
            // Builds a new URL from the string form; if that throws, the stack trace is printed
            // and the method returns null.
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The email goes as a GET parameter, which the base request URL-encodes and joins to the URL.
     */
    @Override
    protected Map<String, String> buildGetParams() {
        return Collections.singletonMap("email", user.getEmail());
    }
}
