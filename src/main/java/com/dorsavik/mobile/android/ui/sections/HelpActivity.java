/*
 * Shows the help pages in a swipeable pager fed by HelpAdapter, with a close button that ends the
 * activity. finish() is overridden, so closing through the button or any other finish() call plays
 * the same slide-down exit animation.
 */
package com.dorsavik.mobile.android.ui.sections;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorsavik.mobile.android.ui.adapters.HelpAdapter;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * The help pages, swiped through one by one; it slides back down when closed.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ViewPager pager = (ViewPager) findViewById(R.id.help_pager);
        pager.setAdapter(new HelpAdapter(this));

        findViewById(R.id.help_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so that it replaces the default exit animation for this
        // close; the first animation applies to the screen revealed underneath.
        overridePendingTransition(R.anim.allmost_stay, R.anim.slide_top_to_bottom_out);
    }
}
