/*
 * Formats a byte count as readable text, choosing the largest binary unit (GB, then MB, then KB)
 * whose value is at least one.
 */
package com.jallatix.zhibo.stream;

import java.text.DecimalFormat;

public class NetSpeedUtils {
    private static final int GB = 1073741824;
    private static final int KB = 1024;
    private static final int MB = 1048576;

    /**
     * Example: 1,572,864 gives under 1 in GB but exactly 1.5 in MB, so "1.5MB"; the ###.# pattern
     * keeps at most one decimal. Values below 1024 fall through to plain float text, such as
     * "500.0B".
     */
    public static String bytes2kb(float bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        float f = bytes / 1.07374182E9f;
        if (f >= 1.0f) {
            return decimalFormat.format((double) f) + "GB";
        }
        f = bytes / 1048576.0f;
        if (f >= 1.0f) {
            return decimalFormat.format((double) f) + "MB";
        }
        f = bytes / 1024.0f;
        if (f >= 1.0f) {
            return decimalFormat.format((double) f) + "KB";
        }
        return bytes + "B";
    }
}
