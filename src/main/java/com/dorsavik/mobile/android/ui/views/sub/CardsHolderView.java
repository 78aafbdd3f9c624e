/*
 * Presents search result ads as a scrolling card list under a count header with a progress
 * spinner, a sort picker and a two-button footer. Each constructor inflates the target-specific
 * layout and looks up the list, spinner and root, then initView binds a CardsListAdapter to the
 * shared ads list. setMarkers and clearMarkers later change that list in place and then call
 * notifyDataSetChanged. Ad and video clicks from the cards come back through this view and go on
 * to whatever listener was set with setAdClickListener. Count and progress updates change the
 * header only while its layout is visible.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsavik.api.Api;
import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.City;
import com.dorsavik.core.Container;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.enums.SortBy;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.adapters.CardsListAdapter;
import com.dorsavik.targets.abs.IMapConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CardsHolderView extends LinearLayout implements AdView.AdClickListener {

    /**
     * Receives forwarded ad and video clicks; may be null, in which case clicks are dropped.
     */
    private AdView.AdClickListener adClickListener;


    private ProgressBar progressBar;
    private TwoButtonsFooterView buttonsFooterView;
    private TextView countStatusTopHeader;
    private RenterEndlessListView adsListView;
    /**
     * Starts null and changes only through setSortOrder; the picker's initial selection from
     * preferences does not set it, so until setSortOrder is called setMarkers just appends.
     */
    private SortBy sortOrder;
    private SortByPickerView sortByPickerView;
    private CardsListAdapter adapter;
    private ViewGroup rootLayout;
    private ViewGroup countStatusLayout;

    private final PreferencesController preferencesController = Container.get().getPreferencesController();


    /**
     * The same list instance is handed to the adapter in initView, so it must be changed in place
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<Ad> ads = new ArrayList<>();

    public CardsHolderView(Context context) {
        super(context);
        // The layout resource comes from the current target's view configuration, so the ids
        // looked up below must exist in every target's card list layout.
        inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getSubViewCardsList(), this);
        adsListView = (RenterEndlessListView) findViewById(R.id.list_view);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        initView();
    }

    public CardsHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getSubViewCardsList(), this);
        adsListView = (RenterEndlessListView) findViewById(R.id.list_view);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        initView();
    }

    public CardsHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getSubViewCardsList(), this);
        adsListView = (RenterEndlessListView) findViewById(R.id.list_view);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        initView();
    }


    private void initView() {
        // Passing this as the listener routes card clicks through onAdClicked and onVideoClicked
        // below.
        adapter = new CardsListAdapter(getContext(), 0, ads, this);
        adsListView.setAdapter(adapter);
        buttonsFooterView = (TwoButtonsFooterView) findViewById(R.id.fv_buttons);
        sortByPickerView = (SortByPickerView)findViewById(R.id.sort_picker);
        countStatusTopHeader = (TextView) findViewById(R.id.search_count_status);
        countStatusLayout = (ViewGroup) findViewById(R.id.search_count_status_layout);
        // The picker shows the preferred order from preferences, which is independent of the
        // sortOrder field.
        sortByPickerView.setOptions(Arrays.asList(SortBy.values()), preferencesController.getSortOrder());
        buttonsFooterView.initView(TwoButtonsFooterView.FooterType.SORT);
    }

    public SortBy getSortOrder() {
        return sortOrder;
    }

    /**
     * Also moves the picker selection so picker and field agree; ads already in the list are not
     * re-sorted until the next setMarkers.
     */
    public void setSortOrder(SortBy sortOrder) {
        this.sortOrder = sortOrder;
        sortByPickerView.setSelected(getSortOrder());
    }

    /**
     * Empties the shared list in place and tells the adapter, leaving sortOrder untouched.
     */
    public void clearMarkers() {
        this.ads.clear();
        adapter.notifyDataSetChanged();
    }

    public void showSortOrderPicker() {
        sortByPickerView.setVisibility(View.VISIBLE);
    }

    public void hideSortOrderPicker() {
        sortByPickerView.setVisibility(View.GONE);
    }

    public void setMarkers(List<RenterMarker> markers) {

        // Flattens every marker's ads into one list in marker order; this local shadows the field
        // of the same name.
        List<Ad> ads = new ArrayList<>();
        for (RenterMarker renterMarker : markers) {
            for (Ad ad : renterMarker.ads) {
                ads.add(ad);
            }
        }

        IMapConfig mapConfig = Api.getTarget().getConfiguration().getMapConfig();
        // Featured or unset order keeps arrival order: new ads go after those already listed.
        if (sortOrder == null || sortOrder == SortBy.FEATURED) {
            this.ads.addAll(ads);
        } else {
            // Otherwise old and new ads are merged and re-sorted as a whole: ads with a price are
            // sorted with the comparator for sortOrder, and ads without one keep their merged
            // order at the end. For example, listed [A priced, B unpriced] plus new [C priced]
            // becomes A and C in comparator order, then B.
            List<Ad> addToEnd = new ArrayList<>();
            List<Ad> all = new ArrayList<>(this.ads);
            all.addAll(ads);
            this.ads.clear();
            for (Ad ad : all) {
                if (mapConfig.hasPrice(ad)) {
                    this.ads.add(ad);
                } else {
                    addToEnd.add(ad);
                }
            }
            Collections.sort(this.ads, Ad.getListComparator(sortOrder));
            this.ads.addAll(addToEnd);
        }
        // Refreshes the existing adapter over this.ads.
        adapter.notifyDataSetChanged();
    }


    public RenterEndlessListView getAdsListView() {
        return adsListView;
    }

    /**
     * Header text changes only while the count layout is visible, and then city must be non-null.
     * The background switches regardless: white for at least one result, dark grey for zero or a
     * negative count.
     */
    public void setCountAndCity(int count, City city) {
        if (isCountStatusVisible()) {
            // Swaps out the spinner that showProgress made visible, bringing the header text back.
            progressBar.setVisibility(View.INVISIBLE);
            countStatusTopHeader.setVisibility(View.VISIBLE);
            countStatusTopHeader.setText(count + " " + getContext().getString(R.string.count_top_header_title_with_city) + " " + city.getCity());
        }

        if (count > 0) {
            rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        } else {
            rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.dark_grey));
        }

    }

    /**
     * Does nothing while the count layout is hidden.
     */
    public void showProgress() {

        if (isCountStatusVisible()) {
            progressBar.setVisibility(View.VISIBLE);
            countStatusTopHeader.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isCountStatusVisible() {
        return countStatusLayout.getVisibility()==VISIBLE;
    }


    /**
     * Forwards only when a listener is set.
     */
    @Override
    public void onAdClicked(final Ad ad) {
        if (getAdClickListener() != null) {
            getAdClickListener().onAdClicked(ad);
        }
    }

    public AdView.AdClickListener getAdClickListener() {
        return adClickListener;
    }

    public void setAdClickListener(AdView.AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public void onAdClicked(AdDetails details) {
        //empty
    }

    /**
     * Forwards only when a listener is set.
     */
    @Override
    public void onVideoClicked(String videoUrl) {
        if (adClickListener != null)
            adClickListener.onVideoClicked(videoUrl);
    }

    public void setButtonsFooterViewListener(TwoButtonsFooterView.TwoButtonsFooterViewListener buttonsFooterViewListener) {
        buttonsFooterView.setButtonsFooterViewListener(buttonsFooterViewListener);
    }

    public void setSortByFooterViewListener(SortByPickerView.SortByFooterViewListener sortByFooterViewListener) {
        sortByPickerView.setSortByFooterViewListener(sortByFooterViewListener);
    }

    public void updateFooterButtons(){
        buttonsFooterView.updateButtons();
    }



}
