package com.jallatix.shop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.feedback.FeedbackActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.goodsstore.ComplaintActivity;
import com.jallatix.goodsstore.GoodsStoreSortActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MD5Util;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.DuijieShenqingActivity;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {

	String sid;
	private String shopID;
	boolean isAdvert;
	boolean isYipinpai;
	private String secrecy = "";
	TextView tipLodingView;
	LinearLayout ProductInformationLoadingView;
	BroadcastReceiver broadcastReceiver;
	CreatePopuWindow menuWindow2;
	private String shopApiUrl;
	private ShopDetailModel shopDetailModel;
	private String userId;
	private String marketInfo;
	private String shopName;
	private String contact;
	private int fromWhere;
	private String mainProduct;
	private boolean mIsDestroyed = false;

	private void getSeller() {
		String urlSeller = MyString.APP_SERVER_PATH + "static/forapp/connection/seller.htm";
		Map<String, String> mapSeller = new HashMap<>();
		mapSeller.put("shopId", shopID);
		mapSeller.put("shopLevel", "" + shopDetailModel.getShopdetail().getShop().getCredit());
		mapSeller.put("userId", userId);
		OkHttpRequestManager.getInstance(x.app()).requestSyn(urlSeller, 0, mapSeller);
	}

	@SuppressWarnings("HandlerLeak")
	private void setHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					case 10:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "商铺收藏成功！");
						break;

					case 11:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "不能重复收藏");
						break;
					case 14:
						DefaultToast.shortToast(x.app(), "暂时没有保密商品");
						break;

					case 10007:
						ProductInformationLoadingView.setVisibility(View.GONE);
						break;

					case 10008:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "分享失败");
						break;

					default:
						break;

				}
			}

		};
	}

	private Handler mHandler;

	private void doDestroy() {
		if (mIsDestroyed) return;
		if (null != mHandler) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (null != broadcastReceiver) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		}

		mIsDestroyed = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		doDestroy();
	}

	private void getData() {

		ProductInformationLoadingView.setVisibility(View.VISIBLE);

		Map<String, Object> map = new HashMap<>();

		if (isAdvert) {
			String shopurl = getIntent().getStringExtra("shopurl");
			if ("fchl".equals(shopurl)) {
				shopID = getIntent().getStringExtra("shopid");
				if (shopID == null) {
					shopID = "";
				}
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop2.htm";
				map.put("shopId", shopID);
			} else if ("shopurlid".equals(shopurl)) {
				shopID = getIntent().getStringExtra("shopid");
				if (shopID == null) {
					shopID = "";
				}
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/getshopidbyshopurlid.htm";
				map.put("shopUrlId", shopID);
				XUtilsHttp.Get(shopApiUrl, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (result == null || !result.contains("shopId")) {
							finish();
							return;
						}
						isYipinpai = false;
						isAdvert = false;
						try {
							JSONObject json = new JSONObject(result);
							shopID = json.getString("shopId");
							getData();
						} catch (JSONException e) {
							e.printStackTrace();
							finish();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						finish();
					}
				});
				return;
			} else {
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop3.htm";
				map.put("shopurl", shopurl);
			}
		} else {
			if (shopID == null) shopID = "";
			if (isYipinpai) {
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop3.htm";
				map.put("shopurl", shopID);
			} else {
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop2.htm";
				map.put("shopId", shopID);
				String keyword = getIntent().getStringExtra("q");
				if (!TextUtils.isEmpty(keyword)) map.put("q", keyword);

				if (fromWhere == 7) {
					map.put("tj", "app");
					map.put("column", fromWhere);
					if (User.userId.length() == 0) {
						map.put("userId", Fchlutils.getDeviceInfo(x.app()));
					} else {
						map.put("userId", User.userId);
					}
				}
			}
		}
		XUtilsHttp.Get(shopApiUrl, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result != null && result.contains("shopdetail")) {
					ProductInformationLoadingView.setVisibility(View.GONE);
					shopDetailModel = JSON.parseObject(result, ShopDetailModel.class);
					if (shopDetailModel == null || shopDetailModel.getShopdetail() == null) {
						return;
					}
					if (shopDetailModel.getShopdetail().getShop() != null
							&& shopDetailModel.getShopdetail().getShop().getShopId() != null) {
						if ("1".equals(shopDetailModel.getShopdetail().getShop().getStatus())) setData();
						else {
							loadDataError(shopDetailModel.getShopdetail().getShop().getStatus());
						}
					}
				} else loadDataAgain();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadDataAgain();
			}
		});
	}


	/*
	 * 加载数据出错。
	 */
	@SuppressWarnings("deprecation")
	private void loadDataError(String status) {

		if (isDestroyed() || isFinishing()) return;

		new android.app.AlertDialog.Builder(this)
				.setMessage("该商铺不存在或已关闭")
				.setCancelable(false)
				.setNegativeButton(getResources().getString(R.string.zhidaole), new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();

	}

	/*
	 * 加载数据出错。
	 */
	@SuppressWarnings("deprecation")
	private void loadDataAgain() {

		if (isDestroyed() || isFinishing()) return;

		new android.app.AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle("加载失败")
				.setMessage("是否重新加载数据").setPositiveButton(getResources().getString(R.string.queding), new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				getData();
			}
		}).setNegativeButton(getResources().getString(R.string.quxiao), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				finish();
			}

		}).show();

	}

	public ShopDetailModel getShopDetailModel() {
		return shopDetailModel;
	}


	// PopupMenu类可以在某个view上生成一个popup menu 。
	//  这个menu会显示在view之下，如果view底下的空间不够就显示在view上面。
	private void showPopupMenu(View view) {
		// View当前PopupMenu显示的相对View的位置
		PopupMenu popupMenu = new PopupMenu(this, view);

		// menu布局
		popupMenu.getMenuInflater().inflate(R.menu.activity_menu_store_more,
				popupMenu.getMenu());

		MenuItem item = popupMenu.getMenu().getItem(2);
		if (shopDetailModel != null) {
			item.setTitle("举报(" + shopDetailModel.getReportCount() + ")");
		}
		if("1".equals(User.dyy)){
			item.setVisible(false);
		}else {
			item.setVisible(true);
		}

		// 英文版入口只在商铺开启翻译时显示
		final MenuItem finalItem2 = popupMenu.getMenu().findItem(R.id.action_english);
		if (finalItem2 != null) {
			if (shopDetailModel != null
					&& "1".equals(shopDetailModel.getShopdetail().getShop().getTranslatestatus())) {
				finalItem2.setVisible(true);
			} else {
				finalItem2.setVisible(false);
			}
		}

		// menu的item点击事件
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.action_shoucang://收藏
						tipLodingView.setText("操作中...");
						ProductInformationLoadingView.setVisibility(View.VISIBLE);

						if (User.userId.length() == 0) {
							ProductInformationLoadingView.setVisibility(View.GONE);
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {
							String urlString = MyString.APP_SERVER_PATH
									+ "login/favoliten/json_detail/fav.htm";
							Map<String, Object> maps = new HashMap<String, Object>();
							maps.put("productId", shopID);
							maps.put("uuid", User.uuid);
							maps.put("favolitentype", "S");

							XUtilsHttp.Get(urlString, maps, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

								@Override
								public void onSuccess(String result) {
									super.onSuccess(result);
									if (result != null && result.length() > 0) {
										if (result.contains("sessionId参数")) {
											Intent intent = new Intent(
													getApplicationContext(),
													LoginActivity.class);
											intent.putExtra("isFromMain", false);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
										} else {
											if (result.equals("true")) {
												Message message = new Message();
												message.what = 10;
												mHandler.sendMessage(message);
											} else {
												Message message = new Message();
												message.what = 11;
												mHandler.sendMessage(message);
											}
										}
									}
								}
							});

						}

						break;
					case R.id.action_share://分享
						menuWindow2.showAtLocation(
								findViewById(R.id.store_detail), Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0, 0);
						break;
					case R.id.action_duijie://对接
						if (User.userType.equals("1")) {
							// 点击跳转到对接申请
							Intent intent2 = new Intent(getApplicationContext(),
									DuijieShenqingActivity.class);
							intent2.putExtra("userId", userId);
							intent2.putExtra("shopName", shopName);
							intent2.putExtra("contact", contact);
							intent2.putExtra("marketInfo", marketInfo);
							intent2.putExtra("mainProduct", mainProduct);
							intent2.putExtra("isDetail", true);
							startActivity(intent2);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {
							DefaultToast.shortToast(x.app(),
									"只有商家用户才能使用该功能");
						}
						break;
					case R.id.action_tousu://举报
						Intent intent = new Intent(getApplicationContext(),
								ComplaintActivity.class);
						intent.putExtra("shopName", shopName);
						intent.putExtra("marketInfo", marketInfo);
						intent.putExtra("shopId", shopID);
						intent.putExtra("sid", sid);
						if (shopDetailModel != null && shopDetailModel.getReportCount() >= 0) {
							intent.putExtra("tousucount", shopDetailModel.getReportCount());
						}
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						break;
					case R.id.action_sort://商品分类
						Intent intent2 = new Intent(getApplicationContext(),
								GoodsStoreSortActivity.class);
						intent2.putExtra("sortList", (Serializable) shopDetailModel.getShopdetail().getProductUserSort());
						intent2.putExtra("shopid", shopID);
						startActivity(intent2);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						break;
					case R.id.action_fk://反馈
						Intent feedIntent = new Intent(x.app(), FeedbackActivity.class);
						startActivity(feedIntent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case R.id.action_baomi:
						if(TextUtils.isEmpty(secrecy) || "null".equals(secrecy)){
							Message message = new Message();
							message.what = 14;
							mHandler.sendMessage(message);
						}else {
							createDialog_secrecy();
						}
						break;
					case R.id.action_english:
						Intent eIntent = new Intent(x.app(), com.jallatix.enyiwugou.Activity.ShopDetailActivity.class);
						eIntent.putExtra("shopId", shopID);
						startActivity(eIntent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					default:
						Toast.makeText(getApplicationContext(), item.getTitle(),
								Toast.LENGTH_SHORT).show();
						break;
				}

				return false;
			}
		});

		// 为popupMenu提供关闭事件
		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

			@Override
			public void onDismiss(PopupMenu menu) {

			}
		});

		popupMenu.show();

	}

	//分享内容文案
	private String getShareString() {
		if (marketInfo != null && marketInfo.contains("成都")) {
			return "[小商城]" + shopName + "[S:" + shopID +
					"]请复制本条信息打开小商城APP\nhttp://wap.market-one.example/shops/" + shopID;
		} else {
			return "[小商城]" + shopName + "[S:" + shopID +
					"]请复制本条信息打开小商城APP\nhttps://wap.market-two.example/shops/" + shopID;
		}

	}

	//添加积分
	private void addintegral() {

		String urlString = MyString.APP_SERVER_PATH + "addintegral.htm";
		final Map<String, String> maps = new HashMap<>();
		maps.put("shopId", shopID);
		maps.put("verfication", MD5Util.md5(shopID + "YOUR_VERIFICATION_SALT"));

		OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlString, 0, maps, new OkHttpRequestManager.ReqCallBack<String>() {
			@Override
			public void onReqSuccess(final String result) {
				Logger.getLogger(getClass()).d("addintegral.htm result = %s  ", result);
			}

			@Override
			public void onReqFailed(String errorMsg) {
				Logger.getLogger(getClass()).d("Throwable = %s  ", errorMsg);
			}

		});
	}

	private void createDialog_share() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.alterdialog_layout, null);

		dialog.setContentView(v);

		dialog.setCanceledOnTouchOutside(true);

		Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
		Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);

		TextView title = (TextView) v.findViewById(R.id.alter_dialog_title);
		TextView content = (TextView) v.findViewById(R.id.alter_dialog_content);
		title.setText(getResources().getString(R.string.tishi));
		content.setText("确定分享该商铺到圈子？");

		cancelButton.setText(getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		sureButton.setText(getResources().getString(R.string.queding));
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitData();
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
