/*
 * Wraps a map view with a match panel, a count header with progress spinner and a two-button
 * footer set up for map mode. Each constructor inflates the target-specific layout, looks up every
 * child and calls initView to wire the reset button and footer. showMatchPanel reveals the panel
 * for a chosen Match, and the reset button hides it again and tells the MapHolderClickListener.
 * Count and progress updates here always apply, whatever the header's visibility. The MapView is
 * handed out through getMapView, and this class makes no lifecycle calls on it.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.dorsavik.api.models.search.City;
import com.dorsavik.enums.Match;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MapHolderView extends RelativeLayout implements View.OnClickListener {


    private MapView mapView;
    private TwoButtonsFooterView buttonsFooterView;
    private TextView matchTitleView;
    private TextView resetMatchButton;
    private RelativeLayout matchPanel;
    private ImageView matchIconView;
    /**
     * May be null; then a reset click neither hides the panel nor reports anything.
     */
    private MapHolderClickListener mapHolderClickListener;
    private TextView countStatusTopHeader;
    private ProgressBar progressBar;

    public MapHolderView(Context context) {
        super(context);
        // The layout resource comes from the current target's view configuration, so every id
        // looked up below must exist in each target's map holder layout.
        inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getSubViewMapHolder(), this);
        mapView = (MapView) findViewById(R.id.map_view);
        buttonsFooterView = (TwoButtonsFooterView) findViewById(R.id.fv_buttons);
        matchTitleView = (TextView) findViewById(R.id.match_name);
        resetMatchButton = (TextView) findViewById(R.id.button_reset_match);
        matchPanel = (RelativeLayout) findViewById(R.id.match_panel);
        matchIconView = (ImageView) findViewById(R.id.icon_match);
        countStatusTopHeader = (TextView) findViewById(R.id.search_count_status);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        initView();
    }

    public MapHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getSubViewMapHolder(), this);
        mapView = (MapView) findViewById(R.id.map_view);
        buttonsFooterView = (TwoButtonsFooterView) findViewById(R.id.fv_buttons);
        matchTitleView = (TextView) findViewById(R.id.match_name);
        resetMatchButton = (TextView) findViewById(R.id.button_reset_match);
        matchPanel = (RelativeLayout) findViewById(R.id.match_panel);
        matchIconView = (ImageView) findViewById(R.id.icon_match);
        countStatusTopHeader = (TextView) findViewById(R.id.search_count_status);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);
        initView();
    }

    public MapHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getSubViewMapHolder(), this);
        mapView = (MapView) findViewById(R.id.map_view);
        buttonsFooterView = (TwoButtonsFooterView) findViewById(R.id.fv_buttons);
        matchTitleView = (TextView) findViewById(R.id.match_name);
        resetMatchButton = (TextView) findViewById(R.id.button_reset_match);
        matchPanel = (RelativeLayout) findViewById(R.id.match_panel);
        matchIconView = (ImageView) findViewById(R.id.icon_match);
        countStatusTopHeader = (TextView) findViewById(R.id.search_count_status);
        progressBar = (ProgressBar) findViewById(com.facebook.android.R.id.progress);

        initView();
    }


    private void initView() {
        resetMatchButton.setOnClickListener(this);
        // MAP selects the footer's map-mode buttons, where the card list uses SORT.
        buttonsFooterView.initView(TwoButtonsFooterView.FooterType.MAP);
        countStatusTopHeader = (TextView) findViewById(R.id.search_count_status);
    }


    @Override
    public void onClick(View v) {
        // Checked before the switch, so without a listener the match panel stays visible after a
        // reset click.
        if (getMapHolderClickListener() != null) {
            switch (v.getId()) {
                case R.id.button_reset_match:
                    matchPanel.setVisibility(GONE);
                    getMapHolderClickListener().onResetMatchButtonClick();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The title reads the match label, " > ", the match's own name from its string resource, then
     * the selected suffix; the icon also comes from the match.
     */
    public void showMatchPanel(Match match) {

        String matchName = getContext().getString(match.getMatchNameId());

        matchTitleView.setText(getContext().getString(R.string.match) + " > " +
                matchName + " " + getContext().getString(R.string.prefix_selected));
        matchIconView.setImageResource(match.getIcon());
        matchPanel.setVisibility(VISIBLE);
    }

    public MapHolderClickListener getMapHolderClickListener() {
        return mapHolderClickListener;
    }

    public void setMapHolderClickListener(MapHolderClickListener mapHolderClickListener) {
        this.mapHolderClickListener = mapHolderClickListener;
    }

    public MapView getMapView() {
        return mapView;
    }

    public interface MapHolderClickListener {

        void onResetMatchButtonClick();
    }

    public void setButtonsFooterViewListener(TwoButtonsFooterView.TwoButtonsFooterViewListener buttonsFooterViewListener) {
        buttonsFooterView.setButtonsFooterViewListener(buttonsFooterViewListener);

    }

    /**
     * Hiding uses INVISIBLE so the footer keeps its space in the layout; buttons are refreshed
     * either way.
     */
    public void showFooterButtons(boolean show) {
        buttonsFooterView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        buttonsFooterView.updateButtons();
    }

    /**
     * city must be non-null; replaces the spinner shown by showProgress with the count text.
     */
    public void setCountAndCity(int count, City city) {
        progressBar.setVisibility(View.INVISIBLE);
        countStatusTopHeader.setVisibility(View.VISIBLE);
        countStatusTopHeader.setText(count + " " + getContext().getString(R.string.count_top_header_title_with_city) + " " + city.getCity());
    }

    /**
     * Undone by the next setCountAndCity, which hides the spinner and shows the header again.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        countStatusTopHeader.setVisibility(View.INVISIBLE);
    }


    public void updateFooterButtons() {
        buttonsFooterView.updateButtons();
    }
}
