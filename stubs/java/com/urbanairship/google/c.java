// Stand-in for the Urban Airship push SDK's PlayServicesUtils (obfuscated name): this machine has no Play Store.
package com.urbanairship.google;

import android.app.Activity;

public class c {
    /** isGooglePlayStoreAvailable */
    public static boolean d() {
        return false;
    }

    /** handleAnyPlayServicesError */
    public static void a(Activity activity) {
    }
}
