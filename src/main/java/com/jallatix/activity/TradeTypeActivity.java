/*
 * Lets a logged-in user pick any combination of four trade types and submit them to the server.
 * The incoming trade_type text is scanned for each type's label to preselect buttons. Four
 * booleans, flag through flag3, hold which buttons are on, and each button click flips its own
 * flag and restyles the button. On commit, modifData joins the selected types into a
 * comma-separated code list and posts it with the user's uuid. A successful reply broadcasts the
 * chosen labels as text and closes the screen; a network failure closes it after a delay.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.x;

public class TradeTypeActivity extends BaseActivity{
	/**
	 * Must be non-null, since initData calls indexOf on it. It is matched by substring, so the
	 * labels can appear in any order and with any separator.
	 */
	private String trade_type;//接收到的贸易类型
	private ImageButton layout_top_btn;
	private TextView layout_top_title,leixiao_btn,waimai_btn,xiaoepifa_btn,lingshou_btn;
	private LinearLayout no_login,loading_view;
	private Button commit_btn;
	/**
	 * flag, flag1, flag2 and flag3 track leixiao_btn, waimai_btn, xiaoepifa_btn and lingshou_btn,
	 * and map to codes 1 to 4 in modifData.
	 */
	private boolean flag = false,flag1 = false,flag2 = false,flag3 = false;
	@Override
	protected void init(Bundle savedInstanceState) {
		trade_type = getIntent().getStringExtra("trade_type");
	}

	@Override
	protected void initView() {
		layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
		layout_top_title = (TextView) findViewById(R.id.layout_top_title);
		no_login = (LinearLayout) findViewById(R.id.no_login);
		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		leixiao_btn = (TextView) findViewById(R.id.leixiao_btn);
		waimai_btn = (TextView) findViewById(R.id.waimai_btn);
		xiaoepifa_btn = (TextView) findViewById(R.id.xiaoepifa_btn);
		lingshou_btn = (TextView) findViewById(R.id.lingshou_btn);
		commit_btn = (Button) findViewById(R.id.commit_btn);

	}

	@Override
	protected void initData() {
		layout_top_title.setText("贸易类型");
		// A label found anywhere in trade_type turns its button on. For example, "外贸 零售"
		// preselects waimai_btn and lingshou_btn with the colorf6 background and white text.
		if(trade_type.indexOf("内销") > -1){
			leixiao_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
			leixiao_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
			flag = true;
		}
		if(trade_type.indexOf("外贸") > -1){
			waimai_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
			waimai_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
			flag1 = true;
		}
		if(trade_type.indexOf("小额批发") > -1){
			xiaoepifa_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
			xiaoepifa_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
			flag2 = true;
		}
		if(trade_type.indexOf("零售") > -1){
			lingshou_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
			lingshou_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
			flag3 = true;
		}
		// An empty uuid shows the login prompt but leaves the buttons usable; modifData checks
		// login again on submit.
		if(User.uuid.equals("")){
			no_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		//左上顶部
		layout_top_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		//重新登录
		no_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		//内销
		leixiao_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle swaps between the colorf6/white selected style and the
				// color9/black_666 unselected style, and flips the matching flag so the flag
				// matches what the button shows.
				if(flag){
					leixiao_btn.setBackgroundResource(R.drawable.button_angle_color9);
					leixiao_btn.setTextColor(ContextCompat.getColor(x.app(), R.color.black_666));
					flag = false;
				}else{
					leixiao_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
					leixiao_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
					flag = true;
				}

			}
		});
//		外贸
		waimai_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag1){
					waimai_btn.setBackgroundResource(R.drawable.button_angle_color9);
					waimai_btn.setTextColor(ContextCompat.getColor(x.app(), R.color.black_666));
					flag1 = false;
				}else{
					waimai_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
					waimai_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
					flag1 = true;
				}
			}
		});
