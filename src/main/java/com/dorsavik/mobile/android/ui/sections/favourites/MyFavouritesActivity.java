/*
 * Hosts the favourites screen; on first creation it adds the MY_FAVOURITES fragment to the content
 * holder.
 */
package com.dorsavik.mobile.android.ui.sections.favourites;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class MyFavouritesActivity extends BaseResultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so a restored activity doesn't add a second copy.
        if (savedInstanceState == null) {
            add(FragmentScreen.MY_FAVOURITES, getContentHolderId());
        }
    }
}
