/*
 * Deletes a favourite by id with a DELETE request and hands the raw response body to the callback
 * as the result, without parsing it.
 */
package com.dorsavik.api.requests.favourites;

import com.dorsavik.api.Api;
import com.dorsavik.api.requests.abs.AbstractDeleteRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class FavouritesRemoveRequest extends AbstractDeleteRequest<String> {

	private String favouriteId;

	public FavouritesRemoveRequest(WorkerCallback<String> callback, String favouriteId) {
		super(callback);

		this.favouriteId = favouriteId;
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		try {
			String  result = responseBody;
			onSuccess(result);
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected URL buildURL() {
		// The FavouritesRemove URL string is a String.format template, filled with favouriteId
		// before it is turned into a URL.
		final String urlString = String.format(Api.getRequestUrlString(RequestType.FavouritesRemove), favouriteId);

		Logger.debug(getClass(), ">>> Favourites view url : " + urlString);

		return Api.getRequestUrl(urlString);
	}
}//end class
