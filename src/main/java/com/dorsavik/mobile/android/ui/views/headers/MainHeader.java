/*
 * A header bar with a menu button, a button that toggles between two views, a city autocomplete
 * field, and a progress spinner that shares space with an ads count. Clicks and city selections go
 * to one optional MainHeaderListener, and null checks let the header work before a listener is
 * set. The toggle state lives in isFirstView, which starts true. rotateViews flips it, relabels
 * the toggle button and reports the new state, and rotateToFirstView uses it to reset. Callers
 * swap the spinner and the count with showProgress and hideProgress around loading.
 */
package com.dorsavik.mobile.android.ui.views.headers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorsavik.api.models.search.City;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.widgets.CityAutoCompleteTV;
import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MainHeader extends RelativeLayout implements View.OnClickListener, CityAutoCompleteTV.OnCitySelectionListener {

    private ImageView menuButton;
    private RenterButton cancelButton, changeButton;
    private CityAutoCompleteTV cityText;
    private ProgressBar progressBar;
    private RenterTextView adsCount;
    private MainHeaderListener mainHeaderListener;
    /**
     * True while the first of the two views is shown. The toggle button's label is kept in step
     * with it only through rotateViews.
     */
    private boolean isFirstView = true;

    public MainHeader(Context context) {
        super(context);
        inflate(getContext(), R.layout.header_main, this);

        menuButton = (ImageView) findViewById(R.id.button_header_menu);
        changeButton = (RenterButton) findViewById(R.id.button_change_view);
        cancelButton = (RenterButton) findViewById(R.id.button_cancel);
        // The progress bar id comes from the Facebook SDK's R class, not from the app's own R.
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        adsCount = (RenterTextView) findViewById(R.id.tv_ads_count);
        cityText = (CityAutoCompleteTV) findViewById(R.id.actv_city);
        initView();
    }

    public MainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.header_main, this);

        menuButton = (ImageView) findViewById(R.id.button_header_menu);
        changeButton = (RenterButton) findViewById(R.id.button_change_view);
        cancelButton = (RenterButton) findViewById(R.id.button_cancel);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        adsCount = (RenterTextView) findViewById(R.id.tv_ads_count);
        cityText = (CityAutoCompleteTV) findViewById(R.id.actv_city);
        initView();
    }

    public MainHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.header_main, this);

        menuButton = (ImageView) findViewById(R.id.button_header_menu);
        changeButton = (RenterButton) findViewById(R.id.button_change_view);
        cancelButton = (RenterButton) findViewById(R.id.button_cancel);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        adsCount = (RenterTextView) findViewById(R.id.tv_ads_count);
        cityText = (CityAutoCompleteTV) findViewById(R.id.actv_city);
        initView();
    }

    /**
     * Besides clearing this view's focus, it drops focus from the city field and hides the soft
     * keyboard that field may have opened. The menu click relies on this.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        cityText.clearFocus();
        ViewHelper.hideKeyboard(cityText);
    }

    private void initView() {
        initCityEditText();

        changeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initCityEditText() {
        cityText.setOnCitySelectionListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the menu and change-view ids are handled. A click from any other view registered
        // with this listener falls to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.button_header_menu:
                if (getMainHeaderListener() != null) {
                    getMainHeaderListener().onMenuButtonClicked();
                }
                clearFocus();
                break;
            case R.id.button_change_view:
                rotateViews();
                ViewHelper.hideKeyboard(cityText);
                break;
            default:
                break;
        }
    }

    public void hideAdsCount() {
        adsCount.setVisibility(GONE);
    }

    public void hideProgressAndAdsCount() {
        hideAdsCount();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Flips only when the second view is shown. Called on the first view, it neither relabels the
     * button nor notifies the listener.
     */
    public void rotateToFirstView() {
        if (!isFirstView) {
            rotateViews();
        }

    }

    private void rotateViews() {

        // The label is chosen from the state before the flip: leaving the first view sets
        // button_map, and returning to it sets button_list.
        if (isFirstView) {
            changeButton.setText(R.string.button_map);
        } else {
            changeButton.setText(R.string.button_list);
        }

        isFirstView = !isFirstView;

        if (getMainHeaderListener() != null) {
            // The listener receives the state after the flip, so true means the first view is now
            // requested.
            getMainHeaderListener().onChangeViewsRequested(isFirstView);
        }
    }

    public void setCityName(String title) {
        cityText.setCityName(title);
        cityText.clearFocus();
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both views in the layout, so swapping spinner
     * and count does not shift nearby views. hideProgressAndAdsCount uses GONE and does collapse
     * them.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        adsCount.setVisibility(View.INVISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        adsCount.setVisibility(View.VISIBLE);
    }

    /**
     * The count is parsed only to cap it. "620" parses to 620 and shows "500+", and "42" shows as
     * is. Non-numeric text such as "n/a" fails parsing, leaves res at 0 and is shown unchanged.
     */
    public void setAdsCount(String count) {
        int res = 0;
        try {
            res = Integer.valueOf(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String toShow = count;
        if (res > 500) {
            toShow = "500+";
        }
        adsCount.setText(toShow);
    }

    public MainHeaderListener getMainHeaderListener() {
        return mainHeaderListener;
    }

    public void setMainHeaderListener(MainHeaderListener mainHeaderListener) {
        this.mainHeaderListener = mainHeaderListener;
    }

    @Override
    public void onCitySelected(City selectedCity) {
        if (getMainHeaderListener() != null) {
            getMainHeaderListener().onCitySelected(selectedCity);
        }
    }

    /**
     * Callbacks the host implements. onChangeViewsRequested receives true when the first view
     * should be shown.
     */
    public interface MainHeaderListener {
        public void onMenuButtonClicked();

        public void onChangeViewsRequested(boolean isFirstView);

        public void onCitySelected(City selectedCity);
    }
}
