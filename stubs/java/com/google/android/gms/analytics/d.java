// Stand-in for Google Analytics' Tracker (obfuscated name): hits are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class d {
    /** setScreenName */
    public void a(String screenName) {
    }

    /** send */
    public void a(Map<String, String> hit) {
    }
}
