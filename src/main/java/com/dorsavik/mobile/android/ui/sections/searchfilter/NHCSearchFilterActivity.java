/*
 * Hosts the search filter screen. onCreate places a new SearchFilterFragment in the content
 * holder, and the activity handles two clicks. The back button leaves the screen. The header
 * button resets the saved filter and refreshes the fragment.
 */
package com.dorsavik.mobile.android.ui.sections.searchfilter;

import android.os.Bundle;
import android.view.View;

import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.mobile.android.ui.sections.searchfilter.base.BaseSearchFilterActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NHCSearchFilterActivity extends BaseSearchFilterActivity implements View.OnClickListener
{
   private SearchFilterFragment searchFilterFragment;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.nhc_activity_seacrh);
      searchFilterFragment = new SearchFilterFragment();
      add(searchFilterFragment, getContentHolderId());
   }

   @Override
   public int getContentHolderId()
   {
      return R.id.content_holder;
   }

   @Override
   public void onClick(View v)
   {
      switch (v.getId())
      {
         case R.id.back_button:
            onBackPressed();
            break;
         case R.id.button_header:
            // The cleared preferences are reloaded into the inherited filterParams before the
            // fragment's updateUI. The activity's copy thus matches the reset state when the
            // fragment redraws.
            PreferencesController.clearSearchFilter();
            filterParams = PreferencesController.loadSearchFilterParams();
            searchFilterFragment.updateUI();
            break;
      }
   }
}
