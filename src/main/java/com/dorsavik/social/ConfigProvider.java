/*
 * Lazily creates one shared instance that owns a FacebookCaller and a TwitterCaller. Both are
 * built when getInstance first runs, and the TwitterCaller reads the application context at that
 * moment.
 */
package com.dorsavik.social;

import com.dorsavik.main.RenterApplication;
import com.dorsavik.social.callers.facebook.FacebookCaller;
import com.dorsavik.social.callers.twitter.TwitterCaller;

/**
 * Holds the one Facebook caller and the one Twitter caller of the process.
 */
public class ConfigProvider {
    private static ConfigProvider instance;

    private final FacebookCaller facebookCaller = new FacebookCaller();
    private final TwitterCaller twitterCaller = new TwitterCaller(RenterApplication.getContext());

    private ConfigProvider() {
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot each build a pair of
     * callers; every later call returns the same object.
     */
    public static synchronized ConfigProvider getInstance() {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    public FacebookCaller getFacebookCaller() {
        return facebookCaller;
    }

    public TwitterCaller getTwitterCaller() {
        return twitterCaller;
    }
}
