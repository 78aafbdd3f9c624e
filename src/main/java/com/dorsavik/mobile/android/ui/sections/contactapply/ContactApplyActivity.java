/*
 * Shows the contact/apply form screen. It adds the CONTACT_APPLY screen into the content holder
 * only on a fresh start, so a recreated activity does not add a second copy.
 */
package com.dorsavik.mobile.android.ui.sections.contactapply;

import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class ContactApplyActivity extends BaseResultActivity {
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        if (saveInstanceState == null) {
            this.add(FragmentScreen.CONTACT_APPLY, getContentHolderId());
        }
    }
}
