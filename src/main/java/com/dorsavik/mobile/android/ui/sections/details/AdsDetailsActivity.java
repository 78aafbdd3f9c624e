/*
 * Hosts the ad-details screen. On creation it builds a details fragment from the launching
 * intent's extras and adds it to the details frame, and it can later swap in a new details
 * fragment for a given ad and floor plan. The fragment field holds the most recently created
 * fragment, and back handling asks that fragment whether it shows a floor plan to choose between
 * the default back behaviour and closing the activity.
 */
package com.dorsavik.mobile.android.ui.sections.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsBaseFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdsDetailsActivity extends BaseResultActivity {

    private AdDetailsBaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getApplicationContext(), R.layout.activity_ad_details, null));
        // The intent extras become the fragment's arguments unchanged, so the launcher must supply
        // the keys the fragment reads: ad details, floor plan and edit mode.
        fragment = createNewFragment(getIntent().getExtras());
        add(fragment, getContentHolderId());
    }

    @Override
    public int getContentHolderId() {
        return R.id.details_frame;
    }

    /**
     * Only the ad details and floor plan go into the arguments, so the new fragment reads edit
     * mode as false. The fragment is placed in the given activity's content holder, but this
     * activity's fragment field is still updated.
     */
    public void showAdDetailsFragment(BaseActivity activity, AdDetails details, FloorPlan plan, boolean addToBackStack) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AdDetailsBaseFragment.EXTRA_AD_DETAILS, details);
        bundle.putSerializable(AdDetailsBaseFragment.EXTRA_FLOOR_PLAN, plan);
        fragment = createNewFragment(bundle);
        activity.replaceIn(fragment, activity.getContentHolderId(), addToBackStack);
    }

    private AdDetailsBaseFragment createNewFragment(final Bundle bundle) {
        // The screen registry's instance is cast to the base details fragment, and its arguments
        // are set here, before it is added.
        AdDetailsBaseFragment fragment = (AdDetailsBaseFragment) FragmentScreen.AD_DETAILS.getInstance();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // On a floor-plan view the default back handling runs; otherwise the whole activity
        // finishes. The base fragment answers false, so only a subclass that overrides isFloorPlan
        // keeps the activity open here.
        if (fragment.isFloorPlan()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 16 is passed on as this activity's own result and
        // the activity closes; the superclass still receives every result.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
