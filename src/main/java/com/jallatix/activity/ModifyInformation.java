/*
 * Lets the user edit one profile or shop field at a time. The static MyInfoActivity.INTENT_FLAG
 * picks the field: onCreate shows the matching layout section and fills it from intent extras,
 * then the submit button checks the input before modifData posts it. Most modes also need an SMS
 * code. sendRequest asks the server to send one and starts a 60-second countdown, and an SMS
 * receiver can copy a code from an incoming message into yanzhenma. A main-thread Handler connects
 * these steps: it runs the padding shake on empty fields and writes a received code into
 * yanzhenma. On a successful save (message 7) it sends a local broadcast with the new value and
 * finishes. Modes 11 and 14 save nothing here: 11 checks the code and opens SafeMobileModify, and
 * 14 opens BuyerAddBank.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.BuyerAddBank;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.DefaultResultModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The field being edited is fixed by MyInfoActivity.INTENT_FLAG when onCreate runs. The submit
 * branches, the URL choice, the request parameters and the success broadcast all test that same
 * static value again later, so it must keep its value while this screen is open.
 */
public class ModifyInformation extends Activity{

	private ImageButton back,seepassword_lianxiren_phone1,seepassword_lianxiren_phone2;
	private Button submit_modifyinfo;
	private EditText modifyInformation;
	private LinearLayout loading_view,lianxiren_phone1_liner;
	private TextView title,mobilePhone_number;
	/**
	 * qq_keyu_three keeps the QQ extra exactly as received; isQqUnchanged splits it and compares
	 * it with the two QQ fields. product_gonggao is only used to prefill the notice field.
	 */
	private String product_gonggao,qq_keyu_three;
	private LinearLayout

      myTitle,shangpu_zuojihao,
      nick,
      shangpu_name_liner,
      lianxiren_phone2_liner,
      lianxiren_rela, //联系人版
      sendYZM_liner, //与验证码相关的部分，统一使用该Linear
      email_liner, //邮箱部分
      shiming_liner; //实名认证
	
	private RelativeLayout shangpu_gaoguang;
	
	private EditText

	yanzhenma,qq_kefu1,qq_kefu2,
	weixinhao,
	zuojihao,input_nick,shop_name_et,
	lianxiren_et,lianxiren_phone1_et,lianxiren_phone2_et, //联系人版中的联系人，手机1，手机2
	email_et; //新增邮箱；
	private LinearLayout 
	qq_kefu;
	private LinearLayout shangpu_weixinhao;

	
	private Button sendyzm_button;
	/**
	 * Request parameters shared by modifData, sendRequest and checkSafePhone. Each of them clears
	 * the map before putting its own keys.
	 */
	Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Original extras for modes 3, 4, 7 and 9. The submit handler compares the field text with
	 * these using equals, so a null extra never counts as unchanged and the first edit of an
	 * absent value always goes on to submit.
	 */
	private String weixin_number,shop_zuojinumber,user_nick,lianxiren;
	/**
	 * Original numbers for modes 10 and 102, compared in the same way. lianxirenshouji_old is read
	 * only by checkSafePhone, which passes it on as the contacterMobile extra when the flag is 10.
	 */
	private String lianxirenphone1,lianxirenphone2,lianxirenshouji_old;
	
	//定义数据接收者
	private IntentFilter filter = new IntentFilter();
	/**
	 * Created and registered in registerReceivers during onCreate, and unregistered in onDestroy.
	 * It stores a found code in strContent and posts message 11 so the field is written on the
	 * handler's thread.
	 */
	private BroadcastReceiver smsReceiver;
	//正则匹配的验证码
	private String strContent,shop_name_str,email; //分别为验证码，商铺名称，邮箱
	//匹配验证码的正则表达式
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	/**
	 * Each button empties its paired field and focuses it. Several of them also hide themselves
	 * when their field becomes empty, through the text watchers set up in initListener.
	 */
	private ImageButton

