/*
 * Keeps a shared flag saying whether the configured backend URL answers HTTP GET requests, and
 * tells subscribed listeners when that flag changes. After startListening, a background thread
 * requests the URL and updates the status under the instance lock. Only when the status flips does
 * it post a notification to the main looper; it then waits five seconds and repeats. markReachable
 * and markUnreachable set the status directly and notify at once.
 */
package com.dorsavik.core.network.communication;

import android.os.Handler;
import android.os.Looper;

import com.dorsavik.helpers.Logger;
import com.dorsavik.main.BackendSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Singleton class that checks if specified host is reachable.
 */
public class RemoteHostReachabilityChecker {

    private final Logger logger = Logger.getLogger(RemoteHostReachabilityChecker.class);

    public static final int HOST_NOT_REACHABLE = 1;

    /**
     * These values are stored in status and handed to listeners. The constructor starts at
     * HOST_REACHABLE, so the first successful poll sends no notification and the first failed one
     * does.
     */
    public static final int HOST_REACHABLE = 0;
    private int status;
    private static RemoteHostReachabilityChecker checker;
    private String remoteHost;
    private List<ReachabilityListener> listeners;
    /**
     * Set once by startListening and not cleared here, so a non-null value is what isListening
     * reports as listening.
     */
    private CheckingHostThread checkingThread;

    private RemoteHostReachabilityChecker() {
        status = HOST_REACHABLE;
        listeners = new ArrayList<ReachabilityListener>();
    }

    public static synchronized RemoteHostReachabilityChecker get() {
        if (checker == null) {
            checker = new RemoteHostReachabilityChecker();
        }
        return checker;
    }

    public synchronized boolean isReachable() {
        return status == HOST_REACHABLE;
    }

    /**
     * Notifies listeners right away on the caller's thread, even when the status does not change.
     * The polling thread, by contrast, posts only on a change.
     */
    public synchronized void markReachable(){
        status = HOST_REACHABLE;
        notifyReachabilityChanged();
    }

    public synchronized void markUnreachable(){
        status = HOST_NOT_REACHABLE;
        notifyReachabilityChanged();
    }

    public boolean isListening() {
        return checkingThread != null;
    }

    /**
     * Starts checking the host for reachability.
     */
    public void startListening() {
        if (!isListening()) {
            Logger.warn(getClass(), "Started reachability checking!");
            // Read here, not in the constructor: receivers may create this before the app has
            // started, and the settings come from its assets.
            remoteHost = BackendSettings.get("reachability.url");
            checkingThread = new CheckingHostThread();
            checkingThread.start();
        }
    }

    public void subscribeListener(ReachabilityListener listener) {
        // Duplicates are detected with equals and ignored, so a listener is called once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unsubscribeListener(ReachabilityListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyReachabilityChanged() {
        // Status is read when this runs, so a notification posted by the polling thread carries
        // the status at delivery time, which can differ from the one that caused the post.
        int currentStatus = status;
        for (ReachabilityListener listener : listeners) {
            listener.onReachabilityChanged(currentStatus);
        }
    }

    private HttpParams createHttpParams() {
        HttpParams httpParams = new BasicHttpParams();
        // Both timeouts are in milliseconds. A silent host fails the request with an IOException
        // after about 5 s of connecting, or after 5 s without data.
        int timeoutConnection = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        int timeoutSocket = 5000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
        return httpParams;
    }

    /**
     * Builds a fresh client for each call and shuts its connection manager down in the finally
     * block, whether execute returns or throws. I/O failures propagate to the caller.
     */
    public HttpResponse getResponseFromHost() throws IOException {
        HttpGet httpRequest = new HttpGet(remoteHost);

        HttpParams httpParams = createHttpParams();
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            return httpResponse;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }


    private class CheckingHostThread extends Thread {

        private boolean running = true;

        @Override
        public void run() {
            while (running) {
                HttpResponse httpResponse = null;
                try {
                    httpResponse = getResponseFromHost();
                } catch (IOException e) {
                    logger.warn("Failed to get response from host: " + remoteHost);
                }

                synchronized (RemoteHostReachabilityChecker.this) {
                    int previousStatus = status;
                    // Any response counts as reachable, whatever its HTTP status code; only an
                    // IOException leaves it null.
                    if (httpResponse == null) {
                        status = HOST_NOT_REACHABLE;
                        Logger.warn(getClass(), "Host is not reachable!");
                    } else {
                        status = HOST_REACHABLE;
                        Logger.warn(getClass(), "Host is reachable!");
                    }

                    if (previousStatus != status) {
                        // The Handler is bound to the main looper, so listeners run on the UI
                        // thread even though this loop runs on its own thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                notifyReachabilityChanged();
                            }
                        });
                    }
                }
                try {
                    // This pause is added to the request time, so one cycle takes at least 5 s.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts this pause short; the loop keeps polling.
                    e.printStackTrace();
                }
            }
        }
    }

    public static interface ReachabilityListener {
        public void onReachabilityChanged(int reachabilityStatus);
    }
}
