// Stand-in for Google Analytics' HitBuilders with EventBuilder (b_3) and ScreenViewBuilder (a_2), obfuscated names.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    public static class b_3 {
        private final Map<String, String> hit = new HashMap<String, String>();

        public b_3() {
            hit.put("&t", "event");
        }

        /** setCategory */
        public b_3 a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** setAction */
        public b_3 b(String action) {
            hit.put("&ea", action);
            return this;
        }

        /** setLabel */
        public b_3 c(String label) {
            hit.put("&el", label);
            return this;
        }

        /** build */
        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class a_2 {
        /** build */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
