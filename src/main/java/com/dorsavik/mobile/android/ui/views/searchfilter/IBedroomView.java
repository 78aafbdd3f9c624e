/*
 * Lets callers drive either bedroom selector: set its selection, listen for changes, rename its
 * buttons.
 */
package com.dorsavik.mobile.android.ui.views.searchfilter;

import com.dorsavik.enums.searchfilter.Bedroom;

import java.util.List;

public interface IBedroomView {

    void update(List<Bedroom> bedrooms);

    void setBedRoomsChangedListener(NHCBedRoomsView.OnBedRoomsChangedListener listener);

    void setButtonNames(int resId);
}
