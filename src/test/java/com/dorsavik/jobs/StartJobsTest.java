/*
 * Each test runs the app under Robolectric from the launcher, clicks through the poll to
 * RenterActivity, and checks what the app then shows. That covers map markers, the count and
 * message views, the cards list and its sort, the side menu, the stored poll answers and the
 * offline blocker. Screens are followed by hand: after a click, the shadow's next started intent,
 * if there is one, is started and followed, and the helper returns that screen. Map changes come
 * from moveCamera, which animates the GoogleMap camera and leaves it to the app's camera listener
 * to load pins. Screens opened for a result hand it back through returnResult. Poll answers and
 * the filter are read from PreferencesController. The offline test changes the shared connectivity
 * manager and restores it in a finally block.
 */
package com.dorsavik.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorsavik.AppLauncher;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.network.communication.ConnectionManagerAndroid;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.NoInternetActivity;
import com.dorsavik.mobile.android.ui.sections.SplashActivity;
import com.dorsavik.mobile.android.ui.sections.poll.PollActivity;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollModel;
import com.dorsavik.mobile.android.ui.widgets.CityAutoCompleteTV;
import com.dorsavik.targets.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/**
 * The start, the poll and the main map screens, each run from the launcher against the
 * replacement backend (stubs/server, started by stubs/with-backend.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The centre that the header city search should reach; the test allows 0.2 degrees either way.
     */
    private static final LatLng MONTREAL = new LatLng(45.5088, -73.5617);
    /**
     * Between the backend's two Montreal rentals in the poll's default budget: a pin each at zoom
     * 12, one cluster at zoom 11.
     */
    private static final LatLng MONTREAL_PAIR = new LatLng(45.5092, -73.5698);

    @Test
    public void splashOpensThePollThenTheMainScreenWithTheSettings() {
        // With no poll answered yet, the first launch must end on the poll.
        Activity poll = AppLauncher.launch();
        assertTrue(poll instanceof PollActivity);
        Activity main = finishPoll(poll);
        assertTrue(main instanceof RenterActivity);

        // The poll is off now: the next start goes straight to the map, and the target is known.
        Activity again = AppLauncher.launch();
        assertTrue(again instanceof RenterActivity);
        // The settings are those the backend serves, and this access key identifies them.
        assertEquals("LOCAL-ACCESS-KEY", RenterApplication.getApplication().getSettings().getAWSAccessKey());
    }

    @Test
    public void splashLeftBeforeItsDelayOpensThePollOnceOrNotAtAll() {
        // This is the intent a launcher would send, so each splash starts as it would on a real
        // launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Left and resumed before the delay ends: the poll opens once.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppLauncher.run(500);
        // Leaving and coming back within the delay must not schedule a second opening.
        splash.pause().resume();
        AppLauncher.run(5000);
        // getNextStartedActivity takes the intent off the queue, so the second call is null only
        // if the poll was started exactly once.
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Back before the delay ends: nothing opens after the user has left.
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        splash.get().onBackPressed();
        // The splash is torn down after Back, and the 5000 run covers the delay, so any start
        // scheduled earlier would show up at the check.
        splash.pause().stop().destroy();
        AppLauncher.run(5000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void pollCollectsTheAnswersAndSavesThem() {
        Activity a = AppLauncher.launch();
        // Each click returns the screen now in front, and the next click works on that screen.
        a = click(a, R.id.button_rent);
        // No Skip before the location screen has given the poll a city.
        assertNull(a.findViewById(R.id.button_skip));
        a = click(a, R.id.button_find);
        // Skip shows a confirm dialog; its message is checked and its positive button accepts.
        a.findViewById(R.id.button_skip).performClick();
        AlertDialog skip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.message_poll_skip), shadowOf(skip).getMessage().toString());
        skip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answering no brings up a city field, which is filled by typing and picking the first
        // suggestion.
        a = click(a, R.id.button_no);
        pickCity((CityAutoCompleteTV) a.findViewById(R.id.actv_city), "Montreal");
        a = follow(a);
        // The poll can end after the city. The bedroom and timeline steps, and the checks on them,
        // happen only while the poll is still in front.
        boolean wholePoll = a instanceof PollActivity;
        if (wholePoll) {
            a = click(a, R.id.button_next);
            a = click(a, R.id.button_two);
            a = click(a, R.id.button_next);
            // After Next on the bedrooms, the timeline question hides Next, so an answer must be
            // picked before Next is tapped.
            assertEquals(View.GONE, a.findViewById(R.id.button_next).getVisibility());
            a = click(a, R.id.button_6_months);
            a = click(a, R.id.button_next);
        }
        assertTrue(a instanceof RenterActivity);
        PollModel model = PreferencesController.getPollModel();
        assertEquals(Target.Renter, model.getTarget());
        assertEquals("Montreal", model.getCity().getCity());
        // The chosen city is also copied into the stored search filter.
        assertEquals("Montreal", PreferencesController.loadSearchFilterParams().getCity().getCity());
        if (wholePoll) {
            // One bedroom answer, from the "two" button.
            assertEquals(1, model.getBedrooms().size());
            assertNotNull(model.getTimeline());
        }
    }

    @Test
    public void visibleAreaGivesClusteredPinsCountAndMessages() {
        Activity a = mainScreen();
        moveCamera(a, MONTREAL_PAIR, 12);
        // At zoom 12 both rentals get a pin and the count view reads "2".
        assertEquals(2, map(a).getMarkers().size());
        assertEquals("2", text(a, R.id.tv_ads_count));

        moveCamera(a, MONTREAL_PAIR, 11);
        assertEquals(1, map(a).getMarkers().size());

        // The visible area here holds no listing, so the no-listings message shows. Zoomed out to
        // 2, the area is so wide that the too-many-results message shows instead.
        moveCamera(a, new LatLng(30.0, -40.0), 12);
        assertEquals(a.getString(R.string.message_no_listings), text(a, R.id.tv_message));
        moveCamera(a, new LatLng(30.0, -40.0), 2);
        assertEquals(a.getString(R.string.message_too_much_results), text(a, R.id.tv_message));
    }

    @Test
    public void listViewShowsCardsAndSortsFromThePicker() {
        Activity a = mainScreen();
        moveCamera(a, MONTREAL_PAIR, 12);
        // The toggle flips the view to the cards holder and changes its own label to the map text.
        a.findViewById(R.id.button_change_view).performClick();
        AppLauncher.run(1000);
        ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.content_holder);
        assertEquals(R.id.sub_view_cards_holder, flipper.getCurrentView().getId());
        assertEquals(a.getString(R.string.button_map), text(a, R.id.button_change_view));
        ListView list = (ListView) flipper.getCurrentView().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());

        View cards = flipper.getCurrentView();
        cards.findViewById(R.id.button_left).performClick();
        View picker = cards.findViewById(R.id.sort_picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        ListView options = (ListView) picker.findViewById(R.id.list_view);
        // Position 2 is the third sort option, which the check below expects to store "pricedesc".
        // performItemClick needs no row view for this.
        options.performItemClick(null, 2, 2);
        picker.findViewById(R.id.done).performClick();
        AppLauncher.run(3000);
        assertEquals("pricedesc", PreferencesController.get().getSortOrder().getName());
        assertEquals(2, list.getAdapter().getCount());
        // The rows must be sorted by minimum price from high to low.
        assertTrue(price(list, 0) >= price(list, 1));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        Activity a = mainScreen();
        a.findViewById(R.id.button_header_menu).performClick();
        AppLauncher.settle(a);
        // The two arrays pair up by index: each button must start the screen at the same index.
        int[] buttons = {R.id.button_help, R.id.button_legal, R.id.button_neighbourhoods, R.id.button_match};
        String[] screens = {"HelpActivity", "LegalActivity", "NeighbourhoodsActivity", "MatchActivity"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            AppLauncher.run(300);
            // startedName takes the intent off the queue, so each pass sees only its own start.
            assertEquals(screens[i], startedName(a));
        }
        // On the rent path the mortgage calculator button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.button_mortgage_calculator).getVisibility());

        a.findViewById(R.id.button_login).performClick();
        AppLauncher.settle(a);
        // The sign-in form is a fragment in the main screen's content frame, not a new activity.
        android.support.v4.app.Fragment signIn = ((RenterActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        assertEquals("SignInFragment", signIn.getClass().getSimpleName());
        // Back from the sign-in form opens the menu that the form was opened from.
        signIn.getView().findViewById(R.id.actionbar_back_button).performClick();
        AppLauncher.settle(a);
        assertTrue(((RenterActivity) a).getSlidingMenu().isDrawerOpen(a.findViewById(R.id.menu_frame)));

        a.findViewById(R.id.button_new_search).performClick();
        AppLauncher.run(300);
        assertEquals("PollActivity", startedName(a));
        // New search restarts the poll and closes the map screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void citySearchInTheHeaderMovesTheMap() {
        Activity a = mainScreen();
        pickCity((CityAutoCompleteTV) a.findViewById(R.id.actv_city), "Montreal");
        AppLauncher.run(3000);
        LatLng target = map(a).getCameraPosition().target;
        // The camera must end within 0.2 degrees of MONTREAL on each axis.
        assertEquals(MONTREAL.latitude, target.latitude, 0.2);
        assertEquals(MONTREAL.longitude, target.longitude, 0.2);
        assertEquals("2", text(a, R.id.tv_ads_count));
    }

    @Test
    public void pinTapShowsThePreviewAndClusterTapZooms() {
        Activity a = mainScreen();
        moveCamera(a, MONTREAL_PAIR, 12);
        // At zoom 12 the first marker is a single rental, so the popup pager holds one page.
        map(a).clickMarker(map(a).getMarkers().get(0));
        AppLauncher.run(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.location_popup).getVisibility());
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_location_popup))
                .getAdapter().getCount());

        moveCamera(a, MONTREAL_PAIR, 11);
        Marker cluster = map(a).getMarkers().get(0);
        // Tapping the one cluster at zoom 11 hides the popup and zooms in past 11, while the count
        // stays at 2.
        map(a).clickMarker(cluster);
        AppLauncher.run(2000);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.location_popup).getVisibility());
        assertEquals("2", text(a, R.id.tv_ads_count));
        assertTrue(map(a).getCameraPosition().zoom > 11);
    }

    @Test
    public void localInfoCategoriesPutBusinessPinsOnTheMap() {
        Activity a = mainScreen();
        moveCamera(a, MONTREAL_PAIR, 12);
        int pins = map(a).getMarkers().size();
        // Looked up inside the map holder, because the cards holder has its own button_left.
        a.findViewById(R.id.sub_view_map_holder).findViewById(R.id.button_left).performClick();
        AppLauncher.run(300);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The local-info screen is opened for a result with request code 10.
        assertEquals(10, request.requestCode);
        // Started by hand from the recorded intent, because Robolectric only records the start.
        Activity localInfo = AppLauncher.start(request.intent);
        localInfo.findViewById(R.id.button_restaurants).performClick();
        localInfo.findViewById(R.id.button_apply).performClick();
        returnResult(a, request.intent, localInfo);
        AppLauncher.run(4000);
        int businesses = 0;
        for (Marker marker : map(a).getMarkers()) {
            // Only markers that have a title are counted as business pins.
            if (marker.getTitle() != null) {
                businesses++;
            }
        }
        assertTrue(businesses > 0);
        // The business pins are added to the listing pins, so the total grows.
        assertTrue(map(a).getMarkers().size() > pins);
    }

    @Test
    public void lifestyleMatchFiltersTheMapAndResetClearsIt() {
        Activity a = mainScreen();
        moveCamera(a, MONTREAL_PAIR, 12);
        a.findViewById(R.id.button_match).performClick();
        AppLauncher.run(300);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Activity match = AppLauncher.start(request.intent);
        AppLauncher.run(1000);
        ListView rows = (ListView) match.findViewById(R.id.list_match);
        // The match screen lists four rows; the first is the young professionals profile, which
        // the panel's name is checked against below.
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        returnResult(a, request.intent, match);
        AppLauncher.run(3000);
        View panel = a.findViewById(R.id.match_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(text(a, R.id.match_name).contains(a.getString(R.string.match_title_young_prefessionals)));
        // With the profile applied, the two Montreal pins stay; after reset the panel goes and the
        // count is still two.
        assertEquals(2, map(a).getMarkers().size());

        a.findViewById(R.id.button_reset_match).performClick();
        AppLauncher.run(3000);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(2, map(a).getMarkers().size());
    }

    @Test
    public void blockerOpensWhileOfflineAndClosesWhenTheHostAnswers() throws Exception {
        Activity a = mainScreen();
        // The singleton's private field is read by reflection, so the shadow changed below is the
        // ConnectivityManager the app itself asks.
        Field field = ConnectionManagerAndroid.class.getDeclaredField("connectivityManager");
        field.setAccessible(true);
        ConnectivityManager connectivity = (ConnectivityManager) field.get(ConnectionManagerAndroid.get());
        int[] types = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX};
        // The old network info for each type is kept here and put back in the finally block.
        NetworkInfo[] before = new NetworkInfo[types.length];
        try {
            for (int i = 0; i < types.length; i++) {
                before[i] = connectivity.getNetworkInfo(types[i]);
                // Each type is marked disconnected and not available, with subtype 0.
                shadowOf(connectivity).setNetworkInfo(types[i], ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, types[i], 0, false, NetworkInfo.State.DISCONNECTED));
            }
            // Changing the shadow sends nothing by itself; this broadcast is what makes the app
            // look at the network again.
            a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppLauncher.run(300);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(NoInternetActivity.class.getName(), next.getComponent().getClassName());
            Activity blocker = AppLauncher.start(next);
            assertFalse(blocker.isFinishing());

            // The host is still up: the app's own probe finds it again and the blocker closes.
            long end = System.currentTimeMillis() + 15000;
            while (!blocker.isFinishing() && System.currentTimeMillis() < end) {
                AppLauncher.run(500);
            }
            assertTrue(blocker.isFinishing());
        } finally {
            // The connection manager outlives this test, so the network comes back for the next ones.
            for (int i = 0; i < types.length; i++) {
                shadowOf(connectivity).setNetworkInfo(types[i], before[i]);
            }
        }
    }

    /** From the launcher through the poll to the map; the Toronto location gives the city. */
    private static Activity mainScreen() {
        return finishPoll(AppLauncher.launch());
    }

    private static Activity finishPoll(Activity a) {
        a = click(a, R.id.button_rent);
        a = click(a, R.id.button_find);
        AppLauncher.run(1500);
        a = click(a, R.id.button_yes);
        // The poll may already have ended after Yes. The bedroom and timeline steps run only while
        // it is still in front, with three months as the timeline.
        if (a instanceof PollActivity) {
            a = click(a, R.id.button_next);
            a = click(a, R.id.button_next);
            a = click(a, R.id.button_3_months);
            a = click(a, R.id.button_next);
        }
        AppLauncher.run(2000);
        return a;
    }

    /** Taps the view; when the tap starts a screen, that screen is followed. */
    private static Activity click(Activity a, int id) {
        // The failure message names the screen and lists its visible texts, so a missing button
        // shows where the run had got to.
        assertNotNull(a.getClass().getSimpleName() + ": " + AppLauncher.visibleTexts(a), a.findViewById(id));
        a.findViewById(id).performClick();
        return follow(a);
    }

    private static Activity follow(Activity a) {
        AppLauncher.run(500);
        Intent next = shadowOf(a).getNextStartedActivity();
        // No started intent means the tap stayed on this screen, which is returned. Otherwise the
        // started screen is launched and followed, with 8000 as the bound.
        return next == null ? a : AppLauncher.follow(AppLauncher.start(next), 8000);
    }

    /** Types the name, waits for the geocoded suggestions and taps the first one. */
    private static void pickCity(CityAutoCompleteTV field, String name) {
        field.setText(name);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds, in steps of 200, for suggestions to fill the adapter.
        while (field.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            AppLauncher.run(200);
        }
        // onItemClick needs an AdapterView. A spare ListView over the field's own adapter lets the
        // listener read position 0, the first suggestion.
        ListView rows = new ListView(field.getContext());
        rows.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(rows, null, 0, 0);
    }

    /** The user moves the map; the app's camera listener takes it from there. */
    private static void moveCamera(Activity a, LatLng where, float zoom) {
        // Animating the camera stands for a user moving the map.
        map(a).animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(where, zoom)));
        AppLauncher.run(3000);
    }

    /** Hands the finished screen's result back to the host, which then comes back to the front. */
    private static void returnResult(Activity host, Intent request, Activity child) {
        AppLauncher.run(300);
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the host's onActivityResult, matched by the
        // request intent.
        shadowOf(host).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Pause then resume, as happens when the child screen leaves the front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(host);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(host);
    }

    private static GoogleMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map_view)).getMap();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String startedName(Activity a) {
        Intent started = shadowOf(a).getNextStartedActivity();
        // Keeps what follows the last dot, e.g. ".sections.HelpActivity" gives "HelpActivity";
        // gives null when nothing was started.
        return started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static float price(ListView list, int position) {
        // The minimum price of the Ad at that position, which the sort checks compare.
        return ((com.dorsavik.api.models.search.Ad) list.getAdapter().getItem(position)).getPriceMin();
    }
}
