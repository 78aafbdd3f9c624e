/*
 * Holds a login reply: the auth token, its expiry date, the email and whether the profile needs
 * updating, plus a response code the caller sets afterwards.
 */
package com.dorsavik.api.models.user.response;

public class LoginResponse {
	private String authtoken;
	/**
	 * Expiry date, "dd/MM/yyyy".
	 */
	private String tokenexpires;
	private String email;
	private boolean profilerequireupdate;
	/**
	 * status code of response
	 */
	protected int responseCode;

	/**
	 * Success is judged only by a token being present.
	 */
	public boolean isSuccess() {
		return authtoken != null;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getAuthtoken() {
		return authtoken;
	}

	public String getTokenexpires() {
		return tokenexpires;
	}

	public String getEmail() {
		return email;
	}

	public boolean isProfileRequireUpdate() {
		return profilerequireupdate;
	}

	@Override
	public String toString() {
		// Prints only the token and its expiry, leaving out the email, the profile flag and the
		// response code.
		return "LoginResponse [authtoken: " + authtoken + ",tokenexpires: " + tokenexpires + "]";
	}
}
