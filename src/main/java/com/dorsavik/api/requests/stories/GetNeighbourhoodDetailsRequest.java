/*
 * Loads the details of one neighbourhood. buildURL asks Api for that neighbourhood's details URL.
 * parseResponse decodes the body into NeighbourhoodDetails only for HTTP 200, and wraps the raw
 * body of any other status in an Error for onError.
 */
package com.dorsavik.api.requests.stories;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class GetNeighbourhoodDetailsRequest extends AbstractGetRequest<NeighbourhoodDetails> {

    private Neighbourhood neighbourhood;

    public GetNeighbourhoodDetailsRequest(WorkerCallback<NeighbourhoodDetails> callback, Neighbourhood neighbourhood) {
        super(callback);
        this.neighbourhood = neighbourhood;
    }

    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            Logger.debug(getClass(), response);
            // Only exactly 200 counts as success, so 201 or 204 also go to onError.
            if (responseCode == 200) {
                Gson gson = new GsonBuilder()
                        .create();

                NeighbourhoodDetails data = gson.fromJson(response, NeighbourhoodDetails.class);
                onSuccess(data);
            } else {
                onError(new com.dorsavik.api.models.Error(response));
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        String url = Api.getNeighbourhoodDetailsUrl(neighbourhood).toString();
        Logger.debug(getClass(), url);
        URL targetUrl = null;
        try {
            // The URL is rebuilt from its own text. If that fails, the stack trace is printed and
            // null is returned.
            targetUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return targetUrl;
    }


}
