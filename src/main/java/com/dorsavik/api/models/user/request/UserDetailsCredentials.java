/*
 * Carries the email whose user details are requested; create() builds one holding it.
 */
package com.dorsavik.api.models.user.request;

public class UserDetailsCredentials {
	private String email;

	public static UserDetailsCredentials create(String email) {
		UserDetailsCredentials result = new UserDetailsCredentials();
		result.email = email;
		return result;
	}
}
