package com.jallatix.utils;

/**
 * Text length as the server counts it: a Chinese (non-ASCII) character counts 2, others 1;
 * and the part of a text that fits a length.
 */
public class StringUtil {

	public static int getTextLength(String text) {
		if (text == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) > 127 ? 2 : 1;
		}
		return length;
	}

	/** The start of the text that fits the length (counted as getTextLength counts). */
	public static String getTextResultByLength(String text, int length) {
		if (text == null) {
			return "";
		}
		int used = 0;
		for (int i = 0; i < text.length(); i++) {
			used += text.charAt(i) > 127 ? 2 : 1;
			if (used > length) {
				return text.substring(0, i);
			}
		}
		return text;
	}
}
