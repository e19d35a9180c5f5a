/*
 * Converts between dp and pixels by the display density, rounding to the nearest whole pixel.
 */
package com.jallatix.third.pickerview.lib;

import android.content.res.Resources;

/**
 * dp to pixels with the system's display density.
 */
public class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds, e.g. 10dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the given context's resources instead of the system's.
     */
    public static int dip2px(android.content.Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
