/*
 * An ArrayAdapter that starts from an empty list with layout resource 0 and grows as
 * PagingListView appends each loaded page through addMoreItems.
 */
package com.dorsavik.mobile.android.ui.widgets.paging;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T> extends ArrayAdapter<T>
{
	public PagingBaseAdapter(Context context)
	{
		super(context, 0, new ArrayList<T>());
	}

	public void addMoreItems(List<T> moreItems)
	{
		addAll(moreItems);
	}
}
