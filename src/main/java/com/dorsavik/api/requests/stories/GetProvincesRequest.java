/*
 * Loads the list of provinces from the fixed provinces endpoint, with no parameters, and delivers
 * it decoded from JSON through the callback.
 */
package com.dorsavik.api.requests.stories;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.stories.Province;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GetProvincesRequest extends AbstractGetRequest<List<Province>> {

    public GetProvincesRequest(WorkerCallback<List<Province>> callback) {
        super(callback);
    }

    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            Logger.debug(getClass(), response);
            // The body is decoded whatever the response code. A decode failure goes to onError,
            // and a null result from an empty body is passed on as it is.
            List<Province> provinceList = new Gson().fromJson(response,
                    new TypeToken<List<Province>>() {
                    }.getType());
            onSuccess(provinceList);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    protected URL buildURL() {
        URL provincesUrl = Api.getRequestUrl(RequestType.ProvincesGet);
        String url = provincesUrl.toString();
        Logger.debug(getClass(), provincesUrl.toString());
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
