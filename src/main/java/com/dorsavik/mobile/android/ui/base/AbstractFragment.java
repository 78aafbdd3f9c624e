package com.dorsavik.mobile.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorsavik.core.Container;
import com.dorsavik.core.controller.FavouritesController;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.core.services.UserActionTracker;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.sections.RenterListActivity;
import com.dorsavik.mobile.android.ui.sections.mylistings.MyListingsActivity;
import com.dorsavik.mobile.android.ui.sections.profile.MyProfileActivity;
import com.dorsavik.targets.abs.IConfiguration;
import com.dorsavik.targets.abs.ISearchConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the app's fragments: the shared services and the screens that fragments open.
 */
public class AbstractFragment extends Fragment {

    protected final AuthorizationService authorizationService = Container.get().getAuthorizationService();
    protected final FavouritesController favouritesController = Container.get().getFavouritesController();
    protected final PreferencesController preferencesController = Container.get().getPreferencesController();
    protected final UserActionTracker userActionTracker = Container.get().getUserActionTracker();

    protected IConfiguration getConfiguration() {
        return RenterApplication.getCurrentTarget().getConfiguration();
    }

    protected ISearchConfig getSearchConfig() {
        return getConfiguration().getSearchConfig();
    }

    /**
     * Opens posting, resuming the saved draft when there is one.
     */
    protected void tryToOpenPostListingActivity(Activity activity) {
        openPostListingActivity(activity, PreferencesController.loadPostListing() != null);
    }

    /**
     * Needs only the activity, so it may run after this fragment is gone.
     */
    protected void openPostListingActivity(Activity activity, boolean loadDraft) {
        IntentsHelper.openPostListingActivity(activity, loadDraft);
    }

    /**
     * Started through the activity, so the host gets request code 12.
     */
    protected void openMyProfileActivity() {
        Activity activity = getActivity();
        activity.startActivityForResult(new Intent(activity, MyProfileActivity.class), 12);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * Started through the activity, so the host gets request code 15.
     */
    protected void openMyListingsActivity() {
        Activity activity = getActivity();
        activity.startActivityForResult(new Intent(activity, MyListingsActivity.class), 15);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * The list leaves out the first item ("any"); selected positions count it, the result does not.
     */
    protected void openHomeTypeActivity(int requestCode, int choiceMode, ArrayList<Integer> selected, List<HomeType> items) {
        Intent intent = IntentsHelper.getHomeTypeIntent(getActivity(), choiceMode, false, selected,
                RenterListActivity.TypeSelection.MinusFirst, new ArrayList<HomeType>(items));
        startPicker(intent, requestCode);
    }

    protected void openPetsAllowedActivity(int requestCode, ArrayList<Integer> selected) {
        startPicker(IntentsHelper.getPetallowedIntent(getActivity(), selected), requestCode);
    }

    protected void openExtraAmenitiesActivity(int requestCode, ArrayList<Integer> selected) {
        startPicker(IntentsHelper.getExtraAmenitiesIntent(getActivity(), selected), requestCode);
    }

    /**
     * Started through this fragment, so its own onActivityResult gets the choice.
     */
    private void startPicker(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }
}
