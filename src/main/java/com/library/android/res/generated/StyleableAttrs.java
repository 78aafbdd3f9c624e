package com.library.android.res.generated;

import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Holds the app's own drawables under the names the help pager looks for.
 */
public final class StyleableAttrs {

    /**
     * Read by reflection: every field whose name contains "help_tutorial" is a help page.
     */
    public static final class Drawables {
        public static final int help_tutorial_1 = R.drawable.help_tutorial_1;
        public static final int help_tutorial_2 = R.drawable.help_tutorial_2;
        public static final int help_tutorial_3 = R.drawable.help_tutorial_3;
        public static final int help_tutorial_4 = R.drawable.help_tutorial_4;
    }
}
