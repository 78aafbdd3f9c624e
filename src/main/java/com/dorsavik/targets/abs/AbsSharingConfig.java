/*
 * Target-specific share text and short-link choice for an ad, built from an Android Context and
 * the ad's details.
 */
package com.dorsavik.targets.abs;

import android.content.Context;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.enums.Link;

public abstract class AbsSharingConfig {

    public abstract String getFacebookShareTitle(Context context, AdDetails ad);
    public abstract String getFacebookMessage(Context context, AdDetails ad);

    public abstract Link getBitLyLink();
}
