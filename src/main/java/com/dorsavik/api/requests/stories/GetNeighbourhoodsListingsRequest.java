/*
 * Loads the Ad objects that Api's nearby-listings URL returns for a given neighbourhood. buildURL
 * rebuilds that URL from its text. parseResponse decodes the JSON array into a list and passes it
 * to onSuccess without checking the response code.
 */
package com.dorsavik.api.requests.stories;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GetNeighbourhoodsListingsRequest extends AbstractGetRequest<List<Ad>> {

    private Neighbourhood neighbourhood;

    public GetNeighbourhoodsListingsRequest(WorkerCallback<List<Ad>> callback, Neighbourhood neighbourhood) {
        super(callback);
        this.neighbourhood = neighbourhood;
    }

    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            Logger.debug(getClass(), response);
            // The body is decoded whatever the status. A decode failure goes to onError, and a
            // null result from an empty body is passed on as it is.
            List<Ad> adList = new Gson().fromJson(response,
                    new TypeToken<List<Ad>>() {
                    }.getType());
            onSuccess(adList);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL nearbyListingsUrl = Api.getNeighbourhoodNearbyListingsUrl(neighbourhood);
        String url = nearbyListingsUrl.toString();
        Logger.debug(getClass(), nearbyListingsUrl.toString());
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
