// Stand-in for FlurryAgent (obfuscated name); no analytics service on this machine.
package com.flurry.android;

import android.content.Context;

public final class a_2 {
    /** init */
    public static void a(Context context, String apiKey) {
    }

    /** logEvent */
    public static void a(String eventId) {
    }
}
