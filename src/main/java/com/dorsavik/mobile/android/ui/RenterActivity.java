/*
 * Hosts the main map screen in content_frame and a drawer menu in menu_frame, with the drawer
 * toggle kept in step through onPostCreate and onConfigurationChanged. Apart from the dialogs for
 * codes 14 and 15, onActivityResult does not act on results: it records boolean flags and, for
 * some request codes, the returned intent, and onResume then runs the matching work in a fixed
 * order and clears each flag. Much of that work is forwarded to the inherited mainFragment as
 * onActivityResult calls with RESULT_OK (-1). Every openSearchFilterActivity overload starts the
 * search filter with request code 9, whose OK result schedules a new search.
 */
package com.dorsavik.mobile.android.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.a.d;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.core.Container;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsMapFragment;
import com.dorsavik.mobile.android.ui.sections.map.MainFragment;
import com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity;
import com.dorsavik.mobile.android.ui.sections.searchfilter.SearchParams;
import com.dorsavik.social.ConfigProvider;
import com.dorsavik.targets.Target;
import com.urbanairship.google.c;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Main activity hosting the map fragment and the sliding menu.
 */
public class RenterActivity extends BaseActivity {
    /**
     * Returned by getContentHolderId and matching the frame onCreate puts the main fragment in.
     */
    private static final int CONTENT_HOLDER_ID = R.id.content_frame;

    private DrawerLayout slidingMenu;
    private FrameLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Pending-work flags: onActivityResult sets them and onResume consumes and resets them, so
     * several can be set by the time of one resume.
     */
    private boolean needSearch = false;
    private boolean needMatchSearch = false;
    private boolean needLocalInfoFilter = false;
    private boolean needSlideMenu = false;
    private boolean needUpdateCamera = false;
    private boolean needCloseMenu;
    private boolean needBackPress = false;
    /**
     * Intent from the latest result for request 11, 14 or 15; a later one of these overwrites it,
     * and onResume hands it to mainFragment under code 11 or 14.
     */
    private Intent data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        slidingMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (FrameLayout) findViewById(R.id.menu_frame);
        // After recreation the fragment manager restores the menu, so it is added on a first
        // start only.
        if (savedInstanceState == null) {
            add(FragmentScreen.MAIN_MENU.getInstance(), R.id.menu_frame);
        }

        mDrawerToggle = new ActionBarDrawerToggle(
                this,  /* host Activity */
                slidingMenu,         /* DrawerLayout object */
                0,  /* "open drawer" description */
                0  /* "close drawer" description */
        );

