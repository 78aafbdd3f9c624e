/*
 * Holds the answers gathered across the poll screens (target, timeline, city, a bedroom set and a
 * price range) and carries them between Android components as a Parcelable. Choosing a different
 * target resets the price range to that target's poll defaults, so setTarget must run before any
 * setMinPrice or setMaxPrice call whose value should last. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order.
 */
package com.dorsavik.mobile.android.ui.sections.poll.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsavik.api.models.search.City;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.targets.Target;

import java.util.TreeSet;

public class PollModel implements Parcelable {

    private Target target;
    private Timeline timeline;
    private City city;
    /**
     * A TreeSet keeps bedrooms in natural order and drops duplicates; getBedrooms hands out this
     * same set, so callers can change it directly.
     */
    private TreeSet<Bedroom> bedrooms = new TreeSet<>();
    private int minPrice;
    private int maxPrice;

    public PollModel() {
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        // Compared by reference, so passing the current target keeps user-set prices, while any
        // other target, including the first one set over null, resets them; the new target must
        // not be null because its configuration is read.
        if (this.target != target) {
            minPrice = target.getConfiguration().getPollConfig().getDefaultMinValue();
            maxPrice = target.getConfiguration().getPollConfig().getDefaultMaxValue();
        }
        this.target = target;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void addBedroom(Bedroom bedroom) {
        bedrooms.add(bedroom);
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public TreeSet<Bedroom> getBedrooms() {
        return bedrooms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are stored by ordinal with -1 for null, so reordering the Target or Timeline
        // constants changes what an existing parcel decodes to.
        dest.writeInt(target == null ? -1 : target.ordinal());
        dest.writeInt(timeline == null ? -1 : timeline.ordinal());
        dest.writeParcelable(city, 0);
        dest.writeSerializable(bedrooms);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
    }

    protected PollModel(Parcel in) {
        int tmpTarget = in.readInt();
        this.target = tmpTarget == -1 ? null : Target.values()[tmpTarget];
        int tmpTimeline = in.readInt();
        this.timeline = tmpTimeline == -1 ? null : Timeline.values()[tmpTimeline];
        this.city = in.readParcelable(City.class.getClassLoader());
        // The bedroom set travels as a Serializable and comes back as a new TreeSet, cast
        // unchecked.
        this.bedrooms = (TreeSet<Bedroom>) in.readSerializable();
        this.minPrice = in.readInt();
        this.maxPrice = in.readInt();
    }

    public static final Parcelable.Creator<PollModel> CREATOR = new Parcelable.Creator<PollModel>() {
        @Override
        public PollModel createFromParcel(Parcel source) {
            return new PollModel(source);
        }

        @Override
        public PollModel[] newArray(int size) {
            return new PollModel[size];
        }
    };
}
