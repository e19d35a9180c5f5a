package com.jallatix.SwipeMeauListView;

/**
 * Fills the swipe menu of a row (addMenuItem).
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
