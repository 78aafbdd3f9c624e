/*
 * Lists nearby property ads for the neighbourhood, five more per page, each with an expandable
 * photo gallery and a details screen. restore starts the listings request. Its callback fills
 * adsViews with one placeholder per ad, and showCurrentPage swaps placeholders for real rows up to
 * currentPage times PAGE_SIZE. Tapping a row fetches the ad's details if needed and opens its
 * gallery, collapsing the previously opened one. Tapping see more fetches details behind a
 * progress dialog and opens the details activity. release detaches request callbacks, and restore
 * reissues a details request that release cut off.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.requests.ads.AdDetailsRequest;
import com.dorsavik.api.requests.stories.GetNeighbourhoodsListingsRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.views.NhcPricesRangeView;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class NearbyListingsSectionView extends BaseSectionView {

	/**
	 * Number of rows added per press of the more button. The visible capacity is currentPage times
	 * this.
	 */
	private static final int PAGE_SIZE = 5;

	private LinearLayout contentLayout;
	private Button moreButton;

	private WorkerCallback<List<Ad>> listingsCallback;
	private WorkerCallback<AdDetails> adDetailsCallback;

	/**
	 * Shared placeholder stored in adsViews for ads whose row is not built yet. It is compared by
	 * identity and never added to the layout.
	 */
	private View nullView;
	/**
	 * Row whose gallery was last opened. It is collapsed when another row opens and is the target
	 * when a gallery details request returns.
	 */
	private View lastExpandedView;

	private GetNeighbourhoodsListingsRequest listingsRequest;
	private AdDetailsRequest adDetailsRequest;

	/**
	 * Ad whose see more press is waiting on a details request. When it is non-null, the details
	 * callback opens the details activity instead of a gallery.
	 */
	private Ad showingAd;
	private Dialog progressDialog;

	/**
	 * Stays null until the listings request succeeds, and restore reads null as "not requested
	 * yet".
	 */
	private List<Ad> ads;
	private List<View> adsViews = new ArrayList<View>();

	/**
	 * One-based, so the first page shows PAGE_SIZE rows.
	 */
	private int currentPage = 1;

	public NearbyListingsSectionView(Context context, NeighbourhoodDetails details) {
		super(context, details);

		inflate(getContext(), R.layout.neighbourhood_details_listings_section_content, this);

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		moreButton = (Button) findViewById(R.id.more_button);

		listingsCallback = createListingsCallback();
		adDetailsCallback = createAdDetailsCallback();

		nullView = new View(context);
	}

	/**
	 * Only wires the more button here. Rows arrive later from the listings callback once restore
	 * has started the request.
	 */
	@Override
	public void populateUI() {
		super.populateUI();

		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextPage();
			}
		});
	}

	/**
	 * adDetailsRequest is detached but left non-null, which restore reads as a details request
	 * that was cut off and must be redone.
	 */
	@Override
	public void release() {
		super.release();

		if (listingsRequest != null) {
			listingsRequest.removeCallback();
			listingsRequest = null;
		}
		if (adDetailsRequest != null) {
			adDetailsRequest.removeCallback();
		}
		hideProgressDialog();
	}

	/**
	 * Requests listings only while none have been received, so restoring after a success keeps the
	 * built rows. A details request left by release is redone: through showProjectDetails for a
	 * pending see more press, or otherwise for the last opened row's gallery.
	 */
	@Override
	public void restore() {
		super.restore();

		/**
		 * If we didn't do it yet
		 */
		if (ads == null) {
			listingsRequest = new GetNeighbourhoodsListingsRequest(listingsCallback, details.getNeighbourhood());
			listingsRequest.execute();
		}

		if (adDetailsRequest != null) {
			adDetailsRequest = null;
			if (showingAd != null) {
				showProjectDetails(showingAd);
			} else if (lastExpandedView != null) {
				setupPhotosGallery(lastExpandedView);
			}
		}
	}

	private WorkerCallback<List<Ad>> createListingsCallback() {
		WorkerCallback<List<Ad>> callback = new WorkerCallback<List<Ad>>() {

			@Override
			public void onSuccess(List<Ad> ads) {
				Logger.debug(getClass(), "Received nearby listings: " + ads.size());
				NearbyListingsSectionView.this.ads = ads;

				popualteViewsForAds();
			}

			// Both failure paths only log and leave ads null, so the next restore requests the
			// listings again.
			@Override
			public void onError(Exception ex) {
				Logger.debug(getClass(), "Failed to get nearby listings: " + ex);
			}

			@Override
			public void onError(com.dorsavik.api.models.Error error) {
				Logger.debug(getClass(), "Failed to get nearby listings: " + error);
			}
		};

		return callback;
	}

	private WorkerCallback<AdDetails> createAdDetailsCallback() {
		WorkerCallback<AdDetails> callback = new WorkerCallback<AdDetails>() {

			// Clears adDetailsRequest first so restore will not repeat a finished request. With no
			// pending see more press, the details belong to the last opened row: they are cached
			// on its tagged Ad and its gallery is shown. Otherwise the dialog closes, the details
			// are cached on the ad and the details activity opens.
			@Override
			public void onSuccess(AdDetails details) {
				adDetailsRequest = null;

				if (showingAd == null) {
					if (lastExpandedView != null) {
						Ad tag = (Ad) lastExpandedView.getTag();
						tag.setAdDetails(details);
					}
					doSetupPhotosGallery();

				} else {
					hideProgressDialog();
					showingAd.setAdDetails(details);
					showingAd = null;

					IntentsHelper.openAdDetailsActivity((BaseActivity) getContext(), details);
				}
			}

			// Either failure hides the row spinner and the dialog and forgets the request and any
			// pending see more press, so restore does not retry.
			@Override
			public void onError(Exception ex) {
				closeDialogAndSpinners();
			}

			@Override
			public void onError(com.dorsavik.api.models.Error error) {
				closeDialogAndSpinners();
			}

		};

		return callback;
	}

	private void closeDialogAndSpinners() {
		if (lastExpandedView != null) {
			ProgressBar spinner = (ProgressBar) lastExpandedView.findViewById(R.id.progress_bar);
			spinner.setVisibility(GONE);
		}
		hideProgressDialog();

		adDetailsRequest = null;
		showingAd = null;
	}

	/**
	 * One placeholder per ad keeps adsViews indices aligned with ads. An empty list builds nothing
	 * and leaves the more button at its layout visibility.
	 */
	private void popualteViewsForAds() {
		/*
		 * Pre-fill placeholders; real views are created page by page
		 */
		if (ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				adsViews.add(nullView);
			}
			showCurrentPage();
		}
	}

	/**
	 * Inflates one row, tags it with its Ad so later handlers can get the ad back from the view,
	 * appends it to contentLayout and returns it. The price text starts in the dark grey that
	 * shiftTextHighlighting uses for unselected rows. The project name hides on null or empty.
	 */
	private View populateViewForAd(final Ad ad) {
		View adView = View.inflate(getContext(), R.layout.nhc_neighbourhood_ad_row_view, null);

		NhcPricesRangeView pricesRange = (NhcPricesRangeView) adView.findViewById(R.id.prices_range);
		pricesRange.updatePrices(ad.getPriceMin(), ad.getPriceMax());

		pricesRange.setTextColor(getResources().getColor(R.color.dark_grey));

		TextView projectName = (TextView) adView.findViewById(R.id.project_name);
		if (TextUtils.isEmpty(ad.getPropertyName())) {
			projectName.setVisibility(GONE);
		} else {
			projectName.setText(ad.getPropertyName());
		}

		TextView builderNameTextView = (TextView) adView.findViewById(R.id.builder_name);
		// Only null hides the builder name; an empty string still shows an empty view.
		if (ad.getCompanyName() == null) {
			builderNameTextView.setVisibility(GONE);
		} else {
			builderNameTextView.setText(ad.getCompanyName());
		}

		adView.findViewById(R.id.see_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showProjectDetails(ad);
			}
		});

		adView.setTag(ad);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(layoutParams);
		contentLayout.addView(adView);

		/**
		 * Attach click listener
		 */
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shiftPlansPhotosVisibility(v);
			}
		});
		return adView;
	}

	private void showProgressDialog() {
		progressDialog = DialogHelper.getProgressDialog(getContext());
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog is showing, and clears the field so a second call is a no-op.
	 */
	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Uses cached details when the ad already has them. Otherwise it detaches any running details
	 * request, shows the progress dialog, records the ad in showingAd and fetches details from the
	 * ad's detail URL, and the callback then opens the activity. The context must be a
	 * BaseActivity for the cast to succeed.
	 */
	private void showProjectDetails(Ad ad) {
		if (ad.getAdDetails() == null) {
			if (adDetailsRequest != null) {
				adDetailsRequest.removeCallback();
			}
			showProgressDialog();
			showingAd = ad;

			adDetailsRequest = new AdDetailsRequest(adDetailsCallback, ad.getDetailURL());
			adDetailsRequest.execute();

		} else {
			IntentsHelper.openAdDetailsActivity((BaseActivity) getContext(), ad.getAdDetails());
		}
	}

	/**
	 * Tapping a different row first collapses the previously opened row's gallery and greys its
	 * text. The tapped row then toggles: an open gallery closes, and a closed one opens and
	 * becomes lastExpandedView. Closing leaves lastExpandedView pointing at the closed row.
	 */
	private void shiftPlansPhotosVisibility(View v) {
		if (lastExpandedView != null) {
			if (v != lastExpandedView) {
				ViewGroup lastGallery = (ViewGroup) lastExpandedView.findViewById(R.id.gallery_layout);
				lastGallery.setVisibility(GONE);
				shiftTextHighlighting(lastExpandedView, false);

			}
		}

		ViewGroup gallery = (ViewGroup) v.findViewById(R.id.gallery_layout);

		if (gallery.getVisibility() == VISIBLE) {
			gallery.setVisibility(GONE);
			shiftTextHighlighting(v, false);

		} else {
			setupPhotosGallery(v);
			lastExpandedView = v;
			shiftTextHighlighting(v, true);
		}
	}

	/**
	 * Selected rows get black text and unselected rows dark grey, applied to the price range,
	 * project name and builder name. A null row is ignored.
	 */
	private void shiftTextHighlighting(View parentView, boolean isSelected) {
		if (parentView == null) {
			return;
		}

		int blackColor = getContext().getResources().getColor(R.color.black);
		int greyColor = getContext().getResources().getColor(R.color.dark_grey);

		TextView projectName = (TextView) parentView.findViewById(R.id.project_name);
		TextView builderNameTextView = (TextView) parentView.findViewById(R.id.builder_name);

		NhcPricesRangeView pricesRange = (NhcPricesRangeView) parentView.findViewById(R.id.prices_range);

		if (isSelected) {
			pricesRange.setTextColor(blackColor);
			projectName.setTextColor(blackColor);
			builderNameTextView.setTextColor(blackColor);
		} else {
			pricesRange.setTextColor(greyColor);
			projectName.setTextColor(greyColor);
			builderNameTextView.setTextColor(greyColor);
		}
	}

	private void doSetupPhotosGallery() {
		doSetupPhotosGallery(lastExpandedView);
	}

	/**
	 * Requires the tagged Ad's details to be set. The row spinner is hidden, and the gallery and
	 * arrows are shown only when there is at least one photo; with none, the gallery stays hidden.
	 */
	private void doSetupPhotosGallery(View v) {
		final Ad ad = (Ad) v.getTag();

		ProgressBar spinner = (ProgressBar) v.findViewById(R.id.progress_bar);
		spinner.setVisibility(GONE);

		if (ad.getAdDetails().getPhotos() != null && ad.getAdDetails().getPhotos().size() != 0) {

			ViewGroup galleryLayout = (ViewGroup) v.findViewById(R.id.gallery_layout);
			galleryLayout.setVisibility(VISIBLE);

			setupArrows(v);
			setupGallery(v);
		}
	}

	/**
	 * The left arrow starts hidden because the gallery begins at the first photo. The right arrow
	 * shows only for more than one photo, so three photos show only the right arrow. Each arrow
	 * tap moves the selection by one.
	 */
	private void setupArrows(View v) {
		Ad ad = (Ad) v.getTag();

		final Gallery g = (Gallery) v.findViewById(R.id.gallery);
		ImageView arrowLeft = (ImageView) v.findViewById(R.id.scroll_left);
		ImageView arrowRight = (ImageView) v.findViewById(R.id.scroll_right);

		arrowLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				g.setSelection(g.getSelectedItemPosition() - 1, true);
			}
		});
		arrowRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				g.setSelection(g.getSelectedItemPosition() + 1, true);
			}
		});

		arrowLeft.setVisibility(View.GONE);
		if (ad.getAdDetails().getPhotos().size() > 1) {
			arrowRight.setVisibility(View.VISIBLE);
		} else {
			arrowRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Every selection change recomputes the arrows for galleries of two or more photos. Left shows
	 * after position 0 and right hides at the last position, so with three photos, position 1
	 * shows both arrows and position 2 shows only the left one.
	 */
	private void setupGallery(View v) {
		final Ad ad = (Ad) v.getTag();

		final Gallery gallery = (Gallery) v.findViewById(R.id.gallery);
		final ImageView leftArrow = (ImageView) v.findViewById(R.id.scroll_left);
		final ImageView rightArrow = (ImageView) v.findViewById(R.id.scroll_right);

		gallery.setAdapter(new ImageAdapter(ad.getAdDetails()));

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				Logger.debug(getClass(), "onItemSelected: " + position);

				if (ad.getAdDetails().getPhotos().size() > 1) {
					if (position > 0) {
						leftArrow.setVisibility(View.VISIBLE);
					} else {
						leftArrow.setVisibility(View.GONE);
					}
					if (position == ad.getAdDetails().getPhotos().size() - 1) {
						rightArrow.setVisibility(View.GONE);
					} else {
						rightArrow.setVisibility(View.VISIBLE);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Any running details request is detached and dropped first, so only the most recently tapped
	 * row receives details. Missing details start a request and show the row's spinner. The
	 * callback later fills lastExpandedView, which the caller sets right after this returns.
	 */
	private void setupPhotosGallery(View v) {
		final Ad ad = (Ad) v.getTag();

		if (adDetailsRequest != null) {
			adDetailsRequest.removeCallback();
			adDetailsRequest = null;
		}
		if (ad.getAdDetails() == null) {
			adDetailsRequest = new AdDetailsRequest(adDetailsCallback, ad.getDetailURL());
			adDetailsRequest.execute();

			ProgressBar spinner = (ProgressBar) v.findViewById(R.id.progress_bar);
			spinner.setVisibility(VISIBLE);

		} else {
			doSetupPhotosGallery(v);
		}
	}

	private void showNextPage() {
		currentPage += 1;
		showCurrentPage();
	}

	private int currentPageSize() {
		return currentPage * PAGE_SIZE;
	}

	/**
	 * Walks every ad and builds rows only for indices below currentPage times PAGE_SIZE that still
	 * hold the placeholder, so built rows are kept. With 12 ads, page 1 builds rows 0 to 4, page 2
	 * adds 5 to 9 and page 3 adds 10 and 11.
	 */
	private void showCurrentPage() {
		int currentPageSize = currentPageSize();

		for (int i = 0; i < ads.size(); i++) {
			Ad ad = ads.get(i);

			View adView = adsViews.get(i);

			if (i < currentPageSize && adView == nullView) {
				adView = populateViewForAd(ad);
				adsViews.set(i, adView);
			}
		}

		updatedMoreButtonVisibility();
	}

	/**
	 * More stays visible while capacity is below the ad count. With 12 ads it shows at page 1
	 * (capacity 5) and page 2 (capacity 10) and hides at page 3 (capacity 15).
	 */
	private void updatedMoreButtonVisibility() {
		if (currentPageSize() < adsViews.size()) {
			moreButton.setVisibility(VISIBLE);
		} else {
			moreButton.setVisibility(GONE);
		}
	}

	/**
	 * Adapter over an ad's photos for a row gallery. Each getView builds a new full-size image
	 * view that loads the photo's medium URL; convertView is not reused.
	 */
	public class ImageAdapter extends BaseAdapter {

		private AdDetails details;

		public ImageAdapter(AdDetails details) {
			this.details = details;
		}

		public int getCount() {
			return details.getPhotos().size();
		}

		/**
		 * Item and id are both just the position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			Photo photo = details.getPhotos().get(position);

			RenterImageViewWithSpinner image = new RenterImageViewWithSpinner(getContext());
			ViewGroup.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(params);
			image.setImageUrl(photo.getMedium());

			return image;
		}
	}

}
