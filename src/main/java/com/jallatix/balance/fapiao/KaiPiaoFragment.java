/*
 * Collects the header details for an electronic invoice and requests it from the server. The
 * person and company options flip `isPerson`, which decides the hint, whether the tax number row
 * shows, and which fields `initData` checks and sends. The title, price and `id` come from the
 * fragment arguments. A tap on `tv_kaipiao` runs the checks, shows the host's loading state and
 * sends a GET to getElectronicInvoice.htm. On code 0 it asks the host `FaPiaoActivity` to switch
 * to "kaiPiaoSuccessFragment", passing `id` and the returned fpqqlsh.
 */
package com.jallatix.balance.fapiao;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.xutils.x;

public class KaiPiaoFragment extends Fragment {

	private TextView tv_company;
	private TextView tv_person;
	private EditText et_head_name;
	private LinearLayout ll_nashuirenshibiehao;
	private EditText et_nashuinumber;
	private TextView tv_content;
	private TextView tv_perice;
	private EditText et_phone;
	private EditText et_remark;
	private TextView tv_kaipiao;
	/**
	 * False means company mode (tax number row shown, taxnum required and sent); true means person
	 * mode. It starts false and is set back to false when the view is destroyed.
	 */
	private boolean isPerson = false;
	/**
	 * Read from the arguments; sent with the invoice request and passed on to the success
	 * fragment.
	 */
	private String id;
	private FaPiaoActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException under any other host activity; `mActivity` drives the
		// loading indicator and fragment switching.
		mActivity = (FaPiaoActivity) getActivity();
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout_ attributes are not applied from the container.
		View view = inflater.inflate(R.layout.fragment_kaipiao, null);
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_person = (TextView) view.findViewById(R.id.tv_person);
		et_head_name = (EditText) view.findViewById(R.id.et_head_name);
		ll_nashuirenshibiehao = (LinearLayout) view.findViewById(R.id.ll_nashuirenshibiehao);
		et_nashuinumber = (EditText) view.findViewById(R.id.et_nashuinumber);
		// This id comes from the com.jallatix.base R class, unlike the other views here.
		tv_content = (TextView) view.findViewById(com.jallatix.base.R.id.tv_content);
		tv_perice = (TextView) view.findViewById(R.id.tv_perice);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_remark = (EditText) view.findViewById(R.id.et_remark);
		tv_kaipiao = (TextView) view.findViewById(R.id.tv_kaipiao);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are already bound in `onCreateView`, so the arguments and click handlers can
		// be applied here.
		initView();
		initListener();
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Empties the four inputs whenever view state is restored, so the form comes back blank
		// when the view is rebuilt.
		et_head_name.setText("");
		et_nashuinumber.setText("");
		et_phone.setText("");
		et_remark.setText("");
		super.onViewStateRestored(savedInstanceState);
	}

	private void initView() {
		Bundle arguments = getArguments();
		if( arguments != null){
			// Casts assume the "title", "price" and "id" values are Strings; a missing key gives
			// null.
			tv_content.setText((String) arguments .get("title"));
			tv_perice.setText((String) arguments.get("price"));
			id = (String)getArguments().get("id");
		}
		
	}

	private void initListener() {
		tv_kaipiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
		tv_person.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Already in person mode, so the click does nothing; with this guard the flip
				// below always sets true.
				if(isPerson)return;
				Drawable drawable = getResources().getDrawable(R.drawable.icon_check);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_person.setCompoundDrawables(drawable, null,null,null);

				drawable = getResources().getDrawable(R.drawable.icon_uncheck);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_company.setCompoundDrawables(drawable, null,null,null);
				// Person mode hides the tax number row; `initData` then neither checks nor sends
				// taxnum.
				ll_nashuirenshibiehao.setVisibility(View.GONE);
				et_head_name.setHint("填写姓名（必填项）");
				isPerson = !isPerson;
			}
		});
		
		tv_company.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Already in company mode, so the click does nothing; with this guard the flip
				// below always sets false.
				if(!isPerson)return;
				Drawable drawable = getResources().getDrawable(R.drawable.icon_check);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_company.setCompoundDrawables(drawable, null,null,null);

				drawable = getResources().getDrawable(R.drawable.icon_uncheck);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_person.setCompoundDrawables(drawable, null,null,null);
				ll_nashuirenshibiehao.setVisibility(View.VISIBLE);
				et_head_name.setHint("填写公司名称（必填项）");
				isPerson = !isPerson;
			}
		});
	}
	
	
	/**
	 * Checks run in order: name, tax number (company mode only), phone. The first empty one shows
	 * a toast and returns before any loading starts.
	 */
	private void initData() {
		if(TextUtils.isEmpty(et_head_name.getText().toString())){
			DefaultToast.shortToast(x.app(), isPerson?"请填写姓名":"请填写公司名称");
			return;
		}
		if(!isPerson && TextUtils.isEmpty(et_nashuinumber.getText().toString())){
			DefaultToast.shortToast(x.app(),  "请填写纳税人识别号");
			return;
		}
		if(TextUtils.isEmpty(et_phone.getText().toString())){
			DefaultToast.shortToast(x.app(),  "请填写收票人手机号");
			return;
		}
		
		// Loading starts only after the checks pass; the success handler and `onError` both call
		// `finishLoading`.
		mActivity.startLoading();
		String url = MyString.APP_SERVER_PATH
		+ "login/invoice/getElectronicInvoice.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("id", id);
		// Emptiness was checked on the untrimmed text, so a value of only spaces passes and is
		// sent as an empty string.
		params.put("buyername", et_head_name.getText().toString().trim());
		params.put("telephone", et_phone.getText().toString().trim());
		if(!isPerson){
			params.put("taxnum", et_nashuinumber.getText().toString().trim());
		}
		// The "message" parameter is left out entirely when the remark is empty.
		if(!TextUtils.isEmpty(et_remark.getText().toString())){
			params.put("message", et_remark.getText().toString().trim());
		}
		 XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject obb = new JSONObject(result);
					int code = obb.optInt("code");
					String fpqqlsh = obb.optString("data");
					String msg = obb.optString("message");
					// `optInt` gives 0 when "code" is missing, so such a reply is also treated as
					// success. On success the "data" string is passed to the next fragment as
					// fpqqlsh.
					if (code == 0) {
						Bundle data = new Bundle();
						data.putString("id", id);
						data.putString("fpqqlsh", fpqqlsh);
						mActivity.switchFragment("kaiPiaoSuccessFragment", data);
					} else {
						DefaultToast.shortToastImage(getActivity(), msg, 0);
					}
					mActivity.finishLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The network error path also clears the loading state.
				mActivity.finishLoading();
				super.onError(ex, isOnCallback);
			}
		});
		 
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resets to company mode so a recreated view starts from the default state.
		isPerson = false;
	}

}
