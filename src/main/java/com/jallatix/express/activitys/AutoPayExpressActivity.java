/*
 * Shows and changes whether the user's balance auto-pay is on. Creation sets the title and posts
 * the user's uuid to read the current setting, which fastjson parses into the nested result class.
 * The switch is checked only if the reply flag is true. The change listener is attached only after
 * that first request ends, either way, so the initial state can't trigger a write. Each later
 * toggle posts autoFlag "1" or "0", and the reply's text decides the final switch state and label.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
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
 * The xUtils layout annotation and the view fields are applied in BaseActivity.onCreate through
 * x.view().inject, so every view field is null until super.onCreate has run.
 */
@ContentView(R.layout.activity_express_autopay_layout)
public class AutoPayExpressActivity extends BaseActivity{
	@ViewInject(R.id.layout_top_title)
	private TextView title;
	
	@ViewInject(R.id.pay_auto)
	private SwitchCompat pay_auto;
	
	@ViewInject(R.id.pay_auto_text)
	private TextView pay_auto_text;
	
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: it injects the views, and title is null before it.
		super.onCreate(savedInstanceState);
		title.setText("余额自动支付设置");
		
        // The switch has no listener yet, so the setChecked(true) that this request may cause does
        // not send a change.
        getHasautopayright();
		
	}
	
	private void setLinsten(){
		// Once attached, this fires on user taps and on any setChecked that actually changes the
		// state. Each change sends one request: "1" when switched on, "0" when off.
		pay_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					DefaultToast.longToast(x.app(), "操作中...");
					payauto("1");
				}else{
					DefaultToast.longToast(x.app(), "操作中...");
					payauto("0");
				}
			}
		});
	}
	
	
	//获取余额自动支付设置
	private void getHasautopayright(){
		// The loading view is hidden again in both callbacks.
		loading_view.setVisibility(View.VISIBLE);
		String url=MyString.APP_SERVER_PATH+"login/express/hasautopayright.htm";
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("uuid", User.uuid);
		initXutils.Post(url, map, new XutilsCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A session error is detected by substring and opens the login screen with
				// isFromMain false. The method does not return, so the same reply is still parsed
				// below.
				if(result.indexOf("sessionId参数")>=0){
                	Intent intent=new Intent(x.app(),LoginActivity.class);
                	intent.putExtra("isFromMain", false);
                	startActivity(intent);
                	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
				// A reply without a message field still yields text, because getMessage
				// substitutes a default.
				payautoresult payautoresult = JSON.parseObject(result, payautoresult.class);
				if(payautoresult.isResultFlag()){
					pay_auto.setChecked(true);
		        	pay_auto_text.setText("已开启余额自动支付");
				}else{
					DefaultToast.longToast(x.app(), payautoresult.getMessage());
				}
				
				// Attaching here, after any setChecked(true) above, keeps the server's initial
				// state from being echoed back as a change. The error path also attaches it,
				// leaving the switch off but usable.
				setLinsten();
                loading_view.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				setLinsten();
                loading_view.setVisibility(View.GONE);
			}
		});
	}
	
	//是否是余额自动支付
	private void payauto(String id){
		loading_view.setVisibility(View.VISIBLE);
		String url=MyString.APP_SERVER_PATH+"login/express/payauto.htm";
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("uuid", User.uuid);
		map.put("autoFlag", id);
		initXutils.Post(url, map, new XutilsCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The reply is matched by substring, not parsed. A "1" after the first character
				// means on and is checked before "0", but only when the request was not to switch
				// off. Any other reply leaves the switch where the user put it.
				if(!"0".equals(id) && result.indexOf("1")>0){
		        	pay_auto.setChecked(true);
		        	pay_auto_text.setText("已开启余额自动支付");
		        	DefaultToast.shortToast(x.app(), "设置成功");
				}else if(result.indexOf("0")>0){
					pay_auto.setChecked(false);
					pay_auto_text.setText("已关闭余额自动支付");
					DefaultToast.shortToast(x.app(), "设置成功");
				}else{
					DefaultToast.shortToast(x.app(), "设置失败");
				}
				loading_view.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(x.app(), "设置失败");
				loading_view.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * fastjson fills these fields through the public setters. A missing resultFlag stays false,
	 * which is read as auto-pay off.
	 */
	private static class payautoresult {
		private String message;
		private boolean resultFlag;
		
		public String getMessage() {
			if(message==null){
				message="获取状态失败";
			}
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public boolean isResultFlag() {
			return resultFlag;
		}
		public void setResultFlag(boolean resultFlag) {
			this.resultFlag = resultFlag;
		}
	}

}
