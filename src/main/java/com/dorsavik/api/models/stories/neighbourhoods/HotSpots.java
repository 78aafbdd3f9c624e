/*
 * A serializable holder for a hot spot list; the getter returns the stored list object itself.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;
import java.util.List;

public class HotSpots implements Serializable {
    private static final long serialVersionUID = 713924452159856866L;

    private List<HotSpot> List;

    public List<HotSpot> getList() {
        return List;
    }

    public void setList(List<HotSpot> list) {
        List = list;
    }
}
