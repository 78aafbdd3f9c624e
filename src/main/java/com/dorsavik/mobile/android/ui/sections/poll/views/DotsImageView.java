/*
 * Draws one small round dot used as a progress marker in a horizontal LinearLayout. Every
 * constructor applies the same size and margins. Only the boolean constructor sets a background
 * (green when active, white otherwise), so a dot built by the other constructors has no oval until
 * one is set.
 */
package com.dorsavik.mobile.android.ui.sections.poll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wall2wallmedia.rentersguide.app.android.R;

public class DotsImageView extends ImageView {

    public DotsImageView(Context context) {
        super(context);
        initView();
    }

    public DotsImageView(Context context, boolean active) {
        super(context);
        initView();
        if (active) {
            setBackgroundResource(R.drawable.oval_small_green);
        } else {
            setBackgroundResource(R.drawable.oval_small_white);
        }
    }

    public DotsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DotsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Each dot is a dimen_10 square with a dimen_5 margin on all four sides. These are
        // LinearLayout params, meant for a LinearLayout parent such as PollDotsView.
        int dotSize = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        int dotMargin = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        layoutParams.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
        setLayoutParams(layoutParams);
    }
}
