/*
 * Click listener that forwards a click to onMultiClick only if at least one second has passed
 * since the last accepted click.
 */
package com.jallatix.utils;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the one-second window is shared by every instance: an accepted click on any view
     * blocks clicks on the others.
     */
    private static long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The second test accepts a click when the clock has moved backwards, so the gap would
        // otherwise be negative.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME||currentTime<lastClickTime) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }

    }
}
