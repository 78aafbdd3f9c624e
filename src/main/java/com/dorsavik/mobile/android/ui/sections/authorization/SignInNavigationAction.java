/*
 * Next destinations after sign-in; SignInFragment switches on these values.
 */
package com.dorsavik.mobile.android.ui.sections.authorization;

public enum SignInNavigationAction {
    OPEN_PROFILE,
    UPDATE_MAP,
    POST_LISTING,
    ADD_TO_FAVOURITES,
    VIEW_MY_FAVOURITES,
    OPEN_MY_LISTINGS,
    SHOW_PREW_FRAGMENT,
    SAVE_SEARCHES
}
