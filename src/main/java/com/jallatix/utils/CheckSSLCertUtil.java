package com.jallatix.utils;

import android.net.Uri;
import android.net.http.SslCertificate;

/**
 * Whether a certificate a web page shows is one of the app's own servers: its "issued to" name
 * (CN) is the API server's domain or one of its sub-domains.
 */
public class CheckSSLCertUtil {

	public static boolean checkMySSLCNCert(SslCertificate certificate) {
		if (certificate == null || certificate.getIssuedTo() == null) {
			return false;
		}
		String cn = certificate.getIssuedTo().getCName();
		String host = Uri.parse(MyString.APP_SERVER_PATH).getHost();
		if (cn == null || host == null) {
			return false;
		}
		String domain = host;
		String[] parts = host.split("\\.");
		if (parts.length > 2) {
			domain = parts[parts.length - 2] + "." + parts[parts.length - 1];
		}
		if (cn.startsWith("*.")) {
			cn = cn.substring(2);
		}
		return cn.equals(domain) || cn.endsWith("." + domain);
	}
}
