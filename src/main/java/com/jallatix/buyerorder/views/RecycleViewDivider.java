/*
 * Draws a separator after each row of a linear RecyclerView. getItemOffsets reserves a strip of
 * mDividerHeight pixels after every child, and onDraw then paints a rectangle into that strip, so
 * the two methods must agree on thickness and side.
 */
package com.jallatix.buyerorder.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain coloured divider between the rows of a RecyclerView: below each row for a vertical list,
 * right of each row for a horizontal one, dividerHeight pixels thick.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mDividerHeight;
    private final int mOrientation;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Any other orientation value is refused at construction, so the later branches only see
        // the two LinearLayoutManager constants and their else branch always means horizontal.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets the offset; in a vertical list with dividerHeight
        // 2, each row is followed by a 2-pixel gap.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                // The line spans the list's width inside its padding; with a width of 1080 and a
                // padding of 16 on each side, it runs from x 16 to x 1064.
                int right = parent.getMeasuredWidth() - parent.getPaddingRight();
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(left, top, right, top + mDividerHeight, mPaint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
            }
        }
    }
}
