package com.dorsavik.mobile.android.ui.sections;

import android.os.Bundle;
import android.os.Handler;

import com.dorsavik.api.models.settings.Settings;
import com.dorsavik.api.requests.abs.Request;
import com.dorsavik.api.requests.settings.GetAWSSettingsRequest;
import com.dorsavik.core.Container;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.network.communication.RemoteHostReachabilityChecker;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Opens the poll only after both the minimum delay and the init work are done.
 */
public class SplashActivity extends BaseResultActivity {

	private static final int SPLASH_DELAY = 2000;
	
	private boolean timeElapsed = false;
	
	private boolean initCompleted = false;
	
	
	/**
	 * This runs whatever the outcome, so init always counts as complete.
	 */
	private final Callback<Boolean> initCallback = new Callback<Boolean>() {
		
		@Override
		public void onAnyResponse() {
			super.onAnyResponse();
			initCompleted = true;
			startMainActivity();
		}
		
	};
	
	private final Request<Boolean> initRequest = new Request<Boolean>(initCallback) {
		
		@Override
		public void doWork() {
			super.doWork();
			preferencesController.cleanPrefs();
			//any init actions goes here
			Container.get();
			// If fetching the settings fails, the settings are left as they were and startup still
			// goes on.
			new GetAWSSettingsRequest(new WorkerCallback<Settings>() {

				@Override
				public void onSuccess(Settings data) {
					RenterApplication.getApplication().setSettings(data);
				}

				@Override
				public void onError(com.dorsavik.api.models.Error error) {

				}

				@Override
				public void onError(Exception e) {

				}
			}).doWork();
			RemoteHostReachabilityChecker.get().startListening();
			//end of init actions
			//notify about success
			onSuccess(Boolean.TRUE);
		}
		
	};
	
	
	private final Handler handler = new Handler();

	private final Runnable splashTimer = new Runnable() {
		@Override
		public void run() {
			timeElapsed = true;
			startMainActivity();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initRequest.execute();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The poll opens from whichever finishes last: this 2000 ms timer or the init callback.
		// Each resume starts the timer again, as the pause stops it.
		handler.postDelayed(splashTimer, SPLASH_DELAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(splashTimer);
		timeElapsed = false;
	}
	
	/**
	 * The poll opens only when both flags are set; the splash then closes so Back does not return
	 * to it.
	 */
	private void startMainActivity() {
		if (timeElapsed && initCompleted) {
			IntentsHelper.openPollActivity(this, true);
			finish();
		}
	}

	/**
	 * Left empty so that reachability changes do not interrupt the splash screen.
	 */
	@Override
	public void onReachabilityChanged(int reachability) {
	}
	
}
