/*
 * Reverse-geocodes a LatLng into a PostListingAddress. buildURL fills the coordinates into the
 * latlng query template, doWork opens a direct HttpURLConnection and reads the body, and
 * parseResponse parses it with Gson and keeps only the first result.
 */
package com.dorsavik.api.requests.location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.BackendSettings;
import com.dorsavik.models.location.Response;
import com.dorsavik.models.postlisting.PostListingAddress;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class LocationToAddressRequest extends AbstractGetRequest<PostListingAddress> {

	private String tamplate = BackendSettings.get("geocoding.base.url") + "?latlng=%f,%f&sensor=false";
	private final LatLng location;

	public LocationToAddressRequest(LatLng location, WorkerCallback<PostListingAddress> callback) {
		super(callback);
		this.location = location;
	}

	@Override
	public void doWork() {
		try {
			HttpURLConnection connection = (HttpURLConnection) buildURL().openConnection();

			// getInputStream throws on HTTP error statuses, so those go to onError instead of
			// parseResponse.
			parseResponse(toString(connection.getInputStream()), connection.getResponseCode());
		} catch (IOException e) {
			onError(e);
			e.printStackTrace();
		}
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		try {
			final Response result = new Gson().fromJson(responseBody, Response.class);
			// An empty results list or a null parse throws here and is reported through onError.
			onSuccess(new PostListingAddress(result.getResults().get(0)));

		} catch (Exception e) {
			onError(e);
			e.printStackTrace();
		}
	}

	@Override
	protected URL buildURL() {
		URL result = null;
		try {
			// Locale.US forces '.' as the decimal separator, and %f prints six decimals, e.g. 45.5
			// becomes 45.500000.
			final String temp = String.format(Locale.US, tamplate, location.latitude, location.longitude);

			Logger.debug(getClass(), temp);

			result = new URL(temp);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return result;
	}
}//end class
