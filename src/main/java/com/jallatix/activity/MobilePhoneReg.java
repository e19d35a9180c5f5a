/*
 * Runs a phone-number registration screen where the user enters a mobile number, requests an SMS
 * code, types a password and submits. Every button and network callback posts a code to one
 * main-looper Handler: tapping get-code sends 11, which calls checkmobile.htm and posts 5; a clean
 * check requests sendjoinvalidatecode.htm and posts 6, which stores authcode and starts the
 * setTime countdown. Submitting sends 0, which validates the fields and posts the form to
 * joinmobileprocess.htm, ending in 8 (open login and finish) or 9 (re-enable the button). An SMS
 * receiver, live from onCreate to onDestroy, pulls a six-digit code from matching messages and
 * posts 7 to fill the code field.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;


import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DESClass;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.RegActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MobilePhoneReg extends Activity{

	EditText regMobileConfirmEditText;
	EditText regMobileEditText;
	EditText regPassWordEditText1;
	private IntentFilter filter2;

	/**
	 * Set by the password watcher; nextButton is enabled only while this, isCountWrite and
	 * isCodeWrite are all true.
	 */
	private boolean isPswWrite;

	private boolean isCountWrite;

	TextView nextButton;
	ImageButton seepassword_imgbtn;

	private boolean isCodeWrite;

	/**
	 * Shared between the SMS receiver, which stores the extracted code here before posting 7, and
	 * case 0, which overwrites it with the code field's text before validating.
	 */
	private String strContent;

