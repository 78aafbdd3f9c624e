/*
 * Shows the user's profile screen by placing the MY_PROFILE fragment into the content frame of the
 * sliding-panel layout.
 */
package com.dorsavik.mobile.android.ui.sections.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MyProfileActivity extends BaseResultActivity
{
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_sliding_panel_content_frame);
      messageView = (TextView) findViewById(R.id.tv_message);
      // The fragment is added only on a fresh start, because a restored activity brings back its
      // attached fragments and adding again would stack a second profile screen.
      if (savedInstanceState == null) {
         add(FragmentScreen.MY_PROFILE, getContentHolderId());
      }
   }

   @Override
   public int getContentHolderId()
   {
      return R.id.content_frame;
   }
}
