// Stand-in for the Google Mobile Ads AdListener (obfuscated name); no ad service on this machine.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
