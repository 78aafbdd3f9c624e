/*
 * Listing categories keyed by a lowercase name.
 */
package com.dorsavik.enums;

public enum Category {
	NEW_HOME("newhome"), NEW_CONDO("newcondo");

	private final String name;

	private Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static Category getByName(String title) {
		for (Category category : Category.values()) {
			// The lowercased title must equal the name exactly, so "NewHome" matches NEW_HOME;
			// title must not be null, and no match returns null.
			if (category.getName().equals(title.toLowerCase())) {
				return category;
			}
		}
		return null;
	}
}
