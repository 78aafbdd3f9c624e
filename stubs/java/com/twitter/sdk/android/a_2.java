// Stand-in for the Twitter kit started through the kit framework (obfuscated name); does nothing.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class a_2 {
    public a_2(TwitterAuthConfig authConfig) {
    }
}
