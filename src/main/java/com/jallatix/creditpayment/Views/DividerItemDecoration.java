/*
 * Subclasses the androidx list divider so a caller can pass the drawable to the constructor. A
 * null drawable keeps the default that the parent takes from the theme's list divider.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * List divider of RecyclerView that takes its drawable in the constructor.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        if (divider != null) {
            setDrawable(divider);
        }
    }
}
