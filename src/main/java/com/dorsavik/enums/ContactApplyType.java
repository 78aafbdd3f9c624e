/*
 * The two contact actions on a listing, each paired with its analytics event name.
 */
package com.dorsavik.enums;

public enum ContactApplyType {
	CONTACT("Button-ListingContact"), APPLY("Button-ListingApplyNow");

	private final String analiticsEvent;

	private ContactApplyType(final String analiticsEvent) {
		this.analiticsEvent = analiticsEvent;
	}

	public String getAnaliticsEvent() {
		return analiticsEvent;
	}
}
