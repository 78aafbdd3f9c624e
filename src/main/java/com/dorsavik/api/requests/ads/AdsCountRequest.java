/*
 * Requests the ad count for the current search, taking the URL from the shared RequestBuilder for
 * RequestType.AdsCount and handing the response body to the callback as a raw string, unparsed.
 */
package com.dorsavik.api.requests.ads;

import com.dorsavik.api.builder.RequestBuilder;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class AdsCountRequest extends AbstractGetRequest<String> {

	private RequestBuilder requestBuilder;

	public AdsCountRequest(WorkerCallback<String> callback, RequestBuilder builder) {
		super(callback);
		this.requestBuilder = builder;
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		try {
			String result = responseBody;
			onSuccess(result);
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected URL buildURL() {
		// getURL is called twice here, once for the log and once for the return value.
		Logger.debug(getClass(), requestBuilder.getURL(RequestType.AdsCount).toString());

		return requestBuilder.getURL(RequestType.AdsCount);
	}
}//end class
