/*
 * Email registration screen that checks the email and two password fields in a fixed order, then
 * either flags the first bad field or posts the form to the server. An empty field gets a shake: a
 * background thread posts nine numbered steps to the Handler, which toggles that field's left
 * padding. Any other failed check plays a sound and shows one of seven fixed message dialogs. The
 * server reply becomes a result code below 10, and the Handler dismisses the progress dialog and
 * picks the matching dialog. The dialogs, views and Handler are all built in onCreate, before any
 * click can use them.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallatix.activity.MobilePhoneReg;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class RegActivity extends Activity {
	// 注册结果常量
	private static final int REG_OK = 0;
	/**
	 * Codes 0 to 4 stay below 10, so handleMessage reads them as registration results rather than
	 * shake steps, which use 11 to 14.
	 */
	private static final int REG_ERR_USERNAME = 1;
	private static final int REG_ERR_EMAIL = 2;
	private static final int REG_ERR_SENDEMAIL = 3;
	private static final int NET_ERR = 4;

	/**
	 * Assigned in setHandler, which runs after setRegUi; the click listeners only read it when
	 * clicked, after onCreate has returned.
	 */
	Handler handler;
	Button regButton;
	Button gotoLoginButton;
	EditText regEmailEditText;

	EditText regUserNameEditText;
	EditText regPassWordEditText1;
	EditText regPassWordEditText2;
	TextView gotomobile;
	ProgressDialog pd;
	Dialog dialog1;
	Dialog dialog2;
	Dialog dialog3;
	Dialog dialog4;
	Dialog dialog5;
	Dialog dialog6;
	Dialog dialog7;

	SoundPool soundPool;
	/**
	 * Sample id returned by SoundPool.load, played with every error dialog.
	 */
	int sound1;
	
	/**
	 * Filled in setRegUi from getRequestedOrientation(), not from the launching intent; the
	 * success dialog returns the email only when this equals 1.
	 */
	int requestCode=0;
	SharedPreferences sp;
	/**
	 * Fixed to "10" in onCreate and sent unchanged as the areacode form parameter.
	 */
	String areacode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		sp=getSharedPreferences("jallatix.xml", MODE_PRIVATE);
		areacode="10";
		// The dialogs' OK listeners refer to edit texts that setRegUi assigns later, which works
		// because they are only dereferenced on click.
		createDialog1();
		createDialog2();
		createDialog3();
		createDialog4();
		createDialog5();
		createDialog6();
		createDialog7();
		setRegUi();
		setHandler();

	}

	private void setRegUi() {
		// 切换到手机注册
		gotomobile = (TextView) findViewById(R.id.gotomobile);
		TextPaint tp = gotomobile.getPaint();
		// setFlags replaces the paint's flag set with the underline flag alone, making the link
		// look like a hyperlink.
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		gotomobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity.this,
						MobilePhoneReg.class);
				startActivity(intent);
				// Finishing here means back from the phone registration screen does not return to
				// this one.
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		// 获取返回码
		requestCode = getRequestedOrientation();

		// 初始化进度条
		pd = new ProgressDialog(RegActivity.this);
		pd.setMessage("正在提交注册信息. . . ");

		// 初始化音频
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 1);
		sound1 = soundPool.load(RegActivity.this, R.raw.ding1, 1);

		// 获取控件
		regEmailEditText = (EditText) findViewById(R.id.regEmailEditText);
		regUserNameEditText = (EditText) findViewById(R.id.regUserNameEditText);
		regPassWordEditText1 = (EditText) findViewById(R.id.regPassWordEditText1);
		regPassWordEditText2 = (EditText) findViewById(R.id.regPassWordEditText2);
		regButton = (Button) findViewById(R.id.regButton);

		// 注册按钮监听
		regButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hides the keyboard before validation so the shake or dialog is visible.
				closeKeyboard();
				// 获取控件值
				final String regEmail = regEmailEditText.getText().toString();
				String regPassWord1 = regPassWordEditText1.getText().toString();
				String regPassWord2 = regPassWordEditText2.getText().toString();

				// Checks run in order (email empty, email format, password empty, password rule,
				// confirm empty, mismatch) and only the first failure is reported. Empty fields
				// shake instead of showing a dialog.
				if (regEmail.equals("")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Nine steps 50 ms apart take about 450 ms; i = 0, 2, 4, 6, 8 give
							// left padding 16 and odd i give 40, so the field jumps four times and
							// ends on step 8 at padding 16.
							for (int i = 0; i < 9; i++) {
								// 休眠
								SystemClock.sleep(50);
								Message message = new Message();
								message.what = 11;
								message.obj = i;
								handler.sendMessage(message);
							}
						}
					}).start();
				} else if (!MyString.isEmail(regEmail)) {
					// Plays the sample once at normal rate with no loop.
					soundPool
							.play(sound1, (float) 10.0, 10, 0, 0, (float) 1.0);
					dialog1.show();
				} else if (regPassWord1.equals("")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < 9; i++) {
								// 休眠
								SystemClock.sleep(50);
								Message message = new Message();
								message.what = 13;
								message.obj = i;
								handler.sendMessage(message);
							}
						}
					}).start();
				}
				else if (regPassWord1.length() < 6
						|| MyString.isNumeric(regPassWord1)) {
					// Rejects passwords shorter than 6 characters or made only of what
					// MyString.isNumeric accepts, so "abc12" fails on length and "123456" fails as
					// numeric.
					soundPool
							.play(sound1, (float) 10.0, 10, 0, 0, (float) 1.0);
					dialog2.show();
				} else if (regPassWord2.equals("")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Same nine 50 ms steps as the other shakes, written as a while loop;
							// an interrupt or other exception ends the shake early and leaves the
							// last padding set.
							int j = 0;
							while (true) {
								try {
									// 休眠
									Thread.currentThread();
									Thread.sleep(50);
									Message message = new Message();
									message.what = 14;
									message.obj = j;
									handler.sendMessage(message);
									j++;
									if (j >= 9) {
										break;
									}
								} catch (Exception e) {
									break;
								}
							}
						}
					}).start();
				} else if (!regPassWord1.equals(regPassWord2)) {
					// Reached only when both password fields are non-empty and the first passed
					// the length and numeric check.
					soundPool
							.play(sound1, (float) 10.0, 10, 0, 0, (float) 1.0);
					dialog3.show();
				} else {
					// Stays up until the Handler receives any result code below 10.
					pd.show();
					final String password = regPassWord1;
					String url = MyString.APP_SERVER_PATH
							+ "joinprocess.htm";
					Map<String, Object> params = new HashMap<String, Object>();
					// The device info is read through the xUtils application context rather than
					// this activity.
					params.put("emei", Fchlutils.getDeviceInfo(x.app()));
					params.put("email", regEmail);
					params.put("password", password);
					// userName is sent as the email too, so the username field's text is never
					// part of the request.
					params.put("userName", regEmail);
					params.put("areacode", areacode);
					XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							Message message = new Message();
							// Starts as NET_ERR, so any reply other than the four listed strings,
							// for example an unquoted 0 or "4", ends in the network error dialog.
							message.what = NET_ERR;
							try {
								// The reply is compared with its quote characters included, so the
								// body must be exactly "0" wrapped in double quotes to count as
								// success.
								if (result.equals("\"0\"")) {
									message.what = REG_OK;
								} else if (result.equals("\"1\"")) {
									// Replies "1" and "2" both map to the email-already-registered
									// dialog.
									message.what = REG_ERR_EMAIL;
								} else if (result.equals("\"2\"")) {
									message.what = REG_ERR_EMAIL;
								} else if (result.equals("\"3\"")) {
									// The Handler has no branch body for this code, so after
									// dismissing the progress dialog nothing is shown.
									message.what = REG_ERR_SENDEMAIL;
								} 
								// Passes the result to the main-thread Handler, which owns all
								// dialog and view changes.
								handler.sendMessage(message);
							} catch (Exception e) {
								message.what = NET_ERR;
								handler.sendMessage(message);
							}
						}
					});
				}
			}
		});

		gotoLoginButton = (Button) findViewById(R.id.gotoLoginButton);
		gotoLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the previous screen without setting a result.
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		// Same slide-right animation as the other exits back toward the login screen.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	private void setHandler() {
		// The no-argument Handler binds to the looper of the thread that calls setHandler, the
		// main thread from onCreate, so the background shake threads and the HTTP callback only
		// ever touch views through it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int res = msg.what;
				if (res < 10) {
					// Dismissed for every result code, including REG_ERR_SENDEMAIL, which shows no
					// dialog.
					pd.dismiss();
					if (res == REG_OK) {
						dialog4.show();
					} else if (res == REG_ERR_USERNAME) {
						soundPool.play(sound1, (float) 10.0, 10, 0, 0,
								(float) 1.0);
						dialog5.show();
					} else if (res == REG_ERR_EMAIL) {
						soundPool.play(sound1, (float) 10.0, 10, 0, 0,
								(float) 1.0);
						dialog6.show();
					} else if (res == REG_ERR_SENDEMAIL) {
					} else if (res == NET_ERR) {
						soundPool.play(sound1, (float) 10.0, 10, 0, 0,
								(float) 1.0);
						dialog7.show();
					}
				} else {
					if (res == 11) {
						regEmailEditText.requestFocus();
						// obj carries the step counter as a boxed Integer; toString and valueOf
						// turn it back into an int to test even or odd.
						if (Integer.valueOf(msg.obj.toString()) % 2 == 0)
							regEmailEditText.setPadding(16, 10, 16, 17);
						else
							regEmailEditText.setPadding(40, 10, 16, 17);
					} else if (res == 12) {
						regUserNameEditText.requestFocus();
						if (Integer.valueOf(msg.obj.toString()) % 2 == 0)
							regUserNameEditText.setPadding(16, 10, 16, 17);
						else
							regUserNameEditText.setPadding(40, 10, 16, 17);
					} else if (res == 13) {
						regPassWordEditText1.requestFocus();
						if (Integer.valueOf(msg.obj.toString()) % 2 == 0)
							regPassWordEditText1.setPadding(16, 10, 16, 17);
						else
							regPassWordEditText1.setPadding(40, 10, 16, 17);
					} else if (res == 14) {
						regPassWordEditText2.requestFocus();
						if (Integer.valueOf(msg.obj.toString()) % 2 == 0)
							regPassWordEditText2.setPadding(16, 10, 16, 17);
						else
							regPassWordEditText2.setPadding(40, 10, 16, 17);
					}
				}
			}
		};
	}

	/**
	 * Builds the bad-email-format dialog from the shared alert layout with the cancel button
	 * hidden; OK dismisses it and puts focus back on the email field. Dialogs 2 to 7 follow the
	 * same pattern with different text and target fields.
	 */
	public void createDialog1() {
		dialog1 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog1.setContentView(view);
		dialog1.setCanceledOnTouchOutside(true);
		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView dialogTextView_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialogTextView_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterDialog_cancelButton.setVisibility(View.GONE);
		dialogTextView_title.setText("系统消息");
		dialogTextView_content.setText("您输入的邮箱格式不正确");
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				regEmailEditText.requestFocus();
				regEmailEditText.setSelectAllOnFocus(true);
			}
		});
	}

	/**
	 * Password-rule dialog; OK returns focus to the first password field.
	 */
	public void createDialog2() {
		dialog2 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog2.setContentView(view);
		dialog2.setCanceledOnTouchOutside(true);
		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView dialogTextView_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialogTextView_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterDialog_cancelButton.setVisibility(View.GONE);
		dialogTextView_title.setText("系统消息");
		dialogTextView_content.setText("请输入至少6位且不是纯数字的密码");
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				regPassWordEditText1.requestFocus();
				regPassWordEditText1.setSelectAllOnFocus(true);
			}
		});
	}

	/**
	 * Password-mismatch dialog; OK returns focus to the confirm field.
	 */
	public void createDialog3() {
		dialog3 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog3.setContentView(view);
		dialog3.setCanceledOnTouchOutside(true);
		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView dialogTextView_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialogTextView_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterDialog_cancelButton.setVisibility(View.GONE);
		dialogTextView_title.setText("系统消息");
		dialogTextView_content.setText("您两次输入的密码不相同");
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog3.dismiss();

				regPassWordEditText2.setSelectAllOnFocus(true);
				regPassWordEditText2.requestFocus();
			}
		});
	}

	/**
	 * Success dialog; OK closes the screen, first handing the email back as a result when
	 * requestCode is 1.
	 */
	public void createDialog4() {
		dialog4 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog4.setContentView(view);
		dialog4.setCanceledOnTouchOutside(true);
		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView dialogTextView_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialogTextView_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterDialog_cancelButton.setVisibility(View.GONE);
		dialogTextView_title.setText("系统消息");
		dialogTextView_content.setText("注册成功！");
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog4.dismiss();
				// 将注册邮箱作为结果返回登录页面
				if (requestCode == 1) {
					Intent intent = new Intent(RegActivity.this,
							LoginActivity.class);
					intent.putExtra("email", regEmailEditText.getText()
							.toString());
					// Result code 100 carries the email extra back to the caller through
					// setResult; the intent's target class is not launched.
					setResult(100, intent);
				}
				// Runs whether or not a result was set, so success always leaves this screen.
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * Dialog for REG_ERR_USERNAME; OK puts focus on the username field.
	 */
	public void createDialog5() {
		dialog5 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog5.setContentView(view);
		dialog5.setCanceledOnTouchOutside(true);
		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView dialogTextView_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialogTextView_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterDialog_cancelButton.setVisibility(View.GONE);
		dialogTextView_title.setText("系统消息");
		dialogTextView_content.setText("昵称已被注册，请重新输入");
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog5.dismiss();
				regUserNameEditText.setSelectAllOnFocus(true);
				regUserNameEditText.requestFocus();
			}
		});
	}

	/**
	 * Email-taken dialog, shown for server replies "1" and "2"; OK puts focus back on the email
	 * field.
	 */
	public void createDialog6() {
		dialog6 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog6.setContentView(view);
		dialog6.setCanceledOnTouchOutside(true);
		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView dialogTextView_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialogTextView_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterDialog_cancelButton.setVisibility(View.GONE);
		dialogTextView_title.setText("系统消息");
		dialogTextView_content.setText("邮箱已被注册，请重新输入");
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog6.dismiss();
				regEmailEditText.setSelectAllOnFocus(true);
				regEmailEditText.requestFocus();
			}
		});
	}

	/**
	 * Network error dialog; OK only dismisses it and leaves every field as typed, so the user can
	 * press register again.
	 */
	public void createDialog7() {
		dialog7 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog7.setContentView(view);
		dialog7.setCanceledOnTouchOutside(true);
		Button alterDialog_cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button alterDialog_sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView dialogTextView_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialogTextView_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterDialog_cancelButton.setVisibility(View.GONE);
		dialogTextView_title.setText("系统消息");
		dialogTextView_content.setText("网络错误，请检查网络连接");
		alterDialog_sureButton.setText("确定");
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog7.dismiss();
			}
		});
	}

	/**
	 * Calls hideSoftInputFromWindow with each field's window token; the four fields share the
	 * activity window, so any one call hides the keyboard whichever field had focus.
	 */
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(regEmailEditText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(regUserNameEditText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(regPassWordEditText1.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(regPassWordEditText2.getWindowToken(), 0);
	}
}
