package com.jallatix.creditpayment.Views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers for views already placed in a parent.
 */
public class ViewGroupUtils {
    private ViewGroupUtils() {
    }

    /** Sets the view's margins (pixels) when its layout params carry margins. */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
