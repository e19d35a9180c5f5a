/*
 * Adds a gap below every RecyclerView item, sized by divideheight, which is 10 unless a
 * constructor or setter changes it.
 */
package com.jallatix.creditpayment.Views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration{

    private int divideheight = 10;

    public MyItemDecoration(int divideheight) {
        this.divideheight = divideheight;
    }
    public MyItemDecoration() {
    }

    public int getDivideheight() {
        return divideheight;
    }

    public void setDivideheight(int divideheight) {
        this.divideheight = divideheight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so a height of 10 leaves 10 pixels under each item.
        outRect.set(0,0,0,getDivideheight());
    }
}
