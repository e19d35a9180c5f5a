/*
 * Lays the group's children out in rows, starting a new row when the next child would pass the
 * content width. onMeasure and onLayout apply the same wrap test and the same gap, so layout
 * breaks rows where measuring reserved height. GONE children are skipped in both passes.
 */
package com.jallatix.goodsstore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons flow from left to right and wrap onto further rows when a row is
 * full, with a gap between buttons and rows (property options, search history tags).
 */
public class MyRadioGroupPading extends RadioGroup {

    /**
     * 8 dp converted to pixels and truncated by the cast: 16 at density 2, and 21 at density
     * 2.625.
     */
    private final int gap;

    public MyRadioGroupPading(Context context) {
        this(context, null);
    }

    public MyRadioGroupPading(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit, all children go on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test puts a child wider than the row alone on its own row, rather than
            // leaving an empty row before it.
            if (x > 0 && x + w > maxWidth) {
                totalHeight += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += w + gap;
            // x includes the gap after the last child, hence the subtraction. With maxWidth 300,
            // gap 16 and three children 120 wide, the first row ends at 256 and the third child
            // wraps, since 272 + 120 > 300.
            usedWidth = Math.max(usedWidth, x - gap);
            rowHeight = Math.max(rowHeight, h);
        }
        totalHeight += rowHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width; under AT_MOST or UNSPECIFIED that width is the widest measured
        // row, so rows break at the same children as in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // Children are top-aligned in their row and margins are not read; spacing comes only
            // from gap.
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
