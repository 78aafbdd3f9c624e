/*
 * Fetches one ad's details from a caller-supplied URL and parses the JSON body into AdDetails with
 * Gson, reporting the outcome through the inherited callback.
 */
package com.dorsavik.api.requests.ads;

import com.google.gson.Gson;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class AdDetailsRequest extends AbstractGetRequest<AdDetails> {

	private String url;

	public AdDetailsRequest(WorkerCallback<AdDetails> callback, String url) {
		super(callback);
		this.url = url;
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		final AdDetails result = new Gson().fromJson(responseBody, AdDetails.class);

		// Gson returns null for an empty body, so that case becomes an error instead of a null
		// success.
		if (result != null) {
			onSuccess(result);
		} else {
			onError(new com.dorsavik.api.models.Error("Server error"));
		}
	}

	@Override
	protected URL buildURL() {
		URL url = null;
		try {
			url = new URL(this.url);
		} catch (Exception e) {
			onError(e);
		}

		Logger.debug(getClass(), this.url);

		return url;
	}
}
