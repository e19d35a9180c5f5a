/*
 * Hides the keyboard through the window token of the focused view, or of the decor view when
 * nothing has focus. A null activity or a missing input service does nothing.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the soft keyboard that a dialog's field opened over the activity.
 */
public class SoftInputUtils {

	public static void HideSoftKeyBoardDialog(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		// HIDE_NOT_ALWAYS leaves in place a keyboard opened with SHOW_FORCED.
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
