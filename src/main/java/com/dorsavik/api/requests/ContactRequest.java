/*
 * Sends a ContactModel as JSON to the Contact endpoint and passes the raw response body to the
 * callback. The body is never null, so AbstractGetRequest always takes its POST branch here, and
 * it uses plain HTTP.
 */
package com.dorsavik.api.requests;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.ContactModel;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public final class ContactRequest extends AbstractGetRequest<String> {

	private ContactModel contactModel;
	
	public ContactRequest( WorkerCallback<String> callback, ContactModel contactModel ) {
		super( callback );
		this.contactModel = contactModel;
	}

	@Override
	protected final String buildPostData() {
		return new Gson().toJson(contactModel);
	}

	@Override
	protected URL buildURL() {
		return Api.getRequestUrl( RequestType.Contact );
	}

	@Override
	protected void parseResponse(String json, int responseCode) {
		Logger.debug(getClass(), json);
		// The response code is ignored, so any reply that can be read is reported as success.
		onSuccess(json);
	}
}