//		小额批发
		xiaoepifa_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag2){
					xiaoepifa_btn.setBackgroundResource(R.drawable.button_angle_color9);
					xiaoepifa_btn.setTextColor(ContextCompat.getColor(x.app(), R.color.black_666));
					flag2 = false;
				}else{
					xiaoepifa_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
					xiaoepifa_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
					flag2 = true;
				}
			}
		});
//		零售
		lingshou_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag3){
					lingshou_btn.setBackgroundResource(R.drawable.button_angle_color9);
					lingshou_btn.setTextColor(ContextCompat.getColor(x.app(), R.color.black_666));
					flag3 = false;
				}else{
					lingshou_btn.setBackgroundResource(R.drawable.button_angle_colorf6);
					lingshou_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
					flag3 = true;
				}
			}
		});
//		提交
		commit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifData();
			}
		});
	}
//修改贸易类型
	private void modifData(){
		// When not logged in, nothing is sent: a toast shows, and login opens 10 ms later through
		// a Handler on the current thread's looper.
		if(User.uuid.length() == 0){
			DefaultToast.shortToast(x.app(),"请先登录");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}, 10);
		}else {
			// map is inherited and reused across requests, so it is cleared before the new
			// parameters go in.
			map.clear();
			String url = MyString.APP_SERVER_PATH + "login/updateUserInfo.htm";
			String sellRetail = "";
			// Codes are appended in fixed order 1 to 4, and each gets a comma only if a later flag
			// is set, so there is no trailing comma. With flag and flag2 set, sellRetail becomes
			// "1,3". With nothing selected it is an empty string and is still sent.
			if(flag){
				sellRetail = sellRetail + "1";
				if(flag1 || flag2 || flag3){
					sellRetail+=",";
				}
			}
			if(flag1){
				sellRetail +="2";
				if(flag2 || flag3){
					sellRetail+=",";
				}
			}
			if(flag2){
				sellRetail += "3";
				if(flag3){
					sellRetail+=",";
				}
			}
			if(flag3){
				sellRetail+= "4";
			}
			map.put("sellRetail", sellRetail);
			map.put("uuid", User.uuid);
			loading_view.setVisibility(View.VISIBLE);
			// The 2 argument is passed to the request manager as is, and both callbacks hide the
			// loading view.
			OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
				@Override
				public void onReqSuccess(String result) {
					loading_view.setVisibility(View.GONE);
					// The "true" check uses > 0, so a match at index 0 is not counted. The session
					// message opens login after one second and does not stop the "true" check
					// below.
					if (result.indexOf("sessionId参数") >= 0) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(x.app(), LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						}, 1000);
					}
					if (result.indexOf("true") > 0) {
						// Builds display text for the broadcast, not codes. Every label except 零售
						// carries a trailing space, so selecting 内销 and 小额批发 yields "内销 小额批发 ".
						String trade_type="";
						if(flag){
							trade_type+="内销 ";
						}
						if(flag1){
							trade_type+="外贸 ";
						}
						if(flag2){
							trade_type+="小额批发 ";
						}
						if(flag3){
							trade_type+="零售";
						}
						DefaultToast.shortToast(x.app(),"修改成功");
						// Receivers of modify_broadcast_code_action get the labels under the
						// sellRetail key, the same key that held the numeric codes in the request.
						Intent intent = new Intent("modify_broadcast_code_action");
						intent.putExtra("sellRetail",trade_type);
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
						// The transition is set just before finish, so the screen slides out to
						// the right.
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						finish();
					} else {
						DefaultToast.shortToast(x.app(),"修改失败");
					}
				}

				@Override
				public void onReqFailed(String errorMsg) {
					DefaultToast.shortToast(x.app(),"网络错误");
					loading_view.setVisibility(View.GONE);
					// On network failure the screen closes after 1000 ms without sending the
					// selection again.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					}, 1000);
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bussinetype_layout;
	}

}
