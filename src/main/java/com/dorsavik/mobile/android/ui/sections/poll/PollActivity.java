/*
 * Hosts the poll as a series of fragment screens in one content frame. It starts with the welcome
 * screen and then follows PollScreen's next, alternative-next and previous links. The activity
 * owns the PollModel: it loads it from PreferencesController at creation and writes it back only
 * in finishPollScreens, which then opens the main activity and closes this one. currentScreen is
 * not set here at start; each PollBaseFragment sets it from its onResume, and the navigation
 * methods read it, so they expect a poll fragment to have resumed first. The header's Done button
 * advances just as a Next button does.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.view.View;

import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollModel;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollScreen;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PollActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String EXTRA_CURRENT_PAGE_INDEX = "extra_current_page_index";
	
	private View buttonBack;
	private View buttonDone;
	
	private View headerPoll;
	
	private PollScreen currentScreen;
	
	private PollModel pollModel;
	
	/**
	 * Read once from the launching intent's "extra_show_testing_poll" extra. Bundle.getBoolean
	 * yields false when the key is absent, and the flag also stays false when the intent has no
	 * extras.
	 */
	private boolean isShowTestingUserPoll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poll);
		
		Bundle extras = getIntent().getExtras();
		//only for testing users
		if (extras != null) {
			isShowTestingUserPoll = extras.getBoolean("extra_show_testing_poll");
		}
		
		buttonBack = findViewById(R.id.button_back);
		buttonDone = findViewById(R.id.button_done);
		
		headerPoll = findViewById(R.id.header_poll_screens);
		
		buttonBack.setOnClickListener(this);
		buttonDone.setOnClickListener(this);
		
		pollModel = PreferencesController.getPollModel();
		
		// On recreation the fragment manager restores the screen that was showing, so adding the
		// welcome screen again would stack a second fragment.
		if (savedInstanceState == null) {
			add(PollScreen.WELCOME.getInstance(), getContentHolderId());
		}
	}

	@Override
	public int getContentHolderId() {
		return R.id.content_frame;
	}
	
	/**
	 * Both forward methods read currentScreen; the alternative link is the branch taken by choices
	 * such as Rent on the welcome screen or No on the location screen.
	 */
	public void showNextScreen() {
		showScreen(currentScreen.getNextScreen());
	}
	
	public void showAlternativeNextScreen() {
		showScreen(currentScreen.getAlternativeNext());
	}
	
	private void showScreen(PollScreen screen) {
		// The finish check looks at the screen being left, not at the target, so any forward
		// request made on a finish screen saves and exits and the passed screen is ignored.
		if (currentScreen.isFinish()) {
			finishPollScreens();
		} else {
			this.currentScreen = screen;
			replaceIn(currentScreen.getInstance(), getContentHolderId());
			updateDoneButtonVisibility(currentScreen.isDoneButtonVisible());
		}
	}
	
	public void finishPollScreens() {
		PreferencesController.savePollModel(pollModel);
		IntentsHelper.openMainActivity(this);
		finish();
	}
	
	public void setCurrentScreen(PollScreen currentScreen) {
		this.currentScreen = currentScreen;
	}
	
	public PollModel getPollModel() {
		return pollModel;
	}
	
	@Override
	public void onBackPressed() {
		// The previous screen is computed before super pops the back stack, so the Done button's
		// visibility matches the screen about to show; the resumed fragment then sets
		// currentScreen again from its own class.
		currentScreen = PollScreen.getPreviousScreen(currentScreen);
		updateDoneButtonVisibility(currentScreen.isDoneButtonVisible());
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// The header Back button goes through the same path as the system back key, so both keep
		// currentScreen and the Done button in step.
		if (view == buttonBack) {
			onBackPressed();
		} else if (view == buttonDone) {
			showNextScreen();
		}
	}
	
	private void updateDoneButtonVisibility(boolean isShow) {
		buttonDone.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setHeaderVisibility(boolean visible) {
		headerPoll.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isShowTestingUserPoll() {
		return isShowTestingUserPoll;
	}
}
