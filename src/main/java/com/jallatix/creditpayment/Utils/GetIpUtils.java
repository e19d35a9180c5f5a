/*
 * Holds two IP lookups that ignore the given Context and return empty strings.
 */
package com.jallatix.creditpayment.Utils;

import android.content.Context;

public class GetIpUtils {
	public static String getLocalIpAddress(Context context) {
		return "";
	}
	public static String getIPAddress(Context context) {
		return "";
	} 
}
