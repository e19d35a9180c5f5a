/*
 * Blends two colors by a fraction, either from color resource ids resolved through the context or
 * from packed ARGB ints, by moving each 8-bit channel linearly from its start value toward its end
 * value.
 */
package com.jallatix.index.util;

import android.content.Context;

public class ColorUtil {

    public static int getNewColorByStartEndColor(Context context, float fraction, int startColor, int endColor) {
        // getColor is given resource ids here, so startColor and endColor are ids, not packed
        // colors.
        int start_color = context.getResources().getColor(startColor);
        int end_color = context.getResources().getColor(endColor);
        return evaluate(fraction, start_color, end_color);
    }
    public static int evaluate(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Each channel is start + (int)(fraction * (end - start)), truncated toward zero; e.g. red
        // from 0x00 to 0xFF at fraction 0.5 gives 0 + (int)127.5 = 127.
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }
}
