/*
 * Blocking screen shown while the remote host is unreachable. It closes itself as soon as the
 * reachability checker reports the host reachable, which it checks on create, on resume and on
 * each reachability change.
 */
package com.dorsavik.mobile.android.ui.sections;

import android.os.Bundle;

import com.dorsavik.core.network.communication.RemoteHostReachabilityChecker;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NoInternetActivity extends BaseResultActivity implements RemoteHostReachabilityChecker.ReachabilityListener {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reachability);
		checkForConnectionAppear();
	}
	/**
	 * Back does nothing, so the user cannot leave this screen until a connection returns.
	 */
	@Override
	public void onBackPressed() {
	}
	@Override
	public void onReachabilityChanged(int reachability) {
		super.onReachabilityChanged(reachability);
		checkForConnectionAppear();
	}	
	/**
	 * Overridden as empty, which replaces the base behaviour for an unreachable status on this
	 * screen.
	 */
	@Override
	protected void checkNetworkUnreachableStatus() {
	}
	
	@Override
	protected void onResume() {
		Logger.warn(getClass(), "Started no connection activity!");
		super.onResume();
		checkForConnectionAppear();
	}
	
	@Override
	protected void onPause() {
		Logger.warn(getClass(), "Stopped no connection activity!");
		super.onPause();
	}
	
	private void checkForConnectionAppear() {
		if (reachabilityCheker.isReachable()) {
			finish();
		}
	}
	
}
