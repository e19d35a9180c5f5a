/*
 * Extends XRecyclerView so a screen can swap between list, grid and staggered layout managers
 * without losing its place. switchLayoutManager reads the first visible position from the old
 * manager, installs the new one, and scrolls the new one to that position. getFirstVisiblePosition
 * handles each manager type on its own.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * XRecyclerView whose layout (list, grid, staggered) can be switched while keeping the first
 * visible item in view.
 */
public class SwitchXRecyclerView extends XRecyclerView {

    public SwitchXRecyclerView(Context context) {
        super(context);
    }

    public SwitchXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void switchLayoutManager(LayoutManager layoutManager) {
        int firstVisiblePosition = getFirstVisiblePosition();
        setLayoutManager(layoutManager);
        // Position 0 needs no scroll, and -1 (nothing visible) is skipped.
        if (firstVisiblePosition > 0) {
            getLayoutManager().scrollToPosition(firstVisiblePosition);
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the first two branches end in the same
        // call.
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager s = (StaggeredGridLayoutManager) layoutManager;
            int[] into = new int[s.getSpanCount()];
            s.findFirstVisibleItemPositions(into);
            // Each span reports its first visible item, or -1 when empty. The smallest
            // non-negative one is the topmost item: {4, 3, -1} gives 3.
            int min = Integer.MAX_VALUE;
            for (int v : into) {
                if (v >= 0) min = Math.min(min, v);
            }
            // When every span is empty, 0 is returned.
            return min == Integer.MAX_VALUE ? 0 : min;
        }
        // Any other layout manager, or none, gives 0.
        return 0;
    }
}
