// Stand-in for the Google Mobile Ads AdSize (obfuscated name).
package com.google.android.gms.ads;

public final class c {
    /** BANNER */
    public static final c a = new c();
}
