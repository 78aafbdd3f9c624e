/*
 * Shows one property listing, or one of its floor plans when plan is set, as a scrolling detail
 * screen, and in edit mode as a preview that can be posted. populateModel fills contents from the
 * plan's photos or the listing's contents, and populateUI then binds views and fills each section
 * placeholder with a child fragment chosen from the listing data and adDetailsConfig. The contents
 * list is shared by reference with the photo pager adapter, the page counter and the gallery
 * launcher, so their indices agree. Favourite toggles, the contact footer and the post request
 * report back through listeners and the WorkerCallback methods, which close progressDialog. An
 * orientation listener, enabled in onResume and dropped in onPause, opens the gallery when the
 * device turns into landscape.
 */
package com.dorsavik.mobile.android.ui.sections.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsavik.api.models.Amenity;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.postlisting.PostResponse;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.api.models.user.UserAction;
import com.dorsavik.api.requests.postlisting.PostListingRequest;
import com.dorsavik.core.Container;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.services.AmenitiesProvider;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.ContactApplyType;
import com.dorsavik.enums.UserActionType;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.helpers.VideoHelper;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsAmenitiesFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsBaseFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsDescriptionFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsMapFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsMortgageCalculatorFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsNeighbourhoodsFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdHomeDetailsFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.floor_plans.AdDetailsFloorPlansFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.photo.AdPhotoFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.top_info.AdsDetailsTopInfoFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.top_info.NhcAdsDetailsTopInfoFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.top_info.NhcFloorPlanTopInfoFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.video.AdDetailsVideoFragment;
import com.dorsavik.mobile.android.ui.sections.details.sections.video.AdVideoFragment;
import com.dorsavik.mobile.android.ui.views.PricesRangeView;
import com.dorsavik.mobile.android.ui.views.headers.PostListingHeader;
import com.dorsavik.mobile.android.ui.views.sub.RentSyncView;
import com.dorsavik.mobile.android.ui.views.sub.TwoButtonsFooterView;
import com.dorsavik.models.FavouriteRequestModel;
import com.dorsavik.models.FavouriteResult;
import com.dorsavik.models.Login;
import com.dorsavik.models.content.ContentType;
import com.dorsavik.models.content.IContent;
import com.dorsavik.targets.Target;
import com.dorsavik.targets.abs.IAdDetailsConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdDetailsFragment extends AdDetailsBaseFragment implements WorkerCallback<PostResponse>, TwoButtonsFooterView.TwoButtonsFooterViewListener {

    private final static String CONTAINER_ID = "GTM-KF6FCZ";
    /**
     * Compared against the server error text after spaces are removed and it is lowercased, so
     * "User Blocked" also matches.
     */
    private final static String USERBLOCKED = "userblocked";
    /**
     * Page numbers shown to the user are 1-based, so the first pager page (position 0) is
     * displayed as 1.
     */
    private static final int INITIAL_PHOTO_INDEX = 1;

    private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;

    private Dialog progressDialog;
    private TextView currentPhotoIndexTextView;
    private TextView totalPhotosCountTextView;
    private PricesRangeView pricesRange;
    private ViewGroup costPriceLayout;
    private TextView costPerValue;
    private ViewPager imagesPager;
    private ViewGroup photosIndexOverlay;
    private ImageView addToFavouritesButton;
    private ImageView shareButton;
    private ImageView backButton;
    private ImageView removeFromFavouritesButton;
    private OrientationEventListener orientationListener;
    private View featured;

    /**
     * Read from the "skip_login" argument and passed back in the result intent after a successful
     * post.
     */
    private boolean isLoginSkipped;
    /**
     * Starts as portrait, so the gallery opens only when a landscape reading first differs from
     * the last recorded orientation.
     */
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Filled by populateModel and handed to the pager adapter as the same list object, so clearing
     * or refilling it changes what the adapter sees.
     */
    private final List<IContent> contents = new ArrayList<>();
    
    /**
     * One listener serves the back, share, add-favourite and remove-favourite buttons, switching
     * on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.actionbar_back_button:
                    getActivity().onBackPressed();
                    break;

                case R.id.actionbar_share_button:
                    showShareDialog();
                    break;

                case R.id.iv_add_to_favourites:
                    // Signed-in users get the request sent at once behind the progress dialog,
                    // which processFavouriteResult closes. Other users get a Login event on the
                    // bus carrying the listing and plan, so the request can be made after login.
                    if (authorizationService.isAuthorized()) {
                        progressDialog.show();
                        favouritesController.addToFavourites(details, plan);
                    } else {
                        bus.post(new Login(new FavouriteRequestModel(details, plan)));
                    }
                    break;

                // Removal checks no sign-in and uses the plan id when a floor plan is shown,
                // otherwise the listing id, matching the id that updateFavouritesButton checks.
                case R.id.iv_remove_from_favourites:
                    progressDialog.show();
                    if (isFloorPlan()) {
                        favouritesController.removeFromFavourites(plan.getID());
                    } else {
                        favouritesController.removeFromFavourites(details.getID());
                    }
                    break;
            }
        }
    };

    /**
     * Packs the listing and the two flags into the fragment arguments. In this class populateModel
     * reads only "skip_login", and showShareDialog reads "ad_details" again.
     */
    public static AdDetailsFragment newDetailsFragment(AdDetails details, boolean isEditMode, boolean isLoginSkipped) {
        AdDetailsFragment fragment = new AdDetailsFragment();

        Bundle args = new Bundle();
        args.putBoolean("edit_mode", isEditMode);
        args.putBoolean("skip_login", isLoginSkipped);
        args.putSerializable("ad_details", details);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource comes from viewConfig, so a different target can supply its own
        // detail layout.
        return inflater.inflate(viewConfig.getFragmentAdDetails(), container, false);
    }

    @Override
    protected void populateUI(View parent) {
        super.populateUI(parent);
        View scroll = parent.findViewById(R.id.view_scroll);

        currentPhotoIndexTextView = (TextView) parent.findViewById(R.id.currentPhoto);
        totalPhotosCountTextView = (TextView) parent.findViewById(R.id.totalPhotos);
        pricesRange = (PricesRangeView) parent.findViewById(R.id.prices_range);
        costPriceLayout = (ViewGroup) parent.findViewById(R.id.cost_price_layout);
        costPerValue = (TextView) parent.findViewById(R.id.cost_per_value);
        imagesPager = (ViewPager) parent.findViewById(R.id.pager);
        photosIndexOverlay = (ViewGroup)parent.findViewById(R.id.photos_index_overlay);
        shareButton = (ImageView) parent.findViewById(R.id.actionbar_share_button);
        backButton = (ImageView) parent.findViewById(R.id.actionbar_back_button);
        addToFavouritesButton = (ImageView) parent.findViewById(R.id.iv_add_to_favourites);
        removeFromFavouritesButton = (ImageView) parent.findViewById(R.id.iv_remove_from_favourites);

        // The footer's buttons depend on what contact data exists: listing phone null and no
        // signed-in email hides the footer, email null gives setButtonVisibility(true, false),
        // phone null gives (false, true), and with both present the initView state is kept.
        TwoButtonsFooterView footerView = (TwoButtonsFooterView) parent.findViewById(R.id.fv_buttons);
        footerView.initView(TwoButtonsFooterView.FooterType.DETAILS);

        String phone = details.getPhone();
        User currentUser = authorizationService.getCurrentUser();
        String email = (currentUser != null) ? currentUser.getEmail() : null;

        if (email == null && phone == null) {
            footerView.setVisibility(View.GONE);
        } else if (email == null) {
            footerView.setButtonVisibility(true, false);
        } else if (phone == null) {
            footerView.setButtonVisibility(false, true);
        }
        footerView.setButtonsFooterViewListener(this);

        PostListingHeader header = (PostListingHeader) parent.findViewById(R.id.header_post_listing);
        header.setPostListingHeaderClickListener(new PostClickListener());

        // Created once per view binding and shown by the favourite buttons and the Next action,
        // then closed in processFavouriteResult and the WorkerCallback methods.
        progressDialog = DialogHelper.getProgressDialog(getActivity());
        Logger.debug(getClass(), "onCreateView " + parent);

        featured = parent.findViewById(R.id.icon_featured);

        // The sections are filled in this order; each populate method decides on its own whether
        // its child fragment is added at all.
        populatePhotos();
        populateDescription();
        populateTopInfo();
        populateHomeDetails();
        populateAmenities();
        populateActionBar();
        populateFloorPlans();
        populateMortgageCalculator();
        populateNeighbourhoods();
        populateMapDetails();
        populateVideoDetails();

        // Edit mode is the pre-post preview: the normal header and the contact footer are hidden
        // and the scroll view's margins are zeroed, while outside edit mode the post-listing
        // header is hidden instead. getView is checked because it returns null while the fragment
        // has no view yet.
        if (isEditMode) {
            if (getView() != null) {
                getView().findViewById(R.id.include_view_header).setVisibility(View.GONE);
            }
            footerView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        } else {
            header.setVisibility(View.GONE);
        }

        // Called after the edit-mode branch so the favourite buttons get their listener and their
        // initial visibility on every binding.
        populateFavourites();

        // The RentSync panel is shown for listings of either feed type and is given the full
        // details.
        if (details.isPoint2Listing() || details.isRentSyncListing())
        {
        	RentSyncView rentSyncView = (RentSyncView)parent.findViewById(R.id.view_rentsync);
    		rentSyncView.setVisibility(View.VISIBLE);
    		rentSyncView.setAdDetails(details);
        }
    }

    @Override
    protected void populateModel() {
        super.populateModel();

        // Everything below runs only when arguments exist, so without them contents stays as it
        // was and no screen name is sent.
        Bundle args = getArguments();
        if (args != null) {
            isLoginSkipped = args.getBoolean("skip_login");
            Logger.debug(getClass(), "Opened ad details fragment: " + details);

            if (!isEditMode) {
                AnalyticsTracker.sendScreenName("Listing Details");
            }
            else {
                AnalyticsTracker.sendScreenName("Post Listing Preview");
            }

            // Cleared first so that a repeated populateModel does not append duplicates. A floor
            // plan shows only its own photos, and a listing shows the contents chosen for
            // adDetailsConfig.
            contents.clear();
            if (isFloorPlan()) {
                contents.addAll(plan.getPhotos());
            }
            else {
                contents.addAll(details.getContents(adDetailsConfig));
            }
        }
    }

    private void populateActionBar() {
        shareButton.setOnClickListener(onClickListener);
        backButton.setOnClickListener(onClickListener);
    }

    private void populateFavourites() {
        addToFavouritesButton.setOnClickListener(onClickListener);
        removeFromFavouritesButton.setOnClickListener(onClickListener);
        updateFavouritesButton();
    }

    /**
     * Shows exactly one of the two favourite buttons, chosen by whether the plan id (for a floor
     * plan) or the listing id is in the favourites controller.
     */
    private void updateFavouritesButton() {
        boolean isFavourite = isFloorPlan() ? favouritesController.isAdFavouriteId(plan.getID()): favouritesController.isAdFavouriteId(details.getID());
        if (isFavourite) {
            addToFavouritesButton.setVisibility(View.GONE);
            removeFromFavouritesButton.setVisibility(View.VISIBLE);
        } else {
            addToFavouritesButton.setVisibility(View.VISIBLE);
            removeFromFavouritesButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void processFavouriteResult(final FavouriteResult favouriteResult) {
        // The progress dialog closes only for the result about the item on screen; for example,
        // while plan 42 is shown, a result for listing id 7 refreshes the buttons but leaves the
        // dialog open.
        final long detailsId = details.getID();
        final long selectedId = isFloorPlan() ? plan.getID() : detailsId;
        if (favouriteResult.getId() == selectedId) {
            closeDialog(progressDialog);
        }
        updateFavouritesButton();
        super.processFavouriteResult(favouriteResult);
    }

    @Override
    public boolean isFloorPlan() {
        return plan != null;
    }

    private void showShareDialog() {
        // Reads the listing from the "ad_details" argument rather than the details field and
        // shares it together with the current plan.
        AdDetails details = (AdDetails) getArguments().getSerializable("ad_details");
        IntentsHelper.openShareDialog(getActivity(), details, plan);
    }

    private void populatePhotos() {
        // The featured badge appears only for the Renter target and only on featured listings.
        if (RenterApplication.getCurrentTarget() == Target.Renter) {
            featured.setVisibility(details.isFeaturedListing() ? View.VISIBLE : View.GONE);
        } else {
            featured.setVisibility(View.GONE);
        }

        // With no contents the pager and its index overlay are made invisible rather than gone, so
        // the layout keeps their space. The price overlay is still updated in both cases.
        if (contents.size() > 0) {
            PhotosFragmentPagerAdapter contentFragmentPagerAdapter = new PhotosFragmentPagerAdapter(getChildFragmentManager(), contents);
            imagesPager.setAdapter(contentFragmentPagerAdapter);
            // State saving is turned off so the pager does not restore an old page position over
            // the freshly built adapter.
            imagesPager.setSaveEnabled(false);
            imagesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Converts the 0-based pager position into the 1-based label, so position 2 of
                    // 5 shows "3" and "/5".
                    updateCurrentPhotoPage(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            final GestureDetector tapGestureDetector = new GestureDetector(getActivity(), new TapGestureListener());
            // Events go to the tap detector, and false is returned so the pager still receives
            // them and swiping keeps working.
            imagesPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tapGestureDetector.onTouchEvent(event);
                    return false;
                }
            });

            updateCurrentPhotoPage(INITIAL_PHOTO_INDEX);

        } else {
            imagesPager.setVisibility(View.INVISIBLE);
            photosIndexOverlay.setVisibility(View.INVISIBLE);
        }
        updatePricePerValue();
    }

    private void updateCurrentPhotoPage(int page) {
        final int totalSize = contents.size();
        // The total is taken from contents on every call, so the "/N" label follows the list's
        // current size.
        totalPhotosCountTextView.setText("/" + totalSize);
        currentPhotoIndexTextView.setText("" + page);
    }

    private void updatePricePerValue() {
        pricesRange.updatePrices(details.getPriceMin(), details.getPriceMax());
        pricesRange.setFeatured(true);

        // A blank result, such as null or "  ", falls back to the month string, so the label never
        // shows empty.
        String pricePer = AdHelper.getPricePerForPopup(details.getPricePer());

        if (pricePer == null || pricePer.trim().length() == 0) {
            pricePer = getResources().getString(R.string.month);
        }
        costPerValue.setText(pricePer);

        // The price overlay is filled regardless and then hidden when the config does not allow a
        // price on the photo.
        if (!adDetailsConfig.isPriceOnPhotoAvailable()) {
            costPriceLayout.setVisibility(View.GONE);
        }
    }

    private void populateTopInfo() {
        // A floor plan always uses the floor-plan top info. A plain listing uses the renter or the
        // other layout depending on the configured top info type.
        if (plan == null) {
            if (adDetailsConfig.getTopInfoType() == IAdDetailsConfig.TopInfoType.RENTER) {
                replaceChild(AdsDetailsTopInfoFragment.newInstance(details, null, isEditMode), R.id.top_info_fragment_placeholder);
            } else {
                replaceChild(NhcAdsDetailsTopInfoFragment.newInstance(details, null, isEditMode), R.id.top_info_fragment_placeholder);
            }
        } else {
            replaceChild(NhcFloorPlanTopInfoFragment.newInstance(details, plan, isEditMode), R.id.top_info_fragment_placeholder);
        }
    }

    private void populateDescription() {
        // Added only when (there is no plan, or the plan has a description, or a building
        // description exists) and a building or unit description exists. For example, a plan with
        // an empty description and neither description on the listing gets no section.
        if ((plan == null || !TextUtils.isEmpty(plan.getDescription())) || details.isBuildingDescriptionAvailable()) {
            if (details.isBuildingDescriptionAvailable() || details.isUnitDescriptionAvailable()) {
                replaceChild(AdDetailsDescriptionFragment.newInstance(details, plan, isEditMode), R.id.description_fragment_placeholder);
            }
        }
    }

    private void populateHomeDetails() {
        if (adDetailsConfig.isHomeDetailsAvailable()) {
            replaceChild(AdHomeDetailsFragment.newInstance(details, plan, isEditMode), R.id.home_details_fragment_placeholder);
        }
    }
    private void populateMapDetails() {
        // The map section appears only for a whole listing, never while a floor plan is shown.
        if ( plan == null ) {
            replaceChild(AdDetailsMapFragment.newInstance(details, null, isEditMode), R.id.map_details_fragment_placeholder);
        }
    }

    private void populateVideoDetails() {
        // Only videos that are not YouTube videos count here, so a listing whose only videos are
        // on YouTube gets no video section.
        if ( details.getNonYouTubeVideos().size() > 0  ) {
            replaceChild(AdDetailsVideoFragment.newInstance(details,  isEditMode), R.id.videos_fragment_placeholder);
        }
    }

    private void populateAmenities() {
        // The feature list checked for emptiness belongs to the plan when one is shown and to the
        // listing otherwise. The count after it, however, is always taken from the listing's
        // features.
        if ((plan == null || (plan.getFeatures() != null && plan.getFeatures().size() != 0)) &&
                ((plan != null || (details.getFeatures() != null && details.getFeatures().size() != 0)))) {
            if (getFeaturesRealCount() > 0) {
                replaceChild(AdDetailsAmenitiesFragment.newInstance(details, plan, isEditMode), R.id.amenities_fragment_placeholder);
            }
        }
    }

    /**
     * Counts only the listing features that the amenities provider recognises by name. For
     * example, ["Pool", "Gym", "X"] with only the first two known gives 2, and a null list gives
     * 0.
     */
    private int getFeaturesRealCount() {
        AmenitiesProvider provider = Container.get().getAmenitiesProvider();
        List<Amenity> amenities = new ArrayList<>();
        List<String> features = details.getFeatures();
        if (features == null) {
            return 0;
        }

        for (String feature : features) {
            Amenity amenity = provider.getAmenityByName(feature);
            if (amenity != null) {
                amenities.add(amenity);
            }
        }

        return amenities.size();
    }

    private void populateFloorPlans() {
        // The floor-plan list is skipped when the listing has none, when the config disables it,
        // or when a plan is on screen and the listing has exactly one floor plan.
        if (details.hasFloorPlans() && adDetailsConfig.isFloorPlansAvailable() && !(plan != null && details.getFloorPlans().size() == 1)) {
            replaceChild(AdDetailsFloorPlansFragment.newInstance(details, plan, isEditMode), R.id.floor_plans_fragment_placeholder);
        }
    }

    private void populateMortgageCalculator() {
        // The calculator needs a price, so it appears only for a floor plan whose minimum price is
        // above zero.
        if (plan != null && plan.getMinPrice() > 0) {
            replaceChild(AdDetailsMortgageCalculatorFragment.newInstance(details, plan, isEditMode), R.id.mortgage_calculator_fragment_placeholder);
        }
    }

    private void populateNeighbourhoods() {
        Logger.debug(getClass(), "==== has neighbourhood");
        if (details.getNeighbourhood() != null) {
            replaceChild(AdDetailsNeighbourhoodsFragment.newInstance(details, plan, isEditMode), R.id.neighbourhoods_placeholder);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any view of this fragment serves to get the window token for hiding the keyboard.
        ViewHelper.hideKeyboard(currentPhotoIndexTextView);

        registerOrientationListener();

        // The favourites state is read again on resume, so a change made while the screen was
        // paused is shown.
        updateFavouritesButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterOrientationListener();
    }

    private void unregisterOrientationListener() {
        if (orientationListener != null) {
            // The listener is disabled and then dropped, so the next registerOrientationListener
            // builds a new one instead of reusing it.
            orientationListener.disable();
            orientationListener = null;
        }
    }

    private void registerOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(getActivity()) {
                @Override
                public void onOrientationChanged(int orientation) {

                    // map the sensor angle to a screen orientation; landscape opens the gallery
                    int screenOrientation;
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        screenOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
                    } else if (orientation >= 300 || orientation < 60) {
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if ((orientation >= 60) && (orientation < 150)) {
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if ((orientation >= 150) && (orientation < 240)) {
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else if ((orientation >= 240) && (orientation < 300)) {
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        screenOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
                    }

                    // Unknown readings and repeats of the current orientation are ignored. Turning
                    // from 270 to 90 still counts as a change, so the gallery is opened again.
                    if ((screenOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) && (screenOrientation != currentOrientation)) {
                        currentOrientation = screenOrientation;

                        if ((currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) || (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                            showPhotosGallery();
                        }
                    }
                }
            };
        }
        // Enabled on every call, so a listener kept from an earlier resume starts reporting again
        // as well.
        orientationListener.enable();
    }

    private void showPhotosGallery() {
        if (contents.size() > 0) {
            // Pager pages map one-to-one onto contents, so the current pager index is also the
            // contents index. Non-image content is opened as a YouTube embed URL instead of the
            // photo gallery. The gallery lists the listing's photos in stored order, while the
            // pager may show them shuffled, so the photo's index in that order is passed.
            IContent content = contents.get(imagesPager.getCurrentItem());

            if (content.getContentType() == ContentType.IMAGE) {
                // For a floor plan the pager index is used directly, because contents holds
                // exactly the plan's photos in order.
                int index = isFloorPlan() ? imagesPager.getCurrentItem() : details.getDetailsPhotos(adDetailsConfig).indexOf(content);
                IntentsHelper.openAdDetailsPhotoGalleryActivity(getActivity(), details, plan, index, 0);
            } else {
                String videoUrl = VideoHelper.createEmbedYoutubeUrl(content.getContentUrl());
                IntentsHelper.openVideoActivity(getActivity(), videoUrl);
            }
        }
    }

    @Override
    public void onButtonClicked(TwoButtonsFooterView.FooterButton footerButton) {
        switch (footerButton) {
            case LEFT:
                // The call is made only when the listing has a phone number and allows it to be
                // shown. An anonymous user is tracked with an empty email, and the action is
                // tracked before the dialer opens.
                if (!TextUtils.isEmpty(AdHelper.getPhoneNumber(details)) && details.isDisplayphone()) {
                    String email = "";
                    User currentUser = authorizationService.getCurrentUser();
                    if (currentUser != null) {
                        email = currentUser.getEmail();
                    }

                    final UserAction userAction = new UserAction(email, details, UserActionType.PHONECALL);
                    userActionTracker.trackAction(userAction);
                    IntentsHelper.openPhoneCallActivity(getActivity(), details);
                }
                break;

            case RIGHT:
                // Contact passes the plan as well, so the form refers to the floor plan when one
                // is shown.
                IntentsHelper.openContactApplyActivity(getActivity(), ContactApplyType.CONTACT, details, plan);
                break;
        }
    }

    private void postListing() {
        // This fragment is the request's callback, so the result comes back through onSuccess or
        // one of the onError methods.
        new PostListingRequest(this, details.getPostListing().getPostModel()).execute();
    }


    @Override
    public void onSuccess(PostResponse result) {
        Logger.debug(getClass(), "onSuccess");

        closeDialog(progressDialog);
        // The stored draft is cleared before the activity is finished, so it is not offered again.
        PreferencesController.clearPostListing();

        // The activity can be gone when the response arrives, so the result is set only when it
        // exists. The success screen names are sent either way.
        if (getActivity() != null) {
            Intent data = new Intent();
            data.putExtra("location_position", details.getAddress().getPosition());
            data.putExtra("skip_login", isLoginSkipped);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

        AnalyticsTracker.sendScreenName("Post Listing Success");
        AnalyticsTracker.sendScreenName("Post Listing Success Map");
    }

    @Override
    public void onError(Exception exception) {
        Logger.debug(getClass(), exception.toString());
        closeDialog(progressDialog);
    }

    @Override
    public void onError(com.dorsavik.api.models.Error error) {
        Logger.debug(getClass(), error.errorMessage);
        closeDialog(progressDialog);

        // Locale.US keeps the lowercasing the same on every device locale. A match shows the
        // localised blocked-user message; any other error shows the server text as it is.
        if (error.errorMessage.replaceAll(" ", "").toLowerCase(Locale.US).contains(USERBLOCKED))
            showErrorDialog(R.string.error_post_listing_blocked_user);
        else
            showErrorDialog(error.errorMessage);
    }

    private class PostClickListener implements PostListingHeader.PostListingHeaderClickListener {
        @Override
        public void onNextPressed() {
            // The dialog is shown before the request starts and is closed by whichever
            // WorkerCallback method answers.
            progressDialog.show();
            postListing();
        }

        @Override
        public void onBackPressed() {
            getActivity().onBackPressed();
        }
    }

    private class PhotosFragmentPagerAdapter extends FragmentPagerAdapter {
        private final List<IContent> contents;

        public PhotosFragmentPagerAdapter(FragmentManager fm, List<IContent> contents) {
            super(fm);
            this.contents = contents;
        }

        /**
         * A floor plan reports its own photo count. Otherwise the count is the number of contents,
         * or 1 when the list is empty, and getItem then returns a placeholder built from a blank
         * Photo.
         */
        @Override
        public int getCount() {
            if ( plan != null ) {
                return plan.getPhotos().size();
            }
            return contents.size() > 0 ? contents.size() : 1;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (contents.size() > 0) {
                // Image content gets a photo page and any other content type gets a video page, so
                // the page type matches the branch chosen in showPhotosGallery.
                if (contents.get(position).getContentType() == ContentType.IMAGE) {
                    fragment = AdPhotoFragment.newInstance(contents.get(position), false);
                } else {
                    fragment = AdVideoFragment.newInstance(contents.get(position));
                }
            } else {
                fragment = AdPhotoFragment.newInstance(new Photo(), true);
            }
            return fragment;
        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            showPhotosGallery();
            // Returning false leaves the tap unconsumed, and the pager's own touch handling is
            // unaffected because the touch listener returns false as well.
            return false;
        }
    }
}
