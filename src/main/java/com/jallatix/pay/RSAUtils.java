/*
 * Wraps RSA work around base64-encoded key text: getPublicKey and getPrivateKey turn X.509 and
 * PKCS#8 bytes into key objects, which the sign, encrypt and decrypt methods then feed to
 * Signature or Cipher. Cipher methods share the RSA/ECB/PKCS1Padding transformation; encrypt,
 * encryptByPrivateKey and decryptByPublicKey process one block per call, while encryptByPublicKey
 * and doDecrypt split data into blocks and join the results. getASCII2String builds a key-ordered
 * "k=v&k=v" string from a map, leaving out empty values and the uuid and sign keys.
 */
package com.jallatix.pay;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import org.apaches.commons.codec.binary.Base64;

/**
 * RSA加密及解密
 */
public class RSAUtils{
    private static final String KEY_ALGORITHM = "RSA";
    public static final String HM_PRIVATE_KEY="YOUR_HM_PRIVATE_KEY";
    public static final String PRIVATE_KEY="YOUR_PRIVATE_KEY";
    private static final String SIGNATURE_ALGORITHM="SHA256withRSA";
    /**
     * PKCS#1 v1.5 padding costs at least 11 bytes per block, so one block carries at most the
     * modulus length minus 11 bytes of plaintext.
     */
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * Private, because every member is static.
     */
    private RSAUtils(){
        super();
    }
    /**
     * Opens a PKCS12 store through the "BC" provider; any load failure is swallowed and gives
     * null, but an IOException from closing the stream in finally still propagates.
     */
    private static KeyStore getKeyInfo(String pfxkeyfile, String keypwd) throws IOException{
        FileInputStream fis = null;
        try{
            KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
            fis = new FileInputStream(pfxkeyfile);
            // The password is trimmed first, so an all-space password is loaded as null.
            if (keypwd == null || "".equals(keypwd.trim())){
                ks.load(fis, null);
            }else{
                ks.load(fis, keypwd.toCharArray());
            }
            return ks;
        }catch (Exception e){
            // 加载失败时返回null
        }finally{
            if(fis!=null){
                fis.close();
            }
        }
        return null;
    }
    /**
     * On any failure, bad key text included, the stack trace is printed and the empty string
     * returned, so callers must test for "" since nothing is thrown.
     */
    public static String signByPrivateKey(byte[] signData,String prk){
        String result="";
        try{
            byte[] keybt=base642Byte(prk);
            //获取私钥
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keybt);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            Signature Sign = Signature.getInstance(SIGNATURE_ALGORITHM);
            Sign.initSign(privateKey);
            Sign.update(signData);
            result=byte2Base64(Sign.sign());
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    //加密
    public static String encrypt(String str, String publicKey) throws Exception{
        //base64编码的公钥
        PublicKey decPublicKey = RSAUtils.getPublicKey(publicKey);
        // Only one doFinal call is made, so the UTF-8 input must fit a single block (245 bytes for
        // a 2048-bit key); longer input throws to the caller.
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, decPublicKey);
        byte[] bytes = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        return byte2Base64(bytes);
    }
    public static String encryptByPrivateKey(String content,String pk){
        String result="";
        try{
            // 获取RSA私钥
            PrivateKey privatekey=RSAUtils.getPrivateKey(pk);
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, privatekey);
            // content.getBytes() uses the platform default charset, unlike the UTF-8 used by the
            // other methods.
            result=byte2Base64(cipher.doFinal(content.getBytes()));
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Output of this codec pair is what the key parsers and the single-block methods consume and
     * return.
     */
    public static String byte2Base64(byte[] bt) {
        return new String(Base64.encodeBase64(bt));
    }
    public static byte[] base642Byte(String base64Key) throws IOException {
        return Base64.decodeBase64(base64Key);
    }
    //公钥解密
    public static String decryptByPublicKey(String encryptedWord,String publicKeyStr) throws Exception{
        PublicKey pk = getPublicKey(publicKeyStr);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, pk);
        // Decrypts one block, so encryptedWord must hold exactly one ciphertext block.
        byte[] bytes =  cipher.doFinal(base642Byte(encryptedWord));
        return new String(bytes, StandardCharsets.UTF_8);

    }

    /**
     * Android's DEFAULT flag inserts line breaks into encoded output.
     */
    private static String encodeBase64(byte[] input) {
        return android.util.Base64.encodeToString(input, android.util.Base64.DEFAULT);
    }

