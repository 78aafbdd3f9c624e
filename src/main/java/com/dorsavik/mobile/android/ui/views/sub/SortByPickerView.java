/*
 * Wraps a BottomPickerView so the user can choose a sort order. At construction the picker gets
 * the localized names of every SortBy, with the stored preference selected. setOptions replaces
 * these with a given list and keeps that list, so that picker positions map back to SortBy values.
 * Picker selections and cancels are forwarded to the SortByFooterViewListener.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorsavik.core.Container;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.enums.SortBy;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class SortByPickerView extends LinearLayout {

    /**
     * Fetched from the Container when the instance is created, before any constructor body runs,
     * so the stored sort order is available to initView.
     */
    private final PreferencesController preferencesController = Container.get().getPreferencesController();
    private BottomPickerView picker;
    private SortByFooterViewListener sortByFooterViewListener;
    private List<SortBy> options;
    private Context context;

    public SortByFooterViewListener getSortByFooterViewListener() {
        return sortByFooterViewListener;
    }

    public void setSortByFooterViewListener(SortByFooterViewListener sortByFooterViewListener) {
        this.sortByFooterViewListener = sortByFooterViewListener;
    }

    public SortByPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.footer_sort_by, this);
        this.picker = (BottomPickerView) this.findViewById(R.id.picker);
        initView(context);
    }

    public SortByPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.footer_sort_by, this);
        this.picker = (BottomPickerView) this.findViewById(R.id.picker);
        initView(context);
    }

    public SortByPickerView(Context context) {
        super(context);
        inflate(getContext(), R.layout.footer_sort_by, this);
        this.picker = (BottomPickerView) this.findViewById(R.id.picker);
        initView(context);
    }

    private void initView(Context context) {
        // Kept because setOptions and setSelected need a context to build localized names.
        this.context = context;
        this.picker.setOptions(SortBy.getLocalizedNames(context), preferencesController.getSortOrder().getLocalizedName(context));
        this.picker.setListener(new BottomPickerView.PickerListener() {
            @Override
            public void onSelected(BottomPickerView picker, int position, boolean reselected) {
				// The position indexes options, which is only assigned in setOptions, so
				// setOptions must be called before the user can select, with names in the same
				// order. A listener must also be set, because neither callback checks for null.
				getSortByFooterViewListener().onSelected(options.get(position), reselected);
			}
            @Override
            public void onCanceled(BottomPickerView picker) {
                getSortByFooterViewListener().onCanceled();
            }
        });

    }

    public void setOptions(List<SortBy> options, SortBy selected) {
        this.options = options;
        // The selection is passed to the picker as its localized name, so the picker matches it by
        // text, and selected must not be null.
        this.picker.setOptions(SortBy.getLocalizedNames(options, this.context), selected.getLocalizedName(context));
    }

    public void setSelected(SortBy sortBy) {
        // Works by the localized name text, so it only takes effect when that name is among the
        // picker's current options.
        this.picker.setSelected(sortBy.getLocalizedName(this.context));
    }

    public interface SortByFooterViewListener {
        void onSelected(SortBy sortBy, boolean reselected);

        void onCanceled();
    }
}
