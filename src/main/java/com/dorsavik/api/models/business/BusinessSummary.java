/*
 * Turns the raw summary value what into a LocalInfo through LocalInfo.toLocalInfo.
 */
package com.dorsavik.api.models.business;

import com.dorsavik.enums.LocalInfo;

public class BusinessSummary {
    private String what;

    public LocalInfo getLocalInfo() {
        return LocalInfo.toLocalInfo(what);
    }
}
