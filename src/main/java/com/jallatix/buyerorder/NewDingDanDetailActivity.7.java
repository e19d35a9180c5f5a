package com.jallatix.buyerorder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.buyerorder.model.ReceiverAddressBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.refund.RefundNewActivity;
import com.jallatix.sellerorder.SendExpressActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class NewDingDanDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout loading_view;// 显示加载

	Intent intent2 = new Intent("goods_sellerlist_modify");

	String orderId;

	private TextView waitPayTimeTv;// 待付款，剩余支付时间
	private TextView dingdan_send_time_over;

	private DingDanXqBean dingdanxqbean;
	private ReceiverAddressBean receiverAddressBean = new ReceiverAddressBean();

	Dialog editPriceDialog;
	boolean isAddPrice;// 是否加价

	private void setEditPriceDialog(final String orderidString) {
		editPriceDialog = new Dialog(this, R.style.dialog);
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xiugaijiagedialog, null);
		editPriceDialog.setContentView(view);
		editPriceDialog.setCanceledOnTouchOutside(true);

		RadioGroup xiugai_radiogroup = (RadioGroup) view.findViewById(R.id.xiugai_radiogroup);
		final RadioButton zhangjia_radioButton = (RadioButton) view.findViewById(R.id.zhangjia_radioButton);
		final RadioButton youhui_radioButton = (RadioButton) view.findViewById(R.id.youhui_radioButton);
		final EditText couponEdit = (EditText) view.findViewById(R.id.coupon_change_et);
		//限定优惠金额输入格式
		AmountUtils.setPricePoint(couponEdit);
		final EditText freightEt = (EditText) view.findViewById(R.id.freight_change_et);
		//限定运费金额输入格式
		AmountUtils.setPricePoint(freightEt);
		final TextView view1 = (TextView) view.findViewById(R.id.daixiudanjia);//原单价
		final TextView view2 = (TextView) view.findViewById(R.id.daixiushuliang);//原运费/初始运费
		final TextView view3 = (TextView) view.findViewById(R.id.daixiuzongjia);//商品金额
		final TextView view4 = (TextView) view.findViewById(R.id.shangjiayouhui);//平台优惠券
		final LinearLayout view5 = (LinearLayout) view.findViewById(R.id.shangjiayouhuiquan_layout);//平台优惠券布局
		final TextView resultPrice = (TextView) view.findViewById(R.id.result_price_tv);//新总价
		Button savebutton = (Button) view.findViewById(R.id.savexiugaijiage);
		Button cancelbutton = (Button) view.findViewById(R.id.cancelxiugaijiage);
		final TextView view6 = (TextView) view.findViewById(R.id.youhuidanjia);//优惠金额
		final TextView tv_en_order_tip = (TextView) view.findViewById(R.id.tv_en_order_tip);
		
		//为对应子view赋值
		view3.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalConferFeeMinusDisCountMoney()));
		// Both the original and the starting new total are sell fee plus the platform coupon's
		// magnitude, so the coupon's stored sign does not matter.
		resultPrice.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalSellFee()+
				Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee())));
		view1.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getTotalSellFee()+
				Math.abs(dingdanxqbean.getOrder().getPlatformCouponFee())));

		view2.setText(AmountUtils.changeF2Y(dingdanxqbean.getOrder().getFreight()));
		if(Math.abs(dingdanxqbean.getOrder().getCouponMinusFee()) > 0){
			view5.setVisibility(View.VISIBLE);
			view4.setText(AmountUtils.changeF2Y(Math.abs(dingdanxqbean.getOrder().getCouponMinusFee())));
		}else{
			view5.setVisibility(View.GONE);
		}

		freightEt.setText(view2.getText());
		// A positive discount means a markup. Zero or negative means a reduction, and its negation
		// is shown so the field never holds a minus sign.
		if(dingdanxqbean.getOrder().getDiscount() > 0){
			couponEdit.setText("" + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getDiscount()));
			view6.setText("已加价：" + AmountUtils.changeF2Y(dingdanxqbean.getOrder().getDiscount()) + "元");
			zhangjia_radioButton.setChecked(true);
			youhui_radioButton.setChecked(false);
			isAddPrice = true;
		}else{
			isAddPrice = false;
			youhui_radioButton.setChecked(true);
			zhangjia_radioButton.setChecked(false);
			couponEdit.setText("" + AmountUtils.changeF2Y(-dingdanxqbean.getOrder().getDiscount()));
			view6.setText("已优惠：" + AmountUtils.changeF2Y(-dingdanxqbean.getOrder()
					.getDiscount()) + "元");
		}
		//英文单提示
		if(dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()){
			tv_en_order_tip.setVisibility(View.VISIBLE);
		}else{
			tv_en_order_tip.setVisibility(View.GONE);
		}
		savebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!MyString.isNumeric2(freightEt.getText().toString().trim())){
					DefaultToast.shortToast(x.app(), "请输入正确运费");
					return;
				}
				if(!MyString.isNumeric2(couponEdit.getText().toString().trim())){
					DefaultToast.shortToast(x.app(), "请输入正确的数字");
					return;
				}
				String coupon = couponEdit.getText().toString().trim();
				String feight = freightEt.getText().toString().trim();
				if(!MyString.isNumeric2(coupon)){
					coupon = "0";
				}
				if(!MyString.isNumeric2(feight)){
					feight = "0";
				}
				//优惠金额小于商品金额
				if(!isAddPrice && AmountUtils.changeY2FByLong(coupon) >= dingdanxqbean.getOrder()
						.getTotalConferFeeMinusDisCountMoney()){
					DefaultToast.shortToast(x.app(), "优惠金额不能大于商品金额！");
					return;
				}
				long newPrice = calculatePrice(coupon,feight);
				// Zero counts as invalid here, so the request is sent only when the new total is
				// positive.
				if(newPrice > 0){
					resultPrice.setText(AmountUtils.changeF2Y(newPrice));
				}else {
					DefaultToast.shortToast(x.app(), "实付金额不能小于0！");
					return;
				}
				String urlString = MyString.APP_SERVER_PATH + "orderapi/wireless/order/editprice.html";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uuid", User.uuid);
				map.put("orderId", orderidString);// ID
				map.put("fre", feight);//运费
				// The server gets one signed "dis" value. For example, a reduction of "12.50" is
				// sent as "-12.50", and a markup as "12.50".
				if(isAddPrice){
					//加价
					map.put("dis", coupon);
				}else{
					//优惠
					map.put("dis", "-"+coupon);
				}
				//进行修改价格
				modifPrice(urlString, map);
			}
		});
		cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editPriceDialog.dismiss();
			}
		});
		//监听运费金额改变
		freightEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs on every keystroke, so a half-typed or empty value falls back to "0"
				// inside calculatePrice instead of failing.
				long newPrice = calculatePrice(couponEdit.getText()
                        .toString(), freightEt.getText().toString());
				if(newPrice > 0){
					resultPrice.setText(AmountUtils.changeF2Y(newPrice));
				}else {
					DefaultToast.shortToast(x.app(), "实付金额不能小于0！");
				}
			}
		});
		//监听优惠金额改变
		couponEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				long newPrice = calculatePrice(couponEdit.getText()
                        .toString(), freightEt.getText().toString());
				if(newPrice > 0){
					resultPrice.setText(AmountUtils.changeF2Y(newPrice));
				}else {
					DefaultToast.shortToast(x.app(), "实付金额不能小于0！");
				}
			}
		});

		//加价/优惠按钮改变回调
		xiugai_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Switching mode clears the amount to "0.00". That fires the coupon watcher, which
			// recalculates the total for the new mode.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == zhangjia_radioButton.getId()) {
					couponEdit.setText("0.00");
					isAddPrice = true;
				}
				if (checkedId == youhui_radioButton.getId()) {
					couponEdit.setText("0.00");
					isAddPrice = false;
				}

			}
		});
		WindowManager.LayoutParams layoutParams = editPriceDialog.getWindow().getAttributes();
		// The dialog is stretched to the full screen width.
		layoutParams.width = ScreenUtils.getScreenWidth(x.app());
		editPriceDialog.getWindow().setAttributes(layoutParams);
		editPriceDialog.show();
	}

	/**
	 * 计算价格
	 * @param coupon 优惠金额
     * @param feight 运费
     * @return 实付金额
     */
	private long calculatePrice(String coupon,String feight){
		if(!MyString.isNumeric2(coupon)){
			coupon = "0";
		}
		if(!MyString.isNumeric2(feight)){
			feight = "0";
		}
		long newPrice;
		if(isAddPrice){
			//商品金额-平台优惠券+运费+加价金额
			newPrice = dingdanxqbean.getOrder().getTotalConferFeeMinusDisCountMoney() -
					Math.abs(dingdanxqbean.getOrder().getCouponMinusFee()) +
					AmountUtils.changeY2FByLong(feight) + AmountUtils.changeY2FByLong(coupon);
		}else{
			//商品金额-平台优惠券+运费-优惠金额
			newPrice = dingdanxqbean.getOrder().getTotalConferFeeMinusDisCountMoney() -
					Math.abs(dingdanxqbean.getOrder().getCouponMinusFee()) +
					AmountUtils.changeY2FByLong(feight) - AmountUtils.changeY2FByLong(coupon);
		}
		return newPrice;
	}

	/**
	 * When recomfahuo is false, the server is asked first. canShipping calls back here with true
	 * only when it returns code "0".
	 */
	private void fahuo(boolean recomfahuo, String audiType) {
		if (!recomfahuo) {
			canShipping(orderId, audiType);
			return;
		}
		// 发货
		if (dingdanxqbean.getOrder().getExpressId().length() > 0) {
			createDialog_yuyuedan(dingdanxqbean.getOrder().getExpressId());
		} else {
			Intent intent = new Intent(this, SendExpressActivity.class);
			intent.putExtra("orderId", orderId);
			// For audiType "1" the receiver comes from receiverAddressBean. Otherwise it comes
			// from the order's ship data.
			if ("1".equals(audiType)) {
				intent.putExtra("receiverId", receiverAddressBean.getData().getReceiverId());
				// These static fields are set before SendExpressActivity starts, and the express
				// screen reads them from there.
				ExpressActivity.targetList = true;
				ExpressActivity.orderId = orderId;
				ExpressActivity.ShouSheng = receiverAddressBean.getData().getReceiverProvince();
				ExpressActivity.ShouShi = receiverAddressBean.getData().getReceiverCity();
				ExpressActivity.ShouXian = receiverAddressBean.getData().getReceiverDistrict();
				ExpressActivity.ShouShengId = receiverAddressBean.getData().getReceiverProvince();
				ExpressActivity.ShouTownName = "";
				ExpressActivity.ShouTownId = "";
				ExpressActivity.ShouName = receiverAddressBean.getData().getReceiverName();
				ExpressActivity.ShouPhone = receiverAddressBean.getData().getReceiverMobile();
				ExpressActivity.ShouGuhua = "";
				ExpressActivity.ShouAddress = receiverAddressBean.getData().getReceiverAddress();
			} else {
				intent.putExtra("receiverId", dingdanxqbean.getShip().getReceiverId());
				ExpressActivity.targetList = true;
				ExpressActivity.orderId = orderId;
				// The ship area is split into province, city and district only when it has exactly
				// three space-separated parts. Otherwise the whole string goes into the province.
				if (dingdanxqbean.getShipArea().split(" ").length == 3) {
					String[] shipArea = dingdanxqbean.getShipArea().split(" ");
					ExpressActivity.ShouSheng = shipArea[0];
					ExpressActivity.ShouShi = shipArea[1];
					ExpressActivity.ShouXian = shipArea[2];
				} else {
					ExpressActivity.ShouSheng = dingdanxqbean.getShipArea();
					ExpressActivity.ShouShi = "";
					ExpressActivity.ShouXian = "";
				}
				ExpressActivity.ShouShengId = dingdanxqbean.getShip().getReceiverProvince();
				ExpressActivity.ShouTownName = "";
				ExpressActivity.ShouTownId = "";
				ExpressActivity.ShouName = dingdanxqbean.getShip().getReceiverName();
				ExpressActivity.ShouPhone = dingdanxqbean.getShip().getReceiverMobile();
				ExpressActivity.ShouGuhua = "";
				ExpressActivity.ShouAddress = dingdanxqbean.getShip().getReceiverAddress();
			}
			// Request code 101 identifies this send-express result.
			startActivityForResult(intent, 101);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}


	// 判断是否可以发货
	private void canShipping(final String ordernumberString,
			final String audiType) {
		String getcanshippingurl = MyString.APP_SERVER_PATH
				+ "orderapi/wireless/order/canshipping.html";
		if (MyIo.isConnect2(x.app())) {
			if (loading_view != null) {
				loading_view.setVisibility(View.VISIBLE);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orderId", ordernumberString);
			map.put("uuid", User.uuid);
			map.put("type", "1");
			XUtilsHttp.Get(getcanshippingurl, map, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					if (loading_view != null) {
						loading_view.setVisibility(View.GONE);
					}

					// A session error in the response sends the user to login and closes this
					// screen.
					if (result.indexOf("sessionId参数") > 0) {
						DefaultToast.shortToast(x.app(), getResources()
								.getString(R.string.qingxiandenglu));
						Intent intent = new Intent(
								NewDingDanDetailActivity.this,
								LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						finish();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							final String code = jsonObject.getString("code");
							final String message = jsonObject.getString("message");
							if(code.equals("0")){
								// 可以发货 true
								fahuo(true, audiType);
							}else{
								//弹窗提示
								if("FAIL".equals(message)){
									DefaultToast.shortToastImage(x.app(), "请稍后重试！",0);
								}else{
									MyIo.dialogCallBack(NewDingDanDetailActivity.this, null, message, "去处理", new MyIo.DialogCallback() {
										@Override
										public void onSubmit(String contentString) {
											Intent intent2 = new Intent(NewDingDanDetailActivity.this, RefundNewActivity.class);
											intent2.putExtra("orderId", ordernumberString);
											startActivity(intent2);
										}
										@Override
										public void onCancel() {

										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DefaultToast.shortToastImage(x.app(),"操作失败",0);
						}

					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					if (loading_view != null) {
						loading_view.setVisibility(View.GONE);
					}
					// Connectivity is checked again so a lost connection gets its own message
					// instead of the server-error toast.
					if (!MyIo.isConnect2(x.app())) {
						DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
						return;
					} else {
						DefaultToast.showSeverErrorToast(x.app());
					}
				}
			});

		} else {
			DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
		}
	}

	//设置等待付款剩余时间
	private void setWaitPayTime(final long serverTime){
		handlerTime("%后,系统将关闭交易。", "系统即将关闭交易", dingdanxqbean.getCountdown(), waitPayTimeTv);
	}

	/**
	 * Runs once a second through mHandler, taking one off the remaining seconds each time. At 60
	 * or fewer it stops and shows resultString, or clears the text when that is empty. So the last
	 * minute is never counted down. Without mHandler, nothing is shown or scheduled.
	 */
	private void handlerTime(final String content, final String resultString,
			final long time, final TextView textView) {
		if (time <= 60) {
			if (TextUtils.isEmpty(resultString)) {
				textView.setText("");
			} else {
				textView.setText(resultString);
			}
			return;
		}
		if (mHandler != null) {
			textView.setText(content.replace("%", convertSeconds(time)));
			textView.setVisibility(View.VISIBLE);
			// 每秒递减一次剩余时间并刷新显示
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handlerTime(content, resultString, time - 1, textView);
				}
			}, 1000);
		}
	}

	/**
	 * Seconds are dropped and days appear only when nonzero. For example, 90061 gives "1天1小时1分",
	 * and 3660 gives "1小时1分".
	 */
	public static String convertSeconds(long seconds) {
		long s = seconds % 60;
		long m = ((seconds / 60) % 60);
		long h = ((seconds / 3600) % 24);
		long d = seconds / 3600 / 24;
		if (d > 0) {
			return d + "天" + h + "小时" + m + "分";
		} else {
			return h + "小时" + m + "分";
		}
	}

	private boolean isCloundOrder() {
		// A non-empty expand id or cloud-warehouse freight is enough to count as a cloud order.
		if (!TextUtils.isEmpty(dingdanxqbean.getOrder().getExpandId())
				|| !TextUtils.isEmpty(dingdanxqbean.getOrder()
						.getYuncangfreight())) {
			return true;
		}
		return false;
	}
	//设置卖家发货自动完成时间
	private void setFahuoOver() {
		// No countdown is shown when there is no send time, or when the refund goods status is
		// "2".
		if (TextUtils.isEmpty(dingdanxqbean.getOrder().getSendTime())
				|| "2".equals(dingdanxqbean.getOrder().getRefundGoodStatus())) {
			dingdan_send_time_over.setText("");
			return;
		}
		// This clears every pending callback on mHandler, including a running pay countdown,
		// before the new countdown starts.
		mHandler.removeCallbacksAndMessages(null);
		setFahuoOverTime(Long.parseLong(dingdanxqbean.getServerTime()));
	}
	//设置卖家发货自动完成时间
	private void setFahuoOverTime(final long servertime) {
		handlerTime("%后,系统将自动确认收货。", "", dingdanxqbean.getCountdown(), dingdan_send_time_over);
	}
}
