/*
 * The app's typefaces, each loaded once from its asset path when the enum initializes.
 */
package com.dorsavik.enums;

import android.graphics.Typeface;

import com.dorsavik.main.RenterApplication;

public enum Font {

    REGULAR("fonts/OpenSans-Regular.ttf"),
    BOLD("fonts/OpenSans-Bold.ttf"),
    LIGHT("fonts/OpenSans-Light.ttf"),
    SEMIBOLD("fonts/OpenSans-Semibold.ttf"),
    ITALIC("fonts/OpenSans-Italic.ttf"),
    SEMIBOLD_ITALIC("fonts/OpenSans-SemiboldItalic.ttf");

    private final Typeface typeface;

    private Font(String path) {
        // Runs for all six constants during class initialization, so the application context must
        // exist before any Font is first touched.
        typeface = Typeface.createFromAsset(RenterApplication.getContext().getAssets(), path);
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
