/*
 * Builds a loading dialog in code: a dark rounded panel holding a spinner and a text, in a
 * titleless dialog that the back key cannot close. The text view sits in a static field, so
 * setMessage only reaches the dialog built most recently.
 */
package com.jallatix.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner with a line of text under it. setMessage changes the text of the
 * dialog made last.
 */
public class DialogUtils {

	private static TextView messageView;

	public static Dialog createLoadingDialog(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 20 dp in pixels, used for the padding and, halved, for the corner radius.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(pad / 2f);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setText("加载中...");
		layout.addView(messageView);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		if (dialog.getWindow() != null) {
			// A transparent window background leaves only the rounded panel showing.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		return dialog;
	}

	public static void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}
}
