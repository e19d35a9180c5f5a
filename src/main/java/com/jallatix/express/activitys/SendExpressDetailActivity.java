/*
 * Shows the detail of one express-shipment booking whose id arrives as the "oid" intent extra.
 * getData posts the session uuid and that id to the server, parses the JSON into an orderDetail
 * and keeps its count bean in epBean, then setUI fills every panel: sender and receiver, courier
 * company, the three-step timeline, and the buttons allowed for the current status code. Later
 * clicks read epBean, so nearly every handler expects getData to have succeeded first. Cancelling
 * goes through a confirm dialog, then handler message 99, then toCancelOrder. Paying goes through
 * handler message 999 to the payment screen, with an extra confirm dialog for status "7". Rating
 * and cancelling set isRefreshToData so that onResume reloads the detail once on return.
 */
package com.jallatix.express.activitys;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.orderDetail;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_send_express_detail_layout)
public class SendExpressDetailActivity extends BaseActivity {

	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.layout_top_right_1)
	private ImageButton chatMsg;
	@ViewInject(R.id.send_express_detail_kuaidi_show)
	private Button kuaidi_show;
	@ViewInject(R.id.send_express_detail_cancel_yuyue)
	private Button cancel_yuyue;
	@ViewInject(R.id.send_express_detail_yuyue_edit)
	private Button yuyue_edit;
	@ViewInject(R.id.send_express_detail_pingjia)
	private Button pingjia;// 评价骑士
	@ViewInject(R.id.send_express_detail_pingjia_gongsi)
	private Button pingjia_gongsi;// 评价快递公司

	@ViewInject(R.id.layout_show_to_wanchengqujian)
	private LinearLayout wanchengqujian;// 完成取件显示
	@ViewInject(R.id.ywg_count_layout)
	private LinearLayout ywgCountLayout;// 来源订单
	@ViewInject(R.id.express_item_ywg_today_count)
	private TextView ywgTodayCount;// 今天的订单数量
	@ViewInject(R.id.express_item_ywg_today_count_name)
	private TextView ywgTodayCountName;


	@ViewInject(R.id.send_express_detail_kefu) // 联系客服
	private Button detail_kefu;
	@ViewInject(R.id.send_express_detail_kefupeople) // 联系客服
	private Button kefupeople;
	@ViewInject(R.id.send_express_detail_weight)
	private TextView weight;
	@ViewInject(R.id.send_express_detail_memo)
	private TextView info;
	@ViewInject(R.id.send_express_detail_freight)
	private TextView detail_freight;

	@ViewInject(R.id.send_express_detail_ji_name)
	private TextView ji_name;
	@ViewInject(R.id.send_express_detail_ji_phone)
	private TextView ji_phone;
	@ViewInject(R.id.send_express_detail_ji_address)
	private TextView ji_address;
	@ViewInject(R.id.send_express_detail_ji_new_address)
	private TextView ji_new_address;
	@ViewInject(R.id.send_express_detail_ji_boothno)
	private TextView ji_bothno;

	@ViewInject(R.id.send_express_detail_shou_name)
	private TextView shou_name;
	@ViewInject(R.id.send_express_detail_shou_phone)
	private TextView shou_phone;
	@ViewInject(R.id.send_express_detail_shou_guhua)
	private TextView shou_guhua;
	@ViewInject(R.id.send_express_detail_shou_city)
	private TextView shou_city;
	@ViewInject(R.id.send_express_detail_shou_Email)
	private TextView shou_email;
	@ViewInject(R.id.send_express_detail_shou_adress)
	private TextView shou_address;
	@ViewInject(R.id.dingdanquxiaotishi)
	private LinearLayout dingdanquxiaotishi ;
	@ViewInject(R.id.dingdanquxiaotishi_time)
	private TextView dingdanquxiaotishi_time ;

	@ViewInject(R.id.send_express_detail_time1)
	private TextView time1;
	@ViewInject(R.id.send_express_detail_time2)
	private TextView time2;
	@ViewInject(R.id.send_express_detail_time3)
	private TextView time3;

	@ViewInject(R.id.send_express_detail_circle1)
	private View circle1;
	@ViewInject(R.id.send_express_detail_circle2)
	private View circle2;
	@ViewInject(R.id.send_express_detail_circle3)
	private View circle3;

	@ViewInject(R.id.send_express_detail_line2)
	private View line2;
	@ViewInject(R.id.send_express_detail_line3)
	private View line3;

	@ViewInject(R.id.send_express_detail_text1)
	private TextView text1;
	@ViewInject(R.id.send_express_detail_text2)
	private TextView text2;
	@ViewInject(R.id.send_express_detail_text3)
	private TextView text3;

	@ViewInject(R.id.send_express_detail_wait)
	private Button waitJ;

	@ViewInject(R.id.send_express_detail_kuaidi_img)
	private ImageView kuaidi_img;
	@ViewInject(R.id.send_express_detail_kuaidi_msg)
	private ImageView msgSlect;
	@ViewInject(R.id.send_express_detail_kuaidi_user)
	private TextView kuaidi_user;
	@ViewInject(R.id.send_express_detail_kuaidi_name)
	private TextView kuaidi_name;
	@ViewInject(R.id.send_express_detail_kuaidi_phone)
	private TextView kuaidi_phone;
	@ViewInject(R.id.send_express_detail_show_money)
	private TextView show_money;

	@ViewInject(R.id.send_express_detail_pay)
	private Button pay;
	@ViewInject(R.id.send_express_detail_show_pay)
	private TextView show_pay;
	@ViewInject(R.id.send_express_detail_show_no)
	private TextView show_no;
	@ViewInject(R.id.send_express_detail_show_style)
	private TextView show_style;
	@ViewInject(R.id.send_express_detail_show_pay_layout)
	private LinearLayout show_pay_layout;
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;

	@ViewInject(R.id.copy)// 复制
	private ImageView copy;
	@ViewInject(R.id.copy1)// 复制
	private ImageView copy1;
	@ViewInject(R.id.copy2)// 复制
	private ImageView copy2;
	@ViewInject(R.id.copy3)// 复制
	private ImageView copy3;

	@ViewInject(R.id.express_detail_bianhao)
	private TextView express_detail_bianhao;
	@ViewInject(R.id.express_detail_where)
	private TextView order_where;// 订单来源：3.网站，4.自送，其他为APP
	@ViewInject(R.id.express_detail_country_style)
	private TextView country_style;// 国内  还是国外 
	@ViewInject(R.id.send_express_detail_order_from)
	private LinearLayout send_express_detail_order_from;



	/**
	 * The count bean of the loaded detail. It is null until the first successful getData, and most
	 * click handlers dereference it without a check.
	 */
	private orderDetail.CountBean epBean;
	/**
	 * Booking id read from the "oid" extra in onCreate and sent as "id" to the detail request on
	 * every reload.
	 */
	private String oid;
	/**
	 * Whole parsed response; setUI also reads the order count from it, besides the bean.
	 */
	private orderDetail detail;
	/**
	 * One-shot reload flag. It is set before leaving for rating screens or when cancelling, and
	 * cleared by onResume before it calls getData, so each set causes exactly one refresh.
	 */
	boolean isRefreshToData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("快件详情");
		oid = getIntent().getStringExtra("oid");
		// The id must be read before getData, because the request body uses it.
		getData();
	}

	/**
	 * 跳转来源订单
	 * @param v
	 */
	public void showOrder(View v){
		// Opens the source order that this shipment belongs to. epBean must already be loaded,
		// since its order id is passed on; the order-from row that leads here is made visible only
		// when that id is non-empty.
		Intent intent = new Intent(x.app(),
				NewDingDanDetailActivity.class);

		intent.putExtra("orderId", epBean.getOrderId());
		intent.putExtra("isBuyer","1");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so a later resume without a new rating or cancel
		// does not fetch again.
		if (isRefreshToData) {
			isRefreshToData = false;
			getData();
		}
	}

	private void getData() {
		// An empty session uuid sends the user to login instead of requesting, so no request is
		// made without a session.
		if (User.uuid.length() == 0) {
			Intent intent = new Intent(x.app(), LoginActivity.class);
			intent.putExtra("isFromMain", false);
			toIntent(intent, true, true);
		} else {
			loading_view.setVisibility(View.VISIBLE);
			// map is a shared inherited field, so it is cleared first to drop keys left by an
			// earlier request such as the cancel call.
			map.clear();
			map.put("uuid", User.uuid);
			map.put("id", oid);
			XUtilsHttp.Post(MyString.APP_SERVER_PATH+"login/express/detail.htm", map,
					new XutilsCallBack<String>() {
						public void onSuccess(String result) {
							// The response counts as a detail only if "id" appears after the first
							// character. For example, {"id":... has it at index 2 and passes,
							// while a body that starts with id, or a null body, falls through to
							// the other branches.
							if (result != null && result.indexOf("id") > 0) {
								loading_view.setVisibility(View.GONE);
								detail = JSON.parseObject(result,
										orderDetail.class);
								epBean = detail.getCount();
								// The express phone sits on the outer detail, not on the bean;
								// copying it here lets toTalk read every number from epBean alone.
								epBean.setExpressMobile(detail.getExpressMobile());
								setUI();
							} else if (result != null && result.indexOf("无效的会话,请获取合法的会话") >= 0) {
								Intent intent = new Intent(x.app(),
										LoginActivity.class);
								toIntent(intent, true, true);
							} else {
								DefaultToast.shortToast(
										SendExpressDetailActivity.this, "获取详情失败");
								// Any other response shows a failure toast and closes the screen
								// after a 1000 ms delay, so the toast is seen before the page
								// leaves.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										goBack(null);
									}
								}, 1000);
							}
						}
					});
		}
	}

	/**
	 * Fills every view from detail and epBean and wires the click listeners. It runs again on each
	 * reload; each view keeps one click listener, so the listeners set here replace the previous
	 * ones. It assumes the string getters used with equals or length (country, telAppoint,
	 * trackingNo, status, phone, orderId) return non-null values.
	 */
	private void setUI() {
		
		// A non-empty order id shows the source-order row and the today-count row. They are never
		// hidden again here, except the count row for status "5".
		if (epBean.getOrderId().length()>0) {
			send_express_detail_order_from.setVisibility(View.VISIBLE);
			ywgCountLayout.setVisibility(View.VISIBLE);
		}
		ywgTodayCount.setText(detail.getOrderCount());
		
		
		String country = epBean.getCountry();
		String  zipCode = epBean.getZipCode();
		// Country code "9" marks an international shipment. The receiver phone is hidden and the
		// zip code is shown in the email field instead.
		if(country.equals("9")){
			shou_phone.setVisibility(View.GONE);
			shou_email.setVisibility(View.VISIBLE);
			shou_email.setText("邮编：  "+zipCode);
			country_style.setText("国际快递");
		}else{
			shou_phone.setVisibility(View.VISIBLE);
			shou_email.setVisibility(View.GONE);
			country_style.setText("国内快递");
		}
		// telAppoint gives the booking source: "3" is the website, "4" is self-delivery, and any
		// other value shows APP.
		if (epBean.getTelAppoint().equals("3")) {//快件来源
			order_where.setText("来源：网站");
		}else if(epBean.getTelAppoint().equals("4")){
			order_where.setText("来源：自送");
		}else{
			order_where.setText("来源：APP");
		}
		
		// With no tracking number there is nothing for copy3 to copy, so it is hidden; several
		// status branches below hide it again.
		if (epBean.getTrackingNo().equals("")) {
			copy3.setVisibility(View.GONE);
		}
		express_detail_bianhao.setText("编号：	"+epBean.getId());
		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setPrimaryClip(ClipData.newPlainText("oderId", String.valueOf(epBean.getId())));
				DefaultToast.shortToastImage(x.app(),"已复制编号:"+String.valueOf(epBean.getId()), 1);
			}
		});
		copy1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						//将文本内容放到系统剪贴板里。
						cm.setPrimaryClip(ClipData.newPlainText("oderId", ji_name.getText().toString()+ji_phone.getText().toString()));
						DefaultToast.shortToastImage(x.app(),"已复制寄件人信息:"+ji_name.getText().toString()+ji_phone.getText().toString(), 1);
					}
				});
				copy2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                //将文本内容放到系统剪贴板里。
								cm.setPrimaryClip(ClipData.newPlainText("oderId", shou_name.getText().toString()+shou_phone.getText().toString()));
								DefaultToast.shortToastImage(x.app(),"已复制收件人信息:"+shou_name.getText().toString()+shou_phone.getText().toString(), 1);
							}
						});
		copy3.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    //将文本内容放到系统剪贴板里。
									cm.setPrimaryClip(ClipData.newPlainText("oderId", epBean.getTrackingNo()));
									DefaultToast.shortToastImage(x.app(),"已复制快递单号:"+epBean.getTrackingNo(), 1);
								}
							});
		
		chatMsg.setImageResource(R.drawable.msg_white);
		chatMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the creator and the assigned customer-service user are the same id,
				// chatting is refused.
				if (epBean.getCreateUser().equals(epBean.getCustomerUserid())) {
					DefaultToast.shortToast(SendExpressDetailActivity.this,
							"不允许跟自己聊天");
				} else {
					Intent intent = new Intent(x.app(),
							OtherChatListActivity.class);
					// The creator, or a user whose dyy flag is "1", chats with the assigned
					// customer-service user; anyone else chats with the creator, labelled with the
					// sender name.
					if (epBean.getCreateUser().equals(User.userId)
							|| "1".equals(User.dyy)) {
						intent.putExtra("otherId", epBean.getCustomerUserid());
						intent.putExtra(
								"relatedName",
								epBean.getCustomerName()
										+ "("
										+ epBean.getCustomerMobile()
										+ ")");
					} else {
						intent.putExtra("otherId", epBean.getCreateUser());
						intent.putExtra("relatedName", ji_name.getText().toString());
					}
					intent.putExtra("fromwhere", "express");
					intent.putExtra("productTitle", ji_name.getText().toString());
					intent.putExtra("productInfo", ji_address.getText().toString());
					intent.putExtra("productImg", "");
					intent.putExtra("productId", "" + epBean.getId());
					intent.putExtra("isBuyer", "0");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
		// This listener is set only when a customer mobile exists; the icon itself is set to GONE
		// in the same branch.
		if (epBean.getCustomerMobile() != null
				&& epBean.getCustomerMobile().length() > 0) {
			msgSlect.setVisibility(View.GONE);
			msgSlect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (epBean.getCreateUser().equals(epBean.getCustomerUserid())) {
						DefaultToast.shortToast(SendExpressDetailActivity.this,
								"不允许跟自己聊天");
					} else {
						Intent intent = new Intent(x.app(),
								OtherChatListActivity.class);
						// The peer is chosen as in the top-bar chat. The label prefers the
						// customer name and falls back to the mobile in parentheses.
						if ("1".equals(User.dyy)
								|| epBean.getCreateUser().equals(User.userId)) {
							intent.putExtra("otherId", epBean.getCustomerUserid());
							if (epBean.getCustomerName() != null
									&& epBean.getCustomerName().length() > 0) {
								intent.putExtra("relatedName", "揽件人："
										+ epBean.getCustomerName());
							} else {
								intent.putExtra("relatedName", "揽件人："+"("
										+ epBean.getCustomerMobile() + ")");
							}
						} else {
							intent.putExtra("otherId", epBean.getCreateUser());
							intent.putExtra("relatedName", "揽件人："
									+ ji_name.getText().toString());
						}

						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			});
		}
		// picUrl in the form "Name###imageUrl" supplies both the company name and the logo.
		// indexOf > 0 rejects a separator at position 0. For "Name###", split drops the trailing
		// empty part, so ss has length 1; ss[1] then throws and the catch falls back to the
		// default icon.
		if (epBean.getPicUrl() != null && epBean.getPicUrl().indexOf("###") > 0) {
			try {
				String[] ss = epBean.getPicUrl().split("###");
				Glide.with(SendExpressDetailActivity.this).load(ss[1])
				.placeholder(R.mipmap.kuaidi).into(kuaidi_img);
				kuaidi_name.setText(ss[0]);
			} catch (Exception ex) {
				kuaidi_img.setImageResource(R.mipmap.kuaidi);
			}
		} else {
			// Without a usable picUrl, four company codes map to bundled logos and names. Any
			// other code gets the generic icon and leaves kuaidi_name unchanged.
			if (epBean.getExpessCompany().equals("shunfeng")) {
				kuaidi_img.setImageResource(R.mipmap.shunfeng);
				kuaidi_name.setText("顺丰快递");
			} else if (epBean.getExpessCompany().equals("zhongtong")) {
				kuaidi_img.setImageResource(R.mipmap.zhongtong);
				kuaidi_name.setText("中通快递");
			} else if (epBean.getExpessCompany().equals("shentong")) {
				kuaidi_img.setImageResource(R.mipmap.shentong);
				kuaidi_name.setText("申通快递");
			} else if (epBean.getExpessCompany().equals("yunda")) {
				kuaidi_img.setImageResource(R.mipmap.yunda);
				kuaidi_name.setText("韵达快递");
			} else {
				kuaidi_img.setImageResource(R.mipmap.kuaidi);
			}
		}
		shou_name.setText(epBean.getReceiveName());
		shou_phone.setText(epBean.getMobile());
		shou_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialling is skipped when the shown number is blank after trimming; it opens the
				// dialer only and does not place a call.
				if (shou_phone.getText().toString().trim().length() > 0) {
					Intent intent = new Intent(
							"android.intent.action.DIAL",
							Uri.parse("tel:"
									+ shou_phone.getText().toString()));
					startActivity(intent);
				}
			}
		});
		// The landline row becomes visible only when a phone value exists.
		if (epBean.getPhone().length() > 0) {
			shou_guhua.setVisibility(View.VISIBLE);
			shou_guhua.setText(epBean.getPhone());
			shou_guhua.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (shou_guhua.getText().toString().trim().length() > 0) {
						Intent intent = new Intent(
								"android.intent.action.DIAL",
								Uri.parse("tel:"
										+ shou_guhua.getText().toString()));
						startActivity(intent);
					}
				}
			});
		}
		shou_city.setText(epBean.getState() + " " + epBean.getCity() + " " + epBean.getDistrict());
		shou_address.setText(epBean.getAddress());
		// senderAddress is a comma list. The 5-part form is name, market, floor, booth, phone. A
		// single part is shown as the whole address. Any other count uses ss[0], ss[1], ss[2] and
		// ss[3] and takes the phone from the last part. With 2 or 3 parts the index lookups throw
		// and the catch shows the raw string.
		try {
			String[] ss = epBean.getSenderAddress().split(",");
			if (ss.length == 1) {
				ji_address.setText(ss[0]);
			} else if (ss.length == 5) {// 多了一个电话
				ji_name.setText(ss[0]);
				ji_phone.setText(ss[4]);
				// A floor whose text lacks the floor characters at index 1 or later gets the floor
				// suffix. For example, "3" becomes "3楼", while "3层" keeps its text because the
				// character is at index 1.
				jiFloor = ss[2];
				if (jiFloor != null) {
					if(jiFloor.indexOf("楼")<=0&&jiFloor.indexOf("层")<=0){
						jiFloor+="楼";
					}
				}else{
					jiFloor="未知楼层";
				}
				// A numeric market part is a code turned into a name by MarketType. For example,
				// "12" becomes MarketType.getName(12). A non-numeric part is shown as written.
				// Users of type "0" see no floor.
				if (StringsUtils.isNumeric(ss[1])) {
					if (User.userType.equals("0")) {
						ji_address.setText(MarketType.getName(Integer.valueOf(ss[1]))
								+ " ");
					} else {
						ji_address
								.setText(MarketType.getName(Integer.valueOf(ss[1]))
										+ " " + jiFloor);
					}
				} else {
					if (User.userType.equals("0")) {
						ji_address.setText(ss[1] + " ");
					} else {
						ji_address.setText(ss[1] + " " + jiFloor);
					}
				}
				ji_bothno.setText(ss[3]);
			} else {
				jiFloor = ss[2];
				if (jiFloor != null) {
					if(jiFloor.indexOf("楼")<=0&&jiFloor.indexOf("层")<=0){
						jiFloor+="楼";
					}
				}else{
					jiFloor="未知楼层";
				}
				ji_name.setText(ss[0]);
				// The phone is the last part, so a 4-part address shows ss[3] both as the phone
				// and as the booth number.
				ji_phone.setText(ss[ss.length - 1]);
				if(StringsUtils.isNumeric(ss[1])){
					if (User.userType.equals("0")) {
						ji_address.setText(MarketType.getName(Integer.valueOf(ss[1]))
								+ " ");
					} else {
						ji_address
								.setText(MarketType.getName(Integer.valueOf(ss[1]))
										+ " " + jiFloor);
					}
				}else{
				if (User.userType.equals("0")) {
					ji_address.setText(ss[1] + " ");
				} else {
					ji_address.setText(ss[1] + " " + jiFloor);
				}}
				ji_bothno.setText(ss[3]);
			}
		} catch (Exception e) {
			// Any parse failure, including short address lists and non-numeric market codes too
			// large for Integer, shows the raw sender address.
			ji_address.setText(epBean.getSenderAddress());
		}


		// Depends on the parsing above having run, because it concatenates the displayed address
		// and booth texts with the market door and street.
		ji_new_address.setText(ji_address.getText().toString()+epBean.getMarketDoor()+epBean.getMarketStreet()+ji_bothno.getText().toString());

		weight.setText(epBean.getWeight());
		info.setText(epBean.getRemark());

		// expressPrice is in cents and must be numeric. For example, "1250" becomes 1250 / 100 =
		// 12.5 and is shown as "12.50".
		detail_freight.setText(""
				+ String.format("%.2f",
				Double.valueOf(epBean.getExpressPrice()) / 100));
		// Server times use the yyyyMMddHHmmss form and are shown as month-day hour:minute.
		time1.setText(DateUtils.parseToStrDate(epBean.getCreateTime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
		time2.setText(DateUtils.parseToStrDate(epBean.getReceiveTime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
		time3.setText(DateUtils.parseToStrDate(epBean.getTetchTime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
		// Each timeline step turns orange when its formatted time is non-empty or the status
		// matches. Status "1" lights steps 1 and 2, and status "2" lights step 3. Steps never
		// revert to grey here, because the non-orange styling is never reapplied.
		if (time1.getText().toString().length() > 0 || epBean.getStatus().equals("1")) {
			time1.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
			circle1.setBackgroundResource(R.drawable.circle_orange);
			text1.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
		}
		if (time2.getText().toString().length() > 0
				|| epBean.getStatus().equals("1")) {
			time2.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
			circle2.setBackgroundResource(R.drawable.circle_orange);
			line2.setBackgroundResource(R.color.orangefont);
			text2.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
		}
		if (time3.getText().toString().length() > 0
				|| epBean.getStatus().equals("2")) {
			time3.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
			circle3.setBackgroundResource(R.drawable.circle_orange);
			line3.setBackgroundResource(R.color.orangefont);
			text3.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
		}
		// Status "0" means waiting to be accepted. Editing and cancelling are both allowed, and
		// the courier area shows that no one is assigned yet.
		if (epBean.getStatus().equals("0")) {// 等待客服接单->取消预约
			waitJ.setVisibility(View.GONE);
			waitJ.setText("等待客服接单");
			cancel_yuyue.setVisibility(View.VISIBLE);
			yuyue_edit.setVisibility(View.VISIBLE);
			yuyue_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(x.app(),
							SendExpressEditActivity.class);
					// The whole bean goes to the edit screen as an extra, so orderDetail.CountBean
					// must be Serializable or Parcelable for putExtra to accept it.
					intent.putExtra("express", epBean);
					toIntent(intent, false, true);
				}
			});
			wanchengqujian.setVisibility(View.GONE);
			kuaidi_user.setText("");
			copy3.setVisibility(View.GONE);
			kuaidi_phone.setText("等待分配");
			kuaidi_show.setVisibility(View.GONE);
			// The contact-service button shows in status "0" only while no receive time is
			// recorded.
			if(TextUtils.isEmpty(epBean.getReceiveTime())){
				detail_kefu.setVisibility(View.VISIBLE);
			}else{
				detail_kefu.setVisibility(View.GONE);
			}
			kefupeople.setVisibility(View.VISIBLE);
		} else if (epBean.getStatus().equals("1")) {
			// 待上门->取消预约
			detail_kefu.setText("联系快递通专员");
			detail_kefu.setVisibility(View.VISIBLE);
			chatMsg.setVisibility(View.VISIBLE);
			waitJ.setVisibility(View.GONE);
			waitJ.setText("等待客服取件");
			cancel_yuyue.setVisibility(View.VISIBLE);
			yuyue_edit.setVisibility(View.VISIBLE);
			yuyue_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(x.app(),
							SendExpressEditActivity.class);
					intent.putExtra("express", epBean);
					toIntent(intent, false, true);
				}
			});
			wanchengqujian.setVisibility(View.GONE);
			kuaidi_user.setText("");
			copy3.setVisibility(View.GONE);
			if (epBean.getCustomerName() != null
					&& epBean.getCustomerName().length() > 0) {
				kuaidi_phone.setText("揽件人：" + epBean.getCustomerName());
			} else if (epBean.getCustomerMobile() != null
					&& epBean.getCustomerMobile().length() > 0) {
				kuaidi_phone.setText("揽件人：" + epBean.getCustomerMobile());
			} else {
				kuaidi_phone.setText("等待接单...");
			}
			kuaidi_show.setVisibility(View.GONE);
		} else if (epBean.getStatus().equals("2")) {
			// 已上门->待付款
			kefupeople.setVisibility(View.VISIBLE);
			setStatus23("未付款");
			cancel_yuyue.setVisibility(View.GONE);
		} else if (epBean.getStatus().equals("3")) {// 未付款
			kefupeople.setVisibility(View.VISIBLE);
			setStatus23("未付款");
			cancel_yuyue.setVisibility(View.GONE);
			wanchengqujian.setVisibility(View.VISIBLE);
		}else if (epBean.getStatus().equals("7")) {// 到付
			setStatus23("到付");
			cancel_yuyue.setVisibility(View.GONE);
			wanchengqujian.setVisibility(View.VISIBLE);
		}else if (epBean.getStatus().equals("4")) {// 已付款
			kefupeople.setVisibility(View.VISIBLE);
			// Status "4" is paid. The label adds the pay time in full year-month-day form, and the
			// payment layout is shown.
			setStatus23("已付款		"+ DateUtils.parseToStrDate(epBean.getPayTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
			show_pay_layout.setVisibility(View.VISIBLE);
			wanchengqujian.setVisibility(View.VISIBLE);
			cancel_yuyue.setVisibility(View.GONE);
		} else if (epBean.getStatus().equals("5")) {// 取消接单
			detail_kefu.setText("联系快递通专员");
			dingdanquxiaotishi.setVisibility(View.VISIBLE);
			cancel_yuyue.setVisibility(View.GONE);
			String time = DateUtils.parseToStrDate(epBean.getCancelTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
			if (time != null && time.length() != 0) {
				dingdanquxiaotishi_time.setText("取消时间"
						+ time);
			} else {
				dingdanquxiaotishi_time.setVisibility(View.GONE);
			}

			waitJ.setVisibility(View.GONE);
			waitJ.setText("预约单已取消");
			wanchengqujian.setVisibility(View.GONE);
			kuaidi_user.setText("");
			copy3.setVisibility(View.GONE);
			kuaidi_phone.setText("等待分配");
			kuaidi_show.setVisibility(View.GONE);
			ywgCountLayout.setVisibility(View.GONE);
		} else {// 其他
			cancel_yuyue.setVisibility(View.GONE);
			wanchengqujian.setVisibility(View.GONE);
		}
		// The cancel listener is set in every status but is reachable only where cancel_yuyue is
		// visible. It opens a confirm dialog rather than cancelling at once.
		cancel_yuyue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消预约
				ShowDialog();
			}
		});
		pingjia.setOnClickListener(new View.OnClickListener() {// 对快递员评价

			@Override
			public void onClick(View v) {
				// The flag is set before leaving so that the new rating is loaded when this screen
				// resumes.
				isRefreshToData = true;
				Intent intent = new Intent(x.app(),
						CommetExpressActivity.class);
				intent.putExtra("orderid", String.valueOf(epBean.getId()));
				toIntent(intent, false, true);
			}
		});
		pingjia_gongsi.setOnClickListener(new View.OnClickListener() {// 对快递公司评价

					@Override
					public void onClick(View v) {
						isRefreshToData = true;
						Intent intent = new Intent(x.app(),
								CommetExpressCompanyActivity.class);
						intent.putExtra("orderid", String.valueOf(epBean.getId()));
						toIntent(intent, false, true);
					}
				});
	}

	/**
	 * Fills the courier, fee and pay area shared by statuses "2", "3", "4" and "7". The fukuan
	 * text becomes the pay-status label. Rating buttons and the pay-type label are handled only
	 * for status "4", and the pay button only for the other three.
	 */
	private void setStatus23(String fukuan) {
		// Once picked up, the contact button points at the express company, and toTalk then dials
		// expressMobile for statuses 2, 3 and 4.
		detail_kefu.setText("联系快递公司客服");
		detail_kefu.setVisibility(View.VISIBLE);
		chatMsg.setVisibility(View.VISIBLE);
		kuaidi_user.setText(epBean.getTrackingNo());
		if (epBean.getCustomerName() != null
				&& epBean.getCustomerName().length() > 0) {
			kuaidi_phone.setText("揽件人：" + epBean.getCustomerName());
		} else if (epBean.getCustomerMobile() != null
				&& epBean.getCustomerMobile().length() > 0) {
			kuaidi_phone.setText("揽件人：" + epBean.getCustomerMobile());
		} else {
			kuaidi_phone.setText("等待接单...");
		}
		kuaidi_show.setVisibility(View.VISIBLE);
		// fee is in cents; for example, "880" shows as "8.80". A null fee or "0" leaves show_money
		// unchanged.
		if (epBean.getFee() != null && !"0".equals(epBean.getFee())) {
			show_money
					.setText(String.format("%.2f",
							Double.valueOf(epBean.getFee()) / 100));
		}
		show_pay.setText(fukuan);

		if (epBean.getStatus().equals("4")) {
			// The rider rating button hides once a speed value exists on the bean, and the company
			// rating hides once a company score is non-empty.
			if (epBean.getSpeed() != null) {
				pingjia.setVisibility(View.GONE);
			} else {
				pingjia.setVisibility(View.VISIBLE);
			}
			if (epBean.getCompanyScore() != null
					&& epBean.getCompanyScore().length() > 0) {
				pingjia_gongsi.setVisibility(View.GONE);
			} else {
				
				pingjia_gongsi.setVisibility(View.VISIBLE);
			}
			// payType "0", "1" and "3" each get a label; any other value shows the payment layout
			// without a label.
			if (epBean.getPayType().equals("0")) {
				show_style.setVisibility(View.VISIBLE);
				show_style.setText("用户支付");
			} else if (epBean.getPayType().equals("1")) {
				show_style.setVisibility(View.VISIBLE);
				show_style.setText("工作人员代付");
			} else if (epBean.getPayType().equals("3")) {
				show_style.setVisibility(View.VISIBLE);
				show_style.setText("自动支付");
			} else {
				show_pay_layout.setVisibility(View.VISIBLE);
			}
		} else {
			// The pay button is shown only when there is a non-zero fee, so handler message 999,
			// which parses the fee, is reached only when a fee value exists.
			if (epBean.getFee() != null && !"0".equals(epBean.getFee())) {
				pay.setVisibility(View.VISIBLE);
			} else {
				pay.setVisibility(View.GONE);
			}
			pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 支付
					if(epBean.getStatus().equals("7")){//到付
						ShowDaoFuDialog();
					}else{
					mHandler.sendEmptyMessage(999);
					}
				}
			});
		}
	}
