/*
 * Wraps children into rows. onMeasure walks the children to find the widest row and the total of
 * the row heights, and onLayout repeats the same walk to place each child. Both methods must break
 * rows at the same points. Children must have MarginLayoutParams, which the generate methods
 * supply, and GONE children take no space.
 */
package com.jallatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout that places its children in a row from left to right and goes on in a new row when
 * the width is used up (tags, specification values). Rows are spaced by a few dp.
 */
public class WarpLinearLayout extends ViewGroup {

	protected int horizontalSpace;
	protected int verticalSpace;

	public WarpLinearLayout(Context context) {
		this(context, null);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		// 10 dp is rounded to pixels; for example, a density of 2.75 gives 27.5 + 0.5, cast to 28
		// px.
		horizontalSpace = (int) (10 * density + 0.5f);
		verticalSpace = (int) (10 * density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With UNSPECIFIED there is no limit, so all children stay in one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		boolean first = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the parent's spec minus padding and its margins, not
			// against the space left in the current row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The first child always starts a row, even if it is wider than maxWidth. For example,
			// with maxWidth 300, spacing 28 and a row already 200 wide, a 100-wide child needs
			// 328, which exceeds 300, so it opens a new row.
			if (!first && lineWidth + horizontalSpace + w > maxWidth) {
				usedWidth = Math.max(usedWidth, lineWidth);
				// The vertical gap is added only between rows; the last row's height is added
				// after the loop.
				height += lineHeight + verticalSpace;
				lineWidth = w;
				lineHeight = h;
			} else {
				lineWidth += first ? w : horizontalSpace + w;
				lineHeight = Math.max(lineHeight, h);
			}
			first = false;
		}
		usedWidth = Math.max(usedWidth, lineWidth);
		height += lineHeight;
		// EXACTLY keeps the given width. AT_MOST shrinks to the widest row plus padding, capped at
		// the given size.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
				widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		// resolveSize fits the content height plus padding to the height spec.
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This is the same limit as onMeasure's maxWidth, shifted by the left padding because x
		// starts there.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		boolean first = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (!first && x + horizontalSpace + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpace;
				lineHeight = 0;
			} else if (!first) {
				x += horizontalSpace;
			}
			// The slot width w includes the margins, and the child sits inside the slot offset by
			// its left and top margins.
			child.layout(x + lp.leftMargin, y + lp.topMargin,
					x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
			first = false;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// This lets layout_margin attributes from XML reach the children.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Margins are kept when a MarginLayoutParams is passed in, so the casts in onMeasure and
		// onLayout hold.
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Rejecting other types makes addView convert them through generateLayoutParams.
		return p instanceof MarginLayoutParams;
	}
}
