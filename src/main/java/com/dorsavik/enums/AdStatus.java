/*
 * Ad states, each carrying a numeric status id (Active 1, Expired 9).
 */
package com.dorsavik.enums;

public enum AdStatus {
	Active(1), Expired(9);

	private final int statusId;

	private AdStatus(int statusId) {
		this.statusId = statusId;
	}

	public int getStatusId() {
		return statusId;
	}
}
