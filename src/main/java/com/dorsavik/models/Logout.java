/*
 * Immutable record of whether a logout took place.
 */
package com.dorsavik.models;

public class Logout {
	private final boolean isLoggedOut;

	public Logout(boolean isLoggedOut) {
		this.isLoggedOut = isLoggedOut;
	}
}
