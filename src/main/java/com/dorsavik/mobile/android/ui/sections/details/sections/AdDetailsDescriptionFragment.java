/*
 * Shows a listing's text descriptions with a read-more toggle and optional website buttons. If
 * there is no floor plan, or the plan has no description of its own, it shows building and unit
 * sections whose visibility depends on which descriptions the ad has, its collapse flag and the
 * configuration. If the plan has its own description, only that text is shown, in the building
 * slot. The collapse state lives on the AdDetails object, and each tap flips it and reruns
 * updateDescription, which sets both sections visible first and then hides what does not apply.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.helpers.IntentsHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdDetailsDescriptionFragment extends AdDetailsBaseFragment {

    private TextView buildingDescriptionTextView;
    private TextView unitDescriptionTextView;
    private TextView unitTitle;
    private TextView buildingTitle;
    private LinearLayout rootSection;
    private LinearLayout unitSection;
    private LinearLayout buildingSection;
    private LinearLayout margin;
    private Button collapseButton;
    private Button linkButton;
    private Button managersSiteButton;

    public static AdDetailsBaseFragment newInstance(AdDetails addetails, FloorPlan floorPlan, boolean editMode) {
        return initializeInstance(addetails, new AdDetailsDescriptionFragment(), floorPlan, editMode);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(viewConfig.getFragmentAdDetailsDescription(), container, false);
        buildingTitle = (TextView) view.findViewById(R.id.building_title);
        buildingDescriptionTextView = (TextView) view.findViewById(R.id.building_description);
        unitDescriptionTextView = (TextView) view.findViewById(R.id.unit_description);
        unitTitle = (TextView) view.findViewById(R.id.unit_title);
        rootSection = (LinearLayout) view.findViewById(R.id.description_section);
        unitSection = (LinearLayout) view.findViewById(R.id.unit_section);
        buildingSection = (LinearLayout) view.findViewById(R.id.building_section);
        margin = (LinearLayout) view.findViewById(R.id.sections_margin);
        collapseButton = (Button) view.findViewById(R.id.collapse_button);
        linkButton = (Button) view.findViewById(R.id.link_button);
        managersSiteButton = (Button) view.findViewById(R.id.managers_site_link);
        return view;
    }

    @Override protected void populateUI(View root) {
        super.populateUI(root);

        // When the plan has its own description, the building heading is relabelled for that
        // description.
        if (plan != null && plan.isDescriptionAvailable()) {
            buildingTitle.setText(R.string.detail_page_floor_plan_description_title);
        }

        if (isEditMode) {
            unitTitle.setText(R.string.detail_page_description_title);
        }
        updateDescription();
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The collapsed flag is kept on the details object itself, and updateDescription
                // reads it back.
                details.setDescriptionCollapsed(!details.isDescriptionCollapsed());
                updateDescription();
            }
        });
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentsHelper.openLink(getBaseActivity(), details.getPropertyWebsite());
            }
        });
        linkButton.setText(getBaseActivity().getString(R.string.detail_page_description_link_title));
        // The property link is shown only when the target enables company links and the ad has a
        // property website. It does not fall back to the company site.
        if (adDetailsConfig.isCompanyLinkAvailable() && !TextUtils.isEmpty(details.getPropertyWebsite())) {
            linkButton.setVisibility(View.VISIBLE);
        } else {
            linkButton.setVisibility(View.GONE);
        }
        // The managers-site button prefers the property website and falls back to the company
        // website. Example: an empty property site and a set company site open the company site.
        final String propertyWebSite;
        if (TextUtils.isEmpty(details.getPropertyWebsite())) {
            propertyWebSite = details.getCompanyWebSite();
        } else {
            propertyWebSite = details.getPropertyWebsite();
        }

        // Hidden when no site is found or the target disables this link. No branch makes it
        // visible, so otherwise it keeps its layout visibility.
        if (TextUtils.isEmpty(propertyWebSite) || (!adDetailsConfig.hasManagersSiteLink())){
            managersSiteButton.setVisibility(View.GONE);
        }
        managersSiteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentsHelper.openLink(getActivity(), propertyWebSite);
            }
        });
    }

    /**
     * Both sections are reset to visible on every call so that expanding can undo an earlier hide.
     * The collapse button, by contrast, is only ever hidden in this method.
     */
    private void updateDescription() {
            unitSection.setVisibility(View.VISIBLE);
            buildingSection.setVisibility(View.VISIBLE);

        // This branch covers the case with no plan and the case of a plan without its own
        // description.
        if (plan == null || !plan.isDescriptionAvailable()){

                // With a building description, the unit section is hidden while collapsed or when
                // there is no unit description. Without one, the building section is hidden and
                // the unit section stays whatever the collapse flag says. Example: building yes,
                // unit yes, collapsed gives building only, and expanding shows both.
                if (details.isBuildingDescriptionAvailable()) {
                    if (details.isDescriptionCollapsed() || !details.isUnitDescriptionAvailable()) {
                        unitSection.setVisibility(View.GONE);
                    }
                } else {
                    buildingSection.setVisibility(View.GONE);
                }
                if (details.isBuildingDescriptionAvailable() && details.isUnitDescriptionAvailable()) {
                    margin.setVisibility(View.VISIBLE);
                }


            // Empty unit content hides the unit section even when a unit description is reported
            // as available.
            if (details.isUnitDescriptionAvailable()) {
                String unitDescriptionContent = details.getUnitDescriptionContent();
                if (TextUtils.isEmpty(unitDescriptionContent)) {
                    unitSection.setVisibility(View.GONE);
                } else {
                    unitDescriptionTextView.setText(Html.fromHtml(unitDescriptionContent));
                }
                // Any available description that does not need collapsing hides the button, so it
                // stays only when each available description needs it.
                if (!details.needCollapseUnitDescription()) {
                    collapseButton.setVisibility(View.GONE);
                }
            }

            if (details.isBuildingDescriptionAvailable()) {
                buildingDescriptionTextView.setText(Html.fromHtml(details.getBuildingDescriptionContent()));
                if (!details.needCollapseBuildingDescription()) {
                    collapseButton.setVisibility(View.GONE);
                }
            }

            if (details.isDescriptionCollapsed()) {
                collapseButton.setText(getString(R.string.detail_page_description_read_more));
            } else {
                collapseButton.setText(getString(R.string.detail_page_description_hide));
            }
            // The whole block is hidden when both parts are hidden. This check runs before the
            // configuration check below, so a unit section hidden only by configuration does not
            // count here.
            if (buildingSection.getVisibility() == View.GONE && unitSection.getVisibility() == View.GONE) {
                rootSection.setVisibility(View.GONE);
            }
            // Target configuration overrides everything above for the unit part and the margin.
            if (!adDetailsConfig.isUnitDescriptionAvailable()) {
                unitSection.setVisibility(View.GONE);
                margin.setVisibility(View.GONE);
            }
        } else {
                // In the plan branch the plan's description goes into the building text view and
                // the unit section is hidden. No section visibility depends on the collapsed flag
                // here; the flag only sets the button label.
                unitSection.setVisibility(View.GONE);
                buildingDescriptionTextView.setText(Html.fromHtml(details.getPlanDescriptionContent(plan)));
                if (!details.needCollapseDescription(plan.getDescription())) {
                    collapseButton.setVisibility(View.GONE);
                }
                if (details.isDescriptionCollapsed()) {
                    collapseButton.setText(getString(R.string.detail_page_description_read_more));
                } else {
                    collapseButton.setText(getString(R.string.detail_page_description_hide));
                }
        }
    }
}
