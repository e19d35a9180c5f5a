/*
 * Shows a toast from any thread with the xUtils application context, posting to the main thread
 * through ThreadUtils when needed.
 */
package com.jallatix.third.toast;

import android.widget.Toast;

import org.xutils.x;

/**
 * Toasts from any thread, with the application context.
 */
public class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // Null text, or no application registered with xUtils yet, quietly shows nothing.
        if (text == null || x.app() == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> Toast.makeText(x.app(), text, duration).show());
    }
}
