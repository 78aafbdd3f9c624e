/*
 * Tests posting a listing and managing it from my listings, each run starting from the app's
 * launch. postListing walks the wizard by tapping the header's next button page by page. It hands
 * results back from each child screen, the type picker, the photo screen, the gallery and the form
 * itself, with receiveResult, since the tests start those activities by hand. A description made
 * unique with System.nanoTime lets the my-listings test find the row of the listing it just
 * posted.
 */
package com.dorsavik.jobs;

import static com.dorsavik.jobs.JobSteps.alertMessage;
import static com.dorsavik.jobs.JobSteps.mainScreen;
import static com.dorsavik.jobs.JobSteps.tap;
import static com.dorsavik.jobs.JobSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavik.AppLauncher;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.details.AdsDetailsActivity;
import com.dorsavik.mobile.android.ui.sections.mylistings.MyListingsActivity;
import com.dorsavik.mobile.android.ui.sections.postlisting.PostListingActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Posting a listing and my listings, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PostListingJobsTest {

    /**
     * A signed-in user's post ends with the regular success alert.
     */
    @Test
    public void listingIsPostedStepByStep() throws Exception {
        RenterActivity main = mainScreen();
        JobSteps.signIn(main);
        tap(main, R.id.button_post_listing);
        postListing(main, false);
        assertEquals(main.getString(R.string.message_post_listing_success), alertMessage());
    }

    /**
     * Choosing guest leads into the form with contact fields, and a different success alert.
     */
    @Test
    public void guestPostsWithoutAnAccount() throws Exception {
        RenterActivity main = mainScreen();
        tap(main, R.id.button_post_listing);
        tap(main, R.id.button_as_guest);
        postListing(main, true);
        assertEquals(main.getString(R.string.message_post_listing_success_guests), alertMessage());
    }

    /**
     * The new row must open the details, open the edit form with its street prefilled, activate,
     * and after delete leave one row fewer.
     */
    @Test
    public void myListingsAreOpenedEditedActivatedAndDeleted() throws Exception {
        RenterActivity main = mainScreen();
        JobSteps.signIn(main);
        tap(main, R.id.button_post_listing);
        String description = postListing(main, false);
        // The success alert is closed without checking it, so the next alert read is the
        // activation one.
        alertMessage();

        tap(main, R.id.button_my_profile);
        tap(main, R.id.button_my_listings);
        Activity listings = JobSteps.follow(main, MyListingsActivity.class);
        // Waits for the listings request before the adapter is read.
        AppLauncher.run(4000);
        ListView list = (ListView) listings.findViewById(R.id.my_listings_list);
        // The count is kept so that deletion can be checked as exactly one row fewer.
        int count = list.getAdapter().getCount();
        int row = rowOf(list, description);

        // Position and id are both passed as the row index.
        list.performItemClick(rowView(list, row), row, row);
        JobSteps.follow(listings, AdsDetailsActivity.class).finish();

        // Each rowView call draws a fresh row, so buttons are taken from a row drawn after the
        // last change.
        rowView(list, row).findViewById(R.id.button_edit).performClick();
        Intent edit = shadowOf(listings).getNextStartedActivity();
        assertEquals(PostListingActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("extra_edit_listing", false));
        Activity form = AppLauncher.start(edit);
        // The street name typed in postListing must come back in the edit form.
        assertEquals("King St W", ((TextView) form.findViewById(R.id.et_street_name)).getText().toString());
        form.finish();

        View activate = rowView(list, row).findViewById(R.id.button_activate);
        assertEquals(View.VISIBLE, activate.getVisibility());
        assertEquals(listings.getString(R.string.button_activate), ((TextView) activate).getText().toString());
        activate.performClick();
        AppLauncher.run(3000);
        assertEquals(listings.getString(R.string.listing_activated), alertMessage());

        rowView(list, row).findViewById(R.id.button_delete).performClick();
        // Delete asks for confirmation; the positive button confirms it.
        JobSteps.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.run(3000);
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    /** The row as the list's adapter draws it, with its buttons wired. */
    private static View rowView(ListView list, int row) {
        // A null convert view makes the adapter build a new row rather than reuse one.
        return list.getAdapter().getView(row, null, list);
    }

    /**
     * Scans every row for the description; no match throws AssertionError, which fails the test
     * with that description.
     */
    private static int rowOf(ListView list, String description) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (description.equals(((Ad) list.getAdapter().getItem(i)).getAdDetails().getDescription())) {
                return i;
            }
        }
        throw new AssertionError("no listing " + description);
    }

    /**
     * Walks the post-listing steps opened from the main screen: address, features (with the form's
     * check on an empty price; a guest also gives name, e-mail and phone), amenities, a photo from
     * the gallery, the preview, then publish. Returns the description typed.
     */
    static String postListing(RenterActivity main, boolean guest) throws Exception {
        // Peeking leaves the intent in the queue for follow to start, and keeps it so the form's
        // result can be returned to the main screen at the end.
        Intent postIntent = shadowOf(main).peekNextStartedActivity();
        PostListingActivity post = (PostListingActivity) JobSteps.follow(main, PostListingActivity.class);
        AppLauncher.run(2000);

        type(post, R.id.et_street_number, "600");
        type(post, R.id.et_street_name, "King St W");
        type(post, R.id.et_city, "Toronto");
        type(post, R.id.et_postal_code, "M5V 1M3");
        type(post, R.id.et_province, "ON");
        tap(post, R.id.header_next_button);
        AppLauncher.run(3000);

        // Chooses row 1, the second entry of the home type list.
        pick(post, R.id.tv_home_type, 1);
        tap(post, R.id.tv_bedrooms_num1);
        tap(post, R.id.tv_bathrooms_num1);
        // nanoTime makes the description differ between runs, so rowOf finds this post and not an
        // older one.
        String description = "Test loft " + System.nanoTime();
        type(post, R.id.et_description, description);
        if (guest) {
            type(post, R.id.et_first_name, "Sam");
            type(post, R.id.et_last_name, "Guest");
            type(post, R.id.et_email, "sam" + System.nanoTime() + "@example.com");
            type(post, R.id.et_phone_number, "6135550123");
        }
        // Next is tapped once with no price to check the form's required-price alert before the
        // price is typed.
        tap(post, R.id.header_next_button);
        assertEquals(post.getString(R.string.error_post_listing_price_is_required), alertMessage());
        type(post, R.id.et_price, "1500");
        tap(post, R.id.header_next_button);
        AppLauncher.run(1000);

        // The click goes to the title's parent, the amenity row, which selects the first amenity.
        View firstAmenity = post.findViewById(R.id.amenitiesItem_title);
        assertNotNull("no amenities", firstAmenity);
        ((View) firstAmenity.getParent()).performClick();
        tap(post, R.id.header_next_button);
        AppLauncher.run(1000);

        tap(post, R.id.iv_image);
        // The intent is kept so the photo screen's result can be returned to the form with
        // receiveResult.
        Intent takePhotoIntent = shadowOf(post).getNextStartedActivity();
        Activity takePhoto = AppLauncher.start(takePhotoIntent);
        tap(takePhoto, R.id.button_photo_gallery);
        Intent gallery = shadowOf(takePhoto).getNextStartedActivity();
        // The gallery's pick is given to the photo screen first; its own result is then relayed to
        // the form.
        shadowOf(takePhoto).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo(post)));
        ShadowActivity picked = shadowOf(takePhoto);
        shadowOf(post).receiveResult(takePhotoIntent, picked.getResultCode(), picked.getResultIntent());
        AppLauncher.run(4000);
        tap(post, R.id.header_next_button);
        AppLauncher.run(2000);

        tap(post, R.id.header_next_button);
        AppLauncher.run(4000);
        // Publishing must finish the form; its result is then given to the main screen through the
        // intent peeked at the start.
        assertTrue(post.isFinishing());
        ShadowActivity posted = shadowOf(post);
        shadowOf(main).receiveResult(postIntent, posted.getResultCode(), posted.getResultIntent());
        AppLauncher.run(1000);
        return description;
    }

    /** Taps a picker field, chooses the row in the list screen it opens and hands the choice back. */
    static void pick(Activity host, int field, int row) {
        tap(host, field);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity list = AppLauncher.start(intent);
        ListView items = (ListView) list.findViewById(R.id.lv_hometype);
        // getChildAt counts only the list's drawn children, so the row must be on screen.
        items.performItemClick(items.getChildAt(row), row, row);
        tap(list, R.id.button_done);
        // The list screen's result code and intent are relayed to the host as an activity result.
        shadowOf(host).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppLauncher.run(500);
    }

    /** A small picture file, as the gallery hands back. */
    static Uri photo(Activity activity) throws Exception {
        // The file lives in the activity's cache directory and is overwritten on each call.
        File file = new File(activity.getCacheDir(), "listing-photo.png");
        // A 64 by 48 bitmap filled with one colour keeps the file small.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
