package com.dorsavik.core;

import com.c.a.b_2;

public final class RenterBus extends b_2 {

	private RenterBus() {
	}

	private static RenterBus bus;

	/**
	 * Lazily created single bus, shared through Container and FavouritesController.
	 */
	public static RenterBus get() {
		if (bus == null) {
			bus = new RenterBus();
		}
		return bus;
	}

}
