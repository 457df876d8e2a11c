// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView is served by no registry).
package com.baoyz.swipemenulistview;

/** Fills the menu a row of a SwipeMenuListView reveals when swiped left; called once per row view. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
