/*
 * Carries a sign-in navigation action and the favourite request to resume afterwards. The public
 * constructor always sets ADD_TO_FAVOURITES, while setAction can change it later.
 */
package com.dorsavik.models;

import com.dorsavik.mobile.android.ui.sections.authorization.SignInNavigationAction;

public class Login {

	private SignInNavigationAction action;
	private FavouriteRequestModel favouriteRequestModel;

	public SignInNavigationAction getAction() {
		return action;
	}

	public void setAction(SignInNavigationAction action) {
		this.action = action;
	}

	public FavouriteRequestModel getFavouriteRequestModel() {
		return this.favouriteRequestModel;
	}

	private Login(SignInNavigationAction action) {
		this.action = action;
	}

	public Login(FavouriteRequestModel favouriteRequestModel) {
		this(SignInNavigationAction.ADD_TO_FAVOURITES);
		this.favouriteRequestModel = favouriteRequestModel;
	}
}
