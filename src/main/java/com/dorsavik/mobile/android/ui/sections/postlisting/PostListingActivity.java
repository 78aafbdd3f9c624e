/*
 * Hosts the post-listing steps and owns the single PostListing they edit through getPostListing.
 * The listing starts empty, comes from preferences when extra_postlisting is set, or is built from
 * an AdDetails when extra_edit_listing is set, and a saved instance state overrides both. A fresh
 * start opens PostAddressFragment. Back navigation pops steps until none remain and then finishes
 * the activity.
 */
package com.dorsavik.mobile.android.ui.sections.postlisting;

import android.content.Intent;
import android.os.Bundle;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.dorsavik.models.postlisting.PostListing;

public class PostListingActivity extends BaseResultActivity {
    private PostListing postListing = new PostListing();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isEditing = getIntent().getBooleanExtra("extra_postlisting", false);
        if (isEditing) {
            postListing = PreferencesController.loadPostListing();
        }

        // Should be AdDetails serializable object for editing ad
        boolean isForEdit = getIntent().getBooleanExtra("extra_edit_listing", false);
        // Checked after the preference load, so when both flags are set the ad being edited wins.
        if (isForEdit) {
            AdDetails adDetails = (AdDetails) getIntent().getSerializableExtra("extra_listing");
            postListing = new PostListing(adDetails);
        }


        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them and the listing comes from the saved state.
        if (savedInstanceState == null) {
            add(new PostAddressFragment(), getContentHolderId());
        } else {
            postListing = (PostListing) savedInstanceState.getSerializable("extra_postlisting");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Shares its key with the intent flag, but here it holds the whole serialized listing in
        // the state bundle.
        outState.putSerializable("extra_postlisting", postListing);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public PostListing getPostListing() {
        return postListing;
    }

    /**
     * Reflects only the edit-listing flag, not a listing loaded from preferences.
     */
    public boolean isEditing() {
        return getIntent().getBooleanExtra("extra_edit_listing", false);
    }

    void replaceIn(final BaseFragment fragment) {
        replaceIn(fragment, getContentHolderId());
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
