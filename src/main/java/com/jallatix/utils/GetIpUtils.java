package com.jallatix.utils;

/**
 * GetIpUtils under the name its callers import: getIPAddress(context) and getLocalIpAddress(context)
 * are those of com.jallatix.creditpayment.Utils.GetIpUtils.
 */
public class GetIpUtils extends com.jallatix.creditpayment.Utils.GetIpUtils {
}