    private static byte[] decodeBase64(String input){
        return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
    }

    /*解密*/
    public static String doDecrypt(String str, String privateKey) throws Exception{

        //base64编码的私钥
        PrivateKey decPrivateKey = getPrivateKey(privateKey);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, decPrivateKey);

        // The ciphertext is decoded with the Android decoder, not the codec used by base642Byte.
        byte [] toDecryptBytes = decodeBase64(str);
        int inputLen = toDecryptBytes.length;
        //最大块
        int maxBlock = 256;
        int offSet = 0;
        byte[] cache;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxBlock) {
                cache = cipher.doFinal(toDecryptBytes, offSet, maxBlock);
            } else {
                cache = cipher.doFinal(toDecryptBytes, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is rebuilt from the block count rather than added to, giving 0, 256, 512
            // and so on.
            offSet = i * maxBlock;
        }
        byte[] bytes = out.toByteArray();
        out.close();
        // Decoding UTF-8 only after all blocks are joined keeps a multibyte character split across
        // two blocks intact.
        return new String(bytes,"UTF-8");
    }

    /**
     * Expects base64 of X.509 SubjectPublicKeyInfo bytes; bad text makes KeyFactory throw.
     */
    private static PublicKey getPublicKey(String publicKeyStr) throws  Exception{

        //base64编码的公钥
        byte[] decPublicKey = base642Byte(publicKeyStr);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decPublicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }
    /**
     * Expects base64 of PKCS#8 bytes; used by encryptByPrivateKey and doDecrypt.
     */
    public static PrivateKey getPrivateKey(String privateKeyStr) throws  Exception{
        //base64编码的私钥
        byte[] decPrivatecKey = base642Byte(privateKeyStr);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decPrivatecKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }

    public static String encryptByPublicKey(String content,String pk) throws Exception {
        //base64编码的公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(base642Byte(pk));

        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        // The cast to RSAPublicKey is needed to read the modulus for the block size.
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] enBytes = null;
        StringBuilder s = new StringBuilder();
        byte[] inputBytes = content.getBytes(StandardCharsets.UTF_8);
        // For a 2048-bit key this is 256 - 11 = 245; a 600-byte input is sent as chunks of 245,
        // 245 and 110 bytes.
        int maxBlock = publicKey.getModulus().bitLength() / 8 - 11;
        for(int offSet = 0; offSet < inputBytes.length; offSet += maxBlock){

            enBytes = cipher.doFinal(inputBytes, offSet, Math.min(maxBlock, inputBytes.length - offSet));
            // Each block becomes hex and is appended with no separator; every ciphertext block is
            // modulus-length, so the 600-byte example gives 3 × 256 bytes, or 1536 hex characters.
            s.append(bcd2Str(enBytes));
        }
        return s.toString();
    }
    /**
     * Writes two uppercase hex digits per byte, high nibble first: 0xAF gives "AF", 0x05 gives
     * "05".
     */
    private static String bcd2Str(byte[] bytes) {
        char[] temp = new char[bytes.length * 2];
        int val;

        for (int i = 0; i < bytes.length; i++) {
            val = (bytes[i] & 0xf0) >> 4;
            val &= 0x0f;
            temp[i * 2] = (char) (val > 9 ? val + 'A' - 10 : val + '0');

            val = bytes[i] & 0x0f;
            temp[i * 2 + 1] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
        }
        return new String(temp);
    }
    /**
     *
     * 指定长度分割字符串
     *
    */
    private static String[] splitString(String string, int len) { int x = string.length() / len; int y = string.length() % len; int z = 0; if (y != 0) { z = 1; }
         // x counts full chunks and z adds one for a remainder: length 10 with len 4 gives "abcd",
         // "efgh", "ij"; a len of 0 throws ArithmeticException at the division.
         String[] strings = new String[x + z]; String str = ""; for (int i = 0; i < x + z; i++) { if (i == x + z - 1 && y != 0) { str = string.substring(i * len, i * len + y); } else { str = string.substring(i * len, i * len + len); }
             strings[i] = str; }
         return strings; }
    /**
     *获得ASCII排序后的拼接字符串
     *@return String
    */
    public static String getASCII2String(TreeMap<String, Object> treeMap) {
        // A null map yields the empty string rather than throwing.
        if (treeMap == null) return "";

        StringBuilder buffer = new StringBuilder();

        // TreeMap walks keys in natural order, which for String keys is UTF-16 code order and thus
        // ASCII order for ASCII keys.
        Iterator it = treeMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // An entry is kept only if its value is non-null with non-empty text and its key is
            // neither "uuid" nor "sign": {a=1, b=2, c="", sign=x} gives "a=1&b=2".
            if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())
                    && !"uuid".equals(entry.getKey().toString()) && !"sign".equals(entry.getKey().toString())) {

                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(entry.getValue());
                buffer.append("&");
            }

        }
        // When nothing is kept the result is ""; otherwise the trailing "&" is removed.
        if (buffer.length() == 0) return "";
        return buffer.substring(0,buffer.length()-1);
    }
    /**
     * Runs doDecrypt on a fixed base64 ciphertext with HM_PRIVATE_KEY and prints both input and
     * result.
     */
    public static void main(String[] args)throws Exception{
        String d1="HYAIgsfU+9928PQBa68n/2hODjumeClGjpLSnwkBypobH/Rcw79o8VPJLA1+4dxQ9NtcKSeKt3yN93lr0vMUv+Gi5RWVrvFVlGVAGBfDIHHt2/kOEGX3VbL3JpSsxUW05jzCf5gJCktWsVq/zI64i7ZRw1sH3pgzrP/L+YBaUPUaZE5Pq+wcgipHrS7FvmlXfeQatI+r2pF61E0ZSS5+FLnyhQEjxS3oxhYHTR3ApDYo7i6YmVJf49esEHdm34FIOexV9hEG2+acRW+G7C20YSv/DGURbWcZdEThfz75wYaMH62CWrS7VwuCaG50sl8zWLmMUthkrLf31WHR+2irfw4HbuRjaUQoJAn6RVZli4ciUDmDq/+uX0lb8DLnB42gdSyz3bHJIunTzEixeCavEVJROuZwcijDTIsuBl1Z3Phq/AomfWYhLAbd5e3670+cHZzCIPZ9M4vmxGiOsHKKcYsGdDNkfeUeie3j3koD1AAyC4N08qH6eF78wh5URIsggeFJtbqF4rKlioEZ2MPbjgX4/tcWCCOej1FTrqn0wI9AyfUmlsbkYvGmLLU2hyDEmfr3uhXs/axFFNXLYZWa6hCpm69O1QKwYfVG9x8To7nGIv3RKw+ezSDTyCp7xuG/l9vY3JoiMF8CyGsrNYL6cKDSDc8x8VKdXE+g32mqr840LG5j0t5YV4wmWNjTEDizOx9QUQWBOWIKC4quwxDvlzXZ4TzXTsunVSS+iLCVnXQTbklhZT7w0qp9Ilc98y8i2g9CRdBAbqg5XrQpAGuSXC0/wrkQgCIFfTXa3zmNeF4jXtJDXAXtUvJa8IthxququauUAaR0Oi3nXWvQh3AAXtl9IP4r3oHT8qgkmbFW0tgV9STeRbJ+H5hGs+flX1Jxd6F+9FHP0kPqBcHkiya7OjX3c+/2+h7NOP/veo08ZExKv02QsBRq5l6/bLXRZrTLtXJk9GlYcQ9m18mL9oF1RwYNqEx5PFJxGlHPdJ1uaEO3WE31m/OMkMlTeUHf9vtggHLDeLsMdVSyEC96ksiF5bfGgCQPrmvdZvSUdR2YGyGX/a59CJVLMBgZ+y1b2oFFKPgjgYWtHWjohq13+P7HpWyAflD/FnRMuBHcFGfLGTGwqtrQ5/9AIDBiL3w391PzOe3ktUSZx97VYmERoWBq1s8YspXbb5ZN78pqIy99KDPjhYBV7qFRuenROPXiWk/lhbWv6dYrLu79PYDD1KhuJ2HxUf/uFBaefG/t94NcFN7KcoDXtT0X8g7F6HW9jSQ1OKPavTRmFbqB5q9mgkOKmWqHiqacPtTVj7ot9FFG71DYustWJOvbjKJI+oYhQ6eJr5w4J4xSqtCOxxbZ6Z/ugw==";
        System.out.println("decode： "+d1);
        String priResult=RSAUtils.doDecrypt(d1,RSAUtils.HM_PRIVATE_KEY);
        System.out.println("私钥解密结果为： "+priResult);
    }
}
