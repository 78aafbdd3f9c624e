/*
 * Sends a listing's fields from a PostModel as a JSON body over HTTPS, adding the session's auth
 * token as a header when a session is active. buildPostData assembles the body, with helpers for
 * photos, beds, baths and the pet flag. Any failure while building is rethrown as
 * IllegalStateException. The reply is parsed with Gson into a PostResponse; if parsing fails, the
 * raw body becomes the Error passed to onError.
 */
package com.dorsavik.api.requests.postlisting;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.postlisting.PostResponse;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.models.postlisting.PostModel;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListingRequest extends AbstractGetRequest<PostResponse> {
    private final PostModel postModel;

    public PostListingRequest(WorkerCallback<PostResponse> wc, PostModel postModel) {
        super(wc);
        this.postModel = postModel;
    }

    @Override
    protected void parseResponse(String jsonStringForm, int code) {
        try {
            Logger.debug(getClass(), jsonStringForm);
            Gson gson = new Gson();
            // The status code is not consulted: any body Gson can read counts as success.
            PostResponse response = gson.fromJson(jsonStringForm, PostResponse.class);
            onSuccess(response);
        } catch (Exception e) {
            com.dorsavik.api.models.Error error = new com.dorsavik.api.models.Error(jsonStringForm);
            onError(error);
        }
    }

    @Override
    protected boolean isHttps() {
        return true;
    }

    @Override
    protected URL buildURL() {
        URL url = Api.getRequestUrl(RequestType.PostListingPOst);
        Logger.debug(getClass(), url.toString() + " " + url.getPort());
        return url;
    }

    @Override
    protected Map<String, String> buildHeaders() {
        // With no active session this returns null rather than an empty map.
        Map<String, String> headers = null;
        if (sessionService.isActive()) {
            headers = new HashMap<>();
            headers.put("authtoken", sessionService.getAuthtoken());
        }
        return headers;
    }

    @Override
    protected String buildPostData() {
        JSONObject params = new JSONObject();
        try {
            // adid is sent only when positive; otherwise the key is absent from the body.
            if (postModel.getAdid() > 0) {
                params.put("adid", postModel.getAdid());
            }
            params.put("firstname", postModel.getFirstname());
            params.put("lastname", postModel.getLastname());
            params.put("email", postModel.getEmail());
            // displayphone is sent only together with a non-empty phone.
            if (!TextUtils.isEmpty(postModel.getPhone())) {
                params.put("phone", postModel.getPhone());
                params.put("displayphone", postModel.isDisplayphone());
            }
            params.put("unitnumber", postModel.getUnitnumber());
            params.put("address", postModel.getAddress());
            params.put("city", postModel.getCity());
            params.put("province", postModel.getProvince());
            // Spaces are removed, so "A1B 2C3" is sent as "A1B2C3"; a null postal code throws and
            // ends as IllegalStateException.
            params.put("postalcode", postModel.getPostalcode().replaceAll(" ", ""));
            params.put("adtypeid", postModel.getAdtypeid());
            params.put("propertytypeid", postModel.getPropertyid());
            params.put("description", postModel.getDescription());
            appendPhotos(params);
            JSONArray syndicationchannels = new JSONArray();
            for (int channel : postModel.getSyndicationchannels()) {
                syndicationchannels.put(channel);
            }
            params.put("syndicationchannels", syndicationchannels);
            JSONArray priceincludes = new JSONArray();
            // Price-include IDs are sent as strings, so 3 becomes "3", while syndication channels
            // and ad features stay numbers.
            for (int id : postModel.getPriceIncludes()) {
                priceincludes.put(String.valueOf(id));
            }
            params.put("priceincludes", priceincludes);

            // Commercial properties get no beds or baths keys at all.
            if (postModel.getPropertyid() != HomeType.Commercial.getId()) {
                appendBeds(params);
                appendBaths(params);
            }
            params.put("price", postModel.getPrice());
            params.put("priceper", postModel.getPriceper());
            params.put("adtitle", postModel.getAdtitle());

            JSONArray adfeatures = new JSONArray();
            for (int adFeature : postModel.getAdfeatures()) {
                adfeatures.put(adFeature);
            }
            params.put("adfeatures", adfeatures);

            appendPetsFriendly(params);

            // A sqft of 0 or less leaves the key out, as a null date does for availabilitydate.
            if (postModel.getSqft() > 0) {
                params.put("sqft", postModel.getSqft());
            }
            final Date availablitydate = postModel.getAvailablitydate();
            if (availablitydate != null) {
                String ad = FormatHelper.DATE_FORMAT.format(availablitydate);
                params.put("availabilitydate", ad);
            }

        } catch (Exception e) {
            // Thrown on, so doWork reports the error once and no partial listing is sent.
            throw new IllegalStateException(e);
        }
        String postData = params.toString();
        Logger.debug(getClass(), postData);
        return postData;
    }

    private void appendPetsFriendly(JSONObject params) throws Exception {
        // A null pet status makes the switch throw NullPointerException, which buildPostData
        // rethrows as IllegalStateException.
        switch (postModel.isPetfriendly()) {
            case NO:
                params.put("petfriendly", false);
                break;
            case NOT_SPECIFIED:
                // org.json's put with a null value removes the key rather than storing JSON null,
                // so NOT_SPECIFIED leaves petfriendly out of the body.
                params.put("petfriendly", null);
                break;
            case YES:
                params.put("petfriendly", true);
                break;
        }
    }

    private void appendBeds(JSONObject params) throws Exception {
        // Counts of 1 or more are truncated to an int, so 2.5 is sent as 2; anything below 1,
        // including 0 or a negative value, is sent as 0.5.
        if (postModel.getBeds() >= 1) {
            int beds = (int) postModel.getBeds();
            params.put("beds", beds);
        } else {
            //handle fractional values
            params.put("beds", 0.5);
        }
    }

    private void appendBaths(JSONObject params) throws Exception {
        double baths = postModel.getBaths();
        // Baths are truncated toward zero, so 1.5 is sent as 1 and 0.5 as 0.
        params.put("baths", (int) baths);
    }

    private void appendPhotos(JSONObject params) throws JSONException {
        JSONArray photourls = new JSONArray();
        // A null photo array throws here, and buildPostData turns that into IllegalStateException.
        for (int i = 0; i < postModel.getPhotourls().length; i++) {
            photourls.put(postModel.getPhotourls()[i]);
        }
        params.put("photourls", photourls);
    }
}
