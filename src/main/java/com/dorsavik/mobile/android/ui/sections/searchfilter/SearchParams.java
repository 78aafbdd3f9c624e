/*
 * Serializable bag of search screen inputs: a center value, whether the location field is shown,
 * and a Search. It has only plain getters and setters, with no checks or defaults beyond Java's.
 */
package com.dorsavik.mobile.android.ui.sections.searchfilter;

import com.dorsavik.api.models.searches.Search;

import java.io.Serializable;

public class SearchParams  implements Serializable {
    private static final long serialVersionUID = 1L;
    private com.google.maps.android.a.d center;
    /**
     * Defaults to false, so the location field is hidden unless a caller sets it.
     */
    private boolean showLocationField;
    private Search search;

    public com.google.maps.android.a.d getCenter() {
        return center;
    }

    public void setCenter(com.google.maps.android.a.d center) {
        this.center = center;
    }

    public boolean isShowLocationField() {
        return showLocationField;
    }

    public void setShowLocationField(boolean showLocationField) {
        this.showLocationField = showLocationField;
    }

    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }

}
