package com.jallatix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: whether all of a group are granted, asking for them, and whether the user
 * has turned them down for good ("don't ask again"), when only the system settings can grant them.
 */
public class PermissionUtils {

	private static final String PREFS = "permission_requested";

	/** True when every permission of the group is granted. */
	public static boolean checkPermissionsGroup(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		for (String permission : permissions) {
			editor.putBoolean(permission, true);
		}
		editor.apply();
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	/**
	 * True when a permission of the group was asked for before, is still denied, and the system
	 * will not ask again.
	 */
	public static boolean isRefuse(Activity activity, String[] permissions) {
		SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
					&& sp.getBoolean(permission, false)
					&& !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				return true;
			}
		}
		return false;
	}
}
