/*
 * Hosts the saved-searches screen, adding the MY_SEARCHES fragment only on first creation because
 * a recreated activity gets it back from saved state.
 */
package com.dorsavik.mobile.android.ui.sections.mysearches;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class MySearchesActivity extends BaseResultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            add(FragmentScreen.MY_SEARCHES, getContentHolderId());
        }
    }

}
