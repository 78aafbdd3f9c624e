/*
 * Shows saved searches as rows, each with a name and a delete button. getView reuses rows through
 * SearchViewHolder. The holder is built once per row view and listens to its own delete button,
 * and on every bind it records the search currently shown so a tap deletes that search.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavik.api.models.searches.Search;
import com.dorsavik.mobile.android.ui.views.sub.MenuChildSearchView;
import com.dorsavik.mobile.android.ui.widgets.ViewHolder;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class MySearchesArrayAdapter extends ArrayAdapter<Search> {

    private MenuChildSearchView.OnDeleteSearchListener onDeleteSearchListener;

    public MySearchesArrayAdapter(Context context, List<Search> searches, MenuChildSearchView.OnDeleteSearchListener onDeleteSearchListener) {
        // The resource id 0 is never inflated here, because getView inflates item_list_search
        // itself.
        super(context, 0, searches);
        this.onDeleteSearchListener = onDeleteSearchListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SearchViewHolder viewHolder;

        if(convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_search, parent, false);
            // The holder is created only with a new row and is stored in its tag, so recycled rows
            // get their holder back from there.
            viewHolder = new SearchViewHolder(view, onDeleteSearchListener);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        viewHolder.update(getItem(position));

        return view;
    }

    /**
     * Serves as both the row's view cache and its delete click listener.
     */
    private static class SearchViewHolder extends ViewHolder<Search> implements View.OnClickListener {

        private final MenuChildSearchView.OnDeleteSearchListener onDeleteSearchListener;

        private final TextView searchName;
        private final Button deleteButton;
        private Search search;

        public SearchViewHolder(View view, MenuChildSearchView.OnDeleteSearchListener onDeleteSearchListener) {
            super(view);
            this.onDeleteSearchListener = onDeleteSearchListener;
            this.searchName = (TextView) view.findViewById(R.id.tv_saved_search);
            this.deleteButton = (Button) view.findViewById(R.id.button_delete);
            // Registering in the constructor means each row view gets one listener, however often
            // the row is rebound.
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void update(Search search) {
            // Storing the search makes a later delete tap report whichever search the row shows at
            // that moment.
            this.search = search;
            this.searchName.setText(search.getSavedSearchName());
        }

        @Override
        public void onClick(View v) {
            // With no delete listener, the tap does nothing.
            if(onDeleteSearchListener != null) {
                onDeleteSearchListener.onDeleteSearch(search);
            }
        }
    }

}
