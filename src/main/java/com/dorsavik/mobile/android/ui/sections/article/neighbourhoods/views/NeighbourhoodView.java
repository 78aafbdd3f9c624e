/*
 * Shows one neighbourhood as a tile with its featured photo, upper-cased title, city name and a
 * video marker. Each constructor inflates the same tile layout into this frame, looks up the child
 * views and then runs initView, which puts a click handler on the whole tile. setModel stores the
 * neighbourhood that later clicks report, and the listener can be set or replaced at any time
 * because it is read on each click.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.OnNeighbourhoodClickListener;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Locale;

public class NeighbourhoodView extends FrameLayout {

    private final RenterImageViewWithSpinner image;
    private final TextView title;
    private final TextView subtitle;
    private final View videoIcon;

    /**
     * Set by setModel; a click passes whatever value it holds at that moment, which is null before
     * the first setModel.
     */
    public Neighbourhood neighbourhood;
    private OnNeighbourhoodClickListener neighbourhoodClickListener;

    public NeighbourhoodView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_neighbourhood_icon, this);

        image = (RenterImageViewWithSpinner) findViewById(R.id.item);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        videoIcon = findViewById(R.id.icon_video);

        initView();
    }

    public NeighbourhoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.item_neighbourhood_icon, this);

        image = (RenterImageViewWithSpinner) findViewById(R.id.item);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        videoIcon = findViewById(R.id.icon_video);

        initView();
    }

    public NeighbourhoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.item_neighbourhood_icon, this);

        image = (RenterImageViewWithSpinner) findViewById(R.id.item);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        videoIcon = findViewById(R.id.icon_video);

        initView();
    }

    private void initView() {
        // FIT_XY stretches the photo to the tile bounds without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so a tile clicked before a
                // listener is set does nothing.
                if (getNeighbourhoodClickListener() != null) {
                    getNeighbourhoodClickListener().onItemClicked(neighbourhood);
                }
            }
        });
    }

    public void setModel(Neighbourhood neighbourhood) {
        this.neighbourhood = neighbourhood;

        image.setImageUrl(neighbourhood.getFeaturedPhotoUrl());
        // Upper-cases with the device's default locale, e.g. "Downtown" becomes "DOWNTOWN"; Title
        // must be non-null.
        title.setText(neighbourhood.Title.toUpperCase(Locale.getDefault()));
        // When Location is null the subtitle text is not set here.
        if (neighbourhood.Location != null) {
            subtitle.setText(neighbourhood.Location.CityName);
        }
        // GONE rather than INVISIBLE, so the marker takes no space when there is no video.
        videoIcon.setVisibility(neighbourhood.hasVideo() ? VISIBLE : GONE);
    }

    public OnNeighbourhoodClickListener getNeighbourhoodClickListener() {
        return neighbourhoodClickListener;
    }

    public void setNeighbourhoodClickListener(OnNeighbourhoodClickListener neighbourhoodClickListener) {
        this.neighbourhoodClickListener = neighbourhoodClickListener;
    }

}
