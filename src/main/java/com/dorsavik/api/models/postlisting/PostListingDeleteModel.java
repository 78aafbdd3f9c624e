/*
 * Pairs an ad id with an adtypeid that starts at 6.
 */
package com.dorsavik.api.models.postlisting;

public class PostListingDeleteModel {
    public long adid;
    public int adtypeid = 6;

    public PostListingDeleteModel(long id) {
        this.adid = id;
    }
}
