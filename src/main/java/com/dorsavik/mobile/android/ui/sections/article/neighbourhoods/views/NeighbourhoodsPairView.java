/*
 * Lays out two neighbourhood tiles side by side for one NextItem row. Every constructor inflates
 * the row layout, finds its two frame containers and creates one NeighbourhoodView in each; the
 * listener constructor also hands both tiles a click listener. setModel fills the tiles from the
 * item's first and second neighbourhoods, and setNeighbourhoodClickListener keeps the listener
 * here and passes it to both tiles, so a click on either tile reports that tile's own
 * neighbourhood.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.OnNeighbourhoodClickListener;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models.NextItem;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NeighbourhoodsPairView extends LinearLayout {
    /**
     * Frames from the inflated row layout; each holds the one tile added in initView.
     */
    private final FrameLayout mFirstContainer;
    private final FrameLayout mSecondContainer;
    private NeighbourhoodView mFirstFeedView;
    private NeighbourhoodView mSecondFeedView;
    private OnNeighbourhoodClickListener neighbourhoodClickListener;


    public NeighbourhoodsPairView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_articles_row, this);
        mFirstContainer = (FrameLayout) findViewById(R.id.container_1);
        mSecondContainer = (FrameLayout) findViewById(R.id.container_2);
        initView();
    }

    public NeighbourhoodsPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_articles_row, this);
        mFirstContainer = (FrameLayout) findViewById(R.id.container_1);
        mSecondContainer = (FrameLayout) findViewById(R.id.container_2);
        initView();

    }

    public NeighbourhoodsPairView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_articles_row, this);
        mFirstContainer = (FrameLayout) findViewById(R.id.container_1);
        mSecondContainer = (FrameLayout) findViewById(R.id.container_2);
        initView();

    }

    /**
     * The listener is applied only after initView, so the tiles it is passed to already exist.
     */
    public NeighbourhoodsPairView(Context context, OnNeighbourhoodClickListener listener) {
        super(context);
        inflate(getContext(), R.layout.view_articles_row, this);
        mFirstContainer = (FrameLayout) findViewById(R.id.container_1);
        mSecondContainer = (FrameLayout) findViewById(R.id.container_2);
        initView();
        setNeighbourhoodClickListener(listener);
    }

    /**
     * Must run after the containers are found, since the tiles are added to them;
     * setNeighbourhoodClickListener also needs these tiles to exist.
     */
    private void initView() {
        mFirstFeedView = new NeighbourhoodView(getContext());
        mFirstContainer.addView(mFirstFeedView);

        mSecondFeedView = new NeighbourhoodView(getContext());
        mSecondContainer.addView(mSecondFeedView);
    }

    /**
     * Both first and second must be non-null, since each tile's setModel reads fields of its
     * neighbourhood.
     */
    public void setModel (NextItem item) {
        mSecondFeedView.setModel(item.second);
        mFirstFeedView.setModel(item.first);
    }

    /**
     * Returns the listener last set here; a listener set directly on a tile is not reflected in
     * this field.
     */
    public OnNeighbourhoodClickListener getNeighbourhoodClickListener() {
        return neighbourhoodClickListener;
    }

    public void setNeighbourhoodClickListener(OnNeighbourhoodClickListener neighbourhoodClickListener) {
        this.neighbourhoodClickListener = neighbourhoodClickListener;
        mFirstFeedView.setNeighbourhoodClickListener(neighbourhoodClickListener);
        mSecondFeedView.setNeighbourhoodClickListener(neighbourhoodClickListener);
    }

}
