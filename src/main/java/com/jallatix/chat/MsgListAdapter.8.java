package com.jallatix.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.yiwukan.WebMap;

import org.xutils.x;

/**
 * Binds chat message cards. Each handler parses the message extra JSON only after a key-name check
 * and otherwise falls back to the plain content text.
 */
public class MsgListAdapter extends BaseAdapter {
	private OtherChatListActivity mActivity;

	private EditAddressCallbackListener opreateAddressListener;

	/*
	收款消息卡片
	extra：{title:"标题",info:"说明",price:"金额",tid:"订单id",payStatus:"0未付款"}
	 */
	private void handleCollectMoneyMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		// The substring test only gates parsing. It does not prove a tid key exists, so tid may
		// still be null below, and the click handler checks it before opening the order.
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			String title = object.getString("title");
			if (holder.collectMoneyTitileTv != null) {
				holder.collectMoneyTitileTv.setText(title);
			}
			String info = object.getString("info");
			if (holder.collectMoneyInfoTv != null) {
				holder.collectMoneyInfoTv.setText(info);
			}

			final String tid = object.getString("tid");
			// Only payStatus "0" counts as unpaid. Any other value, or a missing one, takes the
			// paid colour.
			if ("0".equals(object.getString("payStatus"))) {
				holder.collectMoneyBgView.setBackgroundColor(Color.parseColor("#00B35E"));
			} else {
				String price = object.getString("price");
				if (!TextUtils.isEmpty(price)) {
					if (holder.collectMoneyInfoTv != null) {
						// This replaces the info text set above with the received amount, and only
						// when a price is present.
						holder.collectMoneyInfoTv.setText(String.format("已收款 ¥%s", price));
					}
				}
				holder.collectMoneyBgView.setBackgroundColor(Color.parseColor("#87bf9f"));
			}

			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(tid)) {
						Intent intent=new Intent(mActivity, NewDingDanDetailActivity.class);
						intent.putExtra("orderId", tid);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
		} else {
			if (holder.collectMoneyTitileTv != null) {
				holder.collectMoneyTitileTv.setText(msg.getContent());
			}
			if (holder.collectMoneyInfoTv != null) {
				// The info line is cleared so a holder reused from another message does not keep
				// its old text.
				holder.collectMoneyInfoTv.setText("");
			}
		}
	}

	/*
	app改地址时，好友消息显示：
	status：0等待卖家同意改地址，1等待买家确认改地址，2卖家同意改地址，3买家拒绝改地址，4卖家拒绝改地址，5订单已取消
	extra：{tid:"订单id",  name:"姓名",address:"地址",mobile:"联系方式",status:"订单状态",img:"商品图片url"}
	 */
	private void handleEditAddressMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			String title = msg.getContent();
			if (holder.editAddressTitileTv != null) {
				holder.editAddressTitileTv.setText(title);
			}
			String name = object.getString("name");
			if (TextUtils.isEmpty(name)) {
				name = "";
			}
			String address = object.getString("address");
			if (TextUtils.isEmpty(address)) {
				address = "";
			}

			String mobile = object.getString("mobile");
			if (TextUtils.isEmpty(mobile)) {
				mobile = "";
			}
			if (holder.editAddressInfoTv != null) {
				holder.editAddressInfoTv.setText(String.format("%s %s %s", address, name, mobile));
			}

			final String tid = object.getString("tid");
			final String status = object.getString("status");
			holder.editAddressOrderIdTv.setText(String.format("订单编号：%s", tid));
			String img = object.getString("img");
			DisplayImageUtils.displayImage(x.app(), holder.editAddressImg, img, R.drawable.default_pic_loading, true, 1);

			//按钮栏宽度
			if (holder.editAddressOpreateLayout != null) {
				// Button bar width is the screen width minus 316dp (70 + 58 + 188). For example, a
				// 1080px screen at density 3 leaves 1080 - 948 = 132px.
				holder.editAddressOpreateLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 70 + 58 + 188);
			}
			// Status 2 alone turns the title red. Every other status resets it to #333333, so a
			// reused holder does not keep the red colour.
			if ("2".equals(status)) {
				//2卖家同意改地址
				holder.editAddressTitileTv.setTextColor(Color.parseColor("#e7413a")); //红色
				if (holder.editAddressOpreateLayout != null) {
					// INVISIBLE rather than GONE keeps the bar's space, so the card width stays
					// the same whatever the status.
					holder.editAddressOpreateLayout.setVisibility(View.INVISIBLE);
				}
			} else if ("0".equals(status)){
				//0等待卖家同意改地址
				holder.editAddressTitileTv.setTextColor(Color.parseColor("#333333"));
				if (holder.editAddressOpreateLayout != null) {
					// Accept and refuse are shown only when isRightShow returns false for the
					// sender. Otherwise the bar is hidden.
					if (isRightShow(msg.getFrom_UserId())) {
						holder.editAddressOpreateLayout.setVisibility(View.INVISIBLE);
					} else {
						holder.editAddressOpreateLayout.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams layoutParams = holder.editAddressOpreateLayout.getLayoutParams();
						// Above 385dp of screen width, the bar takes the leftover width. Narrower
						// screens get a fixed 65dp so the remainder cannot shrink to zero or go
						// negative.
						if (ScreenUtils.getScreenWidth(x.app()) > DensityUtil.dip2px(x.app(), 385)) {
							layoutParams.width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 70 + 58 + 188); //按钮栏宽度
						} else {
							layoutParams.width = DensityUtil.dip2px(x.app(), 65);
						}
					}

					// The action codes are "1" to accept and "2" to refuse, each passed with this
					// card's tid. Nothing is sent when no listener has been set.
					holder.editAddressAccessBtn.setOnClickListener(new OnMultiClickListener() {
						@Override
						public void onMultiClick(View v) {
							if (opreateAddressListener != null)
								opreateAddressListener.opreateAddress(tid, "1");
						}
					});
					holder.editAddressRefuseBtn.setOnClickListener(new OnMultiClickListener() {
						@Override
						public void onMultiClick(View v) {
							if (opreateAddressListener != null)
								opreateAddressListener.opreateAddress(tid, "2");
						}
					});
				}
			} else  {
				//1等待买家确认改地址，3买家拒绝改地址，4卖家拒绝改地址，5订单已取消等状态
				holder.editAddressTitileTv.setTextColor(Color.parseColor("#333333"));
				if (holder.editAddressOpreateLayout != null) {
					holder.editAddressOpreateLayout.setVisibility(View.INVISIBLE);
				}
			}

			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
					intent.putExtra("orderId", tid);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.editAddressTitileTv != null) {
				holder.editAddressTitileTv.setText(msg.getContent());
			}
			if (holder.editAddressInfoTv != null) {
				holder.editAddressInfoTv.setText("");
			}
		}
	}

	/*
	聊天发送位置卡片
	 */
	private void handleSendLocationMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		// Location cards need a latitude in extra. Without one, only the plain content is shown as
		// the title.
		if (msg.getExtra() != null && msg.getExtra().contains("latitude")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			// shopName is preferred for the title, and the message content is used when shopName
			// is empty.
			String title = object.getString("shopName");
			if (TextUtils.isEmpty(title)) {
				title = msg.getContent();
			}
			if (holder.locationTitileTv != null) {
				holder.locationTitileTv.setText(title);
			}
			final String latitude = object.getString("latitude");
			final String longitude = object.getString("longitude");
			final String subfloor = object.getString("subfloor");
			final String boothno = object.getString("boothno");
			final String newMarketInfo = object.getString("marketInfo");
			final String shopID = object.getString("shopId");
			final String shopName = object.getString("shopName");

			holder.locationInfoTv.setText(newMarketInfo);

			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, WebMap.class);
					// Coordinates go under both the short keys lon/lat and the long keys
					// longitude/latitude, with the same values in each pair. The zoom is passed as
					// the string "19".
					intent.putExtra("shichang", "yiwu");
					intent.putExtra("lon", longitude);
					intent.putExtra("lat", latitude);
					intent.putExtra("zom", "19");
					intent.putExtra("isMap", false);
					intent.putExtra("shopName", shopName);
					intent.putExtra("shopboothId", boothno);
					intent.putExtra("marketInfo", newMarketInfo);
					intent.putExtra("subfloor", subfloor);
					intent.putExtra("shopID", shopID);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.locationTitileTv != null) {
				holder.locationTitileTv.setText(msg.getContent());
			}
			if (holder.locationInfoTv != null) {
				holder.locationInfoTv.setText("");
			}
		}
	}

	/*
	app确认收货时，好友消息显示：
	extra：{receiverAddress:"收件地址信息",receiverName:"收件商户名",totalSellFee:"订单总额",mobile:"收货人手机号",
	tid:"订单交易id",img:"商品图片url",title:"待确认收货",tip:"消息提示"}
	 */
	private void handleConfirmOrderMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {
		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject object = JSONObject.parseObject(msg.getExtra());
			String title = object.getString("title");
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			if (holder.confirmOrderTitileTv != null) {
				holder.confirmOrderTitileTv.setText(title);
			}

			String receiverName = object.getString("receiverName");
			if (TextUtils.isEmpty(receiverName)) {
				receiverName = "";
			}
			String receiverAddress = object.getString("receiverAddress");
			if (TextUtils.isEmpty(receiverAddress)) {
				receiverAddress = "";
			}

			String mobile = object.getString("mobile");
			if (TextUtils.isEmpty(mobile)) {
				mobile = "";
			}

			if (holder.confirmOrderReceiverTv != null) {
				holder.confirmOrderReceiverTv.setText(receiverName);
			}
			if (holder.confirmOrderMobileTv != null) {
				holder.confirmOrderMobileTv.setText(mobile);
			}

			if (holder.confirmOrderAddressTv != null) {
				String mStr = "<font  color=\"#333333\">收件地址：</font>"
						+ "<font  color=\"#333333\">"
						+ receiverAddress
						+ "</font>";

				Spanned spanMinus;
				// The flagged fromHtml overload exists from API 24. Older devices use the
				// single-argument form.
				if (Build.VERSION.SDK_INT >= 24) {
					spanMinus = Html.fromHtml(mStr, Html.FROM_HTML_MODE_LEGACY);
				} else {
					spanMinus = Html.fromHtml(mStr);
				}
				holder.confirmOrderAddressTv.setText(spanMinus);
			}

			final String tid = object.getString("tid");
			// totalSellFee is handed to changeF2Y as a long, in the same fen unit the freight
			// dialog sends.
			long totleOrderFee = object.getLong("totalSellFee");
			holder.confirmOrderPriceTv.setText(String.format("实付：%s元", AmountUtils.changeF2Y(totleOrderFee)));
			String img = object.getString("img");
			DisplayImageUtils.displayImage(x.app(), holder.confirmOrderImg, img, R.drawable.default_pic_loading, true, 1);

			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, NewDingDanDetailActivity.class);
					intent.putExtra("orderId", tid);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.confirmOrderTitileTv != null) {
				holder.confirmOrderTitileTv.setText(msg.getContent());
			}
		}
	}

	/*
	app商家改运费时，好友消息显示：
	extra：{freightFee:"运费",setFreight:"0未设置过1修改过",status:"1订单状态待付款2订单状态待发货",tid:"订单id",
	totalSellFee:"订单总额",img:"商品图片url",title:"待付款",tip:"消息提示"}
	 */
	private void handleFeightDiscussMsg(chatMsgList.ResultBean.CommonBean msg, ViewHolder holder, int position) {

		if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
			final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
			String title = jsonObject.getString("title");
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			if (holder.freightOrderTitleTv != null) {
				holder.freightOrderTitleTv.setText(title);
			}
			String img = jsonObject.getString("img");
			DisplayImageUtils.displayImage(x.app(), holder.freightOrderImg, img, R.drawable.default_pic_loading, true, 1);
			final String tid = jsonObject.getString("tid");
			holder.freightOrderIdTv.setText(String.format("订单编号：%s", tid));
			final long totleOrderFee = jsonObject.getLong("totalSellFee");
			// The status line always reads 待付款. The status field in extra is not consulted here.
			holder.freightOrderStatusTv.setText("待付款");

			String tip = jsonObject.getString("tip");
			if (TextUtils.isEmpty(tip)) {
				holder.freightOrderTipTv.setText("");
				holder.freightOrderTipTv.setVisibility(View.GONE);
			} else {
				holder.freightOrderTipTv.setText(tip);
				holder.freightOrderTipTv.setVisibility(View.VISIBLE);
			}

			holder.freightOrderPriceTv.setText(String.format("¥ %s", AmountUtils.changeF2Y(totleOrderFee, 2)));

			// A missing setFreight key is treated like 0. This agrees with the click handler
			// below, where getIntValue also reads an absent key as 0.
			if (jsonObject.containsKey("setFreight")) {
				if (jsonObject.getIntValue("setFreight") == 0) {
					//0未设置过运费
					holder.freightOrderBtn.setVisibility(View.VISIBLE);
					holder.freightOrderBtn.setText("设置运费");
					holder.freightOrderBtn.setBackgroundResource(R.drawable.button_freight_pay_set);
				} else {
					//1修改过运费
					holder.freightOrderBtn.setVisibility(View.VISIBLE);
					holder.freightOrderBtn.setText("修改运费");
					holder.freightOrderBtn.setBackgroundResource(R.drawable.button_freight_pay);
				}
			} else {
				//没有该字段时按未设置过运费处理
				holder.freightOrderBtn.setVisibility(View.VISIBLE);
				holder.freightOrderBtn.setText("设置运费");
				holder.freightOrderBtn.setBackgroundResource(R.drawable.button_freight_pay_set);
			}

			holder.freightOrderBtn.setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View v) {
					// getLongValue yields 0 when freightFee is absent. The stored fen amount is
					// converted back to yuan only when setFreight is 1, so a first-time setting
					// opens with an empty field.
					long freight = jsonObject.getLongValue("freightFee");
					String freightPrice;
					if (jsonObject.getIntValue("setFreight") == 1) {
						freightPrice = AmountUtils.changeF2Y(freight);
					} else {
						freightPrice = "";
					}
					setFeightDialog(tid, freightPrice);
				}
			});

			holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, NewDingDanDetailActivity.class);
					intent.putExtra("orderId", tid);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else {
			if (holder.freightOrderTitleTv != null) {
				holder.freightOrderTitleTv.setText(msg.getContent());
			}
		}

	}

	Dialog editFeightDialog;
	//设置运费
	private void setFeightDialog(final String orderidString, String feightFee) {
		// Each click builds a new dialog and replaces the field, so the cancel button dismisses
		// the most recently created one.
		editFeightDialog = new Dialog(mActivity, R.style.dialog);

		LayoutInflater layoutInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_set_feight_layout, null);
		editFeightDialog.setContentView(view);
		editFeightDialog.setCanceledOnTouchOutside(true);

		final EditText freightEt = (EditText) view.findViewById(R.id.et_freight_price);
		if (!TextUtils.isEmpty(feightFee)) {
			freightEt.setText(feightFee);
			// The caret is moved to the end of the prefilled amount so typing continues after it.
			freightEt.setSelection(freightEt.getText().length());
		}
		AmountUtils.setPricePoint(freightEt);

		Button btn_cancle_set = (Button) view
				.findViewById(R.id.btn_cancle_set);
		Button btn_save_set = (Button) view
				.findViewById(R.id.btn_save_set);

		btn_save_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//运费字段传分，所以前端传过去参数的时候*100处理
				// Input that fails isNumeric2 is rejected with a toast, and the dialog stays open.
				if (!MyString.isNumeric2(freightEt.getText().toString().trim())) {
					DefaultToast.shortToast(mActivity, "请输入正确运费");
					return;
				}

				String price = freightEt.getText().toString().trim();
				if (!MyString.isNumeric2(price)) {
					price = "0";
				}
				// Freight is sent in fen, so yuan are multiplied by 100 and rounded rather than
				// cast: 0.29 * 100 is 28.999999999999996 in double, which Math.round turns into 29
				// where a cast would give 28. "12.5" becomes "1250".
				String parm = String.valueOf(Math.round(Double.parseDouble(price) * 100));

				// The flag is true only when the rounded amount is exactly zero. Besides "0", this
				// also covers tiny inputs: "0.004" becomes 0.4 and rounds to "0".
				if ("0".equals(parm)) {
					//0元提示
					setFeight(orderidString, parm, true);
				} else {
					setFeight(orderidString, parm, false);
				}
			}
		});

		btn_cancle_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editFeightDialog.dismiss();
			}
		});

		// 设置弹出框宽度
		WindowManager.LayoutParams params = editFeightDialog.getWindow()
				.getAttributes();
		// The 30 here is raw pixels, not dp, so the side margin looks smaller on denser screens.
		params.width = ScreenUtils.getScreenWidth(x.app()) - 30;
		editFeightDialog.getWindow().setAttributes(params);
		editFeightDialog.show();
	}

}
