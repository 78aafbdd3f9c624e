/*
 * Shows the ad's other floor plans as collapsible sections, one per bed count, inside
 * floor_plans_container. populateModel copies the ad's plans, drops the plan this fragment was
 * opened for, and groups the rest by a bed-count string into floorPlansGroups. populateUI needs
 * that map filled first: it sorts the keys and builds one FloorPlanSectionView per group. Which
 * sections start open depends on the current plan or, without one, on the bedrooms in the saved
 * search filter. Clicking a section toggles it, and clicking a plan opens that plan's details
 * through the hosting activity.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.floor_plans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsBaseFragment;
import com.dorsavik.mobile.android.ui.views.FloorPlanSectionView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdDetailsFloorPlansFragment extends AdDetailsBaseFragment implements FloorPlanSectionView.FloorPlanSectionClickListener {
    
    /**
     * Maps a bed-count string to the plans with that count; preparePlansGroups never stores an
     * empty list, which the sort and populateUI rely on when they call get(0).
     */
    private Map<String, List<FloorPlan>> floorPlansGroups = new HashMap<String, List<FloorPlan>>();
    
    /**
     * Every section view built in populateUI, in sorted order, so the last entry is the section
     * with the most beds.
     */
    private List<FloorPlanSectionView> sectionsViews = new ArrayList<FloorPlanSectionView>();
    
    public static AdDetailsBaseFragment newInstance(final AdDetails details, final FloorPlan plan, final boolean requestLocationStickerFromAPI) {
        return AdDetailsBaseFragment.initializeInstance(details, new AdDetailsFloorPlansFragment(), plan, requestLocationStickerFromAPI);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad_details_floor_plans, container, false);
    }

    @Override
    protected void populateUI(View rootLayout) {
        super.populateUI(rootLayout);
        LinearLayout floorPlansContainer = (LinearLayout)rootLayout.findViewById(R.id.floor_plans_container);
        // Sections to expand; every other built section is collapsed at the end of populateUI.
        List<FloorPlanSectionView> openedByDefault = new ArrayList<FloorPlanSectionView>();
        List<String> keys = new ArrayList<String>();
        keys.addAll(floorPlansGroups.keySet());
        // Keys are bed counts as strings, so they sort by the bed count of their plans; for
        // example "0.5" comes before "2" and "2" before "10".
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Double.compare(floorPlansGroups.get(lhs).get(0).getBeds(), floorPlansGroups.get(rhs).get(0).getBeds());
            }
        });
        SearchFilterParams filterParams = PreferencesController.loadSearchFilterParams();
        for(String key : keys) {
            List<FloorPlan> group = floorPlansGroups.get(key);
            FloorPlan firstPlan = group.get(0);
            FloorPlanSectionView sectionView = new FloorPlanSectionView(getBaseActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The one-pixel top margin leaves a thin gap between consecutive sections.
            layoutParams.setMargins(0, 1, 0, 0);
            sectionView.setLayoutParams(layoutParams);
            floorPlansContainer.addView(sectionView);
            sectionsViews.add(sectionView);
            sectionView.setListener(this);
            sectionView.setPlans(group, filterParams, plan);
            // With a current plan, only the section with the same bed-count key opens; because
            // that plan was removed from the groups, such a section exists only if another plan
            // has the same count.
            if(plan != null) {
                if(key.equals(getBedsString(plan))) {
                    openedByDefault.add(sectionView);
                }
            } else {
                if(filterParams.getBedrooms() != null && filterParams.getBedrooms().size() > 0) {
                    for(Bedroom bedroom : filterParams.getBedrooms()) {
                        if(bedroom != null && firstPlan != null && FloorPlan.matchToBedroom(bedroom, firstPlan.getBeds())) {
                            openedByDefault.add(sectionView);
                        }
                    }
                }
            }
            
        }
        if(sectionsViews.size() > 0 ) {
            // Fallback when nothing matched and no plan is shown: with no bedroom filter every
            // section opens, otherwise only the last section, which has the most beds. When a plan
            // is shown and no key matched, all sections stay closed.
            if(0 == openedByDefault.size() && plan == null) {
                if(filterParams.getBedrooms() == null || filterParams.getBedrooms().size() == 0) {
                    for(FloorPlanSectionView sectionView : sectionsViews) {
                        openedByDefault.add(sectionView);
                    }
                } else {
                    openedByDefault.add(sectionsViews.get(sectionsViews.size() - 1));
                }
            }
            for(FloorPlanSectionView sectionView : openedByDefault) {
                sectionView.setOpennedByDefault();
            }
            for(FloorPlanSectionView sectionView : sectionsViews) {
                if(!openedByDefault.contains(sectionView)) {
                    sectionView.setClosedByDefault();
                }
            }
        }
    }
    
    /**
     * The same conversion builds the grouping keys and matches the current plan in populateUI, so
     * the two always agree.
     */
    private String getBedsString(FloorPlan plan) {
        return FormatHelper.stringWithoutDecimal(plan.getBeds());
    }

    @Override
    protected void populateModel() {
        super.populateModel();
        List<FloorPlan> allPlans = details.getFloorPlans();
        // Copying keeps the ad's own floor plan list unchanged when the current plan is removed;
        // remove drops the first equal entry.
        List<FloorPlan> filteredPlans = new ArrayList<FloorPlan>(allPlans);
        if(filteredPlans.contains(plan)) {
            filteredPlans.remove(plan);
        }
        preparePlansGroups(filteredPlans);
    }

    
    private void preparePlansGroups(List<FloorPlan> allPlans) {
        for(FloorPlan floorPlan : allPlans) {
            String key = getBedsString(floorPlan);
            List<FloorPlan> group = floorPlansGroups.get(key);
            if(group == null) {
                group = new ArrayList<FloorPlan>();
                floorPlansGroups.put(key, group);
            }
            // The map is never cleared, so this check keeps equal plans from appearing twice in a
            // group, even across repeated calls.
            if(!group.contains(floorPlan)) {
                group.add(floorPlan);
            }
        }
    }

    //~--- methods ------------------------------------------------------
    
    @Override
    public void onSectionClick(FloorPlanSectionView sectionView) {
        sectionView.setOpenned(! sectionView.isOpenned());
    }


    @Override
    public void onOpenPlanClick(FloorPlanSectionView view, FloorPlan floorPlan) {
        // The last argument is false when this fragment was opened for a specific plan and true
        // when it lists the plans without one.
        if(plan != null) {
            getAdsDetailsActivity().showAdDetailsFragment(getBaseActivity(), details, floorPlan, false);
        } else {
            getAdsDetailsActivity().showAdDetailsFragment(getBaseActivity(), details, floorPlan, true);
        }
    }
}
