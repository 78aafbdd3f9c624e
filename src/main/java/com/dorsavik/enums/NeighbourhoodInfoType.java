/*
 * Neighbourhood info sections with numeric ids and display names.
 */
package com.dorsavik.enums;

public enum NeighbourhoodInfoType {
	/**
	 * Ids do not follow declaration order (the third constant has id 6), so lookups go through
	 * getById.
	 */
	VIBE(1, "The Vibe"), MEET_THE_NEIGHBOURS(2, "Meet the Neighbours"), DOLLARS_AND_SENSE(
			6, "Dollars & Sense"), PLANES(4, "Planes, Trains & Automobiles"), IN_THE_AREA(
			3, "In the Area"), THE_GOOD(5, "The Good, the Bad & the Rest");

	private int id;
	private String name;

	private NeighbourhoodInfoType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static NeighbourhoodInfoType getById(int id) {
		// Linear search; an unknown id such as 7 returns null.
		for (NeighbourhoodInfoType item : NeighbourhoodInfoType.values()) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

}
