/*
 * Shared base for the poll screens. Each subclass inflates its layout through initView; the base
 * wires the optional Next and Skip buttons and forwards navigation and model access to the hosting
 * PollActivity. On resume it reports its own class to the activity, so the activity knows which
 * PollScreen is showing. Skip asks for confirmation in a two-button dialog and finishes the poll
 * on the negative button. For test users, isFinishPollScreens can end the poll early on a coin
 * flip.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollModel;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollScreen;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Random;

public abstract class PollBaseFragment extends BaseFragment implements DialogInterface.OnClickListener,
		View.OnClickListener {
	
	private PollActivity pollActivity;
	
	protected View buttonNext;
	private View buttonSkip;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means any host other than PollActivity fails with ClassCastException at attach.
		// The reference is cleared on detach, so the forwarding helpers below work only while
		// attached.
		pollActivity = (PollActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		buttonSkip = view.findViewById(R.id.button_skip);
		buttonNext = view.findViewById(R.id.button_next);

		// Layouts may omit either button, so each one is wired only when found.
		if (buttonSkip != null) {
			buttonSkip.setOnClickListener(this);
		}

		if (buttonNext != null) {
			buttonNext.setOnClickListener(this);
		}
	}

	protected abstract View initView(LayoutInflater inflater, ViewGroup container);

	@Override
	public void onResume() {
		super.onResume();
		// Runs when the screen first shows and again when a back press brings it back, keeping the
		// activity's currentScreen in sync with what is visible.
		pollActivity.setCurrentScreen(PollScreen.findByClass(getClass()));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		pollActivity = null;
	}
	
	protected void showNextScreen() {
		pollActivity.showNextScreen();
	}
	
	protected void showAlternativeNextScreen() {
		pollActivity.showAlternativeNextScreen();
	}
	
	protected PollModel getPollModel() {
		return pollActivity.getPollModel();
	}
	
	protected void finishPollScreens() {
		pollActivity.finishPollScreens();
	}
	
	/**
	 * Acts only when the activity was started with the testing flag, and then with a one-in-two
	 * chance. In that case it saves the model, ends the poll and returns true, so the caller skips
	 * its own navigation.
	 */
	protected boolean isFinishPollScreens() {
		boolean result = false;
		//just for testing users
		if (isShowTestingUserPoll() && getPollRandomNumber() == FINISH_TESTING_POLL_NUMBER) {
			finishPollScreens();
			result = true;
		}
		return result;
	}
	
	protected static final int FINISH_TESTING_POLL_NUMBER = 1;
	private int getPollRandomNumber() {
		// nextInt(2) gives 0 or 1, so the result is 1 or 2 and matches FINISH_TESTING_POLL_NUMBER
		// half of the time.
		int number = new Random().nextInt(2) + 1;
		Logger.info(PollBaseFragment.class, "Poll random number: " + number);
		return number;
	}
	
	protected boolean isShowTestingUserPoll() {
		return pollActivity.isShowTestingUserPoll();
	}

	@Override
	public void onClick(View view) {
		// Subclasses call this first and then check their own buttons. showNextScreen here
		// dispatches to any subclass override, which is how screens collect their input before
		// moving on.
		if (view == buttonNext) {
			showNextScreen();
		} else if (view == buttonSkip) {
			DialogHelper.showDoubleButtonDialog(getActivity(),
					R.string.message_poll_skip,
					R.string.button_no, R.string.button_yes, this);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Only the negative button ends the poll; any other button does nothing in this handler.
		case DialogInterface.BUTTON_NEGATIVE:
			finishPollScreens();
			break;
		}
	}
	
}
