/*
 * Budget screen with two seek bars for minimum and maximum price. IPollConfig converts between bar
 * positions and real prices and formats the labels. The bars start from the PollModel's prices,
 * each change is written back at once, and the values are written again when moving on. The change
 * handler keeps the minimum bar strictly below the maximum.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.abs.IPollConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PollBudgetFragment extends PollBaseFragment  implements SeekBar.OnSeekBarChangeListener {
	
	private TextView minValueTextView;
	private TextView maxValueTextView;
	
	private SeekBar minValueSeekBar;
	private SeekBar maxValueSeekBar;
	
	/**
	 * Read when this fragment object is constructed, from whatever target RenterApplication holds
	 * at that moment; the welcome screen sets that target.
	 */
	private final IPollConfig pollConfig = RenterApplication.getCurrentTarget().getConfiguration().getPollConfig();

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_poll_budget, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		minValueTextView = (TextView) view.findViewById(R.id.min_value);
		maxValueTextView = (TextView) view.findViewById(R.id.max_value);
		
		minValueSeekBar = (SeekBar) view.findViewById(R.id.min_seek_bar);
		maxValueSeekBar = (SeekBar) view.findViewById(R.id.max_seek_bar);
		
		// Progress is set before the listeners are attached, so the initial positions neither run
		// the min/max constraint nor write the model.
		minValueSeekBar.setProgress(pollConfig.toDegrees(getPollModel().getMinPrice()));
		maxValueSeekBar.setProgress(pollConfig.toDegrees(getPollModel().getMaxPrice()));
		
		minValueSeekBar.setOnSeekBarChangeListener(this);
		maxValueSeekBar.setOnSeekBarChangeListener(this);
		
		minValueSeekBar.setMax(pollConfig.getMaxRangeBarValue());
		maxValueSeekBar.setMax(pollConfig.getMaxRangeBarValue());
	}
	
	@Override
	protected void showNextScreen() {
		// Stored again here from the final positions before advancing.
		getPollModel().setMinPrice(pollConfig.toRealValue(minValueSeekBar.getProgress()));
		getPollModel().setMaxPrice(pollConfig.toRealValue(maxValueSeekBar.getProgress()));
		super.showNextScreen();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, with the maximum at 10, dragging the minimum to 12 sets it to 9. That
		// setProgress triggers this method again with 9, which updates the label, so the outer
		// call only stores the price. The maximum bar mirrors this, using the minimum plus one.
		if (seekBar == minValueSeekBar) {
			if (progress >= maxValueSeekBar.getProgress()) {
				seekBar.setProgress(maxValueSeekBar.getProgress() - 1);
			} else {
				minValueTextView.setText(pollConfig.toText(getActivity(), progress));
			}
			getPollModel().setMinPrice(pollConfig.toRealValue(seekBar.getProgress()));
		} else if (seekBar == maxValueSeekBar) {
			if (progress <= minValueSeekBar.getProgress()) {
				seekBar.setProgress(minValueSeekBar.getProgress() + 1);
			} else {
				maxValueTextView.setText(pollConfig.toText(getActivity(), progress));
			}
			getPollModel().setMaxPrice(pollConfig.toRealValue(seekBar.getProgress()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// nothing
	}
}
