package com.jallatix.utils;

/**
 * Base64 text of bytes and back (standard alphabet, no line breaks), as DESClass uses it.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
