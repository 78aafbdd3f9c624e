/*
 * Shows one listing as a card: a swipeable image pager, a featured badge, a footer and add/remove
 * favourite buttons. The card is filled either from a search Ad, through setAd or the Ad
 * constructors, or from AdDetails through setAdDetails. With an Ad, initView fills the pager with
 * placeholder photos; the first horizontal scroll asks the RemoteEngine for the full details once,
 * and onResult caches them on the Ad and swaps in the real contents. Favourite clicks go to the
 * FavouritesController, and the outcome comes back as a FavouriteResult on the shared bus; taps on
 * the pager reach the AdClickListener through a GestureDetector.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.core.Container;
import com.dorsavik.core.RenterBus;
import com.dorsavik.core.controller.FavouritesController;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.core.services.RemoteEngine;
import com.dorsavik.core.services.model.RemoteResult;
import com.dorsavik.enums.FavouritesRequestType;
import com.dorsavik.enums.FavouritesResponseType;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.adapters.AdImagesAdapter;
import com.dorsavik.mobile.android.ui.views.footers.IListingFooterView;
import com.dorsavik.models.FavouriteRequestModel;
import com.dorsavik.models.FavouriteResult;
import com.dorsavik.models.Login;
import com.dorsavik.models.content.ContentType;
import com.dorsavik.models.content.IContent;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdView extends RelativeLayout implements View.OnClickListener, RemoteEngine.RemoteCallback {
	
	private AdImagesAdapter imagesAdapter;

	/**
	 * Pages shown by the pager; each AdImagesAdapter is built over this list, and the view changes
	 * it in place and then calls notifyDataSetChanged instead of building a new list.
	 */
	private List<IContent> contents = new ArrayList<IContent>();
	/**
	 * Limits the details request to one per bound ad; setAd and setAdDetails reset it so a newly
	 * bound listing can request again.
	 */
	private boolean adsDetailsRequestStarted = false;
	private Ad ad;
	private AdDetails details;
	/**
	 * When false the pager shows a single image and its touch listener consumes touches, so the
	 * card cannot be swiped and no details request is made.
	 */
	private boolean showAllPhotos = true;
	private AdClickListener adClickListener;
	/**
	 * Starts true because every constructor registers with the bus; the attach and detach hooks
	 * check it so register and unregister calls stay paired.
	 */
	private boolean busRegistered = true;
	
	
	private final RenterBus bus = Container.get().getBus();
	private FavouritesController favouritesController = Container.get().getFavouritesController();
	private final RemoteEngine remoteEngine = Container.get().getRemoteEngine();
	
	private RenterViewPager imagesPager;
	private ProgressBar progressBar;
	private ImageView addFavouritesButton, removeFavouritesButton;
	private IListingFooterView footerView;
	private ImageView featuredIcon;
	
	
	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The card layout comes from the current target's view configuration, so that layout must
		// contain every id looked up below.
		inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getItemCardsList(), this);

		imagesPager = (RenterViewPager) findViewById(R.id.vp_location_popup);
		addFavouritesButton = (ImageView) findViewById(R.id.iv_add_to_favourites);
		removeFavouritesButton = (ImageView) findViewById(R.id.iv_remove_from_favourites);
		progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
		footerView = (IListingFooterView) findViewById(R.id.listing_footer);
		featuredIcon = (ImageView) findViewById(R.id.featured_icon);
		initView();
		bus.register(this);
	}

	public AdView(Context context, AttributeSet attrs) {

		super(context, attrs);
		inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getItemCardsList(), this);

		imagesPager = (RenterViewPager) findViewById(R.id.vp_location_popup);
		addFavouritesButton = (ImageView) findViewById(R.id.iv_add_to_favourites);
		removeFavouritesButton = (ImageView) findViewById(R.id.iv_remove_from_favourites);
		progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
		footerView = (IListingFooterView) findViewById(R.id.listing_footer);
		featuredIcon = (ImageView) findViewById(R.id.featured_icon);
		initView();
		bus.register(this);

	}

	public AdView(Context context) {
		super(context);
		inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getItemCardsList(), this);

		imagesPager = (RenterViewPager) findViewById(R.id.vp_location_popup);
		addFavouritesButton = (ImageView) findViewById(R.id.iv_add_to_favourites);
		removeFavouritesButton = (ImageView) findViewById(R.id.iv_remove_from_favourites);
		progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
		footerView = (IListingFooterView) findViewById(R.id.listing_footer);
		featuredIcon = (ImageView) findViewById(R.id.featured_icon);
		bus.register(this);
		initView();

	}

	public AdView(Context context, Ad ad, boolean showAllPhotos) {
		super(context);
		inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getItemCardsList(), this);

		imagesPager = (RenterViewPager) findViewById(R.id.vp_location_popup);
		addFavouritesButton = (ImageView) findViewById(R.id.iv_add_to_favourites);
		removeFavouritesButton = (ImageView) findViewById(R.id.iv_remove_from_favourites);
		progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
		footerView = (IListingFooterView) findViewById(R.id.listing_footer);
		featuredIcon = (ImageView) findViewById(R.id.featured_icon);
		this.showAllPhotos = showAllPhotos;
		this.ad = ad;
		bus.register(this);
		initView();
	}

	public AdView(Context context, Ad ad) {
		super(context);
		inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getItemCardsList(), this);

		imagesPager = (RenterViewPager) findViewById(R.id.vp_location_popup);
		addFavouritesButton = (ImageView) findViewById(R.id.iv_add_to_favourites);
		removeFavouritesButton = (ImageView) findViewById(R.id.iv_remove_from_favourites);
		progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
		footerView = (IListingFooterView) findViewById(R.id.listing_footer);
		featuredIcon = (ImageView) findViewById(R.id.featured_icon);
		this.ad = ad;
		bus.register(this);
		initView();
	}

	/**
	 * Does nothing while no ad is set, so constructors without an Ad leave the card empty until
	 * setAd. Example: an ad with 4 listing photos and showAllPhotos true gets 4 Photo entries, the
	 * first carrying the medium image URL and the other three an empty string; with showAllPhotos
	 * false it gets just one.
	 */
	private void initView() {
		if (ad != null) {
			featuredIcon.setVisibility(ad.isFeaturedListing() ? View.VISIBLE : View.GONE);
			contents.clear();
			int size = showAllPhotos ? ad.getNumberOfListingPhotos() : 1;
			for(int i=0; i < size; i++) {
				Photo photo = new Photo(i == 0 ? ad.getMediumImage() : "");
				contents.add(photo);
			}
			imagesAdapter = new AdImagesAdapter(getContext(), contents);
			imagesPager.setAdapter(imagesAdapter);

			// Cached details replace the placeholders when all photos show. An empty list gets one
			// empty Photo, so the pager never has an empty list and onSingleTapUp can always read
			// index 0.
			if (showAllPhotos && ad.getAdDetails() != null) {
				contents.clear();
				contents.addAll(ad.getAdDetails().getContents(Api.getTarget().getConfiguration().getAdDetailsConfig()));
			}
			if (contents.size() <= 0) {
				contents.add(new Photo());
			}

			imagesAdapter.notifyDataSetChanged();
			footerView.setAd(ad);
			// A new detector and touch listener are set on each call, replacing those from an
			// earlier setAd.
			final GestureDetector tapGestureDetector = new GestureDetector(getContext(), new TapGestureListener());

			imagesPager.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					tapGestureDetector.onTouchEvent(event);
					// The detector sees every event either way; returning true when only one photo
					// shows stops the pager from scrolling, while false lets it page normally.
					return !showAllPhotos;
				}
			});
			progressBar.setVisibility(View.GONE);
			addFavouritesButton.setOnClickListener(this);
			removeFavouritesButton.setOnClickListener(this);
			// Favourite state is looked up in the controller by listing id, so a rebound card
			// shows the new listing's state.
			updateFavouritesButton();
		}
	}
	
	/**
	 * Binds the card to full details instead of an Ad: ad is cleared so getListingId, onClick and
	 * taps use details, and paging is turned off with a single page holding the first photo's
	 * medium image, or an empty string when there are no photos.
	 */
	public void setAdDetails(AdDetails details) {
		this.ad = null;
		this.details = details;
		adsDetailsRequestStarted = false;
		featuredIcon.setVisibility(details.isFeaturedListing() ? View.VISIBLE : View.GONE);
		contents.clear();
		showAllPhotos = false;
		List<Photo> photos = details.getPhotos();
		contents.add(new Photo(photos.size() > 0 ? photos.get(0).getMedium() : ""));
		imagesAdapter = new AdImagesAdapter(getContext(), contents);
		imagesPager.setAdapter(imagesAdapter);
		footerView.setAdDetails(details);
		progressBar.setVisibility(View.GONE);
		addFavouritesButton.setOnClickListener(this);
		removeFavouritesButton.setOnClickListener(this);
		updateFavouritesButton();
	}

	/**
	 * Swaps the fetched contents in while keeping the page the user is on; for example, a user on
	 * page 2 of the placeholders stays on page 2 of the real contents.
	 */
	private void initImagesPager(final List<IContent> ads) {
		int currentItem = imagesPager.getCurrentItem();// restore the shown page after reloading the contents
		contents.clear();
		imagesAdapter.notifyDataSetChanged();
		contents.addAll(ads);
		imagesAdapter.notifyDataSetChanged();
		imagesPager.setCurrentItem(currentItem);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!busRegistered) {
			bus.register(this);
			busRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (busRegistered) {
			bus.unregister(this);
			busRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	public Ad getAd() {
		return ad;
	}

	/**
	 * Rebinds the card, for example when it is reused for another listing; the reset flag lets the
	 * new ad make its own details request.
	 */
	public void setAd(Ad data) {
		this.ad = data;
		adsDetailsRequestStarted = false;
		initView();
	}
	
	public AdClickListener getAdClickListener() {
		return adClickListener;
	}

	public void setAdClickListener(AdClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}
	
	@Override
	public void onResult(RemoteResult result) {
		progressBar.setVisibility(View.GONE);
		if (result.isSuccess()) {
			if (ad != null && result.getDetails().getID() == getListingId()) {
				ad.setAdDetails(result.getDetails());
				initImagesPager(result.getDetails().getContents(Api.getTarget().getConfiguration().getAdDetailsConfig()));
			}
		} else {
			DialogHelper.showToast(getContext(), R.string.error_no_details);
		}
	}
	
	/**
	 * Every registered AdView receives this event. Only a result for this card's listing changes
	 * the buttons, and it hides the progress bar shown in onClick.
	 */
	@Subscribe
	public void obtainFavouriteResult(FavouriteResult result) {
		if (result.getId() == getListingId()) {
			progressBar.setVisibility(View.GONE);
			// On failure the pressed button was already hidden by onClick, so the controller's
			// state decides which button reappears.
			if (result.getResponseType() != FavouritesResponseType.SUCCESS) {
				updateFavouritesButton();
			} else if (result.getRequestType() == FavouritesRequestType.ADD) {
				showRemoveFromFavouritesButton();
			} else {
				showAddToFavouritesButton();
			}
		}
	}
	
	/**
	 * Prefers the Ad's id, then the details' id, and returns -1 when neither is bound.
	 */
	private long getListingId() {
		return ad == null ? (details == null ? -1 : details.getID()) : ad.getID();
	}
	
	private void showAddToFavouritesButton() {
		addFavouritesButton.setVisibility(View.VISIBLE);
		removeFavouritesButton.setVisibility(View.GONE);
	}

	private void showRemoveFromFavouritesButton() {
		addFavouritesButton.setVisibility(View.GONE);
		removeFavouritesButton.setVisibility(View.VISIBLE);
	}

	private void updateFavouritesButton() {
		if (favouritesController.isAdFavouriteId(getListingId())) {
			addFavouritesButton.setVisibility(View.GONE);
			removeFavouritesButton.setVisibility(View.VISIBLE);
		} else {
			addFavouritesButton.setVisibility(View.VISIBLE);
			removeFavouritesButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_to_favourites:
				// A card filled through setAdDetails has no ad, so its details make the request.
				FavouriteRequestModel favourite = ad != null ? new FavouriteRequestModel(ad) : new FavouriteRequestModel(details);
				// An unauthorized user gets a Login event carrying the request instead, with no
				// progress bar and no button change.
				if (AuthorizationService.get().isAuthorized()) {
					progressBar.setVisibility(View.VISIBLE);
					favouritesController.addToFavourites(favourite);
					// Hiding the pressed button while the request runs leaves neither button
					// visible until obtainFavouriteResult shows one.
					addFavouritesButton.setVisibility(View.GONE);
				} else {
					bus.post(new Login(favourite));
				}
				break;
		case R.id.iv_remove_from_favourites:
				progressBar.setVisibility(View.VISIBLE);
				// Removal needs only the id, so it works the same for Ad and details cards, and no
				// authorization check is made here.
				favouritesController.removeFromFavourites(getListingId());
				removeFavouritesButton.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * Receives taps from the pager: a video page reports its URL, and any other page reports
	 * whichever of Ad or AdDetails is bound.
	 */
	public interface AdClickListener {
		public void onAdClicked(AdDetails details);
		public void onAdClicked(Ad ad);
		public void onVideoClicked(String videoUrl);
	}
	
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			boolean ignoreTap = true;
			if (showAllPhotos) {
				// Only an ad with no cached details and more than one photo needs fetching; with a
				// single photo the Ad's own medium image is already on the page.
				if (ad.getAdDetails() == null && ad.getNumberOfListingPhotos() > 1) {
					if (!adsDetailsRequestStarted && showAllPhotos) {
						remoteEngine.requestAdDetails(ad, AdView.this);
						adsDetailsRequestStarted = true;
					}
				}
				ignoreTap = false;
			}
		
			return ignoreTap;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Logger.debug(getClass(), "=========" + getHeight());
			int currentPosition = imagesPager.getCurrentItem();
			// The content type of the page at the pager's position picks the callback; nothing
			// happens without a listener, and the tap is not consumed.
			IContent image = contents.get(currentPosition);
			if (getAdClickListener() != null) {
				if (image.getContentType() == ContentType.VIDEO) {
					getAdClickListener().onVideoClicked(image.getContentUrl());
				} else {
					if (ad == null) {
						getAdClickListener().onAdClicked(details);
					} else {
						getAdClickListener().onAdClicked(ad);
					}
				}
			}
			return false;
		}
	}
}
