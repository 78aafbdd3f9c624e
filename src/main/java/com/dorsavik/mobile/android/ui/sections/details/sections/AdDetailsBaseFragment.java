/*
 * Base for the ad-details fragments. It packs an ad, an optional floor plan and an edit flag into
 * arguments, and reads the per-target view and ad-details configuration on creation. On view
 * creation it loads the arguments into fields and then hands the view to populateUI. Because
 * onViewCreated is final, subclasses customise onCreateView, populateModel and populateUI, and
 * populateUI runs after details, plan and isEditMode have been loaded from the arguments.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.details.AdsDetailsActivity;
import com.dorsavik.targets.abs.IAdDetailsConfig;
import com.dorsavik.targets.abs.IViewConfig;

public class AdDetailsBaseFragment extends BaseFragment {

    /**
     * Argument keys shared with AdsDetailsActivity, which builds bundles with the first two keys
     * directly.
     */
    public static final String EXTRA_AD_DETAILS = "ad_details";
    public static final String EXTRA_FLOOR_PLAN = "floor_plan";
    public static final String EXTRA_EDIT_MODE = "edit_mode";
    public static final String EXTRA_SKIP_LOGIN = "skip_login";

    protected IViewConfig viewConfig;
    protected IAdDetailsConfig adDetailsConfig;

    protected boolean isEditMode = false;
    public boolean isEditMode() {
        return isEditMode;
    }

    protected AdDetails details;

    protected FloorPlan plan;

    /**
     * Configuration is read here, before onCreateView, because subclasses use viewConfig to pick
     * their layout.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDetailsConfig = RenterApplication.getCurrentTarget().getConfiguration().getAdDetailsConfig();
        viewConfig = RenterApplication.getCurrentTarget().getConfiguration().getViewConfig();
    }

    /**
     * Valid only while the fragment is attached to AdsDetailsActivity; any other host makes the
     * cast throw.
     */
    protected AdsDetailsActivity getAdsDetailsActivity() {
        return (AdsDetailsActivity) getActivity();
    }

    /**
     * The floor-plan key is left out when plan is null, and populateModel then reads the plan back
     * as null.
     */
    public static AdDetailsBaseFragment initializeInstance(AdDetails details, AdDetailsBaseFragment fragmentInstance, FloorPlan plan, boolean editMode) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(EXTRA_EDIT_MODE, editMode);
        arguments.putSerializable(EXTRA_AD_DETAILS, details);
        if (plan != null) {
            arguments.putSerializable(EXTRA_FLOOR_PLAN, plan);
        }
        fragmentInstance.setArguments(arguments);
        return fragmentInstance;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(viewConfig.getFragmentAdDetails(), container, false);
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateModel();
        populateUI(view);
    }

    /**
     * Without arguments the fields keep their defaults: edit mode false, and details and plan
     * null.
     */
    protected void populateModel() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isEditMode = getArguments().getBoolean(EXTRA_EDIT_MODE, false);
            details = (AdDetails) getArguments().getSerializable(EXTRA_AD_DETAILS);
            plan = (FloorPlan) getArguments().getSerializable(EXTRA_FLOOR_PLAN);
        }
    }

    protected void populateUI(View root) {

    }

    /**
     * Returns false here, so AdsDetailsActivity finishes on back unless a subclass overrides this.
     */
    public boolean isFloorPlan() {
        return false;
    }
}
