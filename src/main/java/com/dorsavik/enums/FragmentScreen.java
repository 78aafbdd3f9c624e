/*
 * Maps each navigable screen to its BaseFragment subclass and builds a fresh fragment on demand
 * through reflection. Every constant uses the one-argument constructor, so title starts empty and
 * drawable 0 until setTitle or setDrawable assign them. Enum constants are single shared
 * instances, so those setters change the value every caller sees for the rest of the process.
 */
package com.dorsavik.enums;

import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.NeighbourhoodsFragment;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.NeighbourhoodDetailsFragment;
import com.dorsavik.mobile.android.ui.sections.article.stories.StoriesFragmnet;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInFragment;
import com.dorsavik.mobile.android.ui.sections.authorization.SignUpFragment;
import com.dorsavik.mobile.android.ui.sections.contactapply.ContactApplyFragment;
import com.dorsavik.mobile.android.ui.sections.details.AdDetailsFragment;
import com.dorsavik.mobile.android.ui.sections.emailtofriend.EmailToFriendFragment;
import com.dorsavik.mobile.android.ui.sections.favourites.MyFavouritesFragment;
import com.dorsavik.mobile.android.ui.sections.legal.LegalFragment;
import com.dorsavik.mobile.android.ui.sections.localinfo.LocalInfoFragment;
import com.dorsavik.mobile.android.ui.sections.menu.MainMenuFragment;
import com.dorsavik.mobile.android.ui.sections.menu.UserMenuFragment;
import com.dorsavik.mobile.android.ui.sections.mortgage.MortgageCalculatorFragment;
import com.dorsavik.mobile.android.ui.sections.mylistings.MyListingsFragment;
import com.dorsavik.mobile.android.ui.sections.mysearches.MySearchesFragment;
import com.dorsavik.mobile.android.ui.sections.privacy.WebViewFragment;
import com.dorsavik.mobile.android.ui.sections.profile.MyProfileFragment;
import com.dorsavik.models.IScreen;

public enum FragmentScreen implements IScreen {
	MAIN_MENU(MainMenuFragment.class), 
					 USER_MENU(UserMenuFragment.class), 
					 LEGAL_FRAGMENT(LegalFragment.class), 
					 MORTGAGE_CALCULATOR(MortgageCalculatorFragment.class), 
					 NEIGHBOURHOODS(NeighbourhoodsFragment.class), 
					 STORIES_FRAGMENT(StoriesFragmnet.class), 
					 WEBVIEW_FRAGMENT(WebViewFragment.class), 
					 AD_DETAILS(AdDetailsFragment.class), 
					 SIGN_IN(SignInFragment.class), 
					 SIGN_UP(SignUpFragment.class), 
					 MY_FAVOURITES(MyFavouritesFragment.class), 
					 LOCAL_INFO(LocalInfoFragment.class), 
					 MY_LISTINGS(MyListingsFragment.class), 
					 MY_SEARCHES(MySearchesFragment.class), 
					 MY_PROFILE(MyProfileFragment.class), 
					 CONTACT_APPLY(ContactApplyFragment.class), 
					 EMAIL_TO_FRIEND(EmailToFriendFragment.class), 
					 NEIGHBOURHOOD_DETAILS(NeighbourhoodDetailsFragment.class);

	/**
	 * Each class needs a public no-argument constructor for getInstance to succeed.
	 */
	private Class<? extends BaseFragment> clazz;

	private String title;
	private int drawable;

	FragmentScreen(Class<? extends BaseFragment> clazz) {
		this(clazz, "", 0);
	}

	FragmentScreen(Class<? extends BaseFragment> clazz, String title,
			int drawable) {
		this.title = title;
		this.drawable = drawable;
		this.clazz = clazz;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Mutates shared enum state; nothing here resets it between uses.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	@Override
	public Class<? extends BaseFragment> getCls() {
		return clazz;
	}

	@Override
	public BaseFragment getInstance() {
		BaseFragment res = null;
		try {
			// Class.newInstance calls the no-argument constructor. Any failure, such as a missing
			// or inaccessible constructor or an exception thrown inside it, is swallowed and null
			// is returned, so callers must check for null.
			res = getCls().newInstance();
		} catch (Exception exception) {
			res = null;
		}
		return res;
	}
}
