// Stand-in for FreeFlow's SectionedAdapter (obfuscated name): gives a container its sections and
// the view for each item.
package com.comcast.freeflow.core;

import android.view.View;
import android.view.ViewGroup;

public interface f {
    long getItemId(int section, int position);

    View getItemView(int section, int position, View convertView, ViewGroup parent);

    View getHeaderViewForSection(int section, View convertView, ViewGroup parent);

    int getNumberOfSections();

    e getSection(int index);

    Class<?>[] getViewTypes();

    Class<?> getViewType(b_2 item);

    boolean shouldDisplaySectionHeaders();
}
