/*
 * Keeps the application instance in a static field once onCreate runs, so static getters give any
 * code the context, a layout inflater and a shared current target. At start it restores the target
 * from a saved poll model, builds a Twitter auth config from string resources, calls
 * UrbanInitializer and registers the connectivity receiver. Settings live on the instance and fall
 * back to a default on first read.
 */
package com.dorsavik.main;

import a.a.a.a.c;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;

import com.a.a.f;
import com.dorsavik.api.models.settings.Settings;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollModel;
import com.dorsavik.targets.Target;
import com.twitter.sdk.android.a_2;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class RenterApplication extends Application {
    /**
     * Null until onCreate runs, so the static getters return null before then, and
     * getLayoutInflater cannot be used before then.
     */
    private static RenterApplication application;
    private static Target currentTarget;
    private Settings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code run later in onCreate can already reach the instance through the
        // static getters.
        application = this;
        PollModel pollModel = PreferencesController.getPollModel();
        // Without a saved poll model the target keeps whatever value it already had.
        if (pollModel != null) {
            RenterApplication.currentTarget = pollModel.getTarget();
        }
        TwitterAuthConfig authConfig = new TwitterAuthConfig(
                getString(R.string.twitter_consumer),
                getString(R.string.twitter_secret));
        c.a(this, new a_2(authConfig), new f());
        UrbanInitializer.init(this);
        // Connectivity changes reach only receivers registered at run time (Android 7 and later).
        registerReceiver(new ConnectivityChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Application getContext() {
        return application;
    }

    public static RenterApplication getApplication() {
        return application;
    }

    public static LayoutInflater getLayoutInflater() {
        return (LayoutInflater) RenterApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static Target getCurrentTarget() {
        return currentTarget;
    }

    public static void setCurrentTarget(Target currentTarget) {
        RenterApplication.currentTarget = currentTarget;
    }

    public Settings getSettings() {
        // Created lazily on first read; after setSettings(null) the next read builds a fresh
        // default.
        if (settings == null) {
            settings = Settings.createDefault();
        }
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
