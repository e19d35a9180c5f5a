/*
 * Reports screen and status-bar sizes in pixels from display metrics and system dimensions. A null
 * context falls back to the xUtils application context, and the metrics fall back to the system
 * resources when that is null too. getAppHeight prefers the window's visible frame and otherwise
 * subtracts the status bar from the screen height.
 */
package com.jallatix.creditpayment.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import org.xutils.x;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = x.app();
        }
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getScreenWidth(x.app());
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(x.app());
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Height of the status bar, read from the system dimension status_bar_height. */
    public static int getStatusHeight(Context context) {
        if (context == null) {
            context = x.app();
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The framework dimension is looked up by name in the android package. If it does not
        // exist, the id is 0 and the height returned is 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusHeight(context);
    }

    /** Height the app's window content may use: the screen less the status bar. */
    public static int getAppHeight(Activity activity) {
        Rect rect = new Rect();
        if (activity != null && activity.getWindow() != null) {
            // The visible frame excludes the status bar and any other system decor currently
            // covering the window.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        // The frame stays empty with no activity or before the window is laid out, and then the
        // computed fallback is used.
        if (rect.height() > 0) {
            return rect.height();
        }
        return getScreenHeight(activity) - getStatusHeight(activity);
    }
}
