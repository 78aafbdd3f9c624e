/*
 * Binds each app target to the bundle that supplies its constants, flags, resources and
 * formatters. Each enum constant builds its configuration once, when the enum is first loaded, and
 * getConfiguration hands back that same object afterwards. The static post-listing home-type list
 * is the same for every target.
 */
package com.dorsavik.targets;

import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.targets.abs.IConfiguration;
import com.dorsavik.targets.condo.CondoConfiguration;
import com.dorsavik.targets.renter.RenterConfiguration;

import java.util.ArrayList;

public enum Target {

    Renter(new RenterConfiguration()),
    Condo(new CondoConfiguration());

    /**
     * Set once in the constructor and shared by every caller of this constant.
     */
    private final IConfiguration configuration;

    private Target(IConfiguration configuration) {
        this.configuration = configuration;
    }

    public IConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Builds a new list on every call, in a fixed order with Any first, so callers may edit it.
     */
    public static ArrayList<HomeType> getPostListingHomeTypes() {
        ArrayList<HomeType> homeTypes = new ArrayList<>();

        homeTypes.add(HomeType.Any);
        homeTypes.add(HomeType.PostApartment);
        homeTypes.add(HomeType.PostCondo);
        homeTypes.add(HomeType.BaselineSuite);
        homeTypes.add(HomeType.Commercial);
        homeTypes.add(HomeType.Couch);
        homeTypes.add(HomeType.Detached);
        homeTypes.add(HomeType.Loft);
        homeTypes.add(HomeType.MultiFamily);
        homeTypes.add(HomeType.Other);
        homeTypes.add(HomeType.Room);
        homeTypes.add(HomeType.SemiDetached);
        homeTypes.add(HomeType.TownHouse);
        homeTypes.add(HomeType.Vacation);

        return homeTypes;
    }
}
