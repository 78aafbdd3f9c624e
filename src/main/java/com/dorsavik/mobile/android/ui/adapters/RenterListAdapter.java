/*
 * Adapts a list of RenterListItem entries to rows showing the item's text and an optional help
 * icon. Each row is inflated anew on every request, and a tap on a visible help icon is passed,
 * with its item, to the OnHelpButtonClickListener given to the constructor.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.mobile.android.ui.listeners.OnHelpButtonClickListener;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class RenterListAdapter extends ArrayAdapter<RenterListItem> {

    private LayoutInflater inflater;
    private List<RenterListItem> items = new ArrayList<>();
    private final OnHelpButtonClickListener onHelpButtonClickListener;

    private class ViewHolder {
        private TextView item_textView;
        private ImageView iconHelp;
    }

    public RenterListAdapter(Activity activity, ArrayList<RenterListItem> items,
            OnHelpButtonClickListener onHelpButtonClickListener) {
        super(activity, R.layout.row_item_multiple_choice, items);
        this.onHelpButtonClickListener = onHelpButtonClickListener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null or empty list leaves the adapter's own empty list in place, so getCount returns
        // 0; otherwise the caller's list is used by reference.
        if (items != null && !items.isEmpty()) {
            this.items = items;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView passed in is never reused: every call inflates a new row and creates a
        // new ViewHolder.
        convertView = inflater.inflate(R.layout.row_item_multiple_choice, null);
        ViewHolder holder = new ViewHolder();
        holder.item_textView = (TextView) convertView.findViewById(R.id.item_text);
        holder.iconHelp = (ImageView) convertView.findViewById(R.id.item_help);

        convertView.setTag(holder);
        RenterListItem radioOptionItem = items.get(position);
        holder.item_textView.setText(radioOptionItem.getItemText());

        // The icon appears only when the item asks for help and has a positive help message
        // resource id.
        boolean isHelpVisible =
                radioOptionItem.hasHelpButton() && radioOptionItem.getHelpMessageResId() > 0;
        holder.iconHelp.setVisibility(isHelpVisible ? View.VISIBLE : View.GONE);
        holder.iconHelp.setOnClickListener(new ItemHelpClickListener(radioOptionItem));
        return convertView;
    }

    private class ItemHelpClickListener implements View.OnClickListener {

        private final RenterListItem item;

        public ItemHelpClickListener(RenterListItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Rechecks the resource id and skips a null listener, so in either case a tap does
            // nothing.
            if (onHelpButtonClickListener != null && item.getHelpMessageResId() > 0) {
                onHelpButtonClickListener.onHelpButtonClicked(item);
            }
        }
    }

    @Override
    public int getCount() {
        // Count and item lookup both read the items field set in the constructor.
        return items.size();
    }

    @Override
    public RenterListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so an item's id shifts when the list changes.
        return position;
    }
}
