/*
 * Limits an EditText to an unsigned decimal number with at most `digits` places after the point (2
 * unless setDigits changes it), adding these rules on top of DigitsKeyListener's own character
 * filtering.
 */
package com.jallatix.vip.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class EditUtils extends DigitsKeyListener {
    private int digits = 2;

    public EditUtils() {
        // false, true: no sign is accepted, but a decimal point is.
        super(false, true);
    }

    public EditUtils setDigits(int d) {
        digits = d;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        if (len == 0) {
            return source;
        }

        // A leading point becomes "0.", and a non-point typed after a lone "0" is dropped, so "05"
        // cannot form.
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }

        if (!source.toString().equals(".")) {
            if (dest.toString().equals("0") && dstart == 1) {
                return "";
            }
        }

        int dlen = dest.length();

        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // A point sits before the cursor, so the fraction length after insertion is
                // checked: with digits 2 and dest "1.5", typing "3" at 3 gives 3-2+1=2, kept; then
                // "7" gives 3, rejected.
                return (dlen - (i + 1) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                // Inserting a point makes the text after the cursor part of the fraction: "." at 1
                // in "1234" gives 3+0=3 > 2, rejected.
                if ((dlen - dend) + (end - (i + 1)) > digits) {
                    return "";
                } else {
                    break;
                }
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}
