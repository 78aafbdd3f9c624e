/*
 * Condo share settings: no title, a fixed message from the string resources, and the condo short
 * link.
 */
package com.dorsavik.targets.condo;

import android.content.Context;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.enums.Link;
import com.dorsavik.targets.abs.AbsSharingConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class SharingConfig extends AbsSharingConfig {
    @Override
    public String getFacebookShareTitle(Context context, AdDetails ad) {
        // Returns null, so callers must handle a missing title.
        return null;
    }

    @Override
    public String getFacebookMessage(Context context, AdDetails ad) {
        return context.getString(R.string.facebook_share_message);
    }

    @Override
    public Link getBitLyLink() {
        return Link.BitLyCondo;
    }
}
