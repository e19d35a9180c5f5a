/*
 * Both close methods hide the keyboard through a window token: one from the focused view or the
 * decor view, the other from the view given. showSoftKeyboard first makes the view focusable and
 * gives it focus, since the input method shows only for a focused view.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes or opens the soft keyboard.
 */
public class SoftKeyboardTool {

	public static void closeKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Closes the keyboard that view's window shows. */
	public static void closeKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftKeyboard(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_IMPLICIT marks the request as not asked for directly by the user, so the system
			// may choose not to show the keyboard.
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
