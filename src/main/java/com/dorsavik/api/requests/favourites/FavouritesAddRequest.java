/*
 * Adds a favourite through the FavouritesAdd endpoint: buildPostSecuredBody serializes the
 * Favourite with Gson as the request body, and parseResponse reads the new favouriteID from the
 * JSON reply into that same object before passing it to onSuccess.
 */
package com.dorsavik.api.requests.favourites;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.favourites.Favourite;
import com.dorsavik.api.requests.user.AbstractUserRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

import org.json.JSONObject;

public class FavouritesAddRequest extends AbstractUserRequest<Favourite> {
	private Favourite favourites;

	public FavouritesAddRequest(WorkerCallback<Favourite> callback, Favourite favourites) {
		super(callback);
		this.favourites = favourites;
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // getString throws when the key is missing or the body is not a JSON object, so such
            // replies go to onError; the caller's Favourite instance is modified in place.
            favourites.favouriteid = jsonObject.getString("favouriteID");
			onSuccess(favourites);
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected URL buildURL() {
		final URL result = Api.getRequestUrl(RequestType.FavouritesAdd);

		Logger.debug(getClass(), ">>> Favourites add url : " + result.toString());

		return result;
	}

	@Override
	protected String buildPostSecuredBody() {
		final String result = new Gson().toJson(favourites, Favourite.class);

		Logger.debug(getClass(), ">>> Favourites add params: " + result);

		return result;
	}

}//end class
