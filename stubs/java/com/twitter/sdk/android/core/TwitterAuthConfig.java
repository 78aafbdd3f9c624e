// Stand-in for the Twitter kit's TwitterAuthConfig (consumer key and secret); the kit stand-in does not use them.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
