package com.jallatix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toasts. One toast is shown at a time: a new one replaces the one still showing.
 * Calls from a background thread are passed to the main thread.
 */
public class DefaultToast {

	private static Toast toast;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void shortToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT, false, 0);
	}

	public static void longToast(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG, false, 0);
	}

	/** A short toast in the middle of the screen; type tells failure (0), success (1) or notice (2). */
	public static void shortToastImage(Context context, String text, int type) {
		show(context, text, Toast.LENGTH_SHORT, true, 0);
	}

	/** A title with a second line under it. */
	public static void shortToastTitle(Context context, String title, String content) {
		show(context, TextUtils.isEmpty(content) ? title : title + "\n" + content, Toast.LENGTH_SHORT, true, 0);
	}

	/** The toast for a failed request (no answer or an unreadable one from the server). */
	public static void showSeverErrorToast(Context context) {
		show(context, "服务器繁忙，请稍后重试", Toast.LENGTH_SHORT, false, 0);
	}

	/** A centred toast that stays for the given milliseconds. */
	public static void showCustomToast(Context context, String text, int millis) {
		show(context, text, Toast.LENGTH_LONG, true, millis);
	}

	/** A toast for a long message that stays for the given milliseconds. */
	public static void toastMyContent(Context context, String text, int millis) {
		show(context, text, Toast.LENGTH_LONG, false, millis);
	}

	private static void show(final Context context, final String text, final int duration,
							 final boolean center, final int millis) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					show(context, text, duration, center, millis);
				}
			});
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		final Toast t = Toast.makeText(context.getApplicationContext() != null
				? context.getApplicationContext() : context, text, duration);
		if (center) {
			t.setGravity(Gravity.CENTER, 0, 0);
		}
		toast = t;
		t.show();
		if (millis > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					t.cancel();
				}
			}, millis);
		}
	}
}