/**
 * Floor text parsed from the sender address in setUI, kept as a field and reused only there.
 */
String jiFloor;
	/**
	 * 拨打客服电话
	 * 
	 * @param v
	 */
	public void toTalk(View v) {
		// Handles both contact buttons through their view ids; any other id does nothing.
		switch (v.getId()) {
		case R.id.send_express_detail_kefu:
			// 打电话
			if (epBean.getStatus().equals("0") || epBean.getStatus().equals("2")||epBean.getStatus().equals("3")||epBean.getStatus().equals("4")) {
				if(epBean.getExpressMobile()!=null&&epBean.getExpressMobile().length()>0){
					startActivity(new Intent("android.intent.action.DIAL",Uri.parse("tel:"+ epBean.getExpressMobile())));
				}else{
					MobileShowDialog();
				}
			} else {
				if (epBean.getCustomerMobile() != null
						&& epBean.getCustomerMobile().length() > 0) {
					startActivity(new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + epBean.getCustomerMobile())));
				} else {
					MobileShowDialog();
				}
			}
			break;
		case R.id.send_express_detail_kefupeople:
			// 打电话
			if (epBean.getStatus().equals("0")) {
				DefaultToast.shortToast(SendExpressDetailActivity.this,
						"还没有客服接单");
			} else {
				if (epBean.getCustomerMobile() != null
						&& epBean.getCustomerMobile().length() > 0) {
					startActivity(new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + epBean.getCustomerMobile())));
				} else {
					MobileShowDialog();
				}
			}
			break;

		}
	}

	public void LookWuliu(View v) {
		// The button can be pressed before the detail has loaded, so it does nothing until epBean
		// exists.
		if (epBean == null) {
			return;
		}

		Intent intent = new Intent(this, KuaidiSearchActivity.class);
		// The tracking number is handed to the search screen as "postid".
		intent.putExtra("postid", epBean.getTrackingNo());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 联系客服获取公司电话失败，拨打服务热线
	 */
	public void MobileShowDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.mobile_dialog,
				null);
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog2);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		// The dialog is 5/6 of the screen width; for example, a 1080 px screen gives 900 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams ps = exitShowDialog.getWindow()
				.getAttributes();
		exitShowDialog.getWindow().setAttributes(ps);
		exitShowDialog.setContentView(view, layoutParams);
		exitShowDialog.getWindow().setGravity(Gravity.CENTER);
		TextView content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		content.setText("获取客服电话失败，是否拨打示例商城服务热线");
		Button sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hotline number comes from the custom_phone string resource; tapping opens
				// the dialer and leaves the dialog open.
				Intent intent = new Intent(
						"android.intent.action.DIAL",
						Uri.parse("tel:"
								+ getString(R.string.custom_phone)));
				startActivity(intent);
			}
		});
		Button cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}

	/**
	 * Confirm dialog for cancelling. Only the confirm button posts message 99, after dismissing
	 * the dialog, so the cancel request starts only on explicit confirmation.
	 */
	public void ShowDialog() {
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(view);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
		title.setText("提示");
		TextView content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		content.setText("确认取消预约单");
		Button sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		sureButton.setText("确定");
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
				mHandler.sendEmptyMessage(99);
			}
		});
		Button cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}

	/**
	 * Confirm dialog for paying a freight-collect shipment. Confirming posts the same message 999
	 * as a direct pay tap.
	 */
	private void ShowDaoFuDialog() {
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(view);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
		title.setText("提示");
		TextView content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		content.setText("该单是到付件，您确认继续支付");
		Button sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		sureButton.setText("确定");
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
				mHandler.sendEmptyMessage(999);
			}
		});
		Button cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}

	@Override
	public void setHandler() {
		super.setHandler();
		// Replaces the inherited mHandler with one that maps 99 to the cancel request and 999 to
		// the payment screen. Both dialogs and the pay button send only these two codes.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 99) {
					toCancelOrder();
				} else if (msg.what == 999) {// 支付
					Intent intent = new Intent(x.app(),
							OnlinePayActivity.class);
					intent.putExtra("payType", "express");
					intent.putExtra("orderid", String.valueOf(epBean.getId()));
					// The fee is converted from cents to a two-decimal amount the same way the fee
					// view does; for example, "880" becomes "8.80".
					intent.putExtra(
							"payprice",
							String.format(
									"%.2f",
									Double.valueOf(epBean.getFee()) / 100));
					intent.putExtra("payname", "快递支付");
					intent.putExtra("comefrom", false);
					intent.putExtra("userid", User.userId);
					intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
					toIntent(intent, false, true);
				}
			}
		};
	}

	private void toCancelOrder() {
		// Set before the request, so returning to this screen after a failed cancel still reloads
		// the detail.
		isRefreshToData = true;
		DefaultToast.longToast(SendExpressDetailActivity.this,
				"正在执行");
		map.clear();
		map.put("uuid", User.uuid);
		// Only the booking id and session are sent; the server decides whether cancelling is
		// allowed.
		map.put("id", epBean.getId());
		XUtilsHttp.Post(DataAPI.CancelExpressAPI, map,
				new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Error markers are matched by position greater than zero, checked in this
						// order, before "success". A body containing both an error marker and
						// "success" is reported as the error. A null result would throw here.
						if (result.indexOf("boNull") > 0) {
							DefaultToast.longToast(
									SendExpressDetailActivity.this, "预约单不存在");
						} else if (result.indexOf("userError") > 0) {
							DefaultToast.longToast(
									SendExpressDetailActivity.this, "非本人创建");
						} else if (result.indexOf("statusError") > 0) {
							DefaultToast.longToast(
									SendExpressDetailActivity.this, "不是在预约状态下");
						} else if (result.indexOf("success") > 0) {
							DefaultToast.longToast(
									SendExpressDetailActivity.this, "取消成功");
							ExpressActivity.isChange = true;
							Intent intent = new Intent(x.app(),
									ExpressActivity.class);
							ExpressActivity.isChange = true;
							// On success, the list screen is told to refresh and to open tab 1,
							// both through its static fields and through the "which" extra.
							ExpressActivity.which = 1;
							intent.putExtra("which", 1);

							toIntent(intent, true, false);
						} else {
							DefaultToast.longToast(
									SendExpressDetailActivity.this,
									"未知错误,请稍后重试");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						DefaultToast.longToast(SendExpressDetailActivity.this,
								"未知错误,请稍后重试");
					}
				});
	}

}
