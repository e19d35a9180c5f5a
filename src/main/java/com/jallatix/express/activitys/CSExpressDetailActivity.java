/*
 * Shows one courier order to a worker and drives it through taking, pickup, pricing,
 * tracking-number entry, payment, cancellation and revocation. onCreate reads the "oid" and
 * "postion" extras and calls getData, which posts the order id. On a usable reply it parses the
 * order into detail and epBean, then calls setUI, which fills every section and attaches the
 * listeners that suit the order's status. All requests reuse the shared map field, clearing it
 * first. The pickup and update submissions send the freight and real_money values that setFreight
 * last produced, so pricing has to complete before toGoSubmit can pass its price checks.
 */
package com.jallatix.express.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.models.ForeignExpressItem;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.orderDetail;
import com.jallatix.express.models.pickup;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.QRCodeScanActivity;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.pickerview.OptionsPopupWindow;
import com.jallatix.third.pickerview.OptionsPopupWindow.OnOptionsSelectListener;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 程城快递
 */
@ContentView(R.layout.activity_cs_send_express_detail_layout)
public class CSExpressDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.allView)
	private RelativeLayout allView;

	
	/**
	 * Order id from the "oid" extra. getData sends it as "id"; getStringExtra gives null when the
	 * extra is absent.
	 */
	private String oid;
	/**
	 * List position from the "postion" extra (default 0). toJieDan returns it to the caller in its
	 * result intent with code 2000.
	 */
	private int postion;

	@ViewInject(R.id.layout_top_title)
	private TextView title;
	
	// 聊天
	@ViewInject(R.id.layout_top_right_1)
	private ImageButton chatMsg;

	/**
	 * Shows the label chosen in pwOptions; tapping it opens that picker from the bottom of the
	 * screen.
	 */
	@ViewInject(R.id.send_express_detail_style)
	private TextView to_select_pay;// 支付方式

	/**
	 * time1 to time3 hold the create, receive and fetch times of the three-stage timeline. setUI
	 * turns a stage orange only when its formatted time is not empty.
	 */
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

	@ViewInject(R.id.send_express_detail_text1)
	private TextView text1;
	@ViewInject(R.id.send_express_detail_text2)
	private TextView text2;
	@ViewInject(R.id.send_express_detail_text3)
	private TextView text3;

	/**
	 * Only stages 2 and 3 have a connecting line, so only those branches recolour a line.
	 */
	@ViewInject(R.id.send_express_detail_line2)
	private View line2;
	@ViewInject(R.id.send_express_detail_line3)
	private View line3;

	/**
	 * Hidden for status 0, 4, 5 and any unlisted status. The other statuses leave it as the layout
	 * defines it.
	 */
	@ViewInject(R.id.layout_show_to_cancel_order)
	private Button cancel_order;
	
	@ViewInject(R.id.layout_show_to_cancel_orderText)
	private TextView cancelText;

	/**
	 * Each edit runs the watcher set in setUI, which calls setFreight. Cross-border orders must
	 * first have fileType set to "file" or "package".
	 */
	@ViewInject(R.id.send_express_cs_detail_real_weight)
	private EditText real_weight;// 实际重量
	/**
	 * Fee from epBean shown in yuan: the stored value is in cents and is divided by 100. It is
	 * blank when the fee is null.
	 */
	@ViewInject(R.id.send_express_cs_detail_show_money)
	private TextView show_money;// 订单金额
	/**
	 * Tracking number in the payment section. setStatus23 makes it editable, with scan and save
	 * buttons, only while the order has no tracking number.
	 */
	@ViewInject(R.id.send_express_cs_detail_show_no)
	private EditText show_no;// 单号
	@ViewInject(R.id.send_express_detail_show_style)
	private TextView show_style;// 付款方式

	/**
	 * Opens QRCodeScanActivity with request code 6666. onActivityResult writes the scan into
	 * barcode, not show_no.
	 */
	@ViewInject(R.id.send_express_detail_barcode)
	private ImageButton barcode_btn;

	/**
	 * Opens CaptureActivity with request code 9999. The scanned number goes into show_no.
	 */
	@ViewInject(R.id.send_express_detail_edit_barcode)
	private ImageButton edit_barcode;

	@ViewInject(R.id.send_express_detail_save_barcode)
	private Button save_barcode;

	/**
	 * Tracking number entered at pickup. setUI fills it and makes it non-focusable when the order
	 * already carries one, and toSubmit then sends an empty number.
	 */
	@ViewInject(R.id.send_express_cs_detail_no)
	private EditText barcode;
	@ViewInject(R.id.send_express_detail_show_pay)
	private TextView show_pay;// 是否已付款

	/**
	 * Discount in yuan. setFreight multiplies it by 100 and subtracts it from the freight in
	 * cents. A blank field counts as "0".
	 */
	@ViewInject(R.id.send_express_cs_detail_del_money)
	private EditText del_money;// 优惠费用

	/**
	 * Final price in yuan written by setFreight and by toGoSubmit. setUI disables it so only code
	 * changes it.
	 */
	@ViewInject(R.id.send_express_cs_detail_real_money)
	private TextView real_money;// 运费

	@ViewInject(R.id.send_express_cs_detail_commodity)
	private EditText commodity;// 托寄物名称

	/**
	 * Filled from detail.getTodayFavorable in cents, converted to yuan, or blank when that value
	 * is not numeric.
	 */
	@ViewInject(R.id.send_express_cs_detail_today_money)
	private TextView todayFavorable;// 今日已优惠金额

	/**
	 * The manual pricing button. It checks the network, the goods type for cross-border orders and
	 * a non-empty weight before calling setFreight.
	 */
	@ViewInject(R.id.send_express_cs_detail_jifei)
	private Button jifei;// 计费

	@ViewInject(R.id.send_express_detail_to_pay)
	private Button to_pay;

	/**
	 * Market customer-service contact. The phone view dials only when its trimmed text is longer
	 * than 5 characters.
	 */
	@ViewInject(R.id.send_express_ji_custom_name)
	private TextView custom_name;
	@ViewInject(R.id.send_express_ji_custom_phone)
	private TextView custom_phone;

	/**
	 * ji_name, ji_bothno, ji_phone and ji_address are filled from the comma-separated sender
	 * address in setUI.
	 */
	@ViewInject(R.id.send_express_ji_name)
	private TextView ji_name;
	@ViewInject(R.id.send_express_ji_bothno)
	private TextView ji_bothno;
	@ViewInject(R.id.send_express_ji_phone)
	private TextView ji_phone;
	@ViewInject(R.id.send_express_ji_address)
	private TextView ji_address;
	@ViewInject(R.id.express_item_call)
	private TextView call;

	@ViewInject(R.id.express_item_vip)
	private TextView ji_vip;// 优选会员几
	/**
	 * Shows the raw market field s[1], even when ji_address shows the name that MarketType gives
	 * for a numeric code.
	 */
	@ViewInject(R.id.express_item_market)
	private TextView market;
	@ViewInject(R.id.express_item_floor)
	private TextView floor;
	@ViewInject(R.id.express_item_boothno)
	private TextView boothno;
	@ViewInject(R.id.express_item_count)
	private TextView ji_count;

	/**
	 * Floor part of the sender address, with "楼" appended when it holds neither "楼" nor "层" after
	 * its first character. A non-null value makes setUI rebuild ji_address from market, floor,
	 * door, street and booth.
	 */
	String Strfloor;

	@ViewInject(R.id.express_item_today_count)
	private TextView today_count;

	@ViewInject(R.id.express_item_today_count_tv)
	private TextView todayCountTv;
	
	/**
	 * Unpaid count, copied into epBean from the top-level detail field.
	 */
	@ViewInject(R.id.express_item_weifu_count)
	private TextView weifu_count;


	@ViewInject(R.id.express_item_time)
	private TextView time;

	/**
	 * jiedan, qujian and wanchengqujian are the take-order, pickup and after-pickup areas. The
	 * status block in setUI shows at most one of them.
	 */
	@ViewInject(R.id.layout_show_to_jiedan)
	private LinearLayout jiedan;// 接单按钮
	@ViewInject(R.id.layout_show_to_qujian)
	private LinearLayout qujian;// 取件完成
	@ViewInject(R.id.layout_show_to_wanchengqujian)
	private LinearLayout wanchengqujian;// 取件完成
	@ViewInject(R.id.send_express_detail_pay_style_layout)
	private LinearLayout pay_style_layout;

	/**
	 * Order source: telAppoint "3" shows website, "4" shows self-delivered, and any other value
	 * shows APP.
	 */
	@ViewInject(R.id.express_cs_detail_where)
	private TextView order_where;// 订单来源
	@ViewInject(R.id.express_cs_detail_order)
	private TextView express_cs_detail_order;// 普通订单,优选购订单

	@ViewInject(R.id.express_cs_detail_bianhao)
	private TextView express_cs_detail_bianhao;// 订单编号

	@ViewInject(R.id.express_cs_detail_kuaidiimg)
	private ImageView kuaidi_img;

	@ViewInject(R.id.express_cs_detail_info)
	private TextView info;

	/**
	 * Label before phone: "预约时间：" for new orders, which then show the creation time, and "电话："
	 * otherwise, which then show a dialable customer mobile.
	 */
	@ViewInject(R.id.express_cs_detail_gettimeorphone)
	private TextView gettimeorphone;
	
	@ViewInject(R.id.express_cs_detail_getuser)
	private TextView user;
	
	@ViewInject(R.id.express_cs_detail_getphone)
	private TextView phone;

	@ViewInject(R.id.express_cs_detail_weight)
	private TextView weight;
	/**
	 * Cancellation banner, shown only for status 5. Its time line hides when the cancel time
	 * formats to nothing.
	 */
	@ViewInject(R.id.dingdanquxiaotishi)
	private LinearLayout dingdanquxiaotishi;
	@ViewInject(R.id.dingdanquxiaotishi_time)
	private TextView dingdanquxiaotishi_time;

	// 快递交易数
	@ViewInject(R.id.express_item_ywg_today_count)
	private TextView ywgTodayCount;
	@ViewInject(R.id.express_item_ywg_today_count_name)
	private TextView ywgTodayCountName;

	/**
	 * Shown for statuses 1, 2, 3, 4 and 7 only when the order has a non-empty orderId.
	 */
	@ViewInject(R.id.ywg_count_layout)
	private LinearLayout ywgCountLayout;

	/**
	 * Receiver fields. For cross-border orders shou_phone holds the zip code and gets no dial
	 * listener.
	 */
	@ViewInject(R.id.send_express_shou_name)
	private TextView shou_name;
	@ViewInject(R.id.send_express_shou_phone)
	private TextView shou_phone;
	@ViewInject(R.id.send_express_shou_guhua)
	private TextView shou_guhua;
	@ViewInject(R.id.send_express_shou_city)
	private TextView shou_city;
	@ViewInject(R.id.send_express_shou_address)
	private TextView shou_address;
	/**
	 * Goods-type radio group, used only for country "9". Child 0 means "file" and child 1 means
	 * "package".
	 */
	@ViewInject(R.id.send_express_detail_rg_foreignStyl)
	private RadioGroup rgFreignStyl;
	/**
	 * Freight in cents as text, taken from the last successful pricing response and sent as
	 * "expressPrice". It stays empty until setFreight succeeds.
	 */
	String freight = "";
	orderDetail detail;
	/**
	 * 1 when the order's country is "9". In toGoSubmit's statusType 0 branch it forces the weight
	 * and price checks.
	 */
	int spaceType = 0;
	/**
	 * Goods type sent to cross-border pricing. It starts as the server value, which may be "all",
	 * and changes only when the user picks a radio button.
	 */
	private String fileType = null;
	@ViewInject(R.id.send_express_detail_style_layout)
	private LinearLayout style_layout;
	// 复制
	@ViewInject(R.id.copy)
	private ImageView copy;

	@ViewInject(R.id.copy1)
	private ImageView copy1;

	@ViewInject(R.id.copy2)
	private ImageView copy2;
	
	/**
	 * Revoke button. The statusType 1 branches hide it together with its caption.
	 */
	@ViewInject(R.id.CS_Detail_chehui)
	private Button csDetailchehui;
	@ViewInject(R.id.CS_Detail_chehuiText)
	private TextView csDetailchehuiText;
	
	/**
	 * Pickup submit button. toGoSubmit disables it first, and every validation failure or failed
	 * reply enables it again.
	 */
	@ViewInject(R.id.CS_Detail_submit)
	private Button CS_Detail_submit;

	/**
	 * Progress overlay shown while a request runs. The cancel and revoke calls do not use it.
	 */
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;

	/**
	 * title is used right after super.onCreate, so the annotated views must already be bound when
	 * that call returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("快件详情");
		// The id fetched by getData. setUI runs only after the detail arrives.
		oid = getIntent().getStringExtra("oid");
		postion = getIntent().getIntExtra("postion", 0);
		getData();

		// 点击屏幕软键盘消失
		qujian.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (immKeyboard.isActive()) {
					immKeyboard.hideSoftInputFromWindow(
							arg0.getApplicationWindowToken(), 0);
				}
				return false;

			}
		});
		HideKeyUtil.init(this);

	}

	/**
	 * Loads the order detail. With no session uuid it opens login and sends nothing.
	 */
	private void getData() {
		if (User.uuid.length() == 0) {
			toIntent(new Intent(x.app(), LoginActivity.class), true, true);
			return;
		}
		// The overlay is hidden again only in the branch that parses the detail.
		loading_view.setVisibility(View.VISIBLE);
		// map is shared with every other request, so it is cleared to drop keys from the previous
		// call.
		map.clear();
		map.put("uuid", User.uuid);
		map.put("id", oid);
		map.put("appid", "2");
		XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/express/detail.htm",
				map, new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						// Any reply that contains "id" after its first character counts as a
						// detail. A JSON object starts with "{", so a key found there has index 1
						// or more.
						if (result != null && result.indexOf("id") > 0) {
							loading_view.setVisibility(View.GONE);
							detail = JSON.parseObject(result, orderDetail.class);
							// Country "9" marks a cross-border order. spaceType records this for
							// toGoSubmit.
							if (detail.getCount().getCountry().equals("9")) {
								spaceType = 1;
							} else {
								spaceType = 0;
							}

							// epBean is the nested order object. Three top-level fields are copied
							// into it so setUI, setFreight and the handler read a single object.
							epBean = detail.getCount();
							epBean.setCompanyId(detail.getCompanyId());
							epBean.setTodayCount(detail.getTodayCount());
							epBean.setUnPay(detail.getUnPay());
							setUI();

						} else if (result
								.indexOf("无效的会话,请获取合法的会话") >= 0) {
							Intent i = new Intent(x.app(),
									LoginActivity.class);
							i.putExtra("isFromMain", false);
							toIntent(i, true, true);
						} else {
							DefaultToast.shortToast(
									CSExpressDetailActivity.this, "获取详情失败");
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

	/**
	 * Builds mHandler. Message 999, sent by toPay and by the cash-on-delivery dialog, opens online
	 * payment for this order.
	 */
	@Override
	public void setHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 999) {
					Intent i = new Intent(x.app(), OnlinePayActivity.class);
					i.putExtra("payType", "express");// 快递支付
					i.putExtra("orderid", String.valueOf(epBean.getId()));
					// The fee is stored in cents. For example "1050" gives 1050 / 100 = 10.5,
					// passed as "10.50".
					i.putExtra(
							"payprice",
							String.format("%.2f",
									Double.valueOf(epBean.getFee()) / 100));
					i.putExtra("payname", "快递支付");
					i.putExtra("comefrom", true);
					i.putExtra("userid", User.userId);
					i.putExtra("paytime",
							String.valueOf(DateUtils.toDatabaseDateFormat()));
					toIntent(i, false, true);
				}

			};
		};
	}

	OptionsPopupWindow pwOptions;
	private ArrayList<String> options1Items = new ArrayList<String>();
	private orderDetail.CountBean epBean;
	private String orderCount = "";

	/**
	 * Fills every section from detail and epBean and attaches all listeners. getData calls it once
	 * per successful load.
	 */
	private void setUI() {
		// Taken from the server before the radio group is touched.
		fileType = epBean.getFileType();
		if (epBean.getCountry().equals("9")) {
			style_layout.setVisibility(View.VISIBLE);
			// These checks run before the change listener is attached, so they do not overwrite
			// fileType. An "all" order shows the package button checked while fileType stays
			// "all".
			if ("file".equals(epBean.getFileType())) {
				((RadioButton) rgFreignStyl.getChildAt(0)).setChecked(true);
			} else if ("package".equals(epBean.getFileType())) {
				((RadioButton) rgFreignStyl.getChildAt(1)).setChecked(true);
			} else if ("all".equals(epBean.getFileType())) {
				((RadioButton) rgFreignStyl.getChildAt(1)).setChecked(true);
			}
			rgFreignStyl
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Only the two known button ids change fileType. Pricing runs again
							// after any change.
							switch (checkedId) {
							case R.id.detail_rb_foreignSty0:
								fileType = "file";
								break;
							case R.id.detail_rb_foreignSty1:
								fileType = "package";
								break;

							default:
								break;
							}
							setFreight();

						}
					});
		} else {
			style_layout.setVisibility(View.GONE);
		}
		
		// For example a favorable value of "250" cents shows as "今日已优惠2.50元".
		if(MyString.isNumeric(detail.getTodayFavorable())){
			todayFavorable.setText("今日已优惠"+String.format("%.2f", Double.valueOf(detail.getTodayFavorable())/100)+"元");
		}else{
			todayFavorable.setText("");
		}
		// isPromo "1" labels the order as a promotion order; other values hide the label.
		if ("1".equals(detail.getCount().getIsPromo())) {
			express_cs_detail_order.setVisibility(View.VISIBLE);
			express_cs_detail_order.setText("优选购订单");
		} else {
			express_cs_detail_order.setVisibility(View.GONE);
		}
		if (epBean.getTelAppoint().equals("3")) {
			order_where.setText("来源：网站");
		} else if (epBean.getTelAppoint().equals("4")) {
			order_where.setText("来源：自送");
		} else {
			order_where.setText("来源：APP");
		}
		// An existing tracking number fills barcode and stops editing. The scan button then
		// refuses with "单号已录入".
		if (epBean.getTrackingNo().length() > 0) {
			barcode.setText(epBean.getTrackingNo());
			barcode.setFocusable(false);
		}

		express_cs_detail_bianhao.setText("编号：\t" + epBean.getId());

		chatMsg.setImageResource(R.drawable.msg_white);
		chatMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Chat with oneself is blocked when creator and customer are the same. If the
				// current user created the order the peer is the customer, otherwise the creator.
				if (epBean.getCreateUser().equals(epBean.getCustomerUserid())) {
					DefaultToast.shortToast(CSExpressDetailActivity.this,
							"不允许跟自己聊天");
					return;
				}
				Intent i = new Intent(x.app(), OtherChatListActivity.class);
				if (epBean.getCreateUser().equals(User.userId)) {
					i.putExtra("otherId", epBean.getCustomerUserid());
					i.putExtra("relatedName", epBean.getCustomerName() + "("
							+ epBean.getCustomerMobile() + ")");
				} else {
					i.putExtra("otherId", epBean.getCreateUser());
					i.putExtra("relatedName", ji_name.getText().toString());
				}
				i.putExtra("fromwhere", "express");
				i.putExtra("productTitle", ji_name.getText().toString());
				i.putExtra("productInfo", ji_address.getText().toString());
				i.putExtra("productImg", "");
				i.putExtra("productId", epBean.getId() + "");

				i.putExtra("isBuyer", "1");
				// Status "1" passes chat status "0" and "2" passes "1". Other statuses pass no
				// status extra.
				if ("1".equals(epBean.getStatus())) {

					i.putExtra("status", "0");
				} else if ("2".equals(epBean.getStatus())) {
					i.putExtra("status", "1");
				}
				startActivity(i);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

		});

		ji_vip.setText(epBean.getVip());
		ji_count.setText(epBean.getSendCount());
		today_count.setText(epBean.getTodayCount());
		weifu_count.setText(epBean.getUnPay());
		ywgTodayCount.setText(detail.getOrderCount());

		custom_name.setText("市场客服：" + epBean.getShopCustomer());
		custom_phone.setText(epBean.getShopCustomerTel());
		custom_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (custom_phone.getText().toString().trim().length() > 5) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ custom_phone.getText().toString()));
					startActivity(intent);
				}

			}
		});

		// Payment-method picker with two options: index 0 is online payment and index 1 is
		// staff-paid. The chosen index is kept as text.
		pwOptions = new OptionsPopupWindow(CSExpressDetailActivity.this);// 配置弹出
		options1Items.add("线上支付");
		options1Items.add("工作人员代付");

		// 条件选择器
		pwOptions.setPicker(options1Items, null, null, true);
		pwOptions.setLabels("", "", "");
		pwOptions.setSelectOptions(0, 0, 0);
		pwOptions.setOnoptionsSelectListener(new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				to_select_pay_result = String.valueOf(options1);
				String result22 = options1Items.get(options1);
				to_select_pay.setText(result22);
			}
		});

		to_select_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwOptions.showAtLocation(to_select_pay, Gravity.BOTTOM, 0, 0);
			}
		});

		// The cash-on-delivery checkbox appears for domestic orders whose company code contains
		// "shunfeng". Ticking it makes toGoSubmit send telAppoint "5" and run the full weight and
		// price checks.
		if (epBean.getExpessCompany().indexOf("shunfeng") > -1&&!"9".equals(epBean.getCountry())) {
			// 顺丰到付,设置是否需要到付判断
			saveDaofuCheckBoxlayout.setVisibility(View.VISIBLE);
		}

		// New orders, status "0", show the company. picUrl in the form "name###imageUrl" supplies
		// the name in s[0] and the logo URL in s[1].
		if (epBean.getStatus().equals("0")) {
			if (epBean.getPicUrl() != null && epBean.getPicUrl().indexOf("###") > 0) {
				// For a picUrl of "A###", split drops the trailing empty part and returns ["A"],
				// so s[1] throws and the catch shows the default logo and the customer name.
				try {
					String[] s = epBean.getPicUrl().split("###");
					Glide.with(CSExpressDetailActivity.this).load(s[1])
							.placeholder(R.mipmap.kuaidi)
							.into(kuaidi_img);
					user.setText(s[0]);
				} catch (Exception e) {
					kuaidi_img.setImageResource(R.mipmap.kuaidi);
					user.setText(epBean.getCustomerName());
				}
			} else {
				// Without a usable picUrl, known company codes set a logo and name. "yuantong"
				// sets only the name and keeps whatever image the layout had.
				if (epBean.getExpessCompany().equals("shunfeng")) {
					kuaidi_img.setImageResource(R.mipmap.shunfeng);
					user.setText("顺丰快递");
				} else if (epBean.getExpessCompany().equals("zhongtong")) {
					kuaidi_img.setImageResource(R.mipmap.zhongtong);
					user.setText("中通快递");
				} else if (epBean.getExpessCompany().equals("shentong")) {
					kuaidi_img.setImageResource(R.mipmap.shentong);
					user.setText("申通快递");
				} else if (epBean.getExpessCompany().equals("yunda")) {
					kuaidi_img.setImageResource(R.mipmap.yunda);
					user.setText("韵达快递");
				} else if (epBean.getExpessCompany().equals("yuantong")) {
					user.setText("圆通快递");
				} else {
					user.setText(epBean.getCustomerName());
				}
			}
			gettimeorphone.setText("预约时间：");
			phone.setText(DateUtils.parseToStrDate(epBean.getCreateTime(),
					"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
		} else {
			user.setText(epBean.getCustomerName());
			gettimeorphone.setText("电话：");
			phone.setText(epBean.getCustomerMobile());
			phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (phone.getText().toString().trim().length() > 0) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + phone.getText().toString()));
						startActivity(intent);
					}

				}
			});
			if (epBean.getPicUrl() != null && epBean.getPicUrl().indexOf("###") > 0) {
				try {
					String[] s = epBean.getPicUrl().split("###");
					Glide.with(CSExpressDetailActivity.this).load(s[1])
							.placeholder(R.mipmap.kuaidi)
							.into(kuaidi_img);
				} catch (Exception e) {
					kuaidi_img.setImageResource(R.mipmap.kuaidi);
				}
			} else {
				if (epBean.getExpessCompany().equals("shunfeng")) {
					kuaidi_img.setImageResource(R.mipmap.shunfeng);
				} else if (epBean.getExpessCompany().equals("zhongtong")) {
					kuaidi_img.setImageResource(R.mipmap.zhongtong);
				} else if (epBean.getExpessCompany().equals("shentong")) {
					kuaidi_img.setImageResource(R.mipmap.shentong);
				} else if (epBean.getExpessCompany().equals("yunda")) {
					kuaidi_img.setImageResource(R.mipmap.yunda);
				} else {
					kuaidi_img.setImageResource(R.mipmap.kuaidi);
				}
			}
		}

		copy = (ImageView) findViewById(R.id.copy);
		copy1 = (ImageView) findViewById(R.id.copy1);
		copy2 = (ImageView) findViewById(R.id.copy2);

		copy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("oderId",
						String.valueOf(epBean.getId())));
				DefaultToast.shortToastImage(x.app(),
						"已复制编号:" + String.valueOf(epBean.getId()), 1);
			}
		});

		copy1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
				// The parts are joined with no separators, so the clipboard holds name, phone and
				// address run together.
				String content = ji_name.getText().toString()
						+ ji_phone.getText().toString()
						+ ji_address.getText().toString();
				cmb.setPrimaryClip(ClipData.newPlainText("oderId", content));
				DefaultToast.shortToastImage(x.app(), "已复制寄件人信息:" + content, 1);
			}
		});

		copy2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
				String content = shou_name.getText().toString()
						+ shou_phone.getText().toString()
						+ shou_city.getText().toString()
						+ shou_address.getText().toString();
				cmb.setPrimaryClip(ClipData.newPlainText("oderId", content));
				DefaultToast.shortToastImage(x.app(), "已复制收件人信息:" + content, 1);
			}
		});

		shou_name.setText(epBean.getReceiveName());
		if (epBean.getCountry().equals("9")) {
			shou_phone.setText(epBean.getZipCode());
		} else {
			shou_phone.setText(epBean.getMobile());
			shou_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (shou_phone.getText().toString().trim().length() > 0) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:"
										+ shou_phone.getText().toString()));
						startActivity(intent);
					}

				}
			});
		}

		// The landline row appears only when a landline exists.
		if (epBean.getPhone().length() > 0) {
			shou_guhua.setVisibility(View.VISIBLE);
			shou_guhua.setText(epBean.getPhone());
			shou_guhua.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (shou_guhua.getText().toString().trim().length() > 0) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:"
										+ shou_guhua.getText().toString()));
						startActivity(intent);
					}

				}
			});
		}
		shou_city.setText(epBean.getState() + " " + epBean.getCity() + " "
				+ epBean.getDistrict());
		shou_address.setText(epBean.getAddress());

		// Filled after the sender address is parsed and rebuilt, then checked for a province or
		// city marker.
		String address;
		try {
			// senderAddress is comma-separated. One part is the whole address, five parts are
			// name, market, floor, booth and phone, and any other count reads the phone from the
			// last part.
			String[] s = epBean.getSenderAddress().split(",");
			if (s.length == 1) {
				ji_address.setText(s[0]);
			} else if (s.length == 5) {
				ji_name.setText(s[0]);
				Strfloor = s[2];
				if(Strfloor.indexOf("楼")<=0&&Strfloor.indexOf("层")<=0){
					Strfloor = Strfloor + "楼";
				}
				ji_phone.setText(s[4]);
				if (StringsUtils.isNumeric(s[1])) {
					ji_address.setText(MarketType.getName(Integer.valueOf(s[1]))
							+ " " + Strfloor);
				} else {
					ji_address.setText(s[1] + " " + Strfloor);
				}
				ji_bothno.setText(s[3]);
				market.setText(s[1]);
				floor.setText(Strfloor);
				boothno.setText(s[3]);
			} else {
				ji_name.setText(s[0]);
				Strfloor = s[2];
				if(Strfloor.indexOf("楼")<=0&&Strfloor.indexOf("层")<=0){
					Strfloor = Strfloor + "楼";
				}
				ji_phone.setText(s[s.length - 1]);
				if (StringsUtils.isNumeric(s[1])) {
					ji_address.setText(MarketType.getName(Integer.valueOf(s[1]))
							+ " " + Strfloor);
				} else {
					ji_address.setText(s[1] + " " + Strfloor);
				}
				ji_bothno.setText(s[3]);
				market.setText(s[1]);
				floor.setText(Strfloor);
				boothno.setText(s[3]);
			}
		} catch (Exception e) {
			ji_address.setText(epBean.getSenderAddress());
		}

		// When a floor was parsed, this replaces the address written above. The raw market text,
		// floor, door, street and booth are joined without separators.
		if (Strfloor != null) {
			ji_address.setText(market.getText().toString() + Strfloor
					+ epBean.getMarketDoor() + epBean.getMarketStreet()
					+ boothno.getText().toString());
		}

		// If the address contains neither "省" nor "市", a fixed province-city prefix is added in
		// front of it.
		address = ji_address.getText().toString();
		if (address != null && !address.contains("省") && !address.contains("市")) {
			// 无省市信息时补全默认地址前缀
			address = "浙江省金华市义乌市" + address;
			ji_address.setText(address);
		}

		// Dials the sender. The call button below dials the same number.
		ji_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ji_phone.getText().toString().trim().length() > 0) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + ji_phone.getText().toString()));
					startActivity(intent);
				}

			}
		});

		weight.setText(epBean.getWeight());
		info.setText(epBean.getRemark());
		// Server times are in yyyyMMddHHmmss and are shown as month-day hour:minute.
		time1.setText(DateUtils.parseToStrDate(epBean.getCreateTime(),
				"yyyyMMddHHmmss", "MM-dd HH:mm"));
		time2.setText(DateUtils.parseToStrDate(epBean.getReceiveTime(),
				"yyyyMMddHHmmss", "MM-dd HH:mm"));
		time3.setText(DateUtils.parseToStrDate(epBean.getTetchTime(),
				"yyyyMMddHHmmss", "MM-dd HH:mm"));

		if (time1.getText().toString().length() > 0) {
			time1.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
			circle1.setBackgroundResource(R.drawable.circle_orange);
			text1.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
		}
		if (time2.getText().toString().length() > 0) {
			time2.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
			circle2.setBackgroundResource(R.drawable.circle_orange);
			line2.setBackgroundResource(R.color.orangefont);
			text2.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
		}
		if (time3.getText().toString().length() > 0) {
			time3.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
			circle3.setBackgroundResource(R.drawable.circle_orange);
			line3.setBackgroundResource(R.color.orangefont);
			text3.setTextColor(ContextCompat.getColor(x.app(),
					R.color.orangefont));
		}

		// expressPrice is in cents, so "1200" shows as "预估运费12.00元".
		time.setText("预估运费"
				+ String.format("%.2f",
						Double.valueOf(epBean.getExpressPrice()) / 100) + "元");
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ji_phone.getText().toString().trim().length() > 0) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + ji_phone.getText().toString()));
					startActivity(intent);
				}
			}
		});

		// 0=新单,1=已接单,2=已取件,3=已入库',4已付款'5已取消',6仓库待上架商品' 7到付
		if (epBean.getStatus().equals("0")) {
			// New orders show only the take-order area, and cancelling is hidden.
			statusType = 0;
			jiedan.setVisibility(View.VISIBLE);
			qujian.setVisibility(View.GONE);
			wanchengqujian.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			cancelText.setVisibility(View.GONE);

		} else if (epBean.getStatus().equals("1")) {
			// Taken orders show the pickup area. statusType stays 0, so submitting goes through
			// the pickup request.
			statusType = 0;
			chatMsg.setVisibility(View.VISIBLE);
			if (epBean.getOrderId().length() > 0) {
				ywgCountLayout.setVisibility(View.VISIBLE);
			}

			jiedan.setVisibility(View.GONE);
			qujian.setVisibility(View.VISIBLE);
			wanchengqujian.setVisibility(View.GONE);

		} else if (epBean.getStatus().equals("2")) {
			if (epBean.getOrderId().length() > 0) {
				ywgCountLayout.setVisibility(View.VISIBLE);
			}
			// A picked-up domestic order with no fee still needs pricing. statusType 1 then routes
			// the pickup submit to the update request. Otherwise the payment section appears,
			// marked unpaid.
			if (epBean.getFee() == null&&!"9".equals(epBean.getCountry())) {

				chatMsg.setVisibility(View.VISIBLE);
				jiedan.setVisibility(View.GONE);
				qujian.setVisibility(View.VISIBLE);
				csDetailchehui.setVisibility(View.GONE);
				csDetailchehuiText.setVisibility(View.GONE);
				wanchengqujian.setVisibility(View.GONE);
				statusType = 1;
			} else {
				statusType = 0;
				setStatus23("未付款");
				jiedan.setVisibility(View.GONE);
				qujian.setVisibility(View.GONE);
				to_pay.setVisibility(View.VISIBLE);
				pay_style_layout.setVisibility(View.VISIBLE);
				wanchengqujian.setVisibility(View.VISIBLE);
			}

		} else if (epBean.getStatus().equals("3")) {

			if (epBean.getOrderId().length() > 0) {
				ywgCountLayout.setVisibility(View.VISIBLE);
			}

			// Status "3" takes the same two paths as status "2".
			if (epBean.getFee() == null&&!"9".equals(epBean.getCountry())) {

				chatMsg.setVisibility(View.VISIBLE);
				jiedan.setVisibility(View.GONE);
				qujian.setVisibility(View.VISIBLE);
				csDetailchehui.setVisibility(View.GONE);
				csDetailchehuiText.setVisibility(View.GONE);
				wanchengqujian.setVisibility(View.GONE);
				statusType = 1;
			} else {
				setStatus23("未付款");
				statusType = 0;
				jiedan.setVisibility(View.GONE);
				qujian.setVisibility(View.GONE);
				to_pay.setVisibility(View.VISIBLE);
				pay_style_layout.setVisibility(View.VISIBLE);
				wanchengqujian.setVisibility(View.VISIBLE);
			}
		} else if (epBean.getStatus().equals("7")) {

			// Status "7" shows the payment section marked "到付". toPay then asks for confirmation
			// before paying.
			setStatus23("到付");
			statusType = 0;
			jiedan.setVisibility(View.GONE);
			qujian.setVisibility(View.GONE);
			to_pay.setVisibility(View.VISIBLE);
			pay_style_layout.setVisibility(View.VISIBLE);
			wanchengqujian.setVisibility(View.VISIBLE);
			if (epBean.getOrderId().length() > 0) {
				ywgCountLayout.setVisibility(View.VISIBLE);
			}
		} else if (epBean.getStatus().equals("4")) {
			if (epBean.getOrderId().length() > 0) {
				ywgCountLayout.setVisibility(View.VISIBLE);
			}

			cancel_order.setVisibility(View.GONE);
			cancelText.setVisibility(View.GONE);
			// Paid orders show the pay time and hide the pay button. The payment section stays
			// visible.
			setStatus23("已付款\t\t"
					+ DateUtils.parseToStrDate(epBean.getPayTime(),
							"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
			jiedan.setVisibility(View.GONE);
			qujian.setVisibility(View.GONE);
			to_pay.setVisibility(View.GONE);
			pay_style_layout.setVisibility(View.VISIBLE);
			wanchengqujian.setVisibility(View.VISIBLE);
			statusType = 0;
		} else if (epBean.getStatus().equals("5")) {
			cancel_order.setVisibility(View.GONE);
			cancelText.setVisibility(View.GONE);
			// Cancelled orders show the banner and hide every action area.
			dingdanquxiaotishi.setVisibility(View.VISIBLE);
			String cancleTime = DateUtils.parseToStrDate(
					epBean.getCancelTime(), "yyyyMMddHHmmss",
					"yyyy-MM-dd HH:mm");
			if (cancleTime != null && cancleTime.length() != 0) {
				dingdanquxiaotishi_time.setText("取消时间" + cancleTime);
			} else {
				dingdanquxiaotishi_time.setVisibility(View.GONE);
			}

			statusType = 0;
			jiedan.setVisibility(View.GONE);
			qujian.setVisibility(View.GONE);
			to_pay.setVisibility(View.GONE);
			pay_style_layout.setVisibility(View.GONE);
			wanchengqujian.setVisibility(View.GONE);
		} else {
			// Any unlisted status hides all action areas.
			cancel_order.setVisibility(View.GONE);
			cancelText.setVisibility(View.GONE);
			jiedan.setVisibility(View.GONE);
			qujian.setVisibility(View.GONE);
			to_pay.setVisibility(View.GONE);
			pay_style_layout.setVisibility(View.GONE);
			wanchengqujian.setVisibility(View.GONE);
			statusType = 0;
		}

		// Scanning is allowed only while the order has no tracking number.
		barcode_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(epBean.getTrackingNo().length()>0){
					DefaultToast.shortToast(CSExpressDetailActivity.this, "单号已录入");
					return;
				}

				Intent i = new Intent(x.app(), QRCodeScanActivity.class);
				i.putExtra("from", "4");
				startActivityForResult(i, 6666);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});

		barcode.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		// Every edit to the discount reprices, so each keystroke can post a pricing request.
		del_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				setFreight();
			}
		});
		real_weight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// A cross-border order with a goods type other than "file" or "package", such as
				// "all", only gets a toast; no pricing happens.
				if (epBean.getCountry().equals("9")&&!"file".equals(fileType)&&!"package".equals(fileType)) {
					DefaultToast.shortToast(x.app(), "请选择货物类型");
					return;
				}
				setFreight();
			}
		});

		jifei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyIo.isConnect(CSExpressDetailActivity.this)) {
					DefaultToast.shortToast(CSExpressDetailActivity.this,
							"请检查网络");
					return;
				}
				if (epBean.getCountry().equals("9")&&!fileType.equals("file")&&!fileType.equals("package")) {
					DefaultToast.shortToast(x.app(), "请选择货物类型");
					return;
				}
				if (real_weight.getText().toString().trim().length() == 0) {
					DefaultToast.shortToast(CSExpressDetailActivity.this,
							"请输入合适的重量");
					return;
				}

				setFreight();

			}
		});

		real_money.setEnabled(false);

		commodity.setText(epBean.getCommodity());
	}

	/**
	 * Tracking number sent by the statusType 1 submit. toSubmit sets it, and empties it when the
	 * order already has one.
	 */
	private String upTrack;

	/**
	 * Copy of the company id, read by the cross-border pricing callback to find the matching
	 * entry.
	 */
	private String temp;

	/**
	 * statusType 1为已取件但尚未计费，需填写运费；其余为0
	 */
	private int statusType = 0;

	/**
	 * Fills the payment section. Fee is converted from cents to yuan. The tracking row is either
	 * editable with scan and save buttons or read-only with a "(查看)" link to tracking search.
	 */
	private void setStatus23(String status) {
		chatMsg.setVisibility(View.VISIBLE);
		show_money
				.setText(epBean.getFee() == null ? "" : String.format("%.2f",
						Double.valueOf(epBean.getFee()) / 100));
		if (epBean.getTrackingNo().trim().length() == 0) {
			show_no.setText("");
			show_no.setBackgroundResource(R.drawable.button_border_gray);
			show_no.setFocusable(true);
			save_barcode.setVisibility(View.VISIBLE);
			edit_barcode.setVisibility(View.VISIBLE);
			edit_barcode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(x.app(), CaptureActivity.class);
					i.putExtra("from", "4");
					startActivityForResult(i, 9999);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});

			save_barcode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toSaveCode();
				}
			});

		} else {
			save_barcode.setVisibility(View.GONE);
			edit_barcode.setVisibility(View.GONE);
			show_no.setBackgroundResource(0);
			show_no.setFocusable(false);
			show_no.setText(epBean.getTrackingNo() + "(查看)");
			show_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CSExpressDetailActivity.this,
							KuaidiSearchActivity.class);
					intent.putExtra("postid", epBean.getTrackingNo());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});
		}
		show_pay.setText(status);
		// payType "0" means user-paid, "1" staff-paid, "3" automatic, and any other value means
		// waiting for payment.
		if (epBean.getPayType().equals("0")) {
			show_style.setText("用户支付");
		} else if (epBean.getPayType().equals("1")) {
			show_style.setText("工作人员代付");
		} else if (epBean.getPayType().equals("3")) {
			show_style.setText("自动支付");
		} else {
			show_style.setText("等待支付");
		}
	}

	private String to_select_pay_result = "";

	/**
	 * Takes the order. On a "success" reply it returns result 2000 with the list position and
	 * closes.
	 */
	public void toJieDan(View v) {
		loading_view.setVisibility(View.VISIBLE);
		map.clear();
		map.put("id", epBean.getId());
		map.put("uuid", User.uuid);
		XUtilsHttp.Post(DataAPI.CStakingAPI, map,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loading_view.setVisibility(View.GONE);
						// Markers are searched with indexOf(...) > 0, so a marker at index 0 is
						// not counted.
						if (result.indexOf("success") > 0) {
							DefaultToast.shortToast(
									CSExpressDetailActivity.this, "接单成功");
							Intent i = new Intent(x.app(),
									CSTakeExpressActivity.class);
							i.putExtra("postion", postion);
							setResult(2000, i);
							finish();
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
						} else if (result
								.indexOf("hasTaked") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "订单已被处理");
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									Intent i = new Intent(x.app(),
											CSTakeExpressActivity.class);
									i.putExtra("postion", postion);
									setResult(2000, i);
									finish();
									overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);

								}
							}, 100l);

						} else {
							DefaultToast.shortToast(
									CSExpressDetailActivity.this, "接单失败");
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						DefaultToast.shortToast(CSExpressDetailActivity.this,
								"网络错误");
						loading_view.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * 保存单号
	 */
	private void toSaveCode() {
		// Saves the number typed or scanned into show_no, and refuses an empty one.
		if (show_no.getText().toString().trim().length() == 0) {
			DefaultToast.shortToast(CSExpressDetailActivity.this,
					"请填写运单号");
			return;
		}
		loading_view.setVisibility(View.VISIBLE);
		map.clear();
		map.put("id", epBean.getId());
		map.put("uuid", User.uuid);
		map.put("trackingNo", show_no.getText().toString());
		// Country is sent as "9" for cross-border orders and as "8" for every other order.
		if ("9".equals(epBean.getCountry())) {
			map.put("country", epBean.getCountry());
		} else {
			map.put("country", "8");
		}
		map.put("appid", "2");
		XUtilsHttp.Post(MyString.APP_SERVER_PATH
				+ "login/work/express/updateTrackingNo.htm", map,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loading_view.setVisibility(View.GONE);
						Logger.getLogger(getClass()).d("保存快递单号 =%s", result);
						if (result.indexOf("success") > 0) {
							DefaultToast
									.shortToast(CSExpressDetailActivity.this,
											"保存成功");
							// On success the number is locked, and CSMainActivity's static fields
							// are set to isChange = true and which = 1.
							save_barcode.setVisibility(View.GONE);
							edit_barcode.setVisibility(View.GONE);
							show_no.setBackgroundResource(0);
							show_no.setFocusable(false);
							CSMainActivity.isChange = true;
							CSMainActivity.which = 1;
						} else if (result
								.indexOf("numError") > 0) {
							try {
								JSONObject jb = new JSONObject(result);
								DefaultToast.shortToast(
										CSExpressDetailActivity.this,
										jb.getString("info"));
							} catch (JSONException e) {
								e.printStackTrace();
								DefaultToast
										.shortToast(CSExpressDetailActivity.this,
												"取件失败,快递单号重复或格式不正确");
							}
						} else {
							try {
								JSONObject jb = new JSONObject(result);
								DefaultToast.shortToast(
										CSExpressDetailActivity.this,
										jb.getString("info"));
							} catch (JSONException e) {
								e.printStackTrace();
								DefaultToast.shortToast(
										CSExpressDetailActivity.this, "接单失败");
							}

						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						DefaultToast.shortToast(CSExpressDetailActivity.this,
								"保存失败");
						loading_view.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * 去付款
	 * 
	 * @param v
	 */
	public void toPay(View v) {
		// Cash-on-delivery orders confirm through a dialog first. Other orders send message 999
		// straight to the handler.
		if (epBean.getStatus().equals("7")) {
			ShowDaoFuDialog();
		} else {
			mHandler.sendEmptyMessage(999);
		}
	}

	/**
	 * 取件完成
	 * 
	 * @param v
	 */

	public void toSubmit(View v) {
		// A missing session opens login, but the method carries on with the checks below.
		if (User.uuid.length() == 0) {
			Intent i = new Intent(x.app(), LoginActivity.class);
			i.putExtra("isFromMain", false);
			toIntent(i, false,true);
		}
		if (!MyIo.isConnect(x.app())) {
			DefaultToast.longToast(this, "网络连接失败!");
			return;
		}
		upTrack = barcode.getText().toString();

		// A new, non-empty number is first checked by checkOrder, which calls toGoSubmit only on
		// success. An empty field skips the check.
		if (barcode.getText().toString().trim().length() > 0) {
			if (epBean.getTrackingNo().length() > 0) {
				upTrack = ""; // 已存在单号不做更改，统一提交空字符串
				toGoSubmit();
			} else {
				// 检查单号
				checkOrder(epBean.getExpessCompany(), barcode.getText()
						.toString());
			}

		} else {
			toGoSubmit();
		}
	}

	/**
	 * Submits pickup data. statusType 1 posts to the update request with strict checks. Otherwise
	 * it posts to the pickup request, where the strict checks apply only to cross-border or
	 * cash-on-delivery orders.
	 */
	private void toGoSubmit() {
		CS_Detail_submit.setEnabled(false);
		if (statusType == 1) {// 1 需先填写运费再更新订单
			try {
				// A blank discount counts as "0". A negative or unparsable discount stops the
				// submit.
				if (del_money.getText().toString().length() == 0) {
					del_money_Str = "0";
				} else {
					del_money_Str = del_money.getText().toString().trim();
				}

				if (Double.valueOf(del_money_Str) < 0) {
					DefaultToast.shortToast(this, "请先设置正确的价格");
					CS_Detail_submit.setEnabled(true);
					return;
				}
			} catch (Exception e) {
				DefaultToast.shortToast(this, "请先设置正确的价格");
				CS_Detail_submit.setEnabled(true);
				return;
			}
			if (real_weight.getText().toString().trim().length() == 0) {
				DefaultToast.shortToast(this, "请先输入实际重量");
				CS_Detail_submit.setEnabled(true);
				return;
			}
			try {
				// Weight must parse and be at least 0.001, and the price at least 0.01. For
				// example an empty real_money fails with the price toast.
				if (Double.valueOf(real_weight.getText().toString()) < 0.001) {
					DefaultToast.shortToast(this, "请先设置正确的重量");
					CS_Detail_submit.setEnabled(true);
					return;
				}
			} catch (Exception e) {
				DefaultToast.shortToast(this, "请先设置正确的重量");
				CS_Detail_submit.setEnabled(true);
				return;
			}

			if (real_money.getText().toString().length() == 0) {
				DefaultToast.shortToast(this, "请先设置正确的价格");
				CS_Detail_submit.setEnabled(true);
				return;
			}
			try {
				if (Double.valueOf(real_money.getText().toString()) < 0.01) {
					DefaultToast.shortToast(this, "请先设置正确的价格");
					CS_Detail_submit.setEnabled(true);
					return;
				}
			} catch (Exception e) {
				DefaultToast.shortToast(this, "请先设置正确的价格");
				CS_Detail_submit.setEnabled(true);
				return;
			}

			if (commodity.getText().toString().trim().length() == 0) {
				DefaultToast.shortToast(this, "请输入托寄物名称");
				CS_Detail_submit.setEnabled(true);
				return;
			}
			loading_view.setVisibility(View.VISIBLE);
			map.clear();
			map.put("id", epBean.getId());
			// Sends upTrack, which is empty when the order already had a number.
			map.put("trackingNo", upTrack);
			map.put("weight", real_weight.getText().toString()); // 实际重量
			map.put("expressPrice", freight);// 预计运费 传入以分为单位的金额，示例 1050（单位：人民币分）
			// real_money "12.5" is sent as fee "12.50".
			map.put("fee", String.format("%.2f",
					Double.valueOf(real_money.getText().toString())));
			map.put("uuid", User.uuid);// 操作人uuid
			if (saveDaofuCheckBox.isChecked()) {
				map.put("telAppoint", "5");
			}
			XUtilsHttp.Post(DataAPI.CSUpDatapickupAPI, map,
					new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							loading_view.setVisibility(View.GONE);
							JSONObject object;
							try {
								object = new JSONObject(result);
								// This reply is parsed as JSON and must have flag "success". The
								// pickup request below searches the raw text instead.
								if ("success".equals(object.getString("flag"))) {
									DefaultToast.shortToast(
											CSExpressDetailActivity.this,
											"更新订单成功");
									CSMainActivity.isChange = true;
									Intent i = new Intent(x.app(),
											CSMainActivity.class);
									CSMainActivity.which = 1;
									i.putExtra("which", 1);
									toIntent(i, true, false);
								} else {
									DefaultToast.shortToast(
											CSExpressDetailActivity.this,
											"更新订单失败");
									CS_Detail_submit.setEnabled(true);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								CS_Detail_submit.setEnabled(true);
							}

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							DefaultToast.shortToast(
									CSExpressDetailActivity.this, "网络错误");
							loading_view.setVisibility(View.GONE);
							CS_Detail_submit.setEnabled(true);
						}

					});

		} else {

			if (spaceType == 1 || saveDaofuCheckBox.isChecked()) {
				// 国际件或到付件，需要先计算运费
				try {
					if (del_money.getText().toString().length() == 0) {
						del_money_Str = "0";
					} else {
						del_money_Str = del_money.getText().toString().trim();
					}

					if (Double.valueOf(del_money_Str) < 0) {
						DefaultToast.shortToast(this, "请先设置正确的价格");
						CS_Detail_submit.setEnabled(true);
						return;
					}
				} catch (Exception e) {
					DefaultToast.shortToast(this, "请先设置正确的价格");
					CS_Detail_submit.setEnabled(true);
					return;
				}

				if (real_weight.getText().toString().trim().length() == 0) {
					DefaultToast.shortToast(this, "请先输入实际重量");
					CS_Detail_submit.setEnabled(true);
					return;
				}
				try {
					if (Double.valueOf(real_weight.getText().toString()) < 0.001) {
						DefaultToast.shortToast(this, "请先设置正确的重量");
						CS_Detail_submit.setEnabled(true);
						return;
					}
				} catch (Exception e) {
					DefaultToast.shortToast(this, "请先设置正确的重量");
					CS_Detail_submit.setEnabled(true);
					return;
				}

				if (real_money.getText().toString().length() == 0) {
					DefaultToast.shortToast(this, "请先设置正确的价格");
					CS_Detail_submit.setEnabled(true);
					return;
				}
				try {
					if (Double.valueOf(real_money.getText().toString()) < 0.01) {
						DefaultToast.shortToast(this, "请先设置正确的价格");
						CS_Detail_submit.setEnabled(true);
						return;
					}
				} catch (Exception e) {
					DefaultToast.shortToast(this, "请先设置正确的价格");
					CS_Detail_submit.setEnabled(true);
					return;
				}

			}

			// The discount is refreshed even when the strict checks were skipped.
			if (del_money.getText().toString().length() == 0) {
				del_money_Str = "0";
			} else {
				del_money_Str = del_money.getText().toString().trim();
			}

			if (commodity.getText().toString().trim().length() == 0) {
				DefaultToast.shortToast(this, "请输入托寄物名称");
				CS_Detail_submit.setEnabled(true);
				return;
			}
			// With a weight the price must be at least 0.01. Without one real_money becomes "0",
			// which the fee step below sends as an empty fee.
			if (real_weight.getText().toString().trim().length() > 0) {

				try {
					if (Double.valueOf(real_money.getText().toString()) < 0.01) {
						DefaultToast.shortToast(this, "请先设置正确的价格");
						CS_Detail_submit.setEnabled(true);
						return;
					}
				} catch (Exception e) {
					DefaultToast.shortToast(this, "请先设置正确的价格");
					CS_Detail_submit.setEnabled(true);
					return;
				}
			} else {
				real_money.setText("0");
			}

			loading_view.setVisibility(View.VISIBLE);
			map.clear();
			map.put("id", epBean.getId());
			// This branch sends the barcode text, not upTrack.
			map.put("trackingNo", barcode.getText().toString());
			map.put("weight", real_weight.getText().toString()); // 实际重量
			map.put("expressPrice", freight);// 预计运费 传入以分为单位的金额，示例 1050（单位：人民币分）
			// The fee is sent only when it is numeric and above zero, formatted to two decimals.
			if (MyString.isNumeric2(real_money.getText().toString())
					&& Double.valueOf(real_money.getText().toString()) > 0) {
				map.put("fee",
						String.format("%.2f",
								Double.valueOf(real_money.getText().toString())));
			} else {
				map.put("fee", "");
			}

			map.put("uuid", User.uuid);// 操作人uuid
			if (saveDaofuCheckBox.isChecked()) {
				map.put("telAppoint", "5");
			}
			XUtilsHttp.Post(DataAPI.CSpickupAPI, map,
					new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							loading_view.setVisibility(View.GONE);
							if (result.indexOf("success") > 0) {
								DefaultToast.shortToast(
										CSExpressDetailActivity.this, "接单成功");
								// A reply that lists nearest booths opens
								// CSDistanceExpressActivity with the weight, the parsed pickup,
								// the order id and the price. Otherwise the app returns to
								// CSMainActivity with which 0.
								if (result
										.indexOf("nearestBooth") > 0) {
									pickup p = JSON.parseObject(result,
											pickup.class);
									if (p != null && p.getNearestBooth() != null
											&& p.getNearestBooth().size() > 0) {
										CSMainActivity.isChange = true;
										CSMainActivity.which = 0;
										CSDistanceExpressActivity.isPay = false;
										Intent i = new Intent(x.app(),
												CSDistanceExpressActivity.class);
										i.putExtra("weight", real_weight
												.getText().toString());
										i.putExtra("pickup", p);
										i.putExtra("orderid",
												String.valueOf(epBean.getId()));
										i.putExtra("payprice", String.format(
												"%.2f",
												Double.valueOf(real_money.getText().toString())));
										toIntent(i, true, true);
									} else {
										CSMainActivity.isChange = true;
										Intent i = new Intent(x.app(),
												CSMainActivity.class);
										CSMainActivity.which = 0;
										i.putExtra("which", 0);
										toIntent(i, true, false);
									}
								} else {
									CSMainActivity.isChange = true;
									Intent i = new Intent(x.app(),
											CSMainActivity.class);
									CSMainActivity.which = 0;
									i.putExtra("which", 0);
									toIntent(i, true, false);
								}
							} else if (result
									.indexOf("numError") > 0) {
								try {
									JSONObject jb = new JSONObject(result);
									DefaultToast.shortToast(
											CSExpressDetailActivity.this,
											jb.getString("info"));
								} catch (JSONException e) {
									e.printStackTrace();
									DefaultToast
											.shortToast(
													CSExpressDetailActivity.this,
													"取件失败,快递单号重复或格式不正确");
								}

								CS_Detail_submit.setEnabled(true);
							} else {
								try {
									JSONObject jb = new JSONObject(result);
									DefaultToast.shortToast(
											CSExpressDetailActivity.this,
											jb.getString("info"));
								} catch (JSONException e) {
									e.printStackTrace();
									DefaultToast.shortToast(
											CSExpressDetailActivity.this,
											"接单失败");
								}
								CS_Detail_submit.setEnabled(true);
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							DefaultToast.shortToast(
									CSExpressDetailActivity.this, "网络错误");
							loading_view.setVisibility(View.GONE);
							CS_Detail_submit.setEnabled(true);
						}

					});

		}
	}

	/**
	 * Prices the order. It writes freight in cents and real_money in yuan after subtracting the
	 * discount. A blank weight sets real_money to "0" without any request.
	 */
	private void setFreight() {
		if (!MyIo.isConnect(x.app())) {
			DefaultToast.longToast(this, "网络连接失败!");
			real_money.setEnabled(false);
			return;
		}

		String companyId;
		// The company id comes from epBean, or else from the third part of picUrl in
		// "name###url###id" form. Without it, or without a stateid, pricing stops with a toast.
		if (epBean.getCompanyId() != null && epBean.getCompanyId().length() > 0) {
			companyId = epBean.getCompanyId();
		} else {
			String tempStr = epBean.getPicUrl();
			if (tempStr != null && tempStr.indexOf("###") > 0) {
				String[] split = tempStr.split("###");
				if (split.length == 3) {
					companyId = split[2];
				} else {
					companyId = "";
				}
			} else {
				companyId = "";
			}
		}

		if (companyId == null || companyId.length() == 0 || epBean.getStateid() == null) {
			DefaultToast.longToast(this, "计算运费失败，请联系研发人员补齐数据!");
			real_money.setEnabled(false);
			return;
		}

		if (real_weight.getText().toString().trim().length() == 0) {
			real_money.setText("0");
			return;
		}
		if (del_money.getText().toString().trim().length() == 0) {
			del_money_Str = "0";
		} else {
			del_money_Str = del_money.getText().toString().trim();
		}
		temp = companyId;
		// Cross-border pricing sends the state value itself, where domestic pricing sends stateid.
		if (epBean.getCountry().equals("9")) {// 跨境单判断

			loading_view.setVisibility(View.VISIBLE);
			map.clear();
			map.put("uuid", User.uuid);
			map.put("country", "9");
			map.put("fileType", fileType);
			map.put("stateid", epBean.getState());
			map.put("weight", real_weight.getText().toString());
			XUtilsHttp.Post(DataAPI.getExpressCompanyAPI, map,
					new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							loading_view.setVisibility(View.GONE);
							if (result.indexOf("freight") > 0) {
								try {

									ForeignExpressItem p = JSON
											.parseObject(result,
													ForeignExpressItem.class);
									int pos = 0;
									// Picks the entry whose id equals temp. With no match it uses
									// index 0, and with several matches the last one wins.
									for (int i = 0; i < p.getKuaidi().size(); i++) {
										if (p.getKuaidi().get(i).getId()
												.equals(temp)) {
											pos = i;
										}
									}
									freight = ""
											+ p.getKuaidi().get(pos).getFreight();
									// For freight "1500" and discount "3": 1500 - 300 = 1200,
									// shown as "12.00". del_money_Str is read when the reply
									// arrives, so a later edit to the discount changes the result.
									double printFee = Double.valueOf(freight)
											- (Double.valueOf(del_money_Str) * 100);
									// Zero freight counts as missing data, and real_money keeps
									// its old text.
									if(Double.valueOf(freight) == 0){
										DefaultToast.longToast(
												CSExpressDetailActivity.this,
												"计算运费失败，请联系研发人员补齐数据!");
										real_money.setEnabled(false);
									}else if (printFee <= 0) {
										DefaultToast.longToast(
												CSExpressDetailActivity.this,
												"实际价格不能小于0");
										real_money.setText("0");
										del_money.setText("0");
									} else {
										real_money
												.setText(String
														.format("%.2f",
																printFee / 100));
									}

								} catch (Exception e) {
									DefaultToast.longToast(
											CSExpressDetailActivity.this,
											"计算运费失败，请联系研发人员补齐数据!");
									real_money.setEnabled(false);
									real_money.setText("0");
								}

							} else {
								DefaultToast.longToast(
										CSExpressDetailActivity.this,
										"计算运费失败，请联系研发人员补齐数据!");
								real_money.setEnabled(false);
								real_money.setText("0");

							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							loading_view.setVisibility(View.GONE);
							DefaultToast.longToast(
									CSExpressDetailActivity.this,
									"计算运费失败，请联系研发人员补齐数据!");
							real_money.setEnabled(false);
							real_money.setText("0.0");
						}
					});

		} else {
			loading_view.setVisibility(View.VISIBLE);
			map.clear();
			map.put("uuid", User.uuid);
			map.put("templateId", companyId);
			map.put("weight", real_weight.getText().toString());
			map.put("stateid", epBean.getStateid());
			map.put("expressId", epBean.getId());
			String expessCompany = epBean.getExpessCompany();
			String townId = epBean.getTownId();
			if (townId != null && townId.length() > 0) {
				// townId is sent only for the "jitongtongcheng" company and only when it is not
				// empty.
				if ("jitongtongcheng".equals(expessCompany)) {// 同城需要乡镇id
					map.put("townId", townId);
				}
			}

			XUtilsHttp.Post(DataAPI.getFreightAPI, map,
					new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							loading_view.setVisibility(View.GONE);
							if (result.indexOf("freight") > 0) {
								try {
									JSONObject object = new JSONObject(result);
									freight = object.getString("freight");
									double printFee = Double.valueOf(freight)
											- (Double.valueOf(del_money_Str) * 100);
									if(Double.valueOf(freight) == 0){
										DefaultToast.longToast(
												CSExpressDetailActivity.this,
												"计算运费失败，请联系研发人员补齐数据!");
										real_money.setEnabled(false);
									}else if (printFee <= 0) {
										DefaultToast.longToast(
												CSExpressDetailActivity.this,
												"实际价格不能小于0");
										real_money.setText("0");
										del_money.setText("0");
									} else {
										real_money
												.setText(String
														.format("%.2f",
																printFee / 100));
									}

								} catch (Exception e) {
									DefaultToast.longToast(
											CSExpressDetailActivity.this,
											"计算运费失败，请联系研发人员补齐数据!");
									real_money.setEnabled(false);
									real_money.setText("0");
								}
							} else {
								DefaultToast.longToast(
										CSExpressDetailActivity.this,
										"计算运费失败，请联系研发人员补齐数据!");
								real_money.setEnabled(false);
								real_money.setText("0");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							loading_view.setVisibility(View.GONE);
							DefaultToast.longToast(
									CSExpressDetailActivity.this,
									"计算运费失败，请重新操作!");
							real_money.setEnabled(false);
							real_money.setText("0.0");
						}
					});
		}
	}

	/**
	 * Both scanners answer with result code 6666 and a "result" extra. A value that fails
	 * MyString.isLetterDigit only gets a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 6666 comes from the pickup scan button and fills barcode.
		if (requestCode == 6666 && resultCode == 6666 && data != null) {
			String result = data.getStringExtra("result");// 单号
			if (result != null && MyString.isLetterDigit(result)) {
				barcode.setText(result);
			} else {
				DefaultToast.shortToast(CSExpressDetailActivity.this, "扫描结果不符合");
			}

		}

		// Request 9999 comes from the payment-section scan button and fills show_no.
		if (requestCode == 9999 && resultCode == 6666 && data != null) {
			String result = data.getStringExtra("result");// 单号
			if (result != null && MyString.isLetterDigit(result)) {
				show_no.setText(result);
			} else {
				DefaultToast.shortToast(CSExpressDetailActivity.this, "扫描结果不符合");
			}

		}
	}

	/**
	 * Made visible in setUI only for domestic orders whose company code contains "shunfeng".
	 */
	@ViewInject(R.id.saveDaofuCheckBoxlayout)
	private LinearLayout saveDaofuCheckBoxlayout;

	@ViewInject(R.id.saveDaofuCheckBox)
	private CheckBox saveDaofuCheckBox;

	/**
	 * Discount in yuan as text, "0" when the field is blank. setFreight and toGoSubmit refresh it
	 * before they use it.
	 */
	private String del_money_Str = "0";

	/**
	 * Asks for confirmation before paying a cash-on-delivery order. Confirming sends message 999,
	 * and cancelling only closes the dialog.
	 */
	private void ShowDaoFuDialog() {
		final Dialog daofuDialog = new Dialog(this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textNoticeDialogLayout = inflater.inflate(
				R.layout.alterdialog_layout, null);
		daofuDialog.setContentView(textNoticeDialogLayout);
		daofuDialog.setCanceledOnTouchOutside(true);
		daofuDialog.setCancelable(true);
		TextView alert_title = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_title);
		alert_title.setText("提示");
		TextView alert_content = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_content);
		alert_content.setText("该单是到付件，您确认继续支付");
		Button button_suerBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_sureButton);
		button_suerBtn.setText("确定");
		button_suerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				daofuDialog.dismiss();
				mHandler.sendEmptyMessage(999);
			}
		});
		Button button_cancelBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_cancelButton);
		button_cancelBtn.setText("取消");
		button_cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				daofuDialog.dismiss();
			}
		});
		daofuDialog.show();
	}

	/**
	 * 点击取消 未付款之前
	 * 
	 * @param v
	 */
	public void toCancel(View v) {
		// Cancelling always goes through the confirmation dialog first.
		ShowDialog();
	}

	/**
	 * Confirm-cancel dialog. Only the confirm button calls toCancelOrder.
	 */
	public void ShowDialog() {
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textNoticeDialogLayout = inflater.inflate(
				R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(textNoticeDialogLayout);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView alert_title = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_title);
		alert_title.setText("提示");
		TextView alert_content = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_content);
		alert_content.setText("确认取消预约单");
		Button button_suerBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_sureButton);
		button_suerBtn.setText("确定");
		button_suerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
				toCancelOrder();
			}
		});
		Button button_cancelBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_cancelButton);
		button_cancelBtn.setText("取消");
		button_cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}

	/**
	 * Cancels the order as a worker (userType "2"). Each error marker maps to its own toast, and
	 * success returns to CSMainActivity with which 0.
	 */
	private void toCancelOrder() {
		DefaultToast.longToast(this, "正在执行");
		map.clear();
		map.put("uuid", User.uuid);
		map.put("userType", "2");// 工作人员取消
		map.put("id", epBean.getId());
		XUtilsHttp.Post(DataAPI.CancelExpressAPI, map,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (result.indexOf("boNull") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "预约单不存在");
						} else if (result
								.indexOf("userError") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "非本人创建");
						} else if (result
								.indexOf("statusError") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "不是在预约状态下");
						} else if (result
								.indexOf("success") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "取消成功");
							Intent i = new Intent(x.app(),
									CSMainActivity.class);
							CSMainActivity.isChange = true;
							CSMainActivity.which = 0;
							i.putExtra("which", 0);
							toIntent(i, true, false);
						} else {
							DefaultToast.longToast(
									CSExpressDetailActivity.this,
									"未知错误,请稍后重试");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						DefaultToast.longToast(CSExpressDetailActivity.this,
								"未知错误,请稍后重试");
					}
				});
	}

	/**
	 * Confirm-payment dialog. Unlike message 999 it passes no payprice. Cancel returns to
	 * CSMainActivity with which 0.
	 */
	public void gotoPay() {

		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textNoticeDialogLayout = inflater.inflate(
				R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(textNoticeDialogLayout);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView alert_title = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_title);
		alert_title.setText("提示");
		TextView alert_content = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_content);
		alert_content.setText("确认去支付该订单");
		Button button_suerBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_sureButton);
		button_suerBtn.setText("确定");
		button_suerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(x.app(), OnlinePayActivity.class);
				i.putExtra("payType", "express");// 快递支付
				i.putExtra("orderid", String.valueOf(epBean.getId()));
				i.putExtra("payname", "快递支付");
				i.putExtra("comefrom", true);
				i.putExtra("userid", User.userId);
				i.putExtra("paytime",
						String.valueOf(DateUtils.toDatabaseDateFormat()));
				toIntent(i, true, true);
				exitShowDialog.dismiss();
			}
		});
		Button button_cancelBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_cancelButton);
		button_cancelBtn.setText("取消");
		button_cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CSMainActivity.isChange = true;
				Intent i = new Intent(x.app(), CSMainActivity.class);
				CSMainActivity.which = 0;
				i.putExtra("which", 0);
				toIntent(i, true, false);
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}

	/**
	 * 撤销预约单
	 * 
	 * @param v
	 */

	public void toRecall(View v) {
		// Confirms revoking the order. Once revoked, other workers can take it again.
		final Dialog RecallDialog = new Dialog(this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textNoticeDialogLayout = inflater.inflate(
				R.layout.alterdialog_layout, null);
		RecallDialog.setContentView(textNoticeDialogLayout);
		RecallDialog.setCanceledOnTouchOutside(true);
		RecallDialog.setCancelable(true);
		TextView alert_title = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_title);
		alert_title.setText("确认撤销此预约单");
		TextView alert_content = (TextView) textNoticeDialogLayout
				.findViewById(R.id.alter_dialog_content);
		alert_content.setText("撤销预约单后，其他专员可以继续接该预约单");
		Button button_suerBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_sureButton);
		button_suerBtn.setText("确定");
		button_suerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				toRevokeOrder();
				RecallDialog.dismiss();
			}
		});
		Button button_cancelBtn = (Button) textNoticeDialogLayout
				.findViewById(R.id.alterDialog_cancelButton);
		button_cancelBtn.setText("取消");
		button_cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				RecallDialog.dismiss();
			}
		});
		RecallDialog.show();
	}

	/**
	 * Revokes the order. Here success is detected by the text "true", and a missing order by
	 * "idNull".
	 */
	private void toRevokeOrder() {
		DefaultToast.longToast(this, "正在执行");
		map.clear();
		map.put("uuid", User.uuid);
		map.put("id", epBean.getId());
		XUtilsHttp.Post(DataAPI.CSrevokeAPI, map,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (result.indexOf("idNull") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "预约单不存在");
						} else if (result
								.indexOf("userError") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "非本人创建");
						} else if (result
								.indexOf("statusError") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "不是在预约状态下");
						} else if (result.indexOf("true") > 0) {
							DefaultToast.longToast(
									CSExpressDetailActivity.this, "撤销成功");
							Intent i = new Intent(x.app(),
									CSMainActivity.class);
							CSMainActivity.isChange = true;
							CSMainActivity.which = 0;
							i.putExtra("which", 0);
							toIntent(i, true, false);
						} else {
							DefaultToast.longToast(
									CSExpressDetailActivity.this,
									"未知错误,请稍后重试");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						DefaultToast.longToast(CSExpressDetailActivity.this,
								"未知错误,请稍后重试");
					}
				});
	}

	/**
	 * Asks the server to check a new tracking number for this company. Only a "success" reply
	 * continues to toGoSubmit, and any other reply or error enables the submit button again.
	 */
	private void checkOrder(String expressName, String trackingNo) {
		loading_view.setVisibility(View.VISIBLE);
		map.clear();
		map.put("uuid", User.uuid);
		map.put("expressName", expressName);
		map.put("trackingNo", trackingNo);
		XUtilsHttp.Post(DataAPI.checkExpressNoAPI, map,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loading_view.setVisibility(View.GONE);
						if (result.indexOf("success") > 0) {
							toGoSubmit();
						} else {
							CS_Detail_submit.setEnabled(true);
							DefaultToast.longToast(
									CSExpressDetailActivity.this,
									"快递单号重复或错误,请重新输入");
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						CS_Detail_submit.setEnabled(true);
						DefaultToast.longToast(CSExpressDetailActivity.this,
								"快递单号重复或错误,请重新输入");
						loading_view.setVisibility(View.GONE);
					}
				});
	}
}
