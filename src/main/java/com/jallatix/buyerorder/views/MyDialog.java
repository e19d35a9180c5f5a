/*
 * Builds a confirm dialog from the my_dialog layout at five sixths of the screen width and exposes
 * its title, message, buttons and optional checkbox row as public fields. The constructor inflates
 * the layout, finds the views through the dialog window and registers itself as the click listener
 * on both buttons. Cancel dismisses the dialog, but ok only calls the callback given to
 * setMyDialogOnClick. That callback must therefore be set before ok is tapped, and it decides
 * whether the dialog closes.
 */
package com.jallatix.buyerorder.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class MyDialog implements OnClickListener {
	public Dialog dialog;
	public TextView title;
	public TextView message;
	public TextView cancle;
	public TextView ok;
	public View line1;
	public LinearLayout checkLayout;
	public CheckBox checkBox;
	private Context context;
	private MyDialogOnClick myDialogOnClick;

	public MyDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.dialog);
		Window dialogWindow = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.my_dialog, null);

		// The width multiplies before dividing in integer math, so a 1080 pixel screen gives
		// 1080*5/6 = 900. The height wraps the content.
		LayoutParams lp = new LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, LayoutParams.WRAP_CONTENT);
		dialogWindow.setAttributes(dialogWindow.getAttributes());
		dialog.setContentView(view, lp);
		line1 = dialogWindow.findViewById(cn.jzvd.R.id.line1);
		title = (TextView) dialogWindow.findViewById(R.id.tv_title);
		message = (TextView) dialogWindow.findViewById(R.id.tv_message);
		checkLayout = (LinearLayout) dialogWindow.findViewById(R.id.cb_sync_layout);
		checkBox = (CheckBox) dialogWindow.findViewById(R.id.cb_sync);
		// The cancel id comes from a different R class than the other views. onClick compares
		// against this same constant, so the two must stay in step.
		cancle = (TextView) dialogWindow.findViewById(com.jallatix.base.R.id.btn_cancel);
		ok = (TextView) dialogWindow.findViewById(R.id.btn_ok);
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public CheckBox getCheckBox() {
		// Returns null while the row is hidden or missing, so callers must check for null before
		// reading isChecked.
		if (checkLayout != null && checkLayout.getVisibility() == View.VISIBLE) {
			return checkBox;
		}

		return null;
	}

	public void setShowHideCheckLayout(boolean isShow) {
		if (checkLayout != null) {
			checkLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
			// Every call, whether it shows or hides the row, resets the box to checked.
			checkBox.setChecked(true);
		}
	}

	public void setMessage(String message) {
		this.message.setText(message);
		// This hides the checkbox row as a side effect. To show the row, call
		// setShowHideCheckLayout(true) after setMessage, not before.
		setShowHideCheckLayout(false);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == com.jallatix.base.R.id.btn_cancel) {
			dialog.dismiss();
		} else if (id == R.id.btn_ok) {
			myDialogOnClick.ok();
		}
	}

	public interface MyDialogOnClick {
		public void ok();
	}

	public void setMyDialogOnClick(MyDialogOnClick myDialogOnClick) {
		this.myDialogOnClick = myDialogOnClick;
	}
}
