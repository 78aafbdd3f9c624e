/*
 * Base for the neighbourhood detail sections, a LinearLayout holding the shared
 * NeighbourhoodDetails. createUI runs the subclass's populateUI at most once, and the empty
 * release and restore hooks let subclasses stop and resume background work.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;

@SuppressWarnings("deprecation")
public abstract class BaseSectionView extends LinearLayout {

	private boolean isUICreated;

	protected NeighbourhoodDetails details;

    public BaseSectionView(Context context, NeighbourhoodDetails details) {
		super(context);

		this.details = details;
	}

	public NeighbourhoodDetails getDetails() {
		return details;
	}

	public void setDetails(NeighbourhoodDetails details) {
		this.details = details;
	}

	/**
	 * The flag is set only after populateUI returns, so repeated calls fill the views once, and an
	 * exception inside populateUI leaves it false so a later call tries again.
	 */
	public final void createUI() {
		if (!isUICreated) {
			populateUI();
			isUICreated = true;
		}
	}

	protected void populateUI() {
	}

	public void release() {
	}

	public void restore() {
	}

}
