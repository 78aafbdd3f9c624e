/*
 * Enumerates the project-stage choices for the search filter, each pairing a title string
 * resource, a numeric id and a help-text resource. The list-item methods expose the localized
 * title and the help message, so every stage shows a help button.
 */
package com.dorsavik.enums.searchfilter;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum ProjectStage implements RenterListItem {
	All(R.string.label_all, -1, -1),
	Preview(R.string.pr_stage_preview_registration, 1,R.string.descr_pr_stage_preview),
	ForSale(R.string.pr_stage_now_for_sale, 2, R.string.descr_pr_stage_for_sale),
	NewRelease(R.string.pr_stage_new_release, 3, R.string.descr_pr_stage_new_release),
	
	;
	
	private final int title;
	private final int id;
	private final int description;
	
	private ProjectStage(int title, int id, int description) {
		this.title = title;
		this.id = id;
		this.description = description;
	}
	
	/**
	 * Scans values() linearly for a matching id. An unknown id such as 99 falls back to All, whose
	 * id is -1, so this never returns null.
	 */
	public static ProjectStage getProjectStage(int id) {
		ProjectStage[] list = ProjectStage.values();
		for (ProjectStage item : list) {
	        if (item.getId() == id)
	                return item;
		}
        return ProjectStage.All;
	}

	public int getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	public int getDescription() {
		return description;
	}

	@Override
	public String getItemText() {
		return RenterApplication.getContext().getString(title);
	}

	@Override
	public boolean hasHelpButton() {
		return true;
	}

	@Override
	public int getHelpMessageResId() {
		return description;
	}
	
}
