/*
 * Sends a Subscriptions model to the URL for RequestType.SubscriptionsPut, with the body being the
 * Gson serialisation of the model given to the constructor. The response text goes to onSuccess as
 * it is, without parsing.
 */
package com.dorsavik.api.requests.subscriptions;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.subscriptions.Subscriptions;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class PostSubscriptionsRequest extends AbstractGetRequest<String> {
    private Subscriptions requestModel;

    public PostSubscriptionsRequest(WorkerCallback<String> callback, Subscriptions requestModel) {
        super(callback);
        this.requestModel = requestModel;
    }

    @Override
    protected void parseResponse(String json, int responseCode) {
        Logger.debug(getClass(), json);
        // There is no error path here: every response, whatever its code, is reported as success.
        onSuccess(json);
    }

    @Override
    protected URL buildURL() {
        URL requestUrl = Api.getRequestUrl(RequestType.SubscriptionsPut);
        Logger.debug(getClass(), requestUrl.toString());
        return requestUrl;
    }

    @Override
    protected String buildPostData() {
        String data = new Gson().toJson(requestModel);
        Logger.debug(getClass(), data);
        return data;
    }
}
