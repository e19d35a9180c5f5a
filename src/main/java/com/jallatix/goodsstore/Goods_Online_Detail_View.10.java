package com.jallatix.goodsstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.models.productModel;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import java.util.HashMap;
import java.util.Map;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {

	private String TempImg;//无属性图片时使用的产品默认图片
	public String DetailproductId;
	private Map<String, CartProperty> submitSkuBoMap = new HashMap<String, CartProperty>();
	private Activity mActivity;
	private InputMethodManager imm;
	private String shopName;
	LinearLayout loading_view;
	// 加入购物车接口的返回结果
	private static class resultInfo {
		private boolean flag;
		private String info;

		/**
		 * A null info from the server falls back to a generic add-to-cart failure message.
		 */
		public String getInfo() {
			if (null == info) {
				info = "加入购物车失败";
			}
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}

	/**
	 * Opens a chat with the shop owner only when the shop user is neither the current user nor,
	 * with User.dyy set to "1", the User.dyyCurrentId account; otherwise a toast refuses talking
	 * to oneself.
	 */
	public void relatedUserDialog() {
		if (!User.userId.equals(shopUserId)
				&& (!"1".equals(User.dyy) || !User.dyyCurrentId
				.equals(shopUserId))) {
			Intent intent = new Intent(x.app(), OtherChatListActivity.class);
			intent.putExtra("otherId", shopUserId);
			intent.putExtra("relatedName", shopName);
			intent.putExtra("fromwhere", "product");
			intent.putExtra("marketCode", pmodel.getDetail()
					.getProductDetailVO().getMarketCode());
			intent.putExtra("productTitle", goodsTitle);
			intent.putExtra("productImg", beixunLogo);
			// A priceType of "0" means price on inquiry, so the contact-seller text is sent
			// instead of a number. Long.valueOf throws if the sell price is not numeric.
			if ("0".equals(priceType)) {
				intent.putExtra("productPrice", getResources().getString(
						com.jallatix.shopapp.R.string.jiagelianxishangjia));
			} else {
				intent.putExtra("productPrice",
						"¥"
								+ AmountUtils.changeF2Y(Long.valueOf(pmodel.getDetail()
								.getProductDetailVO().getSellPrice())));
			}
			intent.putExtra("productId", DetailproductId);
			startActivity(intent);
			overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in,
					com.jallatix.shopapp.R.anim.push_left_out);
		} else {
			DefaultToast.shortToastImage(x.app(), "自己不能跟自己发起通信", 0);
		}
	}

	// 添加购物车
	private void addCart(String productType, String sellerId,
	                     Map<String, CartProperty> skuMap, final Button skuBtn) {
		if (!MyIo.isConnect(this)) {
			DefaultToast.shortToast(this, "请先检查网络");
			return;
		}
		if (loading_view != null) {
			loading_view.setVisibility(View.VISIBLE);
		}

		String URL = MyString.APP_SERVER_PATH
				+ "login/shoppingcart/newAddToCart.htm";
		RequestParams params = new RequestParams(URL);
		params.addParameter("uuid", User.uuid);
		params.addParameter("productId", DetailproductId);
		params.addParameter("productType", productType);
		params.addParameter("sellerId", sellerId);
		params.addParameter("priceType", priceType);
		boolean flag = false;
		// Each SKU entry with a numeric count above zero adds its own newquantity, newProperty and
		// newPropertyPic values, so one request can carry several items. The isNumeric check comes
		// first so Long.valueOf cannot throw.
		if (null != skuMap) {
			for (Map.Entry<String, CartProperty> arg0 : skuMap.entrySet()) {
				if (MyString.isNumeric(arg0.getValue().getCount())
						&& Long.valueOf(arg0.getValue().getCount()) > 0) {
					params.addParameter("newquantity", arg0.getValue()
							.getCount());
					// This key sends an empty property instead of its value.
					if (arg0.getKey().equals("码，颜色分类")) {
						params.addParameter("newProperty", "");
					} else if (arg0.getValue().getValue().endsWith(",")) {
						params.addParameter(
								"newProperty",
								arg0.getValue()
										.getValue()
										.substring(
												0,
												arg0.getValue().getValue()
														.length() - 1));
					} else {
						params.addParameter("newProperty", arg0.getValue()
								.getValue());
					}
					// Without a SKU button and with no picture, the product default image TempImg
					// is used.
					if (TextUtils.isEmpty(arg0.getValue().getPic())
							&& null == skuBtn) {
						params.addParameter("newPropertyPic", TempImg);
					} else {
						params.addParameter("newPropertyPic", arg0.getValue()
								.getPic());
					}
					flag = true;
				}
			}

		}
		// If no entry had a positive count, nothing is posted.
		if (!flag) {
			DefaultToast.shortToast(x.app(), "加入失败,请重新选择商品");
			return;
		}
		params.addParameter("goodsCode", pmodel.getDetail().getProductDetailVO()
				.getGoodsCode());
		params.addParameter("marketCode", marketCode);
		params.addParameter("enflag", "0");
		XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				if (arg0.indexOf("sessionId参数") > 0) {
					Intent intent = new Intent(x.app(),
							LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in,
							com.jallatix.shopapp.R.anim.push_left_out);
				} else {
					resultInfo result = JSON.parseObject(arg0,
							resultInfo.class);
					if (result.isFlag()) {
						// Success posts message 2 to the handler after 800 ms. In the SKU dialog
						// flow the selection and quantity inputs are cleared before the dialog
						// closes.
						handler.sendEmptyMessageDelayed(2, 800);
						if (null != skuBtn) {
							submitSkuBoMap.clear();
							Goods_Online_Detail_View.this.skuMap.clear();
							setSkuProperty.dismiss();
						}
					} else {
						DefaultToast.shortToast(x.app(),
								result.getInfo());
					}
					// The SKU flow re-enables its button; the other flow hides the loading view
					// after 700 ms.
					if (null != skuBtn) {
						skuBtn.setEnabled(true);
					} else {
						if (loading_view != null) {
							loading_view.postDelayed(new Runnable() {

								@Override
								public void run() {
									loading_view.setVisibility(View.GONE);
								}
							}, 700);
						}
					}
					if (null != imm) {
						if (null != mActivity.getCurrentFocus()
								&& null != mActivity.getCurrentFocus()
								.getWindowToken()) {
							imm.hideSoftInputFromWindow(mActivity
											.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				super.onError(arg0, arg1);
				// Same cleanup as on success, but the loading view is hidden at once.
				if (null != skuBtn) {
					skuBtn.setEnabled(true);
				} else {
					if (loading_view != null) {
						loading_view.setVisibility(View.GONE);
					}
				}
				DefaultToast.shortToast(Goods_Online_Detail_View.this, "加入失败");
			}
		});
	}

	Dialog setSkuProperty;
	private productModel pmodel;
	String priceType = "";//0:询价，1：有价格
	String marketCode;//市场ID
	String shopUserId = "";//店铺的用户id

	String goodsTitle;//商品名称
	String beixunLogo;//商品图片
	Handler handler;
	Map<Long, EditText> skuMap = new HashMap<Long, EditText>();//属性对应的数量输入框
}
