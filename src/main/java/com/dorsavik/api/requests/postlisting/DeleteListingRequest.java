/*
 * Deletes a listing with an HTTPS DELETE whose parameters travel encrypted in the query string.
 * buildGetParams turns the model's adid and adtypeid into JSON and encrypts it with the inherited
 * encryptor. doWork appends that result as the p query value, sends it with the built headers and
 * passes the reply text and status code to parseResponse. getBody wraps the same encrypted text as
 * {"p":"..."}.
 */
package com.dorsavik.api.requests.postlisting;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.postlisting.PostListingDeleteModel;
import com.dorsavik.api.requests.abs.AbstractDeleteRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.network.communication.RemoteResponse;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteListingRequest extends AbstractDeleteRequest<String> {
    private PostListingDeleteModel deleteModel;

    public DeleteListingRequest(WorkerCallback<String> wc, PostListingDeleteModel deleteModel) {
        super(wc);
        this.deleteModel = deleteModel;
    }

    @Override
    protected void parseResponse(String response, int code) {
        // Every reply is passed to onSuccess as raw text, whatever its status code; the callback
        // hears of errors only through exceptions caught in doWork.
        onSuccess(response);
    }

    @Override
    protected URL buildURL() {
        final String requestUrl = Api.getRequestUrlString(RequestType.PostListingDelete);
        Logger.debug(getClass(), requestUrl);
        return Api.getRequestUrl(requestUrl);
    }

    private String buildGetParams() {
        String jsonResult = null;
        try {
            final JSONObject queries = new JSONObject();
            queries.put("adid", deleteModel.adid);
            queries.put("adtypeid", deleteModel.adtypeid);
            jsonResult = queries.toString();
        } catch (JSONException e) {
            // If building the JSON fails, the whole model is serialized with Gson instead.
            final Gson gson = new Gson();
            jsonResult = gson.toJson(deleteModel);
            e.printStackTrace();
        }

        // The result is null only when jsonResult is null; otherwise it is the encrypted JSON
        // text.
        String encripted = null;
        if(jsonResult != null) {
            Logger.debug(getClass(), "Get data: " + jsonResult);
            encripted = encryptor.encrypt(jsonResult);
        }
        return encripted;
    }

    @Override
    protected String getBody() {
        String params = buildGetParams();
        if(params == null) return null;

        // Line breaks are stripped from the encrypted text, since a raw newline inside a JSON
        // string literal would make the body invalid.
        return String.format(Locale.US, "{\"p\":\"%s\"}", params.replaceAll("\n", ""));
    }

    @Override
    public void doWork() {
        try {
            // p is appended with & rather than ?, so the URL from Api must already hold a query
            // part; the encrypted text is URL-encoded as UTF-8 so reserved characters in it are
            // escaped.
            final String urlStr = buildURL().toString() + "&p=" + URLEncoder.encode(buildGetParams(), "UTF-8");
            final Map<String, String> headers = buildHeaders();
            final RemoteResponse remoteResponse = communicationService.executeHttpsDelete(urlStr, headers);
            InputStream inputStream = remoteResponse.getInputStream();
            parseResponse(toString(inputStream), remoteResponse.getResponseCode());
        } catch (Exception e) {
            // Any failure in building the URL or headers, in encryption, in the network call or in
            // reading the stream reaches the callback through onError.
            onError(e);
        }
    }
}
