package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.jallatix.view.WarpLinearLayout;

/**
 * A group of tags (search history, recommended words, places) laid in rows that wrap at the
 * width, as WarpLinearLayout does; setVIEW_MARGIN sets the space between tags and between rows.
 */
public class MyPropertyGroup extends WarpLinearLayout {

	public MyPropertyGroup(Context context) {
		super(context);
	}

	public MyPropertyGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPropertyGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** The space (pixels) between tags in a row and between rows. */
	public void setVIEW_MARGIN(int horizontal, int vertical) {
		horizontalSpace = horizontal;
		verticalSpace = vertical;
		requestLayout();
	}
}
