/*
 * Pages through the help tutorial images. The constructor finds the image ids once by reflection,
 * and the pager then asks for one ImageView per id. Destroying a page detaches the image so the
 * drawable is not kept alive by the removed view.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.android.res.generated.StyleableAttrs;
import com.dorsavik.helpers.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends PagerAdapter {

    private final Context context;
    private final List<Integer> imageIds = new ArrayList<Integer>();

    public HelpAdapter(Context context) {
        this.context = context;

        List<Integer> availableImageIds = new ArrayList<Integer>();

        // Collect tutorial drawable ids by their resource field names
        for(Field field : StyleableAttrs.Drawables.class.getDeclaredFields()) {
            // A field is kept when its name contains "help_tutorial". Fields are read in the order
            // getDeclaredFields returns them, which the platform does not fix.
            if(field.getName().contains("help_tutorial")) {
                try {
                    // The fields are static, so they are read with a null instance. A field that
                    // can't be read is logged and skipped.
                    availableImageIds.add(field.getInt(null));
                }catch (Exception e) {
                    Logger.error(HelpAdapter.class, "can not get value of field " + field.getName(), e);
                }

            }
        }

        // At most four images are kept. With six matching fields, the first four in field order
        // are used, and with three, all three are.
        int count = 4;
        if(count >= availableImageIds.size()) {
            imageIds.addAll(availableImageIds);
        } else {
            for(int i = 0; i < count; i++) {
                imageIds.add(availableImageIds.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(imageIds.get(position));
        // The image view itself is the page key, which isViewFromObject compares by identity.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;

        if(imageView.getDrawable() != null) {
            // Clearing the drawable's callback and the image drawable before removal drops the
            // links between the drawable and the discarded view.
            imageView.getDrawable().setCallback(null);
        }
        imageView.setImageDrawable(null);

        container.removeView(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
