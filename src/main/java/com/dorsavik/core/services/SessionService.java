/*
 * Holds the signed-in session (auth token, its expiry string and the user) in one lazily created
 * singleton. Each value is cached in memory, and every setter also writes it to
 * PreferencesController so it survives restarts. Getters fall back to the stored value while the
 * cached field is null, and clear() wipes both layers.
 */
package com.dorsavik.core.services;

import com.dorsavik.api.models.User;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.helpers.FormatHelper;

import java.util.Date;

public class SessionService {

	private static SessionService service;

	private SessionService() {

	}

	public static synchronized SessionService get() {
		if (service == null) {
			service = new SessionService();
		}
		return service;
	}

	/**
	 * Set when the singleton is built, so PreferencesController.get() must already work at the
	 * first SessionService.get() call.
	 */
	private final PreferencesController preferences = PreferencesController
			.get();

	private String authtoken;
	private String tokenexpires;
	private User user;

	public String getAuthtoken() {
		if (authtoken == null) {
			authtoken = preferences.getAuthToken();
		}
		return authtoken;
	}

	public void setAuthtoken(String authtoken) {
		this.authtoken = authtoken;

		preferences.setAuthToken(authtoken);
	}

	public String getTokenexpires() {
		if (tokenexpires == null) {
			tokenexpires = preferences.getAuthTokenExpirationDate();
		}
		return tokenexpires;
	}

	public void setTokenexpires(String tokenexpires) {
		this.tokenexpires = tokenexpires;

		preferences.setAuthTokenExpirationDate(tokenexpires);
	}

	public User getUser() {
		// The stored user is loaded only while the token is unexpired.
		if (user == null && isActive()) {
			user = preferences.getCurrentUser();
		}
		return user;
	}

	public void setUser(User user) {
		this.user = user;

		preferences.setCurrentUser(user);
	}

	public Date getTokenExpirationDate() {
		return FormatHelper.getDateFromString(getTokenexpires());
	}

	public boolean isAuthorized() {
		return isActive() && getUser() != null;
	}

	public boolean isActive() {
		// Active when the expiry string parses to a date not earlier than now; a null parsed date
		// counts as inactive.
		return getTokenExpirationDate() != null
				&& !getTokenExpirationDate().before(new Date());
	}

	public void clear() {
		user = null;
		authtoken = null;
		tokenexpires = null;

		preferences.removeAuthToken();
		preferences.removeAuthTokenExpirationDate();
		preferences.removeCurrentUser();
	}
}
