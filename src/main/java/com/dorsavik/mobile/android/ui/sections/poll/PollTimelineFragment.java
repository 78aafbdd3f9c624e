/*
 * Single-choice screen for the move timeline. Each of the four buttons stores its Timeline value
 * in the PollModel, marks itself as the only selected button and makes the base Next button
 * visible, so the user can move on once a choice is made.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.mobile.android.ui.sections.poll.models.Timeline;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PollTimelineFragment extends PollBaseFragment {
	
	private View button3Months;
	private View button6Months;
	private View button12Months;
	private View button12PlusMonths;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_poll_timeline, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		button3Months = view.findViewById(R.id.button_3_months);
		button6Months = view.findViewById(R.id.button_6_months);
		button12Months = view.findViewById(R.id.button_12_months);
		button12PlusMonths = view.findViewById(R.id.button_12_plus_months);
		
		button3Months.setOnClickListener(this);
		button6Months.setOnClickListener(this);
		button12Months.setOnClickListener(this);
		button12PlusMonths.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// The base handles Next and Skip first; the timeline buttons are separate views, so at
		// most one branch here runs.
		super.onClick(view);
		if (view == button3Months) {
			updatePollModel(Timeline._3_MONTHS);
		} else if (view == button6Months) {
			updatePollModel(Timeline._6_MONTHS);
		} else if (view == button12Months) {
			updatePollModel(Timeline._12_MONTHS);
		} else if (view == button12PlusMonths) {
			updatePollModel(Timeline._12_PLUS_MONTHS);
		}
	}
	
	private void updatePollModel(Timeline timeline) {
		getPollModel().setTimeline(timeline);
		updateButtonsState(timeline);
		// buttonNext is the protected field the base sets from the layout; this screen only ever
		// shows it and never hides it.
		buttonNext.setVisibility(View.VISIBLE);
	}
	
	private void updateButtonsState(Timeline timeline) {
		// All four buttons are cleared before the chosen one is set, so exactly one stays
		// selected; choosing 6 months after 3 months leaves only button6Months selected.
		button3Months.setSelected(false);
		button6Months.setSelected(false);
		button12Months.setSelected(false);
		button12PlusMonths.setSelected(false);
		switch (timeline) {
		case _3_MONTHS:
			button3Months.setSelected(true);
			break;
		case _6_MONTHS:
			button6Months.setSelected(true);
			break;
		case _12_MONTHS:
			button12Months.setSelected(true);
			break;
		case _12_PLUS_MONTHS:
			button12PlusMonths.setSelected(true);
			break;
		}
	}
}
