/*
 * Builds the text used when a renter ad is shared to Facebook. The message starts with the title
 * and may add a shortened building description. It also names the bit.ly link type for this
 * target.
 */
package com.dorsavik.targets.renter;

import android.content.Context;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.enums.Link;
import com.dorsavik.targets.abs.AbsSharingConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class SharingConfig extends AbsSharingConfig {

    @Override
    public String getFacebookShareTitle(Context context, AdDetails ad) {
        // Joins property type, the for-rent label string, address line, city and province. Single
        // spaces go only between the last three parts, so any spacing around the label must come
        // from the string resource. ad is not null-checked here.
        StringBuilder sb = new StringBuilder();
        sb.append(ad.getPropertyType());
        sb.append(context.getString(R.string.label_for_rent_));
        sb.append(ad.getAddress().getAddressLine());
        sb.append(" ");
        sb.append(ad.getAddress().getCity());
        sb.append(" ");
        sb.append(ad.getAddress().getProvince());
        return sb.toString();
    }

    @Override
    public String getFacebookMessage(Context context, AdDetails ad) {
        String result;
        // A null ad gives an empty message; otherwise getFacebookShareTitle is only called with a
        // non-null ad.
        if (ad == null) {
            result = "";
        } else {
            String aboutHome = ad.getBuildingDescriptionContent();
            if (aboutHome != null && aboutHome.length() > 0) {
                // Descriptions longer than 50 chars are cut to their first 50 and get "..." added.
                // For example, 80 chars become 53, while 50 chars or fewer stay as they are.
                if (aboutHome.length() > 50) {
                    aboutHome = aboutHome.substring(0, 50) + "...";
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(getFacebookShareTitle(context, ad));
            // A null or empty description leaves only the title, with no " - " separator.
            if (aboutHome != null && aboutHome.length() > 0) {
                sb.append(" - ").append(aboutHome);
            }
            result = sb.toString();
        }
        return result;
    }

    @Override
    public Link getBitLyLink() {
        return Link.BitLyRenter;
    }
}
