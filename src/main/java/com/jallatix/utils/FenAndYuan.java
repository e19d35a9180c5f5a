package com.jallatix.utils;

/**
 * Yuan text to fen text ("12.5" gives "1250"), as AmountUtils.changeY2F.
 */
public class FenAndYuan {

	public static String changeY2F(String amount) {
		return AmountUtils.changeY2F(amount);
	}
}