	seepassword_qqkefu1, seepassword_qqkefu2, //清除两个qq框
	seepassword_weixinhao, seepassword_zuojihao, //清除微信框，座机框
	seepassword_shopname, //商铺名称框
	seepassword_lianxiren, //联系人框
	seepassword_nick, //昵称框
	email_imgbtn; //清除邮箱
	
	
	/**
	 * Seconds left before another code can be requested. A successful sendRequest sets it to 60,
	 * and each run of setTime lowers it by one.
	 */
	int count;//计时器
    /**
     * Read from the isShowEnglish extra, false when that extra is absent. Only the email mode
     * reads it, to add an empty check and a format check before submitting.
     */
    private boolean isShowEnglish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        isShowEnglish = getIntent().getBooleanExtra("isShowEnglish", false);
		// The receiver is registered before mHandler exists. Broadcasts are delivered on the
		// main thread, so onReceive cannot run before onCreate finishes and setHandler has
		// assigned mHandler.
		registerReceivers();
		// setContentView has to come before initView, because findViewById returns null until the
		// layout is set. initView then has to run before getIntentInfo and initListener, which
		// both use the fields it assigns.
		setContentView(R.layout.modifinfo_layout);
		initView();
		getIntentInfo();
		initListener();
		// Listeners registered just above read mHandler only when a click arrives, and clicks are
		// not delivered until onCreate has returned. So assigning mHandler last still sets it
		// before any use.
		setHandler();
		
	}


	/**
	 * Looks up the view fields from modifinfo_layout. back and title are searched inside the
	 * myTitle header rather than the whole window.
	 */
	private void initView() {
        shiming_liner = (LinearLayout) findViewById(R.id.shiming_liner);//实名认证
		seepassword_shopname = (ImageButton) findViewById(R.id.seepassword_shopname);//商铺名称的X
		shop_name_et = (EditText) findViewById(R.id.shop_name_et);
		shangpu_name_liner = (LinearLayout) findViewById(R.id.shangpu_name_liner);
		seepassword_lianxiren = (ImageButton) findViewById(R.id.seepassword_lianxiren);//联系人输入框的X

        seepassword_lianxiren_phone1 = (ImageButton) findViewById(R.id.seepassword_lianxiren_phone1);//去掉联系人手机1的X事件

        seepassword_lianxiren_phone2 = (ImageButton) findViewById(R.id.seepassword_lianxiren_phone2);//去掉联系人手机2的X事件

		lianxiren_et = (EditText) findViewById(R.id.lianxiren_et);

        lianxiren_phone1_et = (EditText) findViewById(R.id.lianxiren_phone1_et);//新增联系人手机1的输入框

		lianxiren_phone2_et = (EditText) findViewById(R.id.lianxiren_phone2_et);//修改后的联系人手机2

		lianxiren_rela = (LinearLayout) findViewById(R.id.lianxiren_rela);//联系人版的联系人部分

                lianxiren_phone1_liner = (LinearLayout) findViewById(R.id.lianxiren_phone1_liner);//联系人版的联系人手机1部分

                lianxiren_phone2_liner = (LinearLayout) findViewById(R.id.lianxiren_phone2_liner);//修改后的联系人手机2

		email_et = (EditText) findViewById(R.id.email_et);//邮箱输入框

		email_liner = (LinearLayout) findViewById(R.id.email_liner);//新增email部分

        sendYZM_liner = (LinearLayout) findViewById(R.id.sendYZM_liner);//获取验证码相关的linear

		mobilePhone_number = (TextView) findViewById(R.id.mobilePhone_number);//安全手机
		// Shows the static MyInfoActivity.safeMobie in every mode. The send-code button passes
		// this same value to sendRequest, and mode 11 refuses to request a code when it is empty.
		mobilePhone_number.setText(MyInfoActivity.safeMobie);

		loading_view = (LinearLayout) findViewById(R.id.loading_view);

		modifyInformation = (EditText) findViewById(R.id.modify_info);

		submit_modifyinfo = (Button) findViewById(R.id.submit_modifyinfo);

		myTitle = (LinearLayout) findViewById(R.id.myTitle);
		back = (ImageButton) myTitle.findViewById(R.id.top_nav1_back);

		sendyzm_button = (Button) findViewById(R.id.sendyzm_button);

		title = (TextView) myTitle.findViewById(R.id.top_nav1_title);

		qq_kefu = (LinearLayout) findViewById(R.id.qq_kefu);


		shangpu_gaoguang = (RelativeLayout) findViewById(R.id.shangpu_gaoguang);

		shangpu_weixinhao = (LinearLayout) findViewById(R.id.shangpu_weixinhao);

		shangpu_zuojihao = (LinearLayout) findViewById(R.id.shangpu_zuojihao);

		nick = (LinearLayout) findViewById(R.id.nick);

		yanzhenma = (EditText) findViewById(R.id.get_yanzhenmas);

		qq_kefu1 = (EditText) findViewById(R.id.qq_kefu1);

		qq_kefu2 = (EditText) findViewById(R.id.qq_kefu2);

		weixinhao = (EditText) findViewById(R.id.weixinhao);

		zuojihao = (EditText) findViewById(R.id.zuojihao);

		input_nick = (EditText) findViewById(R.id.input_nick);
		
		seepassword_qqkefu1 = (ImageButton) findViewById(R.id.seepassword_qqkefu1);
		seepassword_qqkefu2 = (ImageButton) findViewById(R.id.seepassword_qqkefu2);
		seepassword_weixinhao = (ImageButton) findViewById(R.id.seepassword_weixinhao);
		seepassword_zuojihao = (ImageButton) findViewById(R.id.seepassword_zuojihao);
		seepassword_nick = (ImageButton) findViewById(R.id.seepassword_nick);
        email_imgbtn = (ImageButton) findViewById(R.id.email_imgbtn);
	}


	/**
	 * Shows the section for the current INTENT_FLAG, sets the title, prefills the field from the
	 * matching extra and puts the cursor at the end. The text watchers are attached later in
	 * initListener, so the setText calls here do not fire them; that is why clear-button
	 * visibility is set directly here. Prefills are cut to the same limits the watchers enforce:
	 * 100 characters for the notice and 20 for weixinhao, zuojihao and input_nick.
	 */
	private void getIntentInfo() {
		Intent intent = getIntent();// 接收传递过来的值
		
		if(MyInfoActivity.INTENT_FLAG==1) {
			
			product_gonggao = intent.getStringExtra("product_gonggao");
			shangpu_gaoguang.setVisibility(View.VISIBLE);
			title.setText("商铺公告");
			//公告超过100字时截断
        	if(product_gonggao != null && product_gonggao.length() > 100) {
        		// Example: a 130-character notice is cut to its first 100 characters. A null extra
        		// goes to setText unchanged and the field shows empty.
        		modifyInformation.setText(product_gonggao.substring(0,100));
        	} else {
        		modifyInformation.setText(product_gonggao);
        	}
			modifyInformation.requestFocus();
			modifyInformation.setSelection(modifyInformation.getText().toString().length());
			
		} else if(MyInfoActivity.INTENT_FLAG==2) {

            sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分
			
			qq_keyu_three = intent.getStringExtra("qq_keyu");
			qq_kefu.setVisibility(View.VISIBLE);
			title.setText("修改客服QQ");
			
			// A null QQ extra hides the first clear button. Otherwise a value containing an ASCII
			// comma is split: "12345,67890" fills both fields, and ",67890" leaves qq_kefu1 empty
			// and puts 67890 in qq_kefu2. "12345," splits to a single element, so the whole
			// string, comma included, goes into qq_kefu1.
			if(qq_keyu_three==null) {
				seepassword_qqkefu1.setVisibility(View.GONE);
			} else {
				seepassword_qqkefu1.setVisibility(View.VISIBLE);
				if (qq_keyu_three.contains(",")) {
					String[] qqList = qq_keyu_three.split(",");
					if(qqList.length >=2) {
						qq_kefu1.setText(qqList[0]);
						qq_kefu2.setText(qqList[1]);
					} else {
						qq_kefu1.setText(qq_keyu_three);
					}
				} else {
					qq_kefu1.setText(qq_keyu_three);
				}
			}
			
			yanzhenma.requestFocus();
			qq_kefu1.setSelection(qq_kefu1.getText().toString().length());
			
		} else if(MyInfoActivity.INTENT_FLAG == 103) { //修改邮箱

            sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分
            email = intent.getStringExtra("email");
            email_liner.setVisibility(View.VISIBLE);
            title.setText("修改邮箱");
            if(email==null) {
                email_imgbtn.setVisibility(View.GONE);
            } else {
                email_imgbtn.setVisibility(View.VISIBLE);
                email_et.setText(email);
            }
            yanzhenma.requestFocus();
            email_et.setSelection(email_et.getText().toString().length());

        } else if(MyInfoActivity.INTENT_FLAG==3) {

			sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分
			
			weixin_number = intent.getStringExtra("weixin_number");
			shangpu_weixinhao.setVisibility(View.VISIBLE);
			title.setText("修改微信号");
			// A null extra hides the clear button and leaves the field empty. A non-null value
			// longer than 20 characters is cut to its first 20.
			if(weixin_number == null) {
				seepassword_weixinhao.setVisibility(View.GONE);
			} else {
				if(weixin_number.length() > 20) {
					weixinhao.setText(weixin_number.substring(0,20));
				} else {
					weixinhao.setText(weixin_number);
				}
			}
			
			weixinhao.requestFocus();
			weixinhao.setSelection(weixinhao.getText().toString().length());
			
		} else if(MyInfoActivity.INTENT_FLAG==4) {

            sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分

			shop_zuojinumber = intent.getStringExtra("shop_zuojinumber");
			shangpu_zuojihao.setVisibility(View.VISIBLE);
			title.setText("修改座机号");
			// Same handling as mode 3: a value over 20 characters is truncated, and a null value
			// hides the clear button.
			if(shop_zuojinumber != null) {
				if(shop_zuojinumber.length() > 20) {
					zuojihao.setText(shop_zuojinumber.substring(0,20));
				} else {
					zuojihao.setText(shop_zuojinumber);
				}
			} else {
				seepassword_zuojihao.setVisibility(View.GONE);
			}
			
			yanzhenma.requestFocus();
			zuojihao.setSelection(zuojihao.getText().toString().length());
			
			
		} else if(MyInfoActivity.INTENT_FLAG==7) {

            // Mode 7 needs no SMS code, so the code section is hidden. Neither the submit handler
            // nor modifData reads yanzhenma for this mode.
            sendYZM_liner.setVisibility(View.GONE);//不显示获取验证码的部分
			
			user_nick = intent.getStringExtra("nick");
			nick.setVisibility(View.VISIBLE);
			title.setText("昵称");
			
			if(user_nick != null) {
				if(user_nick.length() > 20) {
					input_nick.setText(user_nick.substring(0,20));
				} else {
					input_nick.setText(user_nick);
				}
			} else {
				seepassword_nick.setVisibility(View.GONE);
			}
			
			yanzhenma.requestFocus();
			input_nick.setSelection(input_nick.getText().toString().length());
			
		} else if(MyInfoActivity.INTENT_FLAG==9) { //联系人版

            sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分
            lianxiren_rela.setVisibility(View.VISIBLE);
			
			lianxiren = intent.getStringExtra("contacter");

            title.setText("修改联系人");

                    lianxiren_et.setText(lianxiren);

            yanzhenma.requestFocus();
            lianxiren_et.setSelection(lianxiren_et.getText().toString().length());

        } else if(MyInfoActivity.INTENT_FLAG==10) {//联系人版
			
			sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分
            lianxiren_phone1_liner.setVisibility(View.VISIBLE);//联系人手机1部分
			
			lianxirenphone1 = intent.getStringExtra("contacterMobile");//联系人版的联系人手机
			title.setText("修改联系人手机1");
            submit_modifyinfo.setText("完成");

                    lianxiren_phone1_et.setText(lianxirenphone1);

            yanzhenma.requestFocus();
            lianxiren_phone1_et.setSelection(lianxiren_phone1_et.getText().toString().length());

        } else if(MyInfoActivity.INTENT_FLAG == 102) {

            sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分
            lianxiren_phone2_liner.setVisibility(View.VISIBLE);//联系人手机2部分

            lianxirenphone2 = intent.getStringExtra("contacterMobile2");//联系人版的联系人手机2
            title.setText("修改联系人手机2");
            submit_modifyinfo.setText("完成");

                    lianxiren_phone2_et.setText(lianxirenphone2);

            yanzhenma.requestFocus();
            lianxiren_phone2_et.setSelection(lianxiren_phone2_et.getText().toString().length());

        } else if(MyInfoActivity.INTENT_FLAG==11) {//联系人版的安全手机验证

            sendYZM_liner.setVisibility(View.VISIBLE);//显示获取验证码的部分

			submit_modifyinfo.setText("下一步");
			title.setText("验证安全手机");

			yanzhenma.requestFocus();
			yanzhenma.setSelection(yanzhenma.getText().toString().length());
			// With no safe mobile on record this only shows a toast. The send-code listener also
			// declines to send in mode 11 when safeMobie is empty, so no code can be requested in
			// that state.
			if(TextUtils.isEmpty(MyInfoActivity.safeMobie)){
				DefaultToast.shortToast(x.app(),"请联系客服设置安全手机");
			}
			
		} else if(MyInfoActivity.INTENT_FLAG==12) { //商铺名称

			shangpu_name_liner.setVisibility(View.VISIBLE);
			title.setText("商铺名称");
			
			shop_name_str = intent.getStringExtra("shop_name");

			shop_name_et.setText(shop_name_str);

			shop_name_et.requestFocus();
			shop_name_et.setSelection(shop_name_et.getText().toString().length());
		} else if(MyInfoActivity.INTENT_FLAG==14) {

			//隐藏软件盘
			InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Mode 14 has no field to edit, so the soft keyboard is hidden. yanzhenma is used here
			// only for its window token.
			imm.hideSoftInputFromWindow(yanzhenma.getWindowToken(), 0);

			title.setText("实名认证");
			shiming_liner.setVisibility(View.VISIBLE);

			submit_modifyinfo.setText("绑定银行卡认证");

		}


	}
	
	
	/**
	 * Wires up the back button, the send-code button, the clear buttons, the per-mode submit
	 * logic, and the text watchers that cap lengths and toggle clear buttons. Each submit branch
	 * checks its conditions in a fixed order and stops at the first that fails, so one tap
	 * produces at most one message or one request.
	 */
	private void initListener() {

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		sendyzm_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

                // In mode 11 with an empty safe mobile the click does nothing. In every other case
                // a code is requested, passing MyInfoActivity.safeMobie.
                if (MyInfoActivity.INTENT_FLAG == 11 && TextUtils.isEmpty(MyInfoActivity.safeMobie)) { //安全手机验证时没有安全手机则不发送

                } else {
				sendRequest(MyInfoActivity.safeMobie);
			}
            }
		});

		seepassword_shopname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shop_name_et.setText("");
				shop_name_et.requestFocus();
			}
		});
		
		seepassword_qqkefu1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				qq_kefu1.setText("");
				qq_kefu1.requestFocus();
			}
		});

		seepassword_qqkefu2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				qq_kefu2.setText("");
				qq_kefu2.requestFocus();
			}
		});

        email_imgbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                email_et.setText("");
                email_et.requestFocus();
            }
        });
		
		seepassword_weixinhao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				weixinhao.setText("");
				weixinhao.requestFocus();
				
			}
		});
		
		seepassword_zuojihao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zuojihao.setText("");
				zuojihao.requestFocus();
			}
		});

		seepassword_lianxiren.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lianxiren_et.setText("");
				lianxiren_et.requestFocus();
			}
		});

				seepassword_lianxiren_phone1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {//清除联系人手机1
						lianxiren_phone1_et.setText("");
						lianxiren_phone1_et.requestFocus();
					}
				});

				seepassword_lianxiren_phone2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						lianxiren_phone2_et.setText("");
						lianxiren_phone2_et.requestFocus();
					}
				});
		
		seepassword_nick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				input_nick.setText("");
				input_nick.requestFocus();
				
			}
		});
		
		submit_modifyinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Mode 1 needs no code. A notice over 100 characters is refused here as well,
				// although the watcher on modifyInformation already trims input past 100.
				if(MyInfoActivity.INTENT_FLAG==1) { //商铺公告
					String ggao_new = modifyInformation.getText().toString();
					if(ggao_new.length() > 100) {
						DefaultToast.shortToast(ModifyInformation.this,"公告字数请控制在100字内");
					} else {
						modifData("notice",ggao_new);
					}
					
				} else if(MyInfoActivity.INTENT_FLAG==2) { //修改客服QQ
					
					String qq_kefu1_new = qq_kefu1.getText().toString();
					String qq_kefu2_new = qq_kefu2.getText().toString();
					// An empty code shows no toast; it shakes yanzhenma instead. A background
					// thread posts message 20 nine times, 50 ms apart, with obj set to 0 through
					// 8. handleMessage switches the left padding between 0 for even indexes and 16
					// for odd ones. The field moves for about 450 ms and ends at 0, because 8 is
					// even.
					if(yanzhenma.getText().toString().equals("")) {
						
						Runnable runnable = new Runnable() {
							public void run() {
								for (int i = 0; i < 9; i++) {
									try {
										Thread.currentThread().sleep(50);
										Message msg = mHandler.obtainMessage();
										msg.what = 20;
										msg.obj = i;
										mHandler.sendMessage(msg);
									} catch (Exception e) {
										break;
									}
								}

							}
						};
						new Thread(runnable).start();
						
					} else {
                        // An empty QQ field is allowed, but one of 1 to 4 characters is refused.
                        // Example: "1234" in qq_kefu2 shows the 5-12 digit message even when
                        // qq_kefu1 holds a valid number.
                        if (qq_kefu1_new.length()<5 && qq_kefu1_new.length() > 0) {
							DefaultToast.shortToast(ModifyInformation.this,"请输入5-12位纯数字");
						} else if (qq_kefu2_new.length()<5 && qq_kefu2_new.length() > 0) {
                            DefaultToast.shortToast(ModifyInformation.this,"请输入5-12位纯数字");
                        }else if(isQqUnchanged()) {
							DefaultToast.shortToast(ModifyInformation.this,"您没有做任何修改");
						} else {
							//QQ参数在modifData中设置
							modifData("", "");
						}
					}
					
					
				} else if(MyInfoActivity.INTENT_FLAG==3) { //修改微信号

					// Mode 3 checks in this order: empty text, a space, Chinese characters via
					// MyString.isContainChinese, an empty code, and finally whether the value is
					// unchanged.
					String weixin_new = weixinhao.getText().toString();
					if(TextUtils.isEmpty(weixin_new)) {
						DefaultToast.shortToast(x.app(), "请填写微信号");
						return;
					}
					if(weixin_new.contains(" ")) {
						DefaultToast.shortToast(x.app(), "微信号中不能含有汉字及空格");
						return;
					}
					if(MyString.isContainChinese(weixin_new)){
						DefaultToast.shortToast(x.app(),"微信号中不能含有汉字及空格");
						return;
					}
					if(yanzhenma.getText().toString().equals("")) {
						DefaultToast.shortToast(x.app(),"请填写验证码");
						return;
					}
					// Compared with the original extra. A null original never matches, so any
					// non-empty entry submits.
					if (weixin_new.equals(weixin_number)) {
						DefaultToast.shortToast(ModifyInformation.this,"您没有做任何修改");
					} else {
						modifData("","");
					}

				} else if(MyInfoActivity.INTENT_FLAG==4) { //修改座机号

					String jqh_new = zuojihao.getText().toString();
					// Mode 4 requires a code but allows an empty zuojihao; modifData then sends
					// tel as an empty string.
					if(yanzhenma.getText().toString().equals("")) {
						DefaultToast.shortToast(x.app(),"验证码不能为空");
						return;
					}
					if (jqh_new.equals(shop_zuojinumber)) {
						DefaultToast.shortToast(ModifyInformation.this,"您没有做任何修改");
					} else {
						 modifData("tel",jqh_new);
					}
					
				} else if(MyInfoActivity.INTENT_FLAG==7) { //修改昵称

					final String input_nick_new = input_nick.getText().toString();

					// Empty nickname: shake input_nick with message 8, nine steps 50 ms apart. Its
					// left padding alternates 16, 40, 16 and so on, ending at 16.
					if(input_nick_new.equals("")) {
						Runnable runnable = new Runnable() {
							public void run() {
								for (int i = 0; i < 9; i++) {
									try {
										Thread.currentThread().sleep(50);
										Message msg = mHandler.obtainMessage();
										msg.what = 8;
										msg.obj = i;
										mHandler.sendMessage(msg);
									} catch (Exception e) {
										break;
									}
								}

							}
						};
						new Thread(runnable).start();
						
						
					} else if(input_nick_new.equals(user_nick)) {
						DefaultToast.shortToast(ModifyInformation.this,"您没有做任何修改");
					} else {
						modifData("nick", input_nick_new);
					}
					
					
				} else if(MyInfoActivity.INTENT_FLAG==9) { //联系人版

					// Mode 9 checks the code first. An empty contact then starts the message-13
					// shake on lianxiren_et, and an unchanged contact only shows a toast.
					if(yanzhenma.getText().toString().equals("")){
						DefaultToast.shortToast(x.app(),"验证码不能为空");
					} else if(lianxiren_et.getText().toString().equals("")) {

						Runnable runnable = new Runnable() {
		                    public void run() {
		                        for (int i = 0; i < 9; i++) {
		                            try {
		                            	Thread.currentThread().sleep(50);
		                            	Message msg = mHandler.obtainMessage();
		                            	msg.what = 13;                           	                        	
		                            	msg.obj = i;
		                        		mHandler.sendMessage(msg);
		                            } catch (Exception e) {
		                            	break;
		                            }
		                        }

		                    }
		                };
		                new Thread(runnable).start();
						
					} else if(lianxiren_et.getText().toString().equals(lianxiren)) {
						DefaultToast.shortToast(ModifyInformation.this,"您的联系人没有发生变化");
					} else {
						modifData("contacter", lianxiren_et.getText().toString());
					}
					
					
				} else if(MyInfoActivity.INTENT_FLAG==10) { //联系人版

					// Same order as mode 9, using the message-14 shake on lianxiren_phone1_et.
					// modifData adds validateCode and contacterMobile itself for this mode, taking
					// the number from lianxiren_phone1_et.
					if(yanzhenma.getText().toString().equals("")) {
						DefaultToast.shortToast(x.app(),"验证码不能为空");
					} else if(lianxiren_phone1_et.getText().toString().equals("")) {

						Runnable runnable = new Runnable() {
		                    public void run() {
		                        for (int i = 0; i < 9; i++) {
		                            try {
		                            	Thread.currentThread().sleep(50);
		                            	Message msg = mHandler.obtainMessage();
		                            	msg.what = 14;                           	                        	
		                            	msg.obj = i;
		                        		mHandler.sendMessage(msg);
		                            } catch (Exception e) {
		                            	break;
		                            }
		                        }

		                    }
		                };
		                new Thread(runnable).start();
						
					} else if(lianxiren_phone1_et.getText().toString().equals(lianxirenphone1)) {
						DefaultToast.shortToast(ModifyInformation.this,"您的联系人手机号1没有发生变化");
					} else {
						modifData("contacter", lianxiren_et.getText().toString());
					}

				} else if(MyInfoActivity.INTENT_FLAG == 102) { //修改联系人手机号2

					// Mode 102 does not reject an empty second number. modifData sends
					// contacterMobile2 as an empty string when the trimmed text is blank.
					if(yanzhenma.getText().toString().equals("")) {
						DefaultToast.shortToast(x.app(),"验证码不能为空");
					} else if(lianxiren_phone2_et.getText().toString().equals(lianxirenphone2)) {
						DefaultToast.shortToast(ModifyInformation.this,"您的联系人手机号2没有发生变化");
					} else {
						modifData("",""); //参数在modifData中设置
					}

				} else if(MyInfoActivity.INTENT_FLAG == 103) { //修改邮箱

					if(yanzhenma.getText().toString().equals("")) {
						DefaultToast.shortToast(x.app(),"验证码不能为空");
					} else if(email_et.getText().toString().equals(email)) {
						DefaultToast.shortToast(ModifyInformation.this,"您的邮箱没有发生变化");
					} else {
                        // The format checks run only when isShowEnglish is true. Otherwise any
                        // text, including empty, is submitted, and a blank field is sent as an
                        // empty email.
                        if (isShowEnglish) {
                            if(TextUtils.isEmpty(email_et.getText().toString())){
                                DefaultToast.shortToast(x.app(),"请填写邮箱");
                                return;
                            }
                            if(!MyString.isEmail(email_et.getText().toString())) {
                                DefaultToast.shortToast(x.app(),"请填写正确格式的邮箱");
                                return;
                            }
                        }
						modifData("",""); //参数在modifData中设置
					}

				} else if(MyInfoActivity.INTENT_FLAG == 11) { //验证安全手机

					// Mode 11 only verifies the code through checkSafePhone; it saves nothing
					// through modifData.
					if(yanzhenma.getText().toString().equals("")) {
						DefaultToast.shortToast(x.app(),"验证码不能为空");
					}else {
                        checkSafePhone();
                    }
				} else if(MyInfoActivity.INTENT_FLAG == 12) { //商铺名称
					// Empty shop name: shake shop_name_et with message 22, left padding
					// alternating 0 and 16 and ending at 0. A name equal to the original extra
					// only shows a toast.
					if(shop_name_et.getText().toString().equals("")) {

						Runnable runnable = new Runnable() {
							public void run() {
								for (int i = 0; i < 9; i++) {
									try {
										Thread.currentThread().sleep(50);
										Message msg = mHandler.obtainMessage();
										msg.what = 22;
										msg.obj = i;
										mHandler.sendMessage(msg);
									} catch (Exception e) {
										break;
									}
								}

							}
						};
						new Thread(runnable).start();

					}else if(shop_name_et.getText().toString().equals(shop_name_str)){
						DefaultToast.shortToast(ModifyInformation.this,"您的商铺名称没有发生变化");
					}else {
						modifData("name", shop_name_et.getText().toString());
					}
				} else if(MyInfoActivity.INTENT_FLAG == 14) { //绑定卡认证
					// Mode 14 opens BuyerAddBank and finishes this screen, so this screen is no
					// longer in the back stack when the user returns from there.
					Intent intent1 = new Intent(ModifyInformation.this,BuyerAddBank.class);
					startActivity(intent1);
					finish();
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}

			}
		});
		
		
		// Caps shop_name_et at 20 characters. temp is set in onTextChanged, which runs before
		// afterTextChanged for the same edit, so the check sees the new length.
		shop_name_et.addTextChangedListener(new TextWatcher() {
			 
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            public void afterTextChanged(Editable s) {
            	editStart = shop_name_et.getSelectionStart();
                editEnd = shop_name_et.getSelectionEnd();

                if (temp.length() > 20) {
                    DefaultToast.shortToast(ModifyInformation.this,"商铺名称最长不能超过20位");
                    // Removes the span from the character before the cursor to the end of the
                    // selection. It then writes the shortened text back and restores the cursor
                    // position captured before the delete.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    shop_name_et.setText(s);
                    shop_name_et.setSelection(tempSelection);
                }
                
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;

			}
        });
		
		
		modifyInformation.addTextChangedListener(new TextWatcher() {
			 
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            public void afterTextChanged(Editable s) {
            	editStart = modifyInformation.getSelectionStart();
                editEnd = modifyInformation.getSelectionEnd();

                // Same trimming as the shop name, with a limit of 100 characters for the notice.
                if (temp.length() > 100) {
                    DefaultToast.shortToast(ModifyInformation.this,"公告字数请控制在100字内");
                    // 删除超出的字符
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    modifyInformation.setText(s);
                    modifyInformation.setSelection(tempSelection);
                }

                
                
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				
			}
            
        });

        // Caps lianxiren_et at 20 characters in the same way. It also shows the clear button only
        // while the field has text.
        lianxiren_et.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                editStart= lianxiren_et.getSelectionStart();
                editEnd = lianxiren_et.getSelectionEnd();

                if (temp.length() > 20) {
                    DefaultToast.shortToast(ModifyInformation.this, "您的输入有误，请重新输入");
                    // 删除超出的字符
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    lianxiren_et.setText(s);
                    lianxiren_et.setSelection(tempSelection);
                }
                if (temp.length() == 0) {
                    seepassword_lianxiren.setVisibility(View.GONE);
                } else {
                    seepassword_lianxiren.setVisibility(View.VISIBLE);
                }

            }
        });


		// The QQ watchers only toggle their clear buttons and set no length cap. The 5-character
		// minimum is checked on submit.
		qq_kefu1.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            public void afterTextChanged(Editable s) {

                if (temp.length() == 0) {
                    seepassword_qqkefu1.setVisibility(View.GONE);
                } else {
                    seepassword_qqkefu1.setVisibility(View.VISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

        });

		qq_kefu2.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            public void afterTextChanged(Editable s) {

                if (temp.length() == 0) {
                    seepassword_qqkefu2.setVisibility(View.GONE);
                } else {
                    seepassword_qqkefu2.setVisibility(View.VISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

        });
		
		// Caps weixinhao at 20 characters in the same way. It also hides the clear button when the
		// field is empty.
		weixinhao.addTextChangedListener(new TextWatcher() {
			 
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;
            
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            public void afterTextChanged(Editable s) {
            	editStart = weixinhao.getSelectionStart();
                editEnd = weixinhao.getSelectionEnd();

                if (temp.length() > 20) {
                    DefaultToast.shortToast(ModifyInformation.this,"您的输入有误，请重新输入");
                    // 删除超出的字符
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    weixinhao.setText(s);
                    weixinhao.setSelection(tempSelection);
                }
                
                if (temp.length() == 0) {
                	seepassword_weixinhao.setVisibility(View.GONE);
                } else {
                	seepassword_weixinhao.setVisibility(View.VISIBLE);
                }
                
            }
            

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                temp = s;
                
                
            }
            
        });
		
		
		// Only toggles the landline clear button; zuojihao has no length cap while typing.
		zuojihao.addTextChangedListener(new TextWatcher() {
			 
            private CharSequence temp;

            public void afterTextChanged(Editable s) {
                
                if (temp.length() == 0) {
                	seepassword_zuojihao.setVisibility(View.GONE);
                } else {
                	seepassword_zuojihao.setVisibility(View.VISIBLE);
                }
                
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				
			}
            
        });
		
		// Caps input_nick at 20 characters, the same limit getIntentInfo applies to the prefilled
		// nickname, and toggles its clear button.
		input_nick.addTextChangedListener(new TextWatcher() {
			 
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            public void afterTextChanged(Editable s) {
            	editStart = input_nick.getSelectionStart();
                editEnd = input_nick.getSelectionEnd();

                if (temp.length() > 20) {
                    DefaultToast.shortToast(ModifyInformation.this,"您的输入有误，请重新输入");
                    // 删除超出的字符
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    input_nick.setText(s);
                    input_nick.setSelection(tempSelection);
                }
                if (temp.length() == 0) {
                	seepassword_nick.setVisibility(View.GONE);
                } else {
                	seepassword_nick.setVisibility(View.VISIBLE);
                }
                
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				
			}
            
        });

		weixinhao.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                editStart = weixinhao.getSelectionStart();
                editEnd = weixinhao.getSelectionEnd();

                if (temp.length() > 20) {
                    DefaultToast.shortToast(ModifyInformation.this, "您的输入有误，请重新输入");
                    // 删除超出的字符
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    weixinhao.setText(s);
                    weixinhao.setSelection(tempSelection);
                }
                if (temp.length() == 0) {
                    seepassword_weixinhao.setVisibility(View.GONE);
                } else {
                    seepassword_weixinhao.setVisibility(View.VISIBLE);
                }

            }
        });
		
		
		// Caps yanzhenma at 6 characters, the length of the code that patternCode extracts from an
		// SMS.
		yanzhenma.addTextChangedListener(new TextWatcher() {
			 
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            public void afterTextChanged(Editable s) {
            	editStart = yanzhenma.getSelectionStart();
                editEnd = yanzhenma.getSelectionEnd();

                if (temp.length() > 6) {
                    DefaultToast.shortToast(ModifyInformation.this,"您的输入有误，请重新输入");
                    // 删除超出的字符
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    yanzhenma.setText(s);
                    yanzhenma.setSelection(tempSelection);
                }
                
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				
			}
            
        });
	

		
	}




