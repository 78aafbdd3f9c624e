/*
 * Per-target switches for the main screen and menu, plus the list of Match entries to offer.
 */
package com.dorsavik.targets.abs;

import com.dorsavik.enums.Match;

import java.util.List;

public interface IMainConfig {
    public boolean isMatchInfoAvailable();
    public boolean isHasAnyBathesButton();
    public List<Match> getMatchItems();
    public boolean hasPostListingMenuItem();
    public boolean hasMortageCalculatorMenuItem();
}
