/*
 * Decorates a RecyclerView grid in two steps. getItemOffsets reserves room right of and below each
 * cell according to its adapter position, and onDraw paints both divider strips for every attached
 * child. The span count comes from a grid or staggered layout manager, otherwise 1, which makes it
 * a list divider. The thickness is the drawable's intrinsic size, at least 1 pixel.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Draws the given drawable between the cells of a grid: on the right of each cell but the last
 * column and below each cell but the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context, Drawable divider) {
        // A null divider becomes a light grey ColorDrawable. Its intrinsic size is -1, so the
        // 1-pixel floor below sets its thickness.
        mDivider = divider != null ? divider : new ColorDrawable(0xFFEEEEEE);
    }

    private int dividerWidth() {
        return Math.max(1, mDivider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // below
            int left = child.getLeft() - params.leftMargin;
            // The horizontal strip is extended by one divider width so it also fills the corner
            // where it meets the cell's vertical strip.
            int right = child.getRight() + params.rightMargin + dividerWidth();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(c);
            // right
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            // The vertical strip starts at the child's right margin and spans the child's height,
            // margins included.
            int vLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(vLeft, vTop, vLeft + dividerWidth(), vBottom);
            mDivider.draw(c);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, or none, counts as a single column.
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Assumes each item takes one span and rows fill left to right: with 3 spans, positions 2,
        // 5 and 8 end their rows.
        boolean lastColumn = (position + 1) % spanCount == 0;
        // Start index of the last row. Example: 7 items in 3 columns leave 7 % 3 = 1, so the last
        // row starts at 6. With 6 items the remainder is 0, so the full last row starts at 3.
        int lastRowStart = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        boolean lastRow = position >= lastRowStart;
        outRect.set(0, 0, lastColumn ? 0 : dividerWidth(), lastRow ? 0 : dividerHeight());
    }
}
