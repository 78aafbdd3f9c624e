/*
 * Result of a favourites fetch: a response type, the favourites list returned by get(), and an
 * optional message. The list constructor marks SUCCESS, while the type-only constructor leaves the
 * list null.
 */
package com.dorsavik.models;

import com.dorsavik.api.models.favourites.Favourite;
import com.dorsavik.core.mock.Wrapper;
import com.dorsavik.enums.FavouritesResponseType;

import java.util.List;

public class Favourites implements Wrapper<List<Favourite>> {
	private final List<Favourite> favourites;
	private final FavouritesResponseType responseType;
	private String message;

	public Favourites(FavouritesResponseType responseType, List<Favourite> favourites) {
		this.responseType = responseType;
		this.favourites = favourites;
	}

	public Favourites(FavouritesResponseType responseType) {
		this(responseType, null);
	}

	public Favourites(List<Favourite> favourites) {
		this(FavouritesResponseType.SUCCESS, favourites);
	}

	/**
	 * With no arguments the result is FAIL with a null list, so callers must check the type before
	 * using get().
	 */
	public Favourites() {
		this(FavouritesResponseType.FAIL);
	}

	@Override
	public List<Favourite> get() {
		return favourites;
	}

	public FavouritesResponseType getResponseType() {
		return responseType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
