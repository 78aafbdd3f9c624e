/*
 * Full-screen paged gallery for an ad's media, opened with extras that carry the ad details, an
 * optional floor plan or single photo, and a start index. onCreate reads the extras, builds the
 * content list with getPhotos, and passes that list to a FragmentPagerAdapter that creates one
 * large-photo AdPhotoFragment per item. A page-change listener keeps the "current / total" counter
 * up to date. The close view finishes the activity, and so does a switch to portrait. The theme
 * depends on the current target.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.photo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.models.content.IContent;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdPhotoGalleryActivity extends BaseActivity {

    //~--- static fields ------------------------------------------------

    public static final String AD_ID_KEY          = "AD_ID_KEY";
    public static final String AD_PHOTO_INDEX_KEY = "AD_PHOTO_INDEX_KEY";
    public static final String FLOOR_PLAN_KEY     = "FLOOR_PLAN_KEY";
    public static final String PHOTO_KEY          = "PHOTO_KEY";

    //~--- fields -------------------------------------------------------

    private List<IContent> contents = new ArrayList<IContent>();
    private TextView     currentPhotoIndexTextView;
    private AdDetails    details;
    private Photo        photo;
    private FloorPlan    plan;
    private TextView     totalPhotosCountTextView;

    //~--- methods ------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle intent = getIntent().getExtras();

        // AD_ID_KEY carries the whole serialized AdDetails object, not an id.
        this.details   = (AdDetails) intent.getSerializable(AD_ID_KEY);
        this.plan      = (FloorPlan) intent.getSerializable(FLOOR_PLAN_KEY);
        this.photo     = (Photo) intent.getSerializable(PHOTO_KEY);
        
        // If the index extra is missing, getInt returns 0, which is the first page.
        final int index = intent.getInt(AD_PHOTO_INDEX_KEY);
        // This call must come after the extras are read, because getPhotos picks its source from
        // photo and plan.
        this.contents = getPhotos();
        setContentView(RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getActivityAdDetailsPhoto());
        currentPhotoIndexTextView = (TextView) findViewById(R.id.currentPhoto);
        totalPhotosCountTextView  = (TextView) findViewById(R.id.totalPhotos);

        final ViewPager pager     = (ViewPager) findViewById(R.id.pager);
        final View      closeView = findViewById(R.id.close);

        // The adapter keeps the same list object as contents, so the pages and the counter always
        // work from the same size.
        pager.setAdapter(new PhotosFragmentPagerAdapter(getSupportFragmentManager(), this.contents));
        // The pager does not save its own state, so the starting page always comes from the intent
        // index.
        pager.setSaveEnabled(false);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateCurrentPhotoPage(position + 1);
            }
        });

        pager.setCurrentItem(index);
        // The counter is 1-based: starting at index 2 of 10 items shows "3" and "/10".
        updateCurrentPhotoPage(index + 1);
        closeView.setOnClickListener(
                          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateThemeAccordingTarget() {
    	Target target = RenterApplication.getCurrentTarget();
    	// Targets other than Renter and Condo keep whatever theme is already set.
    	if (target == Target.Renter) {
    		setTheme(R.style.W2W_Theme_Target_Renter);
    	} else if (target == Target.Condo) {
    		setTheme(R.style.W2W_Theme_Target_Condo);
    	}
    }
    
    private void updateCurrentPhotoPage(final int index) {
        int count = this.contents.size();
        totalPhotosCountTextView.setText("/" + count);
        currentPhotoIndexTextView.setText(index + "");
    }

    /**
     * Sources are checked in order: the single photo if one was given, otherwise the plan's
     * photos, otherwise the ad's detail photos chosen through the ad-details config. details is
     * only read in that last case.
     */
    private List<IContent> getPhotos() {
        List<IContent> photos = new ArrayList<IContent>();
        if(photo != null) {
            photos.add(photo);
        } else if(plan != null) {
            photos.addAll(plan.getPhotos());
        } else {
            photos.addAll(details.getDetailsPhotos(getConfiguration().getAdDetailsConfig()));
        }
        return photos;
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(getClass(), "-----------------------onConfigurationChanged");

        // Turning the device back to portrait closes the gallery.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
                newConfig.orientation == 9) {
            finish();
        }
    }

    //~--- inner classes ------------------------------------------------

    private static class PhotosFragmentPagerAdapter extends FragmentPagerAdapter {

        //~--- fields ---------------------------------------------------

        private final List<IContent> contents;

        //~--- constructors ---------------------------------------------

        public PhotosFragmentPagerAdapter(final FragmentManager fm, List<IContent> contents) {
            super(fm);
            this.contents = contents;
        }

        //~--- methods --------------------------------------------------

        @Override
        public Fragment getItem(final int position) {
            // Each page gets its own large-photo fragment, with cropping and zoom turned off.
            return AdPhotoFragment.newInstanceLargePhoto(this.contents.get(position));
        }

        @Override
        public int getCount() {
            return this.contents.size();
        }
    }
}
