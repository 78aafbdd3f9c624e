/*
 * Pairs a match with its decoded icon bitmap; both start null until the setters are called.
 */
package com.dorsavik.enums;

import android.graphics.Bitmap;

/**
 * A match together with its decoded icon.
 */
public class MatchItem {
    private Match match;
    private Bitmap bitmap;

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
