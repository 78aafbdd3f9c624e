/*
 * Holds one saved search, with its id, name, API URL and owning person id, as a serializable bean
 * read and written only through getters and setters.
 */
package com.dorsavik.api.models.searches;

import java.io.Serializable;

public class Search implements Serializable {
    private static final long serialVersionUID = -7574969397394069076L;

    /**
     * Starts at -1, and the name starts as an empty string, so a newly built search carries these
     * values until a setter runs.
     */
    private int SavedSearchID = -1;
    private String SavedSearchName = "";
    private String SearchApiUrl;
    private long PersonID;

    public int getSavedSearchID() {
        return SavedSearchID;
    }

    public void setSavedSearchID(int savedSearchID) {
        SavedSearchID = savedSearchID;
    }

    public String getSavedSearchName() {
        return SavedSearchName;
    }

    public void setSavedSearchName(String savedSearchName) {
        SavedSearchName = savedSearchName;
    }

    public String getSearchApiUrl() {
        return SearchApiUrl;
    }

    public void setSearchApiUrl(String searchApiUrl) {
        SearchApiUrl = searchApiUrl;
    }

    public long getPersonID() {
        return PersonID;
    }

    public void setPersonID(long personID) {
        PersonID = personID;
    }
}
