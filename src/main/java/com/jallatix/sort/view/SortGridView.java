package com.jallatix.sort.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of sub-categories inside a list row: it takes the height of all its rows.
 */
public class SortGridView extends GridView {

	public SortGridView(Context context) {
		super(context);
	}

	public SortGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
