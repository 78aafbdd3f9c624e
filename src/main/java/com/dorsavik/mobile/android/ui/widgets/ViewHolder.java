/*
 * An abstract holder that binds an item of type T through update; the constructor ignores the
 * view.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.view.View;

public abstract class ViewHolder<T> {
    public ViewHolder(View view) {
    }

    public abstract void update(T item);
}
