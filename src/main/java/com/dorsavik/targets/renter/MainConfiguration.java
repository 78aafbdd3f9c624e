/*
 * Renter main-screen settings: four audience matches are offered, while match info, the any-baths
 * button and the mortgage calculator item are off and the post-listing menu item is on.
 */
package com.dorsavik.targets.renter;

import com.dorsavik.enums.Match;
import com.dorsavik.targets.abs.IMainConfig;

import java.util.ArrayList;
import java.util.List;

public class MainConfiguration implements IMainConfig {

    @Override
    public List<Match> getMatchItems() {
        // A new list is built on every call, so a caller may change it without affecting later
        // calls. Its order is the order in which the four matches are added.
        List<Match> result = new ArrayList<>();
        result.add(Match.YOUNG_PROFESSIONALS);
        result.add(Match.FAMILY);
        result.add(Match.EMPTY_NESTERS);
        result.add(Match.STUDENTS);
        return result;
    }

    @Override
    public boolean isMatchInfoAvailable() {
        return false;
    }

    @Override
    public boolean isHasAnyBathesButton() {
        return false;
    }

    @Override
    public boolean hasPostListingMenuItem() {
        return true;
    }

    @Override
    public boolean hasMortageCalculatorMenuItem() {
        return false;
    }
}
