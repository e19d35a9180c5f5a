/*
 * Encrypts strings with triple DES (CBC mode, PKCS5 padding) and returns Base64 text, and decrypts
 * such text back. Both methods rebuild the key from the shared static key string and the fixed IV
 * on every call, so text decodes only while those match the values used to encode it.
 */
package com.jallatix.creditpayment.Utils;

import com.jallatix.utils.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <p>
 * 功能描述 DESede(3DES)对称加密
 */
public class DESClass {

    /**
     * Read on every encode and decode call; DESedeKeySpec takes its first 24 bytes in the default
     * charset and throws if there are fewer.
     */
    public static String secretKey = "REPLACE_WITH_SECRET_KEY_PLACEHOLDER";

    /**
     * Eight ASCII characters give the 8-byte IV that DESede CBC needs; being fixed, equal
     * plaintexts give equal ciphertexts.
     */
    private static final String iv = "32434567";

    /**
     * Used for the plaintext bytes in encode and the result string in decode, so non-ASCII text
     * round-trips.
     */
    private static final String encoding = "utf-8";

    /**
     * 加密
     *
     * @param plainText 明文
     * @return Base64 编码的密文
     * @throws Exception
     */
    public static String encode(String plainText) throws Exception {

        // 保证各个平台的统一性,注意JCE引擎使用iv参数
        // 1. 建立DESede密钥规范
        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());

        // 2.//生产密钥
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

        // 使用密钥初始化，设置为加密模式
        IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv1);

        //执行操作
        byte[] encryptedData = cipher.doFinal(plainText.getBytes(encoding));

        // Ciphertext is padded to a multiple of 8 bytes, e.g. 5 plaintext bytes become 8.
        return Base64.encode(encryptedData);
    }

    /**
     * 解密
     *
     * @param encryptText 密文
     * @return 明文
     * @throws Exception
     */
    public static String decode(String encryptText) throws Exception {

        // The static field is read here, since the local secretKey is declared only on the next
        // line.
        DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes());

        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

        // 设置为解密模式
        IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());

        // doFinal can throw on a wrong key or altered input when the padding check fails.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv1);

        //执行操作
        byte[] plainData = cipher.doFinal(Base64.decode(encryptText));

        // 该字节转换为字符
        return new String(plainData, encoding);
    }
}
