package com.jallatix.utils;

/**
 * MD5Util under the name its callers import: md5(source) is the one of
 * com.jallatix.creditpayment.Utils.MD5Util.
 */
public class MD5Util extends com.jallatix.creditpayment.Utils.MD5Util {
}
