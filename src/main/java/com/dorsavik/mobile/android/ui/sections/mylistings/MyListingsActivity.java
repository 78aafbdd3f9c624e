/*
 * Hosts the my-listings screen and passes one child result back to its own caller. On first
 * creation it adds the MY_LISTINGS fragment. When a child returns RESULT_OK for request code 14,
 * it flags the result to show a post message, hands it on, and closes.
 */
package com.dorsavik.mobile.android.ui.sections.mylistings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;

public class MyListingsActivity extends BaseResultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation because the fragment manager restores the fragment already added,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            add(FragmentScreen.MY_LISTINGS, getContentHolderId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 14:
                    // The child may finish without an Intent, so one is made here to carry the
                    // flag.
                    if (data == null) {
                        data = new Intent();
                    }
                    data.putExtra("extra_show_post_message", true);
                    setResult(resultCode, data);
                    finish();
                    break;
            }
        }
    }

}
