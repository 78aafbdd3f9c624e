/*
 * Fetches one user's saved searches as a GET request and delivers them as a list of Search objects
 * through the callback. buildURL adds the user's person id to the endpoint, and buildHeaders adds
 * the session token when a session is active. parseResponse decodes the JSON array and stamps
 * every Search with that same person id before calling onSuccess.
 */
package com.dorsavik.api.requests.searches;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchesGetRequest extends AbstractGetRequest<List<Search>> {

    private final User user;

    public SearchesGetRequest(final WorkerCallback<List<Search>> callback, final User user) {
        super(callback);
        this.user = user;
    }

    @Override
    protected void parseResponse(final String response, final int responseCode) {
        Logger.debug(getClass(), "searches result: " + response);
        try {
            List<Search> searches = new Gson().fromJson(response, new TypeToken<List<Search>>() {
            }.getType());

            // Each decoded search gets the requesting user's person id. If Gson yields null, this
            // loop throws and the catch reports it through onError.
            for (Search search : searches) {
                search.setPersonID(user.getPersonid());
            }

            onSuccess(searches);

        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected Map<String, String> buildHeaders() {
        // Stays null, not an empty map, when no session is active, so the auth token is only
        // included for an active session.
        Map<String, String> map = null;
        if (sessionService.isActive()) {
            map = new HashMap<String, String>();
            map.put("authtoken", sessionService.getAuthtoken());
        }

        return map;
    }

    @Override
    protected URL buildURL() {
        // The id is joined with '&' onto whatever query the endpoint URL already carries, so
        // person id 7 gives "...&personid=7".
        final String url = Api.getRequestUrl(RequestType.SearchesGet).toString() + "&personid=" + user.getPersonid();
        Logger.debug(getClass(), "searches url: " + url);
        return Api.getRequestUrl(url);
    }
}
