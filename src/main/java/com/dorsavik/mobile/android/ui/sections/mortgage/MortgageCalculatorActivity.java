/*
 * Hosts the mortgage calculator screen by inflating its layout and adding the calculator fragment
 * to calculator_frame. The fragment is added only on a fresh start, since on recreation the
 * fragment manager restores it. Back is handed to the default handling only when that fragment
 * allows it.
 */
package com.dorsavik.mobile.android.ui.sections.mortgage;

import android.os.Bundle;
import android.view.View;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MortgageCalculatorActivity extends BaseResultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_mortgage_calculator, null);
        setContentView(view);
        // Adding again after a restore would put a second calculator fragment in the same frame.
        if (savedInstanceState == null) {
            add(FragmentScreen.MORTGAGE_CALCULATOR, getContentHolderId());
        }
    }

    @Override
    public int getContentHolderId() {
        return R.id.calculator_frame;
    }


    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                .findFragmentById(getContentHolderId());
        // The fragment can veto Back by returning false, which keeps the activity open.
        if (fragment.allowBackPressed()) {
            super.onBackPressed();
        }
    }
}
