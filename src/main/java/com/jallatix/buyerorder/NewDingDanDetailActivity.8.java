package com.jallatix.buyerorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.buyerorder.model.LogisticsInformationBean;
import com.jallatix.buyerorder.model.ReceiverAddressBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.models.RefundReasonBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.refund.RefundNewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.xutils.x;

/**
 * Order detail screen. It loads logistics, edits freight, audits buyer address changes, asks for
 * the cancel prompt and shows refund or after-sale state, reloading through getData after each
 * change.
 */
public class NewDingDanDetailActivity extends BaseActivity implements View.OnClickListener {

	String orderId;
	CreatePopuWindowN popWindowAddress;
	private LinearLayout loading_view;
	/**
	 * A placeholder until an audit response replaces it.
	 */
	private ReceiverAddressBean receiverAddressBean = new ReceiverAddressBean();
	private Dialog dialogAddress;
	private LinearLayout wuliu_liner, wuliu_new_liner;
	private TextView wuliuDetailsTv,wuliuTimeTv;
	private TextView tuikuansellerTv;
	private TextView saleDetailTv;
	/**
	 * Holds the selected cancel reason. It is empty when the free-text row is chosen.
	 */
	private String fahuoqianReason;


	/**
	 * 请求物流信息
	 */
	private void getLogisticsInformation(String mailNo) {
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/getLogisticsInformation.html";
		Map<String, Object> params = new HashMap<>();
		params.put("no", mailNo);
		params.put("orderId", orderId);
		params.put("uuid", User.uuid);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A response without the "logisticsInformation" key is not parsed at all. It only
				// hides the latest-entry row.
				if (result.contains("logisticsInformation")){
					LogisticsInformationBean logisticsInformationBean = JSON.parseObject(result, LogisticsInformationBean.class);
					if (logisticsInformationBean.getCode() == 0) {
						// Only the entry at index 0 is shown. The outer logistics block is made
						// visible only when the list has at least one entry.
						if (logisticsInformationBean.getData().getLogisticsInformation()!=null&&logisticsInformationBean.getData().getLogisticsInformation().size()>0){
							String simpleTime=logisticsInformationBean.getData().getLogisticsInformation().get(0).getSimpleTime();
							String context=logisticsInformationBean.getData().getLogisticsInformation().get(0).getContext();
							wuliu_liner.setVisibility(View.VISIBLE);
							// An entry with empty context text clears both fields and hides the
							// row, but leaves the outer block visible.
							if (!TextUtils.isEmpty(context)) {
								wuliu_new_liner.setVisibility(View.VISIBLE);
								wuliuTimeTv.setText(simpleTime);
								wuliuDetailsTv.setText(context);
							} else {
								wuliuDetailsTv.setText("");
								wuliuTimeTv.setText("");
								wuliu_new_liner.setVisibility(View.GONE);
							}
						} else {
							if (wuliu_new_liner!=null)
								wuliu_new_liner.setVisibility(View.GONE);
						}
					} else {
						//物流信息获取不到了隐藏
						if (wuliu_new_liner!=null)
							wuliu_new_liner.setVisibility(View.GONE);
					}
				} else {
					if (wuliu_new_liner!=null)
						wuliu_new_liner.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if (wuliu_new_liner!=null)
					wuliu_new_liner.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Kept as a field so setFeight can close it after the connection check. Each call to
	 * setFeightDialog replaces it.
	 */
	Dialog editFeightDialog;

	private void setFeightDialog(final String orderidString,String feight) {
		editFeightDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_set_feight_layout, null);
		editFeightDialog.setContentView(view);
		editFeightDialog.setCanceledOnTouchOutside(true);

		final EditText freightEt = (EditText) view.findViewById(R.id.et_freight_price);
		// With no existing freight, the field stays empty. Otherwise the value goes through
		// AmountUtils.changeF2Y and the cursor is placed at the end.
		if (!TextUtils.isEmpty(feight)) {
			freightEt.setText(AmountUtils.changeF2Y(feight));
			freightEt.setSelection(freightEt.getText().length());
		}
		AmountUtils.setPricePoint(freightEt);
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancle_set);
		Button btnSave = (Button) view.findViewById(R.id.btn_save_set);

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyString.isNumeric2(freightEt.getText().toString().trim())) {
					DefaultToast.shortToast(NewDingDanDetailActivity.this, "请输入正确运费");
					return;
				}
				String numStr = freightEt.getText().toString().trim();
				if (!MyString.isNumeric2(numStr)) {
					numStr = "0";
				}
				// Converts the entered amount to a whole number by multiplying by 100 and
				// rounding, so "12.5" becomes "1250" and "12.345" becomes "1235". The result is
				// sent as a string.
				String feight = String.valueOf(Math.round(Double.parseDouble(numStr) * 100));
				// A zero amount goes through the pre-check round first. Any other amount is saved
				// directly.
				if ("0".equals(feight)) {
					setFeight(orderidString, feight, true);
				} else {
					setFeight(orderidString, feight, false);
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editFeightDialog.dismiss();
			}
		});
		WindowManager.LayoutParams params = editFeightDialog.getWindow().getAttributes();
		// The dialog is the screen width minus 30 pixels.
		params.width = ScreenUtils.getScreenWidth(x.app())-30;
		editFeightDialog.getWindow().setAttributes(params);
		editFeightDialog.show();
	}

	private void setFeight(final String orderidString,final String feight,final boolean preCheck) {
		// The connection check runs before the dialog is dismissed, so the typed amount stays in
		// place when offline.
		if (!MyIo.isConnect2(x.app())) {
			DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
			return;
		}
		if (editFeightDialog!=null)
			editFeightDialog.dismiss();
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_freight.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("orderId", orderidString);
		params.put("freightFee", feight);
		params.put("preCheck", preCheck);
		XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
				if (defaultResultBean.getCode() == 0) {
					// On a pre-check, the server's data text is shown as a prompt. Only the "确定设置"
					// button resends the same amount with preCheck false. "取消" just closes the
					// prompt.
					if(preCheck){
						new AlertDialog.Builder(NewDingDanDetailActivity.this)
								.setMessage(defaultResultBean.getData())
								.setNegativeButton("确定设置", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setFeight(orderidString,feight,false);
									}
								})
								.setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.create().show();
					}else{
						// After a real save, the "edit_price" local broadcast is sent so other
						// listeners can refresh. This screen then reloads its own order data.
						Intent intentUpdata = new Intent();
						intentUpdata.setAction("edit_price");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentUpdata);
						getData();
						DefaultToast.shortToastImage(NewDingDanDetailActivity.this, defaultResultBean.getMessage(), 1);
					}
				} else {
					DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				// Failures while offline show the network message. All other failures show the
				// server error toast.
				if (!MyIo.isConnect2(x.app())) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
					return;
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

	/**
	 * 请求卖家取消订单的提示
	 */
	private void getPrompt() {
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/getprompt.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("type", "seller_cancle");
		params.put("orderId", orderId);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
				if (defaultResultBean.getCode() == 0) {
					showCancelOrderDialog(defaultResultBean.getData());
				} else {
					DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				if (!MyIo.isConnect2(x.app())) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
					return;
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

	/**
	 * 卖家确定收件地址修改请求
	 *
	 * @param  isfahuo 即是确定收货地址修改成功还要同时触发发货
	 */
	private void receiverAddress(final String audiType, final int isfahuo) {
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/receiver_address/audit.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("orderId", orderId);
		params.put("type", audiType);
		XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				// popWindowAddress is dismissed on every successful response, whatever the code.
				// It must be non-null whenever this request is made.
				popWindowAddress.dismiss();
				// Replaces the field with the parsed response, so its earlier contents are lost.
				receiverAddressBean = JSON.parseObject(result, ReceiverAddressBean.class);
				if (receiverAddressBean.getCode() == 0) {
					DefaultToast.shortToastImage(x.app(), receiverAddressBean.getMessage(), 1);
					getData();
					// With isfahuo 1, a successful audit also closes the address dialog and starts
					// shipping with the same audit type. This happens after the reload has been
					// requested.
					if (isfahuo == 1) {
						dialogAddress.dismiss();
						fahuo(false, audiType);
					}
				}else{
					DefaultToast.shortToastImage(x.app(), receiverAddressBean.getMessage(), 0);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				if (!MyIo.isConnect2(x.app())) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
					return;
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

	/**
	 * 确定地址修改 dialog
	 */
	public void createAddressDialog() {
		dialogAddress = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_order_fahuo_update_buyer_address, null);
		dialogAddress.setContentView(view);
		dialogAddress.setCanceledOnTouchOutside(true);
		ImageView imageClose = (ImageView) view.findViewById(R.id.pop_image_close_f);
		TextView tvAddress = (TextView) view.findViewById(R.id.pop_tv_d_buyer_address_f);
		TextView tvAgree = (TextView) view.findViewById(R.id.pop_tv_d_buyer_agree_f);
		TextView tvDown = (TextView) view.findViewById(R.id.pop_tv_d_buyer_down_f);
		// Shows the new address, name and mobile joined by two spaces, with any empty or null part
		// shown as blank. dingdanxqbean and its ship data must already be loaded.
		tvAddress.setText((TextUtils.isEmpty(dingdanxqbean.getShip().getNewReceiverAddress()) ? ""
				: dingdanxqbean.getShip().getNewReceiverAddress())
				+ "  " + (TextUtils.isEmpty(dingdanxqbean.getShip().getNewReceiverName()) ? ""
				: dingdanxqbean.getShip().getNewReceiverName()) + "  " + (TextUtils.isEmpty(
				dingdanxqbean.getShip().getNewReceiverMobile()) ? "" : dingdanxqbean.getShip().getNewReceiverMobile()));
		imageClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogAddress.dismiss();
			}
		});
		tvAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// tvAgree sends type "1" and tvDown sends type "2". Both pass isfahuo 1, so either
				// choice goes on to shipping if it succeeds.
				receiverAddress("1", 1);
			}
		});
		tvDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiverAddress("2", 1);
			}
		});
		dialogAddress.show();
	}

	/**
	 * salesButton的状态  4退款中  5售后中  6显示售后详情
	 */
	private void havaSale(int salesButton){
		// Both views are hidden first so that at most one is shown. Values other than 4, 5 and 6
		// leave both hidden.
		tuikuansellerTv.setVisibility(View.GONE);
		saleDetailTv.setVisibility(View.GONE);
		if (salesButton == 4) {
			tuikuansellerTv.setVisibility(View.VISIBLE);
			tuikuansellerTv.setText("退款中");
			tuikuansellerTv.setBackgroundResource(R.drawable.button_red_four);
			tuikuansellerTv.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
		} else if (salesButton == 5) {
			tuikuansellerTv.setVisibility(View.VISIBLE);
			tuikuansellerTv.setText("售后中");
			tuikuansellerTv.setBackgroundResource(R.drawable.button_blue_border_four);
			tuikuansellerTv.setTextColor(Color.parseColor("#0900E2"));
		} else if (salesButton == 6) {
			saleDetailTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查看退款详情
	 */
	private void requestSale(int salesButton) {
		// Every salesButton value opens RefundNewActivity with the current order's id.
		if (salesButton == 4) {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		} else if (salesButton == 5) {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		} else if (salesButton == 6) {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, RefundNewActivity.class);
			intent.putExtra("orderId", dingdanxqbean.getOrder().getOrderId());
			startActivity(intent);
		}
	}

	/**
	 * 保存运费，未登录时跳转登录页
	 */
	private void saveEnshiporderFreight(long enFeitht) {
		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/save_enshiporder_freight.html";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("orderId", dingdanxqbean.getOrder().getOrderId());
		// The freight is sent as the decimal string of the long value given.
		params.put("freight", String.valueOf(enFeitht));
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				// A response containing "sessionId参数" is treated as not logged in. The login
				// screen opens and the body is not parsed.
				if (result.indexOf("sessionId参数") > 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
				if (defaultResultBean.getCode() == 0) {
					Intent intentUpdata = new Intent();
					intentUpdata.setAction("edit_price");
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentUpdata);
					getData();
					DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
				} else {
					DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// loading_view is null-checked here only. No toast is shown on failure.
				if (loading_view != null) {
					loading_view.setVisibility(View.GONE);
				}
			}
		});
	}

	private EditText complain_content;
	private ArrayList<RefundReasonBean> reasonBeanList;
	private class RefundReasonAdapter extends BaseQuickAdapter<RefundReasonBean, BaseViewHolder> {

		public RefundReasonAdapter(int layoutResId, ArrayList<RefundReasonBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(final BaseViewHolder helper, final RefundReasonBean item) {
			TextView tv_reason = helper.getView(R.id.tv_reason);
			final CheckBox cb = helper.getView(R.id.cb);
			cb.setChecked(item.isChecked());
			tv_reason.setText(item.getReason());
			// The "其他" row is drawn in orange at text size 18.
			if (item.getReason().equals("其他")) {
				tv_reason.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
				tv_reason.setTextSize(18);
			}

			helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The last row of reasonBeanList is the free-text option. Choosing it shows
					// complain_content and clears fahuoqianReason, so the reason has to be typed.
					if(helper.getAdapterPosition()==reasonBeanList.size()-1){//最后一项为输入原因
						complain_content.setVisibility(View.VISIBLE);
						fahuoqianReason="";
						// Marks only the tapped position as checked and redraws, which keeps the
						// selection to a single reason.
						for (int i = 0; i < reasonBeanList.size(); i++) {
							if (helper.getAdapterPosition() == i) {
								reasonBeanList.get(i).setChecked(true);
							} else {
								reasonBeanList.get(i).setChecked(false);
							}
						}
						notifyDataSetChanged();
					}else{
						// Any other row stores its own reason and hides the text box.
						cb.setChecked(true);
						fahuoqianReason=item.getReason();
						complain_content.setVisibility(View.GONE);
						for (int i = 0; i < reasonBeanList.size(); i++) {
							if (helper.getAdapterPosition() == i) {
								reasonBeanList.get(i).setChecked(true);
							} else {
								reasonBeanList.get(i).setChecked(false);
							}
						}
						notifyDataSetChanged();
					}
				}
			});
		}
	}


	public class OrderDetailBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent or an unlisted action does nothing. Each listed action triggers a full
			// reload through getData.
			if (intent == null) {
				return;
			}
			if ("yiwugo_pay_success".equals(intent.getAction())) {
				getData();
			} else if ("goods_kuaiditong_modify".equals(intent.getAction())) {
				getData();
			} else if ("tuikuansubmit".equals(intent.getAction())) {
				getData();
			} else if ("update_address_info".equals(intent.getAction())) {
				getData();
			} else if ("refund_submit_success".equals(intent.getAction())) {
				getData();
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.buyer_dingdan_detail_layout;
	}

	private DingDanXqBean dingdanxqbean;

}
