package com.jallatix.utils;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the passwords kept on the phone: des(text, key, Cipher.ENCRYPT_MODE) gives Base64 text,
 * des(thatText, key, Cipher.DECRYPT_MODE) gives the text back. A null key uses the app's own.
 */
public class AESUtils {

	private static final String DEFAULT_KEY = "com.jallatix.shopapp.person";

	public static String des(String content, String key, int mode) throws Exception {
		byte[] raw = MessageDigest.getInstance("SHA-256").digest((key == null ? DEFAULT_KEY : key).getBytes("UTF-8"));
		SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(raw, 16), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, spec);
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.encode(cipher.doFinal(content.getBytes("UTF-8")));
		}
		return new String(cipher.doFinal(Base64.decode(content)), "UTF-8");
	}
}
