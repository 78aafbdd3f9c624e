/*
 * Serves a ready list of AdView cards as pages: each page is the list's own view, added to the
 * container when shown and removed when dropped, and kept in the list for reuse.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.mobile.android.ui.views.sub.AdView;

import java.util.List;

/**
 * One page per listing card of the tapped pin.
 */
public class LocationPopUpPagerAdapter extends PagerAdapter {

    private final List<AdView> views;

    public LocationPopUpPagerAdapter(List<AdView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check suffices because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }
}
