/*
 * Runs a GET for business data: the URL comes from the BusinessRequestBuilder passed in, and the
 * response text is parsed by Gson into a Business that goes to onSuccess.
 */
package com.dorsavik.api.business;

import com.google.gson.Gson;
import com.dorsavik.api.builder.BusinessRequestBuilder;
import com.dorsavik.api.models.business.Business;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;

import java.net.URL;

public class BusinessesRequest extends AbstractGetRequest<Business> {
    private BusinessRequestBuilder businessRequestBuilder;

    public BusinessesRequest(WorkerCallback<Business> workerCallback, BusinessRequestBuilder businessRequestBuilder) {
        super(workerCallback);
        this.businessRequestBuilder = businessRequestBuilder;
    }

    @Override
    protected void parseResponse(String jsonString, int responseCode) {
        // responseCode is not read, so any body that reaches this point is parsed as a Business
        // and reported as a success.
        Business product = new Gson().fromJson(jsonString, Business.class);
        onSuccess(product);
    }

    @Override
    protected URL buildURL() {
        return businessRequestBuilder.getURL();
    }

}
