package com.dorsavik.api.models.search;

import java.io.Serializable;

/**
 * An amenity of an ad, or an item of what the price includes.
 */
public class AdFeatures implements Serializable {
	private static final long serialVersionUID = 2903714596718354112L;
	private String Name;
	private int ID;

	public String getName() {
		return Name;
	}

	public int getID() {
		return ID;
	}
}
