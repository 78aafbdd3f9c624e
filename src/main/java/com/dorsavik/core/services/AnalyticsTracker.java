/*
 * Sends screen names and touch events to both the Google Analytics tracker and Flurry. When the
 * France locale is active it adds -FR to the name, so Search becomes Search-FR.
 */
package com.dorsavik.core.services;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.a_2;
import com.google.android.gms.analytics.b_2;
import com.google.android.gms.analytics.d;
import com.dorsavik.api.Api;
import com.dorsavik.helpers.LocaleHelper;
import com.dorsavik.main.RenterApplication;

public class AnalyticsTracker {

    /**
     * Created on the first getGATracker call from the tracking id in the API target's
     * configuration. That first call also starts the Flurry session, so this class's event and
     * screen calls follow a session start.
     */
    private static d tracker;

    public static d getGATracker() {
        if (tracker == null) {
            Application context = RenterApplication.getContext();
            tracker = a_2.a(context).a(Api.getTarget().getConfiguration().getConstants().getGATrackingId());
            startFlurrySession(context);
        }
        return tracker;
    }

    public static void startFlurrySession(Context context){
        com.flurry.android.a_2.a(context,"FLURRY_API_KEY");
    }

    public static void sendEvent(String event) {
        if (LocaleHelper.isFranceLocale()) {
            event += "-FR";
        }
        // Every public event uses category touch and label item.
        sendEvent("touch", event, "item");
    }

    private static void sendEvent(String category, String event, String label) {
        getGATracker().a(new b_2.b_3().a(category).b(event).c(label).a());
        com.flurry.android.a_2.a(event);
    }

    public static void sendScreenName(String screenName) {
        String name = screenName;
        if (LocaleHelper.isFranceLocale()) {
            name += "-FR";
        }
        getGATracker().a(name);
        getGATracker().a(new b_2.a_2().a());
        com.flurry.android.a_2.a(name);
    }


}
