/*
 * Encrypts and decrypts strings with Triple DES (DESede) in CBC mode with PKCS5 padding, using the
 * static secretKey and a fixed IV. encode turns UTF-8 text into Base64 ciphertext, and decode
 * reverses it. Both rebuild the key and cipher on every call, so the only shared state is
 * secretKey.
 */
package com.jallatix.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 提供DES加密和解密
 * 
 */
public class DESClass {

	private static final String encoding = "utf-8";

	//声明一个密钥偏移量  
	private static final String iv = "32434567";  

	// 密钥，至少24字节
	public static String secretKey="YOUR_SECRET_KEY_PLACEHOLDER_24B";

	/**
	 * 加密
	 */
	@SuppressWarnings("restriction")
	public static String encode(String s) throws Exception {
		DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		
		//声明密钥  
		SecretKey key = keyFactory.generateSecret(dks);
		
		//声明密钥加解密模式和补码模式  
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");  
		// DESede in CBC mode needs an 8-byte IV, and decode must use the same IV as encode.
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));  
		
		return Base64.encode(cipher.doFinal(s.getBytes(encoding)));

	}

	/**
	 * 解密
	 */
	@SuppressWarnings("restriction")
	public static String decode(String s) throws Exception {

		DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		
		//声明密钥  
		SecretKey key = keyFactory.generateSecret(dks);
		
		//声明密钥加解密模式和补码模式  
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");  
		cipher.init(Cipher.DECRYPT_MODE, key,new IvParameterSpec(iv.getBytes()));

		// doFinal throws when the padding check fails, for example for ciphertext made with
		// another key.
		byte[] b = cipher.doFinal(Base64.decode(s));

		return new String(b,encoding);
	}


}
