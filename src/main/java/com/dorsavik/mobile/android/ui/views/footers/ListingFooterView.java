/*
 * Shows a compact footer for one listing: the company name, a beds/baths/size summary, a price-per
 * label and a min–max price range. The three constructors inflate the same layout and look up the
 * same child views, so setAd or setAdDetails can be called right after construction. Both setters
 * feed the same private helpers. These set the text, switch the whole footer between featured and
 * normal colors, and then hand the prices to the embedded PricesRangeView.
 */
package com.dorsavik.mobile.android.ui.views.footers;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.core.controller.DeviceController;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.views.PricesRangeView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class ListingFooterView extends LinearLayout implements IListingFooterView {

    private PricesRangeView pricesRange;
    private TextView priceperView, otherParams, projectName;
    private View rootLayout, divider;

    public ListingFooterView(Context context) {
        super(context);
        inflate(getContext(), R.layout.sub_view_listing_footer, this);

        priceperView = (TextView) findViewById(R.id.tv_price_per);
        otherParams = (TextView) findViewById(R.id.other_params);
        projectName = (TextView) findViewById(R.id.project_name);
        rootLayout = findViewById(R.id.root_layout);
        divider = findViewById(R.id.divider);
        pricesRange = (PricesRangeView) findViewById(R.id.prices_range);
    }

    public ListingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.sub_view_listing_footer, this);

        priceperView = (TextView) findViewById(R.id.tv_price_per);
        otherParams = (TextView) findViewById(R.id.other_params);
        projectName = (TextView) findViewById(R.id.project_name);
        rootLayout = findViewById(R.id.root_layout);
        divider = findViewById(R.id.divider);
        pricesRange = (PricesRangeView) findViewById(R.id.prices_range);
    }

    public ListingFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.sub_view_listing_footer, this);

        priceperView = (TextView) findViewById(R.id.tv_price_per);
        otherParams = (TextView) findViewById(R.id.other_params);
        projectName = (TextView) findViewById(R.id.project_name);
        rootLayout = findViewById(R.id.root_layout);
        divider = findViewById(R.id.divider);
        pricesRange = (PricesRangeView) findViewById(R.id.prices_range);
    }

    @Override
    public void setAd(Ad ad) {
        // For an Ad, the price-per text is built by getPricePerPopup from the whole ad.
        // setAdDetails instead converts its raw getPricePer value with getPricePerForPopup.
        priceperView.setText(preparePricePer(AdHelper.getPricePerPopup(ad)));
        projectName.setText(ad.getCompanyName());

        setOtherParams(ad.getBedsMin(), ad.getBathsMin(), ad.getSqFtMin());
        setFeatured(ad.isFeaturedListing());
        updatePrices(ad.getPriceMin(), ad.getPriceMax());
    }

    /**
     * Returns the text unchanged when it is empty or null, or when DeviceController does not
     * report isS2. Otherwise only the first two characters are kept, so "abcd" becomes "ab".
     */
    private String preparePricePer(String pricePer) {
        return TextUtils.isEmpty(pricePer) || !DeviceController.get().isS2() ? pricePer : pricePer.substring
                (0, 2);
    }

    @Override
    public void setAdDetails(AdDetails adDetails) {
        priceperView.setText(preparePricePer(AdHelper.getPricePerForPopup(adDetails.getPricePer())));
        projectName.setText(adDetails.getCompanyName());

        setOtherParams(adDetails.getBedsMin(), adDetails.getBathsMin(),
                adDetails.getSqFtMin());
        setFeatured(adDetails.isFeaturedListing());
        updatePrices(adDetails.getPriceMin(), adDetails.getPriceMax());
    }

    /**
     * Both branches set every styled view and the divider, so a reused footer going from featured
     * to normal (or back) keeps no stale colors. The range view gets the same flag so its styling
     * follows the footer.
     */
    private void setFeatured(boolean isFeatured) {

        if (!isFeatured) {
            rootLayout.setBackgroundResource(R.drawable.ad_footer_rounded_corners);
            projectName.setTextColor(getColor(R.color.black));
            otherParams.setTextColor(getColor(R.color.dark_grey));
            // In the normal state the price-per color comes from the current target's
            // configuration rather than from a fixed color resource.
            priceperView.setTextColor(getColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId()));
            divider.setBackgroundResource(R.color.pure_gray);
        } else {
            rootLayout.setBackgroundResource(R.drawable.ad_footer_rounded_corners_featured);
            projectName.setTextColor(getColor(R.color.white));
            otherParams.setTextColor(getColor(R.color.white));
            priceperView.setTextColor(getColor(R.color.white));
            divider.setBackgroundResource(R.color.white);
        }
        pricesRange.setFeatured(isFeatured);

    }

    /**
     * Turning the three minimums into one display string is left entirely to
     * AdHelper.getListingFooterValue.
     */
    private void setOtherParams(double beds, double baths, double sqFt) {
        otherParams.setText(AdHelper.getListingFooterValue(beds, baths, sqFt));
    }

    private void updatePrices(double minPrice, double maxPrice) {
        pricesRange.updatePrices(minPrice, maxPrice);
    }

    @Override
    public void setFloorPlan(FloorPlan floorPlan, AdDetails adDetails) {
        // NOT USED

    }


    /**
     * Resolves a color resource id to its color value through this view's Resources, for the
     * setTextColor calls.
     */
    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }


}
