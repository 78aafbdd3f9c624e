/*
 * Builds the swipeable pages of an ad's media gallery, one page per content item. instantiateItem
 * asks createView for a page and adds it to the pager, and destroyItem removes it again. Image
 * items get a rounded image view with a loading spinner. Every other content type is treated as a
 * video and shown in an embedded web view.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsavik.helpers.VideoHelper;
import com.dorsavik.mobile.android.ui.widgets.HTML5WebView;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.dorsavik.models.content.ContentType;
import com.dorsavik.models.content.IContent;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class AdImagesAdapter extends PagerAdapter {

    private final List<IContent> contents;
    private final Context context;

    public AdImagesAdapter(Context context, List<IContent> contents) {
        this.contents = contents;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The object passed in is the view that instantiateItem returned, so it can be removed
        // directly.
        collection.removeView((View) view);
    }
    @Override
    public Object instantiateItem(View collection, int position) {
        // This older overload receives a plain View, so it is cast to ViewPager. The page is
        // inserted at index 0, and the view itself is returned as the page key, which
        // isViewFromObject then matches with equals.
        View layout = createView(position);
        ((ViewPager) collection).addView(layout, 0);
        return layout;
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    private View createView(int position) {
        View view;

        IContent content = contents.get(position);

        // Only IMAGE is tested here, so any other content type goes to the web view branch.
        if(content.getContentType() == ContentType.IMAGE) {
            RenterImageViewWithSpinner imageViewWithSpinner = new RenterImageViewWithSpinner(context).setCropSides(false);
            imageViewWithSpinner.setRadius(context.getResources().getDimension(R.dimen.dimen_5));
            imageViewWithSpinner.setImageUrl(content.getContentUrl());
            view = imageViewWithSpinner;
        } else {
            HTML5WebView html5WebView = new HTML5WebView(context);
            html5WebView.loadUrl(VideoHelper.createEmbedYoutubeUrl(content.getContentUrl()));
            html5WebView.setPreviewMode(true);
            // The pager gets the web view's layout rather than the web view itself.
            view = html5WebView.getLayout();
        }

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so edits to the contents list show up.
        return POSITION_NONE;
    }

}
