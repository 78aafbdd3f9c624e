/*
 * Contract for a list row with its text and an optional help message resource.
 */
package com.dorsavik.core.mock;

public interface RenterListItem {

    String getItemText();

    boolean hasHelpButton();

    int getHelpMessageResId();
}
