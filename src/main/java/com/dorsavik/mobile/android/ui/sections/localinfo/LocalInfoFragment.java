/*
 * Lets the user pick which categories of local info to use. The saved choices are loaded once when
 * the fragment is constructed, and they mark the matching buttons selected when the view is built.
 * Each button tap toggles both the button's selected state and its entry in that list. Only the
 * apply button saves the list to preferences, returns RESULT_OK and finishes the activity.
 */
package com.dorsavik.mobile.android.ui.sections.localinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.LocalInfo;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.widgets.LocalInfoButton;
import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class LocalInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read at construction, before any view exists; taps edit this same list in place and apply
     * saves it.
     */
    private final List<LocalInfo> localInfos = PreferencesController.loadLocalInfos();
    private LocalInfoButton banksButton;
    private LocalInfoButton childButton;
    private LocalInfoButton clinicsButton;
    private LocalInfoButton educationButton;
    private LocalInfoButton gasButton;
    private LocalInfoButton groceryButton;
    private LocalInfoButton restaurantsButton;
    private LocalInfoButton shoppingButton;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup      container,
                             Bundle         savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_local_info, container, false);
        RenterButton applyButton = (RenterButton) parentView.findViewById(R.id.button_apply);
        groceryButton = (LocalInfoButton) parentView.findViewById(R.id.button_grocery_stores);
        shoppingButton = (LocalInfoButton) parentView.findViewById(R.id.button_shopping_centres);
        banksButton = (LocalInfoButton) parentView.findViewById(R.id.button_banks);
        restaurantsButton = (LocalInfoButton) parentView.findViewById(R.id.button_restaurants);
        educationButton = (LocalInfoButton) parentView.findViewById(R.id.button_schools_education);
        clinicsButton = (LocalInfoButton) parentView.findViewById(R.id.button_clinics_hospitals);
        gasButton = (LocalInfoButton) parentView.findViewById(R.id.button_gas_stations);
        childButton = (LocalInfoButton) parentView.findViewById(R.id.button_child_care_services);

        // Every button shares this listener; onClick picks out the apply button by id and casts
        // any other view to LocalInfoButton.
        applyButton.setOnClickListener(this);
        groceryButton.setOnClickListener(this);
        shoppingButton.setOnClickListener(this);
        banksButton.setOnClickListener(this);
        restaurantsButton.setOnClickListener(this);
        educationButton.setOnClickListener(this);
        clinicsButton.setOnClickListener(this);
        gasButton.setOnClickListener(this);
        childButton.setOnClickListener(this);

        // Must run after all eight buttons are bound, because initSelection dereferences them.
        initSelections();

        return parentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);

        final TextView titleView = (TextView) view.findViewById(R.id.actionbar_title);
        // Null-checked, so a layout without an action bar title is tolerated.
        if (titleView != null) {
            titleView.setText(R.string.button_local_info);
        }
    }

    private void initSelections() {
        for (LocalInfo localInfo : localInfos) {
            initSelection(localInfo);
        }
    }

    /**
     * Maps one saved category to its button; a value with no case here selects nothing.
     */
    private void initSelection(LocalInfo localInfo) {
        switch (localInfo) {
            case BANKS:
                banksButton.setSelected(true);
                break;
            case CHILD_CARE:
                childButton.setSelected(true);
                break;
            case CLINICS_HOSPITALS:
                clinicsButton.setSelected(true);
                break;
            case GAS_STATIONS:
                gasButton.setSelected(true);
                break;
            case GROCERY_STORES:
                groceryButton.setSelected(true);
                break;
            case RESTAURANTS:
                restaurantsButton.setSelected(true);
                break;
            case SCHOOLS_EDUCATION:
                educationButton.setSelected(true);
                break;
            case SHOPPING_CENTRES:
                shoppingButton.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_apply:
                applySelection();
                break;
            default:
                applySelectionForButton((LocalInfoButton) view);
                break;
        }
    }

    /**
     * Saves the list as edited so far; no other path in this fragment writes preferences, so taps
     * alone change nothing stored.
     */
    private void applySelection() {
        PreferencesController.saveLocalInfos(getLocalInfos());
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The button's current state decides the list change before it is flipped. A selected button
     * removes its category. An unselected one adds its category and sends that category's
     * analytics event. Example: tapping an unselected button adds its category and selects it; a
     * second tap removes the category and deselects it.
     */
    private void applySelectionForButton(LocalInfoButton localInfoButton) {
        if (localInfoButton.isSelected()) {
            getLocalInfos().remove(localInfoButton.getLocalInfo());
        } else {
            getLocalInfos().add(localInfoButton.getLocalInfo());
            AnalyticsTracker.sendEvent(localInfoButton.getLocalInfo().getAnaliticsEvent());
        }
        localInfoButton.setSelected(!localInfoButton.isSelected());
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the pending selection.
     */
    public List<LocalInfo> getLocalInfos() {
        return localInfos;
    }
}
