/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent pass the launching intent
 * to the IWXAPI, which calls back onResp. A mini-program launch result becomes a local pay-success
 * broadcast or a failure toast. An auth response broadcasts the login code or a cancel, and other
 * successful responses broadcast a share event chosen by transaction tag. getAccess_token and
 * getUserInfo chain two HTTP GETs through the openid, access_token and unionId fields, ending in a
 * login-success broadcast that carries the profile JSON.
 */
package com.jallatix.shopapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.utils.DefaultToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate, reused by onNewIntent, and detached in onDestroy.
	 */
	private IWXAPI mWeixinAPI;
	/**
	 * These three are written by getAccess_token's success callback and read by getUserInfo, so
	 * they are only filled once the token exchange has succeeded.
	 */
	String openid;
	String access_token;
	String unionId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The true argument asks the SDK to check the calling app's signature.
		mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		mWeixinAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest callback.
		setIntent(intent);
		mWeixinAPI.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {
		// The request type is read and discarded, so requests coming from WeChat are not acted on.
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Mini-program results are checked first because their outcome is in extMsg rather than
		// errCode.
		if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			String extraData = launchMiniProgramResp.extMsg;
			// An empty extMsg or the literal "0000" counts as paid, and any other value shows the
			// failure toast. Calling equals on the literals also keeps a null extMsg from
			// throwing.
			if("".equals(extraData)||"0000".equals(extraData)){
				Intent intent = new Intent();
				intent.setAction("com.jallatix.weixin.pay.succ");
				LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

			}else{
				DefaultToast.longToast(x.app(),"支付失败！");
			}
			finish();
		}else {
			// SendAuth responses report to login listeners through sendCancel, while other
			// response kinds just close.
			switch (resp.errCode) {
			case ErrCode.ERR_AUTH_DENIED:
				// 发送被拒绝
				DefaultToast.longToast(x.app(), "发送被拒绝");
				if (resp instanceof SendAuth.Resp) {
					sendCancel();
				} else {
					finish();
				}
				break;
			case ErrCode.ERR_USER_CANCEL:
				// 发送取消
				DefaultToast.longToast(x.app(), "操作取消");
				if (resp instanceof SendAuth.Resp) {
					sendCancel();
				} else {
					finish();
				}
				break;
			case ErrCode.ERR_OK:
				// Only the auth code is put in the broadcast; state is read but not sent.
				if (resp instanceof SendAuth.Resp) {
					final SendAuth.Resp newResp = (SendAuth.Resp) resp;
					if (newResp != null) {
						String code = newResp.code;
						String state = newResp.state;
						Intent intent = new Intent();
						intent.putExtra("code", code);
						intent.setAction("com.jallatix.weixin.login.succ");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
						finish();
					}
				} else {
					Intent intent = new Intent();
					// A "product" or "shop" tag picks the share broadcast. Any other tag, or null,
					// sends nothing but still finishes.
					if ("product".equals(resp.transaction)) {
						intent.setAction("com.jallatix.weixin.share.product");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
					} else if ("shop".equals(resp.transaction)) {
						intent.setAction("com.jallatix.weixin.share.shop");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
					}
					finish();
				}
				break;
			default:
				if (resp instanceof SendAuth.Resp) {
					sendCancel();
				}
				break;
			}
		}
		
	}

	/**
	 * The state value "jallatix_bindbank" selects the second credential pair, and any other state
	 * uses the default app id. The reply is parsed and then getUserInfo is started; finish() runs
	 * right after that call, once the request has only been started.
	 */
	private void getAccess_token(final String code, final String state) {
		Map<String, Object> p = new HashMap<String, Object>();
		if ("jallatix_bindbank".equals(state)) {
			p.put("appid", "YOUR_BINDBANK_APP_ID");
			p.put("secret", "YOUR_BINDBANK_APP_SECRET");
		} else {
			p.put("appid", "YOUR_WECHAT_APP_ID");
			p.put("secret", "YOUR_WECHAT_APP_SECRET");
		}
		p.put("code", code);
		p.put("grant_type", "authorization_code");
		XUtilsHttp.Get("https://api.weixin.qq.com/sns/oauth2/access_token", p, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					// getString throws JSONException when a key is missing, for example a reply
					// without unionid, and that skips getUserInfo.
					openid = obj.getString("openid").toString().trim();
					access_token = obj.getString("access_token").toString().trim();
					unionId = obj.getString("unionid").toString().trim();
					getUserInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Log.i("wxentry", "code = " + ex.getMessage());
				finish();
			}
		});
	}

	private void getUserInfo() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("access_token", access_token);
		p.put("openid", openid);
		XUtilsHttp.Get("https://api.weixin.qq.com/sns/userinfo", p, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					Intent intent = new Intent();
					intent.putExtra("openid", openid);
					intent.putExtra("access_token", access_token);
					intent.putExtra("unionId", unionId);
					// result is the raw user-info JSON text, passed on unparsed.
					intent.putExtra("result", result);
					intent.setAction("com.jallatix.weixin.login.succ");
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				finish();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Log.i("wxentry", "code = " + ex.getMessage());
				finish();
			}
		});
	}

	/**
	 * Used for denied, cancelled and other failed auth responses.
	 */
	private void sendCancel() {
		Intent intent = new Intent();
		intent.setAction("com.jallatix.weixin.login.cancel");
		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("wxentry", "onPause = ");
	}
	
	

	@Override
	protected void onDestroy() {
		// The null check covers the case where onCreate never reached createWXAPI.
		if (mWeixinAPI != null) {
			mWeixinAPI.detach();
		}
		super.onDestroy();
		Log.i("wxentry", "onDestroy = ");
	}
}
