/*
 * Binds search-result ads to AdView cards in a list, recycling card views and forwarding card
 * clicks to one shared listener.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.mobile.android.ui.views.sub.AdView;

import java.util.List;

public class CardsListAdapter extends ArrayAdapter<Ad> {

    private AdView.AdClickListener adClickListener;
    private List<Ad> ads;

    public CardsListAdapter(Context context, int textViewResourceId, List<Ad> ads, AdView.AdClickListener adClickListener) {
        super(context, textViewResourceId, ads);
        this.ads = ads;
        this.adClickListener = adClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The click listener is attached only when a card is created. A recycled card already
        // carries it, so rebinding only has to swap the ad.
        if (null == convertView) {
            AdView adView = new AdView(getContext());
            convertView = adView;
            adView.setAdClickListener(adClickListener);
        }

        ((AdView) convertView).setAd(ads.get(position));

        return convertView;
    }

    @Override
    public int getCount() {
        // The count comes from the list held by this adapter.
        return ads.size();
    }

}
