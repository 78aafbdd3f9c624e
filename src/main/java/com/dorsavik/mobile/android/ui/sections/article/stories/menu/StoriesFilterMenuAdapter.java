/*
 * Feeds a single-section grid of story-topic tiles and restyles them when the selected topic
 * changes. update(List) stores the topics and copies them into the one section object that
 * getSection returns for every index, so the grid's rows line up with topics.get(row). getItemView
 * inflates a tile per row and remembers it through a weak reference keyed by row.
 * update(StoryTopic) then recolors every remembered tile that is still alive. The topic list must
 * be set before any tile is built, because updateView reads it by row.
 */
package com.dorsavik.mobile.android.ui.sections.article.stories.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comcast.freeflow.core.b_2;
import com.comcast.freeflow.core.e;
import com.comcast.freeflow.core.f;
import com.dorsavik.enums.StoryTopic;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoriesFilterMenuAdapter implements f {

	protected Context context;
	protected List<StoryTopic> topics;
	
	/**
	 * Weak references let tiles that the grid drops be garbage-collected; building the same row
	 * again replaces its entry.
	 */
	private Map<Integer, WeakReference<View>> views = new HashMap<Integer, WeakReference<View>>();
	
	protected e section;
	
	protected StoryTopic selected;
	
	public StoriesFilterMenuAdapter(Context context) {
		this.context = context;
		this.section = new e();
	}
	
	public void update(StoryTopic topic) {
		this.selected = topic;
		updateViews();
	}
	
	public void update(List<StoryTopic> topics) {
		this.topics = topics;
		
		for(StoryTopic topic : topics) {
			// Topics are appended to whatever the section already holds.
			section.a().add(topic);
		}
	}
	
	@Override
	public long getItemId(int section, int row) {
		// Row 5 of section 0 gives id 5 and row 5 of section 1 gives 1005; ids stay distinct only
		// while rows stay below 1000.
		return section * 1000 + row;
	}
	
	@Override
	public View getHeaderViewForSection(int section, View view, ViewGroup parent) {
		return null;
	}

	public int getNumberOfSections() {
		// Reports zero sections until topics have been added, so an empty grid renders nothing.
		return (section.a().size() == 0)?0:1;
	}

	@Override
	public e getSection(int section) {
		return this.section;
	}

	@Override
	public Class<?>[] getViewTypes() {
		return new Class<?>[] {LinearLayout.class};
	}

	@Override
	public Class<?> getViewType(b_2 freeFlowItem) {
		return LinearLayout.class;
	}

	public boolean shouldDisplaySectionHeaders() {
		return false;
	}

	@Override
	public View getItemView(int section, int row, View view, ViewGroup parent) {
		
		Logger.debug(getClass(), "getItemView: " + row);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.item_story_topic, parent, false);
		
		this.views.put(row, new WeakReference<View>(itemView));
		updateView(itemView, row);
		
		return itemView;
	}
	
	private void updateViews() {
		for(int row : views.keySet()) {
			View view = views.get(row).get();
			
			if (view != null) {
				updateView(view, row);
			}
		}
	}

	private void updateView(View view, int row) {
		StoryTopic topic = topics.get(row);
		
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.layout);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(topic.getTitleResId());
		
		/* check whether this topic is the selected one */
		if (topic == this.selected) {
			Logger.debug(getClass(), "selected");
			
			// A selected tile gets the selected icon, the current target's configured color as
			// background and a white title. The else branch restores the unselected icon, a white
			// background and a dark grey title.
			icon.setImageResource(selected.getSelectedImageId());
			
			layout.setBackgroundColor(context.getResources().getColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId()));
			title.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			Logger.debug(getClass(), "unselected");
			
			icon.setImageResource(topic.getUnselectedImageId());
			
			layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			title.setTextColor(context.getResources().getColor(R.color.dark_grey));
		}	
	}
}
