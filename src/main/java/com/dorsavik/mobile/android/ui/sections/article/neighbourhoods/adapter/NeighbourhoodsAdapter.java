/*
 * Builds one neighbourhood tile per article, using a large layout for the first position and a
 * smaller one for the rest. Each tile's image background cycles through the inherited colors, and
 * the tile shows the title, the city and a video badge.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.api.models.stories.Article;
import com.dorsavik.mobile.android.ui.sections.article.adapter.ArticlesAdapter;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Locale;

public class NeighbourhoodsAdapter extends ArticlesAdapter {
    public NeighbourhoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int i, int i2, View view, ViewGroup viewGroup) {
        // The second index picks the article, the layout and the color. The first argument is not
        // read.
        final Article article = articles.get(i2);
        int layoutId;
        if (i2 == 0) {
            layoutId = R.layout.item_neighbourhood_icon_large;
        } else {
            layoutId = R.layout.item_neighbourhood_icon;
        }
        View view1 = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        final RenterImageViewWithSpinner image = (RenterImageViewWithSpinner) view1.findViewById(R.id.item);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Wraps around the color array. With 4 colors, position 5 gets colors[1].
        final int c = i2 % colors.length;
        image.setBackgroundColor(colors[c]);
        image.setImageUrl(article.getFeaturedPhotoUrl());
        TextView title = (TextView) view1.findViewById(R.id.title);
        // The null checks let either layout leave out the title or subtitle view. The title is
        // uppercased in the device's default locale.
        if (title != null) {
            title.setText(article.Title.toUpperCase(Locale.getDefault()));
        }
        TextView subtitle = (TextView) view1.findViewById(R.id.subtitle);
        if (subtitle != null && article.Location != null) {
            subtitle.setText(article.Location.CityName);
        }
        // GONE hides the badge and also frees its space when the article has no video.
        view1.findViewById(R.id.icon_video).setVisibility(article.hasVideo() ? View.VISIBLE : View.GONE);
        return view1;
    }
}
