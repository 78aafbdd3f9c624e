package com.dorsavik.api.requests.subscriptions;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.subscriptions.Subscriptions;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the subscriptions of one user, identified by the email added to the request URL.
 */
public class GetSubscriptionsRequest extends AbstractGetRequest<Subscriptions> {
    private final User user;

    public GetSubscriptionsRequest(WorkerCallback<Subscriptions> callback, User user) {
        super(callback);
        this.user = user;
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        // Any exception while turning the body into Subscriptions goes to onError instead of
        // propagating.
        try {
            Logger.debug(getClass(), json);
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
        // The email is joined with "&", so the base URL is expected to already carry a query
        // string.
        String urlString = requestUrl.toString() + "&email=" + encode(user.getEmail());
        Logger.debug(getClass(), requestUrl.toString());
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
