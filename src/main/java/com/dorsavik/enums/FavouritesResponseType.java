package com.dorsavik.enums;

/**
 * The outcome of a favourites request.
 */
public enum FavouritesResponseType {
	SUCCESS, FAIL
}
