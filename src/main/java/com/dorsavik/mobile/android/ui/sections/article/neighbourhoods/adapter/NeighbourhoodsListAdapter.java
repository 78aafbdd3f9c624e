/*
 * Adapts a paged list of neighbourhood items into two kinds of list row: a large single tile for
 * items of type FIRST, and a pair view for every other type. The row type is the enum ordinal, so
 * the list only hands a recycled view to a row of the same kind. That is why each creator can cast
 * convertView to its own row class. Clicks on the large tile go through an inner listener that
 * reads the adapter's current listener at click time. Pair views are given the listener only when
 * they are constructed.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.OnNeighbourhoodClickListener;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models.FirstItem;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models.INeighbourhoodItem;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models.NextItem;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.views.NeighbourhoodsPairView;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.dorsavik.mobile.android.ui.widgets.paging.PagingBaseAdapter;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Locale;

public class NeighbourhoodsListAdapter extends PagingBaseAdapter<INeighbourhoodItem> {

    /**
     * This may be null, in which case clicks on the large tile are ignored.
     */
    private OnNeighbourhoodClickListener neighbourhoodClickListener;

    public NeighbourhoodsListAdapter(Context context, OnNeighbourhoodClickListener listener) {
        super(context);
        this.neighbourhoodClickListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs getItemViewType to return values from 0 to count−1. Using the number of
        // enum constants covers every ordinal.
        return INeighbourhoodItem.Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        INeighbourhoodItem item = getItem(position);

        // The ordinal ties recycling to the item kind, so a pair view is never handed back for a
        // FIRST row, or the reverse.
        return item.getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewForType(position, convertView, parent);
    }

    private View getViewForType(int position, View convertView, ViewGroup parent) {
        View view;

        INeighbourhoodItem item = getItem(position);
        // Any type other than FIRST falls through to the pair view, and its item is cast to
        // NextItem.
        switch (item.getType()) {
            case FIRST:
                view = createFirstItem(position, convertView, parent);
                break;

            default:
                view = createNextView(position, convertView);
                break;
        }

        return view;
    }

    private View createNextView(final int position, View convertView) {
        NextItem item = (NextItem) getItem(position);
        // A recycled pair view is rebound to the new model. A new one is built only when nothing
        // was recycled, and it takes the listener held at that moment.
        NeighbourhoodsPairView pairView = null != convertView
                ? (NeighbourhoodsPairView) convertView
                : new NeighbourhoodsPairView(getContext(), neighbourhoodClickListener);

        pairView.setModel(item);

        return pairView;
    }

    private View createFirstItem(int position, View convertView, ViewGroup parent) {
        FirstItem item = (FirstItem) getItem(position);
        Neighbourhood article = item.getNeighbourhood();
        View view;
        // Only this branch inflates. A recycled large tile is reused as it is, and every field
        // below is rebound.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_neighbourhood_icon_large, parent, false);
        } else {
            view = convertView;
        }
        // The click listener is replaced on every bind, so a recycled tile reports its current
        // neighbourhood rather than the one it showed before.
        view.setOnClickListener(new ViewClickListener(article));
        final RenterImageViewWithSpinner image = (RenterImageViewWithSpinner) view.findViewById(R.id.item);
        // FIT_XY stretches the photo to fill the tile's bounds, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageUrl(article.getFeaturedPhotoUrl());
        TextView title = (TextView) view.findViewById(R.id.title);
        if (title != null) {
            title.setText(article.Title.toUpperCase(Locale.getDefault()));
        }
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
        if (subtitle != null && article.Location != null) {
            subtitle.setText(article.Location.CityName);
        }
        view.findViewById(R.id.icon_video).setVisibility(article.hasVideo() ? View.VISIBLE : View.GONE);
        return view;
    }

    public OnNeighbourhoodClickListener getNeighbourhoodClickListener() {
        return neighbourhoodClickListener;
    }

    public void setNeighbourhoodClickListener(OnNeighbourhoodClickListener neighbourhoodClickListener) {
        this.neighbourhoodClickListener = neighbourhoodClickListener;
    }

    /**
     * Holds the neighbourhood bound at creation, so each bind gets its own instance.
     */
    private class ViewClickListener implements View.OnClickListener {

        private final Neighbourhood neighbourhood;

        public ViewClickListener(Neighbourhood article) {
            this.neighbourhood = article;
        }

        @Override
        public void onClick(View view) {
            // The listener is re-read on each click, so a listener set later through
            // setNeighbourhoodClickListener also reaches existing tiles.
            if (null != getNeighbourhoodClickListener()) {
                getNeighbourhoodClickListener().onItemClicked(neighbourhood);
            }
        }
    }


}
