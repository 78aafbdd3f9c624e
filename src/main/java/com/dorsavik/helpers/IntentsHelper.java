/*
 * Gathers the app's navigation into static helpers that build Intents and start screens from a
 * caller-supplied Activity or Context, often followed at once by an overridePendingTransition
 * call. Several screens are started for a result with fixed request codes, so the outcome returns
 * to the calling Activity's onActivityResult. The post-listing and edit-listing paths share code
 * 14. The list-selection builders return an Intent instead of starting it; each wraps an enum's
 * values in RenterListParams under the same EXTRA_RENTER_LIST_PARAMS key, so one list screen
 * serves every filter. The class holds no state between calls.
 */
package com.dorsavik.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.enums.ContactApplyType;
import com.dorsavik.enums.ExtraAmenity;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.enums.Link;
import com.dorsavik.enums.searchfilter.ConstructionStage;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.enums.searchfilter.PlanFeature;
import com.dorsavik.enums.searchfilter.ProjectAmenities;
import com.dorsavik.enums.searchfilter.ProjectStage;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.dialogs.ShareAdDetailsDialog;
import com.dorsavik.mobile.android.ui.sections.HelpActivity;
import com.dorsavik.mobile.android.ui.sections.MatchActivity;
import com.dorsavik.mobile.android.ui.sections.NoInternetActivity;
import com.dorsavik.mobile.android.ui.sections.RenterListActivity;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.NeighbourhoodsActivity;
import com.dorsavik.mobile.android.ui.sections.article.stories.StoriesActivity;
import com.dorsavik.mobile.android.ui.sections.authorization.EnterEmailActivity;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInActivity;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInNavigationAction;
import com.dorsavik.mobile.android.ui.sections.contactapply.ContactApplyActivity;
import com.dorsavik.mobile.android.ui.sections.details.AdsDetailsActivity;
import com.dorsavik.mobile.android.ui.sections.details.sections.photo.AdPhotoGalleryActivity;
import com.dorsavik.mobile.android.ui.sections.details.sections.video.AdDetailsVideoActivity;
import com.dorsavik.mobile.android.ui.sections.favourites.MyFavouritesActivity;
import com.dorsavik.mobile.android.ui.sections.legal.LegalActivity;
import com.dorsavik.mobile.android.ui.sections.localinfo.LocalInfoActivity;
import com.dorsavik.mobile.android.ui.sections.mortgage.MortgageCalculatorActivity;
import com.dorsavik.mobile.android.ui.sections.mysearches.MySearchesActivity;
import com.dorsavik.mobile.android.ui.sections.poll.PollActivity;
import com.dorsavik.mobile.android.ui.sections.postlisting.PostListingActivity;
import com.dorsavik.mobile.android.ui.sections.privacy.WebViewActivity;
import com.dorsavik.models.FavouriteRequestModel;
import com.dorsavik.models.Login;
import com.dorsavik.models.RenterListParams;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class IntentsHelper {
    /**
     * On API 19 and later it sends a plain-text ACTION_SEND aimed at the default SMS package if
     * there is one. Below 19 it falls back to an ACTION_VIEW sms: intent carrying the text in the
     * sms_body extra. On either path startActivity throws ActivityNotFoundException if no app
     * matches.
     */
    public static void sendSMS(Activity activity, String message) {
        if (Build.VERSION.SDK_INT >= 19) { // At least KitKat
            // Telephony.Sms.getDefaultSmsPackage only exists from API 19, which is why it sits
            // inside the version check.
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            if (defaultSmsPackageName != null) { // Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
                sendIntent.setPackage(defaultSmsPackageName);
            }
            activity.startActivity(sendIntent);
        } else {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("sms:"));
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("sms_body", message);

            activity.startActivity(smsIntent);
        }
    }

    /**
     * Returns a chooser for picking an image through ACTION_GET_CONTENT without starting it. The
     * title is read through the application context, so no Activity is needed.
     */
    public static Intent getGalleryIntent() {
        Intent takeIntent = new Intent();
        takeIntent.setType("image/*");
        takeIntent.setAction(Intent.ACTION_GET_CONTENT);
        return Intent.createChooser(takeIntent, RenterApplication.getContext().getString(R.string.title_choose_app));
    }

    /**
     * With EXTRA_OUTPUT set, the camera app writes the photo into the given file, addressed as a
     * file URI, instead of returning a thumbnail in the result; the caller starts the intent
     * itself.
     */
    public static Intent getCameraIntent(File source) {
        Intent captCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(source));
        return captCamera;
    }

    public static void openHelpActivity(Activity activity) {
        Intent helpIntent = new Intent(activity, HelpActivity.class);
        activity.startActivity(helpIntent);
        // overridePendingTransition only affects the launch that has just been started, so it must
        // stay directly after startActivity; the same order holds in every opener below.
        activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.allmost_stay);
    }

    public static void openPostListingActivity(Activity activity, boolean isPremiumListing) {
        // Uses request code 14, the same code openEditListingActivity uses, so new posts and edits
        // both come back to onActivityResult under one code.
        activity.startActivityForResult(getPostListingIntent(activity, isPremiumListing), 14);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    public static void openLocalInfoActivity(Activity activity) {
        // The outcome comes back to the caller under request code 10; no transition is set.
        activity.startActivityForResult(new Intent(activity, LocalInfoActivity.class), 10);
    }

    /**
     * Shows PollActivity, with finishOnSkip under extra_show_testing_poll, only when
     * PreferencesController says the poll should be shown. Otherwise it opens RenterActivity, so
     * the caller always gets a next screen.
     */
    public static void openPollActivity(Activity activity, boolean finishOnSkip) {
        if (PreferencesController.isShowPollModel()) {
            Intent pollIntent = new Intent(activity, PollActivity.class);
            pollIntent.putExtra("extra_show_testing_poll", finishOnSkip);
            startActivity(activity, pollIntent);
        } else {
            openMainActivity(activity);
        }
    }

    /**
     * Starts whatever intent it is given, whatever the parameter is called.
     */
    private static void startActivity(Activity activity, Intent pollIntent) {
        activity.startActivity(pollIntent);
    }

    public static void openMainActivity(Activity activity) {
        Intent pollIntent = new Intent(activity, RenterActivity.class);
        startActivity(activity, pollIntent);
    }

    public static void openLegalActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LegalActivity.class));
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    public static void openNoInternetActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NoInternetActivity.class));
    }

    public static void openTwitterEmailActivityForRegistration(Activity activity, boolean isSubscribe) {
        openTwitterEmailActivity(activity, 10001, isSubscribe);
    }

    public static void openEmailActivityForPasswordRecovery(Activity activity) {
        openTwitterEmailActivity(activity, 10003, false);
    }

    /**
     * Both public entry points funnel into this method. The code travels as an extra under
     * REQUEST_TYPE_KEY rather than as an activity request code, because the screen is started
     * without a result. Registration passes 10001 with the caller's subscription flag; password
     * recovery passes 10003 and false.
     */
    private static void openTwitterEmailActivity(Activity activity, int requestCode, boolean isSubscribe) {
        Intent intent = new Intent(activity, EnterEmailActivity.class);
        intent.putExtra("REQUEST_TYPE_KEY", requestCode);
        intent.putExtra("extra_subscription", isSubscribe);
        activity.startActivity(intent);
    }


    /**
     * Unlike the other list builders, this one edits the caller's allData and initialData in
     * place. Without anyNeeded it drops the first entry. It then removes HomeType.Other and shifts
     * selected positions after it down by one, so they keep pointing at the same types. With
     * anyNeeded false the list must not be empty, or remove(0) throws.
     */
    public static Intent getHomeTypeIntent(Activity activity, int code, boolean anyNeeded, ArrayList<Integer> initialData, RenterListActivity.TypeSelection selection, ArrayList<HomeType> allData) {
        Intent intent = new Intent(activity, RenterListActivity.class);

        if (!anyNeeded)
            allData.remove(0);

        // Example: allData [X, A, Other, B] with anyNeeded false becomes [A, Other, B], so
        // otherPosition is 1. Selections [0, 2] then become [0, 1], so B stays selected once Other
        // is gone.
        int otherPosition = allData.indexOf(HomeType.Other);
        if (otherPosition >= 0) {
            allData.remove(HomeType.Other);
            ArrayList<Integer> newSelectedPositions = new ArrayList<Integer>();
            for (Integer selectedPosition :
                    initialData) {
                if (selectedPosition > otherPosition)
                    newSelectedPositions.add(selectedPosition - 1);
                else
                    newSelectedPositions.add(selectedPosition);
            }

            // The caller's own list ends up holding the shifted positions.
            initialData.clear();
            initialData.addAll(newSelectedPositions);
        }

        // The request code, anyNeeded flag and trimmed list reach RenterListActivity through one
        // extra, which compiles only because RenterListParams is Serializable or Parcelable.
        RenterListParams<HomeType> selectableListParams = new RenterListParams<>(code, anyNeeded, allData);
        selectableListParams.setTitleResId(R.string.home_type);
        selectableListParams.setSelectedItems(initialData);
        selectableListParams.setSelection(selection);
        intent.putExtra("EXTRA_RENTER_LIST_PARAMS", selectableListParams);
        return intent;
    }

    /**
     * Works on a fresh copy of ProjectStage.values(), so caller data is untouched. With anyNeeded
     * false the first constant is left out. initialData is passed through without adjusting
     * positions for that removal.
     */
    public static Intent getProjectStageIntent(Activity activity, int code, boolean anyNeeded, ArrayList<Integer> initialData, RenterListActivity.TypeSelection selection) {
        Intent intent = new Intent(activity, RenterListActivity.class);
        ArrayList<ProjectStage> allData = new ArrayList<>();
        Collections.addAll(allData, ProjectStage.values());

        if (!anyNeeded)
            allData.remove(0);

        RenterListParams<ProjectStage> selectableListParams = new RenterListParams<ProjectStage>(code, anyNeeded, allData);
        selectableListParams.setTitleResId(R.string.label_project_stage);
        selectableListParams.setSelectedItems(initialData);
        selectableListParams.setSelection(selection);
        intent.putExtra("EXTRA_RENTER_LIST_PARAMS", selectableListParams);
        return intent;
    }

    /**
     * Same pattern as getProjectStageIntent over ConstructionStage values.
     */
    public static Intent getConstructionStageIntent(Activity activity, int code, boolean anyNeeded, ArrayList<Integer> initialData, RenterListActivity.TypeSelection selection) {
        Intent intent = new Intent(activity, RenterListActivity.class);
        ArrayList<ConstructionStage> allData = new ArrayList<>();
        Collections.addAll(allData, ConstructionStage.values());

        if (!anyNeeded)
            allData.remove(0);

        RenterListParams<ConstructionStage> selectableListParams = new RenterListParams<ConstructionStage>(code, anyNeeded, allData);
        selectableListParams.setTitleResId(R.string.label_construction_stage);
        selectableListParams.setSelectedItems(initialData);
        selectableListParams.setSelection(selection);
        intent.putExtra("EXTRA_RENTER_LIST_PARAMS", selectableListParams);
        return intent;
    }

    /**
     * Same pattern over ProjectAmenities values.
     */
    public static Intent getProjectAmenitiesIntent(Activity activity, int code, boolean anyNeeded, ArrayList<Integer> initialData, RenterListActivity.TypeSelection selection) {
        Intent intent = new Intent(activity, RenterListActivity.class);
        ArrayList<ProjectAmenities> allData = new ArrayList<>();
        Collections.addAll(allData, ProjectAmenities.values());

        if (!anyNeeded)
            allData.remove(0);

        RenterListParams<ProjectAmenities> selectableListParams = new RenterListParams<>(code, anyNeeded, allData);
        selectableListParams.setTitleResId(R.string.title_project_amenities);
        selectableListParams.setSelectedItems(initialData);
        selectableListParams.setSelection(selection);
        intent.putExtra("EXTRA_RENTER_LIST_PARAMS", selectableListParams);
        return intent;
    }

    /**
     * Same pattern over PlanFeature values.
     */
    public static Intent getPlanFeaturesIntent(Activity activity, int code, boolean anyNeeded, ArrayList<Integer> initialData, RenterListActivity.TypeSelection selection) {
        Intent intent = new Intent(activity, RenterListActivity.class);
        ArrayList<PlanFeature> allData = new ArrayList<>();
        Collections.addAll(allData, PlanFeature.values());

        if (!anyNeeded)
            allData.remove(0);

        RenterListParams<PlanFeature> selectableListParams = new RenterListParams<>(code, anyNeeded, allData);
        selectableListParams.setTitleResId(R.string.title_plan_features);
        selectableListParams.setSelectedItems(initialData);
        selectableListParams.setSelection(selection);
        intent.putExtra("EXTRA_RENTER_LIST_PARAMS", selectableListParams);
        return intent;
    }

    /**
     * Fixed request code 1 and anyNeeded false keep the full PetsAllowed list. No selection mode
     * is set, so whatever RenterListParams holds by default applies.
     */
    public static Intent getPetallowedIntent(Activity activity, ArrayList<Integer> initialData) {
        Intent intent = new Intent(activity, RenterListActivity.class);
        ArrayList<PetsAllowed> allData = new ArrayList<>();
        Collections.addAll(allData, PetsAllowed.values());

        RenterListParams<PetsAllowed> selectableListParams = new RenterListParams<>(1, false, allData);
        selectableListParams.setTitleResId(R.string.pets_allowed);
        selectableListParams.setSelectedItems(initialData);
        intent.putExtra("EXTRA_RENTER_LIST_PARAMS", selectableListParams);
        return intent;
    }

    /**
     * Fixed request code 2 over the full ExtraAmenity list; this is the only builder that calls
     * setCanReturnEmptyList(true).
     */
    public static Intent getExtraAmenitiesIntent(Activity activity, ArrayList<Integer> initialData) {
        Intent intent = new Intent(activity, RenterListActivity.class);
        ArrayList<ExtraAmenity> allData = new ArrayList<>();
        Collections.addAll(allData, ExtraAmenity.values());

        RenterListParams<ExtraAmenity> selectableListParams = new RenterListParams<>(2, false, allData);
        selectableListParams.setTitleResId(R.string.title_post_listing_price_includes);
        selectableListParams.setSelectedItems(initialData);
        selectableListParams.setCanReturnEmptyList(true);
        intent.putExtra("EXTRA_RENTER_LIST_PARAMS", selectableListParams);
        return intent;
    }

    /**
     * openPostListingActivity passes its isPremiumListing value in as postListing.
     */
    private static Intent getPostListingIntent(Activity activity, boolean postListing) {
        Intent intent = new Intent(activity, PostListingActivity.class);
        intent.putExtra("extra_postlisting", postListing);
        return intent;
    }

    /**
     * Opens the same PostListingActivity as a new post, but flagged with extra_edit_listing and
     * carrying the listing under extra_listing.
     */
    public static void openEditListingActivity(Activity activity, AdDetails addDetails) {
        Intent editListingIntent = new Intent(activity, PostListingActivity.class);
        editListingIntent.putExtra("extra_edit_listing", true);
        editListingIntent.putExtra("extra_listing", addDetails);
        activity.startActivityForResult(editListingIntent, 14);
    }

    /**
     * Single-photo overload: the photo goes under PHOTO_KEY and no result is expected.
     */
    public static void openAdDetailsPhotoGalleryActivity(Activity activity, Photo photo) {
        Intent imageGalleryIntent = new Intent(activity, AdPhotoGalleryActivity.class);
        imageGalleryIntent.putExtra("PHOTO_KEY", photo);
        activity.startActivity(imageGalleryIntent);
    }

    /**
     * This overload passes the whole ad under AD_ID_KEY, the floor plan and the starting photo
     * index. It returns a result under the caller's own requestCode.
     */
    public static void openAdDetailsPhotoGalleryActivity(Activity activity, AdDetails adDetails, FloorPlan floorPlan, int index, int requestCode) {
        Intent imageGalleryIntent = new Intent(activity, AdPhotoGalleryActivity.class);
        imageGalleryIntent.putExtra("AD_ID_KEY", adDetails);
        imageGalleryIntent.putExtra("FLOOR_PLAN_KEY", floorPlan);
        imageGalleryIntent.putExtra("AD_PHOTO_INDEX_KEY", index);
        activity.startActivityForResult(imageGalleryIntent, requestCode);
    }

    /**
     * The ad and floor plan go into a Bundle as Serializable entries; a null floor plan can be
     * stored, which the two-argument overload relies on. The result returns under request code 8.
     */
    public static void openAdDetailsActivity(Activity activity, AdDetails ad, FloorPlan floorPlan) {
        Intent intent = new Intent(activity, AdsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ad_details", ad);
        bundle.putSerializable("floor_plan", floorPlan);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 8);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * Overload for ads without a floor plan; it passes null.
     */
    public static void openAdDetailsActivity(BaseActivity activity, AdDetails ad) {
        openAdDetailsActivity(activity, ad, null);
    }


    /**
     * ACTION_CALL places the call directly instead of opening the dialer. It needs the CALL_PHONE
     * permission granted, or startActivity throws SecurityException. The number comes from
     * AdHelper.getPhoneNumber.
     */
    public static void openPhoneCallActivity(Activity activity, AdDetails adDetails) {
        Intent intent = new Intent(android.content.Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + AdHelper.getPhoneNumber(adDetails)));
        activity.startActivity(intent);
    }

    /**
     * Both share overloads use ShareAdDetailsDialog with the same fragment tag, shown through the
     * platform FragmentManager. This one fills in the ad and floor plan; the other fills in only
     * neighbourhood details.
     */
    public static void openShareDialog(Activity activity, AdDetails ad, FloorPlan floorPlan) {
        ShareAdDetailsDialog shareAdDetailsDialog = new ShareAdDetailsDialog();
        shareAdDetailsDialog.setAdDetails(ad);
        shareAdDetailsDialog.setFloorPlan(floorPlan);
        shareAdDetailsDialog.show(activity.getFragmentManager(), "share_addetails_dialog");
    }

    public static void openShareDialog(Activity activity, NeighbourhoodDetails details) {
        ShareAdDetailsDialog shareAdDetailsDialog = new ShareAdDetailsDialog();
        shareAdDetailsDialog.setNeighbourhoodDetails(details);
        shareAdDetailsDialog.show(activity.getFragmentManager(), "share_addetails_dialog");
    }

    public static void openMyFavouritesActivity(Activity activity) {
        // Request code 11; like openMySearchesActivity (code 9), it uses slide_left_to_right_out
        // as the exit animation instead of allmost_stay.
        activity.startActivityForResult(new Intent(activity, MyFavouritesActivity.class), 11);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_left_to_right_out);
    }

    public static void openMySearchesActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MySearchesActivity.class), 9);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_left_to_right_out);
    }

    public static void openMortgageCalculatorActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MortgageCalculatorActivity.class));
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    public static void openNeighbourhoodsActivity(Activity activity, FragmentScreen fragmentScreen, NeighbourhoodDetails details) {
        Intent neighbourhoodsIntent = new Intent(activity, NeighbourhoodsActivity.class);
        // The screen is sent as the enum's ordinal, so the receiver must map it back by position,
        // and reordering FragmentScreen constants changes which screen opens. The result returns
        // under code 16.
        neighbourhoodsIntent.putExtra("neighbourhood_screen", fragmentScreen.ordinal());
        neighbourhoodsIntent.putExtra("neighbourhoods_details", details);
        activity.startActivityForResult(neighbourhoodsIntent, 16);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    public static void openStoriesActivity(Activity activity) {
        activity.startActivity(new Intent(activity, StoriesActivity.class));
    }

    /**
     * The only opener here whose request code comes from the caller.
     */
    public static void openMatchActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MatchActivity.class), requestCode);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    public static void openContactApplyActivity(Activity activity, ContactApplyType contactApplyType, AdDetails adDetails, FloorPlan floorPlan) {
        Intent contactApplyIntent = new Intent(activity, ContactApplyActivity.class);
        Bundle args = new Bundle();
        // ContactApplyType also travels as an ordinal, with the same reordering rule. The ad and
        // floor plan go in as Serializable entries, and no result is requested.
        args.putInt("contact_apply_type", contactApplyType.ordinal());
        args.putSerializable("contact_ad_details", adDetails);
        args.putSerializable("contact_floor_plan", floorPlan);
        contactApplyIntent.putExtras(args);
        activity.startActivity(contactApplyIntent);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * login must not be null, since its action and favourite model are read at once. The action is
     * stored as a Serializable. The favourite model is turned into a JSON string with Gson and
     * stored under AD_KEY.
     */
    public static void openSignInActivity(Activity activity, Login login) {
        Intent signInIntent = new Intent(activity, SignInActivity.class);
        SignInNavigationAction action = login.getAction();
        FavouriteRequestModel favouriteRequestModel = login.getFavouriteRequestModel();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SIGN_IN_ACTION", action);
        bundle.putString("AD_KEY", new Gson().toJson(favouriteRequestModel, FavouriteRequestModel.class));
        signInIntent.putExtras(bundle);
        activity.startActivity(signInIntent);
        activity.overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * Does nothing for a null or empty link; otherwise the link goes through
     * FieldHelper.prepareUrl before parsing. Unlike openBrowser, no FLAG_ACTIVITY_NEW_TASK is set.
     */
    public static void openLink(Context context, String curenciesLink) {
        if (!TextUtils.isEmpty(curenciesLink)) {
            Uri url = Uri.parse(FieldHelper.prepareUrl(curenciesLink));
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            context.startActivity(intent);
        }
    }

    public static void openVideoActivity(Activity activity, String videoUrl) {
        Intent intent = new Intent(activity, AdDetailsVideoActivity.class);
        intent.putExtra("extra_video_url", videoUrl);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the browser.
     * Browser.EXTRA_APPLICATION_ID with this package name lets the browser reuse one window for
     * this app's links.
     */
    public static void openBrowser(Context context, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Opens the page in the in-app WebViewActivity instead. The address comes from the Link's
     * getUrl and the title from the caller; the new-task flag again allows any Context.
     */
    public static void openWebActivity(Context context, Link term, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("show_url", term.getUrl());
        bundle.putString("title", title);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
