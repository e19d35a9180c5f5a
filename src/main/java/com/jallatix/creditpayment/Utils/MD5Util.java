/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal text; main prints
 * the result for a fixed input.
 */
package com.jallatix.creditpayment.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description MD5加密
 */
public class MD5Util {



    /**
     * MD5加密
     * @param source 待加密字符串
     * @return 加密字符串
     */
    public static String md5(String source) {
        // Stays null if MD5 is unavailable, and that null is then returned; a null source throws
        // NullPointerException at toCharArray.
        String str = null;
        //将指定的字符串以十六进制编码成字节码，编码失败则返回空
        try {
            //静态方法，返回指定算法摘要的消息摘要对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //将字符串转为字符数组
            char[] cs = source.toCharArray();
            //创建字节数组
            byte[] bs = new byte[cs.length];
            //循环将字符数组的字符转为字节数组对应的数据（8位整形）
            for (int i = 0; i < cs.length; i++) {
                // The cast keeps only the low 8 bits of each char, so characters above U+00FF are
                // not hashed as their UTF-8 bytes.
                bs[i] = ((byte) cs[i]);
            }
            //计算MD5摘要
            byte[] digest = messageDigest.digest(bs);
            //拼接十六进制字符串
            StringBuffer buffer = new StringBuffer();
            //循环添加摘要字节
            for (int j = 0; j < digest.length; j++) {
                //计算（将位数据与十六进制数0xff做与运算）
                int k = digest[j] & 0xFF;
                //判断计算结果是否小于16
                if (k < 16)
                    buffer.append("0");
                //计算结果以16进制字符串形式添加到builder
                buffer.append(Integer.toHexString(k));
            }
            //转为字符串
            str = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            //打印异常信息
            e.printStackTrace();
        }
        // Each of the 16 digest bytes yields two hex digits, so a successful result is 32
        // characters long.
        return str;
    }

    public static void main(String[] args){
        String s = md5("123");
        System.out.println(s);
    }
}
