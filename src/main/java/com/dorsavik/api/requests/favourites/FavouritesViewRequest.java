/*
 * Fetches the favourites list for an email address. The address is placed in a small JSON object
 * and sent as the secured GET body to the FavouritesGet URL. A 200 reply is parsed by Gson into a
 * list of Favourite; other replies are reported as errors.
 */
package com.dorsavik.api.requests.favourites;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.favourites.Favourite;
import com.dorsavik.api.requests.user.AbstractUserRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

public class FavouritesViewRequest extends AbstractUserRequest<List<Favourite>> {

	private String email;
	private static final String EMAIL_POST_FORM_FORMAT = "{\"email\":\"%s\"}";

	public FavouritesViewRequest(WorkerCallback<List<Favourite>> callback, String email) {
		super(callback);
		this.email = email;
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		try {
			// Only 200 is success. For other codes, or when a JsonSyntaxException is thrown, the raw body
			// becomes the error message. Any other exception is passed through as it is.
			if (responseCode == 200) {
				Type adsResponseType = new TypeToken<List<Favourite>>() {}.getType();

				// Gson returns null for an empty body, which then reaches onSuccess as a null
				// list.
				final List<Favourite> result = new Gson().fromJson(responseBody, adsResponseType);
				onSuccess(result);
			} else {
				onError(new com.dorsavik.api.models.Error(responseBody));
			}
		} catch (JsonSyntaxException ex) {
			onError(new com.dorsavik.api.models.Error(responseBody));
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected URL buildURL() {
		final URL result = Api.getRequestUrl(RequestType.FavouritesGet);

		return result;
	}

	@Override
	protected String buildGetSecuredBody() {
		return String.format(EMAIL_POST_FORM_FORMAT, email);
	}
}//end class
