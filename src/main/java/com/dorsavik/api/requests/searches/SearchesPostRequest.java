/*
 * Saves one Search on the server and reports the raw response text through the callback. buildURL
 * and isHttps select the secure save endpoint, and buildHeaders adds the session token when a
 * session is active. buildPostData serialises the search to JSON. parseResponse reads the id the
 * server assigned and writes it back into the same Search object, so the caller's instance holds
 * that id after success.
 */
package com.dorsavik.api.requests.searches;

import com.dorsavik.api.Api;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchesPostRequest extends AbstractGetRequest<String> {

    private final Search search;

    public SearchesPostRequest(WorkerCallback<String> callback, Search search) {
        super(callback);
        this.search = search;
    }

    @Override
    protected boolean isHttps() {
        return true;
    }

    @Override
    protected URL buildURL() {
        URL url = Api.getRequestUrl(RequestType.SearchesPost);
        Logger.debug(getClass(), url.toString() + " " + url.getPort());
        return url;
    }

    @Override
    protected Map<String, String> buildHeaders() {
        // Stays null, not an empty map, when no session is active.
        Map<String, String> map = null;
        if (sessionService.isActive()) {
            map = new HashMap<String, String>();
            map.put("authtoken", sessionService.getAuthtoken());
        }

        return map;
    }

    @Override
    protected String buildPostData() {
        JSONObject json = new JSONObject();

        try {
            // The id is only sent when positive. A new search with id 0 is posted without it,
            // while one with id 12 sends "savedsearchid":12.
            if (search.getSavedSearchID() > 0)
                json.put("savedsearchid", search.getSavedSearchID());

            json.put("personid", search.getPersonID());
            json.put("savedsearchname", search.getSavedSearchName());
            json.put("searchapiurl", search.getSearchApiUrl());

        } catch (Exception e) {
            onError(e);
        }

        Logger.debug(getClass(), json.toString());
        return json.toString();
    }


    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            JSONObject json = new JSONObject(response);
            // The reply key is read as "savedSearchid". A missing key or a body that is not JSON
            // throws, and the catch then reports an Error built from the raw body.
            int id = json.getInt("savedSearchid");
            if (id > 0) {
                search.setSavedSearchID(id);
                onSuccess(response);
            } else {
                // An id of zero or less is reported as an Error built from the raw body.
                onError(new com.dorsavik.api.models.Error(response));
            }
        } catch (Exception e) {
            onError(new com.dorsavik.api.models.Error(response));
        }
    }
}
