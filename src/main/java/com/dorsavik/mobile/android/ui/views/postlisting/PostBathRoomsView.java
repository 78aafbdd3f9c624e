/*
 * Shows the bathroom picker of the post-listing form. It has its own layout but works like the
 * search-filter bathroom row: five buttons tagged in order with Bath values, where a click clears
 * every button, selects the clicked one and passes its Bath to the listener. It also keeps a
 * disabled flag. setDisabled clears the selection, and while disabled a click only clears the
 * buttons, without selecting or notifying. The target configuration styles the label for Condo and
 * hides or preselects the "any" button. setSelected(pos, true) simulates a click.
 */
package com.dorsavik.mobile.android.ui.views.postlisting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.Api;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.listeners.OnSelectedListener;
import com.dorsavik.mobile.android.ui.views.sub.LabelView;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PostBathRoomsView extends LinearLayout implements View.OnClickListener {
    private OnSelectedListener<Bath> onSelectedListener;

    /**
     * Index i pairs with Bath.values()[i] in initView, so the order must follow the enum order.
     */
    private final int[] menuResIds = new int[]{
            R.id.tv_bathrooms_any,
            R.id.tv_bathrooms_num1,
            R.id.tv_bathrooms_num2,
            R.id.tv_bathrooms_num3,
            R.id.tv_bathrooms_num4
    };


    private LabelView labelView;
    /**
     * Read through isDisabled in onClick. It starts false, so the picker accepts clicks until
     * setDisabled(true) is called.
     */
    private boolean isDisabled = false;

    public LabelView getLabelView() {
        return labelView;
    }

    public PostBathRoomsView(Context context) {
        super(context);

        inflate(getContext(), R.layout.sub_post_listing_bathrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        // In the layout editor initView is skipped, leaving the buttons untagged and without
        // listeners.
        if (!isInEditMode()) initView();
    }

    public PostBathRoomsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.sub_post_listing_bathrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        if (!isInEditMode()) initView();

    }

    public PostBathRoomsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        inflate(getContext(), R.layout.sub_post_listing_bathrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        if (!isInEditMode()) initView();

    }

    private void initView() {
        for (int i = 0; i < menuResIds.length; i++) {
            findViewById(menuResIds[i]).setOnClickListener(this);
            findViewById(menuResIds[i]).setTag(Bath.values()[i]);
            ((TextView) findViewById(menuResIds[i])).setText(Bath.values()[i].getTitle());
        }

        if (Api.getTarget() == Target.Condo) {
            labelView.getTextField().setTextSize(ViewHelper.getDimen(R.dimen.font_size_14));
            labelView.getTextField().setTextColor(Color.BLACK);
        }

        // A preselected "any" button is set directly, so the listener does not hear about this
        // default.
        if (!Api.getTarget().getConfiguration().getConfig().isHasAnyBathesButton()) {
            findViewById(R.id.tv_bathrooms_any).setVisibility(GONE);
        } else {
            findViewById(R.id.tv_bathrooms_any).setSelected(true);
        }
    }

    /**
     * Only true acts, through a real click. While disabled, that click just clears all buttons and
     * selects nothing.
     */
    public void setSelected(int pos, boolean state) {
        if (state) findViewById(menuResIds[pos]).performClick();
    }

    public OnSelectedListener<Bath> getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener<Bath> onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    private void normalize() {
        for (int id : menuResIds) findViewById(id).setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Any call drops the current choice before the container's own state is set.
        normalize();
        super.setSelected(selected);
    }

    public void setLabel(int resId) {
        labelView.setLabel(resId);
    }

    public void setDisabled(boolean disabled) {
        // Clears the selection in both directions, so after re-enabling nothing is selected, not
        // even "any".
        normalize();
        isDisabled = disabled;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    @Override
    public void onClick(View view) {
        // This runs before the disabled check, so a click on a disabled picker still clears the
        // whole selection.
        normalize();

        if (!isDisabled()) {
            // The button was just cleared, so the toggle always leaves it selected.
            view.setSelected(!view.isSelected());

            if (getOnSelectedListener() != null)
                getOnSelectedListener().onSelected((Bath) view.getTag());
        }
    }
}
