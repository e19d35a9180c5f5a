package com.jallatix.utils;

import android.text.TextUtils;

/**
 * Small text checks.
 */
public class StringsUtils {

	/** True when the text is made of digits only (not empty). */
	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** A forum user id as the avatar folder path, e.g. "12345" gives "000/01/23/45". */
	public static String formatAuthorid(String authorId) {
		return MyString.formatAuthorid(authorId);
	}
}
