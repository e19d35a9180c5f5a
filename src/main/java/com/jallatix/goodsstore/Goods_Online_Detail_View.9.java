package com.jallatix.goodsstore;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.Fchlutils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.freightUtils;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.goodsstore.model.ProductFeightBean;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.XutilsCallBack;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements
		View.OnClickListener {

	LinearLayout.LayoutParams params_show;
	long shopcar_count_buynow;

	private LinearLayout ProductInformationLoadingView;
	// 地址选择
	TextView to_select_city;
	private TextView to_get_city_freight;
	private TextView to_get_city_freightid;
	private TextView tv_yuncang_tip;

	private String checkMinNum;
	String goodsDetailString;
	String goodsId;
	Handler handler;
	private boolean isScreenAdvert;
	String metric = "";
	String saleNumber = "";
	private int sellTypeCrrent = 1;

	public class FeightAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		public FeightAdapter(int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder helper, String item) {
			helper.setText(R.id.button12,item);
		}
	}

	@Override
	public void goBack(View view) {
		super.goBack(view);

	}

	@Override
	public void onBackPressed() {
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
		if (isScreenAdvert) {
			Intent intent = new Intent(this, MainIndexActivity.class);
			intent.putExtra("address", 0);
			startActivity(intent);

			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			if (!islogin) {
				Intent intent = new Intent(this, MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void setWebInfo() {

		String info1 = Fchlutils.delHTMLTag(goodsDetailString);
		webView.loadDataWithBaseURL(
				MyString.RefererHost,
				"<!DOCTYPE html><html><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" />"
						+ " <Style>body,ul,ol,li,p,h1,h2,h3,h4,h5,h6,form,fieldset,img,div"
						+ "{margin:0;padding:0;border:0;font-size: 1.0rem;word-wrap:break-word;}"
						+ "p,form,table,tr,td{margin:0;padding:0;}"
						+ "select,input,img,select{vertical-align:middle;}"
						+ "ul{list-style-type:none;margin:0;padding:0;}img{vertical-align:bottom;-ms-interpolation-mode:bicubic;}</style>"
						+ "<body>" + info1 + "</body></html>", "text/html",
				"utf-8", null);
	}

	WebView webView;

	private void setWebView() {
		webView = (WebView) findViewById(R.id.goodsDetialWebView);
		WebSettings webSettings = webView.getSettings();


		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		if (Build.VERSION.SDK_INT>=21){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// 设置WebViewClient类
		webView.setWebViewClient(new WebViewClient() {

			/**
			 * 拦截url跳转，在里边添加点击链接跳转或者操作
			 *
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {

				if (url.startsWith("https://www.yiwugo") || url.startsWith("http://www.yiwugo")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} catch (Exception e) {
					}
				}
				return true;
			}




		});

		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				WebView webView = (WebView) v;
				WebView.HitTestResult result = webView.getHitTestResult();

                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // 获取当前图片的url
                    String url = result.getExtra();
                    ItemLongClickedPopWindow(v, url);
                }
                return false;
            }
		});
		// 添加JavaScript接口
		JavaScriptInterface androidJavaScriptInterface = new JavaScriptInterface(
				this);
		webView.addJavascriptInterface(androidJavaScriptInterface,
				"AndroidFunction");
	}

	private void setYuncangFreight(String s) {
		final String url = MyString.APP_SERVER_PATH + "yc/yctip.htm";
		Map<String, Object> testParams = new HashMap<>();
		testParams.put("area", s);
		XUtilsHttp.Get(url, testParams, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.optInt("code");
						if (code == 0) {
							JSONObject data = jsonObject.optJSONObject("data");
							String tip = data.optString("tip");
							String nodelivertip = data.optString("nodelivertip");
							to_get_city_freightid.setVisibility(View.GONE);
							tv_yuncang_tip.setVisibility(View.VISIBLE);
							to_get_city_freight.setText(tip);
							tv_yuncang_tip.setText(nodelivertip);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				ProductInformationLoadingView.setVisibility(View.GONE);

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ProductInformationLoadingView.setVisibility(View.GONE);
			}
		});

	}

	int freedelivery;
	private ProductFeightBean.Data productFeightData;
	public void createDialogFreight() {
		if (DialogFreight != null) {
			DialogFreight.show();
			return;
		}
		DialogFreight = new Dialog(this, R.style.Dialog_switch1);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.set_freight_show, null);

		DialogFreight.setContentView(view);
		DialogFreight.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams mLayoutParams = DialogFreight.getWindow().getAttributes();
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		DialogFreight.getWindow().setAttributes(mLayoutParams);
		// 设置窗口弹出动画
		Window dWindow = DialogFreight.getWindow();
		dWindow.setWindowAnimations(R.style.map_switch_anim1);
		dWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		final RecyclerView gridview = (RecyclerView) view
				.findViewById(R.id.set_city_show_gridview);
		gridview.setLayoutManager(new GridLayoutManager(this,5));
		final FeightAdapter adapterSet=new FeightAdapter(R.layout.adapter_feight_item);

		adapterSet.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
				DialogFreight.dismiss();
				to_select_city.setText(adapter.getData().get(position)+"");
				ProductInformationLoadingView.setVisibility(View.VISIBLE);
				if (areaList.contains(String.valueOf(freightUtils.cityCode[position]))){
					to_get_city_freightid.setVisibility(View.GONE);
				}else{
					to_get_city_freightid.setVisibility(View.VISIBLE);
					if (freedelivery > 0){
						to_get_city_freightid.setText("("+freedelivery + metric+"起免运费)");
					} else {
						to_get_city_freightid.setVisibility(View.GONE);
					}

				}
				final String url = MyString.APP_SERVER_PATH + "product/getFreightV2.htm";
				Map<String, Object> testParams = new HashMap<>();
				testParams.put("pid", goodsId);
				testParams.put("stateid", freightUtils.cityCode[position]);
				XUtilsHttp.Get(url, testParams, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						ProductFeightBean productFeightBean = JSON.parseObject(result, ProductFeightBean.class);
						if (productFeightBean!=null&&productFeightBean.getCode()==0){
							ProductFeightBean.Data data = productFeightBean.getData();
							if (data != null) {
								Goods_Online_Detail_View.this.productFeightData=data;
								Message msg=handler.obtainMessage();
								msg.what=10005;
								msg.obj=data.getFreight();
								handler.sendMessage(msg);
							}
						}

					}
				});
			}
		});
		gridview.setAdapter(adapterSet);
		adapterSet.setNewData(Arrays.asList(freightUtils.city));
		DialogFreight.show();
	}

	int property_size;

	private void setChange(int t) {
		if (t == 1
				&& property_size > 0
				&& propertyMap.size() != property_size) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
			DefaultToast.shortToast(this, "请选择产品的属性");
			com_jallatix_property_layout_car_isCan=false;
			return;
		}

		if (t == 2
				&& property_size > 0
				&& propertyMap.size() != property_size) {
			com_jallatix_property_layout_car_isCan=false;
			DefaultToast.shortToast(x.app(), "请选择产品的属性");
			return;
		}


		if (com_jallatix_property_layout_count.getText() == null ) {
			com_jallatix_property_layout_car_isCan=false;
			DefaultToast.shortToast(x.app(), "购买数量不足");
			return;
		}

		if (com_jallatix_property_layout_count.getText().toString()
				.equals("0")
				|| com_jallatix_property_layout_count.getText().toString()
						.equals("")) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
			DefaultToast.shortToast(this, "数量不能小于0");
			com_jallatix_property_layout_car_isCan=false;
			return;
		}

		com_jallatix_property_layout_to_show_go.removeAllViews();

		if (sellTypeCrrent == 1
				&& Long.valueOf(com_jallatix_property_layout_count.getText()
						.toString()) > Long.valueOf(saleNumber) ) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
			if (isJuFlag != 0) {
				DefaultToast.shortToast(x.app(), "不允许超过限购数量");
				com_jallatix_property_layout_car_isCan=false;
			} else {
				DefaultToast.shortToast(x.app(), "不允许超过库存量");
				com_jallatix_property_layout_car_isCan=false;
			}
			return;
		}
		map_reslut.clear();

		if (propertyMap.size() == 0) {
			CartProperty buycart = new CartProperty("", "",
					com_jallatix_property_layout_count.getText().toString());
			map_reslut.put("码，颜色分类", buycart);
		} else {
			StringBuilder key = new StringBuilder();
			String pic="";
			for (Map.Entry<String, CartProperty> entry : propertyMap.entrySet()) {
				if (entry.getValue().getPic()!=null&&entry.getValue().getPic().length()>5){
					pic=entry.getValue().getPic();
				}
				key.append(entry.getKey());
				key.append(":");
				key.append(entry.getValue().getValue());
				key.append(",");
			}

			CartProperty buycart = new CartProperty(
					key.toString(),
					pic,
					com_jallatix_property_layout_count.getText()
							.toString());
			map_reslut.put(key.toString(), buycart);
		}
		long sum = 0;

		for (final String title : map_reslut.keySet()) {
			if (StringsUtils.isNumeric(map_reslut.get(title).getCount())) {
				sum += Long.valueOf(map_reslut.get(title).getCount());
				final View property_show_select = inflater.inflate(
						R.layout.property_show_select, null);
				property_show_select.setLayoutParams(params_show);
				TextView property_show_select_text = (TextView) property_show_select
						.findViewById(R.id.property_show_select_text);
				property_show_select_text.setText(title
						+ "数量:"
						+ map_reslut.get(title).getCount()+metric);
				property_show_select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						map_reslut.remove(title);
						com_jallatix_property_layout_to_show_go
								.removeView(property_show_select);
						long sum = 0;
						for (final String title : map_reslut.keySet()) {
							if (StringsUtils.isNumeric(map_reslut.get(title)
									.getCount())) {
								sum += Long.valueOf(map_reslut.get(title)
										.getCount());
							}
						}
						if (sum <= 0) {
							com_jallatix_property_layout_buy.setEnabled(false);
							com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
							com_jallatix_property_layout_car.setEnabled(true);
							com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
						} else {
							if (sum < Long.valueOf(checkMinNum)){
								com_jallatix_property_layout_shopcar_count.setVisibility(View.VISIBLE);
								long sum00 = Long.valueOf(checkMinNum)-sum;
								com_jallatix_property_layout_shopcar_count
										.setText(Html
												.fromHtml("购买数量:<font color='#FE6C0C'>"
														+ "您购买了" + sum+metric +",还差"
														+ (sum00) +metric+ "才可下单"
														+ "</font>"));
							com_jallatix_property_layout_buy.setEnabled(false);
							com_jallatix_property_layout_buy
									.setBackgroundColor(Color.parseColor("#bbbbbb"));
							com_jallatix_property_layout_car.setEnabled(true);
							com_jallatix_property_layout_car.setBackgroundColor(Color
									.parseColor("#fb8100"));
								com_jallatix_property_layout_car_isCan=false;
								DefaultToast.shortToast(x.app(), "购买数量不足");
							} else {
								shopcar_count_buynow = sum;
								com_jallatix_property_layout_shopcar_count.setText(Html
										.fromHtml("购买数量:<font color='#FE6C0C'>"
												+ "您购买了" + sum+metric + "</font>"));
								com_jallatix_property_layout_buy.setEnabled(true);
								com_jallatix_property_layout_buy
										.setBackgroundColor(Color.parseColor("#dc1a00"));
								com_jallatix_property_layout_car.setEnabled(true);
								com_jallatix_property_layout_car
										.setBackgroundColor(Color.parseColor("#fb8100"));
							}


						}

					}
				});
			}

		}

		if (sum <= 0) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy
					.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color
					.parseColor("#fb8100"));
		} else if (sum<Long.valueOf(checkMinNum)){
			com_jallatix_property_layout_shopcar_count.setVisibility(View.VISIBLE);
			long sum00 = Long.valueOf(checkMinNum)-sum;
			com_jallatix_property_layout_shopcar_count
					.setText(Html
							.fromHtml("购买数量:<font color='#FE6C0C'>"
									+ "您购买了" + sum+metric +",还差"
									+ (sum00) +metric + "才可下单"
									+ "</font>"));
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy
					.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color
					.parseColor("#fb8100"));
			com_jallatix_property_layout_car_isCan=false;
			DefaultToast.shortToast(x.app(), "购买数量不足");
		}else {
			shopcar_count_buynow = sum;
			com_jallatix_property_layout_shopcar_count
					.setText(Html
							.fromHtml("购买数量:<font color='#FE6C0C'>"
									+ "您购买了" + sum+metric+ "</font>"));
			com_jallatix_property_layout_buy.setEnabled(true);
			com_jallatix_property_layout_buy
					.setBackgroundColor(Color.parseColor("#dc1a00"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color
					.parseColor("#fb8100"));

		}
	}

	 private List<String> areaList = new ArrayList<>();
	Dialog DialogFreight;
	// 属性的弹框
	TextView com_jallatix_property_layout_shopcar_count;
	EditText com_jallatix_property_layout_count;
	LinearLayout com_jallatix_property_layout_to_show_go;
	Button com_jallatix_property_layout_buy;
	Button com_jallatix_property_layout_car;
	LayoutInflater inflater;
	int isJuFlag;
	Map<String, CartProperty> propertyMap = new HashMap<>();// 选种的属性
	Map<String, CartProperty> map_reslut = new HashMap<>();
	private boolean com_jallatix_property_layout_car_isCan = true;
}
