/*
 * Names each kind of server request and records whether it must be sent over HTTPS, which callers
 * read through isHttpsRequired.
 */
package com.dorsavik.enums;

public enum RequestType {
	
	Ads(false),
	AdsCount(false),
	Login(true),
	Register(true),
	UserDetails(true),
	Profile(true),
	Logout(true),
	PasswordRecover(true),
	Contact(false),
	FavouritesAdd(true),
	FavouritesRemove(true),
	FavouritesGet(true),
	PostListingDelete(true),
	PostListingGet(false),
	PostListingPOst(true),
	PostListingActivate(false),
	SubscriptionsGet(false),
	NeightbourhoodsGet(false),
	NeightbourhoodsNearbyListingsGet(false),
	NeightbourhoodDetailsGet(false),
	ProvincesGet(false),
	StoriesGet(false),
	SettingsGet(false),
	SubscriptionsPut(false),
	SearchesPost(true),
	SearchesDelete(true),
	EmailToFriend(false),
	SearchesGet(false),
	UserAction(true);
	
	/**
	 * Package-private and defaulted to false, but every constant passes an explicit value that the
	 * constructor overwrites.
	 */
	boolean isHttpsRequired = false;
	
	private RequestType(boolean isHttpsRequired) {
		this.isHttpsRequired = isHttpsRequired;
	}
	
	public boolean isHttpsRequired() {
		return isHttpsRequired;
	}
}
