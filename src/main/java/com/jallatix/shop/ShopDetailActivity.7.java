package com.jallatix.shop;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.kandianbao.QRCode;
import com.jallatix.shop.model.ShareShopProListBean;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.WechatUtils;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

// This file is one section of the ShopDetailActivity class. It covers building and saving
// the shareable shop picture: laying out the share view, loading product images,
// saving the bitmap to the album, and sharing it.
public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {
	private int itemwidth;
	private LinearLayout ll_pro;
	private RoundedImageView iv_pro1, iv_pro2, iv_pro3, iv_pro4;
	private int sizeTag;
	private boolean isLoadShareHead;
	private int totalSize;
	private View view1;
	private Handler mHandler;
	private ShopDetailModel shopDetailModel;
	private String shopID;
	private String shopName;

	private void prepareShareShopImg() {
		// Cleared so a new share waits for this head image rather than one from an earlier call.
		isLoadShareHead = false;
		// Four square product slots share the width left after 61dp of padding and gaps. For
		// example, a 1080 px screen at density 3 gives (1080 - 183) / 4 = 224 px, with integer
		// division.
		itemwidth = (ScreenUtils.getScreenWidth(x.app()) -
				DisplayUtils.dp2px(x.app(), 61)) / 4;
		view1 = View.inflate(this, R.layout.share_image_shop_layout, null);
		ll_pro = view1.findViewById(R.id.ll_pro);
		RoundedImageView iv_pic = view1.findViewById(R.id.iv_pic);
		iv_pro1 = view1.findViewById(R.id.iv_pro1);
		iv_pro2 = view1.findViewById(R.id.iv_pro2);
		iv_pro3 = view1.findViewById(R.id.iv_pro3);
		iv_pro4 = view1.findViewById(R.id.iv_pro4);
		int width = DisplayUtils.dp2px(x.app(), 7);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(itemwidth, itemwidth);
		layoutParams.setMargins(0,0, width, 0);
		iv_pro1.setLayoutParams(layoutParams);
		iv_pro2.setLayoutParams(layoutParams);
		iv_pro3.setLayoutParams(layoutParams);
		// The last slot gets its own params with no right margin, so only the three gaps of 7dp
		// fall between slots.
		LinearLayout.LayoutParams layoutParams1 =
				new LinearLayout.LayoutParams(itemwidth, itemwidth);
		iv_pro4.setLayoutParams(layoutParams1);

		ImageView iv_code = view1.findViewById(R.id.iv_code);
		TextView tv_shop_name =  view1.findViewById(R.id.tv_shop_name);
		TextView tv_address = view1.findViewById(R.id.tv_address);
		TextView tv_main_product = view1.findViewById(R.id.tv_main_product);
		TextView tv_name = view1.findViewById(R.id.tv_name);
		TextView tv_phone = view1.findViewById(R.id.tv_phone);
		TextView tv_email = view1.findViewById(R.id.tv_email);
		View view_phone = view1.findViewById(R.id.view_phone);

		tv_shop_name.setText(shopName);
		tv_address.setText(marketInfo);
		tv_main_product.setText("主营：" + mainProduct);
		// The contact line is hidden only when both contact and mobile are empty.
		if (TextUtils.isEmpty(contact) && TextUtils.isEmpty(mobile)) {
			tv_name.setVisibility(View.GONE);
		} else {
			tv_name.setText(contact + "  " + mobile);
		}
		// The divider next to the phone number is hidden together with it.
		if (TextUtils.isEmpty(telephone)) {
			tv_phone.setVisibility(View.GONE);
			view_phone.setVisibility(View.GONE);
		} else {
			tv_phone.setText(telephone);
		}
		if (TextUtils.isEmpty(email)) {
			tv_email.setVisibility(View.GONE);
		} else {
			tv_email.setText(email);
		}

		String imgUrl = "";
		if (shopDetailModel != null && shopDetailModel.getShopdetail() != null &&
				shopDetailModel.getShopdetail().getShop() != null) {
			// The shop image URL is preferred, then pictureUrlA. The URL stays empty when any part
			// of the model is missing, and the load then falls to onLoadFailed or succeeds
			// depending on Glide.
			if (!TextUtils.isEmpty(shopDetailModel.getShopdetail().getShop().getShopImageUrl())) {
				imgUrl = shopDetailModel.getShopdetail().getShop().getShopImageUrl();
			} else {
				imgUrl = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
			}
		}
		String qrUrl = "https://wap.market.example/shops/" + shopID;
		Glide.with(x.app())
				.asBitmap()
				.load(MyString.getGlideUrl(imgUrl))
				.into(new CustomTarget<Bitmap>() {

					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						// The QR code is 120dp and uses the shop picture as its centre logo.
						final Bitmap code = QRCode.createQRCodeWithLogo(qrUrl,
								DisplayUtils.dp2px(ShopDetailActivity.this, 120), resource);
						// The views and the flag are set on the UI thread that reads them.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iv_pic.setImageBitmap(resource);
								iv_code.setImageBitmap(code);
								isLoadShareHead = true;
							}
						});
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}

					// Falling back to a bundled drawable still sets isLoadShareHead, otherwise
					// startShareShopImg would keep retrying every second.
					@Override
					public void onLoadFailed(@Nullable Drawable placeholder) {
						super.onLoadFailed(placeholder);
						final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.userinfo_faceimg_bg);
						final Bitmap code = QRCode.createQRCodeWithLogo(qrUrl,
								DisplayUtils.dp2px(ShopDetailActivity.this, 120), bmp);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iv_pic.setImageBitmap(bmp);
								iv_code.setImageBitmap(code);
								isLoadShareHead = true;
							}
						});
					}
				});
		// Product images are requested while the head image loads, and startShareShopImg waits for
		// both.
		getShareImgs();
	}

	private void startShareShopImg() {
		// Shown again on each retry, and hidden only once the picture has been drawn and saving
		// has started.
		ProductInformationLoadingView.setVisibility(View.VISIBLE);
		// Sharing waits until the head image is set and every product image has reported, loaded
		// or failed. When the product request fails or returns no list, totalSize keeps its
		// earlier value, and with both counters at their start value of 0 the check passes.
		if (sizeTag == totalSize && isLoadShareHead) {
			int screenWidth = ScreenUtils.getScreenWidth(x.app());
			int screenHeight = ScreenUtils.getScreenHeight(x.app());
			layoutView(view1, screenWidth, screenHeight);
			Logger.getLogger(getClass()).d("10010 w=%s,h=%s,ww=%s,hh=%s", view1.getWidth(), view1.getHeight(),
					view1.getMeasuredWidth(), view1.getMeasuredHeight());
			saveBitmap(loadBitmapFromView(view1));
			ProductInformationLoadingView.setVisibility(View.GONE);
		} else {
			// Retry until the head image and all product images have loaded
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startShareShopImg();
				}
			}, 1000);
		}
	}

	private String mainProduct;
	private String marketInfo;
	private String contact;
	private String mobile;
	private String email;
	private String telephone = "";

	private void getShareImgs() {
		String url = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
		Map<String, Object> params = new HashMap<>();
		params.put("st", "0");
		// The first page of four products, one per slot.
		params.put("cpage", 1);
		params.put("pagesize", 4);
		params.put("shopId", shopID);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ShareShopProListBean shopProListBean =
						JSON.parseObject(result, ShareShopProListBean.class);
				if (shopProListBean != null && shopProListBean.getProductdetaillist() != null) {
					List<ShareShopProListBean.ProductdetaillistBean> beans
							= shopProListBean.getProductdetaillist();
					// At most four products are shown because there are only four slots.
					if (beans.size() > 4) {
						beans = beans.subList(0, 4);
					}
					// totalSize is set and sizeTag reset before any load starts, so a fast
					// callback cannot count against a stale total.
					totalSize = beans.size();
					sizeTag = 0;
					switch (totalSize) {
						case 0:
							// With no products the row is hidden, and 0 == 0 lets the share go
							// ahead.
							ll_pro.setVisibility(View.GONE);
							break;
						case 1:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							// INVISIBLE rather than GONE keeps the empty slots' space, so the
							// shown images keep their size and left-aligned places.
							iv_pro2.setVisibility(View.INVISIBLE);
							iv_pro3.setVisibility(View.INVISIBLE);
							iv_pro4.setVisibility(View.INVISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							break;
						case 2:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							iv_pro2.setVisibility(View.VISIBLE);
							iv_pro3.setVisibility(View.INVISIBLE);
							iv_pro4.setVisibility(View.INVISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							loadProImg(iv_pro2, beans.get(1).getPicture2());
							break;
						case 3:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							iv_pro2.setVisibility(View.VISIBLE);
							iv_pro3.setVisibility(View.VISIBLE);
							iv_pro4.setVisibility(View.INVISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							loadProImg(iv_pro2, beans.get(1).getPicture2());
							loadProImg(iv_pro3, beans.get(2).getPicture2());
							break;
						case 4:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							iv_pro2.setVisibility(View.VISIBLE);
							iv_pro3.setVisibility(View.VISIBLE);
							iv_pro4.setVisibility(View.VISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							loadProImg(iv_pro2, beans.get(1).getPicture2());
							loadProImg(iv_pro3, beans.get(2).getPicture2());
							loadProImg(iv_pro4, beans.get(3).getPicture2());
							break;

					}
				} else {
					ll_pro.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ll_pro.setVisibility(View.GONE);
			}
		});
	}

	private void loadProImg(RoundedImageView imageView, String pictureUrl) {
		Glide.with(x.app())
				.asBitmap()
				.load(MyString.getGlideUrl(pictureUrl))
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(resource);
								// Counted on the UI thread, the same thread that runs the check in
								// startShareShopImg, so the counter and the check never run at the
								// same time.
								sizeTag++;
							}
						});
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						// Count a failed image as done so the share picture is still produced
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sizeTag++;
							}
						});
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}
				});
	}

    /**
     * view1 is inflated with no parent and never attached, so it must be measured and laid out by
     * hand before it can be drawn. Width is forced to the given width, while height may grow to at
     * most 10000 px so the content decides it.
     */
    private void layoutView(View v, int width, int height) {
		// 整个View的大小 参数是左上角 和右下角的坐标
		v.layout(0, 0, width, height);
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
				View.MeasureSpec.AT_MOST);

		// 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
		// 按示例调用measure函数仅仅是得到一个期望的View的大小，在解析View树大小的过程中用到。View真正的大小是工程师在layout函数中制定的。
		v.measure(measuredWidth, measuredHeight);
		// Final bounds come from the measured size, not the screen height passed in.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	// 用来加载bitmap
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // An unlaid view reports 0, so the screen size is used instead to keep createBitmap from
        // getting a zero size.
        if (h == 0) {
            h = ScreenUtils.getScreenHeight(x.app());
        }
        if (w == 0) {
            w = ScreenUtils.getScreenWidth(x.app());
        }

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
		v.draw(c);
        return bmp;
    }

	private void saveBitmap(Bitmap bitmap) {
		// SDK_INT above 28 means Android 10 and later, where this app's own images are saved
		// through MediaStore without a storage permission check.
		if (Build.VERSION.SDK_INT > 28) {
			saveBitmapSucc(bitmap);
			return;
		}

		String[] hasPermissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
		boolean areAllGranted = PermissionUtils.checkPermissionsGroup(this, hasPermissions);
		if (!areAllGranted) {
			DialogPermissionUtils.permissionDialog(this, "义乌购需要申请存储权限",
					"义乌购需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
					new DialogPermissionUtils.DialogCallback() {
						@Override
						public void onSubmit() {
							// Only the permission request is made here; the bitmap is not saved on
							// this path.
							PermissionUtils.requestPermissions(ShopDetailActivity.this, hasPermissions,1007);
						}
					});
		} else {
			saveBitmapSucc(bitmap);
		}
	}

	private void saveBitmapSucc(Bitmap bitmap) {
		// 获取内置SD卡路径
		String sdCardPath = Environment.getExternalStorageDirectory().getPath();
		// 图片文件路径
		String fileName = "share_shop_" + shopID + "time_" + System.currentTimeMillis() + ".png";
		File file = new File(sdCardPath + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
		if (addPictureToAlbum(x.app(), bitmap, file.getAbsolutePath())) {
			DefaultToast.longToast(x.app(), "已保存到相册 ");
			saveSucc(bitmap);
		} else {
			DefaultToast.longToast(x.app(), "保存图片失败");
		}
	}

	private boolean addPictureToAlbum(Context context, Bitmap bitmap, String fileName) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri insertUrl = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			// Write the image to the URI
			OutputStream outputStream = context.getContentResolver().openOutputStream(insertUrl);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

			outputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	AlertDialog openAppDetDialog;
	private void showPermissionDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"" + content +
				"\",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		builder.setCancelable(false);
		builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// The dialog is created only on the first call, so later calls show the first message
		// whatever content they pass.
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}
		// Calling show again on an already visible dialog is skipped.
		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}

	private void saveSucc(Bitmap bitmap) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Dialog dialog2 = new Dialog(this, R.style.dialog);
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.succ_save_share_layout, null);
		dialog2.setContentView(view);
		WindowManager.LayoutParams dl2 = dialog2.getWindow().getAttributes();
		// The dialog is 90% of the screen width, so 972 px on a 1080 px screen.
		dl2.width = ScreenUtils.getScreenWidth(x.app()) * 9 / 10;
		dl2.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog2.getWindow().setAttributes(dl2);
		dialog2.getWindow().setGravity(Gravity.CENTER);
		Button button16 = (Button) view.findViewById(R.id.button16);
		button16.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				dialog2.dismiss();
				sharePicture(bitmap);
			}
		});
		ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
		close_img.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	private void sharePicture(Bitmap bitmap) {
		ProductInformationLoadingView.setVisibility(View.VISIBLE);
		try {
			WechatUtils weChatUtils = new WechatUtils(ShopDetailActivity.this);
			weChatUtils.setShareCallback(new WechatUtils.ShareCallback() {
				@Override
				public void result(String str) {
					// The same message 10007 is posted on the share callback and on an exception,
					// so the handler gets one outcome either way.
					Message message = mHandler.obtainMessage(10007);
					mHandler.sendMessage(message);
				}
			});
			weChatUtils.sendImageToWeiXin(bitmap, 0);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = mHandler.obtainMessage(10007);
			mHandler.sendMessage(message);
		}
	}
	LinearLayout ProductInformationLoadingView;
	private TextView st_oneDf;
	public void showOnePieceBtn(boolean isShow) {
		// Nothing happens until st_oneDf has been bound.
		if (st_oneDf == null) {
			return;
		}
		if (isShow) {
			st_oneDf.setVisibility(View.VISIBLE);
		} else {
			st_oneDf.setVisibility(View.GONE);
		}
	}

}
