/*
 * Construction-stage filter options that also serve as list items. Each supplies a title used as
 * the item text, an id used in lookups and a description resource returned as its help message.
 * All uses -1 for both its id and its description.
 */
package com.dorsavik.enums.searchfilter;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum ConstructionStage implements RenterListItem {

    All(R.string.label_all, -1, -1),
    PreConstruction(R.string.constr_stage_pre_construction, 1, R.string.descr_constr_stage_pre_construction),
    UnderConstruction(R.string.constr_stage_under_construction, 2, R.string.descr_constr_stage_under),
    Completed(R.string.constr_stage_completed_move_in, 3, R.string.descr_constr_stage_completed);

    private final int id;
    private final int title;
    private final int description;

    private ConstructionStage(int title, int id, int description) {
        this.description = description;
        this.id = id;
        this.title = title;
    }

    /**
     * Returns the first constant whose id matches. Unknown ids such as 0 or 4 fall back to All, as
     * does -1.
     */
    public static ConstructionStage getConstructionStage(int id) {
        for (ConstructionStage cst : ConstructionStage.values()) {
            if (cst.getId() == id) {
                return cst;
            }
        }
        return All;
    }

    public int getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getDescription() {
        return description;
    }

    @Override
    public String getItemText() {
        return RenterApplication.getContext().getString(title);
    }

    /**
     * Reports a help button for every stage, including All, whose help message id is the -1 set in
     * its constructor.
     */
    @Override
    public boolean hasHelpButton() {
        return true;
    }

    @Override
    public int getHelpMessageResId() {
        return description;
    }

}