//	信息接收器
	private BroadcastReceiver smsReceiver;

	int requestCode = 0;
	/**
	 * authcode stays empty until case 6 (or 10) stores the server's value, and case 0 sends
	 * whatever it holds at submit time.
	 */
	String mobileNumber = "", password = "", authcode = "";
	Dialog progressDialog;
	String areacode;
	/**
	 * Countdown seconds for the get-code button; set to 60 on each tap and decremented by setTime.
	 */
	int count;
	Handler handler;
	SharedPreferences sp;
	SoundPool soundPool;
	int sound1;
	/**
	 * Being static, the value left by one instance of this activity is what the next instance's
	 * first eye tap reads; true means the next tap reveals the password.
	 */
	private static boolean ISSEE_FLAG=true ;
	/** 正则表达式 "(?<!\\d)\\d{6}(?!\\d)" 匹配前后不紧接数字的6位数字。 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	Button  getyzm_button;
	TextView gotomail;
	CheckBox services_protocol;
	TextView to_services_protocol;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilephone_reg);

		filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// For an ordered SMS broadcast, the highest priority makes this receiver among the first
		// to see it.
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds one byte[] per SMS part, so each part is parsed and
				// checked on its own.
				Object[] objects = (Object[]) intent.getExtras().get("pdus");
				for (Object object : objects) {
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
					//获取短信内容
					String content= sms.getMessageBody();
					String sender = sms.getOriginatingAddress();
					// Parts with no sender, or whose body lacks the fixed keyword, are ignored, so
					// unrelated messages never touch the code field.
					if(!TextUtils.isEmpty(sender))
					{
				        if(content.contains("义乌购"))
				        {
							//截取6位数字
							String codes = patternCode(content);
							if (!TextUtils.isEmpty(codes)) {//不为空
								strContent=codes;
								Message msg = handler.obtainMessage();
								msg.what = 7;
								handler.sendMessage(msg);

					        }
				        }
					}

				}
			}
		};

		// Paired with the unregister in onDestroy. Both use this activity as the context.
		registerReceiver(smsReceiver,filter2);
		setUi();
		// The handler is created after registerReceiver, yet onReceive cannot run before it
		// exists, because that receiver is called on the main thread, which is busy until onCreate
		// returns.
		sendHandler();
		initListener();
	}
	private void initListener() {
		regMobileEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each of the three watchers refreshes only its own flag and then applies the same
				// rule to all three, so the button state tracks whichever field changed last.
				isCountWrite = !TextUtils.isEmpty(regMobileEditText.getText().toString());
				if (isPswWrite&&isCountWrite&&isCodeWrite) {
					nextButton.setBackgroundResource(R.drawable.shape_radius25_yellow);
					nextButton.setEnabled(true);
				}else{
					nextButton.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
					nextButton.setEnabled(false);
				}
			}
		});
		regPassWordEditText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isPswWrite = !TextUtils.isEmpty(regPassWordEditText1.getText().toString());
				if (isPswWrite&&isCountWrite&&isCodeWrite) {
					nextButton.setBackgroundResource(R.drawable.shape_radius25_yellow);
					nextButton.setEnabled(true);
				}else{
					nextButton.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
					nextButton.setEnabled(false);
				}
			}
		});
		regMobileConfirmEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isCodeWrite = !TextUtils.isEmpty(regMobileConfirmEditText.getText().toString());
				if (isPswWrite&&isCountWrite&&isCodeWrite) {
					nextButton.setBackgroundResource(R.drawable.shape_radius25_yellow);
					nextButton.setEnabled(true);
				}else{
					nextButton.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
					nextButton.setEnabled(false);
				}
			}
		});
	}

	public void setUi() {
		regMobileConfirmEditText = (EditText) findViewById(R.id.regMobileConfirmEditText);
		regMobileEditText = (EditText) findViewById(R.id.regMobileEditText);
		regPassWordEditText1 = (EditText) findViewById(R.id.regPassWordEditText1);
		sp = getSharedPreferences("jallatix.xml",
				MODE_PRIVATE);
		areacode="10";
//		用户密码可见与不可见
		seepassword_imgbtn = (ImageButton) findViewById(R.id.seepassword_imgbtn);
		seepassword_imgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ISSEE_FLAG) {
					seepassword_imgbtn
							.setImageResource(R.drawable.visible_eye);
					regPassWordEditText1.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					// Swapping the transformation method moves the cursor to the start; this puts
					// it back at the end of the text.
					regPassWordEditText1.setSelection(regPassWordEditText1.getText().toString().length());
					ISSEE_FLAG = false;
				} else {
					seepassword_imgbtn
							.setImageResource(R.drawable.unvisible_eye);
					regPassWordEditText1
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					regPassWordEditText1.setSelection(regPassWordEditText1.getText().toString().length());
					ISSEE_FLAG = true;
				}
			}
		});

		progressDialog = DialogUtils.createLoadingDialog(this);
		//加载提示音
		soundPool=new SoundPool(2,AudioManager.STREAM_MUSIC,1);//第二个参数代表音频流类型
		// The ding is loaded asynchronously; it is played when the number or password fails
		// validation.
		sound1=soundPool.load(this, R.raw.ding1, 1);
		services_protocol = (CheckBox) findViewById(R.id.services_protocol);
		((TextView) findViewById(R.id.top_nav1_title)).setText("账号注册");
		((ImageButton)findViewById(R.id.top_nav1_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobilePhoneReg.this.finish();
				MobilePhoneReg.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		gotomail= (TextView) findViewById(R.id.gotomail);
		gotomail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		gotomail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MobilePhoneReg.this, RegActivity.class);
				MobilePhoneReg.this.startActivity(intent);
				MobilePhoneReg.this.finish();
				MobilePhoneReg.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		to_services_protocol = (TextView) findViewById(R.id.to_services_protocol);
		to_services_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		to_services_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MobilePhoneReg.this,
						AdvertWebView.class);
				intent.putExtra("targetid", "https://h.mallapp.example/doc/shop_terms.html"+"?t="+System.currentTimeMillis());
				MobilePhoneReg.this.startActivity(intent);
				MobilePhoneReg.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// 调用提交注册按钮
		nextButton = (TextView) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check happens before posting 0, so case 0 never runs while offline; the
				// dialog's button only closes it.
				if (MyIo.isConnect(MobilePhoneReg.this)) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					new AlertDialog.Builder(MobilePhoneReg.this)
							.setIcon(
									android.R.drawable.ic_dialog_info)
							.setTitle("系统消息").setMessage("当前无网络连接")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
				}
			}
		});

//		掉用手机获取验证码按钮
		getyzm_button=(Button)findViewById(R.id.getyzm_button);
		getyzm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown start is reset here, before any request, so a success in case 6
				// always counts down from 60.
				count=60;

				Message msg = handler.obtainMessage();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});
	}

	// 处理注册、验证码等界面消息
	public void sendHandler() {
		// Message codes: 0 submit, 1/2/3 shake the number/password/code field, 5 mobile-check
		// result (or, without obj, a failed check or send-code request), 6 send-code result, 7 fill
		// in the SMS code, 8 registration success, 9
		// registration failure, 10 parse authcode. It runs on the main looper, so worker threads
		// and callbacks may post here and every case may touch views.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// Fields are read on every submit rather than cached, so edits made after
						// an earlier failed attempt are used.
						strContent = regMobileConfirmEditText.getText().toString();
						mobileNumber = regMobileEditText.getText().toString();
						password = regPassWordEditText1.getText().toString();
						if (mobileNumber.equals("")) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// Nine messages 50 ms apart with obj 0 to 8 make the field
										// jiggle: even values set left padding 16, odd values 40,
										// so the last one (8) leaves it at 16.
										for (int i = 0; i < 9; i++) {
											Thread.currentThread();
											Thread.sleep(50);
											Message msg = handler
													.obtainMessage();
											msg.what = 1;
											msg.obj = i;
											handler.sendMessage(msg);
										}
									} catch (Exception e) {

									}
								}
							}).start();
						} else if (!isMobileNO(mobileNumber)) {
							soundPool.play(sound1, 10, 10, 0, 0, 1);
							new AlertDialog.Builder(MobilePhoneReg.this)
									.setIcon(android.R.drawable.ic_dialog_info)
									.setTitle("系统消息").setMessage("请输入正确的手机号")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											regMobileEditText.requestFocus();
										}
									}).show();
						} else if (strContent.equals("")) {

							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										for (int i = 0; i < 9; i++) {
											Thread.currentThread();
											Thread.sleep(50);
											Message msg = handler
													.obtainMessage();
											msg.what = 3;
											msg.obj = i;
											handler.sendMessage(msg);
										}
									} catch (Exception e) {

									}
								}
							}).start();
//						密码验证
						} else if (password.equals("")) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									for (int i = 0; i < 9; i++) {
										SystemClock.sleep(50);
										Message msg = handler
												.obtainMessage();
										msg.what = 2;
										msg.obj = i;
										handler.sendMessage(msg);
									}
								}
							}).start();

						}else if(password.length()<6||MyString.isNumeric(password)){
							soundPool.play(sound1, 10, 10, 0, 0, 1);
							new AlertDialog.Builder(MobilePhoneReg.this).setIcon(
									android.R.drawable.ic_dialog_info).setTitle(
									"系统消息").setMessage("请输入至少6位且不是纯数字的密码").setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
							regPassWordEditText1.requestFocus();

								}
							}).show();

						} else {
							if(services_protocol.isChecked()){
							// Disabled before the request so a second tap cannot submit twice; the
							// 4, 5 and 9 outcomes re-enable it, while success finishes the
							// activity.
							nextButton.setEnabled(false);
							// 进行提交，联系接口。
							DialogUtils.setMessage("正在提交注册信息. . . ");
							progressDialog.show();
							// Trimmed here, while the empty check above used the untrimmed text,
							// so a code of only spaces passes that check and is sent as an empty
							// string.
							strContent = regMobileConfirmEditText.getText().toString().trim();
							final String url = MyString.APP_SERVER_PATH+ "joinmobileprocess.htm"+"?emei="+ Fchlutils.getDeviceInfo(x.app());

							Map<String, Object> params = new HashMap<>();
							params.put("authcode",authcode);
							params.put("verificationCode", strContent);
							params.put("mobile", mobileNumber);
							params.put("password", password);
							params.put("repassword", password);
							params.put("areacode", areacode);
							XUtilsHttp.Post(url, params,new XutilsCallBack<String>() {

								@Override
								public void onSuccess(String resout) {

										Message msg = handler.obtainMessage();
									// The body is compared as a quoted JSON string, so "0" with
									// its quotes matches and a bare 0 does not; "1" is handled the
									// same as "0".
									if(resout.equals("\"0\""))//成功
									{

											msg.what = 8;
											handler.sendMessage(msg);

									}else if(resout.equals("\"1\""))
									{
										handler.sendEmptyMessage(8);
									}else if(resout.equals("\"4\""))//验证码错误
									{
										progressDialog.dismiss();
										DefaultToast.shortToast(MobilePhoneReg.this,"验证码错误请重新输入");
										nextButton.setEnabled(true);
									}else if(resout.equals("\"5\""))//号码已注册
									{
										progressDialog.dismiss();
										DefaultToast.shortToast(MobilePhoneReg.this,"该号码已注册,请直接登录");
										nextButton.setEnabled(true);
									}
									else
									{
										// Any other body, including an empty one, is reported as a
										// registration failure through case 9.
										handler.sendEmptyMessage(9);
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									super.onError(ex, isOnCallback);
									// Network or server errors share the failure path with unknown
									// bodies.
									handler.sendEmptyMessage(9);
								}
							});
							}else {
								new Thread(new Runnable() {

									@Override
									public void run() {
										for (int i = 0; i < 9; i++) {
											SystemClock.sleep(50);
											Message msg = handler
													.obtainMessage();
											msg.what = 4;
											msg.obj = i;
											handler.sendMessage(msg);
										}
									}
								}).start();
								DefaultToast.shortToast(MobilePhoneReg.this,"请接受服务条款");
							}
						}
						break;
					case 1:
						regMobileEditText.requestFocus();
						int in = Integer.valueOf(msg.obj.toString());
						// Even steps restore the normal left padding and odd steps push the text
						// right, giving the shake.
						if (in % 2 == 0) {
							regMobileEditText.setPadding(16, 10,
									16, 17);
						} else {
							regMobileEditText.setPadding(40, 10,
									16, 17);
						}
						break;
					case 2:
						regPassWordEditText1.requestFocus();
						int in1 = Integer.valueOf(msg.obj.toString());
						if (in1 % 2 == 0) {
							regPassWordEditText1.setPadding(16, 10,
									16, 17);
						} else {
							regPassWordEditText1.setPadding(40, 10,
									16, 17);
						}
						break;
					case 3:
						regMobileConfirmEditText.requestFocus();
						int in3 = Integer.valueOf(msg.obj.toString());
						if (in3 % 2 == 0) {
							regMobileConfirmEditText.setPadding(16, 10,
									16, 17);
						} else {
							regMobileConfirmEditText.setPadding(40, 10,
									16, 17);
						}
						break;
					case 10: {
						try {
							JSONObject j = new JSONObject(msg.obj.toString());
							// getString throws JSONException when "success" is missing, which
							// lands in the catch with only a stack trace and no message to the
							// user.
							if (j.getString("success").equals("true")) {
								authcode=j.getString("authcode");
							}else {
								DefaultToast.shortToast(MobilePhoneReg.this,"该手机号已注册，请返回直接登录");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}

					case 6:// 发送验证码请求的结果处理
						JSONObject j = null;
						try {
							j = new JSONObject(msg.obj.toString());
							// The loading dialog shown by case 11 is dismissed here once the
							// send-code reply parses, before success is checked.
							progressDialog.dismiss();
							if (j.getString("success").equals("true")) {
								// Starts the per-second countdown and disables the button so a new
								// code cannot be requested until count reaches 0.
								getyzm_button.post(setTime);
								authcode=j.getString("authcode");
								DefaultToast.shortToast(MobilePhoneReg.this,"验证码发送成功");
								getyzm_button.setEnabled(false);
								regMobileConfirmEditText.requestFocus();
							}else {
								DefaultToast.shortToast(MobilePhoneReg.this,"该手机号已注册，请返回直接登录");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 5://回调方法
					{
						try {
							// When posted by an onError callback, msg.obj is null, so toString
							// throws here and the catch shows the retry toast and dismisses the
							// dialog.
							JSONObject jsonObjec = new JSONObject(msg.obj.toString());
							String errorFlag = jsonObjec.getString("errorFlag");
							if(errorFlag.equals("success")){
								// The number is passed through DESClass.encode and sent as "mb";
								// the plain number was used for the checkmobile request.
								final String muber = DESClass.encode(mobileNumber);
								final String mburl = MyString.APP_SERVER_PATH+ "sendjoinvalidatecode.htm";
								Map<String,Object> params = new HashMap<>();
								params.put("mb",muber);
								XUtilsHttp.Get(mburl, params ,new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
									@Override
									public void onSuccess(String result) {
										super.onSuccess(result);
										Message msg = handler.obtainMessage();
										msg.obj = result;
										msg.what = 6;
										handler.sendMessage(msg);
									}

									@Override
									public void onError(Throwable ex, boolean isOnCallback) {
										super.onError(ex, isOnCallback);
										Message msg = handler.obtainMessage();
										msg.what = 5;
										handler.sendMessage(msg);
									}
								});
							}
							else {
								if(errorFlag.equals("mobileNull")){
									DefaultToast.shortToast(MobilePhoneReg.this,"传入的手机号码为空");//没有的手机号
									progressDialog.dismiss();
								}else if(errorFlag.equals("SAMENICK")){
									DefaultToast.shortToast(MobilePhoneReg.this,"手机号码已被注册");
									progressDialog.dismiss();
								}else if(errorFlag.equals("HASUSEDbySHOP"))
								{
									DefaultToast.shortToast(MobilePhoneReg.this,"此手机号已绑定商铺账号");
									progressDialog.dismiss();
								}else if(errorFlag.equals("HASUSEDbyEmail"))
								{
									DefaultToast.shortToast(MobilePhoneReg.this,"被其他用户绑定");
									progressDialog.dismiss();
								}else
								{
									// Unknown flags are shown to the user verbatim.
									DefaultToast.shortToast(MobilePhoneReg.this,errorFlag);
									progressDialog.dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							DefaultToast.shortToast(MobilePhoneReg.this,"操作失败,请重试");
							progressDialog.dismiss();
						}
					}
					break;


					case 7://匹配短信中数字，填入验证码
						// Setting the text fires the code field's watcher, so an auto-filled code
						// also counts toward enabling nextButton.
						regMobileConfirmEditText.setText(strContent);
						break;
					case 8://注册成功。进入登录界面。
					{
						mobileNumber = regMobileEditText.getText()
								.toString();
						DefaultToast.shortToast(MobilePhoneReg.this, "注册成功");
						Intent intent22 = new Intent(
								MobilePhoneReg.this,
								LoginActivity.class);
						// The login screen gets the registered number under the "email" key, read
						// from the field again in case it changed since submit.
						intent22.putExtra("email", mobileNumber);
						intent22.putExtra("start", 45);
						// Result code 100 is set before finish so a caller that started this
						// screen for a result receives it along with this intent.
						setResult(100, intent22);
						MobilePhoneReg.this
								.startActivity(intent22);
						MobilePhoneReg.this
								.overridePendingTransition(
										R.anim.push_right_in,
										R.anim.push_right_out);
						MobilePhoneReg.this.finish();
					}
					break;

					case 9://注册错误显示
					{
						progressDialog.dismiss();
						DefaultToast.shortToast(MobilePhoneReg.this,
								"注册失败,请重试");
						nextButton.setEnabled(true);
					}
					break;
					case 11:
						mobileNumber = regMobileEditText.getText()
								.toString();
						// An empty field takes the else branch with its toast and returns, so the
						// nested empty check below never sees an empty number.
						if(!TextUtils.isEmpty(mobileNumber)){
							if (mobileNumber.equals("")) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											for (int i = 0; i < 9; i++) {
												Thread.currentThread();
												Thread.sleep(50);
												Message msg = handler
														.obtainMessage();
												msg.what = 1;
												msg.obj = i;
												handler.sendMessage(msg);
											}
										} catch (Exception e) {

										}
									}
								}).start();
							} else if (!isMobileNO(mobileNumber)) {
								soundPool.play(sound1, 10, 10, 0, 0, 1);
								new AlertDialog.Builder(MobilePhoneReg.this)
										.setIcon(android.R.drawable.ic_dialog_info)
										.setTitle("系统消息").setMessage("请输入正确的手机号")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												regMobileEditText.requestFocus();
											}
										}).show();
							} else {
								if(services_protocol.isChecked()){
									// 获取手机验证码
									DialogUtils.setMessage("正在获取验证码. . . ");
							// The dialog stays up across the checkmobile call and the send-code
							// call it may trigger; case 5 or case 6 dismisses it.
							progressDialog.show();
							final String url1 = MyString.APP_SERVER_PATH
									+ "checkmobile.htm";
							Map<String,Object> params = new HashMap<>();
							params.put("mobile", mobileNumber);
									XUtilsHttp.Get(url1, params ,new XutilsCallBack<String>() {

								@Override
								public void onSuccess(String result) {
									super.onSuccess(result);
									Logger.getLogger(getClass()).d("code result=%s",result);
									Message msg = handler.obtainMessage();
									msg.obj = result;
									msg.what = 5;
									handler.sendMessage(msg);
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									super.onError(ex, isOnCallback);
									Message msg = handler.obtainMessage();
									msg.what = 5;
									handler.sendMessage(msg);

								}
							});
									}else {
									new Thread(new Runnable() {

										@Override
										public void run() {
											for (int i = 0; i < 9; i++) {
												SystemClock.sleep(50);
												Message msg = handler
														.obtainMessage();
												msg.what = 4;
												msg.obj = i;
												handler.sendMessage(msg);
											}
										}
									}).start();
									DefaultToast.shortToast(MobilePhoneReg.this,"请接受服务条款");
								}
							}
						}else{
							DefaultToast.shortToastImage(MobilePhoneReg.this,"请输入正确的手机号吗！",0);
							// Returning skips super.handleMessage; the break in other cases
							// reaches it.
							return;
						}
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	}


	private Runnable setTime = new Runnable() {
		@Override
		public void run() {
			// Shows the current value, then decrements: from 60 the button reads 60s, 59s ... 1s
			// at one-second steps, and after showing 1s count hits 0 and the button is restored
			// and re-enabled.
			getyzm_button.setText(count+"s后重发");
			getyzm_button.setTextColor(getResources()
					.getColor(R.color.black_999));
			count--;
			if (count == 0) {
				getyzm_button.setText("获取验证码");
				getyzm_button.setTextColor(getResources()
						.getColor(R.color.orangefont));
				getyzm_button.setEnabled(true);
			} else {
				// Reposts itself on the button's queue; nothing removes it, so the chain keeps
				// running until count reaches 0.
				getyzm_button.postDelayed(setTime, 1000);
			}
		}
	};

	// 手机号验证：1开头的11位数字
	public boolean isMobileNO(String mobiles) {
		// Exactly 11 digits starting with 1: "12345678901" matches, while "1234567890" (10 digits)
		// and "+8612345678901" do not.
		String telRegex = "^1[0-9]{10}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher matcher = p.matcher(mobiles);
		return matcher.matches();
	}
	@Override
	public void onBackPressed() {
		// The exit animation is set before super.onBackPressed, which finishes the activity again.
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		super.onBackPressed();
	}

	/**
	 * 匹配短信中间的6个数字（验证码等）
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		// Lookarounds reject digits bordering the run: in "code 123456." the match is "123456", a
		// run of 7 digits yields nothing, and only the first qualifying run is returned.
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering after super keeps the receiver live until this last lifecycle step, so an
		// SMS arriving while the screen is in the background still fills the field.
		unregisterReceiver(smsReceiver);
	}
}
