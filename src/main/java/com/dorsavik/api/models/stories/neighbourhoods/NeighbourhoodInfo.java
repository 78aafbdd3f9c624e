/*
 * Holds info items and hands them back ordered by their numeric Type.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NeighbourhoodInfo implements Serializable {
    private static final long serialVersionUID = 7670654002792859904L;

    private List<NeighbourhoodInfoItem> List;

    /**
     * Sorts the stored list in place on every call, ascending by Type, so types 3, 1, 2 become 1,
     * 2, 3; callers receive that same list object.
     */
    public List<NeighbourhoodInfoItem> getList() {
        Collections.sort(List, new Comparator<NeighbourhoodInfoItem>() {
            @Override
            public int compare(NeighbourhoodInfoItem left, NeighbourhoodInfoItem right) {
                return left.Type - right.Type;
            }
        });
        return List;
    }
}
