package com.dorsavik.mobile.android.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays sectioned items out as a grid of list rows. Each row is the row layout: a header (shown with
 * the section title on a section's first row) and a holder whose children are the cells, so a
 * row holds as many items as the holder has children. Items are addressed by their flat position
 * across all sections. Subclasses build their data, then call setup().
 */
public abstract class SectionableAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int rowLayoutId;
    private final int headerId;
    private final int itemHolderId;

    private int cellsPerRow;
    /**
     * Per row: the section it belongs to and the flat position of its first item.
     */
    private final List<int[]> rows = new ArrayList<int[]>();

    /**
     * The last argument is 0 in every caller: the cells are the holder's own children.
     */
    public SectionableAdapter(LayoutInflater inflater, int rowLayoutId, int headerId, int itemHolderId, int itemLayoutId) {
        this.inflater = inflater;
        this.rowLayoutId = rowLayoutId;
        this.headerId = headerId;
        this.itemHolderId = itemHolderId;
    }

    /**
     * Splits the sections into rows again; call after the data changes.
     */
    protected void setup() {
        if (cellsPerRow == 0) {
            View row = inflater.inflate(rowLayoutId, null, false);
            cellsPerRow = Math.max(1, ((ViewGroup) row.findViewById(itemHolderId)).getChildCount());
        }
        rows.clear();
        int first = 0;
        for (int section = 0; section < getSectionsCount(); section++) {
            int count = getCountInSection(section);
            for (int i = 0; i < count; i += cellsPerRow) {
                rows.add(new int[]{section, first + i});
            }
            first += count;
        }
        notifyDataSetChanged();
    }

    protected abstract int getDataCount();

    protected abstract int getSectionsCount();

    protected abstract int getCountInSection(int sectionIndex);

    /**
     * The section index of a flat position.
     */
    protected abstract int getTypeFor(int position);

    protected abstract String getHeaderForSection(int sectionIndex);

    protected abstract void bindView(View cell, int position);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(rowLayoutId, parent, false);
        int section = rows.get(position)[0];
        int first = rows.get(position)[1];

        TextView header = (TextView) row.findViewById(headerId);
        String title = getHeaderForSection(section);
        boolean firstRowOfSection = position == 0 || rows.get(position - 1)[0] != section;
        if (firstRowOfSection && !TextUtils.isEmpty(title)) {
            header.setText(title);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        ViewGroup holder = (ViewGroup) row.findViewById(itemHolderId);
        int dataCount = getDataCount();
        for (int i = 0; i < holder.getChildCount(); i++) {
            View cell = holder.getChildAt(i);
            int item = first + i;
            if (item < dataCount && getTypeFor(item) == section) {
                cell.setVisibility(View.VISIBLE);
                bindView(cell, item);
            } else {
                // Keeps the grid columns in place on a section's last, shorter row.
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }
}
