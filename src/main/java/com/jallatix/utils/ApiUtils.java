package com.jallatix.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters for the API: the parameters (without "sign", without empty values)
 * sorted by name as "k1=v1&k2=v2...", the key appended as "&key=KEY", MD5, upper case.
 */
public class ApiUtils {

	public static String sign(Map<String, ?> params, String key) {
		TreeMap<String, Object> sorted = new TreeMap<>();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (e.getKey() == null || "sign".equals(e.getKey()) || e.getValue() == null
						|| String.valueOf(e.getValue()).length() == 0) {
					continue;
				}
				sorted.put(e.getKey(), e.getValue());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : sorted.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(key);
		return Md5.md5(sb.toString()).toUpperCase();
	}
}
