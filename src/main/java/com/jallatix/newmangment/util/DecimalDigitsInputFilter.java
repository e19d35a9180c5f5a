/*
 * Limits a numeric field's text by checking the whole text an edit would produce instead of the
 * inserted characters alone. Returning null keeps the edit, returning "" drops it.
 */
package com.jallatix.newmangment.util;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

    private final int maxIntegerLength,maxDecimalLength;

    public DecimalDigitsInputFilter(int maxIntegerLength, int maxDecimalLength) {
        this.maxIntegerLength = maxIntegerLength;
        this.maxDecimalLength=maxDecimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String destStr = dest.toString();
        // Splices the new characters into the old text at the replaced range, for example "12."
        // plus "5" at the end gives "12.5".
        String resultingTxt = destStr.substring(0, dstart) + source.toString() + destStr.substring(dend);
        // 结果为空（如全部删除）时直接放行
        if (resultingTxt.isEmpty()) {
            return null;
        }
        // With zero decimals allowed, only plain digits pass, and the integer length is not
        // limited in this branch.
        if (maxDecimalLength==0){//限制不能为小数点
            if (resultingTxt.contains(".")) {
                return "";
            }
            if (!resultingTxt.matches("^\\d+$")) {
                return "";
            }
        }else{
            if (!resultingTxt.matches("^\\d+([.]\\d*)?$")) {
                return "";
            }

            // A trailing dot is dropped by split, so "123." gives one part and is checked only as
            // an integer; with limits 3 and 2, "12.345" fails because "345" has three digits.
            String[] parts = resultingTxt.split("[.]");
            if (parts.length == 1) { // 不存在小数点
                // 整数部分不能超过 maxIntegerLength 位
                if (parts[0].length() > maxIntegerLength) {
                    return "";
                }
            } else if (parts.length == 2) { // 存在小数点
                // 整数部分不能超过 maxIntegerLength 位，小数部分不能超过 maxDecimalLength 位
                if (parts[0].length() > maxIntegerLength || parts[1].length() > maxDecimalLength) {
                    return "";
                }
            }
        }

        return null;
    }

}
