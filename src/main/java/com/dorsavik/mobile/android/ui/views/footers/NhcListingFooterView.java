/*
 * Shows a footer for a listing with property name, builder name, a floor-plan count with a
 * pluralized label, and a price range, in normal or featured colors. setAd and setAdDetails fill
 * it from a whole listing. setFloorPlan narrows it to one plan, putting plan data in the two name
 * slots and hiding the plan count. Each setter first pushes prices and colors to the embedded
 * NhcPricesRangeView, then sets the text. The plan count's visibility is shared state between the
 * setters: setFloorPlan hides it and setAdDetails shows it again.
 */
package com.dorsavik.mobile.android.ui.views.footers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.mobile.android.ui.views.NhcPricesRangeView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NhcListingFooterView extends LinearLayout implements IListingFooterView {
    private NhcPricesRangeView pricesRange;
    private TextView projectNameView, builderNameView;
    private TextView plansView, plansTitleView;
    private LinearLayout plansLayout;
    /**
     * The view is found as a LinearLayout, but only ViewGroup methods are used on it, so the field
     * has the wider type.
     */
    private ViewGroup rootLayout;

    public NhcListingFooterView(Context context) {
        super(context);

        inflate(getContext(), R.layout.nhc_sub_view_listing_footer, this);

        pricesRange = (NhcPricesRangeView) findViewById(R.id.prices_range);

        projectNameView = (TextView) findViewById(R.id.project_name);
        builderNameView = (TextView) findViewById(R.id.builder_name);

        // A TextView has to be selected before a marquee ellipsize set in the layout will scroll
        // long names.
        projectNameView.setSelected(true);
        builderNameView.setSelected(true);

        plansView = (TextView) findViewById(R.id.plans_count);
        plansTitleView = (TextView) findViewById(R.id.plans_title);


        plansLayout = (LinearLayout) findViewById(R.id.plans_layout);

        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
    }

    public NhcListingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.nhc_sub_view_listing_footer, this);

        pricesRange = (NhcPricesRangeView) findViewById(R.id.prices_range);

        projectNameView = (TextView) findViewById(R.id.project_name);
        builderNameView = (TextView) findViewById(R.id.builder_name);

        projectNameView.setSelected(true);
        builderNameView.setSelected(true);

        plansView = (TextView) findViewById(R.id.plans_count);
        plansTitleView = (TextView) findViewById(R.id.plans_title);

        plansLayout = (LinearLayout) findViewById(R.id.plans_layout);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
    }

    public NhcListingFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.nhc_sub_view_listing_footer, this);

        pricesRange = (NhcPricesRangeView) findViewById(R.id.prices_range);

        projectNameView = (TextView) findViewById(R.id.project_name);
        builderNameView = (TextView) findViewById(R.id.builder_name);

        projectNameView.setSelected(true);
        builderNameView.setSelected(true);

        plansView = (TextView) findViewById(R.id.plans_count);
        plansTitleView = (TextView) findViewById(R.id.plans_title);

        plansLayout = (LinearLayout) findViewById(R.id.plans_layout);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
    }

    @Override
    public void setAd(Ad ad) {
        updatePrices(ad.getPriceMin(), ad.getPriceMax());
        initViewColors(ad.isFeaturedListing());
        projectNameView.setText(ad.getPropertyName());

        // The builder name falls back to an empty string when the ad has no company. In that case
        // a reused footer does not keep the previous listing's builder.
        String builderName = "";
        if (ad.getCompany() != null)
            builderName = ad.getCompany().getCompanyName();
        builderNameView.setText(builderName);

        // String concatenation turns the count into text. getQuantityString then picks the plural
        // form of the label from the same count, so in English 1 selects the "one" form and 3 the
        // "other" form.
        plansView.setText("" + ad.getFloorPlans().size());
        plansTitleView.setText(getContext().getResources().getQuantityString(R.plurals.plans_no_number,
                ad.getFloorPlans().size()));
    }

    @Override
    public void setAdDetails(AdDetails adDetails) {
        updatePrices(adDetails.getPriceMin(), adDetails.getPriceMax());
        initViewColors(adDetails.isFeaturedListing());
        projectNameView.setText(adDetails.getPropertyName());
        String companyName = adDetails.getCompanyName();
        builderNameView.setText(companyName);
        // Visibility is restored here because setFloorPlan sets plansLayout to GONE, and
        // setFloorPlan with a null plan routes back through this method.
        plansLayout.setVisibility(View.VISIBLE);
        plansView.setText("" + adDetails.getFloorPlans().size());
        plansTitleView.setText(getContext().getResources().getQuantityString(R.plurals.plans_no_number,
                adDetails.getFloorPlans().size()));
        projectNameView.setVisibility(View.VISIBLE);
        builderNameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFloorPlan(FloorPlan floorPlan, AdDetails adDetails) {
        // A null floorPlan means the footer describes the whole listing, so the call is handed to
        // setAdDetails. adDetails is dereferenced on both paths, because its featured flag still
        // picks the colors for a single plan.
        if (floorPlan == null) setAdDetails(adDetails);
        else {
            updatePrices(floorPlan.getMinPrice(), floorPlan.getMaxPrice());
            initViewColors(adDetails.isFeaturedListing());
            projectNameView.setText(floorPlan.getName());
            // The builder-name slot is reused for the plan summary text from AdHelper. The title
            // slot gets the plan name.
            builderNameView.setText(AdHelper.getFloorPlanTopInfoValue(floorPlan));
            plansLayout.setVisibility(View.GONE);
            projectNameView.setVisibility(View.VISIBLE);
            builderNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches set the background and all four text colors, so switching featured on or off
     * fully overwrites the previous styling. The featured background is an NHC-specific drawable,
     * unlike the one in ListingFooterView.
     */
    private void initViewColors(boolean isFeatured) {
        if (!isFeatured) {
            rootLayout.setBackgroundResource(R.drawable.ad_footer_rounded_corners);
            projectNameView.setTextColor(getColor(R.color.black));
            builderNameView.setTextColor(getColor(R.color.dark_grey));
            plansView.setTextColor(getColor(R.color.black));
            plansTitleView.setTextColor(getColor(R.color.black));
        } else {
            rootLayout.setBackgroundResource(R.drawable.ad_footer_rounded_corners_featured_nhc);
            projectNameView.setTextColor(getColor(R.color.white));
            builderNameView.setTextColor(getColor(R.color.white));
            plansView.setTextColor(getColor(R.color.white));
            plansTitleView.setTextColor(getColor(R.color.white));
        }
        pricesRange.setFeatured(isFeatured);

    }

    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    private void updatePrices(double minPrice, double maxPrice) {
        pricesRange.updatePrices(minPrice, maxPrice);
    }
}
