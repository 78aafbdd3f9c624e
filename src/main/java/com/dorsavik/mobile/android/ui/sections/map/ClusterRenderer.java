/*
 * Draws map markers for rental listings. A single listing pin comes from one inflated pin view:
 * each step of onBeforeClusterItemRendered reconfigures that view's children, and IconGenerator
 * then turns it into a bitmap. A cluster comes from a separate cluster view labelled with its
 * total ad count. The pin view is shared state that carries over from one item to the next, so
 * each step sets the visibility it depends on before changing it. Later steps may override earlier
 * ones, so the call order sets the final look.
 */
package com.dorsavik.mobile.android.ui.sections.map;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.core.Container;
import com.dorsavik.core.controller.FavouritesController;
import com.dorsavik.enums.MarkerState;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.helpers.LocaleHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.abs.IMapConfig;
import com.dorsavik.targets.abs.IViewConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class ClusterRenderer extends DefaultClusterRenderer<RenterMarker> {

    /**
     * Its content view is the shared pin, so makeIcon captures whatever the setters last left on
     * that view.
     */
    private final IconGenerator mIconGenerator;
    private final IconGenerator mClusterIconGenerator;
    /**
     * A single view instance reused for every listing marker; every setter below looks up children
     * by id inside it.
     */
    private View pin;
    private FavouritesController favouritesService;

    private final IMapConfig mapConfig;
    private final IViewConfig viewConfig;

    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<RenterMarker> clusterManager, MapView view) {
        super(context, map, clusterManager);
        // The controller and both target configs are read once here and kept for the renderer's
        // lifetime.
        favouritesService = Container.get().getFavouritesController();
        mapConfig = RenterApplication.getCurrentTarget().getConfiguration().getMapConfig();
        viewConfig = RenterApplication.getCurrentTarget().getConfiguration().getViewConfig();
        mIconGenerator = new IconGenerator(context);
        mClusterIconGenerator = new IconGenerator(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // setting cluster icon
        View clusterView = inflater.inflate(com.wall2wallmedia.rentersguide.app.android.R.layout.map_cluster, view, false);
        ImageView clusterImageView = (ImageView) clusterView.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.image);
        clusterImageView.setImageResource(viewConfig.getPinCluster());
        mClusterIconGenerator.setContentView(clusterView);

        // setting standart marker
        pin = inflater.inflate(viewConfig.getMapPinLayId(), view, false);
        mIconGenerator.setContentView(pin);
    }

    @Override
    protected void onBeforeClusterItemRendered(RenterMarker item, MarkerOptions markerOptions) {
        // Order matters: setMarkerPrice and setMarkerHomeType show the price and home-type icon
        // and hide the heart, then setFavourite may hide them again and show the heart for a
        // favourited listing.
        setMarkerBackground(item);
        setMarkerPrice(item);
        setMarkerHomeType(item);
        setFeatured(item);
        setFavourite(item);
        // makeIcon without text renders the pin exactly as the steps above left it.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
    }

    /**
     * Sets up the count badge: the count text is always filled and the type icon always hidden,
     * and the badge container is hidden afterwards when the map config says no count is needed.
     */
    private void setFeatured(RenterMarker item) {
        TextView tvCount = (TextView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.tv_pins_count);
        ImageView ivMarkerType = (ImageView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.iv_pins_type);
        View tvContent = pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.pin_count_lay);

        tvContent.setVisibility(View.VISIBLE);
        boolean needShowCount = mapConfig.needShowCount(item);
        tvCount.setVisibility(View.VISIBLE);
        ivMarkerType.setVisibility(View.INVISIBLE);
        tvCount.setText(String.valueOf(mapConfig.getMarkerCount(item)));
        // The container is made visible first so that a badge hidden for a previous item reappears
        // when this item needs it.
        if (!needShowCount) {
            tvContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only on the first ad that is a favourite and then stops. If no ad is a favourite, the
     * pin stays as setMarkerPrice and setMarkerHomeType left it.
     */
    private void setFavourite(RenterMarker item) {

        for (Ad ad : item.ads) {
            if (!favouritesService.isAdFavouriteId(ad.getID())) continue;
            ImageView ivHomeType = (ImageView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.iv_home_type);
            ImageView ivPinCall = (ImageView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.iv_pin_call);
            View viewPrice = pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.view_price);
            // Price, call icon and home-type icon give way to the heart. GONE and INVISIBLE differ
            // in whether the space is kept.
            viewPrice.setVisibility(View.GONE);
            ivPinCall.setVisibility(View.GONE);
            ivHomeType.setVisibility(View.INVISIBLE);
            ImageView ivFavourite = (ImageView) pin.findViewById(R.id.iv_favourite);
            ivFavourite.setVisibility(View.VISIBLE);
            // Base and Viewed share the plain heart. Viewing picks the featured heart or the
            // target's selected heart. No other state changes the image.
            switch (item.state) {
                case Base:
                case Viewed:
                    ivFavourite.setImageResource(com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_pin_heart);
                    break;
                case Viewing:
                    ivFavourite.setImageResource(item.isFeatured() ? com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_pin_heart_featured : viewConfig.getIconPinHeartSelected());
                    break;
            }
            break;
        }
    }

    private void setMarkerHomeType(RenterMarker item) {
        setHomeTypeByState(item, mapConfig.getHomeType(item));
    }

    /**
     * The heart is hidden here so a heart shown for an earlier favourite item does not remain on
     * this one; setFavourite runs later and can show it again.
     */
    private void setHomeTypeByState(RenterMarker item, HomeType type) {
        ImageView ivHomeType = (ImageView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.iv_home_type);
        ivHomeType.setVisibility(View.VISIBLE);

        ImageView ivFavourite = (ImageView) pin.findViewById(R.id.iv_favourite);
        ivFavourite.setVisibility(View.GONE);
        // The icon image depends on both the apartment-or-house choice and the marker state,
        // following the same featured/selected pattern as the heart.
        if (showApartmentIcon(type)) {
            switch (item.state) {
                case Base:
                case Viewed:
                    ivHomeType.setImageResource(com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_apartment);
                    break;
                case Viewing:
                    ivHomeType.setImageResource(item.isFeatured() ? com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_apartment_features_selected : viewConfig.getIconPinApartmentSelected());
                    break;
            }

        } else {
            switch (item.state) {
                case Base:
                case Viewed:
                    ivHomeType.setImageResource(com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_house);
                    break;
                case Viewing:
                    ivHomeType.setImageResource(item.isFeatured() ? com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_house_featured_selected : viewConfig.getIconPinHouseSelected());
                    break;
            }
        }
    }

    /**
     * Only Apartment, Commercial, PostApartment and PostCondo count as apartments; for example
     * Commercial gets the apartment icon, while any other type falls through and gets the house
     * icon.
     */
    private boolean showApartmentIcon(HomeType type) {
        boolean showApartment = false;
        switch (type) {
            case Apartment:
            case Commercial:
            case PostApartment:
            case PostCondo:
                showApartment = true;
                break;
        }
        return showApartment;
    }

    /**
     * Colours the price text, then shows either a minimum price or a call icon.
     */
    private void setMarkerPrice(RenterMarker item) {
        View viewPrice = pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.view_price);
        viewPrice.setVisibility(View.VISIBLE);

        TextView tvPrice = (TextView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.tv_price);
        ImageView ivPinCall = (ImageView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.iv_pin_call);

        TextView label_price = (TextView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.label_price);
        TextView label_price_french = (TextView) pin.findViewById(com.wall2wallmedia.rentersguide.app.android.R.id.label_price_french);
        Resources res = RenterApplication.getContext().getResources();
        int color1 = res.getColor(com.wall2wallmedia.rentersguide.app.android.R.color.pin_featured_text_color);
        int color2 = res.getColor(com.wall2wallmedia.rentersguide.app.android.R.color.pin_text_color);
        int color3 = res.getColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId());
        // Viewing plus featured gives the featured text colour, Viewing alone gives the target's
        // colour, and every other case gives the normal pin text colour.
        if (item.isFeatured() && item.state == MarkerState.Viewing) {
            tvPrice.setTextColor(color1);
            label_price_french.setTextColor(color1);
            label_price.setTextColor(color1);
        }
        else if (!item.isFeatured() && item.state == MarkerState.Viewing) {
            tvPrice.setTextColor(color3);
            label_price_french.setTextColor(color3);
            label_price.setTextColor(color3);
        }
        else {
            tvPrice.setTextColor(color2);
            label_price_french.setTextColor(color2);
            label_price.setTextColor(color2);
        }

        // Without a price label the price block is INVISIBLE, keeping its space, while the price
        // text itself is GONE.
        if (!mapConfig.hasPinPriceLabel()) {
            viewPrice.setVisibility(View.INVISIBLE);
            tvPrice.setVisibility(View.GONE);
        } else {
            // The minimum starts from the first ad's own price, so item.ads must not be empty.
            // Later ads lower it, or replace a -1, when their minimum is above -1. For example, minimums 1200,
            // 950 and -1 give 950.
            float minPrice = item.ads.get(0).getPriceMin();
            // Starting at -1 means any positive maximum replaces it; if every maximum is -1 or
            // lower it stays -1.
            float maxPrice = -1;
            for (Ad ad : item.ads) {
                if(ad.getPriceMax() > maxPrice){
                    maxPrice = ad.getPriceMax();
                }
                minPrice = ((ad.getPriceMin() < minPrice || minPrice <= -1) && ad.getPriceMin() > -1) ? ad.getPriceMin() : minPrice;
            }
            // A positive minimum is shown, and a positive maximum adds a plus sign. For example,
            // min 950 and max 1400 give "950+", while min 950 with max -1 gives "950". The cast
            // truncates, so 950.9 shows as 950.
            if (minPrice > 0) {
                viewPrice.setVisibility(View.VISIBLE);
                // Only one of the two price labels is visible, chosen by whether the locale is
                // French.
                boolean isFrance = LocaleHelper.isFranceLocale();
                label_price.setVisibility(isFrance ? View.GONE : View.VISIBLE);
                label_price_french.setVisibility(isFrance ? View.VISIBLE : View.GONE);
                ivPinCall.setVisibility(View.INVISIBLE);
                if(maxPrice > 0){
                    tvPrice.setText((int) minPrice + "+");
                }
                else{
                    tvPrice.setText("" + (int) minPrice);
                }
            } else {
                // When no ad has a positive minimum, for example all -1 or 0, the price is hidden
                // and a call icon is shown instead.
                viewPrice.setVisibility(View.INVISIBLE);
                ivPinCall.setVisibility(View.VISIBLE);
                // The call icon follows the same featured and Viewing rule as the text colours
                // above.
                if (item.isFeatured() && item.state == MarkerState.Viewing) {
                    ivPinCall.setImageResource(com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_pin_call_featured);
                }
                else if (!item.isFeatured() && item.state == MarkerState.Viewing) {
                    ivPinCall.setImageResource(viewConfig.getIconPinCallSelected());
                }
                else {
                    ivPinCall.setImageResource(com.wall2wallmedia.rentersguide.app.android.R.drawable.icon_pin_call);
                }
            }
        }

    }

    /**
     * Featured pins use fixed drawables for each state, while non-featured pins take their
     * backgrounds from the target's view config.
     */
    private void setMarkerBackground(RenterMarker item) {
        switch (item.state) {
            case Base:
                pin.setBackgroundResource(item.isFeatured() ? com.wall2wallmedia.rentersguide.app.android.R.drawable.pin_base_featured : viewConfig.getPinBase());
                break;
            case Viewed:
                pin.setBackgroundResource(item.isFeatured() ? com.wall2wallmedia.rentersguide.app.android.R.drawable.pin_viewed_featured : viewConfig.getPinViewed());
                break;
            case Viewing:
                pin.setBackgroundResource(item.isFeatured() ? com.wall2wallmedia.rentersguide.app.android.R.drawable.pin_selected_featured : viewConfig.getPinSelected());
                break;
        }
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<RenterMarker> cluster, MarkerOptions markerOptions) {
        // Sums ads, not markers. For example, three markers holding 2, 1 and 4 ads give "7".
        int count = 0;
        for (RenterMarker renterMarker : cluster.getItems()) {
            count += renterMarker.ads.size();
        }
        // makeIcon with text writes the count into the cluster view's text element before
        // rendering it.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(count))));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<RenterMarker> cluster) {
        // A group of one item is drawn as a normal pin through onBeforeClusterItemRendered, and
        // two or more items form a cluster.
        return cluster.getSize() > 1;
    }
}
