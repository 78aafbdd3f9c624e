/*
 * Deletes a saved search by id with an HTTPS DELETE, running the whole exchange in its own doWork.
 * doWork builds the endpoint URL and appends the encrypted, URL-encoded id as the p parameter. It
 * then sends the request with the headers, reads the body and hands it to parseResponse. Any
 * exception along the way goes to onError.
 */
package com.dorsavik.api.requests.searches;

import com.dorsavik.api.Api;
import com.dorsavik.api.requests.abs.AbstractDeleteRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.network.communication.RemoteResponse;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.IOUtils;
import com.dorsavik.helpers.Logger;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SearchesRemoveRequest extends AbstractDeleteRequest<String> {

    /**
     * The id sits inside quotes, so it travels as a JSON string: id 42 gives
     * {"savedsearchid":"42"}.
     */
    private static final String DATA_FORM_FORMAT = "{\"savedsearchid\":\"%d\"}";

    private final int searchId;

    public SearchesRemoveRequest(WorkerCallback<String> callback, int searchId) {
        super(callback);
        this.searchId = searchId;
    }

    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            // Any body counts as success, whatever the response code.
            onSuccess(response);
        } catch (Exception e) {
            onError(e);
        }
    }

    private String buildGetParams() {
        String data = String.format(DATA_FORM_FORMAT, searchId);
        String p = null;
        if (data != null) {
            Logger.debug(getClass(), "Get data: " + data);
            // The JSON text is passed through encryptor, and the result becomes the value of the p
            // query parameter.
            p = encryptor.encrypt(data);
        }
        return p;
    }


    @Override
    public void doWork() {
        try {
            // The encrypted text is URL-encoded as UTF-8 so that characters such as '+', '/' or
            // '=' survive in the query string.
            String url = buildURL().toString() + "&p=" + URLEncoder.encode(buildGetParams(), "UTF-8");
            Map<String, String> map = buildHeaders();

            RemoteResponse remoteResponse = communicationService.executeHttpsDelete(url, map);
            String responseText = IOUtils.toString(remoteResponse.getInputStream());
            parseResponse(responseText, remoteResponse.getResponseCode());

        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL urlRequest = Api.getRequestUrl(RequestType.SearchesDelete);
        return urlRequest;
    }
}
