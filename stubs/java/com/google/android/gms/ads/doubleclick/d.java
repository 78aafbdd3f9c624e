// Stand-in for the Google Mobile Ads PublisherAdRequest and its Builder (obfuscated names).
package com.google.android.gms.ads.doubleclick;

public final class d {
    public static final class a_2 {
        /** build */
        public d a() {
            return new d();
        }
    }
}
