/*
 * Catalogs property types, each with a title resource, a property key, a display name, a numeric
 * id and a selection flag. Static lookups find a type by property key, by name or by id, returning
 * Any when nothing matches. Each constant is one shared instance, so setSelected changes the flag
 * that every reader sees, and only Any starts selected. The two-argument id lookup searches a list
 * taken from the current target rather than all constants.
 */
package com.dorsavik.enums.searchfilter;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public enum HomeType implements RenterListItem {

    Any(R.string.home_type_any, "Any", true, "Any", 0L),
    Apartment(R.string.home_type_apartment, "CondoApt", false, "Apartment / Condo / Strata", 4L),
    BaselineSuite(R.string.home_type_basement_suite, "BasementSuite", false, "Basement Suite", 15L),
    Commercial(R.string.home_type_commercial, "CommersialAndOfficeSpace", false, "Commercial & Office Space", 2L),
    Couch(R.string.home_type_couch, "Couch", false, "Couch", 16L),
    Detached(R.string.home_type_detached, "Detached", false, "Detached", 6L),
    Loft(R.string.home_type_loft, "Loft", false, "Loft / Studio", 8L),
    MultiFamily(R.string.home_type_multi_family, "MultiFamily", false, "Multi Family", 10L),
    Other(R.string.home_type_other, "Other", false, "Other", 14L),
    Room(R.string.home_type_room, "Room", false, "Single Room", 13L),
    SemiDetached(R.string.home_type_semi_detached, "SemiDetached", false, "Semi-Detached", 11L),
    TownHouse(R.string.home_type_townhouse, "Townhouse", false, "Townhouse", 12L),
    Vacation(R.string.home_type_vacation_rental, "Cottage", false, "Cottage / Vacation / Recreational", 5L),
    PentHouse(R.string.home_type_pent_house, "PentHouse", false, "Pent House", 18L),
    /**
     * Shares property "CondoApt" and id 4 with Apartment, which is declared earlier, so lookups
     * over all constants by either field return Apartment instead of this entry.
     */
    PostApartment(R.string.home_type_apartment_, "CondoApt", false, "Apartment", 4L),
    PostCondo(R.string.home_type_condo, "Condo", false, "Condo", 17L);

    private final int titleResId;
    private final String property;
    private boolean isSelected;
    private long id;
    private String name;

    private HomeType(int titleResId, String property, boolean isSelected, String name, long id) {
        this.titleResId = titleResId;
        this.property = property;
        this.isSelected = isSelected;
        this.id = id;
        this.name = name;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getProperty() {
        return property;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
    
    /**
     * Matches on the property key, not the display name. For "CondoApt" the loop reaches Apartment
     * first, and an unknown or null key returns Any.
     */
    public static HomeType searchHomeTypeByProperty(String name) {
    	for (HomeType homeType : HomeType.values()) {
    		if (homeType.getProperty().equals(name)) {
    			return homeType;
    		}
    	}
    	return Any;
    }

    /**
     * Matches on the display name, so "Loft / Studio" returns Loft; getHomeTypeByName below makes
     * the same comparison.
     */
    public static HomeType getHomeType(String name) {
        for (HomeType homeType : HomeType.values()) {
            if (homeType.getName().equals(name)) {
                return homeType;
            }
        }
        return Any;
    }

    public static HomeType getHomeTypeByName(String name) {
        for (HomeType homeType : HomeType.values()) {
            if (homeType.getName().equals(name)) {
                return homeType;
            }
        }
        return Any;
    }

    /**
     * Copies either Target's post-listing types or the current target's search types, then scans
     * that copy in its own order. Id 4 therefore yields whichever of Apartment or PostApartment
     * the chosen list holds first, and an id missing from that list returns Any.
     */
    public static HomeType getHomeTypeById(long id, boolean postListing) {
        List<HomeType> searchHomeTypes = new ArrayList<HomeType>();
        if (postListing) {
            searchHomeTypes.addAll(Target.getPostListingHomeTypes());
        } else {
            searchHomeTypes.addAll(RenterApplication.getCurrentTarget().getConfiguration().getSearchConfig().getHomeTypes());
        }
        for (HomeType homeType : searchHomeTypes) {
            if (homeType.getId() == id) {
                return homeType;
            }
        }
        return Any;
    }

    /**
     * Scans all constants in declaration order: 16 returns Couch, and an unknown id such as 3
     * returns Any.
     */
    public static HomeType getHomeTypeById(long id) {
        for (HomeType homeType : HomeType.values()) {
            if (homeType.getId() == id) {
                return homeType;
            }
        }
        return Any;
    }

    @Override
    public String getItemText() {
        return RenterApplication.getContext().getString(getTitleResId());
    }

    @Override
    public boolean hasHelpButton() {
        return true;
    }

    @Override
    public int getHelpMessageResId() {
        return 0;
    }

}
