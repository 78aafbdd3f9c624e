/*
 * Array adapter base that gives subclasses a shared inflater from the application, so rows can be
 * inflated without looking one up from a context.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.dorsavik.main.RenterApplication;

import java.util.List;

public class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected final LayoutInflater inflater = RenterApplication.getLayoutInflater();


    public BaseArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

}
