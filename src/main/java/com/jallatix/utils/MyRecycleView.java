package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a scrolling page: it takes the height of all its rows and does not
 * scroll by itself.
 */
public class MyRecycleView extends RecyclerView {

	public MyRecycleView(Context context) {
		super(context);
	}

	public MyRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
