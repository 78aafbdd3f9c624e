/*
 * Multi-choice bedroom screen with four toggle buttons, each mapped to a Bedroom value. The
 * selection is restored from the PollModel when the view is built and written back to it when the
 * user moves on. Until then, the toggle state lives only in the views' selected flags.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.enums.searchfilter.Bedroom;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PollBedroomsFragment extends PollBaseFragment {
	
	private View buttonStudio;
	private View buttonOne;
	private View buttonTwo;
	private View buttonThree;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_poll_bedrooms, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		buttonStudio = view.findViewById(R.id.button_studio);
		buttonOne = view.findViewById(R.id.button_one);
		buttonTwo = view.findViewById(R.id.button_two);
		buttonThree = view.findViewById(R.id.button_three);
		
		buttonStudio.setOnClickListener(this);
		buttonOne.setOnClickListener(this);
		buttonTwo.setOnClickListener(this);
		buttonThree.setOnClickListener(this);
		
		// Runs after the listeners are set and only ever marks buttons selected, so a value absent
		// from the model leaves its button in the layout's default state.
		selectCollectedButtons();
	}
	
	@Override
	public void onClick(View view) {
		// The base handles Next and Skip; the four choice buttons fall through to the toggle
		// below.
		super.onClick(view);
		if (view == buttonStudio || view == buttonOne
				|| view == buttonTwo || view == buttonThree) {
			view.setSelected(!view.isSelected());
		}
	}

	@Override
	protected void showNextScreen() {
		collectSelectedValues();
		super.showNextScreen();
	}
	
	/**
	 * Each value is added when its button is selected and removed otherwise, so unselecting a size
	 * after going back drops it. For example, with studio and two selected, STUDIO and TWOBEDSPLUS
	 * are added while ONEBEDPLUS and THREEBEDSPLUS are removed.
	 */
	private void collectSelectedValues() {
		if (buttonStudio.isSelected()) {
			getPollModel().addBedroom(Bedroom.STUDIO);
		} else {
			getPollModel().getBedrooms().remove(Bedroom.STUDIO);
		}
		if (buttonOne.isSelected()) {
			getPollModel().addBedroom(Bedroom.ONEBEDPLUS);
		} else {
			getPollModel().getBedrooms().remove(Bedroom.ONEBEDPLUS);
		}
		if (buttonTwo.isSelected()) {
			getPollModel().addBedroom(Bedroom.TWOBEDSPLUS);
		} else {
			getPollModel().getBedrooms().remove(Bedroom.TWOBEDSPLUS);
		}
		if(buttonThree.isSelected()) {
			getPollModel().addBedroom(Bedroom.THREEBEDSPLUS);
		} else {
			getPollModel().getBedrooms().remove(Bedroom.THREEBEDSPLUS);
		}
	}
	
	private void selectCollectedButtons() {
		for (Bedroom bedroom : getPollModel().getBedrooms()) {
			switch (bedroom) {
			case STUDIO:
				buttonStudio.setSelected(true);
				break;
			case ONEBEDPLUS:
				buttonOne.setSelected(true);
				break;
			case TWOBEDSPLUS:
				buttonTwo.setSelected(true);
				break;
			case THREEBEDSPLUS:
				buttonThree.setSelected(true);
				break;
			}
		}
	}
}
