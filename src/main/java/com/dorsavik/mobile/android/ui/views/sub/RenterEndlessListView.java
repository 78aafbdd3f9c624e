/*
 * Extends ListView so that it asks for more items as the user scrolls near the end of the list.
 * Each constructor installs an EndlessScrollListener, which tracks the item count and calls
 * onListEnded with the current total at most once per growth of the list. The EndlessListener is
 * set by the caller, which is expected to append items. The listener is cleared on detach, so it
 * must be set again if the view is attached again.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class RenterEndlessListView extends ListView {
    private EndlessListener endlessListener;

    public RenterEndlessListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollDetector();
    }

    public RenterEndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollDetector();
    }

    public RenterEndlessListView(Context context) {
        super(context);
        initScrollDetector();
    }


    private void initScrollDetector() {
        // A ListView holds a single OnScrollListener, so a later setOnScrollListener call replaces
        // this one and stops the load-more requests.
        setOnScrollListener(new EndlessScrollListener());
    }

    public static interface EndlessListener{
        void onListEnded(int itemCount);
    }


    public class EndlessScrollListener implements OnScrollListener {

        /**
         * A request fires once the last visible item is within this many items of the end.
         */
        private int visibleThreshold = 2;
        private int previousTotal = 0;
        /**
         * Starting as loading means an empty list never triggers a request; the first non-zero
         * total is only recorded as the baseline.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // A new search empties the list, so counting starts again from zero.
            if (totalItemCount < previousTotal) {
                previousTotal = 0;
                loading = true;
            }
            if (loading) {
                // Growth of the total is taken as the sign that the requested items arrived, which
                // re-arms the trigger.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example: total 20, 8 visible, first visible 10 gives 20 - 8 = 12 <= 10 + 2, so
            // onListEnded(20) fires and loading stays true until the total goes above 20. If no
            // items arrive, there are no further requests unless the total drops and counting
            // resets.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (getEndlessListener() != null) {
                    getEndlessListener().onListEnded(totalItemCount);
                }
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }

    public EndlessListener getEndlessListener() {
        return endlessListener;
    }

    public void setEndlessListener(EndlessListener endlessListener) {
        this.endlessListener = endlessListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // release the listener when the view is detached
        setEndlessListener(null);
        super.onDetachedFromWindow();
    }
}
