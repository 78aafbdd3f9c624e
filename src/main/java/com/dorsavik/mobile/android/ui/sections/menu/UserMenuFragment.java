/*
 * Shows the signed-in user's menu, which the main menu swaps into the menu frame. Clicks are
 * matched by view reference and either start an activity, go back through the activity's Back
 * handling, or start a logout. The logout result arrives through a cached callback subscribed in
 * onStart and unsubscribed in onDestroy. When it arrives, the menu refreshes and then steps back
 * once.
 */
package com.dorsavik.mobile.android.ui.sections.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.helpers.IntentsHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

public class UserMenuFragment extends BaseMenuFragment implements View.OnClickListener {

    private View buttonBack;
    private View buttonMyListings;
    private View buttonMySearches;
    private View buttonMyFavourites;
    private View buttonMyInfo;
    private View buttonLogOut;
    /**
     * Kept so that subscribe and unsubscribe are passed the same object.
     */
    private AuthorizationService.LogoutCallback logoutCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_user, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonBack = view.findViewById(R.id.back_button);
        buttonMyListings = view.findViewById(R.id.button_my_listings);
        buttonMySearches = view.findViewById(R.id.button_my_searches);
        buttonMyFavourites = view.findViewById(R.id.button_my_favourites);
        buttonMyInfo = view.findViewById(R.id.button_my_info);
        buttonLogOut = view.findViewById(R.id.button_logout);
        buttonBack.setOnClickListener(this);
        buttonMyListings.setOnClickListener(this);
        buttonMyFavourites.setOnClickListener(this);
        buttonMyInfo.setOnClickListener(this);
        buttonMySearches.setOnClickListener(this);
        buttonLogOut.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the configuration flag each time the menu becomes visible again.
        updateUI();
    }

    private void updateUI() {
        boolean postListingMenuItemEnabled = getConfiguration().getConfig().hasPostListingMenuItem();
        // My Listings reuses the post-listing flag, so it is hidden whenever posting listings is
        // turned off.
        buttonMyListings.setVisibility(postListingMenuItemEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == buttonBack) {
            // Leaves this menu through the host activity's normal Back handling instead of
            // replacing the fragment directly.
            getActivity().onBackPressed();
        } else if (v == buttonMySearches) {
            IntentsHelper.openMySearchesActivity(getActivity());
        } else if (v == buttonMyFavourites) {
            AnalyticsTracker.sendScreenName("My Favourites");
            IntentsHelper.openMyFavouritesActivity(getActivity());
        } else if (v == buttonMyInfo) {
            AnalyticsTracker.sendScreenName("My Profile");
            openMyProfileActivity();
        } else if (v == buttonMyListings) {
            AnalyticsTracker.sendScreenName("Manage My Listings");
            openMyListingsActivity();
        } else if (v == buttonLogOut) {
            // Nothing changes in the UI here; the logout callback refreshes the menu and steps
            // back once the logout completes.
            authorizationService.logout();
        }
    }


    @Override
    public void onDestroy() {
        // getLogoutCallback returns the cached instance, which matches the one subscribed in
        // onStart.
        authorizationService.unsubscribeLogoutCallback(getLogoutCallback());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        authorizationService.subscribeLogoutCallback(getLogoutCallback());
    }

    private AuthorizationService.LogoutCallback getLogoutCallback() {
        if (logoutCallback == null) {
            logoutCallback = new AuthorizationService.LogoutCallback() {
                @Override
                public void onComplete(boolean status) {
                    // Runs whether or not the logout succeeded, because status is not checked.
                    updateUI();
                    getActivity().onBackPressed();
                }
            };
        }
        return logoutCallback;
    }
}
