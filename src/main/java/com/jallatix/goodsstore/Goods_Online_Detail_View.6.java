package com.jallatix.goodsstore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.goodsstore.model.ProductFeightBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.productModel;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CustomImageSpan;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Product detail activity. Its message handler reacts to loading, freight,
 * cart and buy-now results and updates the detail screen.
 */
public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {
	private LinearLayout ProductInformationLoadingView;

	private ImageView goodsinfo_more;

	ProgressBar goods_chart_pb;
	TextView popo_text;
	private TextView goods_name_detail;
	private TextView tv_time;
	private TextView tixingwo, buyButton,buynow;
	Button com_jallatix_property_layout_car;
	private ImageView goods_detail_kefu_tv;
	private LinearLayout goods_detail_youhuiquan;
	private ImageView img_pinpai;

    private TextView to_get_city_freightid;
    private LinearLayout ll_feight_info;
	private TextView to_get_city_freight;
	private ImageView image_feight_info;
	private ProductFeightBean.Data productFeightData;

	private productModel pmodel;
	LinearLayout startchat;
	private RelativeLayout noGoodsToas;
	private ProgressDialog pdDialog;
	Handler handler;

	Dialog setProperty;
	int priceNum;//价格级数
	int isJuFlag;
	/**
	 * Tier prices: index 0 applies from startNumber0 up, index 1 from startNumber1 up, and index 2
	 * below startNumber1.
	 */
	long conferPrice0;
	long conferPrice1;
	long conferPrice2;
	long startNumber0;
	long startNumber1;
	String juprice;
	String priceArrays;
	String sellprice;
	String sellFlag;
	String smallnum;
	int freedelivery;
	/**
	 * Buy-now quantity. It multiplies every tier price and divides the total back into a unit
	 * price.
	 */
	long shopcar_count_buynow;
	private String minNumber;
	private String productmode;
	private String sale_price_buy_now;
	private SpannableStringBuilder newTitle;

	String metric = "";
	String shopUserId = "";
	String saleNumber = "";
	/**
	 * Only the first picture is sent with a buy-now order.
	 */
	ArrayList<String> listPicture = new ArrayList<>();
	long vipPriceLong = 0L;
	private String sellType = "1";
	private int sellTypeCrrent = 1;
	private boolean isWeightetc = false;
	private List<String> areaList = new ArrayList<>();
	Map<String, CartProperty> map_reslut = new HashMap<>();

	private LinearLayout xiajiaBgLayout;

	void setHandler() {

		// The no-argument Handler binds to the calling thread's Looper, so setHandler must run on
		// the UI thread because every case touches views.
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 6666:
						goods_detail_youhuiquan.setVisibility(View.VISIBLE);
						goods_detail_youhuiquan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								createCouponDialog();
							}
						});
						break;
					case 6:
						ProductInformationLoadingView.setVisibility(View.GONE);
						noGoodsToas.setVisibility(View.VISIBLE);
						goodsinfo_more.setVisibility(View.GONE);
						pdDialog.dismiss();
						break;
					case 7:
						goods_chart_pb.setVisibility(View.GONE);
						popo_text.setVisibility(View.VISIBLE);
						startchat.setBackgroundResource(com.jallatix.shopapp.R.drawable.char_unonle);
						startchat.setVisibility(View.VISIBLE);
						break;
					case 100:
						goods_detail_kefu_tv.setImageResource(com.jallatix.shopapp.R.drawable.goods_detail_kefu_huise);
						break;
					case 101:
						goods_detail_kefu_tv.setImageResource(com.jallatix.shopapp.R.drawable.goods_detail_kefu_orange);
						break;
					case 8001:
						if (img_pinpai.getVisibility() == View.VISIBLE) {
							String productModes = pmodel.getDetail().getProductDetailVO().getProductMode();
							Boolean goodLabel =pmodel.getDetail().getProductDetailVO().isGoodLabel();
							// Mode "1" is forced to "0" and loses the label, so it always takes
							// the leading-badge branch.
							if(productModes.equals("1")){
								productModes = "0";
								goodLabel = false;
							}
							// For these modes the badge goes after the first two title characters.
							// Inserting " 品牌 " at index 2 puts "品牌" at 3..5, and the image span
							// replaces exactly those two characters.
							if (productModes.equals("9")||productModes.equals("10")||productModes.equals("1") ||goodLabel) {
								// newTitle is changed in place, so every 8001 message adds one
								// more badge.
								newTitle.insert(2, " 品牌 ");
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.jallatix.shopapp.R.drawable.icon_pinpai);
								newTitle.setSpan(new CustomImageSpan(Goods_Online_Detail_View.this, CustomImageSpan.imageScale(bitmap, DensityUtil.dip2px(x.app(), 29), DensityUtil.dip2px(x.app(), 14))
										), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								// "品牌 " at index 0 puts the two badge characters at 0..2 for the
								// image span.
								newTitle.insert(0, "品牌 ");
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.jallatix.shopapp.R.drawable.icon_pinpai);
								newTitle.setSpan(new CustomImageSpan(Goods_Online_Detail_View.this, CustomImageSpan.imageScale(bitmap, DensityUtil.dip2px(x.app(), 29), DensityUtil.dip2px(x.app(), 14))
										), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							goods_name_detail.setText(newTitle);
						}
						break;
					case 2:
						ProductInformationLoadingView.setVisibility(View.GONE);
						Intent intent = new Intent();
						intent.setAction("refresh_cart");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
						DefaultToast.shortToastImage(x.app(), "成功加入购物车", 1);
						// Dismissing a dialog of a finishing activity can fail, hence the
						// isFinishing guard.
						if (!isFinishing() && setProperty != null && setProperty.isShowing()) {
							setProperty.dismiss();
						}
						break;
					case 10005:
						// String.valueOf turns a null obj into "null", which passes the empty
						// check and is shown as the price.
						String freight = String.valueOf(msg.obj);
						try {
							if (TextUtils.isEmpty(freight)) {
								ProductInformationLoadingView.setVisibility(View.GONE);
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "获取运费失败");
								// This return skips super.handleMessage as well as the rest of the
								// case.
								return;
							}
							if (!TextUtils.isEmpty(freight)) {
								// A noFreight of "1" shows free shipping and disables the freight
								// detail row so it cannot be opened.
								if (productFeightData != null && "1".equals(productFeightData.getNoFreight())) {
									to_get_city_freight.setText("免运费");
									image_feight_info.setVisibility(View.GONE);
									ll_feight_info.setEnabled(false);
								} else {
									image_feight_info.setVisibility(View.VISIBLE);
									ll_feight_info.setEnabled(true);
									to_get_city_freight.setText(MessageFormat.format("快递: ¥{0} 起", freight));
								}
							}
							ProductInformationLoadingView.setVisibility(View.GONE);
						} catch (Exception e) {
						}
						break;
					case 10006:
						try {
							String freight1 = String.valueOf(msg.obj);

							 if (!TextUtils.isEmpty(freight1)) {
								 if (productFeightData != null && "1".equals(productFeightData.getNoFreight())) {
									 to_get_city_freight.setText("免运费");
									 image_feight_info.setVisibility(View.GONE);
									 ll_feight_info.setEnabled(false);
								 } else {
									 image_feight_info.setVisibility(View.VISIBLE);
									 ll_feight_info.setEnabled(true);
									 to_get_city_freight.setText(MessageFormat.format("快递: ¥{0} 起", freight1));
								 }
							 }
								// Weight-priced goods never show the free-freight threshold note.
								if (!isWeightetc) {
									to_get_city_freightid.setVisibility(View.VISIBLE);
								}
						} catch (Exception e) {
						}
						// Runs after the try, so area "25" hides the note even when the branch
						// above showed it.
						if (areaList.contains("25")) {
							to_get_city_freightid.setVisibility(View.GONE);
						} else {
							if (freedelivery > 0) {
								// Example: freedelivery 5 gives "(5" + metric + "起免运费)".
								to_get_city_freightid.setText("(" + freedelivery + metric + "起免运费)");
								if (!isWeightetc) {
									to_get_city_freightid.setVisibility(View.VISIBLE);
								}
							} else {
								to_get_city_freightid.setVisibility(View.GONE);
							}
						}


						break;
					case 10007:
						ProductInformationLoadingView.setVisibility(View.GONE);
						break;
					case 10008:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "分享失败");
						break;
					case 7001:
						DefaultToast.longToast(x.app(), "保存图片失败");
						break;
					case 7002:
						DefaultToast.longToast(x.app(), "已保存到相册");
						break;
					case 7003:
						DefaultToast.longToast(x.app(), "操作中...");
						break;
					case 1003:
						// The dialog is closed before finish() so it does not outlive the window.
						if (setProperty != null && setProperty.isShowing()) {
							setProperty.dismiss();
						}
						DefaultToast.longToast(Goods_Online_Detail_View.this, "出现未知错误,页面即将关闭");
						finish();
						overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in, com.jallatix.shopapp.R.anim.push_left_out);
						break;
					// 加入购物车
					case 1002:
						ProductInformationLoadingView.setVisibility(View.GONE);
						// Rejects null, empty, or any text containing "null" before Long.valueOf
						// parses it.
						if (minNumber != null && minNumber.indexOf("null") < 0 && minNumber.length() > 0) {
							long num = Long.valueOf(minNumber);
							sellprice =AmountUtils.changeF2Y(returnPrice(minNumber,priceArrays));

							if (sellTypeCrrent != 0 && (!MyString.isNumeric(saleNumber) || num > Long.valueOf(saleNumber))) {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "供货数量不足");
							} else {
								// A missing minimum becomes "0", so only the non-zero check below
								// still applies.
								if (smallnum.equals("") || smallnum.equals("null")) {
									smallnum = "0";
								}
								if (num >= Long.valueOf(smallnum)&&num!=0) {
									addCart(productmode, shopUserId, map_reslut,null);
								} else {
									DefaultToast.shortToast(Goods_Online_Detail_View.this, "购买数量不能小于起购量或者为零");
								}
							}
						} else {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "购买数量不能为空。");
						}
						// Re-enabled on every outcome so the cart button never stays locked after
						// a refused add.
						com_jallatix_property_layout_car.setEnabled(true);
						break;
					// 立即购买
					case 10002:
						ProductInformationLoadingView.setVisibility(View.GONE);
						// A base price below 1 blocks buy-now before the quantity is checked.
						if (conferPrice0 < 1) {
							DefaultToast.shortToast(x.app(), "价格有误,请联系商家核对价格！");
						} else {
							if (MyString.isNumeric(minNumber)) {
								long num = Long.parseLong(minNumber);
								if (isJuFlag != 0) {
									sellprice = AmountUtils.changeF2Y(juprice);
								} else {
									sellprice = AmountUtils.changeF2Y(returnPrice(minNumber,priceArrays));
								}
								// The stock check applies only when sellTypeCrrent is non-zero. A
								// non-numeric saleNumber counts as insufficient stock.
								if (sellTypeCrrent != 0) {
									if (!MyString.isNumeric(saleNumber) || num > Long.valueOf(saleNumber)) {
										DefaultToast.shortToast(Goods_Online_Detail_View.this, "供货数量不足");
										break;
									}
								}
								if (smallnum.equals("") || smallnum.equals("null")) {
									smallnum = "0";
								}
								smallnum = minNumber;

								if (isJuFlag != 0) {
									// Group-buy total: juprice times the count, rounded, then
									// divided by 100.0. Example: juprice "1250" and count 3 give
									// 3750, formatted as "37.50".
									sale_price_buy_now = String.format("%.2f", Math.round(Double.valueOf(juprice) * shopcar_count_buynow) / 100.0);
								} else {
									// Tier 0 is tested first, so startNumber0 must be the highest
									// threshold. Example: thresholds 100 and 10 with count 50 use
									// conferPrice1 * 50; count 5 uses conferPrice2.
									if (priceNum == 3) {
										long startNumber0 = Long.valueOf(Goods_Online_Detail_View.this.startNumber0);
										long startNumber1 = Long.valueOf(Goods_Online_Detail_View.this.startNumber1);
										if (shopcar_count_buynow >= startNumber0) {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice0 * shopcar_count_buynow);
										} else if (shopcar_count_buynow >= startNumber1) {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice1 * shopcar_count_buynow);
										} else {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice2 * shopcar_count_buynow);
										}
									} else if (priceNum == 2) {
										long startNumber0 = Long.valueOf(Goods_Online_Detail_View.this.startNumber0);
										if (shopcar_count_buynow >= startNumber0) {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice0 * shopcar_count_buynow);
										} else {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice1 * shopcar_count_buynow);
										}
									} else {
										sale_price_buy_now = AmountUtils.changeF2Y(conferPrice0 * shopcar_count_buynow);
									}
								}

								// The empty branch keeps the tier total. The VIP unit price
								// replaces it only for a qualifying user type and membership, and
								// only when vipPriceLong is positive.
								if (("0".equals(User.userType) && ("非会员".equals(User.buyervip) || "普通会员".equals(User.buyervip) || "".equals(User.buyervip))) || (("1".equals(User.userType) && !User.isMemeber) || "".equals(User.userType)) || vipPriceLong <= 0) {
								} else {
									sale_price_buy_now = AmountUtils.changeF2Y(vipPriceLong * (Long.valueOf(shopcar_count_buynow)));
								}
								String picUrl = "";
								if (listPicture != null && listPicture.size() > 0) {
									picUrl = listPicture.get(0);
								}
								// Mode "9" sends vipPriceLong as the unit price, even when the VIP
								// check above kept the tier price.
								if ("9".equals(productmode)) {
									buyNowPro(productmode, shopUserId, vipPriceLong, picUrl);
								} else {
									// The total goes back through changeY2FByLong and is divided
									// by the count in integer arithmetic, so the unit price
									// truncates (1000 / 3 gives 333). A zero shopcar_count_buynow
									// throws ArithmeticException.
									buyNowPro(productmode, shopUserId, AmountUtils.changeY2FByLong(sale_price_buy_now)/shopcar_count_buynow, picUrl);
								}
							} else {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "购买数量不能为空。");
							}
						}
						break;
					case 10:
						try {
							ProductInformationLoadingView.setVisibility(View.VISIBLE);
							// A JSON failure still reaches the re-enable lines below, so the
							// buttons never stay disabled.
							JSONObject obj = new JSONObject(msg.obj.toString());
							String type = obj.getString("type");
							String orderInfo = obj.getString("order_info");
							if(type.equals("0")) {
								DefaultToast.longToast(Goods_Online_Detail_View.this,orderInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						buyButton.setEnabled(true);
						buynow.setEnabled(true);
						break;
					case 1:
						productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
						if("12".equals(pmodel.getDetail().getProductDetailVO().getWeightetc())){
							getOnePiece();
						}
						sellFlag = pmodel.getSellflag();
						// A sellFlag of "0" is the off-shelf case. Other users get the off-shelf
						// view and recommendations and stop here. The owner sees the overlay and
						// the page still loads.
						if ("0".equals(sellFlag)) {
							if (!User.userId.equals(pmodel.getDetail().getUserId())) {
								setXiajia();
								tuijian();
								return;
							} else {

								xiajiaBgLayout.setVisibility(View.VISIBLE);
							}

						}

						// Any audit flag other than "1" is routed to the no-goods state of message
						// 6.
						if (!"1".equals(pmodel.getDetail().getProductDetailVO().getIsaduit())) {
							handler.sendEmptyMessage(6);
							return;
						}
						ProductInformationLoadingView.setVisibility(View.GONE);

						setUIData(false);
						// isJuFlag above 1 shows both buttons but disabled and greyed. A value of
						// 1 enables both. A value of 0 only makes the cart button usable.
						if (isJuFlag > 1) {
							buyButton.setVisibility(View.VISIBLE);
							buyButton.setEnabled(false);
							buynow.setEnabled(false);
							buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
							buynow.setVisibility(View.VISIBLE);
							tixingwo.setVisibility(View.GONE);
						} else if (isJuFlag > 0) {
							buyButton.setVisibility(View.VISIBLE);
							buyButton.setEnabled(true);
							buynow.setVisibility(View.VISIBLE);
							buynow.setEnabled(true);
							buynow.setBackgroundColor(getResources().getColor(com.jallatix.shopapp.R.color.buynowfont));
						} else {
							buyButton.setVisibility(View.VISIBLE);
							buyButton.setEnabled(true);

						}
						setWebInfo();
						sellType = pmodel.getSellType();
						// Times are stored as digits in yyyyMMddHHmmss form. When the update time
						// is not positive, the creation time is shown instead.
						long updateTime = pmodel.getDetail().getProductDetailVO().getUpdateTime();
						if (updateTime > 0) {
							tv_time.setText("更新时间：" + DateUtils.parseToStrDate(updateTime + "", "yyyyMMddHHmmss", "yyy-MM-dd HH:mm"));
						} else {
							long creatTime = pmodel.getDetail().getProductDetailVO().getCreatTime();
							tv_time.setText("更新时间：" + DateUtils.parseToStrDate(creatTime + "", "yyyyMMddHHmmss", "yyy-MM-dd HH:mm"));
						}
						setButtonShow(); // 按钮设置
						getProductShowInfo();
						getBrandFlag(); // 品牌
						initShopProRecommend();

						break;
				}
				super.handleMessage(msg);
			}
		};
	}

}
