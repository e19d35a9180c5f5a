/*
 * Keeps the ordered button list for one row plus that row's adapter view type. SwipeMenuListView
 * builds a fresh one on every getView, passes it to the SwipeMenuCreator, and lays out the buttons
 * in list order.
 */
package com.jallatix.SwipeMeauListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when it is swiped to the left (made by a SwipeMenuCreator).
 */
public class SwipeMenu {

	private final Context mContext;
	private final List<SwipeMenuItem> mItems = new ArrayList<>();
	/**
	 * Stays 0 until setViewType is called.
	 */
	private int mViewType;

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public void removeMenuItem(SwipeMenuItem item) {
		mItems.remove(item);
	}

	/**
	 * Returns the live list, not a copy; changes through it change the menu.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0..size-1.
	 */
	public SwipeMenuItem getMenuItem(int index) {
		return mItems.get(index);
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		this.mViewType = viewType;
	}
}
