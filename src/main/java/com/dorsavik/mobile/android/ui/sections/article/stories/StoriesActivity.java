/*
 * Hosts the stories screen in one frame: a fresh onCreate adds the stories fragment there, and on
 * back press the fragment in that frame decides whether the activity handles it.
 */
package com.dorsavik.mobile.android.ui.sections.article.stories;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Stories screen
 */
public class StoriesActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    // Skipped when state is restored, since the fragment manager re-creates the fragment already
    // added.
    if (savedInstanceState == null) {
      add(FragmentScreen.STORIES_FRAGMENT, getContentHolderId());
    }
  }

  @Override
  public int getContentHolderId() {
    return R.id.main_frame;
  }

  @Override
  public void onBackPressed() {
    BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(getContentHolderId());
    if (fragment.allowBackPressed()) {
      super.onBackPressed();
    }
  }
}
