package com.dorsavik.api.models.stories.neighbourhoods;

import android.support.annotation.NonNull;

import com.dorsavik.api.models.stories.Article;
import com.dorsavik.api.models.stories.StoryCity;
import com.dorsavik.core.Container;

import java.io.Serializable;

public class Neighbourhood extends Article implements Serializable, Comparable<Neighbourhood> {
    private static final long serialVersionUID = 77748361314894812L;

    public long NeighbourhoodID;
    public StoryCity City;

    /**
     * Orders by distance from the last known device location, nearer first. The last location must
     * be non-null whenever both sides have a location. Those without a location sort after those with one.
     */
    @Override
    public int compareTo(@NonNull Neighbourhood another) {
        int distance = (Location == null ? 1 : 0) - (another.Location == null ? 1 : 0);

        if(Location != null && another.Location != null) {
            android.location.Location lastLocation = Container.get().getLocationLocator().getLastKnownLocation();
            android.location.Location thisLocation = new android.location.Location("");
            thisLocation.setLatitude(Location.CenLat);
            thisLocation.setLongitude(Location.CenLong);
            float thisDistanceToMe = lastLocation.distanceTo(thisLocation);

            android.location.Location anotherLocation = new android.location.Location("");
            anotherLocation.setLatitude(another.Location.CenLat);
            anotherLocation.setLongitude(another.Location.CenLong);
            float anotherDistanceToMe = lastLocation.distanceTo(anotherLocation);
            // The distances are compared exactly, without cutting them to whole metres.
            distance = Float.compare(thisDistanceToMe, anotherDistanceToMe);
        }

        return distance;
    }
}
