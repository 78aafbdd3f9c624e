/*
 * A ListView that asks for the next page when the user scrolls to its end. Each constructor adds a
 * LoadingView footer and installs an internal scroll listener. When the last item is visible,
 * nothing is loading and hasMoreItems is true, that listener sets isLoading and calls the
 * Pagingable listener. The caller returns the page through onFinishLoading, which appends it,
 * removes the footer once no pages remain and clears isLoading so scrolling can trigger again.
 */
package com.dorsavik.mobile.android.ui.widgets.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class PagingListView extends ListView
{
	public interface Pagingable
	{
		public void onLoadMoreItems();
	}

	private LoadingView loadingView;
	private Pagingable pagingableListener;
	private boolean isLoading;
	/**
	 * Starts false, so no load fires until setHasMoreItems(true) or onFinishLoading(true, ...) is
	 * called.
	 */
	private boolean hasMoreItems;
	private boolean footerAdded;
	private OnScrollListener onScrollListener;

	public boolean isLoading()
	{
		return isLoading;
	}

	public void setIsLoading(boolean isLoading)
	{
		this.isLoading = isLoading;
	}

	public void setPagingableListener(Pagingable pagingableListener)
	{
		this.pagingableListener = pagingableListener;
	}

	public void setHasMoreItems(boolean hasMoreItems)
	{
		this.hasMoreItems = hasMoreItems;
		if (!this.hasMoreItems)
		{
			removeFooterView(loadingView);
		}
	}

	public boolean hasMoreItems()
	{
		return hasMoreItems;
	}

	public void onFinishLoading(boolean hasMoreItems, List<?> newItems)
	{
		setHasMoreItems(hasMoreItems);
		if (newItems != null && newItems.size() > 0)
		{
			// The cast relies on ListView wrapping the adapter in a HeaderViewListAdapter, which
			// it does because the constructor added a footer before any adapter was set.
			HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) getAdapter();
			ListAdapter adapter = headerViewListAdapter.getWrappedAdapter();
			if (adapter instanceof PagingBaseAdapter)
				((PagingBaseAdapter) adapter).addMoreItems(newItems);
		}
		setIsLoading(false);
	}

	public void init()
	{
		isLoading = false;
		removeFooterView(loadingView);
		loadingView = new LoadingView(getContext());
		addFooterView(loadingView);
	}

	public PagingListView(Context context)
	{
		super(context);
		initView();
	}

	public PagingListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public PagingListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	private void initView()
	{
		isLoading = false;
		loadingView = new LoadingView(getContext());
		addFooterView(loadingView);
		super.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (onScrollListener != null)
				{
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (onScrollListener != null)
				{
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (totalItemCount > 0)
				{
					// Example: 20 rows plus the footer give totalItemCount 21. With rows 12 to 20
					// on screen, firstVisibleItem 12 plus visibleItemCount 9 equals 21, so the
					// footer is showing and a load starts.
					if (!isLoading && hasMoreItems && (firstVisibleItem + visibleItemCount) == totalItemCount)
					{
						if (pagingableListener != null)
						{
							isLoading = true;
							pagingableListener.onLoadMoreItems();
						}
					}
				}
			}
		});
	}

	/**
	 * Stores the caller's listener so the internal one can forward events to it; replacing the
	 * internal listener would stop paging.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l)
	{
		onScrollListener = l;
	}
}
