package com.dorsavik.enums;

/**
 * The direction of a favourites change.
 */
public enum FavouritesRequestType {
	ADD, REMOVE
}
