/*
 * Replaces the activity window's callback with a wrapper that checks each touch-down first. When
 * an EditText holds the focus and the touch falls outside its visible area, the keyboard is
 * closed, and then the event goes on to the wrapped callback.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.view.WindowCallbackWrapper;

/**
 * HideKeyUtil.init(activity): a touch outside the text field that has the focus closes the soft
 * keyboard. The activity's touches still reach their views as before.
 */
public class HideKeyUtil {

	public static void init(final Activity activity) {
		final Window window = activity.getWindow();
		Window.Callback callback = window.getCallback();
		// A second init on the same window returns here, so the wrappers never stack.
		if (callback instanceof HideCallback) {
			return;
		}
		// When the window has no callback set, the activity itself receives the events.
		window.setCallback(new HideCallback(callback == null ? activity : callback, activity));
	}

	private static class HideCallback extends WindowCallbackWrapper {
		private final Activity activity;

		HideCallback(Window.Callback wrapped, Activity activity) {
			super(wrapped);
			this.activity = activity;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				View focus = activity.getCurrentFocus();
				if (focus instanceof EditText && !isInside(focus, event)) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
				}
			}
			return super.dispatchTouchEvent(event);
		}

		private static boolean isInside(View view, MotionEvent event) {
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			// The raw coordinates and the global visible rect are both in screen pixels, so they
			// compare directly.
			return rect.contains((int) event.getRawX(), (int) event.getRawY());
		}
	}
}
