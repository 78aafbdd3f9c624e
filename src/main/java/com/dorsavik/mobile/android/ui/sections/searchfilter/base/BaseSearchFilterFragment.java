/*
 * Shared base for search filter fragments. It reads and writes the SearchFilterParams held by the
 * host, which must therefore be a BaseSearchFilterActivity. Each open*Activity method turns the
 * current selection into a list of indexes, launches a picker built by IntentsHelper under its own
 * request code, and plays a slide-in transition. onActivityResult maps the request code back to
 * the matching filter field, replaces that field with the returned selection and calls updateUI.
 * Subclasses override updateUI to refresh their labels with the updateLabel helpers.
 */
package com.dorsavik.mobile.android.ui.sections.searchfilter.base;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.searchfilter.ConstructionStage;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.enums.searchfilter.PlanFeature;
import com.dorsavik.enums.searchfilter.ProjectAmenities;
import com.dorsavik.enums.searchfilter.ProjectStage;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.RenterListActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchFilterFragment extends BaseFragment {

    /**
     * The params live in the activity, so a change made by one fragment is seen by every other
     * fragment and by the final submit.
     */
    protected SearchFilterParams getFilterParams() {
        return getSearchFilterActivity().getFilterParams();
    }

    protected void setSearchFilterParams(SearchFilterParams searchFilterParams) {
        getSearchFilterActivity().setFilterParams(searchFilterParams);
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity type.
     */
    protected BaseSearchFilterActivity getSearchFilterActivity() {
        return (BaseSearchFilterActivity) getActivity();
    }

    protected boolean isShowLocationField(){
       return ((BaseSearchFilterActivity) getActivity()).isShowLocationView();
    }

    /**
     * The indexes here are positions in the config's home type list, not enum ordinals. For
     * example, with config [A, B, C] and C selected, selectedItems is [2]. The request code is 1.
     */
    protected void openHomeTypesActivity(){
        final ArrayList<Integer> selectedItems = new ArrayList<>();
        ArrayList<HomeType> items = getSearchConfig().getHomeTypes();
        for (HomeType type : items) {
            if (getFilterParams().getHomeTypes().contains(type)) {
                selectedItems.add(items.indexOf(type));
            }
        }
        Intent intent = IntentsHelper.getHomeTypeIntent(getActivity(),
                2,true, selectedItems, RenterListActivity.TypeSelection.Normal, items);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }
    /**
     * Single choice: the list holds the ordinal of the current value, or is empty when none is
     * set. The request code is 2.
     */
    protected void openPetsAllowedActivity(){
        AnalyticsTracker.sendScreenName("Home Map Filters - Pets");
        final ArrayList<Integer> selectedItems = new ArrayList<>();

        if(getFilterParams().getPetsAllowed()!= null)
            selectedItems.add(getFilterParams().getPetsAllowed().ordinal());

        Intent intent = IntentsHelper.getPetallowedIntent(getActivity(), selectedItems);

        startActivityForResult(intent, 2);
        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * Collects the ordinals of the selected constants in declaration order. For example, if the
     * filter holds the first and third stages, selectedItems is [0, 2]. The request code is 4. The
     * next three methods follow the same pattern with codes 5, 6 and 7.
     */
    protected void openProjectStagesActivity() {

        final ArrayList<Integer> selectedItems = new ArrayList<>();
        for (ProjectStage type : ProjectStage.values()) {
            if (getFilterParams().getProjectStages().contains(type)) {
                selectedItems.add(type.ordinal());
            }
        }
        Intent intent = IntentsHelper.getProjectStageIntent(getActivity(),
                2,true, selectedItems, RenterListActivity.TypeSelection.Normal);
        startActivityForResult(intent, 4);
        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    protected void openConstructionStagesActivity() {
        final ArrayList<Integer> selectedItems = new ArrayList<>();
        for (ConstructionStage type : ConstructionStage.values()) {
            if (getFilterParams().getConstructionStages().contains(type)) {
                selectedItems.add(type.ordinal());
            }
        }
        Intent intent = IntentsHelper.getConstructionStageIntent(getActivity(),
                2,true, selectedItems, RenterListActivity.TypeSelection.Normal);
        startActivityForResult(intent, 5);
        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    protected void openProjectAmenitiesActivity() {
        final ArrayList<Integer> selectedItems = new ArrayList<>();
        for (ProjectAmenities type : ProjectAmenities.values()) {
            if (getFilterParams().getProjectAmenities().contains(type)) {
                selectedItems.add(type.ordinal());
            }
        }
        Intent intent = IntentsHelper.getProjectAmenitiesIntent(getActivity(),
                2,true, selectedItems, RenterListActivity.TypeSelection.Normal);
        startActivityForResult(intent, 6);
        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    protected void openPlanFeaturesActivity() {
        final ArrayList<Integer> selectedItems = new ArrayList<>();
        for (PlanFeature type : PlanFeature.values()) {
            if (getFilterParams().getPlanFeatures().contains(type)) {
                selectedItems.add(type.ordinal());
            }
        }
        Intent intent = IntentsHelper.getPlanFeaturesIntent(getActivity(),
                2,true, selectedItems, RenterListActivity.TypeSelection.Normal);
        startActivityForResult(intent, 7);
        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.allmost_stay);
    }

    /**
     * Results with null data are ignored entirely and are not passed to super. A result other than
     * RESULT_OK leaves the filters untouched but is still forwarded. Each picker answers under the
     * key "HOME_TYPE_SELECTED_ITEMS".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String result;
                List<?> items;
                switch (requestCode) {
                    case 1:
                        result = data.getStringExtra("HOME_TYPE_SELECTED_ITEMS");
                        // Gson needs the TypeToken to rebuild a list of enum constants instead of
                        // untyped values. Clearing before addAll makes the returned list replace
                        // the old selection, so deselected items are dropped.
                        items = new Gson().fromJson(result, new TypeToken<List<HomeType>>() {
                        }.getType());
                        getFilterParams().getHomeTypes().clear();
                        //noinspection unchecked
                        getFilterParams().getHomeTypes().addAll((List<HomeType>) items);
                        updateUI();
                        break;
                    case 2:
                        // The pets picker returns a plain ordinal, with 0 when the extra is
                        // absent. It indexes PetsAllowed.values().
                        int order = data.getIntExtra("HOME_TYPE_SELECTED_ITEMS", 0);
                        getFilterParams().setPetsAllowed(PetsAllowed.values()[order]);
                        updateUI();
                        break;
                    case 4:
                        result = data.getStringExtra("HOME_TYPE_SELECTED_ITEMS");
                        items = new Gson().fromJson(result, new TypeToken<List<ProjectStage>>() {
                        }.getType());
                        getFilterParams().getProjectStages().clear();
                        getFilterParams().getProjectStages().addAll((List<ProjectStage>) items);
                        updateUI();
                        break;
                    case 5:
                        result = data.getStringExtra("HOME_TYPE_SELECTED_ITEMS");
                        items = new Gson().fromJson(result, new TypeToken<List<ConstructionStage>>() {
                        }.getType());
                        getFilterParams().getConstructionStages().clear();
                        getFilterParams().getConstructionStages().addAll((List<ConstructionStage>) items);
                        updateUI();
                        break;
                    case 6:
                        result = data.getStringExtra("HOME_TYPE_SELECTED_ITEMS");
                        items = new Gson().fromJson(result, new TypeToken<List<ProjectAmenities>>() {
                        }.getType());
                        getFilterParams().getProjectAmenities().clear();
                        getFilterParams().getProjectAmenities().addAll((List<ProjectAmenities>) items);
                        updateUI();
                        break;
                    case 7:
                        result = data.getStringExtra("HOME_TYPE_SELECTED_ITEMS");
                        items = new Gson().fromJson(result, new TypeToken<List<PlanFeature>>() {
                        }.getType());
                        getFilterParams().getPlanFeatures().clear();
                        getFilterParams().getPlanFeatures().addAll((List<PlanFeature>) items);
                        updateUI();
                        break;
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * No-op hook that runs after each accepted picker result. Subclasses override it to redraw
     * their labels.
     */
    protected void updateUI(){}

    /**
     * Joins the item texts with ", " and cuts at the last comma, which is always the trailing one.
     * For example, ["House", "Condo"] becomes "House, Condo, " and then "House, Condo". An empty
     * list leaves the label's current text unchanged.
     */
    protected void updateLabel(TextView label, List<? extends RenterListItem> list) {
        if (!list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (RenterListItem typeSource : list) {
                sb.append(typeSource.getItemText()).append(", ");
            }

            String result = sb.toString();
            label.setText(result.substring(0, result.lastIndexOf(",")));
        }
    }

    /**
     * A null item leaves the label's current text unchanged instead of clearing it.
     */
    protected void updateLabel(TextView label, RenterListItem item) {
        if (item != null) {
            label.setText(item.getItemText());
        }
    }
}