        // The toggle receives drawer open and close events, so its indicator follows the drawer
        // state.
        slidingMenu.setDrawerListener(mDrawerToggle);
        // Unlike the menu, a new MainFragment is created and put into content_frame on every
        // create, including after recreation.
        mainFragment = new MainFragment();
        replace(mainFragment, R.id.content_frame);
        messageView = (TextView) findViewById(R.id.tv_message);
    }


    @Override
    protected void updateThemeAccordingTarget() {
        // Reads the static target shared through RenterApplication; for any other value, including
        // null, the theme is left unchanged.
        Target target = RenterApplication.getCurrentTarget();
        if (target == Target.Renter) {
            setTheme(R.style.W2W_Theme_Main_Renter);
        } else if (target == Target.Condo) {
            setTheme(R.style.W2W_Theme_Main_Condo);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle indicator with the drawer state once creation, including any restored
        // state, is complete.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if(c.d()) {
            c.a(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when mainFragment allows it; otherwise the press is
        // consumed here.
        if(mainFragment.allowBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // All checks run before super.onResume, in this order, so with several flags set a search
        // runs first and a deferred back press last; each flag is cleared after its work so it
        // fires once.
        if (needSearch) {
            // A new search clears the back stack, forwards request 9 to mainFragment through
            // executeRequest, then closes the drawer.
            ViewHelper.clearBackStack(this);
            executeRequest();
            closeSlidingMenu();
            needSearch = false;
        }
        if (needLocalInfoFilter) {
            applyFilter();
            needLocalInfoFilter = false;
        }
        if (needMatchSearch) {
            closeSlidingMenu();
            // Replays the stored match result to mainFragment as request 11 with RESULT_OK.
            mainFragment.onActivityResult(11, -1, data);
            needMatchSearch = false;
        }
        if (needSlideMenu) {
            slidingMenu.openDrawer(mDrawerList);
            needSlideMenu = false;
        }
        if (needUpdateCamera) {
            closeSlidingMenu();
            // Results of both request 14 and request 15 reach mainFragment under code 14.
            mainFragment.onActivityResult(14, -1, data);
            needUpdateCamera = false;
        }
        if (needCloseMenu) {
            // toggle does no state check of its own, so an open drawer closes and a closed one
            // opens.
            toggle();
            needCloseMenu = false;
        }
        if (needBackPress) {
            // A deferred back press still goes through mainFragment.allowBackPressed.
            onBackPressed();
            needBackPress = false;
        }

        super.onResume();
    }

    /**
     * Method called to apply filter information.
     */
    private void applyFilter() {
        // Signals request 10 with RESULT_OK and no intent to mainFragment and, when one is
        // attached under its simple class name tag, to the AdDetailsMapFragment too.
        mainFragment.onActivityResult(10, -1, null);
        Fragment adDetailsMapFragment = getSupportFragmentManager()
                .findFragmentByTag(AdDetailsMapFragment.class.getSimpleName());

        if (adDetailsMapFragment != null) {
            adDetailsMapFragment.onActivityResult(10, -1, null);
        }
        needLocalInfoFilter = false;
    }

    @Override
    public void executeRequest() {
        // mainFragment hears of request 9 before the inherited request logic runs.
        mainFragment.onActivityResult(9, -1, null);
        super.executeRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers this call before onResume when returning from a started activity, so
        // setting flags here lets onResume do the work once the activity is in front again.
        if (resultCode == -1) {
            switch (requestCode) {
                // Codes 8 and 9 both schedule a search; 9 is the code the search filter is started
                // with.
                case 8: {
                    needSearch = true;
                    break;
                }
                case 9: {
                    needSearch = true;
                    break;
                }
                case 10: {
                    needLocalInfoFilter = true;
                    break;
                }
                case 11: {
                    needMatchSearch = true;
                    this.data = data;
                    break;
                }
                // Codes 12 and 13 schedule a search and a drawer opening; onResume closes the
                // drawer for the search first and then opens it, so it ends open.
                case 12:
                case 13: {
                    needSlideMenu = true;
                    needSearch = true;
                    break;
                }
                // The dialog shows now while the camera update waits for resume; the message
                // depends on whether authorizationService reports the user as authorized.
                case 14: {
                    if (authorizationService.isAuthorized()) {
                        DialogHelper.showSingleButtonDialog(this, R.string.message_post_listing_success);
                    }
                    else {
                        DialogHelper.showSingleButtonDialog(this, R.string.message_post_listing_success_guests);
                    }
                    needUpdateCamera = true;
                    this.data = data;
                    break;
                }
                case 15: {
                    // A missing intent, or an absent or false extra_show_post_message, skips the
                    // dialog but still schedules the camera update.
                    if (data != null && data.getBooleanExtra("extra_show_post_message", false)) {
                        DialogHelper.showSingleButtonDialog(this, R.string.message_post_listing_success);
                    }
                    needUpdateCamera = true;
                    this.data = data;
                    break;
                }
                case 16: {
                    needCloseMenu = true;
                    break;
                }
            }
        } else if (resultCode == 100) {
            // For result code 100 only request 8 acts, opening the drawer on resume; other request
            // codes schedule nothing.
            switch (requestCode) {
                case 8: {
                    needSlideMenu = true;
                    break;
                }
            }
        } else if (resultCode == 101) {
            // Result code 101 defers a back press to resume, whatever the request code.
            needBackPress = true;
        }
        // Every result, whatever its codes, is also passed to facebookManager, the Twitter caller
        // from ConfigProvider and the superclass.
        facebookManager.onActivityResult(requestCode, resultCode, data);
        ConfigProvider.getInstance().getTwitterCaller().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostResume() {
        // Hides the keyboard 250 ms after resume, for whichever view has focus at that moment;
        // created here, the Handler runs the task on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ViewHelper.hideKeyboard(getCurrentFocus());
            }
        }, 250);
        super.onPostResume();
    }

    @Override
    public int getContentHolderId() {
        return CONTENT_HOLDER_ID;
    }

    /**
     * Get intent to start {@link com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity}.
     *
     * @param showLocationField Show/Hide location fields in center, save and search buttons.
     * @param center            center latitude and longitude.
     * @param search            Search information.
     * @return {@link android.content.Intent} Intent to start {@link com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity}.
     */
    public Intent getSearchFilterIntent(boolean showLocationField, d center,
                                        Search search) {
        // Packs center, search and the location-field flag into one SearchParams extra under
        // extra_search_params; a null search is stored as given.
        Intent intent = new Intent(this, NHCSearchFilterActivity.class);
        SearchParams searchParams = new SearchParams();
        searchParams.setCenter(center);
        searchParams.setSearch(search);
        searchParams.setShowLocationField(showLocationField);
        intent.putExtra("extra_search_params", searchParams);
        return intent;
    }

    /**
     * Open {@link com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity}.
     *
     * @param showLocationField Show/Hide location fields in center, save and search buttons.
     */
    public void openSearchFilterActivity(boolean showLocationField) {
        // Uses the last known position and no search.
        openSearchFilterActivity(showLocationField, getCurrentPosition(), null);
    }

    /**
     * Open {@link com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity}.
     *
     * @param showLocationField Show/Hides location fields in center, save and search buttons.
     * @param center            center latitude and longitude.
     */
    public void openSearchFilterActivity(boolean showLocationField, d center) {
        openSearchFilterActivity(showLocationField, center, null);
    }

    /**
     * Open {@link com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity}.
     *
     * @param search Search information.
     */
    public void openSearchFilterActivity(Search search) {
        // Always shows the location fields, centred on the last known position.
        openSearchFilterActivity(true, getCurrentPosition(), search);
    }

    /**
     * Open {@link com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity}.
     *
     * @param showLocationField Show/Hides location fields in center, save and search buttons.
     * @param center            center latitude and longitude.
     * @param search            Search information.
     */
    public void openSearchFilterActivity(boolean showLocationField, d center,
                                         Search search) {
        // Request code 9 ties this launch to the search scheduled in onActivityResult; the
        // slide-in animation replaces the default transition.
        startActivityForResult(getSearchFilterIntent(showLocationField, center, search), 9);
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * Returns the last known position.
     *
     * @return last known latitude and longitude.
     */
    private d getCurrentPosition() {
        // Copies the locator's last known latitude and longitude into a new d.
        LatLng lastKnownLatLng = Container.get().getLocationLocator().getLastKnownLatLng();
        return new d(lastKnownLatLng.latitude, lastKnownLatLng.longitude);
    }

    @Override
    public void showMenuIfEnabled() {
        super.showMenuIfEnabled();
        // Opens the drawer only when it exists and is not already open.
        if (slidingMenu != null && !slidingMenu.isDrawerOpen(mDrawerList)) {
            slidingMenu.openDrawer(mDrawerList);
        }
    }

    @Override
    public void showMenu() {
        super.showMenu();
        // Opens the drawer without checking whether it is already open, as long as it exists.
        if (slidingMenu != null) {
            slidingMenu.openDrawer(mDrawerList);
        }
    }

    /**
     * Closes sliding menu if it is open.
     */
    private void closeSlidingMenu() {
        // toggle here always closes, since the drawer was just seen open.
        if (slidingMenu != null && slidingMenu.isDrawerOpen(mDrawerList)) {
            toggle();
        }
    }

    /**
     * Toggles sliding menu state.
     */
    public void toggle() {
        // Unlike the callers above, this does not check slidingMenu for null, so it needs onCreate
        // to have run.
        if (slidingMenu.isDrawerOpen(mDrawerList)) {
            slidingMenu.closeDrawer(mDrawerList);
        } else {
            slidingMenu.openDrawer(mDrawerList);
        }
    }

    /**
     * Returns sliding menu.
     *
     * @return Slidingmenu.
     */
    public DrawerLayout getSlidingMenu() {
        return slidingMenu;
    }
}
