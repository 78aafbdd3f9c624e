/*
 * Geocodes a free-text address through the service configured under "geocoding.base.url". buildURL
 * URL-encodes the address as UTF-8, fills it and the API key into the query template, optionally
 * appends a country:CA component filter, and logs the URL with the key masked. doWork replaces the
 * inherited flow with a direct HttpURLConnection read, and parseResponse maps the JSON into a
 * location Response with Gson.
 */
package com.dorsavik.api.requests.location;

import com.google.gson.Gson;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.BackendSettings;
import com.dorsavik.models.location.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class AddressToLocationRequest extends AbstractGetRequest<Response> {

    private static final String MAPS_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";

    private String TEMPLATE = BackendSettings.get("geocoding.base.url") + "?address=%s&key=%s";

    private String CANADA_PREFIX = "&components=country:CA";

    private final String address;
    private final boolean inCanadaOnly;

    public AddressToLocationRequest(String address, WorkerCallback<Response> callback) {
        // Defaults to no country restriction.
        this(address, callback, false);
    }

    public AddressToLocationRequest(String address, WorkerCallback<Response> callback, boolean isCanadaOnly) {
        super(callback);
        this.address = address;
        this.inCanadaOnly = isCanadaOnly;
    }

    @Override
    public void doWork() {
        try {
            HttpURLConnection connection = (HttpURLConnection) buildURL().openConnection();

            // getInputStream throws IOException for HTTP error statuses, so only non-error replies
            // reach parseResponse.
            parseResponse(toString(connection.getInputStream()), connection.getResponseCode());
        } catch (IOException e) {
            onError(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void parseResponse(String responseBody, int responseCode) {
        try {
            Response result = new Gson().fromJson(responseBody, Response.class);
            onSuccess(result);

        } catch (Exception e) {
            onError(e);
            e.printStackTrace();
        }
    }

    @Override
    protected URL buildURL() {
        URL result = null;
        try {
            String template = inCanadaOnly ? TEMPLATE + CANADA_PREFIX : TEMPLATE;

            // Locale.US keeps formatting independent of the device locale; the address goes in the
            // first slot and the key in the second, e.g. "12 Main St" is encoded as "12+Main+St".
            String temp = String.format(Locale.US, template, URLEncoder.encode(address, "UTF-8"), MAPS_API_KEY);

            // Keep the API key out of the log
            Logger.debug(getClass(), temp.replace(MAPS_API_KEY, "***"));

            result = new URL(temp);
        } catch (Exception e) {
            onError(e);
            e.printStackTrace();
        }

        return result;
    }
}
