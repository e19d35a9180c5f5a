package com.jallatix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The note shown before the system asks for a permission: why the app needs it. Its button
 * ("知道了" or the text given) closes it and calls onSubmit, where the caller asks for the
 * permission.
 */
public class DialogPermissionUtils {

	public interface DialogCallback {
		void onSubmit();
	}

	public static void permissionDialog(Context context, String title, String message, DialogCallback callback) {
		permissionDialog(context, title, message, "知道了", callback);
	}

	public static void permissionDialog(Context context, String title, String message, String buttonText,
										final DialogCallback callback) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callback != null) {
							callback.onSubmit();
						}
					}
				})
				.show();
	}
}
