/*
 * Shows the amenities available for the listing's home type and stores the user's choice. On Next
 * it requires a real selection, appends the amenities implied by the price-includes extras, and
 * moves on to PostPhotoFragment. The offered list leaves out default amenities and is sorted. The
 * earlier selection is filtered down to what is still offered, plus id 18. Cancel stores the
 * current selection unchecked and exits through saveAndExit, and back stores it unchecked as well.
 */
package com.dorsavik.mobile.android.ui.sections.postlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorsavik.api.models.Amenity;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.ExtraAmenity;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.mobile.android.ui.adapters.PostListingAmenitiesAdapter;
import com.dorsavik.mobile.android.ui.widgets.ExpandableListView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostAmenitiesFragment extends PostListingBaseFragment {

    private ExpandableListView list;
    private Button cancelButton;
    private PostListingAmenitiesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AnalyticsTracker.sendScreenName("Post Listing Amenities");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_listing_amenities, container, false);
        list = (ExpandableListView) view.findViewById(R.id.sectionedGrid_list);
        cancelButton = (Button) view.findViewById(R.id.button_cancel);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HomeType homeType = getPostListingActivity().getPostListing().getPostListingFeatured().getHomeType();
        List<Amenity> defaultAmenities = new ArrayList<>();
        // The results are copied into a new list, so sorting leaves the list the provider returned
        // untouched.
        defaultAmenities.addAll(amenitiesProvider.getAmenitiesByHomeTypeExcludeDefault(homeType));
        Collections.sort(defaultAmenities, Amenity.getComparator());

        List<Amenity> selected = getPostListing().getAmenities();
        List<Amenity> selectedAmenities = new ArrayList<>();
        // Keeps only earlier choices still offered for the current home type, plus any amenity
        // with id 18 whether offered or not. For example, after a home type change, choices
        // missing from the new list are dropped.
        for (int i = 0; i < selected.size(); i++) {
            Amenity amenity = selected.get(i);
            if (defaultAmenities.contains(amenity) || amenity.getId() == 18) {
                selectedAmenities.add(amenity);
            }
        }

        adapter = new PostListingAmenitiesAdapter(getPostListingActivity(), defaultAmenities,
                selectedAmenities, getPostListingActivity().getLayoutInflater(),
                R.layout.amenities_row_post_listing, R.id.amenitiesRow_header,
                R.id.amenitiesRow_itemHolder, 0);
        list.setAdapter(adapter);
        list.setDividerHeight(0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        });
    }

    @Override
    protected void saveAndExit() {
        getPostListing().setAmenities(adapter.getSelectedAmenities());
        super.saveAndExit();
    }

    @Override
    protected void onBackPressed() {
        // Saves the selection unchecked when going back, so that returning here restores it
        // through the filtering in onViewCreated.
        getPostListing().setAmenities(adapter.getSelectedAmenities());
    }

    @Override
    protected void navigateToNextScreen() {
        super.navigateToNextScreen();
        List<Amenity> amenities = adapter.getSelectedAmenities();
        if (amenities.size() == 0) {
            showErrorDialog(R.string.error_post_listing_amenities);
        } else if (amenities.size() == 1 && amenities.get(0).getId() == 18) {
            showErrorDialog(R.string.error_post_listing_amenities);
        } else {
            // Extras are appended after validation, so they can never satisfy the at-least-one
            // rule.
            addExtraAmenities(amenities);
            getPostListing().setAmenities(amenities);
            getPostListingActivity().replaceIn(new PostPhotoFragment());
        }
    }

    private void addExtraAmenities(List<Amenity> amenities) {
        List<Amenity> defaultAmenities = amenitiesProvider.getDefaultAmenities();
        for (ExtraAmenity extra : getPostListing().getPostListingFeatured().getPriceIncludes()) {
            for (Amenity amenity : defaultAmenities) {
                // Matching is by id. An extra with no matching default adds nothing, and nothing
                // here removes an amenity already present in the list.
                if (extra.getId() == amenity.getId()) {
                    amenities.add(amenity);
                }
            }
        }
    }
}
