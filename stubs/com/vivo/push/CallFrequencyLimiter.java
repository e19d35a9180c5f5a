package com.vivo.push;

import android.os.SystemClock;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): refuses a call that follows the previous one within MIN_INTERVAL_MS.
 */
public final class CallFrequencyLimiter {
    public static final long MIN_INTERVAL_MS = 1000;
    private static final CallFrequencyLimiter INSTANCE = new CallFrequencyLimiter();

    private CallFrequencyLimiter() {
    }

    public static CallFrequencyLimiter getInstance() {
        return INSTANCE;
    }

    /**
     * @param lastCallTime elapsedRealtime of the previous call, 0 when there was none
     */
    public boolean isCallAllowed(long lastCallTime) {
        return lastCallTime == 0 || SystemClock.elapsedRealtime() - lastCallTime >= MIN_INTERVAL_MS;
    }
}
