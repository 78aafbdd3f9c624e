/*
 * Answers connectivity queries from Android's ConnectivityManager for the Wi-Fi, WiMAX and mobile
 * network types, counting each only when its NetworkInfo reports CONNECTED. The two aggregate
 * checks also consult RemoteHostReachabilityChecker, which can veto a connection only while it is
 * listening. Instances come from a lazily created singleton.
 */
package com.dorsavik.core.network.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorsavik.main.RenterApplication;

public class ConnectionManagerAndroid implements ConnectionManager {
    private static ConnectionManager manager;

    private final RemoteHostReachabilityChecker remoteHostReachabilityChecker = RemoteHostReachabilityChecker.get();
    /**
     * Looked up once from the application context, when the singleton is built.
     */
    private final ConnectivityManager connectivityManager = (ConnectivityManager) RenterApplication.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    private ConnectionManagerAndroid() {
    }

    public static ConnectionManager get() {
        if (manager == null) {
            manager = new ConnectionManagerAndroid();
        }
        return manager;
    }

    @Override
    public boolean isWIFINetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without this network type returns null NetworkInfo, which is reported as
        // unavailable.
        return (networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    @Override
    public boolean isWIMAXNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        return (networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    @Override
    public boolean isMobileNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    @Override
    public boolean isInternetStreamingAvailable() {
        // Reachability vetoes only when a checker exists, is listening and reports unreachable;
        // for example, listening with isReachable false gives false even on Wi-Fi. Mobile data
        // does not count for streaming.
        return ((remoteHostReachabilityChecker == null) || !remoteHostReachabilityChecker.isListening() || remoteHostReachabilityChecker.isReachable())
                && (isWIMAXNetworkAvailable() || isWIFINetworkAvailable());
    }

    @Override
    public boolean isInternetAvailable() {
        // Same reachability rule as for streaming, but any one of mobile, Wi-Fi or WiMAX is
        // enough.
        return ((remoteHostReachabilityChecker == null) || !remoteHostReachabilityChecker.isListening() || remoteHostReachabilityChecker.isReachable())
                && (isMobileNetworkAvailable() || isWIFINetworkAvailable() || isWIMAXNetworkAvailable());
    }
}
