/*
 * PostListingHeaderState has one constant per step of the listing flow, declared in the order
 * Address, Featured, Amenities, AddPhotos, Preview. Each constant pairs a title string resource
 * with a header drawable resource, fixed when the constant is created.
 */
package com.dorsavik.models.postlisting;

import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Enum with header data for each Post a Listing view
 */
public enum PostListingHeaderState {
    Address(R.string.title_post_listing_address,R.drawable.post_listing_header_one),
    Featured(R.string.title_post_listing_features, R.drawable.post_listing_header_two),
    Amenities(R.string.post_listing_amenities,R.drawable.post_listing_header_three),
    AddPhotos(R.string.title_post_listing_add_photos,R.drawable.post_listing_header_four),
    Preview(R.string.title_post_listing_preview,R.drawable.post_listing_header_five);

    private final int titleResId;
    private final int iconResId;

    /**
     * Arguments come title first, then icon, and each is stored in its matching field.
     */
    PostListingHeaderState(int titleResId,int iconResId) {
        this.iconResId=iconResId;
        this.titleResId=titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
    public int getIconResId() {
        return iconResId;
    }
}
