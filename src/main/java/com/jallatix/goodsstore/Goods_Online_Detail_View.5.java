package com.jallatix.goodsstore;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import java.util.HashMap;
import java.util.Map;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements
		View.OnClickListener {
	private String no;
	public String DetailproductId;
	private String list;

	/*一件代发*/
	private LinearLayout ll_delivery_goods_layout; 

	String     tj;
	int        isJuFlag;

	private productModel pmodel;

	String productID;
	private int fromWhere;
	/*一件代发*/
	private DeliveryProductBean  dpmodel;
	private TextView tv_no_goods_tip;
	Handler handler;

	/**
	 * Takes the product id from the "shopid" extra when present; otherwise the earlier
	 * DetailproductId is sent as productId.
	 */
	public void init() {
		Intent intent = getIntent();
		String shopid = intent.getStringExtra("shopid");
		if (shopid != null) {
			DetailproductId = shopid;
			productID = shopid;
		}
		
		String url = MyString.APP_SERVER_PATH + "product/detail2.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		// Only whether tj is non-null matters; the value sent is always "app".
		if (this.tj != null) {
			map.put("tj", "app");
		}
		
		
		// Column 8 is the only one that sends a userId; with no logged-in user (empty
		// User.userId), device info is sent instead.
		if (this.fromWhere == 8) {
			if (User.userId.length() == 0) {
				map.put("userId", Fchlutils.getDeviceInfo(x.app()));
				
			}
			else{
				map.put("userId", User.userId);
			}
		}

		map.put("newpd", "1");
		map.put("appVersion", "1");
		map.put("ser", "1");
		map.put("onver", "1");
		map.put("uuid", User.uuid);
		map.put("column", String.valueOf(this.fromWhere));
		map.put("productId", DetailproductId);
		map.put("showavg", "1");
		// Null or empty q, list and no are left out of the request.
		String q = getIntent().getStringExtra("q");
		if (!TextUtils.isEmpty(q))
			map.put("q", q);
		if (!TextUtils.isEmpty(list))
			map.put("list", list);
		if (!TextUtils.isEmpty(no))
			map.put("no", no);
		initXutils.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String reString) {
				super.onSuccess(reString);
				Logger.getLogger(this.getClass()).d("商品加载完全");
				try {
					pmodel = JSON
							.parseObject(reString, productModel.class);
					// Message 6 covers a missing model, a missing detail and any parse exception;
					// message 1 goes out only when detail is present.
					if (pmodel == null || pmodel.getDetail() == null) {
						if (!TextUtils.isEmpty(pmodel.getErrorInfo()))
							tv_no_goods_tip.setText(pmodel.getErrorInfo());						
						handler.sendEmptyMessage(6);
						return;
					}
					else{					
						handler.sendEmptyMessage(1);	
					}					
				} catch (Exception e) {
					handler.sendEmptyMessage(6);
				}
			
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request closes the screen instead of posting message 6.
				super.onError(ex, isOnCallback);
				DefaultToast.shortToastImage(x.app(), "获取商品详情失败，请稍后重试", 0);
				finish();

			}
		});
	}
	
	public void getOnePiece(){
		String url = MyString.APP_SERVER_PATH + "product/onepiece/detail.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("productId", DetailproductId);
		map.put("ser", "1");
		map.put("uuid", User.uuid);
		initXutils.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String reString) {
				super.onSuccess(reString);
				Logger.getLogger(this.getClass()).d("一件代发商品加载");
				try {
					dpmodel = JSON
							.parseObject(reString, DeliveryProductBean.class);
					 if(isJuFlag==0){ //仅在 isJuFlag 为 0 时按结果显示或隐藏一件代发布局
						    // The layout shows only for a non-null bean with code 0.
						    if(dpmodel==null || dpmodel.getCode()!=0)
						    	ll_delivery_goods_layout.setVisibility(View.GONE);
						    else
						    	ll_delivery_goods_layout.setVisibility(View.VISIBLE);
						 }
				} catch (Exception e) {					
					  // An exception hides the layout even when isJuFlag is not 0.
					  ll_delivery_goods_layout.setVisibility(View.GONE);
				}
			
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				
				   ll_delivery_goods_layout.setVisibility(View.GONE);
					
			}
		});
	}

}
