// Stand-in for the Google Mobile Ads PublisherAdView: an empty view. With no ad service here, every load
// reports "no fill" to the listener.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c;

public class PublisherAdView extends FrameLayout {
    private static final int ERROR_CODE_NO_FILL = 3;
    private a_2 listener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(c... adSizes) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(d request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** resume */
    public void c() {
    }

    /** pause */
    public void b() {
    }

    /** destroy */
    public void a() {
    }
}
