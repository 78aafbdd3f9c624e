/*
 * Loads the amenity table from a semicolon-separated CSV asset on the first query and answers
 * lookups by name, id, home type and default selection. importAmenities fills the list, the two
 * maps and the per-home-type lists together, and every public getter goes through it first. Its
 * guard is the emptiness of the amenity list, so after a failed load, or when no row is valid, the
 * next call reads the file again. getAllAmenities and getDefaultAmenities return the internal
 * lists themselves.
 */
package com.dorsavik.core.services;

import com.dorsavik.api.models.Amenity;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.helpers.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmenitiesProvider {

    private final ResourcesManager resourcesManager;
    private static AmenitiesProvider amenitiesProvider;
    private List<Amenity> amenities;
    private List<Amenity> defaultAmenities;

    private Map<String, Amenity> namesToAmenities;
    private Map<Integer, Amenity> indexToAmenities;

    private Map<HomeType, List<Amenity>> homeTypesToAmenities;

    private static final int INDEX_SORT = 0;
    private static final int INDEX_ID = 1;
    private static final int INDEX_NAME = 2;
    private static final int INDEX_NAME_FRENCH = 3;
    private static final int INDEX_ICON_NAME = 4;
    private static final int INDEX_ALWAYS_SELECTED = 5;
    private static final int INDEX_START_HOME_TYPES = 6;

    private static final int COMPONENTS_COUNT = 20;
    private static final int HOME_TYPES_COUNT = 14;

    public static synchronized AmenitiesProvider get() {
        if (amenitiesProvider == null) {
            amenitiesProvider = new AmenitiesProvider();
        }
        return amenitiesProvider;
    }

    private AmenitiesProvider() {
        resourcesManager = ResourcesManager.get();
        amenities = new ArrayList<Amenity>();
        defaultAmenities = new ArrayList<Amenity>();
        namesToAmenities = new HashMap<String, Amenity>();
        indexToAmenities = new HashMap<Integer, Amenity>();
        homeTypesToAmenities = new HashMap<HomeType, List<Amenity>>();
    }

    private void importAmenities() {
        if (amenities.size() == 0) {
            List<List<String>> rows = resourcesManager.getCSVContent(resourcesManager.getAmenitiesContentPath(), ";");
            if (rows != null) {
                List<HomeType> homeTypes = new ArrayList<HomeType>();
                // The header row gives the home type names. Data column i is paired with header
                // field i - 6, so column 6 uses field 0 and column 19 uses field 13.
                List<String> components = rows.get(0);
                for (int i = 0; i < components.size(); i++) {
                    homeTypes.add(HomeType.getHomeTypeByName(components.get(i)));
                }
                for (int j = 1; j < rows.size(); j++) {
                    components = rows.get(j);
                    // Rows without exactly 20 fields are skipped silently: 6 fixed columns (sort,
                    // id, name, French name, icon, default flag) plus 14 home-type flags.
                    if (components.size() == COMPONENTS_COUNT) {
                        Amenity amenity =
                                Amenity.create(Integer.parseInt(components.get(INDEX_ID)), components.get(INDEX_NAME),
                                        components.get(INDEX_ICON_NAME));
                        amenity.setNameFrench(components.get(INDEX_NAME_FRENCH));
                        // The sort column is stored on each amenity but not used for ordering;
                        // every list here keeps file row order.
                        amenity.setIndex(Integer.parseInt(components.get(INDEX_SORT)));
                        // A flag is set only when the field parses to 1, and any other number
                        // means unset. A non-numeric field throws NumberFormatException out of the
                        // calling getter, and rows added before it are kept.
                        boolean isSelectedByDefault = Long.parseLong(components.get(INDEX_ALWAYS_SELECTED)) == 1;
                        amenity.setSelectedByDefault(isSelectedByDefault);
                        Logger.debug(getClass(), "Amenity: " + amenity.toString());
                        if (amenity.isSelectedByDefault()) {
                            defaultAmenities.add(amenity);
                        }
                        for (int i = INDEX_START_HOME_TYPES; i < INDEX_START_HOME_TYPES + HOME_TYPES_COUNT; i++) {
                            boolean isHomeType = Long.parseLong(components.get(i)) == 1;
                            HomeType homeType = homeTypes.get(i - INDEX_START_HOME_TYPES);
                            if (isHomeType) {
                                List<HomeType> amenityHomeTypes = amenity.getHomeTypes();
                                if (amenityHomeTypes == null) {
                                    amenityHomeTypes = new ArrayList<HomeType>();
                                    amenity.setHomeTypes(amenityHomeTypes);
                                }
                                amenityHomeTypes.add(homeType);
                                // This local list shadows the field only inside the if block; the
                                // add after the loop goes to the full amenity list.
                                List<Amenity> amenities = homeTypesToAmenities.get(homeType);
                                if (amenities == null) {
                                    amenities = new ArrayList<Amenity>();
                                    homeTypesToAmenities.put(homeType, amenities);
                                }
                                // Keeps each amenity once per home type, even if the header names
                                // a home type twice.
                                if (!amenities.contains(amenity)) {
                                    amenities.add(amenity);
                                }
                            }
                        }
                        amenities.add(amenity);
                        // Keyed by name and by id. A later row with a repeated name or id replaces
                        // the earlier entry in these maps but still gets its own place in the
                        // list.
                        namesToAmenities.put(amenity.getName(), amenity);
                        indexToAmenities.put(amenity.getId(), amenity);
                    }
                }
            } else {
                Logger.error(getClass(), "Failed to load amenities: " + resourcesManager.getAmenitiesContentPath());
            }
        }
    }


    /**
     * Returns a new list in file order, empty when no amenity maps to the home type.
     */
    public List<Amenity> getAmenitiesByHomeTypeExcludeDefault(HomeType homeType) {
        importAmenities();
        List<Amenity> amenities = homeTypesToAmenities.get(homeType);
        List<Amenity> result = new ArrayList<Amenity>();
        if (amenities == null) {
            return result;
        }
        for (Amenity amenity : amenities) {
            if (!amenity.isSelectedByDefault()) {
                result.add(amenity);
            }
        }
        return result;
    }

    public Amenity getAmenityByName(String name) {
        importAmenities();
        return namesToAmenities.get(name);
    }

    public List<Amenity> getAllAmenities() {
        importAmenities();
        return amenities;
    }

    public Amenity getFurnishedAmenity(){
        Amenity amenity = null;
        for (Amenity currentAmenity : getAllAmenities()) {
            // A linear scan for id 18 that keeps the last match, or returns null when none exists.
            if (currentAmenity.getId() == 18) {
                amenity = currentAmenity;
            }
        }
        return amenity;
    }

    public List<Amenity> getDefaultAmenities() {
        importAmenities();
        return defaultAmenities;
    }

    public Amenity getAmenityByID(int ID) {
        importAmenities();
        return indexToAmenities.get(ID);
    }

}
