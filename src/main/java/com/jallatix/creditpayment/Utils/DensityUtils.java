/*
 * Converts between dp or sp and pixels with the display metrics of the given context, or of the
 * xUtils application context when the context is null.
 */
package com.jallatix.creditpayment.Utils;

import android.content.Context;
import android.util.TypedValue;

import org.xutils.x;

/**
 * dp / sp to pixels and back.
 */
public class DensityUtils {
    private DensityUtils() {
    }

    private static Context ctx(Context context) {
        return context != null ? context : x.app();
    }

    public static int dp2px(Context context, float dpVal) {
        // The cast truncates, so 1.5 dp at density 1.5 gives 2.25 px and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                ctx(context).getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                ctx(context).getResources().getDisplayMetrics());
    }

    public static float px2dp(Context context, float pxVal) {
        return pxVal / ctx(context).getResources().getDisplayMetrics().density;
    }

    public static float px2sp(Context context, float pxVal) {
        // Dividing by scaledDensity also removes the user's font scale, not only the screen
        // density.
        return pxVal / ctx(context).getResources().getDisplayMetrics().scaledDensity;
    }
}
