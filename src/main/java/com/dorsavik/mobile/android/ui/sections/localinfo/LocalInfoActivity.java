/*
 * Hosts the local-info picker; on first creation it adds the LOCAL_INFO fragment to the content
 * holder.
 */
package com.dorsavik.mobile.android.ui.sections.localinfo;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class LocalInfoActivity extends BaseResultActivity {

    @Override
    public void onCreate(Bundle savedInstanceHolder) {
        super.onCreate(savedInstanceHolder);
        // Skipped on recreation so a restored activity doesn't add a second copy.
        if (savedInstanceHolder == null) {
            add(FragmentScreen.LOCAL_INFO, getContentHolderId());
        }
    }
}
