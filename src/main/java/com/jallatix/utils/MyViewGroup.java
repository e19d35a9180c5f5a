/*
 * Measuring and laying out walk the children in the same order with the same wrap rule, so the
 * rows counted for the height are the rows the buttons are placed in. Children that are GONE take
 * no room. A gap of space pixels follows each child in a row and separates one row from the next.
 */
package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons are laid in rows that wrap at the width (one choice of many).
 */
public class MyViewGroup extends RadioGroup {

	private final int space;

	public MyViewGroup(Context context) {
		this(context, null);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gap is 8dp, rounded to the nearest pixel: at density 1.33, 10.64 + 0.5 gives 11.
		space = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// A row wraps only once it already holds a child (x > 0), so a child wider than
			// maxWidth still gets a row of its own. Example: maxWidth 300, space 10, widths 120,
			// 120, 120: after two children x is 260, and 260 + 120 > 300, so the third child
			// starts a new row.
			if (x > 0 && x + w > maxWidth) {
				height += lineHeight + space;
				x = 0;
				lineHeight = 0;
			}
			x += w + space;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight;
		// The reported width is the whole width on offer, not the widest row.
		setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The rule is the same as in onMeasure, offset by the left padding, so the placed rows
			// match the measured height.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + space;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + space;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
