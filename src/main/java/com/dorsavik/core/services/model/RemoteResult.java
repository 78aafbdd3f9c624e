/*
 * Mutable holder for a remote call's outcome: an API error, a thrown exception, or ad details.
 */
package com.dorsavik.core.services.model;

import com.dorsavik.api.models.Error;
import com.dorsavik.api.models.search.AdDetails;

public class RemoteResult {

	private Error error;
	private Exception exception;
	private AdDetails details;

	public boolean isSuccess() {
		// Success depends only on error and exception, so details may still be null on success.
		return error == null && exception == null;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public AdDetails getDetails() {
		return details;
	}

	public void setDetails(AdDetails details) {
		this.details = details;
	}

	@Override
	public String toString() {
		// Details are left out of the text.
		return "RemoteResult [error: " + error + ",exception: " + exception
				+ "]";
	}

}
