/*
 * A RelativeLayout footer with two text buttons separated by a divider, which forwards clicks to
 * one listener as LEFT or RIGHT. Construction inflates the layout and caches the child views. The
 * private initView then sizes each half to half the screen width and applies XML attributes for
 * texts, icons and colors. The public initView(FooterType) applies a label preset; MAP and SORT
 * both turn the right button into a filter button whose extra icon reflects whether saved search
 * filters exist. updateButtons replays the last preset. setButtonVisibility hides either button
 * and centres the half that remains.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.res.styleable.attrs.StyleableAttrs;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.wall2wallmedia.rentersguide.app.android.R;

public class TwoButtonsFooterView extends RelativeLayout implements View.OnClickListener {

    /**
     * Tells the listener which of the two halves was clicked.
     */
    public enum FooterButton {
        LEFT, RIGHT
    }

    /**
     * Label presets applied by initView(FooterType).
     */
    public enum FooterType {
        MAP,
        DETAILS,
        SORT
    }

    public interface TwoButtonsFooterViewListener {
        void onButtonClicked(FooterButton button);
    }


    private RenterButton leftButton;
    private RenterButton rightButton;

    private ImageView rightIcon;
    private ImageView leftIcon;

    private ImageView divider;

    private RelativeLayout viewButtonLeft;
    private RelativeLayout viewButtonRight;

    /**
     * Icon next to the right button. updateFilterButton shows it only while saved filters are
     * active.
     */
    private ImageView rightButtonLeftIcon;

    /**
     * Last preset given to initView(FooterType). It stays null until then, and updateButtons
     * reuses it.
     */
    private FooterType type;

    private TwoButtonsFooterViewListener buttonsFooterViewListener;

    /**
     * All three constructors look up the same views. The attrs-less constructor passes null, so no
     * styled attributes are read.
     */
    public TwoButtonsFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.footer_buttons, this);
        leftButton = (RenterButton) findViewById(R.id.button_left);
        rightButton = (RenterButton) findViewById(R.id.button_right);

        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        leftIcon = (ImageView) findViewById(R.id.iv_left_icon);

        divider = (ImageView) findViewById(R.id.view_divider);

        viewButtonLeft = (RelativeLayout) findViewById(R.id.view_button_left);
        viewButtonRight = (RelativeLayout) findViewById(R.id.view_button_right);

        rightButtonLeftIcon = (ImageView) findViewById(R.id.view_button_right_left_icon);
        initView(context ,attrs);
    }

    public TwoButtonsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.footer_buttons, this);
        leftButton = (RenterButton) findViewById(R.id.button_left);
        rightButton = (RenterButton) findViewById(R.id.button_right);

        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        leftIcon = (ImageView) findViewById(R.id.iv_left_icon);

        divider = (ImageView) findViewById(R.id.view_divider);

        viewButtonLeft = (RelativeLayout) findViewById(R.id.view_button_left);
        viewButtonRight = (RelativeLayout) findViewById(R.id.view_button_right);

        rightButtonLeftIcon = (ImageView) findViewById(R.id.view_button_right_left_icon);
        initView(context ,attrs);
    }

    public TwoButtonsFooterView(Context context) {
        super(context);
        inflate(getContext(), R.layout.footer_buttons, this);
        leftButton = (RenterButton) findViewById(R.id.button_left);
        rightButton = (RenterButton) findViewById(R.id.button_right);

        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        leftIcon = (ImageView) findViewById(R.id.iv_left_icon);

        divider = (ImageView) findViewById(R.id.view_divider);

        viewButtonLeft = (RelativeLayout) findViewById(R.id.view_button_left);
        viewButtonRight = (RelativeLayout) findViewById(R.id.view_button_right);

        rightButtonLeftIcon = (ImageView) findViewById(R.id.view_button_right_left_icon);
        initView(context ,null);
    }

    private void initView(Context context, AttributeSet attrs) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The width comes from the display, not from this view, so the halves assume the footer
        // spans the whole screen. For example, a 1080-pixel-wide display gives each half 540 px,
        // one on each side of the divider.
        int width = dm.widthPixels / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.view_divider);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, R.id.view_divider);

        // These are the same views cached as viewButtonLeft and viewButtonRight. Setting new
        // params replaces whatever params they had from the layout file.
        this.findViewById(R.id.view_button_left).setLayoutParams(params);
        this.findViewById(R.id.view_button_right).setLayoutParams(params1);
        if (attrs != null) {
            // Indices follow how the values are used below: 0 and 1 are the left and right texts,
            // 2 and 3 the left and right icons, 4 the divider color, 5 the background and 6 the
            // text color.
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.TwoButtonsFooterView, 0,0);
            try{
                // A text attribute missing from XML comes back null.
                String leftButtonText = styledAttributes.getString(0);
                String rightButtonText = styledAttributes.getString(1);
                // Colors fall back to dark grey for the divider, transparent for the background
                // and the theme secondary color for the text.
                int dividerColor = styledAttributes.getColor(4, getResources().getColor(R.color.dark_grey));
                int backgroundColor = styledAttributes.getColor(5, getResources().getColor(android.R.color.transparent));
                int textColor = styledAttributes.getColor(6, getResources().getColor(R.color.theme_secondary_color));

                leftButton.setTextColor(textColor);
                rightButton.setTextColor(textColor);
                this.findViewById(R.id.view_buttons).setBackgroundColor(backgroundColor);
                divider.setBackgroundColor(dividerColor);

                leftButton.setText(leftButtonText);
                rightButton.setText(rightButtonText);

                // A missing drawable attribute returns null, which clears that icon.
                Drawable leftIconDrawable = styledAttributes.getDrawable(2);
                leftIcon.setImageDrawable(leftIconDrawable);
                Drawable rightIconDrawable = styledAttributes.getDrawable(3);
                rightIcon.setImageDrawable(rightIconDrawable);

            } finally {
                // Recycling in finally returns the TypedArray even if one of the reads throws.
                styledAttributes.recycle();
            }
        }
    }

    /**
     * DETAILS sets both labels and leaves the filter icon as it was. MAP and SORT set only the
     * left label and rebuild the right button as the filter button. A null type makes the enum
     * switch throw a NullPointerException.
     */
    public void initView(FooterType type) {
        this.type = type;

        switch (type) {
            case DETAILS:
                leftButton.setText(R.string.detail_page_call_button_title);
                rightButton.setText(R.string.button_contact);
                break;
            case MAP:
                leftButton.setText(R.string.button_local_info);
                updateFilterButton();
                break;
            case SORT:
                leftButton.setText(R.string.button_sort);
                updateFilterButton();
                break;
        }
    }

    /**
     * The divider shows only when both buttons are visible. For example, (true, false) hides the
     * divider and the right button and gives the left half CENTER_IN_PARENT. Only the buttons
     * change visibility; their half containers and icons keep theirs.
     */
    public void setButtonVisibility(boolean isLeftButtonVisibility, boolean isrightButtonVisibility) {
        if (isLeftButtonVisibility && isrightButtonVisibility) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
        rightButton.setVisibility(isrightButtonVisibility ? VISIBLE : GONE);
        leftButton.setVisibility(!isLeftButtonVisibility ? GONE : VISIBLE);

        // CENTER_IN_PARENT is added here when the other button is hidden. It is cleared again
        // when the other button is shown, so the half sits beside the divider.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewButtonRight.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, !isLeftButtonVisibility ? RelativeLayout.TRUE : 0);
        viewButtonRight.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) viewButtonLeft.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, !isrightButtonVisibility ? RelativeLayout.TRUE : 0);
        viewButtonLeft.setLayoutParams(layoutParams);

    }

    /**
     * Saved filter params are read on every call, so the icon reflects current preferences only
     * when a preset is applied again. A filter count of 2 shows the icon; a count of 0 hides it.
     */
    private void updateFilterButton() {
        String buttonText = getResources().getString(R.string.button_filter);

        if (PreferencesController.loadSearchFilterParams().getFiltersCount() > 0) {
            rightButtonLeftIcon.setVisibility(VISIBLE);
        } else {
            rightButtonLeftIcon.setVisibility(GONE);
        }

        rightButton.setText(buttonText);
    }

    /**
     * Clicks are dropped when no listener is set. The ids match the two buttons wired in the
     * private initView.
     */
    @Override
    public void onClick(View v) {
        if (getButtonsFooterViewListener() != null) {
            switch (v.getId()) {
                case R.id.button_left:
                    getButtonsFooterViewListener().onButtonClicked(FooterButton.LEFT);
                    break;
                case R.id.button_right:
                    getButtonsFooterViewListener().onButtonClicked(FooterButton.RIGHT);
                    break;
            }
        }
    }

    public TwoButtonsFooterViewListener getButtonsFooterViewListener() {
        return buttonsFooterViewListener;
    }

    public void setButtonsFooterViewListener(TwoButtonsFooterViewListener buttonsFooterViewListener) {
        this.buttonsFooterViewListener = buttonsFooterViewListener;
    }

    /**
     * Re-applies the last preset, for example to refresh the filter icon after filters change. It
     * needs a prior call to initView(FooterType).
     */
    public void updateButtons(){
        initView(type);
    }

}
