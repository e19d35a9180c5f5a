/*
 * Shows the version-update screen: onCreate sets the layout, titles the top bar and wires its back
 * button to close the screen with a slide-right transition, the same one onBackPressed uses. Two
 * dialog builders turn a version name into a message. One offers an upgrade and includes the
 * release notes in a custom layout. The other reports that the installed version is current and
 * closes the activity when confirmed. A static helper reads the running app's package name from
 * the package manager.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class VersionUpdateActivity extends Activity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_versionupdate);
		ImageButton topNavBack = (ImageButton) findViewById(R.id.top_nav1_back);
		topNavBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Called after finish() so this closing animation replaces the default one;
				// onBackPressed uses the same pair of animations.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// 设置标题
		TextView titleText = (TextView) findViewById(R.id.top_nav1_title);
		titleText.setText(R.string.versionupdate);
		
	
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// 获取安装包名称
	public static String getPackageName(Context context) {

		try {
			// Looks up the package info for the context's own package with flags 0; if the lookup
			// throws, the stack trace is printed and the fixed string below is returned instead.
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "com.jallatix.yiwukan";
	}


	/**
	 * 弹出升级提醒对话框
	 */
	public void VersionUpdateDialog(String versionName, String description) {
		// Builds the prompt with the version name, then a blank line and the notes; e.g.
		// versionName "2.1" and description "修复bug" give "发现新版本2.1, 是否更新?\n\n本次升级主要更新内容:\n修复bug".
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本");
		sb.append(versionName);
		sb.append(", 是否更新?");
		sb.append("\n\n本次升级主要更新内容:\n");
		sb.append(description);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog.setContentView(layout);
		// Touches outside the dialog are ignored, so only the two buttons below close it, and both
		// of them just dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		Button cancelButton = (Button) layout
				.findViewById(R.id.alterDialog_cancelButton);
		Button sureButton = (Button) layout
				.findViewById(R.id.alterDialog_sureButton);
		TextView alter_dialog_title = (TextView) layout
				.findViewById(R.id.alter_dialog_title);
		TextView alter_dialog_content = (TextView) layout
				.findViewById(R.id.alter_dialog_content);
		alter_dialog_content.setVisibility(View.VISIBLE);
		alter_dialog_content.setText(sb.toString());
		alter_dialog_title.setText("升级提示");
		sureButton.setText("马上升级");
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		cancelButton.setText("稍后再说");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog is only shown while the activity is not finishing, because its window needs a
		// live activity to attach to.
		if (!this.isFinishing()) {
			dialog.show();
		}
	}

	/***
	 * 提示当前已是最新版本
	 */
	private void notNewVersionShow(String versionName) {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本: ");
		sb.append(versionName);
		sb.append(",已是最新版,无需更新!");
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("升级提示")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("确定",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming cancels the dialog and also closes the screen with
								// the slide-right transition.
								dialog.cancel();
								finish();
								overridePendingTransition(
										R.anim.push_right_in,
										R.anim.push_right_out);
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
	}
}
