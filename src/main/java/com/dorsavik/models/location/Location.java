/*
 * A latitude and longitude pair stored as public double fields.
 */
package com.dorsavik.models.location;

public class Location {
	public double lat;
	public double lng;

	public Location() {

	}
}
