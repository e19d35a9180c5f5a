/*
 * Shows a payment-result screen for WeChat Pay callbacks. The intent from onCreate or onNewIntent
 * goes to IWXAPI.handleIntent, which calls onResp. errCode 0 sends a local pay-success broadcast
 * and a success toast, and any other code only shows the failure toast. In both cases the activity
 * closes one second later through the handler.
 */
package com.jallatix.shopapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;

import org.xutils.x;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
    private static final String TAG = "com.jallatix.weixin.pay.wxapi.WXPayEntryActivity";
    
    private IWXAPI api;
    
    private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// The handler must exist before handleIntent, because that call can reach onResp, which
		// posts to it.
		handler = new Handler();
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        	api.handleIntent(getIntent(), this);
	}

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        String result;

		if (resp.errCode != 0) {

			result = "支付失败";
		}else{
			Intent intent = new Intent();
	    	intent.setAction("com.jallatix.weixin.pay.succ");
	    	LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
			result = "支付成功";
		}
		DefaultToast.longToast(this, result);
		// The 1000 ms delay keeps the result layout and toast visible before closing.
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				finish();
			}
			
		}, 1000);
		
	}
}
