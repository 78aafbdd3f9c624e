/*
 * Sends an EmailModel, serialized to JSON by Gson as the post data, to the EmailToFriend endpoint
 * and reports the outcome through the callback.
 */
package com.dorsavik.api.requests.emailtofriend;

import com.google.gson.Gson;
import com.dorsavik.api.Api;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;

import java.net.URL;

public class SubmitEmailRequest extends AbstractGetRequest<String> {
	private final EmailModel emailModel;

	public SubmitEmailRequest(WorkerCallback<String> callback, EmailModel emailModel) {
		super(callback);
		this.emailModel = emailModel;
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		Logger.debug(getClass(), responseBody + " " + responseCode);
		// Only 201 counts as success; any other code turns the raw body into the error message.
		if (responseCode == 201) {
			onSuccess(responseBody);
		} else {
			onError(new com.dorsavik.api.models.Error(responseBody));
		}
	}

	@Override
	protected URL buildURL() {
		final URL url = Api.getRequestUrl(RequestType.EmailToFriend);

		// getPort returns -1 when the URL has no explicit port.
		Logger.debug(getClass(), url.toString() + " " + url.getPort());

		return url;
	}

    @Override
    protected String buildPostData() {
        return new Gson().toJson(emailModel);
    }
}//end class
