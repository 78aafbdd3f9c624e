/*
 * Asks the backend to activate one listing, identified by an Ad's type ID and ID. It is sent
 * through the GET request base class, and any status other than 200 is reported as an error built
 * from the response body.
 */
package com.dorsavik.api.requests.postlisting;

import com.dorsavik.api.Api;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;
import java.util.Locale;

public class ActivateListingRequest extends AbstractGetRequest<Integer> {
    private final Ad ad;

    public ActivateListingRequest(Ad ad, WorkerCallback<Integer> wc) {
        super(wc);
        this.ad = ad;
    }

    @Override
    protected void parseResponse(String jsonStringForm, int code) {
        if(code == 200) {
            // On success the callback receives the status code itself, which can only be 200 here.
            onSuccess(code);
        } else {
            onError(new com.dorsavik.api.models.Error(jsonStringForm));
        }
    }

    @Override
    protected String buildPostData() {
        // The id joins type and ID with a hyphen, so type 6 and ID 1234 give the body
        // {"id":"6-1234"}.
        return String.format(Locale.US, "{\"id\":\"%s\"}", ad.getAdTypeID() + "-" + ad.getID());
    }

    @Override
    protected URL buildURL() {
        URL url = Api.getRequestUrl(RequestType.PostListingActivate);
        Logger.debug(getClass(), url.toString() + " " + url.getPort());
        return url;
    }
}
