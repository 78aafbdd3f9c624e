// Stand-in for the Urban Airship push SDK's UAirship (obfuscated name): take-off reports ready on the main
// thread; there is no push service here, so the push manager keeps no channel.
package com.urbanairship;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class p {
    private static p shared;
    private final PushManager pushManager = new PushManager();

    /** OnReadyCallback */
    public interface a_2 {
        void onAirshipReady(p airship);
    }

    /** The push manager (getPushManager); its class is not named by the app. */
    public static class PushManager {
        /** setNotificationFactory */
        public void a(com.urbanairship.push.a.a_2 factory) {
        }

        /** setUserNotificationsEnabled */
        public void a(boolean enabled) {
        }

        /** getChannelId: none without a push service. */
        public String t() {
            return null;
        }
    }

    /** takeOff */
    public static synchronized void a(Application application, com.urbanairship.a_2 options, final a_2 callback) {
        if (shared == null) {
            shared = new p();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAirshipReady(shared);
            }
        });
    }

    /** shared */
    public static p a() {
        return shared;
    }

    /** getPushManager */
    public PushManager m() {
        return pushManager;
    }
}
