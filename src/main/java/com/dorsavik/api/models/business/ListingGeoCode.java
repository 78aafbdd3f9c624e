/*
 * Holds a business listing's position as two doubles, exposed only through getters.
 */
package com.dorsavik.api.models.business;

/**
 * Position of a business listing.
 */
public class ListingGeoCode {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
