/*
 * Fetches the signed-in user's listings as a list of Ad objects. buildURL appends a limit of 100,
 * ad type 6 and the current user's person ID to the endpoint URL. parseResponse deserializes the
 * JSON array with Gson and reports any exception through onError.
 */
package com.dorsavik.api.requests.postlisting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;
import java.util.List;

public class GetAllListingsRequest extends AbstractGetRequest<List<Ad>> {

    public GetAllListingsRequest(WorkerCallback<List<Ad>> wc) {
        super(wc);
    }

    @Override
    protected void parseResponse(String jsonStringForm, int code) {
        try {
            Gson gson = new Gson();
            List<Ad> ads = gson.fromJson(jsonStringForm, new TypeToken<List<Ad>>() {}.getType());
            // The last element of the parsed array is dropped before the list is handed on; an
            // empty array makes remove(-1) throw, and a null parse result throws too, both
            // reported through onError.
            ads.remove(ads.size() - 1);
            onSuccess(ads);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        String limit = "&limit=100&adtypeid=6";
        // A signed-in user is required here, since getCurrentUser's result is dereferenced
        // directly.
        String personalIdStr = "&personid=" + authorizationService.getCurrentUser().getPersonid();
        String requestUrl = Api.getRequestUrlString(RequestType.PostListingGet) + limit + personalIdStr;
        Logger.debug(getClass(), requestUrl);
        return Api.getRequestUrl(requestUrl);
    }
}
