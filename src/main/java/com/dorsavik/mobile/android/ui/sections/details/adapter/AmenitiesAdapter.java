/*
 * Base adapter that shows amenities grouped into titled sections for the sectioned list.
 * Subclasses fill sections in createSectionsInfo. prepareSections runs it and, while collapsed,
 * trims the result to the first section's first three items; both the constructor and collapse
 * rebuild this way before calling setup. Positions are flat indexes across all sections in order,
 * and counting, section lookup and item lookup all walk the sections list. Amenities are resolved
 * through the amenities provider and icons through the resources manager, both taken from the
 * shared container.
 */
package com.dorsavik.mobile.android.ui.sections.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.api.Api;
import com.dorsavik.api.models.Amenity;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.core.Container;
import com.dorsavik.core.services.AmenitiesProvider;
import com.dorsavik.core.services.ResourcesManager;
import com.dorsavik.mobile.android.ui.adapters.SectionableAdapter;
import com.dorsavik.targets.abs.IAdDetailsConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public abstract class AmenitiesAdapter extends SectionableAdapter implements View.OnClickListener {

    protected List<Section> sections;

    protected Activity activity;
    protected AdDetails details;
    protected FloorPlan plan;

    /**
     * Total item count before collapsing, set by subclasses through updateOriginalSections. It
     * stays 0 if a subclass never calls that method.
     */
    protected int originalSections = 0;

    /**
     * Number of items shown while collapsed. It is also the count the original total must exceed
     * for a collapse button to be offered.
     */
    public int getCollapsedAmenitiesCount() {
        return 3;
    }

    protected boolean collapsed = true;
    public boolean isCollapsed() {
        return collapsed;
    }
    /**
     * Rebuilds the sections from the data, then trims them if collapse is true. The caller still
     * has to notify the list, as the amenities fragment does.
     */
    public void collapse(boolean collapse) {
        collapsed = collapse;
        prepareSections();
        setup();
    }

    protected final ResourcesManager resourceManager;
    protected final AmenitiesProvider amenitiesProvider;
    protected final IAdDetailsConfig config;

    public AmenitiesAdapter(Activity activity, AdDetails details, FloorPlan plan,
                            boolean editMode, LayoutInflater inflater, int rowLayoutId, int headerId,
                            int itemHolderId, int itemLayoutId) {
        super(inflater, rowLayoutId, headerId, itemHolderId, itemLayoutId);
        resourceManager = Container.get().getResourceManager();
        amenitiesProvider = Container.get().getAmenitiesProvider();
        config = Api.getTarget().getConfiguration().getAdDetailsConfig();

        this.activity = activity;
        this.details = details;
        this.plan = plan;
        // prepareSections calls the subclass's createSectionsInfo from inside this constructor,
        // before any subclass constructor body runs. Only the fields assigned above can be relied
        // on there.
        prepareSections();
        setup();
    }

    @Override
    public Object getItem(int position) {
        return getItemAtPosition(position);
    }

    @Override protected int getDataCount() {
        return calculateTotalItemsCount();
    }

    @Override protected int getSectionsCount() {
        return sections.size();
    }

    @Override protected int getCountInSection(int sectionIndex) {
        return sections.get(sectionIndex).items.size();
    }

    /**
     * Returns the index of the section holding a flat position, or -1 past the end. Example:
     * section sizes 3 and 2 give ends 3 and 5, so position 4 maps to section 1.
     */
    @Override protected int getTypeFor(int position) {
        int startCount = 0;
        int endCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            endCount = startCount + sections.get(i).items.size();
            if (position < endCount) return i;
            startCount = endCount;
        }
        return -1;
    }

    @Override protected String getHeaderForSection(int sectionIndex) {
        return sections.get(sectionIndex).title;
    }

    /**
     * Items with a positive ID are looked up by ID and others by their stored name. If no amenity
     * is found, the view is left unchanged and gets no click listener.
     */
    @Override protected void bindView(View view, int position) {
        Item item = (Item) getItem(position);
        Amenity amenity = null;
        if (item.id > 0) {
            amenity = amenitiesProvider.getAmenityByID(item.id);
        } else {
            amenity = amenitiesProvider.getAmenityByName(item.imageName);
        }
        if (amenity != null) {
            TextView title = (TextView) view.findViewById(R.id.amenitiesItem_title);
            ImageView icon = (ImageView) view.findViewById(R.id.amenitiesItem_icon);
            title.setText(item.title);
            icon.setImageDrawable(resourceManager.getAmenityUnselectedIcon(activity, amenity));
            view.setOnClickListener(this);
        }
    }

    @Override public void onClick(View v) {
    }

    /**
     * Walks every section in order until the counter reaches the position, so each call costs up
     * to the total item count. It returns null for a position beyond the last item.
     */
    private Item getItemAtPosition(int position) {
        int pos = 0;
        for (Section section : sections)
            for (Item item : section.items)
                if (pos++ == position)
                    return item;
        return null;
    }

    private int calculateTotalItemsCount() {
        int count = 0;
        for (Section section : sections)
            count += section.items.size();
        return count;
    }

    private int getOriginalDataCount() {
        return originalSections;
    }

    /**
     * Compares against the pre-collapse total, so the button stays available after expanding.
     * Example: 5 original items against 3 gives true; exactly 3 gives false.
     */
    public boolean hasCollapseButton() {
        return getOriginalDataCount() > getCollapsedAmenitiesCount();
    }

    private void prepareSections() {
        createSectionsInfo();
        collapseSections();
    }

    /**
     * While collapsed, keeps only the first section and its first min(3, size) items, and drops
     * every other section. Example: a first section of 2 items keeps both, and one of 7 keeps 3.
     * The subList is a view over the list the subclass just built.
     */
    private void collapseSections() {
        if (collapsed && sections.size() > 0) {
            Section section = sections.get(0);
            sections.clear();
            int collapsedCount = getCollapsedAmenitiesCount();
            if (section.items.size() < collapsedCount) collapsedCount = section.items.size();
            section.items = section.items.subList(0, collapsedCount);
            sections.add(section);
        }
    }


    protected class Section {
        public String title;
        List<Item> items;
    }

    protected class Item {
        public String title;
        public String imageName;
        /**
         * Stays -1 unless set, and bindView treats any non-positive ID as a cue to look the
         * amenity up by name.
         */
        public int id = -1;
    }

    protected abstract void createSectionsInfo();

    protected void updateOriginalSections() {
        originalSections = calculateTotalItemsCount();
    }

    /**
     * Each name is resolved through the provider, and names with no amenity are skipped. The
     * stored ID comes from the resolved amenity. A null or empty list adds nothing.
     */
    protected void addAllFeatures(Section section, List<String> features) {
        if (features != null && features.size() > 0) {
            for (String feature : features) {
                Item item = new Item();
                Amenity amenity = amenitiesProvider.getAmenityByName(feature);
                if (amenity != null) {
                    item.title = amenity.getLocalizedName();
                    item.imageName = feature;
                    item.id = amenity.getId();
                    section.items.add(item);
                }
            }
        }
    }
}
