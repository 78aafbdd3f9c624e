/*
 * Fetches stories for the estate vertical taken from the target configuration and delivers them as
 * one StoriesResponse. buildURL appends that vertical to the stories endpoint. parseResponse
 * decodes the body only for a 2xx status; any other status, or a decode failure, goes to onError.
 */
package com.dorsavik.api.requests.stories;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.stories.StoriesResponse;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class GetStoriesRequest extends AbstractGetRequest<StoriesResponse> {

    /**
     * Read once from the configuration when the request object is created, not when it is sent.
     */
    private final int estateVertical = Api.getTarget().getConfiguration().getConstants().getEstateVertical();

    public GetStoriesRequest(WorkerCallback<StoriesResponse> callback) {
        super(callback);
    }

    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            Logger.debug(getClass(), response);
            Gson gson = new GsonBuilder()
                    .create();

            // Only a successful status is parsed and passed to onSuccess; others go to onError.
            if (responseCode < 200 || responseCode >= 300) {
                // Thrown so the catch below passes it to onError; a 404 gives "Stories request
                // failed with status 404".
                throw new Exception("Stories request failed with status " + responseCode);
            }
            StoriesResponse storiesResponse = gson.fromJson(response, StoriesResponse.class);

            onSuccess(storiesResponse);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        String url = Api.getRequestUrl(RequestType.StoriesGet).toString();
        // The vertical is joined with '&' onto the endpoint's existing query, so vertical 3 gives
        // "...&vertical=3".
        url += "&vertical=" + estateVertical;
        Logger.debug(getClass(), url);
        URL targetUrl = null;
        try {
            // On a malformed string, the stack trace is printed and null is returned.
            targetUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return targetUrl;
    }


}
