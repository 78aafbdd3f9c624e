/*
 * Hosts one fragment in a container built in code. onCreate makes a FrameLayout with the
 * content_holder id and sets it as the content, and getContentHolderId reports that id, so
 * fragment replacements land there. Back presses consult the current fragment's allowBackPressed,
 * and finish adds a slide-out transition. The EXTRA_ constants are intent extra keys.
 */
package com.dorsavik.mobile.android.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.dorsavik.helpers.DialogHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Parent class for activities where result from child fragments could be called.
 */
public class BaseResultActivity extends BaseActivity {

    public static final String EXTRA_POST_LISTING = "extra_postlisting";
    public static final String EXTRA_LISTING = "extra_listing";
    public static final String EXTRA_EDIT_LISTING = "extra_edit_listing";
    public static final String EXTRA_FRAGMENT_TYPE = "extra_fragment_type";
    public static final String EXTRA_AD_DETAILS = "contact_ad_details";
    public static final String EXTRA_FLOOR_PLAN = "contact_floor_plan";
    public static final String EXTRA_NEIGHBOURHOOD_SCREEN = "neighbourhood_screen";
    public static final String EXTRA_TUTORIAL_VIEW_ID = "arg_tutorial_view_id";
    public static final String EXTRA_TYPE_INDEX = "contact_apply_type";
    public static final String EXTRA_HOME_TYPE_SELECTED_ITEMS = "HOME_TYPE_SELECTED_ITEMS";
    public static final String EXTRA_RENTER_LIST_PARAMS = "EXTRA_RENTER_LIST_PARAMS";
    public static final String EXTRA_VIDEO_URL = "extra_video_url";
    
    /**
     * Given to a FrameLayout created at runtime, so subclasses need no layout file that declares
     * this id.
     */
    private final int CONTAINER_ID = R.id.content_holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);

        setContentView(container);
    }

    @Override
    public int getContentHolderId() {
        return CONTAINER_ID;
    }

	/**
	 * On back pressed, check is allowed to back this fragment
	 */
	@Override
	public void onBackPressed() {
		// Any fragment in the holder is cast to BaseFragment, so another type would throw
		// ClassCastException; an empty holder lets the press through.
		Fragment fragment = getSupportFragmentManager().findFragmentById(getContentHolderId());

		if (fragment == null || ((BaseFragment) fragment).allowBackPressed()) {
			// Set before default handling, so a press that finishes the activity reports a
			// cancelled result to the caller.
			setResult(Activity.RESULT_CANCELED);
			super.onBackPressed();
		}
	}

    protected void showErrorDialog(int resId) {
        DialogHelper.showSingleButtonDialog(this, resId);
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after finish so the exit animation overrides the default transition for this close.
        overridePendingTransition(R.anim.allmost_stay, R.anim.slide_left_to_right_out);
    }
}
