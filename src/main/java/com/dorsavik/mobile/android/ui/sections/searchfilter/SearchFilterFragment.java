/*
 * Builds the search filter screen and keeps its widgets and the shared filter parameters from
 * getFilterParams() in step. onCreateView inflates the layout named by the current target's view
 * configuration and looks up the widgets, and onViewCreated wires listeners, hides fields the
 * search config turns off, then calls updateUI to copy the filter values into the widgets. Each
 * listener callback writes one edited value back into the filter parameters. The left button marks
 * the search to be saved under a name, and the right button passes that name and flag to the
 * hosting search filter activity.
 */
package com.dorsavik.mobile.android.ui.sections.searchfilter;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsavik.api.models.search.City;
import com.dorsavik.api.requests.location.LocationToAddressRequest;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.CompletionDate;
import com.dorsavik.helpers.RangeHelper;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.listeners.OnSelectedListener;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInNavigationAction;
import com.dorsavik.mobile.android.ui.sections.searchfilter.base.BaseSearchFilterFragment;
import com.dorsavik.mobile.android.ui.views.postlisting.BathRoomsView;
import com.dorsavik.mobile.android.ui.views.searchfilter.IBedroomView;
import com.dorsavik.mobile.android.ui.views.searchfilter.NHCBedRoomsView;
import com.dorsavik.mobile.android.ui.views.searchfilter.NHCCompletionDateView;
import com.dorsavik.mobile.android.ui.widgets.CityAutoCompleteTV;
import com.dorsavik.mobile.android.ui.widgets.RenterRangeBar;
import com.dorsavik.models.postlisting.PostListingAddress;
import com.dorsavik.targets.abs.ISearchConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class SearchFilterFragment extends BaseSearchFilterFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        OnSelectedListener<Bath>, NHCBedRoomsView.OnBedRoomsChangedListener,
        NHCCompletionDateView.OnCompletionDateChangedListener,
        CityAutoCompleteTV.OnCitySelectionListener, RenterRangeBar.OnRangeChangedListener {

    /**
     * Only price labels go through this instance; square-footage labels and all value conversions
     * use RangeHelper's static methods.
     */
    private final RangeHelper rangeHelper = RangeHelper.get();
    private TextView homeTypeView;
    private TextView petsAllowedView;
    private RenterRangeBar priceBar;
    private RenterRangeBar footageBar;

    private BathRoomsView bathesView;
    private IBedroomView bedRoomsView;

    private TextView projectStageView;
    private TextView constructionStageView;
    private TextView projectAmenitiesView;
    private TextView planFeaturesView;

    private NHCCompletionDateView completionDateView;

    private SwitchCompat furnishedSwitch;
    private SwitchCompat withPhotosSwitch;
    private SwitchCompat washerDryerSwitch;

    private Button aditionalParamsButton;
    private View aditionalParamsView;

    private View searchNameView;
    private View leftButton;
    private View rightButton;
    private EditText searchNameText;
    private TextView leftButtonText;
    private TextView rightButtonText;

    private CityAutoCompleteTV cityView;
    private View locationTitle;
    private View interiorFootageLabel;
    private TextView headerButton;
    private View titleView;

    /**
     * Switches the left button label between update and save on every edit, using the activity's
     * needUpdate check on the typed name; it is attached in onResume and detached in onStop.
     */
    private TextWatcher searchNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getSearchFilterActivity().needUpdate(s.toString())) {
                leftButtonText.setText(R.string.label_update);
            } else {
                leftButtonText.setText(R.string.label_save);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource comes from the target configuration, so every id looked up below has
        // to exist in that layout, or the cast or a later call on the null result throws.
        View view = inflater.inflate(RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getFragmentSearchFilter(),
                container, false);
        locationTitle = view.findViewById(R.id.tv_location_title);
        cityView = (CityAutoCompleteTV) view.findViewById(R.id.actv_city);
        homeTypeView = (TextView) view.findViewById(R.id.tv_home_type);
        petsAllowedView = (TextView) view.findViewById(R.id.tv_pets_allowed);
        priceBar = (RenterRangeBar) view.findViewById(R.id.rb_price_range);
        footageBar = (RenterRangeBar) view.findViewById(R.id.rb_sq_footage);

        bathesView = (BathRoomsView) view.findViewById(R.id.bath_rooms_view_search);

        projectStageView = (TextView) view.findViewById(R.id.tv_project_stage);
        constructionStageView = (TextView) view.findViewById(R.id.tv_construction_stage);
        projectAmenitiesView = (TextView) view.findViewById(R.id.tv_project_amenities);
        planFeaturesView = (TextView) view.findViewById(R.id.tv_plan_features);

        completionDateView = (NHCCompletionDateView) view.findViewById(R.id.compl_date_view_search);

        furnishedSwitch = (SwitchCompat) view.findViewById(R.id.switch_furnished);
        withPhotosSwitch = (SwitchCompat) view.findViewById(R.id.switch_with_photos);
        washerDryerSwitch = (SwitchCompat) view.findViewById(R.id.switch_washer_dryer);

        aditionalParamsButton = (Button) view.findViewById(R.id.button_aditional_params);
        aditionalParamsView = view.findViewById(R.id.view_additional_params);

        searchNameView = view.findViewById(R.id.view_search_name);
        leftButton = view.findViewById(R.id.ll_left_button);
        rightButton = view.findViewById(R.id.ll_right_button);
        searchNameText = (EditText) view.findViewById(R.id.et_search_name);
        leftButtonText = (TextView) view.findViewById(R.id.tv_left_button);
        rightButtonText = (TextView) view.findViewById(R.id.tv_right_button);
        interiorFootageLabel = view.findViewById(R.id.label_interior_footage);
        headerButton = (TextView) view.findViewById(R.id.button_header);
        titleView = view.findViewById(R.id.actionbar_title);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityView.setOnCitySelectionListener(this);
        view.findViewById(R.id.focus_holder).requestFocus(); //preventing of auto raise of keyboard
        bathesView.getLabelView().setRequired(false);
        bathesView.setOnSelectedListener(this);
        bathesView.setButtonsNames(R.array.bathrooms_for_search);
        // Looked up here rather than in onCreateView and held as the IBedroomView interface, so
        // any view in the layout that implements it can serve.
        bedRoomsView = (IBedroomView) view.findViewById(R.id.bed_rooms_view_search);
        bedRoomsView.setBedRoomsChangedListener(this);
        bedRoomsView.setButtonNames(R.array.bedrooms_for_search);
        completionDateView.setCompletionDateChangedListener(this);
        homeTypeView.setOnClickListener(this);
        // Each list label is marked selected once here; nothing else in this class changes that
        // state.
        homeTypeView.setSelected(true);
        petsAllowedView.setOnClickListener(this);
        petsAllowedView.setSelected(true);
        projectStageView.setOnClickListener(this);
        projectStageView.setSelected(true);
        constructionStageView.setOnClickListener(this);
        constructionStageView.setSelected(true);
        projectAmenitiesView.setOnClickListener(this);
        projectAmenitiesView.setSelected(true);
        planFeaturesView.setOnClickListener(this);
        planFeaturesView.setSelected(true);
        aditionalParamsButton.setOnClickListener(this);
        // With the location field turned off, the city input and its title are removed and the
        // right button reads apply instead of its layout text.
        if (!isShowLocationField()) {
            locationTitle.setVisibility(View.GONE);
            cityView.setVisibility(View.GONE);
            rightButtonText.setText(R.string.apply);
        }
        // Visibilities and widget values are set before the switch listeners are attached, so the
        // first setChecked calls in updateUI do not call back into onCheckedChanged.
        changeVisibilities(view);
        updateUI();

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // When editing a saved search, the name field is shown prefilled and the left button
        // starts selected, so submitSearch reports saving without a tap on that button.
        if (getSearchFilterActivity().isUpdateSavedSearch()) {
            searchNameView.setVisibility(View.VISIBLE);
            // This runs before onResume attaches searchNameWatcher, so the prefilled name does not
            // trigger the label check.
            searchNameText.setText(getSearchFilterActivity().getSavedSearch().getSavedSearchName());
            leftButton.setSelected(true);
            leftButtonText.setText(R.string.label_update);
        }
        view.findViewById(R.id.back_button).setOnClickListener(this);
        headerButton.setOnClickListener(this);
        furnishedSwitch.setOnCheckedChangeListener(this);
        withPhotosSwitch.setOnCheckedChangeListener(this);
        washerDryerSwitch.setOnCheckedChangeListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Shows or hides each optional control by its flag in the search config. The footage bar and
     * its label share one flag. The stage, amenity, feature and pets containers have no fields, so
     * they are found through the passed root view.
     */
    private void changeVisibilities(View view) {
        ISearchConfig config = getConfiguration().getSearchConfig();
        footageBar.setVisibility(config.hasSquareFootageRange() ? View.VISIBLE : View.GONE);
        interiorFootageLabel.setVisibility(config.hasSquareFootageRange() ? View.VISIBLE : View.GONE);
        completionDateView.setVisibility(config.hasCompletionDate() ? View.VISIBLE : View.GONE);
        furnishedSwitch.setVisibility(config.hasFurnishedSwitch() ? View.VISIBLE : View.GONE);
        withPhotosSwitch.setVisibility(config.hasWithPhotosSwitch() ? View.VISIBLE : View.GONE);
        washerDryerSwitch.setVisibility(config.hasWasherDryerSwitch() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.view_project_stage).setVisibility(config.hasProjectStage() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.view_construction_stage).setVisibility(config.hasConstructionStage() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.view_project_amenities).setVisibility(config.hasProjectAmenities() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.view_plan_features).setVisibility(config.hasPlanFeatures() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.view_pets_allowed).setVisibility(config.hasPetsAllowed() ? View.VISIBLE : View.GONE);
        // Only the button is toggled here; the additional-parameters panel itself is revealed by
        // onClick.
        aditionalParamsButton.setVisibility(config.hasAdditionalParams() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        searchNameText.removeTextChangedListener(searchNameWatcher);
        super.onStop();
    }

    @Override
    public void onResume() {
        searchNameText.addTextChangedListener(searchNameWatcher);
        super.onResume();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // An empty city name or the literal value current both mean the current location: the
        // field shows the current-location text, and for a saved search the stored location is
        // resolved to an address asynchronously.
        String cityFullName = getFilterParams().getCity().getCityFullName();
        if (TextUtils.isEmpty(cityFullName) || cityFullName.equals("current")) {
            cityView.setText(R.string.current_location);
            updateAddressDueLocation();
        } else {
            cityView.setCityName(cityFullName);
        }
        updateLabel(homeTypeView, getFilterParams().getHomeTypes());
        updateLabel(projectStageView, getFilterParams().getProjectStages());
        updateLabel(constructionStageView, getFilterParams().getConstructionStages());
        updateLabel(projectAmenitiesView, getFilterParams().getProjectAmenities());
        updateLabel(planFeaturesView, getFilterParams().getPlanFeatures());
        updateLabel(petsAllowedView, getFilterParams().getPetsAllowed());
        initRangeBars();
        // The Bath enum's ordinal is used as the button index, so the constant order lines up with
        // the buttons set from bathrooms_for_search.
        bathesView.setSelected(getFilterParams().getBathroom().ordinal(), true);
        bedRoomsView.update(getFilterParams().getBedrooms());
        completionDateView.update(getFilterParams().getCompletionDates());
        furnishedSwitch.setChecked(getFilterParams().isFurnished());
        withPhotosSwitch.setChecked(getFilterParams().isWithPhotos());
        washerDryerSwitch.setChecked(getFilterParams().hasWasherDryer());
    }

    /**
     * Runs only while editing a saved search; AddressCallback then replaces the city text with the
     * resolved name.
     */
    private void updateAddressDueLocation() {
        if (getSearchFilterActivity().isUpdateSavedSearch()) {
            new LocationToAddressRequest(getFilterParams().getCity().getLocation(),
                    new AddressCallback()).execute();
        }
    }

    /**
     * Converts the stored price and footage values to bar positions, initialises both bars with
     * those positions and labels each end from the position. It runs on every updateUI, so a reset
     * re-initialises the bars too.
     */
    private void initRangeBars() {
        int priceRangeFrom =
                RangeHelper.getPriceRangeValue(getFilterParams().getPriceFrom());
        int priceRangeTo =
                RangeHelper.getPriceRangeValue(getFilterParams().getPriceTo());
        int sqFtRangeFrom = RangeHelper.getSqFtRangeValue(getFilterParams().getSqftMin());
        int sqFtRangeTo = RangeHelper.getSqFtRangeValue(getFilterParams().getSqftMax());
        // The price bar's upper bound comes from the search config, while the footage bar below is
        // fixed at positions 0 to 150.
        priceBar.init(0, getSearchConfig().getMaxRangeBarValue(), priceRangeFrom, priceRangeTo);
        priceBar.setOnRangeChangedListener(this);
        priceBar.setMinValueLabel(rangeHelper.getPriceLabel(priceRangeFrom));
        priceBar.setMaxValueLabel(rangeHelper.getPriceLabel(priceRangeTo));
        footageBar.init(0, 150, sqFtRangeFrom, sqFtRangeTo);
        footageBar.setOnRangeChangedListener(this);
        footageBar.setMinValueLabel(RangeHelper.getSqFitLabel(sqFtRangeFrom));
        footageBar.setMaxValueLabel(RangeHelper.getSqFitLabel(sqFtRangeTo));
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view, dispatched by view id; back and the title both
        // act as back.
        switch (v.getId()) {
            case R.id.back_button:
            case R.id.actionbar_title:
                getActivity().onBackPressed();
                break;
            case R.id.tv_home_type:
                openHomeTypesActivity();
                break;
            case R.id.tv_pets_allowed:
                openPetsAllowedActivity();
                break;
            case R.id.button_aditional_params:
                // The button replaces itself with the extra-parameters panel; nothing in this
                // class hides the panel again.
                aditionalParamsButton.setVisibility(View.GONE);
                aditionalParamsView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_project_stage:
                openProjectStagesActivity();
                break;
            case R.id.tv_construction_stage:
                openConstructionStagesActivity();
                break;
            case R.id.tv_project_amenities:
                openProjectAmenitiesActivity();
                break;
            case R.id.tv_plan_features:
                openPlanFeaturesActivity();
                break;
            case R.id.button_header:
                resetData();
                break;
            case R.id.ll_left_button:
                // Saving needs a signed-in user; otherwise the sign-in screen opens with the
                // save-searches action. When signed in, the button is marked selected, which
                // submitSearch reads as the save flag, and the name field is shown with the
                // keyboard open. The selected state is never cleared here.
                if (!authorizationService.isAuthorized()) {
                    getSearchFilterActivity().openSignInFragment(SignInNavigationAction.SAVE_SEARCHES);
                } else {
                    if (!v.isSelected()) {
                        v.setSelected(true);
                    }
                    searchNameView.setVisibility(View.VISIBLE);
                    ViewHelper.openKeyboard(searchNameText);
                }
                break;
            case R.id.ll_right_button:
                submitSearch();
                break;
        }
    }

    /**
     * The name is read even when the name field is hidden; leftButton's selected state tells the
     * activity whether to save under it.
     */
    private void submitSearch() {
        String searchName = searchNameText.getText().toString();
        getSearchFilterActivity().submitSearch(searchName, leftButton.isSelected());
    }


    /**
     * Clears the stored filter first so the following load returns the cleared state, installs it
     * as the current parameters and refreshes every widget from it.
     */
    private void resetData() {
        PreferencesController.clearSearchFilter();
        setSearchFilterParams(PreferencesController.loadSearchFilterParams());
        updateUI();
    }

    @Override
    public void onRangeChanged(RenterRangeBar renterRangeBar, Integer minValue, Integer maxValue) {
        // Labels are built from the bar positions, and the positions are converted back to stored
        // values through RangeHelper before being written to the filter parameters.
        switch (renterRangeBar.getId()) {
            case R.id.rb_sq_footage:
                renterRangeBar.setMinValueLabel(RangeHelper.getSqFitLabel(minValue));
                renterRangeBar.setMaxValueLabel(RangeHelper.getSqFitLabel(maxValue));
                getFilterParams().setSqftMin(RangeHelper.convertSqFtRangeValue(minValue));
                getFilterParams().setSqftMax(RangeHelper.convertSqFtRangeValue(maxValue));
                break;
            case R.id.rb_price_range:
                renterRangeBar.setMinValueLabel(rangeHelper.getPriceLabel(minValue));
                renterRangeBar.setMaxValueLabel(rangeHelper.getPriceLabel(maxValue));
                getFilterParams().setPriceFrom(RangeHelper.convertPriceRangeValue(minValue));
                getFilterParams().setPriceTo(RangeHelper.convertPriceRangeValue(maxValue));
                break;

        }
    }

    @Override
    public void onCitySelected(City city) {
        // Only a city chosen from the suggestions reaches the filter; typed text alone leaves the
        // stored city unchanged.
        getFilterParams().setCity(city);
    }

    @Override
    public void onSelected(Bath bathroom) {
        getFilterParams().setBathroom(bathroom);
    }

    @Override
    public void onBedRommsChanged(List<Bedroom> bedrooms) {
        getFilterParams().setBedrooms(bedrooms);
    }

    @Override
    public void onCompletionDatesChanged(List<CompletionDate> completionDates) {
        getFilterParams().setCompletionDates(completionDates);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps by id to one boolean filter field; ids not listed are ignored.
        switch (buttonView.getId()) {
            case R.id.switch_furnished:
                getFilterParams().setFurnished(isChecked);
                break;
            case R.id.switch_with_photos:
                getFilterParams().setWithPhotos(isChecked);
                break;
            case R.id.switch_washer_dryer:
                getFilterParams().setHasWasherDryer(isChecked);
                break;
        }

    }

    /**
     * Calls the base callback first, then shows the resolved city name only when the address and
     * its name are non-empty. It changes the field's text only, not the city stored in the filter
     * parameters.
     */
    private class AddressCallback extends Callback<PostListingAddress> {
        @Override
        public void onSuccess(PostListingAddress address) {
            super.onSuccess(address);
            if (address != null && !TextUtils.isEmpty(address.getCityFullName())) {
                cityView.setText(address.getCityFullName());
            }
        }
    }
}
