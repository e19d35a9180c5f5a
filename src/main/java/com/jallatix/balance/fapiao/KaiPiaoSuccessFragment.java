/*
 * Shown after an invoice request succeeds. It reads `id` and `fpqqlsh` from its arguments and
 * queries queryElectricInvoice.htm once. It keeps either the reply's "data" (passed on as imgUrl)
 * or its "message". `tv_look` opens "lookFaPiaoFragment" with these values, and `tv_kaipiao`
 * returns to the list. If the reply has not arrived, imgUrl is null and the viewing fragment
 * queries the server itself.
 */
package com.jallatix.balance.fapiao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KaiPiaoSuccessFragment extends Fragment {
	
	private TextView tv_kaipiao;
	private TextView tv_look;
	private FaPiaoActivity mActivity;
	/**
	 * Server "data" on code 0, forwarded as imgUrl. It stays null until a successful reply
	 * arrives.
	 */
	private String data;
	private String fpqqlsh;
	private String id;
	/**
	 * Server message on a nonzero code, shown as a toast when `tv_look` is tapped.
	 */
	private String msg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (FaPiaoActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kaipiaosuccess, null);
		tv_kaipiao = (TextView) view.findViewById(R.id.tv_kaipiao);
		tv_look = (TextView) view.findViewById(R.id.tv_look);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The query is sent each time the activity is created, before the click handlers exist.
		initData();
		initListener();
	}

	private void initListener() {
		tv_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast does not stop navigation; the viewing fragment opens anyway.
				if(msg != null && msg.length() > 0){
					DefaultToast.shortToastImage(getActivity(), msg, 0);
				}
				Bundle data = new Bundle();
				data.putString("from", "success");
				// The local Bundle is named `data` too, so the field needs the qualified form.
				data.putString("imgUrl", KaiPiaoSuccessFragment.this.data);
				data.putString("id", id);
				data.putString("fpqqlsh", fpqqlsh);
				mActivity.switchFragment("lookFaPiaoFragment", data);
			}
		});
		tv_kaipiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.comeBackfaPiaoListFragment();
			}
		});
	}
	
	private void initData() {
		// Assumes arguments were set; null arguments would throw NullPointerException here.
		id = (String)getArguments().get("id");
		fpqqlsh = (String)getArguments().get("fpqqlsh");
		String url = MyString.APP_SERVER_PATH
		+ "login/invoice/queryElectricInvoice.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("id", id);
		params.put("fpqqlsh", fpqqlsh);
		 XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject obb = new JSONObject(result);
					int code = obb.optInt("code");
					// Code 0 (or a missing code, since `optInt` gives 0) fills `data`, otherwise
					// `msg`. A parse failure or network error leaves both null.
					if (code == 0) {
						data = obb.optString("data");
					} else {
						msg = obb.optString("message");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
		 
	}

}
