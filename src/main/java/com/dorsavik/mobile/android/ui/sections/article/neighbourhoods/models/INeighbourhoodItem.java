package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models;

public interface INeighbourhoodItem {

    enum Type {
        /* The first element in default layout. It's not like the next items.*/
        FIRST,

        /* Default layout. One row. 2 columns.*/
        NEXT;
    }

    /**
     * Tells which of the two row layouts this item is drawn with.
     */
    Type getType();

}
