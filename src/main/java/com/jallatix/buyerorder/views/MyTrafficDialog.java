/*
 * Builds the same confirm dialog as MyDialog from the my_dialog layout, sized to five sixths of
 * the screen width, but replaces the ok button's label with a fixed string. Its public fields hold
 * the dialog and its views, which the constructor finds through the dialog window. Cancel closes
 * the dialog directly. Ok only forwards to the MyDialogOnClick callback, which must be set first
 * and which is responsible for any dismiss or follow-up action. setMessage hides the checkbox row,
 * so any call that shows the row has to come after it.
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

public class MyTrafficDialog implements OnClickListener {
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

	public MyTrafficDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.dialog);
		Window dialogWindow = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.my_dialog, null);

		// Integer math multiplies first, so a 720 pixel screen gives 720*5/6 = 600 wide.
		LayoutParams lp = new LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, LayoutParams.WRAP_CONTENT);
		dialogWindow.setAttributes(dialogWindow.getAttributes());
		dialog.setContentView(view, lp);
		line1 = dialogWindow.findViewById(cn.jzvd.R.id.line1);
		title = (TextView) dialogWindow.findViewById(R.id.tv_title);
		message = (TextView) dialogWindow.findViewById(R.id.tv_message);
		checkLayout = (LinearLayout) dialogWindow.findViewById(R.id.cb_sync_layout);
		checkBox = (CheckBox) dialogWindow.findViewById(R.id.cb_sync);
		cancle = (TextView) dialogWindow.findViewById(com.jallatix.base.R.id.btn_cancel);
		ok = (TextView) dialogWindow.findViewById(R.id.btn_ok);
		// The fixed label overrides whatever text the shared layout gives the ok button.
		ok.setText("去设置");
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public CheckBox getCheckBox() {
		// Gives null unless the row is present and visible. Callers must handle null rather than
		// read the box directly.
		if (checkLayout != null && checkLayout.getVisibility() == View.VISIBLE) {
			return checkBox;
		}

		return null;
	}

	public void setShowHideCheckLayout(boolean isShow) {
		if (checkLayout != null) {
			checkLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
			// The box is set checked on both show and hide, so any earlier user choice is lost.
			checkBox.setChecked(true);
		}
	}

	public void setMessage(String message) {
		this.message.setText(message);
		// Hiding the checkbox row here means that calling setMessage after showing the row would
		// hide it again.
		setShowHideCheckLayout(false);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == com.jallatix.base.R.id.btn_cancel) {
			dialog.dismiss();
		} else if (id == R.id.btn_ok) {
			// There is no null check, so tapping ok before setMyDialogOnClick has been called
			// throws a NullPointerException.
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
