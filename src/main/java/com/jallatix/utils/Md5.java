/*
 * Hashes the UTF-8 bytes with MessageDigest.
 */
package com.jallatix.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8) as 32 hex digits.
 */
public class Md5 {

	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask makes each byte 0 to 255, so %02x gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
