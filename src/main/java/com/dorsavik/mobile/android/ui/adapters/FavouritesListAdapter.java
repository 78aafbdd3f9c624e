/*
 * Shows the user's favourite listings in a list, with a remove button on each row. getView reuses
 * rows through a view holder and binds each favourite: it shows the remove button, hides the add
 * button, shows the featured badge, loads a photo and fills the footer. For the Condo target, a
 * favourite that refers to a floor plan takes its photo and footer from that plan instead of the
 * whole ad. Remove clicks go to the FavouritesCallback.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.api.Api;
import com.dorsavik.api.models.MyFavourite;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.views.footers.IListingFooterView;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class FavouritesListAdapter extends BaseArrayAdapter<MyFavourite> {

    /**
     * Receives the favourite whose remove button was tapped.
     */
    public interface FavouritesCallback {
        void onDeleteFromFavourites(MyFavourite adItem);
    }

    private List<MyFavourite> ads;
    private FavouritesCallback favouritesCallback;

    public FavouritesListAdapter(Context context, int textViewResourceId, List<MyFavourite> ads, FavouritesCallback favouritesCallback) {
        super(context, textViewResourceId, ads);
        this.ads = ads;
        this.favouritesCallback = favouritesCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        if (null == convertView) {
            // The row layout comes from the current target's view configuration, so different
            // targets can use different favourite rows.
            view = inflater.inflate(RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getItemMyFavourites(), parent, false);

            viewHolder = new ViewHolder();
            viewHolder.addButton = view.findViewById(R.id.iv_add_to_favourites);
            viewHolder.removeButton = view.findViewById(R.id.iv_remove_from_favourites);
            viewHolder.featuredView = view.findViewById(R.id.featured_icon);
            viewHolder.footerView = (IListingFooterView) view.findViewById(R.id.listing_footer);
            viewHolder.imageViewWithSpinner = (RenterImageViewWithSpinner) view.findViewById(R.id.iv_image);
            // The corner radius is set only when the row is created, because recycled rows keep
            // it.
            viewHolder.imageViewWithSpinner.setRadius(getContext().getResources().getDimension(R.dimen.dimen_5));

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        MyFavourite myFavourite = getItem(position);

        boolean isFeatured = myFavourite.adDetails.isFeaturedListing();

        // A new listener is made on each bind, so a recycled row's remove button always reports
        // the favourite it now shows.
        FavouriteClickListener clickListener = new FavouriteClickListener(myFavourite);

        viewHolder.removeButton.setOnClickListener(clickListener);

        // Both button states are set on every bind, so a recycled row never keeps a stale state.
        viewHolder.removeButton.setVisibility(View.VISIBLE);
        viewHolder.addButton.setVisibility(View.GONE);

        viewHolder.featuredView.setVisibility(isFeatured ? View.VISIBLE : View.GONE);

        addPhoto(myFavourite, viewHolder.imageViewWithSpinner);
        initFooter(myFavourite, viewHolder.footerView);

        return view;
    }

    /**
     * Floor-plan favourites are matched to their plan by the favourite's listingid. Any other
     * favourite shows the ad's own details.
     */
    private void initFooter(MyFavourite myFavourite, IListingFooterView footerView) {
        AdDetails adDetails = myFavourite.adDetails;
        if(isFloorPlanForCondo(myFavourite)) {
            footerView.setFloorPlan(adDetails.findFloorPlan(myFavourite.favourite.listingid), adDetails);
        } else {
            footerView.setAdDetails(adDetails);
        }
    }

    /**
     * True only when the app target is Condo and the favourite is a plan.
     */
    private boolean isFloorPlanForCondo(MyFavourite myFavourite) {
        boolean isCondoFavourite = Api.getTarget() == Target.Condo;
        boolean isPlan = myFavourite.favourite.isPlan();
        return isPlan && isCondoFavourite;
    }

    private void addPhoto(MyFavourite myFavourite, RenterImageViewWithSpinner imageViewWithSpinner) {
        // Starts as an empty URL, which is passed on unchanged when neither the ad nor the floor
        // plan has photos.
        String imageUrl = "";

        AdDetails adDetails = myFavourite.adDetails;
        if (myFavourite.adDetails.getPhotos().size() > 0) {
            imageUrl = myFavourite.adDetails.getPhotos().get(0).getMedium();
        }

        // For a condo floor-plan favourite, the plan's first photo replaces the ad's first photo.
        // If the plan or its photos are missing, the ad photo stays.
        if(isFloorPlanForCondo(myFavourite)) {
            FloorPlan floorPlan = adDetails.findFloorPlan(myFavourite.favourite.listingid);
            if(floorPlan != null && floorPlan.getPhotos() != null && floorPlan.getPhotos().size() > 0 ) {
                imageUrl = floorPlan.getPhotos().get(0).getMedium();
            }
        }

        imageViewWithSpinner.setImageUrl(imageUrl);
    }

    @Override
    public int getCount() {
        // The count comes from the list handed to the constructor.
        return ads.size();
    }

    private class FavouriteClickListener implements View.OnClickListener {

        private final MyFavourite favourite;

        public FavouriteClickListener(MyFavourite favourite) {
            this.favourite = favourite;
        }

        @Override
        public void onClick(View v) {
            // With no callback the click is ignored. Only the remove button's id is acted on.
            if(favouritesCallback != null) {
                switch (v.getId()) {
                    case R.id.iv_remove_from_favourites:
                        favouritesCallback.onDeleteFromFavourites(favourite);
                        break;
                }
            }
        }
    }

    /**
     * Caches the row's child views in the row's tag so that rebinding skips findViewById.
     */
    private class ViewHolder {
        View addButton;
        View removeButton;
        View featuredView;
        IListingFooterView footerView;
        RenterImageViewWithSpinner imageViewWithSpinner;
    }
}
