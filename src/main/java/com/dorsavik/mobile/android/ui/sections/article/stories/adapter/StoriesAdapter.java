/*
 * Builds story tiles for the grid from the articles list and colors array inherited from
 * ArticlesAdapter. For each row it inflates a new tile and fills it with the article's featured
 * photo, a background color picked by row, and the article's title. Every tile is reported as a
 * FrameLayout view type.
 */
package com.dorsavik.mobile.android.ui.sections.article.stories.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.comcast.freeflow.core.b_2;
import com.dorsavik.api.models.stories.Article;
import com.dorsavik.mobile.android.ui.sections.article.adapter.ArticlesAdapter;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

public class StoriesAdapter extends ArticlesAdapter {

	public StoriesAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int section, int row, View view, ViewGroup parent) {
		Article article = articles.get(row);
		int layoutResId = R.layout.item_story_icon;
		
		// Only the first row uses the top-tile layout; every other row uses the regular one.
		if(row == 0) {
			layoutResId  = R.layout.item_story_icon_top;
		} 
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(layoutResId, parent, false);
		
		RenterImageViewWithSpinner imageView = (RenterImageViewWithSpinner) itemView.findViewById(R.id.item);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Background colors cycle through the inherited palette; with three colors, row 4 gets
		// index 4 % 3 = 1.
		int colorIndex = row % colors.length;
		int color = colors[colorIndex];
		imageView.setBackgroundColor(color);
		
		imageView.setImageUrl(article.getFeaturedPhotoUrl());
		
		TextView title = (TextView) itemView.findViewById(R.id.title);
		title.setText(article.Title);
		
		return itemView;
	}
	
	@Override
	public Class<?> getViewType(b_2 freeFlowItem) {
		return FrameLayout.class;
	}
	
	

}
