/*
 * Hosts the legal screen; on first creation it adds the LEGAL_FRAGMENT fragment to the content
 * holder.
 */
package com.dorsavik.mobile.android.ui.sections.legal;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class LegalActivity extends BaseResultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so a restored activity doesn't add a second copy.
        if (savedInstanceState == null) {
            add(FragmentScreen.LEGAL_FRAGMENT, getContentHolderId());
        }
    }
}
