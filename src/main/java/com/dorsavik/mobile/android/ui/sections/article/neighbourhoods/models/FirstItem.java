/*
 * Wraps a single neighbourhood as a list item whose getType reports FIRST, so a list can tell it
 * apart from paired NEXT items.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models;

import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;

public class FirstItem implements INeighbourhoodItem {

    private final Neighbourhood neighbourhood;

    public FirstItem(Neighbourhood neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public Neighbourhood getNeighbourhood() {
        return neighbourhood;
    }

    @Override
    public Type getType() {
        return Type.FIRST;
    }
}
