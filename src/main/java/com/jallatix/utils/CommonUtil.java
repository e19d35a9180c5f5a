package com.jallatix.utils;

import android.content.Context;
import android.os.Environment;

import org.xutils.x;

import java.math.BigDecimal;

/**
 * Percent texts, the storage root and installed apps.
 */
public class CommonUtil {

	/** A fraction as percent text: 0.1234 with 2 decimals gives "12.34%". */
	public static String double2baifenhao(double d, int decimals) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			d = 0;
		}
		return new BigDecimal(d * 100).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString() + "%";
	}

	/** A fraction as percent text without decimals: 0.13 gives "13%". */
	public static String double2baifenhao(double d) {
		return double2baifenhao(d, 0);
	}

	/** Percent text back to a fraction: "13%" gives 0.13. */
	public static double baifenhao2double(String percent) {
		String number = percent == null ? "" : percent.replace("%", "").trim();
		return new BigDecimal(number).divide(new BigDecimal(100)).doubleValue();
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The app's storage root, ending in "/". */
	public static String getRootFilePath() {
		return MyString.getBasePath() + "/";
	}

	/** True when the app of the package is installed. */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			(context == null ? x.app() : context).getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
