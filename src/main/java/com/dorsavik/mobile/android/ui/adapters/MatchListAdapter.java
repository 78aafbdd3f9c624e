/*
 * Binds match items to MatchButton views in a list, reusing a recycled button when the list
 * supplies one.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorsavik.enums.MatchItem;
import com.dorsavik.mobile.android.ui.views.MatchButton;

import java.util.List;

public class MatchListAdapter extends ArrayAdapter<MatchItem> {

    private Context context;
    private List<MatchItem> objects;

    public MatchListAdapter(Context context, int resource, List<MatchItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewToAdd = null;

        if(convertView == null) {
            // A new button is created only when there is no recycled view. Otherwise convertView
            // is assumed to be a MatchButton and is rebound.
            viewToAdd = new MatchButton(context);
        } else {
            viewToAdd = (MatchButton) convertView;
        }

        MatchButton matchButton = (MatchButton) viewToAdd;
        MatchItem matchItem = getItem(position);
        matchButton.setMatchItem(matchItem);

        return viewToAdd;
    }

    @Override
    public int getCount() {
        // The count comes from the list held by this adapter, which is the one passed to the
        // constructor.
        return objects.size();
    }
}
