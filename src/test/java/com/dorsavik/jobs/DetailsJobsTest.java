/*
 * Drives the app end to end under Robolectric, from the main screen into a listing's details and
 * on to the screens and dialogs that open from it. Each test gets a main screen, opens the first
 * visible card with openListing, then acts on the details activity. Activities it starts are taken
 * from the shadow's queue of started intents and launched by hand with AppLauncher.start or
 * JobSteps.follow. AppLauncher.run advances time between steps so network replies and delayed UI
 * settle before anything is asserted. mainScreen logs out first when a profile button shows;
 * condoMainScreen reaches the Condo target through the poll's buy path instead.
 */
package com.dorsavik.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.AppLauncher;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.enums.LocalInfo;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInActivity;
import com.dorsavik.mobile.android.ui.sections.contactapply.ContactApplyActivity;
import com.dorsavik.mobile.android.ui.sections.details.AdsDetailsActivity;
import com.dorsavik.mobile.android.ui.sections.details.sections.photo.AdPhotoGalleryActivity;
import com.dorsavik.mobile.android.ui.sections.emailtofriend.EmailToFriendActivity;
import com.dorsavik.mobile.android.ui.sections.localinfo.LocalInfoActivity;
import com.dorsavik.mobile.android.ui.sections.mortgage.MortgageCalculatorActivity;
import com.dorsavik.mobile.android.ui.views.sub.AdView;
import com.dorsavik.social.ConfigProvider;
import com.dorsavik.social.callers.facebook.FacebookCallerListener;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A listing opened from a card on the main screen, and what opens from its details.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {

    /**
     * The listing is whichever card shows first, so these checks only require non-empty text in
     * each field, not particular values.
     */
    @Test
    public void detailsShowTheListingSections() {
        AdsDetailsActivity details = openListing(mainScreen());

        // The full visible text doubles as the failure message, so a failed check shows what the
        // screen actually displayed.
        String texts = AppLauncher.visibleTexts(details);
        assertTrue(texts, texts.contains("Bedrooms"));
        assertTrue(((TextView) details.findViewById(R.id.beds_value)).getText().length() > 0);
        assertTrue(((TextView) details.findViewById(R.id.cost_per_value)).getText().length() > 0);
        // The two description lengths are summed, so the check passes when either the building or
        // the unit description has text.
        assertTrue(((TextView) details.findViewById(R.id.building_description)).getText().length()
                + ((TextView) details.findViewById(R.id.unit_description)).getText().length() > 0);
        assertTrue(((TextView) details.findViewById(R.id.home_type)).getText().length() > 0);
        // The title is looked up inside the placeholder so that an R.id.title elsewhere in the
        // layout is not picked instead.
        View neighbourhood = details.findViewById(R.id.neighbourhoods_placeholder);
        assertTrue(((TextView) neighbourhood.findViewById(R.id.title)).getText().length() > 0);
        assertNotNull(details.findViewById(R.id.map_view));
        // The address takes the target's colour, not its resource id read as a colour.
        assertEquals(details.getResources().getColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId()),
                ((TextView) details.findViewById(R.id.view_brokerage).findViewById(R.id.address)).getCurrentTextColor());
    }

    /**
     * The gallery must show the same total as the details pager and a one-based current index
     * matching the zero-based index passed in the intent.
     */
    @Test
    public void photoOpensTheGalleryOnTheSamePhoto() {
        AdsDetailsActivity details = openListing(mainScreen());

        // tapView sends a down/up touch pair, so the tap goes through the pager's touch handling
        // rather than only a click listener.
        tapView(details.findViewById(R.id.pager));
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(AdPhotoGalleryActivity.class.getName(), intent.getComponent().getClassName());
        Activity gallery = AppLauncher.start(intent);
        String total = ((TextView) details.findViewById(R.id.totalPhotos)).getText().toString();
        assertEquals(total, ((TextView) gallery.findViewById(R.id.totalPhotos)).getText().toString());
        // The extra is zero-based and the counter one-based; for example index 0 must show "1". A
        // missing extra gives -1 and so expects "0".
        int index = intent.getIntExtra("AD_PHOTO_INDEX_KEY", -1);
        assertEquals(String.valueOf(index + 1), ((TextView) gallery.findViewById(R.id.currentPhoto)).getText().toString());

        // The close button must finish the gallery rather than leave it open.
        JobSteps.tap(gallery, R.id.close);
        assertTrue(gallery.isFinishing());
    }

    /**
     * A guest who taps favourite is sent to sign-in; once signed in, adding shows the remove icon
     * and removing brings back the add icon.
     */
    @Test
    public void guestSignsInFirstThenAddsAndRemovesTheFavourite() {
        RenterActivity main = mainScreen();
        AdsDetailsActivity details = openListing(main);
        JobSteps.tap(details, R.id.iv_add_to_favourites);
        assertEquals(SignInActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The guest's details screen is finished so that the second openListing follows a new
        // details activity under the signed-in session.
        details.finish();

        JobSteps.signIn(main);
        details = openListing(main);
        JobSteps.tap(details, R.id.iv_add_to_favourites);
        // Gives the favourite request time to finish before the icon swap is checked; the same
        // wait follows the removal.
        AppLauncher.run(2000);
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_remove_from_favourites).getVisibility());
        JobSteps.tap(details, R.id.iv_remove_from_favourites);
        AppLauncher.run(2000);
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_add_to_favourites).getVisibility());
    }

    /**
     * Each channel is reached through the share dialog; SMS and Twitter texts must point at this
     * listing's id, and the left button must start a call.
     */
    @Test
    public void shareOnEveryChannelAndCallTheListing() throws Exception {
        AdsDetailsActivity details = openListing(mainScreen());

        shareButton(details, R.id.button_sms);
        Intent sms = shadowOf(details).getNextStartedActivity();
        // The ad is read from the intent that opened this details screen, so the expected text
        // comes from the same listing.
        AdDetails ad = (AdDetails) details.getIntent().getSerializableExtra("ad_details");
        // The SMS text must contain the id as a path segment, for example "/42" for id 42, and a
        // "<type> For rent: <address line>" phrase.
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra(Intent.EXTRA_TEXT).contains("/" + ad.getID()));
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra(Intent.EXTRA_TEXT).contains(
                ad.getPropertyType() + " For rent: " + ad.getAddress().getAddressLine()));

        shareButton(details, R.id.button_email);
        assertEquals(EmailToFriendActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Facebook: the stand-in opens a session for this machine's account and takes the post.
        final List<String> facebook = new ArrayList<>();
        // A dynamic proxy records the name of every listener method called, so the exact-list
        // check below fails on any error or extra callback.
        ConfigProvider.getInstance().getFacebookCaller().setListener((FacebookCallerListener) Proxy.newProxyInstance(
                FacebookCallerListener.class.getClassLoader(), new Class<?>[]{FacebookCallerListener.class},
                (proxy, method, args) -> facebook.add(method.getName())));
        shareButton(details, R.id.button_facebook);
        assertEquals(Arrays.asList("onPostComplete"), facebook);

        // Twitter: signs in on the server's page when needed, then the preview lets the text be edited.
        DialogFragment preview = twitterPreview(details);
        assertNotNull("no Twitter preview", preview);
        TextView tweet = (TextView) preview.getView().findViewById(R.id.et_message);
        assertTrue(tweet.getText().toString(), tweet.getText().toString().endsWith("/" + ad.getID()));
        // The preview text is edited before posting to exercise editing; only the success toast is
        // checked afterwards.
        tweet.setText("Have a look: " + tweet.getText());
        preview.getView().findViewById(R.id.button_post).performClick();
        AppLauncher.run(3000);
        assertEquals(details.getString(R.string.toast_posted_successfully), ShadowToast.getTextOfLatestToast());

        // Only the action and the tel scheme are checked, not the number dialled.
        JobSteps.tap(details, R.id.button_left);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
    }

    /**
     * The Twitter preview fragment must survive recreation of the details activity and still post
     * from the rebuilt instance.
     */
    @Test
    public void twitterPreviewPostsAfterTheScreenIsRecreated() throws Exception {
        AdsDetailsActivity listing = openListing(mainScreen());
        // A controller-built activity is needed so recreate() can be called; the listing opened
        // through the cards only supplies its intent.
        ActivityController<AdsDetailsActivity> details = Robolectric.buildActivity(AdsDetailsActivity.class, listing.getIntent()).setup();
        AppLauncher.run(1000);
        twitterPreview(details.get());
        // After recreate, details.get() returns the new instance, so the preview is looked up by
        // tag in that instance's fragment manager.
        details.recreate();
        AppLauncher.run(1000);
        DialogFragment preview = (DialogFragment) details.get().getFragmentManager().findFragmentByTag("twitter_preview_dialog");
        assertNotNull("no Twitter preview after recreation", preview);
        preview.getDialog().findViewById(R.id.button_post).performClick();
        AppLauncher.run(3000);
        assertEquals(details.get().getString(R.string.toast_posted_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Submitting with an empty first name and then with a six-digit phone must each raise its own
     * error; a ten-digit phone sends.
     */
    @Test
    public void contactFormChecksItsFieldsThenSends() {
        RenterActivity main = mainScreen();
        JobSteps.signIn(main);
        AdsDetailsActivity details = openListing(main);
        JobSteps.tap(details, R.id.button_right);
        Activity contact = JobSteps.follow(details, ContactApplyActivity.class);

        // The first name is emptied explicitly so the first submit reaches the name check whatever
        // the form filled in.
        JobSteps.type(contact, R.id.et_first_name, "");
        JobSteps.tap(contact, R.id.button_apply);
        // alertMessage closes the dialog and resets the dialog record, so each later check reads
        // the newest alert.
        assertEquals(contact.getString(R.string.error_invalid_first_name), JobSteps.alertMessage());
        JobSteps.type(contact, R.id.et_first_name, "Jane");
        JobSteps.type(contact, R.id.et_comments, "Is it still available?");
        JobSteps.type(contact, R.id.et_phone_number, "416555");
        JobSteps.tap(contact, R.id.button_apply);
        assertEquals(contact.getString(R.string.error_post_listing_invalid_phone_number), JobSteps.alertMessage());
        JobSteps.type(contact, R.id.et_phone_number, "4165550123");
        JobSteps.tap(contact, R.id.button_apply);
        AppLauncher.run(2000);
        assertEquals(contact.getString(R.string.message_your_message_successfully_sent), JobSteps.alertMessage());
    }

    @Test
    public void emailToAFriendChecksItsFieldsThenSends() {
        AdsDetailsActivity details = openListing(mainScreen());
        shareButton(details, R.id.button_email);
        Activity email = AppLauncher.start(shadowOf(details).getNextStartedActivity());
        JobSteps.type(email, R.id.et_your_name, "");

        JobSteps.tap(email, R.id.button_submit);
        assertEquals(email.getString(R.string.error_invalid_name), JobSteps.alertMessage());
        JobSteps.type(email, R.id.et_your_name, "Jane");
        JobSteps.type(email, R.id.et_email, JobSteps.EMAIL);
        // "friend@" has no domain, so it fails the e-mail check while the name and sender address
        // already pass.
        JobSteps.type(email, R.id.et_friends_email, "friend@");
        JobSteps.tap(email, R.id.button_submit);
        assertEquals(email.getString(R.string.error_invalid_email_address), JobSteps.alertMessage());
        JobSteps.type(email, R.id.et_friends_email, "friend@example.com");
        JobSteps.tap(email, R.id.button_submit);
        AppLauncher.run(2000);
        assertEquals(email.getString(R.string.message_email_shared), JobSteps.alertMessage());
    }

    /**
     * The menu calculator gives a fixed figure for its inputs; a floor plan's calculator must
     * agree with the payment shown beside it.
     */
    @Test
    public void mortgageCalculatorFromTheMenuAndFromAFloorPlan() {
        RenterActivity main = condoMainScreen();
        JobSteps.tap(main, R.id.button_mortgage_calculator);
        Activity calculator = JobSteps.follow(main, MortgageCalculatorActivity.class);
        // 500 000, 20 % down, 3.5 % compounded half-yearly, 25 years, monthly.
        assertEquals("$1,997.08", ((TextView) calculator.findViewById(R.id.output)).getText().toString());
        // The calculator is finished so the listing opens from the main screen again.
        calculator.finish();

        AdsDetailsActivity details = openListing(main);
        // The see-more link is searched only inside the floor plans container; a listing without
        // plans fails here.
        View plan = details.findViewById(R.id.floor_plans_container).findViewById(R.id.see_more);
        assertNotNull("no floor plan to open", plan);
        plan.performClick();
        AppLauncher.run(1000);
        TextView payment = (TextView) details.findViewById(R.id.calculated_value);
        assertTrue(payment.getText().length() > 0);
        JobSteps.tap(details, R.id.calculate_button);
        String output = ((TextView) details.findViewById(R.id.output)).getText().toString();
        // The output without its dollar sign must equal the shown payment; for example "$1,234.56"
        // pairs with "1,234.56".
        assertTrue(output + " / " + payment.getText(), output.replace("$", "").equals(payment.getText().toString()));
    }

    /**
     * Categories chosen in the picker are stored in preferences and preselect the buttons the next
     * time the picker opens.
     */
    @Test
    public void localInfoCategoriesAreSavedAndApplied() {
        RenterActivity main = mainScreen();
        AdsDetailsActivity details = openListing(main);
        JobSteps.tap(details, R.id.local_info);
        Activity picker = JobSteps.follow(details, LocalInfoActivity.class);

        JobSteps.tap(picker, R.id.button_banks);
        JobSteps.tap(picker, R.id.button_restaurants);
        JobSteps.tap(picker, R.id.button_apply);
        assertTrue(picker.isFinishing());
        // The picker must report RESULT_OK to its caller as well as finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(PreferencesController.loadLocalInfos().contains(LocalInfo.BANKS));
        assertTrue(PreferencesController.loadLocalInfos().contains(LocalInfo.RESTAURANTS));

        details.finish();
        // Here the picker is reopened from the main screen's left button, so the selection can
        // only come from the saved preferences.
        JobSteps.tap(main, R.id.button_left);
        Activity again = JobSteps.follow(main, LocalInfoActivity.class);
        assertTrue(again.findViewById(R.id.button_banks).isSelected());
        assertTrue(!again.findViewById(R.id.button_schools_education).isSelected());
    }

    /** The main screen, signed out: the app keeps its session in memory from one test to the next. */
    static RenterActivity mainScreen() {
        RenterActivity main = JobSteps.mainScreen();
        // A visible profile button means a user is still signed in, so that user is logged out
        // before the screen is returned.
        if (main.findViewById(R.id.button_my_profile).getVisibility() == View.VISIBLE) {
            JobSteps.tap(main, R.id.button_my_profile);
            JobSteps.tap(main, R.id.button_logout);
            AppLauncher.run(1000);
        }
        return main;
    }

    /** Through the poll's "buy" path to the main screen of the Condo target. */
    static RenterActivity condoMainScreen() {
        Activity poll = AppLauncher.launch();
        // The Condo target comes from choosing buy, answering no and skipping the rest of the
        // poll.
        JobSteps.tap(poll, R.id.button_buy);
        JobSteps.tap(poll, R.id.button_no);
        // The dialog that shows at this point is closed with its negative button before the main
        // screen is followed.
        JobSteps.tap(poll, R.id.button_skip);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        return (RenterActivity) JobSteps.follow(poll, RenterActivity.class);
    }

    /** Shows the cards list and taps the first card's photo, as a user opens a listing. */
    static AdsDetailsActivity openListing(RenterActivity main) {
        // A null result means no card is visible, so the button that switches the main screen's
        // view is clicked first.
        if (find(main.getWindow().getDecorView(), AdView.class) == null) {
            main.findViewById(R.id.button_change_view).performClick();
        }
        AdView card = null;
        // Polls up to 20 times at 500 ms, about ten seconds, for a card to show.
        for (int i = 0; i < 20 && card == null; i++) {
            AppLauncher.run(500);
            card = find(main.getWindow().getDecorView(), AdView.class);
        }
        assertNotNull("no card on the main screen: " + AppLauncher.visibleTexts(main), card);
        // The tap goes to the card's photo pager, which opens the details screen.
        tapView(card.findViewById(R.id.vp_location_popup));
        AdsDetailsActivity details = (AdsDetailsActivity) JobSteps.follow(main, AdsDetailsActivity.class);
        AppLauncher.run(1000);
        return details;
    }

    /** Shares the listing on Twitter, signing in when needed, and returns the preview once it shows, or null. */
    private static DialogFragment twitterPreview(Activity details) throws Exception {
        // The session is read before sharing, because the share itself may sign in and change it.
        boolean signedIn = ConfigProvider.getInstance().getTwitterCaller().isSessionValid();
        shareButton(details, R.id.button_twitter);
        if (!signedIn) {
            JobSteps.approveTwitterSignIn();
        }
        DialogFragment preview = null;
        // Polls up to 50 times at 100 ms and returns null rather than failing, so each caller
        // asserts with its own message.
        for (int i = 0; i < 50 && preview == null; i++) {
            AppLauncher.run(100);
            preview = (DialogFragment) details.getFragmentManager().findFragmentByTag("twitter_preview_dialog");
        }
        return preview;
    }

    /**
     * Opens the action bar's share dialog on every call, finds it by tag, clicks the chosen
     * channel button in its view and waits a second.
     */
    static void shareButton(Activity details, int button) {
        JobSteps.tap(details, R.id.actionbar_share_button);
        DialogFragment share = (DialogFragment) details.getFragmentManager().findFragmentByTag("share_addetails_dialog");
        assertNotNull("no share dialog", share);
        share.getView().findViewById(button).performClick();
        AppLauncher.run(1000);
    }

    /**
     * Both events share the same down time and the up comes 50 ms later at the same point (10,
     * 10), so the view reads them as one tap.
     */
    static void tapView(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppLauncher.run(500);
    }

    /**
     * Depth-first, in child order, it returns the first visible match; an invisible or gone view
     * stops the search of its whole subtree, and no match gives null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
