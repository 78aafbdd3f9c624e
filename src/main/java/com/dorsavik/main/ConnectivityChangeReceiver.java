package com.dorsavik.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsavik.core.network.communication.ConnectionManager;
import com.dorsavik.core.network.communication.ConnectionManagerAndroid;
import com.dorsavik.core.network.communication.RemoteHostReachabilityChecker;
import com.dorsavik.helpers.Logger;

/**
 * Broadcast receiver that handles network connectivity change intent.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    /**
     * Remote host reachability checker instance.
     */
    private final RemoteHostReachabilityChecker reachabilityChecker = RemoteHostReachabilityChecker.get();

    /**
     * Handles intent.
     *
     * @param context Context.
     * @param intent  Intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up here, not when the receiver is built: a manifest receiver can be built before
        // the application has run onCreate, and the connection manager needs its context.
        ConnectionManager connectionManager = ConnectionManagerAndroid.get();
        // Reachability is taken from the connection manager's current state; the intent's extras
        // are never read, so any connectivity broadcast triggers a re-check.
        if (connectionManager.isInternetAvailable()) reachabilityChecker.markReachable();
        else reachabilityChecker.markUnreachable();
        // The availability is queried a second time here, so the logged value comes from a
        // separate call from the one used to mark reachability above.
        Logger.debug(getClass(), "Connection status changed: " + connectionManager.isInternetAvailable());
    }
}
