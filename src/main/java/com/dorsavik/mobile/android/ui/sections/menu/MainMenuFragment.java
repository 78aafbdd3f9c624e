/*
 * Drives the main menu: onViewCreated finds nine buttons and sends all their clicks to one
 * onClick, which identifies the clicked view by reference and then opens an activity, swaps the
 * menu frame to the user menu, or shows sign-in. updateUI shows or hides items from the app
 * configuration and the current sign-in state. It runs on every resume and again whenever a login
 * completes. The login callback is created once and cached, subscribed in onStart and unsubscribed
 * in onDestroy, so both calls pass the same instance.
 */
package com.dorsavik.mobile.android.ui.sections.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.api.models.User;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MainMenuFragment extends BaseMenuFragment implements View.OnClickListener {
    private View buttonNewSearch;
    private View buttonNeighbourhoods;
    private View buttonMyProfile;
    private View buttonLogIn;
    private View buttonMortageCalculator;
    private View buttonMatch;
    private View buttonLegal;
    private View buttonHelp;
    private View buttonPostListing;
    /**
     * Cached so that subscribe and unsubscribe receive the identical object; a fresh instance on
     * unsubscribe would leave the subscribed one registered.
     */
    private AuthorizationService.AuthorizationCallback authorizationCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each id must exist in fragment_menu_main; a missing one yields null and the matching
        // setOnClickListener call below throws.
        buttonHelp = view.findViewById(R.id.button_help);
        buttonLegal = view.findViewById(R.id.button_legal);
        buttonMatch = view.findViewById(R.id.button_match);
        buttonMortageCalculator = view.findViewById(R.id.button_mortgage_calculator);
        buttonMyProfile = view.findViewById(R.id.button_my_profile);
        buttonNeighbourhoods = view.findViewById(R.id.button_neighbourhoods);
        buttonNewSearch = view.findViewById(R.id.button_new_search);
        buttonPostListing = view.findViewById(R.id.button_post_listing);
        buttonLogIn = view.findViewById(R.id.button_login);
        // Every button shares this fragment as listener, so onClick must tell them apart by
        // comparing view references.
        buttonNewSearch.setOnClickListener(this);
        buttonNeighbourhoods.setOnClickListener(this);
        buttonMyProfile.setOnClickListener(this);
        buttonMortageCalculator.setOnClickListener(this);
        buttonMatch.setOnClickListener(this);
        buttonLegal.setOnClickListener(this);
        buttonHelp.setOnClickListener(this);
        buttonPostListing.setOnClickListener(this);
        buttonLogIn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up a login or logout that happened while another screen
        // covered the menu.
        updateUI();
    }

    private void updateUI() {
        // GONE, unlike INVISIBLE, removes an item from layout, so the remaining menu entries close
        // up with no gap.
        boolean postListingMenuItemEnabled = getConfiguration().getConfig().hasPostListingMenuItem();
        boolean mortageCalculatorMenuItemEnabled = getConfiguration().getConfig().hasMortageCalculatorMenuItem();
        boolean isLoggedIn = authorizationService.isAuthorized();
        buttonPostListing.setVisibility(postListingMenuItemEnabled ? View.VISIBLE : View.GONE);
        buttonMortageCalculator.setVisibility(mortageCalculatorMenuItemEnabled ? View.VISIBLE : View.GONE);
        // Profile and log-in are mutually exclusive: signed in shows only My Profile, signed out
        // shows only Log In.
        buttonMyProfile.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        buttonLogIn.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A view that matches none of the buttons falls through every branch and the click does
        // nothing.
        if (v == buttonHelp) {
            AnalyticsTracker.sendScreenName("Help");
            IntentsHelper.openHelpActivity(getActivity());
            getRenterActivity().toggle();
        } else if (v == buttonLegal) {
            IntentsHelper.openLegalActivity(getActivity());
        } else if (v == buttonMortageCalculator) {
            IntentsHelper.openMortgageCalculatorActivity(getActivity());
        } else if (v == buttonMyProfile) {
            // Stays inside the menu by replacing the menu frame's content with the user menu
            // rather than starting an activity.
            replaceIn(FragmentScreen.USER_MENU.getInstance(), R.id.menu_frame);
        } else if (v == buttonNeighbourhoods) {
            IntentsHelper.openNeighbourhoodsActivity(getActivity(), FragmentScreen.NEIGHBOURHOODS, null);
        } else if (v == buttonNewSearch) {
            // The flag is saved before the poll opens, and finish then ends this activity so that
            // Back from the poll does not return here.
            PreferencesController.saveShowPollModel(true);
            IntentsHelper.openPollActivity(getActivity(), false);
            getActivity().finish();
        } else if (v == buttonMatch) {
            AnalyticsTracker.sendScreenName("Lifestyle Match");
            IntentsHelper.openMatchActivity(getActivity(), 11);
        } else if (v == buttonPostListing) {
            openPostListingOrSignIn();
            getRenterActivity().toggle();
        } else if (v == buttonLogIn) {
            AnalyticsTracker.sendEvent("Button-Options-SignIn");
            // Sign-in is placed in the activity's content holder, not the menu frame, so it
            // replaces the main screen content.
            getBaseActivity().replaceIn(new SignInFragment(), getContentHolderId());
            getRenterActivity().toggle();
        }
    }


    @Override
    public void onDestroy() {
        // getAuthorizationCallback returns the cached instance, which is the one onStart
        // subscribed.
        authorizationService.unsubscribeLoginCallback(getAuthorizationCallback());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        authorizationService.subscribeLoginCallback(getAuthorizationCallback());
    }

    private AuthorizationService.AuthorizationCallback getAuthorizationCallback() {
        // Lazily built on first use by onStart or onDestroy, then reused for the fragment's
        // lifetime.
        if (authorizationCallback == null) {
            authorizationCallback = new AuthorizationService.AuthorizationCallback() {

                @Override
                public void onStarted() {

                }

                @Override
                public void onStartedExternalService() {

                }

                @Override
                public void onComplete(AuthorizationService.AuthorizationResult authorizationResult, User user) {
                    // Refreshes on every completion whatever the result, since authorizationResult
                    // and user are ignored and updateUI reads the state afresh.
                    updateUI();
                }
            };
        }
        return authorizationCallback;
    }
}
