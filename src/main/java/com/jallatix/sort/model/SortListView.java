package com.jallatix.sort.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the category page's right side (a header with the adverts, then the sub-categories).
 */
public class SortListView extends ListView {

	public SortListView(Context context) {
		super(context);
	}

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
