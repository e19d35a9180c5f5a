/*
 * A base xUtils request callback whose default hooks do nothing except log a successful result
 * when logging is on. An extra overload sends the user to the login screen when a String result
 * mentions the session id parameter.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.content.Intent;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;

import org.xutils.common.Callback;
import org.xutils.x;

public class XutilsCallBack<ResultType> implements Callback.CommonCallback<ResultType> {


	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	// 网络请求发生异常调用此方法
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {

		if(ex!=null&&ex.getMessage()==null){

		}
	}

	// 网络请求之后调用此方法, 无论结果是success或error，都会被调用
	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(ResultType key) {
		if (JallatixApplication.isShowLog) {
			Logger.getLogger(getClass()).d("  result=%s", key);
		}
	}

	/**
	 * @param key 返回值
	 * @param mContext 上下文
	 * 功能：判断是否登录
	 */
	public void onSuccess(ResultType key, Activity mContext) {
		String s="sessionId参数";
		if (key instanceof String) {
			// Any String result containing this text triggers the login redirect; results of other
			// types are never checked.
			if(key.toString().indexOf(s) >= 0) {
				// 提示需要登录了
				DefaultToast.shortToast(x.app(), "请先登录");
				Intent intent = new Intent(x.app(), LoginActivity.class);
				intent.putExtra("isFromMain", false);
				mContext.startActivity(intent);
				// This is called after startActivity so the slide animation applies to that
				// transition.
				mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}

}
