/*
 * Spaces grid cells: every item gets mSpace below it, and horizontal gaps are split by a column
 * index taken from the adapter position modulo spanCount.
 */
package com.jallatix.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NewDividerGridItemDecoration extends RecyclerView.ItemDecoration {


    private final int spanCount;
    private final int mSpace;


    public NewDividerGridItemDecoration(int space, int spanCount) {
        mSpace = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // With spanCount 3 and space 10, position 4 gives index 1, a middle column, so it gets 5
        // px on the left and 5 px on the right.
        final int spanIndex = itemPosition % spanCount;
        // Outer columns get no offset on their outer edge; inner edges share the space in halves
        if (spanIndex == 0) {
            outRect.set(0, 0, mSpace / 2, mSpace);
        } else if (spanIndex == (spanCount - 1)) {
            outRect.set(mSpace / 2, 0, 0, mSpace);
        } else {
            outRect.set(mSpace / 2, 0, mSpace / 2, mSpace);
        }
    }
}
