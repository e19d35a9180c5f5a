/*
 * Base xUtils request callback whose interface hooks do nothing except log successful results when
 * logging is enabled; subclasses override what they need. The two-argument onSuccess is an
 * overload outside the callback interface, so it runs only when code calls it directly with an
 * Activity.
 */
package com.jallatix.creditpayment.Utils;

import android.app.Activity;
import android.content.Intent;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Logger;

import org.xutils.common.Callback;
import org.xutils.x;

public class XutilsCallBack<ResultType> implements Callback.CommonCallback<ResultType> {
	
	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		if (ex != null && ex.getMessage() == null) {
			
		}
		
	}

	@Override
	public void onFinished() {

	}
	@Override
	public void onSuccess(ResultType result) {
		if (JallatixApplication.isShowLog)
		Logger.getLogger(getClass()).d("  result=%s", result);
		return;	
	}

	public void onSuccess(ResultType result,Activity mContext) {
		
		if(result instanceof String){
			// A string reply mentioning the session parameter opens the login screen from the
			// given Activity with a slide animation.
			if (result.toString().indexOf("sessionId参数")>=0) {
				Intent intent = new Intent(x.app(),LoginActivity.class);
				intent.putExtra("isFromMain", false);
				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}
		return;	
	}
	

}
