/*
 * Shows a list of amenities as one section of selectable cells and tracks which amenities the user
 * has picked. The constructor turns the amenity list into a single Section holding one Item per
 * amenity, in the same order, and the SectionableAdapter overrides answer counts, section lookup
 * and item lookup by walking those sections. bindView wires each cell, and onClick toggles the
 * cell's amenity in selectedAmenities and then redraws that cell with the selected or unselected
 * icon and text colour. The selection list is the caller's own list object, so the caller sees
 * every toggle.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.api.models.Amenity;
import com.dorsavik.core.Container;
import com.dorsavik.core.services.ResourcesManager;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Amenities adapter with selectable items
 */
public class PostListingAmenitiesAdapter extends SectionableAdapter implements View.OnClickListener {

    private final ResourcesManager resourceManager = Container.get().getResourceManager();
    private List<Section> sections;

    private List<Amenity> selectedAmenities = new ArrayList<Amenity>();
    private List<Amenity> amenities;
    private Activity activity;

    public PostListingAmenitiesAdapter(Activity activity, List<Amenity> amenities,
                                       List<Amenity> selectedAmenities, LayoutInflater inflater, int itemResource, int containerId,
                                       int itemTitleId, int itemImageId) {
        super(inflater, itemResource, containerId, itemTitleId, itemImageId);
        this.activity = activity;
        this.amenities = amenities;
        // The caller's list is kept by reference, so selections made here appear in it; null is
        // replaced by a fresh empty list so contains, add and remove never run on null.
        this.selectedAmenities = selectedAmenities;
        if (this.selectedAmenities == null) {
            this.selectedAmenities = new ArrayList<Amenity>();
        }

        // sections must exist before setup(); the section and count overrides dereference it and
        // would throw NullPointerException while it is still null.
        createSectionsInfo();

        setup();
    }

    /**
     * Returns the live list that onClick changes, not a snapshot.
     */
    public List<Amenity> getSelectedAmenities() {
        return selectedAmenities;
    }

    /*
     * SectionableAdapter abstract methods realization
     * ---------------------------------------------------------
     */

    @Override
    public Object getItem(int position) {
        return getItemAtPosition(position);
    }

    @Override
    protected int getDataCount() {
        return calculateTotalItemsCount();
    }

    @Override
    protected int getSectionsCount() {
        return sections.size();
    }

    @Override
    protected int getCountInSection(int sectionIndex) {
        return sections.get(sectionIndex).items.size();
    }

    @Override
    protected int getTypeFor(int position) {
        // Sums section sizes until the flat position falls inside one; e.g. sizes 2 and 3,
        // position 3: 3 < 2 fails, count becomes 2, 3 < 5 holds, so 1 is returned. A position at
        // or past the total gives -1.
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (position < count + section.items.size()) {
                return i;
            }
            count += section.items.size();
        }
        return -1;
    }

    @Override
    protected String getHeaderForSection(int section) {
        return sections.get(section).title;
    }

    @Override
    protected void bindView(View view, int position) {
        Item item = (Item) getItem(position);
        // The amenity is read at the same flat position as the Item; the two line up because
        // createSectionsInfo builds one Item per amenity, in order, in one section.
        Amenity amenity = amenities.get(position);

        TextView title = (TextView) view.findViewById(R.id.amenitiesItem_title);
        ImageView image = (ImageView) view.findViewById(R.id.amenitiesItem_icon);

        title.setText(item.title);

        // onClick finds the amenity through the view's tag, which is set just below during this
        // same bind.
        view.setOnClickListener(this);

        // The holder is created once per view; when a recycled view is bound again only its
        // amenity is replaced.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.image = image;
            holder.title = title;
            view.setTag(holder);
        }

        holder.amenity = amenity;

        updateAmenityView(view);
    }

    /*
     * View.OnClickListener methods realization
     * --------------------------------------------
     */

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Amenity amenity = holder.amenity;

        // Toggling relies on List.contains and remove, so it follows Amenity's equals; a second
        // tap on a cell removes what the first added.
        if (selectedAmenities.contains(amenity)) {
            selectedAmenities.remove(amenity);
        } else {
            selectedAmenities.add(amenity);
        }

        updateAmenityView(v);
    }

    private void updateAmenityView(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();

        Amenity model = holder.amenity;

        // Selected cells get the full icon and the amenities text colour; the rest get the
        // unselected icon and dark grey.
        if (selectedAmenities.contains(model)) {
            holder.image.setImageDrawable(resourceManager.getAmenityIcon(activity, model));
            holder.title.setTextColor(activity.getResources().getColor(R.color.details_page_amenities_text_color));
        } else {
            holder.image.setImageDrawable(resourceManager.getAmenityUnselectedIcon(activity, model));
            holder.title.setTextColor(activity.getResources().getColor(R.color.dark_grey));
        }
    }

    private Item getItemAtPosition(int position) {
        // Counts items across all sections until the count reaches position; with sizes 2 and 3,
        // position 3 returns the second item of the second section. Returns null when position is
        // at or past the total.
        int count = 0;
        for (Section section : sections) {
            for (Item item : section.items) {
                if (count == position) {
                    return item;
                }
                count++;
            }
        }
        return null;
    }

    private int calculateTotalItemsCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.items.size();
        }
        return count;
    }

    private void createSectionsInfo() {
        sections = new ArrayList<Section>();
        // With null or empty amenities no section is added, so the adapter reports zero sections
        // and zero items.
        if (amenities != null && amenities.size() > 0) {
            Section section = new Section();
            section.items = new ArrayList<Item>();
            for (Amenity amenity : amenities) {
                Item item = new Item();
                item.title = amenity.getLocalizedName();
                section.items.add(item);
            }

            sections.add(section);
        }
    }

    /**
     * Stored in the row view's tag: the two child views and the amenity currently shown, which
     * onClick and updateAmenityView read back.
     */
    public class ViewHolder {
        Amenity amenity;
        ImageView image;
        TextView title;
    }

    private class Section {

        public String title;
        List<Item> items;
    }

    private class Item {

        public String title;
    }
}