/**
 * The no-argument Handler constructor binds the handler to the looper of the calling thread.
 * Called from onCreate, that is the main thread. So the shake threads and the SMS receiver can
 * post to mHandler, and the view changes still run on the UI thread.
 */
private void setHandler() {
	mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every code except 7 and 11 shakes one field. obj is the loop index 0 to 8 from a
			// shake thread; even indexes set one left padding and odd indexes another. Nine steps
			// always end on the even value, for example 16 for modifyInformation.
			if(msg.what==1) {
				modifyInformation.requestFocus();
				if(Integer.valueOf(msg.obj.toString())%2==0) {
					modifyInformation.setPadding(16, 10, 16, 17);
				} else {
					modifyInformation.setPadding(40, 10, 16, 17);
				}
			} else if(msg.what==2) {
				qq_kefu1.requestFocus();
				if(Integer.valueOf(msg.obj.toString())%2==0) {
					qq_kefu1.setPadding(16, 10, 16, 17);
				} else {
					qq_kefu1.setPadding(40, 10, 16, 17);
				}
			}
			else if(msg.what==5) {
            	weixinhao.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
                	weixinhao.setPadding(16, 10, 16, 17);
                } else {
                	weixinhao.setPadding(40, 10, 16, 17);
                }
            }
            else if(msg.what==6) {
            	zuojihao.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
                	zuojihao.setPadding(16, 10, 16, 17);
                } else {
                	zuojihao.setPadding(40, 10, 16, 17);
                }
            }
            else if(msg.what==7) { //跳转
            	// Message 7 follows a successful save. It puts the new value into a local
            	// broadcast under a key specific to the mode, then closes with the slide-right
            	// animation. Modes 11 and 14 have no branch here, since they never call modifData.
            	Intent intent = new Intent("modify_broadcast_code_action");
            	if(MyInfoActivity.INTENT_FLAG == 1) {
            		intent.putExtra("new_prodyct_gonggao", modifyInformation.getText().toString());
            		//用广播发送改动信息
            		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            		finish();
            	} else if(MyInfoActivity.INTENT_FLAG == 2) {
					// The broadcast carries the combined QQ value from getQqValue, for example
					// "12345,67890", or a single number when one field is empty.
					intent.putExtra("new_qqkefu1",getQqValue());
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
				}
            	else if(MyInfoActivity.INTENT_FLAG == 3) {
            		intent.putExtra("new_weixinhao", weixinhao.getText().toString());
            		//用广播发送改动信息
            		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            		finish();
            	}
            	else if(MyInfoActivity.INTENT_FLAG == 4) {
            		intent.putExtra("new_zuojihao", zuojihao.getText().toString());
            		//用广播发送改动信息
            		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            		finish();
            	}
            	else if(MyInfoActivity.INTENT_FLAG == 7) {
            		intent.putExtra("new_nick", input_nick.getText().toString());


					// For the nickname, the new value is also written to the static User.nick and
					// saved through SPUtils under the key "nick" before the broadcast is sent.
					User.nick = input_nick.getText().toString();

					SPUtils.put(x.app(), "nick", input_nick.getText().toString());

            		//用广播发送改动信息
            		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            		finish();
            	}
            	else if(MyInfoActivity.INTENT_FLAG == 9) { //联系人版
                            intent.putExtra("lianxiren", lianxiren_et.getText().toString());

            		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            		finish();
            	}
				else if(MyInfoActivity.INTENT_FLAG==10) {
					intent.putExtra("lixiarenshouji", lianxiren_phone1_et.getText().toString());
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
				} else if(MyInfoActivity.INTENT_FLAG == 102) {
					intent.putExtra("lixiarenshouji2", lianxiren_phone2_et.getText().toString());
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
				} else if(MyInfoActivity.INTENT_FLAG == 103) {
                    intent.putExtra("email", email_et.getText().toString());
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    finish();
                }
            	else if(MyInfoActivity.INTENT_FLAG == 12) {
            		intent.putExtra("shop_name", shop_name_et.getText().toString());
            		//用广播发送改动信息
            		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            		finish();
            	}
            }
            else if(msg.what==8) {
            	input_nick.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
            		input_nick.setPadding(16, 10, 16, 17);
                } else {
                	input_nick.setPadding(40, 10, 16, 17);
                }
            }
            else if(msg.what == 11) {
            	// Writes the code that the SMS receiver stored in strContent. The write is done
            	// here so it runs on the handler's thread.
            	yanzhenma.setText(strContent);
            }else if(msg.what == 20) {
            	yanzhenma.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
            		yanzhenma.setPadding(0, 10, 16, 17);
                } else {
                	yanzhenma.setPadding(16, 10, 16, 17);
                }
            }
            //联系人没有填写的抖动
            else if(msg.what == 13) {
            	lianxiren_et.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
            		lianxiren_et.setPadding(0, 10, 16, 17);
                } else {
                	lianxiren_et.setPadding(16, 10, 16, 17);
                }
            } else if(msg.what == 14) {
            	lianxiren_phone1_et.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
            		lianxiren_phone1_et.setPadding(0, 10, 16, 17);
                } else {
                	lianxiren_phone1_et.setPadding(16, 10, 16, 17);
                }
            } else if(msg.what == 15) {
            	lianxiren_phone2_et.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
            		lianxiren_phone2_et.setPadding(0, 10, 16, 17);
                } else {
                	lianxiren_phone2_et.setPadding(16, 10, 16, 17);
                }
            } else if(msg.what == 22) {
            	shop_name_et.requestFocus();
            	if(Integer.valueOf(msg.obj.toString())%2==0) {
            		shop_name_et.setPadding(0, 10, 16, 17);
                } else {
                	shop_name_et.setPadding(16, 10, 16, 17);
                }
            }
		}

	};
}

	/**
	 * Assigned by setHandler at the end of onCreate. Read by the shake threads, the SMS receiver
	 * and the request callbacks.
	 */
	private Handler mHandler;
	
	/*
	 * 提交给服务器更改信息
	 */
	private void modifData(String nature, String datas) {
		
		// Without a uuid nothing is sent. A toast appears and LoginActivity starts 10 ms later,
		// while this screen stays open underneath.
		if(User.uuid.length()==0) {
			DefaultToast.shortToast(x.app(),"请先登录");
			new Handler().postDelayed(new Runnable() {
				public void run() {
					
					Intent intent = new Intent(x.app(),LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					
				}
			}, 10);
		} else {
			// Clears the shared map left by an earlier request, then picks the URL by mode. Mode
			// 12 uses updateUserInfoV2 and mode 10 uses updateContacterMobile. Modes 2, 3, 4, 102
			// and 103 use changeShopInfo, and the remaining callers (modes 1, 7 and 9) use
			// updateUserInfo.
			map.clear();
			String url = MyString.APP_SERVER_PATH + "login/updateUserInfo.htm";
			if(MyInfoActivity.INTENT_FLAG==12) {
				url = MyString.APP_SERVER_PATH+"login/updateUserInfoV2.htm"; //修改商铺名称
            } else if (MyInfoActivity.INTENT_FLAG == 10) {
                url = MyString.APP_SERVER_PATH+"login/updateContacterMobile.htm"; //修改联系人手机
            } else if(MyInfoActivity.INTENT_FLAG==102 || MyInfoActivity.INTENT_FLAG==103 || MyInfoActivity.INTENT_FLAG == 2 || MyInfoActivity.INTENT_FLAG == 4 || MyInfoActivity.INTENT_FLAG == 3) {
                url = MyString.APP_SERVER_PATH + "login/changeShopInfo.htm"; //修改商铺信息
            }
            // nature and datas are added only when datas is non-empty; modes that pass empty
            // strings rely on the flag blocks below. Example for mode 4 with "   " typed: the call
            // puts tel as "   ", and the block below overwrites tel with an empty string because
            // the trimmed text is blank.
            if(!TextUtils.isEmpty(datas)) {
                map.put(nature, datas);
            }
			map.put("uuid", User.uuid);  
			if(MyInfoActivity.INTENT_FLAG == 9) { //联系人版
				map.put("validateCode", yanzhenma.getText().toString());
			} else if (MyInfoActivity.INTENT_FLAG == 10) { //修改联系人手机
                map.put("validateCode", yanzhenma.getText().toString());
                map.put("contacterMobile", lianxiren_phone1_et.getText().toString());
            }else if (MyInfoActivity.INTENT_FLAG == 102) { //修改联系人手机2
                map.put("validateCode", yanzhenma.getText().toString());
				if(TextUtils.isEmpty(lianxiren_phone2_et.getText().toString().trim())) {
					map.put("contacterMobile2","");
				} else {
					map.put("contacterMobile2", lianxiren_phone2_et.getText().toString());
				}
            } else if (MyInfoActivity.INTENT_FLAG == 103) { //邮箱
                map.put("validateCode", yanzhenma.getText().toString());
                if(TextUtils.isEmpty(email_et.getText().toString().trim())) {
                    map.put("email","");
                } else {
                    map.put("email", email_et.getText().toString());
                }
            } else if (MyInfoActivity.INTENT_FLAG == 2) {
				map.put("validateCode", yanzhenma.getText().toString());
				// QQ is sent as the comma-joined value from getQqValue, or as an empty string when
				// both fields are blank after trimming.
				if(TextUtils.isEmpty(qq_kefu1.getText().toString().trim()) && TextUtils.isEmpty(qq_kefu2.getText().toString().trim())) {
					map.put("qq","");
				} else {
					map.put("qq",getQqValue());
				}
            } else if(MyInfoActivity.INTENT_FLAG == 3) {
				map.put("validateCode", yanzhenma.getText().toString());
				if(TextUtils.isEmpty(weixinhao.getText().toString().trim())) {
					map.put("weixin","");
				} else {
					map.put("weixin",weixinhao.getText().toString());
				}
            } else if(MyInfoActivity.INTENT_FLAG == 4) {
				map.put("validateCode", yanzhenma.getText().toString());
				if(TextUtils.isEmpty(zuojihao.getText().toString().trim())) {
					map.put("tel","");
				} else {
					map.put("tel",zuojihao.getText().toString());
				}
			}
			// The submit button stays disabled and gray, with the loading view shown, until one of
			// the callbacks below runs. This blocks repeat taps while the request is in flight.
			submit_modifyinfo.setEnabled(false);
			loading_view.setVisibility(View.VISIBLE);
			submit_modifyinfo.setEnabled(false);
			submit_modifyinfo.setBackgroundResource(R.drawable.button_gray);

			XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);

					loading_view.setVisibility(View.GONE);
					submit_modifyinfo.setEnabled(true);
					submit_modifyinfo.setBackgroundResource(R.drawable.button_orange);
					// The other marker checks here use indexOf > 0, so a match at position 0 is not
					// counted. toIntent does not return, so the response checks below still run
					// after it.
					if(result.indexOf("sessionId参数")>= 0) {
						toIntent();
					}
					// The six modes that post to changeShopInfo or updateUserInfoV2 parse the body
					// as a JSON object with a numeric code. Code 0 sends message 7; any other code
					// only shows the server's message. Modes 1, 7, 9 and 10 use the string checks
					// that follow instead.
					if(MyInfoActivity.INTENT_FLAG == 12 || MyInfoActivity.INTENT_FLAG == 102 || MyInfoActivity.INTENT_FLAG == 103 || MyInfoActivity.INTENT_FLAG == 2 || MyInfoActivity.INTENT_FLAG == 4 || MyInfoActivity.INTENT_FLAG == 3) {
						DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
						DefaultToast.shortToast(x.app(),bean.getMessage());
						if (bean.getCode() == 0) {
							mHandler.sendEmptyMessage(7);
						}
						submit_modifyinfo.setEnabled(true);
					} else if(result.indexOf("true")>0) {

						if (result.contains("info")) {

							try {
								JSONObject object = new JSONObject(result);
								DefaultToast.shortToast(ModifyInformation.this,object.getString("info"));
							} catch (JSONException e) {
								e.printStackTrace();
                                DefaultToast.shortToast(ModifyInformation.this,"修改成功");
							}

						} else {
                            DefaultToast.shortToast(ModifyInformation.this,"修改成功");
                        }

						submit_modifyinfo.setEnabled(true);

						mHandler.sendEmptyMessage(7);

					}
					else if(result.indexOf("该昵称已有人使用")>0) {
                        DefaultToast.shortToast(ModifyInformation.this,"该昵称已有人使用");
						submit_modifyinfo.setEnabled(true);
                    }
                    else if(result.indexOf("验证码错误")>0) {
                        DefaultToast.shortToast(ModifyInformation.this,"验证码错误");
						submit_modifyinfo.setEnabled(true);
                    }
					else {

						// The fallback shows the info field when the body parses as JSON and
						// contains it. A parse failure, or a body without "info", falls through to
						// the generic failure toast.
						if (result.contains("info")) {

							try {
								JSONObject object = new JSONObject(result);
                                DefaultToast.shortToast(ModifyInformation.this,object.getString("info"));
								submit_modifyinfo.setEnabled(true);
								return;
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
                        DefaultToast.shortToast(ModifyInformation.this,"修改失败");
						submit_modifyinfo.setEnabled(true);
                    }
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);

                    DefaultToast.shortToast(ModifyInformation.this,"网络错误");
					loading_view.setVisibility(View.GONE);
					submit_modifyinfo.setEnabled(true);

					submit_modifyinfo.setBackgroundResource(R.drawable.button_orange);
					// A network error re-enables submit and closes this screen after one second,
					// without sending the change broadcast.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					}, 1000);
				}
			});
		}
	}
	
	
	/*
	sessionId失效时，延时跳转到登录页。
	 */
	private void toIntent(){
    	// Starts LoginActivity after one second and leaves this screen open. Callers carry on with
    	// their own response handling in the meantime.
    	new Handler().postDelayed(new Runnable() {
            public void run() {


                DefaultToast.shortToast(x.app(),"请先登录");
                Intent intent = new Intent(ModifyInformation.this,LoginActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);


            }
         }, 1000);
    }
	
	
