/*
 * Defines two distinct public integer constants and no other members.
 */
package com.jallatix.alipay;

public class AlipayUtils {
	public static final int SDK_PAY_FLAG = 12;
	public static final int SDK_CHECK_FLAG = 13;
}
