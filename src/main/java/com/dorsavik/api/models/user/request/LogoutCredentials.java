/*
 * Carries the email of the account to log out; create() fills it.
 */
package com.dorsavik.api.models.user.request;

public class LogoutCredentials {
	private String email;

	public static LogoutCredentials create(String email) {
		LogoutCredentials result = new LogoutCredentials();
		result.email = email;
		return result;
	}
}
