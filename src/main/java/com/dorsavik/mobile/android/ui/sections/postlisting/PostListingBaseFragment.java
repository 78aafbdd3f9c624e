/*
 * Shared base for the post-listing wizard screens, which all run inside a PostListingActivity and
 * reach the listing being built through it. Once the view exists, the header's Next button calls
 * navigateToNextScreen, which subclasses extend after this class hides the keyboard. The header's
 * back button runs the onBackPressed hook and then the activity's own back handling. saveAndExit
 * stores the listing in preferences and closes the activity.
 */
package com.dorsavik.mobile.android.ui.sections.postlisting;

import android.os.Bundle;
import android.view.View;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.core.Container;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.services.AmenitiesProvider;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.map.abs.AbstractMapFragment;
import com.dorsavik.mobile.android.ui.views.headers.PostListingHeader;
import com.dorsavik.models.postlisting.PostListing;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PostListingBaseFragment extends AbstractMapFragment {

    protected final AmenitiesProvider amenitiesProvider = Container.get().getAmenitiesProvider();
    protected PostListingHeader header;
    /**
     * Read once in onViewCreated, so it holds the authorization state from when the view was
     * built, not any later change.
     */
    protected boolean isAuthorized;
    private PostListingHeader.PostListingHeaderClickListener headerClickListener = new PostListingHeader.PostListingHeaderClickListener() {
        @Override
        public void onNextPressed() {
            navigateToNextScreen();
        }

        @Override
        public void onBackPressed() {
            PostListingBaseFragment.this.onBackPressed();
            getPostListingActivity().onBackPressed();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each subclass layout must contain a PostListingHeader with id header_post_listing;
        // without it the next line fails on a null header.
        header = (PostListingHeader) view.findViewById(R.id.header_post_listing);
        header.setPostListingHeaderClickListener(headerClickListener);
        isAuthorized = authorizationService.isAuthorized();
    }

    /**
     * Empty hook for subclasses; it runs before the activity handles the back press.
     */
    protected void onBackPressed() {
    }

    protected PostListingActivity getPostListingActivity() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        return (PostListingActivity) getActivity();
    }

    protected PostListing getPostListing() {
        return getPostListingActivity().getPostListing();
    }

    protected boolean isEditing() {
        return getPostListingActivity().isEditing();
    }

    protected void replaceIn(BaseFragment fragment) {
        getPostListingActivity().replaceIn(fragment);
    }

    protected void navigateToNextScreen() {
        ViewHelper.hideKeyboard(getActivity().getCurrentFocus());
    }

    protected void saveAndExit() {
        save();
        getActivity().finish();
    }

    private void save() {
        // The ad details and the listing are unlinked from both sides before saving, so the stored
        // listing carries no ad details.
        AdDetails adDetails = getPostListing().getAdDetails();
        if (adDetails != null) {
            adDetails.setPostListing(null);
        }
        getPostListing().setAdDetails(null);
        PreferencesController.savePostListing(getPostListing());
    }
}
