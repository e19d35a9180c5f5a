/*
 * Converts between dp and px through the display density and reports the screen size, falling back
 * to the system display metrics when the context is null.
 */
package com.jallatix.chat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Conversions between dp and pixels, and the screen size in pixels.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which casts to 5.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return metrics(context).heightPixels;
    }
}