/*
 * 发送验证码请求
 */
    private void sendRequest(String mobile) {
    	// Posts the uuid and the device info from Fchlutils to the send-code endpoint. The send
    	// button is grayed and disabled before the request. A failure code or a network error
    	// re-enables it, while a success keeps it disabled for the countdown.
    	String uri = MyString.APP_SERVER_PATH+"login/sendsmscodenew.htm";
    	map.clear();
    	map.put("uuid", User.uuid);
    	map.put("imei", Fchlutils.getDeviceInfo(x.app()));
	    	loading_view.setVisibility(View.VISIBLE);
			sendyzm_button.setTextColor(Color.parseColor("#999999"));
			sendyzm_button.setEnabled(false);
			XUtilsHttp.Post(uri, map, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);

					if(result.indexOf("sessionId参数")>= 0) {
						toIntent();
					}

					try {
						DefaultResultModel resultModel = JSON.parseObject(result, DefaultResultModel.class);
						if (resultModel != null && resultModel.getCode() == 0) {//请求成功
							loading_view.setVisibility(View.GONE);
							// Setting count to 60 and posting setTime starts the countdown on the
							// button's message queue.
							count=60;
							sendyzm_button.post(setTime);
							yanzhenma.requestFocus();
							yanzhenma.setSelection(yanzhenma.getText().toString().length());
							if(TextUtils.isEmpty(resultModel.getMessage())){
								DefaultToast.shortToast(x.app(), "发送成功,请注意查收");
							}else{
								DefaultToast.shortToast(x.app(), resultModel.getMessage());
							}
						}else {
							loading_view.setVisibility(View.GONE);
							sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
							sendyzm_button.setEnabled(true);
							// A failure response with no message shows a fixed failure text;
							// otherwise the server's own message is shown.
							if(TextUtils.isEmpty(resultModel.getMessage())){
								DefaultToast.shortToast(x.app(), "发送失败");
							}else{
								DefaultToast.shortToast(x.app(), resultModel.getMessage());
							}
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);

					loading_view.setVisibility(View.GONE);
					sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
					sendyzm_button.setEnabled(true);
					DefaultToast.shortToast(ModifyInformation.this,"网络错误");
				}
			});


	     }

