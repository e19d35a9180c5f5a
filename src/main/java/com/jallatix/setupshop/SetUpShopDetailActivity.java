/*
 * Read-only detail view of one shop application passed in by its caller, with a pay button for
 * records still under review. init takes the serialized record and the isMarket flag from the
 * Intent, and initView binds the views and registers a local broadcast receiver. initData copies
 * record fields into the text fields and picks the status label, and initListener wires the
 * buttons. initData reads setUpShopBean without checks, so the dataBean extra must be present. A
 * local setup_shop_pay broadcast closes the screen, and the receiver is removed in onDestroy.
 */
package com.jallatix.setupshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.xutils.x;

public class SetUpShopDetailActivity extends BaseActivity {

	private ImageButton layout_top_btn;
	private TextView layout_top_title;
	private LinearLayout no_login;

	private EditText time_edt;
	private EditText login_name_edt;
	private EditText shop_name_edt;
	private EditText seller_name_edt;
	private EditText IDCard_edt;
	private EditText safe_mobile_edt;
	private EditText lianxiren_name_edt;
	private EditText lianxiren_phone_edt;
	private EditText shop_address_edt;
	private EditText zy_edt;
	private EditText status_edt;
	private BroadcastReceiver broadcastReceiver;
	private Button pay;
	/**
	 * Selects between market and general wording and fields; it stays false when the extra is
	 * absent.
	 */
	private boolean isMarket = false;

	@Override
	protected void init(Bundle arg0) {
		// The cast expects the extra to have been stored as a SetUpShopBean.DataBean; a missing
		// extra leaves the field null.
		setUpShopBean = (SetUpShopBean.DataBean) getIntent().getSerializableExtra("dataBean");
		isMarket = getIntent().getBooleanExtra("isMarket", false);
	}

	private TextView set_up_name;
	@Override
	protected void initView() {
		pay = (Button) findViewById(R.id.pay_btn);
		layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
		layout_top_title = (TextView) findViewById(R.id.layout_top_title);

		no_login = (LinearLayout) findViewById(R.id.no_login);

		time_edt = (EditText) findViewById(R.id.time_edt);
		login_name_edt = (EditText) findViewById(R.id.login_name_edt);
		shop_name_edt = (EditText) findViewById(R.id.shop_name_edt);
		seller_name_edt = (EditText) findViewById(R.id.seller_name_edt);
		IDCard_edt = (EditText) findViewById(R.id.IDCard_edt);
		safe_mobile_edt = (EditText) findViewById(R.id.safe_mobile_edt);
		lianxiren_name_edt = (EditText) findViewById(R.id.lianxiren_name_edt);
		lianxiren_phone_edt = (EditText) findViewById(R.id.lianxiren_phone_edt);
		shop_address_edt = (EditText) findViewById(R.id.shop_address_edt);
		zy_edt = (EditText) findViewById(R.id.zy_edt);
		status_edt = (EditText) findViewById(R.id.status_edt);
		set_up_name = (TextView) findViewById(R.id.set_up_name);
		// The same field shows the booth number for market records and the login name otherwise,
		// so the label is switched to match what initData fills in.
		if (isMarket) {
			set_up_name.setText("商位号");
		} else {
			set_up_name.setText("登录名");
		}

		// Lets another screen close this one by sending the setup_shop_pay action, without holding
		// a reference to it.
		broadcastReceiver = new BroadcastReceiver() {// 创建广播接收者对象
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("setup_shop_pay".equals(action)) {
					finish();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("setup_shop_pay");
		// Registered through LocalBroadcastManager with the application context, so only
		// broadcasts sent inside this app reach it; it has to be unregistered in onDestroy or the
		// manager keeps holding the receiver.
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);// 注册广播接收者
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard covers the case where the screen is destroyed before initView has created the
		// receiver.
		if (broadcastReceiver != null)
			LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
	}

	private SetUpShopBean.DataBean setUpShopBean;
	@Override
	protected void initData() {
		layout_top_title.setText("申请详情");
		String userid = User.uuid;
		if (userid.equals("")) {

		}
		// createTime is expected in the form yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm.
		time_edt.setText(DateUtils.parseToStrDate(setUpShopBean.getCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
		login_name_edt.setText(setUpShopBean.getLoginId());
		// Overrides the line above: market records show the booth number, and the others keep the
		// login id.
		if (isMarket) {
			login_name_edt.setText(setUpShopBean.getBoothNo());
		} else {
			login_name_edt.setText(setUpShopBean.getLoginId());
		}
		shop_name_edt.setText(setUpShopBean.getShopName());
		seller_name_edt.setText(setUpShopBean.getLessName());
		IDCard_edt.setText(setUpShopBean.getCertificateNo());
		safe_mobile_edt.setText(setUpShopBean.getSafeMobile());
		lianxiren_name_edt.setText(setUpShopBean.getApplayUser());
		lianxiren_phone_edt.setText(setUpShopBean.getMobile());
		zy_edt.setText(setUpShopBean.getMainProduct());
		shop_address_edt.setText(setUpShopBean.getFactoryAddress());
		//状态 0：申请  1：审批通过  2:审批失败  3:支付成功
		if (setUpShopBean.getState().equals("0")) {//审批中
			// Only state 0 shows the pay button; states 1, 2 and 3 hide it, and any other code
			// leaves both the label and the button as the layout defines them. State 2 uses the
			// red colour, and the others use the blue one.
			status_edt.setText("审核中");
			status_edt.setTextColor(getResources().getColor(R.color.bules));
			pay.setVisibility(View.VISIBLE);
		} else if (setUpShopBean.getState().equals("1")) {
			status_edt.setText("审核通过");
			status_edt.setTextColor(getResources().getColor(R.color.bules));
			pay.setVisibility(View.GONE);
		} else if (setUpShopBean.getState().equals("2")) {
			status_edt.setText("审核失败");
			status_edt.setTextColor(getResources().getColor(R.color.redfont));
			pay.setVisibility(View.GONE);
		} else if (setUpShopBean.getState().equals("3")) {
			status_edt.setText("支付成功，等待开通");
			status_edt.setTextColor(getResources().getColor(R.color.bules));
			pay.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {

		layout_top_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if (isMarket) {

				} else {
					// The price comes from the stored preference city_payPrice, or an empty string
					// if it was never saved.
					intent = new Intent(x.app(), OnlinePayActivity.class);
					intent.putExtra("payprice", (String) SPUtils.get(x.app(), "city_payPrice", ""));
					intent.putExtra("payname", "开通产业带商家账号");
					intent.putExtra("payType", "vshop");
					// Values are read from the displayed fields, so they are the safe mobile and
					// login id shown above; SetPayChanyedaiSuccActivity reads the same extra keys.
					intent.putExtra("safeMobile", safe_mobile_edt.getText().toString());
					intent.putExtra("loginId", login_name_edt.getText().toString());
				}
                // The record id is sent as the order id, along with the current user id and a
                // timestamp from DateUtils.
                intent.putExtra("orderid", setUpShopBean.getId());
                intent.putExtra("userid", User.userId);
                intent.putExtra("paytime", DateUtils.toDatabaseDateFormat() + "");
				toIntent(intent, false, true);
			}
		});
		no_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the login screen on top of this one; this screen is not finished, so Back
				// returns to it.
				Intent intent = new Intent(x.app(), LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_up_shopdetail_layout;
	}



}
