/*
 * Holds two neighbourhoods for one row as a Pair, read through first and second, and reports its
 * type as NEXT.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models;

import android.util.Pair;

import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;

public class NextItem extends Pair<Neighbourhood, Neighbourhood> implements INeighbourhoodItem {

    public NextItem(Neighbourhood first, Neighbourhood second) {
        super(first, second);
    }

    @Override
    public Type getType() {
        return Type.NEXT;
    }
}