/*
 * 验证安全手机
 */
    private void checkSafePhone() {
    	// Posts the code and the uuid. Both buttons are disabled until a callback runs, and both
    	// callbacks restore them before looking at the result.
    	String uri = MyString.APP_SERVER_PATH+"login/checkSafeMobile.htm";
    	map.clear();
    	map.put("validateCode", yanzhenma.getText().toString());
    	map.put("uuid", User.uuid);

    	loading_view.setVisibility(View.VISIBLE);
			sendyzm_button.setTextColor(Color.parseColor("#999999"));
			submit_modifyinfo.setBackgroundResource(R.drawable.button_gray);
			sendyzm_button.setEnabled(false);
			submit_modifyinfo.setEnabled(false);

			XUtilsHttp.Post(uri, map, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);

					loading_view.setVisibility(View.GONE);
					sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
					submit_modifyinfo.setBackgroundResource(R.drawable.button_orange);
					sendyzm_button.setEnabled(true);
					submit_modifyinfo.setEnabled(true);

					if(result.indexOf("sessionId参数")>= 0) {
						// A "true" after the first character means the code was accepted:
						// SafeMobileModify opens and this screen finishes. Any other body is
						// reported as a wrong code.
						toIntent();
					} else if(result.indexOf("true")>0) {
						//跳转到安全手机设置界面
						loading_view.setVisibility(View.GONE);

						Intent intent = new Intent(ModifyInformation.this,SafeMobileModify.class);
						if(MyInfoActivity.INTENT_FLAG == 10) {
							intent.putExtra("contacterMobile", lianxirenshouji_old);
						}
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						finish();

					} else {

                        DefaultToast.shortToast(ModifyInformation.this,"验证码错误");
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);

					loading_view.setVisibility(View.GONE);
					sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
					submit_modifyinfo.setBackgroundResource(R.drawable.button_orange);
					sendyzm_button.setEnabled(true);
					submit_modifyinfo.setEnabled(true);
                    DefaultToast.shortToast(ModifyInformation.this,"网络错误");
				}
			});

    	
    }
 
	/**
	 * Each run shows the current count and then lowers it. Trace from 60: the first run shows 60s
	 * and leaves 59, and it reposts every 1000 ms. The sixtieth run, about 59 seconds later, shows
	 * 1s, lowers count to 0, and immediately restores the original label, orange color and enabled
	 * state.
	 */
	private Runnable setTime = new Runnable() {
		@Override
		public void run() {
			sendyzm_button.setText(count+"s重新获取");
			count--;
			if (count == 0) {
				sendyzm_button.setText("获取验证码");
				sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
				sendyzm_button.setEnabled(true);
			} else {
				sendyzm_button.postDelayed(setTime, 1000);
			}

		}
	};

	//广播接收者，，获取短信及有效信息
	private void registerReceivers() {
		// 提高优先级
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registered with the highest int priority, so among receivers of the SMS broadcast it is
		// called before those with lower priority.
		filter.setPriority(Integer.MAX_VALUE);

		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				// Each PDU becomes one SmsMessage and is checked on its own. Messages with no
				// sender, or whose body lacks the fixed keyword, are skipped. A later matching PDU
				// overwrites strContent, and each match posts its own message 11.
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < messages.length; i++) {
					//解析短信为SmsMessage对象
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					//短信内容
					String content1 = messages[i].getMessageBody();
					/*
					 * 发件人为空或内容不含关键字时跳过该短信
					 */
					if (TextUtils.isEmpty(messages[i].getOriginatingAddress()) || !(content1.contains("义乌购"))) {
						continue;
					}
					/**
					 * 通过正则表达式，截取验证码
					 */
					String verifyCode = patternCode(content1);
					if(!TextUtils.isEmpty(verifyCode)){
						strContent = verifyCode;
						Message msg = mHandler.obtainMessage();
                    	msg.what=11;
                		mHandler.sendMessage(msg);
					}
				}
			}
		};
		registerReceiver(smsReceiver, filter);
	}

	/**
	 * Returns the first run of exactly six digits that has no digit directly before or after it,
	 * or null if there is none. Example: "code 123456, valid 5 min" gives "123456"; "1234567"
	 * gives null, because the lookbehind and lookahead reject digit neighbours.
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/**
	 * 获取QQ客服值
	 * @return
	 */
	private String getQqValue() {
		// Joins the two trimmed QQ fields. "12345" and "" gives "12345"; "" and "67890" gives
		// "67890"; both filled gives "12345,67890"; both empty gives "".
		String qq1 = qq_kefu1.getText().toString().trim();
		String qq2 = qq_kefu2.getText().toString().trim();
		if (TextUtils.isEmpty(qq1)) {
			return qq2;
		}
		if (TextUtils.isEmpty(qq2)) {
			return qq1;
		}
		return qq1 + "," + qq2;
	}

	/**
	 * 是否保持QQ客服不变
	 * @return
	 */
	private boolean isQqUnchanged() {
		// Builds a list of the non-empty trimmed fields. If both are empty it returns false, so
		// clearing the QQ value counts as a change.
		List<String> newest = new ArrayList<>();
		String qq1 = qq_kefu1.getText().toString().trim();
		String qq2 = qq_kefu2.getText().toString().trim();
		if (!TextUtils.isEmpty(qq1)) {
			newest.add(qq1);
		}
		if (!TextUtils.isEmpty(qq2)) {
			newest.add(qq2);
		}
		if (newest.isEmpty()) {
			return false;
		}

		List<String> original = new ArrayList<>();
        if (!TextUtils.isEmpty(qq_keyu_three)) {
			// The original value is split on either an ASCII or a full-width comma, and blank
			// pieces are dropped. Example: "111111，222222" becomes ["111111", "222222"].
			String[] qqList = qq_keyu_three.split("[，,]");
			for (String qq : qqList) {
				if (!TextUtils.isEmpty(qq.trim())) {
					original.add(qq.trim());
				}
			}
		}

		// Lists of different sizes always differ. Example: the original holds two numbers and one
		// field was cleared.
		if (newest.size() != original.size()) {
			return false;
		}
		// Removing each original number from the new list one occurrence at a time makes the check
		// ignore order but respect counts. Example: original ["1", "1"] against new ["1", "2"]
		// fails on the second "1".
		for (String qq : original) {
			if (!newest.remove(qq)) {
				return false;
			}
		}

		return true;
	}


	@Override
	public void onBackPressed() {
		// The system back key closes with the same slide-right animation as the top back button.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate so the system stops calling this
		// finished activity.
		unregisterReceiver(smsReceiver);
	}
}
