/*
 * A progress bar made visible at construction, which PagingListView attaches as its list footer.
 */
package com.dorsavik.mobile.android.ui.widgets.paging;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar
{
	public LoadingView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		setVisibility(View.VISIBLE);
	}
}
