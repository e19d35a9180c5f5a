package com.jallatix.goodsstore;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.CalendarsEventUtil;
import com.jallatix.cart.CartBean;
import com.jallatix.cart.SubmitOrderCouponRightNowActivity;
import com.jallatix.cart.orderCommit;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {
	public String DetailproductId;
	int freightTemplateId;
	private String sale_price_buy_now;
	private String productmode;
	private String sellType = "1";
	private String relateOrderId;

	private String shopName;
	
	String title ;	 
	String goodsTitle ;
    String marketCode; 
    String shopId = "";
	LayoutInflater inflater;
	private ProgressDialog pdDialog;
	
	private PopupWindow pwindowImage;

	Handler handler;
    String priceType = "";
    String justartTime;
    String productID;
    private productModel pmodel;
    private String list ;
    private ImageView imgCollect;
    
    private boolean isCollect;

    Dialog setProperty;
    Map<String, CartProperty> map_reslut = new HashMap<>();

    /**
     * Shows a bottom popup, full screen width and 152dp high, with copy, save and cancel actions
     * for the long-pressed image URL.
     */
    private void ItemLongClickedPopWindow(View parent, final String imgurl) {
        View popupView = inflater.inflate(R.layout.wv_click_img_window, null, false);
        TextView wv_img_copy = (TextView) popupView.findViewById(R.id.wv_img_copy);
        wv_img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, imgurl));
                pwindowImage.dismiss();
                DefaultToast.longToast(x.app(), "复制成功!");
            }
        });


        TextView wv_img_save = (TextView) popupView.findViewById(R.id.wv_img_save);
        wv_img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 7003 is sent before the download starts. The popup is dismissed right away while
                // the request keeps running, and a network failure sends no message.
                handler.sendEmptyMessage(7003);
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(imgurl).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // This callback runs on an OkHttp worker thread, so decoding and file
                            // writing stay off the main thread and results reach the UI only
                            // through handler messages.
                            Bitmap bitmap = Fchlutils.byteToBitmap(response.body().bytes());
                            if (bitmap != null) {
                                saveBitmap(bitmap, imgurl, true);
                            } else {
                                handler.sendEmptyMessage(7001);
                            }
                        }
                    }
                });
                pwindowImage.dismiss();
            }
        });

        TextView wv_img_cancel = (TextView) popupView.findViewById(R.id.wv_img_cancel);
        wv_img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindowImage.dismiss();
            }
        });

        pwindowImage = new PopupWindow(popupView, ScreenUtils.getScreenWidth(x.app()),
                DensityUtils.dp2px(x.app(), 152f), true);
        pwindowImage.setAnimationStyle(R.style.timepopwindow_anim_style);
        pwindowImage.setOutsideTouchable(true);
        pwindowImage.setTouchable(true);
        pwindowImage.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private boolean saveBitmapSucc(Bitmap bitmap, String urlString, boolean checkSucc) {
        File storeDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/jallatix");
        if(!storeDirectory.exists()){
            storeDirectory.mkdirs();
        }
        boolean result = false;
        // The file name is the MD5 of the URL, so saving the same URL twice maps to one file. An
        // existing file counts as success and is not rewritten.
        String imgName = Md5.md5(urlString) +  ".png";
        File img = new File(storeDirectory, imgName);
        if (Fchlutils.isFileExist(img.getAbsolutePath())) {
            if(checkSucc){
                handler.sendEmptyMessage(7002);
            }
            return true;
        }else{
            try {
                img.createNewFile();
                FileOutputStream out = new FileOutputStream(img);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                result = true;
            }catch (Exception e){
                e.printStackTrace();
            }
            if(checkSucc){
                if(result){
                    handler.sendEmptyMessage(7002);
                }else{
                    handler.sendEmptyMessage(7001);
                }
            }
            // The media scan makes the new file visible to gallery apps; it runs after a failed
            // write too.
            if (Build.VERSION.SDK_INT > 19) {
                MediaScannerConnection.scanFile(this,
                        new String[] { img.getAbsolutePath() }, new String[] {"image/jpeg"}, null);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(img)));
            }
        }
        return result;
    }

    private boolean saveBitmap(Bitmap bitmap, String urlString, boolean checkSucc) {
        // Above Android P the file is written without a runtime check. On P and below the read
        // permission group must already be granted; otherwise it is requested with code 1008 and
        // false is returned without saving.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return saveBitmapSucc(bitmap, urlString, checkSucc);
        } else {
            String[] PERMISSIONS = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofImage());
            if (!com.jallatix.utils.PermissionUtils.checkPermissionsGroup(Goods_Online_Detail_View.this, PERMISSIONS)) {
                com.jallatix.utils.PermissionUtils.requestPermissions(Goods_Online_Detail_View.this, PERMISSIONS, 1008);
                return false;
            } else {
                return saveBitmapSucc(bitmap, urlString, checkSucc);
            }
        }
    }

    /**
     * Shop accounts get this notice instead of cart or purchase actions; the button only closes
     * it.
     */
    private void shopNotCart(){
        AlertDialog.Builder setDialog = new AlertDialog.Builder(Goods_Online_Detail_View.this);
        setDialog.setTitle("访问受限").setMessage("当前功能不对商铺账号开放")
                .setPositiveButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

	//按 map_reslut 中的属性和数量立即购买
    private void buyNowPro(String productMode,String seller,long price,String shareimgUrl){
    	// The order screen opens only when sale_price_buy_now is numeric, but item prices come
    	// from the price argument, not from this field.
    	if(MyString.isNumeric2(sale_price_buy_now)){
        	orderCommit commitInfo = new orderCommit();
    		commitInfo.setAlltotal(1000L);
    		List<orderCommit.CartGroupListBean> cartGroupList = new ArrayList<orderCommit.CartGroupListBean>();
    		orderCommit.CartGroupListBean cartGroupListBean = new orderCommit.CartGroupListBean();
			cartGroupListBean.setShopName(shopName);
    		cartGroupListBean.setSellerId(seller);
    		List<CartBean> cartList = new ArrayList<CartBean>();
    		long i = 0;

			if (map_reslut != null) {

				for (Map.Entry<String,CartProperty> entry : map_reslut.entrySet()) {
					CartBean  itemNowCart = new CartBean();
					// Entries whose count is not numeric or is not above 0 are skipped entirely,
					// so zero-quantity selections never reach the order.
					if (MyString.isNumeric(entry.getValue().getCount()) && Long.valueOf(entry.getValue().getCount())>0) {

						itemNowCart.setItemnum(Long.valueOf(entry.getValue().getCount()));

						// This key marks a product without selectable properties. It gets an empty
						// property, and no property picture or goods code is set.
						if(entry.getKey().equals("码，颜色分类")){
							itemNowCart.setProductProperty("");
						}else{
							// Only one trailing comma is removed, so "红,XL," is sent as "红,XL".
							if(entry.getValue().getValue().endsWith(",")){
								//商品属性尾部是,的情况
								itemNowCart.setProductProperty(entry.getValue().getValue().substring(0,entry.getValue().getValue().length()-1));
							}else{
								itemNowCart.setProductProperty(entry.getValue().getValue());
							}
							itemNowCart.setItemproductPropertyPic(entry.getValue().getPic());
							itemNowCart.setItemgoodsCode(pmodel.getDetail().getProductDetailVO().getGoodsCode());
						}
						itemNowCart.setItemname(goodsTitle);

						itemNowCart.setItemprice(price);
						itemNowCart.setItempicture(shareimgUrl);
						// DetailproductId must be a decimal long string; Long.valueOf throws
						// NumberFormatException otherwise and no order screen opens.
						itemNowCart.setItemid(Long.valueOf(DetailproductId));
						itemNowCart.setPriceType(priceType);
						itemNowCart.setProductMode(productMode);
						itemNowCart.setMarketCode(marketCode);
						itemNowCart.setSeller(seller);
						itemNowCart.setGoodLabel(pmodel.getDetail().getProductDetailVO().isGoodLabel());
						cartList.add(itemNowCart);
						// Holds itemnum times price for the entry processed last, not a running
						// total. Count "3" at price 250 gives 750, and that value is passed as
						// resultPrice. It stays 0 if no entry passes the count check.
						i = itemNowCart.getItemnum() * price;
					}
				}
			}

    		cartGroupListBean.setCartList(cartList);
    		cartGroupList.add(cartGroupListBean);
    		commitInfo.setCartGroupList(cartGroupList);
    		if (setProperty != null) {
            	setProperty.dismiss();
            }
    		Intent intentOrderCommit = new Intent(x.app(), SubmitOrderCouponRightNowActivity.class);

    		intentOrderCommit.putExtra("resultPrice", i);
    		intentOrderCommit.putExtra("groupList", (Serializable) commitInfo.getCartGroupList());
    		intentOrderCommit.putExtra("shopId", shopId);
    		intentOrderCommit.putExtra("freightTemplateId", freightTemplateId);
    		intentOrderCommit.putExtra("productmode", productmode);
    		intentOrderCommit.putExtra("sellType", sellType);
    		intentOrderCommit.putExtra("relateOrderId", relateOrderId);
    		intentOrderCommit.putExtra("invoiceFlag", pmodel.getShopinfo().getShop().getInvoiceFlag());
    		startActivity(intentOrderCommit);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    	}else{
			DefaultToast.shortToastImage(x.app(), "获取价格失败！",0);
    	}

    }

	//接收已经选择好sku的商品
	class skuNow{

		private String propertyPic;
		private long id;
		private String property;
		private long price ;
		private long count;

		public String getPropertyPic() {
			return propertyPic;
		}

		public void setPropertyPic(String propertyPic) {
			this.propertyPic = propertyPic;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public long getPrice() {
			return price;
		}

		public void setPrice(long price) {
			this.price = price;
		}

		public long getCount() {
			return count;
		}

		public void setCount(long count) {
			this.count = count;
		}

		public skuNow(long id, String property, long price, long count) {
			this.id = id;
			this.property = property;
			this.price = price;
			this.count = count;
		}
	}

	/**
	 * The map_reslut parameter hides the field of the same name. Each key becomes the item's
	 * property text, and resultPrice is passed through without being recomputed from the items.
	 */
	private void buyNowSkuPro(String productMode,String seller,long resultPrice,String shareimgUrl,
							  Map<String,skuNow> map_reslut){
		orderCommit commitInfo = new orderCommit();
		commitInfo.setAlltotal(1000L);
		List<orderCommit.CartGroupListBean> cartGroupList = new ArrayList<orderCommit.CartGroupListBean>();
		orderCommit.CartGroupListBean cartGroupListBean = new orderCommit.CartGroupListBean();
		cartGroupListBean.setShopName(shopName);
		cartGroupListBean.setSellerId(seller);
		List<CartBean> cartList = new ArrayList<CartBean>();


		if (map_reslut != null) {

			for (Map.Entry<String,skuNow> entry : map_reslut.entrySet()) {
				CartBean  itemNowCart = new CartBean();
				skuNow skuObject = entry.getValue();
				// Unlike buyNowPro, counts are not checked here, so a zero count is sent as is.
				itemNowCart.setItemnum(skuObject.getCount());

				if(entry.getKey().equals("码，颜色分类")){
					itemNowCart.setProductProperty("");
				}else{
					itemNowCart.setProductProperty(entry.getKey());
					itemNowCart.setItemproductPropertyPic(entry.getValue().getPropertyPic());
					itemNowCart.setItemgoodsCode(pmodel.getDetail().getProductDetailVO().getGoodsCode());
				}
				itemNowCart.setItemname(goodsTitle);
				itemNowCart.setItemprice(skuObject.getPrice());
				itemNowCart.setItempicture(shareimgUrl);
				itemNowCart.setItemid(Long.valueOf(DetailproductId));
				itemNowCart.setPriceType(priceType);
				itemNowCart.setProductMode(productMode);
				itemNowCart.setMarketCode(marketCode);
				itemNowCart.setSeller(seller);
				cartList.add(itemNowCart);
			}
		}

		cartGroupListBean.setCartList(cartList);
		cartGroupList.add(cartGroupListBean);
		commitInfo.setCartGroupList(cartGroupList);
		if (setProperty != null) {
			setProperty.dismiss();
		}
		Intent intentOrderCommit = new Intent(x.app(), SubmitOrderCouponRightNowActivity.class);

		intentOrderCommit.putExtra("resultPrice", resultPrice);
		intentOrderCommit.putExtra("groupList", (Serializable) commitInfo.getCartGroupList());
		intentOrderCommit.putExtra("shopId", shopId);
		intentOrderCommit.putExtra("freightTemplateId", freightTemplateId);
		intentOrderCommit.putExtra("productmode", productmode);
		intentOrderCommit.putExtra("sellType", sellType);
		intentOrderCommit.putExtra("relateOrderId", relateOrderId);
		intentOrderCommit.putExtra("invoiceFlag", pmodel.getShopinfo().getShop().getInvoiceFlag());
		startActivity(intentOrderCommit);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
	//判断是否收藏了
    private void isFavoliten(){
		// An empty uuid means no logged-in user, so the favourite state is left unchanged and no
		// request is made.
		if(User.uuid.length() == 0) {
    		return ;
    	}
		Map<String, String> params = new HashMap<String, String>();
		params.put("favolitenId", productID);
		params.put("favolitentype", "P");
		params.put("uuid", User.uuid);
		initXutils.Get(MyString.APP_SERVER_PATH + "login/favoliten/isFavoliten.htm",
			params, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String reString) {
					super.onSuccess(reString);
					DefaultResultBean defaultResultBean = JSON.parseObject(reString,DefaultResultBean.class);
					// The icon and isCollect change only when code is 0. Data must be the string
					// "true" to count as collected.
					if(defaultResultBean.getCode() == 0) {
						if("true".equals(defaultResultBean.getData())) {
							isCollect = true;
							imgCollect.setImageResource(R.drawable.icon_collect_done);
						} else {
							isCollect = false;
							imgCollect.setImageResource(R.drawable.icon_collect_dark);
						}
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
				}
			});
    }
    
    //添加收藏
    private void addFavoliten(){
    	// pdDialog is dismissed without a null check here, so the caller must have created it
    	// before calling. Logged-out users are sent to login instead.
    	if(User.uuid.length() == 0) {
    		pdDialog.dismiss();
    		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    		intent.putExtra("isFromMain", false);
    		startActivity(intent);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    		return ;
    	}
    	Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productID);
        params.put("favolitentype", "P");
        params.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/favoliten/json_detail/fav.htm",
			params, new XutilsCallBack<String>() {

				@Override
				public void onSuccess(String reString) {
					super.onSuccess(reString);
					pdDialog.dismiss();
					// This endpoint answers with the plain string "true" rather than JSON; any
					// other reply is reported as a repeated favourite.
					if ("true".equals(reString)) {
						isCollect = true;
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "收藏成功");
						imgCollect.setImageResource(R.drawable.icon_collect_done);
					} else {
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "不能重复收藏");
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					if(pdDialog != null){
						pdDialog.dismiss();
					}
					DefaultToast.shortToast(Goods_Online_Detail_View.this, getString(R.string.server_error));
				}
			});
    }
    //取消收藏
    private void delFavoliten(){
    	// Same login rule as addFavoliten: pdDialog must exist, and a missing uuid leads to the
    	// login screen.
    	if(User.uuid.length() == 0) {
    		pdDialog.dismiss();
    		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    		intent.putExtra("isFromMain", false);
    		startActivity(intent);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    		return ;
    	}
    	Map<String, String> params = new HashMap<String, String>();
        params.put("favolitenId", productID);
        params.put("favolitentype", "P");
        params.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/favoliten/favolitendelete.htm",
			params, new XutilsCallBack<String>() {

				@Override
				public void onSuccess(String reString) {
					super.onSuccess(reString);
					pdDialog.dismiss();
					DefaultResultBean defaultResultBean = JSON
							.parseObject(
									reString,
									DefaultResultBean.class);
					// Code 0 is the only outcome that clears isCollect and switches the icon back.
					if (defaultResultBean.getCode() == 0) {
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "取消收藏成功");
						isCollect = false;
						imgCollect.setImageResource(R.drawable.icon_collect_dark);
					} else {
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "取消收藏失败");
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					if(pdDialog != null){
						pdDialog.dismiss();
					}
					DefaultToast.shortToast(Goods_Online_Detail_View.this, getString(R.string.server_error));
				}
			});
    }

	private void addNaoZhong() {
		// justartTime must follow the pattern yyyyMMddHHmmss, fourteen digits from year down to
		// seconds.
		Date date = DateUtil.str2Date(justartTime, "yyyyMMddHHmmss");
		boolean rs =CalendarsEventUtil.addCalendarEvent(x.app(),
				"义乌购:" + title,
				"商品即将开抢",date.getTime(), 5L);
		if(rs){
			DefaultToast.shortToast(x.app(), "开抢前五分钟提醒您");
		}else{
			DefaultToast.shortToast(x.app(), "添加提醒失败");
		}
	}

	AlertDialog openAppDetDialog = null;  // 系统权限申请弹框
	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request 1000 is handled here. A grant after the 1008 storage request does not
		// resume the image save; the user has to tap save again.
		if (requestCode == 1000) {
			boolean bl = true;
			for (int i : grantResults) {
				// 0 is PackageManager.PERMISSION_GRANTED; any single denial blocks the reminder
				// and shows the settings prompt.
				if (i != 0) {
					bl = false;
					break;
				}
			}
			if (bl) {
				addNaoZhong();
			} else {
				showPermissionDialog();
			}
		}
	}


	/**
	 * The dialog is not cancelable, so the user must choose a button. It opens this app's details
	 * page in system settings, where the calendar permission can be granted.
	 */
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"日历\",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		builder.setCancelable(false);
		builder.setNegativeButton("暂不设置",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The dialog is built once and reused, and the isShowing check keeps repeated denials from
		// stacking copies.
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}
		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}
}
