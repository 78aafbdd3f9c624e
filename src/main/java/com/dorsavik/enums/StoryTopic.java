/*
 * Describes article topics, each with a title, a drawable for its normal state and another for its
 * selected state, and a lowercase type key. valuesList gives callers every topic as a list in
 * declaration order, starting with ALL.
 */
package com.dorsavik.enums;

import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum StoryTopic {
	
	ALL(R.string.story_topic_all, R.drawable.article_topic_view_all_normal, R.drawable.article_topic_view_all_selected, "all"),
	FEATURED(R.string.story_topic_featured, R.drawable.article_topic_featured_normal, R.drawable.article_topic_featured_selected, "featured"),
	SPONSORED(R.string.story_topic_sponsored, R.drawable.article_topic_sponsored_normal, R.drawable.article_topic_sponsored_selected, "sponsored"),
	TRENDING(R.string.story_topic_trending, R.drawable.article_topic_trending_normal, R.drawable.article_topic_trending_selected, "trending"),
	EDITORS_CHOICE(R.string.story_topic_editors_choice, R.drawable.article_topic_editor_choice_normal, R.drawable.article_topic_editor_choice_selected, "editors"),
	;
	
	/**
	 * Assigns fields that are declared further down; Java permits this because field declaration
	 * order does not restrict assignments inside a constructor.
	 */
	private StoryTopic(int titleResId, int unselectedImageId, int selectedImageId, String type) {
		this.titleResId = titleResId;
		this.unselectedImageId = unselectedImageId;
		this.selectedImageId = selectedImageId;
		this.type = type;
	}
	
	private int titleResId;
	
	private int unselectedImageId;
	
	private int selectedImageId;
	
	private String type;
	
	public int getTitleResId() {
		return titleResId;
	}
	
	public int getSelectedImageId() {
		return selectedImageId;
	}
	
	public int getUnselectedImageId() {
		return unselectedImageId;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Copies values() into a new ArrayList, so the result is a modifiable list of all five topics
	 * that callers can reorder or trim without affecting the enum.
	 */
	public static List<StoryTopic> valuesList() {
		List<StoryTopic> result = new ArrayList<StoryTopic>();
		Collections.addAll(result, StoryTopic.values());
		return result;
	}
}
