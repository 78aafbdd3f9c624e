/*
 * Lifestyle match types, each with an asset icon file, a description text, a title, a type number
 * from 1 to 4, an analytics event name and a map drawable.
 */
package com.dorsavik.enums;

import com.wall2wallmedia.rentersguide.app.android.R;

public enum Match{
    YOUNG_PROFESSIONALS("match_type_0.png", R.string.match_text_young_prefessionals, 1,
            R.string.match_title_young_prefessionals, "Lifestyle-Match-YoungProfessional",
            R.drawable.map_match_icon_1),
    STUDENTS("match_type_1.png", R.string.match_text_students, 2,
            R.string.match_title_students, "Lifestyle-Match-Students",
            R.drawable.map_match_icon_4),
    EMPTY_NESTERS("match_type_2.png", R.string.match_text_empty_nesters, 3,
            R.string.match_title_empty_nesters, "Lifestyle-Match-EmptyNesters",
            R.drawable.map_match_icon_2),
    FAMILY("match_type_3.png", R.string.match_text_family, 4,
            R.string.match_title_family, "Lifestyle-Match-Family",
            R.drawable.map_match_icon_3);

    private final int titleResId;

    private final String iconPath;

    private final int typeNum;

    private final int matchNameId;
    
    private final String analiticsEvent;
    
    private final int icon;

    /**
     * Arguments arrive as asset file name, text resource, type number, title resource, analytics
     * event, map drawable. Here icon is the file name and icon2 the drawable, so the field names
     * do not line up with the parameter names.
     */
    private Match(String icon, int title, int typeNum, int matchNameId, String analiticsEvent, int icon2) {
        this.titleResId = title;
        this.iconPath = icon;
        this.typeNum = typeNum;
        this.matchNameId = matchNameId;
        this.analiticsEvent = analiticsEvent;
        this.icon = icon2;
    }

    public String getIconResId() {
        // Builds an asset path under matches/, e.g. "matches/match_type_0.png" for
        // YOUNG_PROFESSIONALS.
        return "matches/" + iconPath;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public int getMatchNameId() {
        return matchNameId;
    }

    public String getAnaliticsEvent() {
        return analiticsEvent;
    }

    public int getIcon() {
        return icon;
    }
}
