package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows with its rows up to a most height (a third of the screen), then
 * scrolls.
 */
public class MaxHeightRecyclerView extends RecyclerView {

	private int maxHeight;

	public MaxHeightRecyclerView(Context context) {
		this(context, null);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxHeight = context.getResources().getDisplayMetrics().heightPixels / 3;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (maxHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthSpec, heightSpec);
	}
}
