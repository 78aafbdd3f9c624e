/*
 * Supplies city suggestions for an auto-complete field by querying a geocoding service. The
 * field's filter calls autocomplete off the UI thread, and publishResults then stores the returned
 * addresses in resultList and refreshes the list. getCount, getItem and both view methods read
 * only that list, so nothing shows until the first filter pass finishes.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.gson.Gson;
import com.dorsavik.core.network.communication.CommunicationServiceAndroid;
import com.dorsavik.helpers.IOUtils;
import com.dorsavik.main.BackendSettings;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.dorsavik.models.location.LocationAddress;
import com.dorsavik.models.location.Response;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityAutoCompleteAdapter extends ArrayAdapter<LocationAddress> implements Filterable {

    private static final String LOG_TAG = "ExampleApp";

    private List<LocationAddress> resultList;

    public CityAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        // Before any filter result has been published, resultList is null and the list reports no
        // rows.
        int count = resultList != null ? resultList.size() : 0;
        return count;
    }

    @Override
    public LocationAddress getItem(int position) {
        // A position past the end yields null instead of throwing.
        return resultList.size() <= position ? null : resultList.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(getContext(), R.layout.item_cities_list, null);
        ((RenterTextView) view.findViewById(R.id.rtv_city_name)).setText(getItem(position).formatted_address);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. A null item leaves
        // the text as the layout sets it.
        View view = View.inflate(getContext(), R.layout.item_cities_list, null);
        RenterTextView renterTextView = (RenterTextView) view.findViewById(R.id.rtv_city_name);
        LocationAddress locationAddress = getItem(position);
        if (locationAddress != null) {
            renterTextView.setText(locationAddress.formatted_address);
        }
        return view;
    }

    /**
     * The two %s slots take the URL-encoded address and the key, and components=country:CA limits
     * matches to Canada.
     */
    private static final String TEMPLATE = BackendSettings.get("geocoding.base.url") + "?address=%s&key=%s&components=country:CA";

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Both the selected text and the shown rows come from
        // formatted_address.
        Filter filter = new Filter() {

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((LocationAddress) resultValue).formatted_address;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<LocationAddress> resultObject = new ArrayList<>();

                // A null constraint skips the network call and yields an empty result.
                if (constraint != null) {
                    resultObject = autocomplete(constraint.toString());
                }

                filterResults.values = resultObject;
                filterResults.count = resultObject.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is swapped on the UI thread. An empty result invalidates the data,
                // which clears the dropdown, while a non-empty one just refreshes it.
                resultList = (List<LocationAddress>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    protected URL buildURL(String input) {
        URL url = null;
        try {
            // Input is UTF-8 URL-encoded before formatting, so "New York" goes in as "New+York".
            // Locale.US keeps the formatting free of the device locale.
            String link = String.format(Locale.US, TEMPLATE, URLEncoder.encode(input, "UTF-8"), "YOUR_API_KEY");
            url = new URL(link);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Runs synchronously on the filter's worker thread. Any failure, including a null URL from
     * buildURL, whose toString then throws, is logged and gives back the empty list.
     */
    private List<LocationAddress> autocomplete(String input) {
        List<LocationAddress> resultList = new ArrayList<LocationAddress>();

        try {
            CommunicationServiceAndroid communicationService = CommunicationServiceAndroid.get();
            String json = IOUtils.toString(communicationService.executeHttpGet(this.buildURL(input).toString()).getInputStream());
            Response response = new Gson().fromJson(json, Response.class);
            resultList = response.getResults();

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
        }

        return resultList;
    }

}
