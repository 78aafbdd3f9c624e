/*
 * Building amenity filter options, each pairing a title resource with an id, with -1 reserved for
 * Any. They act as list items that show the localized title and no help button.
 */
package com.dorsavik.enums.searchfilter;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum ProjectAmenities implements RenterListItem {

    Any(R.string.label_any, -1),
    Concierge(R.string.pr_amenitity_concierge_security, 42),
    ExcerciseRoom(R.string.pr_amenitity_exercise_room, 67),
    SwimmingPool(R.string.pr_amenitity_swimming_pool, 34),
    ParkingAvailable(R.string.pr_amenitity_parking_available, 119),
    PartyRoom(R.string.pr_amenitity_party_room, 69),
    RooftopSpace(R.string.pr_amenitity_rooftop_space, 86);

    /**
     * Assigns fields declared below it; Java permits this because declaration order does not
     * restrict assignments inside a constructor.
     */
    private ProjectAmenities(int title, int id) {
        this.title = title;
        this.id = id;
    }

    private final int title;
    private final int id;

    public int getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getItemText() {
        return RenterApplication.getContext().getString(title);
    }

    @Override
    public boolean hasHelpButton() {
        return false;
    }

    @Override
    public int getHelpMessageResId() {
        return 0;
    }

    /**
     * Scans constants in declaration order and returns the first with the given id, so 119 gives
     * ParkingAvailable and any unknown id returns Any.
     */
    public static ProjectAmenities getProjectAmenities(int id) {
        for (ProjectAmenities pa : ProjectAmenities.values()) {
            if (pa.getId() == id) {
                return pa;
            }
        }
        return Any;
    }

}
