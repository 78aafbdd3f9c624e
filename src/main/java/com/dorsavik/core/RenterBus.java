/*
 * Provides one shared Otto event bus, created on first get() and reused after.
 */
package com.dorsavik.core;

import com.squareup.otto.Bus;

public final class RenterBus extends Bus {

	private RenterBus() {
	}

	private static RenterBus bus;

	public static RenterBus get() {
		if (bus == null) {
			bus = new RenterBus();
		}
		return bus;
	}

}
