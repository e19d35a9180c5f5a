package com.jallatix.creditpayment.Utils;

import java.math.BigDecimal;

/**
 * The app's helpers (see com.jallatix.utils.Fchlutils) plus the price and count helpers of the
 * English shop screens.
 */
public class Fchlutils extends com.jallatix.utils.Fchlutils {

    /** A price given in fen as text, shown in yuan with two decimals and the currency sign. */
    public static String SwitchMoney(String fen) {
        if (fen == null || fen.trim().length() == 0) {
            return "";
        }
        try {
            BigDecimal yuan = new BigDecimal(fen.trim()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            return "¥" + yuan.toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /** The value as an int; 0 when it is no number. */
    public static int SwitchInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return new BigDecimal(value.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
