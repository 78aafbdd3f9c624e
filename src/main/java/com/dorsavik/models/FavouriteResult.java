/*
 * Pairs an id with the favourites request type and the response type received. Only the id can
 * change after construction, and the no-argument constructor leaves both types null.
 */
package com.dorsavik.models;

import com.dorsavik.enums.FavouritesRequestType;
import com.dorsavik.enums.FavouritesResponseType;

public class FavouriteResult {
	private long id;
	private FavouritesRequestType requestType;
	private FavouritesResponseType responseType;

	public FavouriteResult() {
	}

	public FavouriteResult(long id, FavouritesRequestType requestType, FavouritesResponseType responseType) {
		this.id = id;
		this.requestType = requestType;
		this.responseType = responseType;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public FavouritesRequestType getRequestType() {
		return requestType;
	}

	public FavouritesResponseType getResponseType() {
		return responseType;
	}
}
