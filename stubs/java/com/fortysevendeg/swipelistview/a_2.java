// Stand-in for SwipeListView's BaseSwipeListViewListener (obfuscated name): callbacks of a
// SwipeListView, empty by default.
package com.fortysevendeg.swipelistview;

public class a_2 {
    /** A tap on the front of the row at this position. */
    public void onClickFrontView(int position) {
    }
}
