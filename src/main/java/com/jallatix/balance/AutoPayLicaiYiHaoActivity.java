/*
 * Lets the user switch automatic balance transfer on or off and set its amount. onCreate asks the
 * server for the current setting, which fills the switch and the amount field; goSet then posts
 * the user's choice through payauto, and a success opens a confirmation dialog. Both requests are
 * keyed on the static User.uuid and show loading_view until their callback hides it. A query reply
 * that contains the sessionId parameter text sends the user to LoginActivity, and onResume queries
 * again when the launching intent carries isFromLogin.
 */
package com.jallatix.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 终极理财余额自动转入的类
 * 
 */
@ContentView(R.layout.activity_yihao_autopay_layout)
public class AutoPayLicaiYiHaoActivity extends com.jallatix.express.activitys.BaseActivity {
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.pay_auto)
	private SwitchCompat pay_auto;
	@ViewInject(R.id.pay_auto_edit)
	private EditText pay_auto_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("余额自动转入设置");
		pay_auto_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trims the amount to two decimals each time the text changes.
				String input = s.toString();
				int cursor_Place = input.indexOf(".");
				// 没有小数点或小数点在首位时不处理
				if (cursor_Place <= 0) {
					return;
				}
				if ((input.length() - cursor_Place - 1) > 2) {// 限制小数点后的数字不大于两位
					// Example "12.345": the dot is at index 2 and 6 - 2 - 1 = 3 > 2, so index 5 is
					// deleted, leaving "12.34". The delete changes the Editable and fires this
					// watcher again, so a pasted longer tail loses one digit per pass until two
					// remain.
					s.delete(cursor_Place + 3, cursor_Place + 4);
				}
			}
		});
		// Initial load of the stored setting; the switch and field stay at their layout defaults
		// until the reply arrives.
		getHasautopayright();
	}

	/**
	 * 提交自动转入设置
	 * 
	 * @param v
	 */
	public void goSet(View v) {
		// "1" turns the transfer on and "-1" turns it off; in both cases the amount field's
		// current text is also sent.
		if (pay_auto.isChecked()) {
			DefaultToast.longToast(x.app(), "操作中...");
			payauto("1");
		} else {
			DefaultToast.longToast(x.app(), "操作中...");
			payauto("-1");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extra defaults to false, so ordinary resumes do not query. When it is true, the
		// first show queries twice, once from onCreate and once here.
		boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin",false);
		if(isFromLogin){
			getHasautopayright();
		}
	}

	/**
	 * Target type for fastjson parsing of the query reply. This activity reads only autoInterest.
	 */
	private static class payautoresult {
		private String userType;
		private String autoInterest;

		public String getAutoInterest() {
			return autoInterest;
		}

		public void setAutoInterest(String autoInterest) {
			this.autoInterest = autoInterest;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}
	}

	/**
	 * 查询当前的余额自动转入设置
	 */
	private void getHasautopayright() {
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH
				+ "login/yiwubao/isautointerest.htm";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("uuid", User.uuid);
		initXutils.Get(url, paramsMap, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String param) {
				super.onSuccess(param);
				// This is a raw substring test made before any JSON parsing, so a login-required
				// reply is never handed to fastjson.
				if (param.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					loading_view.setVisibility(View.GONE);
				} else {
					payautoresult payautoresult = JSON.parseObject(param,
							payautoresult.class);
					// A null value, the literal "-1" or the text "null" means off. Any other value
					// turns the switch on and is shown after AmountUtils.changeF2Y. In the off
					// case the amount field keeps whatever text it already had.
					if (payautoresult.getAutoInterest() != null
							&& !"-1".equals(payautoresult.getAutoInterest())
							&& !"null".equals(payautoresult.getAutoInterest())) {
						pay_auto.setChecked(true);
						pay_auto_edit.setText(AmountUtils
								.changeF2Y(payautoresult.getAutoInterest()));
					} else {
						pay_auto.setChecked(false);
					}
					loading_view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 提交余额自动转入设置
	 */
	private void payauto(final String id) {
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH
				+ "login/yiwubao/list/autoInterest.htm";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("uuid", User.uuid);
		// Sent exactly as typed, so an empty field sends "". The watcher above limits it to two
		// decimals unless the dot is the first character.
		paramsMap.put("amount", pay_auto_edit.getText().toString());
		paramsMap.put("isAutoInterest", id);
		initXutils.Post(url, paramsMap, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The reply is not parsed as JSON. It only needs to contain "resultFlag" somewhere
				// and "true" at an index above zero.
				if (result.indexOf("resultFlag") >= 0
						&& result.indexOf("true") > 0) {
					createDialog_Auth();
				} else {
					DefaultToast.shortToast(x.app(), "设置失败,请重试" );	
				}
				// Runs after either branch, so the loading view is hidden whether the setting
				// succeeded or not.
				loading_view.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(x.app(), "设置失败" );
				loading_view.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows a success dialog built from alterdialog_layout. Tapping outside it or pressing the
	 * confirm button only dismisses it, while the cancel button, relabelled to close the page,
	 * also calls BaseActivity's goBack(null).
	 */
	public void createDialog_Auth() {
		final Dialog dialog_Auth = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog_Auth.setContentView(view);
		dialog_Auth.setCanceledOnTouchOutside(true);
		Button cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
		TextView alterTitle = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView dialog_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		alterTitle.setText("提示");
		dialog_content
				.setText("设置成功");
		cancelButton.setText("关闭页面");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_Auth.dismiss();
				goBack(null);
			}
		});
		sureButton.setText("确定");
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_Auth.dismiss();
			}
		});
		dialog_Auth.show();
	}

}
