/*
 * Holds a Location that LocationAddress.getPosition reads for coordinates.
 */
package com.dorsavik.models.location;

public class Geometry {
	public Location location;

	public Geometry() {

	}
}
