/*
 * Record of one saved listing, filled either field by field or from a FavouriteRequestModel, with
 * ad type checks and a comparator by listing id. forCurrentVertical uses the app's current target
 * to choose between the buy check and the rent check.
 */
package com.dorsavik.api.models.favourites;

import com.google.gson.annotations.Expose;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.models.FavouriteRequestModel;
import com.dorsavik.targets.Target;

import java.util.Comparator;

public class Favourite {
    @Expose
    public String favouriteid;
    public long listingid;
    public String listingname;
    public String DetailURLApi;
    public String email;
    public long adtypeid;
    public String comments;
    public long companyid;
    public boolean floorplan = false;
    public long parentid;

    public Favourite() {
        super();
    }

    /**
     * Copies six request values; favouriteid, listingname, DetailURLApi and parentid keep their
     * defaults.
     */
    public Favourite(FavouriteRequestModel request) {
        this.email = request.getEmail();
        this.listingid = request.getId();
        this.adtypeid = request.getAdTypeId();
        this.comments = request.getComment();
        this.companyid = request.getCompanyId();
        this.floorplan = request.isFloorPlan();
    }

    /**
     * True whenever the two ids differ: parentid 10 with listingid 42 gives true. The request
     * constructor leaves parentid at 0, so any nonzero listingid gives true.
     */
    public boolean isPlan() {
        return parentid != listingid;
    }

    public static Comparator<Favourite> getCompaator() {
        return new Comparator<Favourite>() {
            @Override
            public int compare(Favourite lhs, Favourite rhs) {
                return (int) (lhs.listingid - rhs.listingid);
            }
        };
    }

    public boolean forCurrentVertical() {
        return RenterApplication.getCurrentTarget() == Target.Condo ? isBuy() : isRent();
    }

    public boolean isBuy() {
        return adtypeid == 3l;
    }

    public boolean isRent() {
        return adtypeid == 4l || adtypeid == 6l;
    }
}
