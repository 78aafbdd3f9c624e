/*
 * Condo main-screen switches: match info is off, while the any-baths button and the post-listing
 * and mortgage calculator menu items are on.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.enums.Match;
import com.dorsavik.targets.abs.IMainConfig;

import java.util.ArrayList;
import java.util.List;

public class MainConfiguration implements IMainConfig {

    @Override
    public List<Match> getMatchItems() {
        // A fresh list on each call, in a fixed order, so callers can edit it without affecting
        // later calls.
        List<Match> items = new ArrayList<>();

        items.add(Match.YOUNG_PROFESSIONALS);
        items.add(Match.FAMILY);
        items.add(Match.EMPTY_NESTERS);
        items.add(Match.STUDENTS);

        return items;
    }

    @Override
    public boolean isMatchInfoAvailable() {
        return false;
    }

    @Override
    public boolean isHasAnyBathesButton() {
        return true;
    }

    @Override
    public boolean hasPostListingMenuItem() {
        return true;
    }

    @Override
    public boolean hasMortageCalculatorMenuItem() {
        return true;
    }
}
