/*
 * Login provider kinds with numeric ids 1 to 3, also available as decimal strings, e.g. "3" for
 * FACEBOOK.
 */
package com.dorsavik.enums;

public enum AuthproviderType {
	W2W(1), TWITTER(2), FACEBOOK(3);

	private final int id;

	private AuthproviderType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getIdString() {
		return "" + id;
	}
}
