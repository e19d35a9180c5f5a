/*
 * Scans codes with the camera preview or decodes one picked picture, then routes the decoded text
 * to the matching screen. onStart checks the camera permission each time and starts preview and
 * spotting. Camera and picture results both arrive in onScanQRCodeSuccess, which tests URL
 * patterns in a fixed order and opens the first matching page. Text that matches none goes into a
 * result dialog built once in initdialog; closing that dialog restarts spotting. The fields from
 * (launch mode), content (last result) and isGoToLogin (resume after login) are shared between the
 * scan callback, the dialog buttons and onResume.
 */
package com.jallatix.index;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.CodeLoginActivity;
import com.jallatix.activity.CodeLoginDongDongActivity;
import com.jallatix.activity.CodePayActitity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.UrlParamUtil;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the ZXingView delegate for decode results, brightness changes and camera errors, and as
 * the EasyPermissions callback target for the camera request.
 */
public class QRCodeScanActivity extends AppCompatActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
	private static final String TAG = QRCodeScanActivity.class.getSimpleName();

	/**
	 * Handles both live camera decoding and the decoding of a picked picture; results from either
	 * path come back through the delegate methods below.
	 */
	private ZXingView mZXingView;
	private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

	/**
	 * Camera request code, matched in onRequestPermissionsResult, onPermissionsGranted and
	 * onPermissionsDenied.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1000;
	String[] permission = new String[]{Manifest.permission.CAMERA};
	/**
	 * Set only in requestCodeQRCodePermissions; onStop stops the camera only when this is true, so
	 * a camera that was never started is not stopped.
	 */
	boolean isHavaCameraPermission = false;  // 是否已经授权
	/**
	 * Shared by showPermissionCacheDialog and showPermissionDialog: it is built only on the first
	 * call of either method, and later calls of either show that same instance.
	 */
	AlertDialog openAppDetDialog = null;

	/**
	 * Paths returned by the image picker; cleared before each pick, and only the first entry is
	 * decoded.
	 */
	private ArrayList<String> path = new ArrayList<String>();
	/**
	 * Launch mode read from the intent. With "4" the scanner starts in barcode style and
	 * non-routed results are handed back to the caller with setResult; a missing extra becomes
	 * "2".
	 */
	private String from;
	/**
	 * Last decoded text. The dialog buttons and onResume read it after onScanQRCodeSuccess has set
	 * it.
	 */
	String content;
	/**
	 * Result dialog built once in initdialog and reused for every scan that no branch routes
	 * elsewhere.
	 */
	Dialog dialog;
	Button show_erweima_content;
	Button show_erweima_content1;
	Button gotoBtn;
	/**
	 * Request code for the picture-read permission; a grant under this code opens the single-image
	 * picker.
	 */
	private static final int PERMISSION_REQUEST_CODE_CACHE = 2001;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_test_scan);
		from = getIntent().getStringExtra("from");
		if (from == null) {
			from = "2";
		}
		ImageButton closeBtn = (ImageButton) findViewById(R.id.layout_top_btn);
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.layout_top_title);
		title.setText("二维码");
		// The title bar's right-hand button is reused as the picture-picker entry.
		Button switchButton = (Button) findViewById(R.id.layout_top_compalin);
		switchButton.setVisibility(View.VISIBLE);
		switchButton.setText("相册");
		switchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//获取存储权限
				String[] mPermission = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofImage());
				boolean hasPermissions = PermissionUtils.checkPermissionsGroup(QRCodeScanActivity.this, mPermission);
				// Without permission, the system request and an explanation fragment are started
				// together. A grant then reaches onRequestPermissionsResult under
				// PERMISSION_REQUEST_CODE_CACHE, and the fragment's onAccess also opens the
				// picker.
				if (!hasPermissions) {
					PermissionFragment fragment = new PermissionFragment("示例商城需要申请访问相册权限", "从相册中选取图片并识别其二维码。拒绝或取消授权不影响使用其他服务",
						"您拒绝了授权访问相册权限，将不能正常使用识别二维码功能", mPermission, new PermissionFragment.OnDialogListener() {
						@Override
						public void onClose() {
						}

						@Override
						public void onAccess() {
							setRequestPermission(false);
						}
					});
					PermissionUtils.requestPermissions(QRCodeScanActivity.this, mPermission, PERMISSION_REQUEST_CODE_CACHE);
					fragment.show(getSupportFragmentManager(), "permissionFragment");
				} else {
					setRequestPermission(false);
				}
			}
		});

		mZXingView = (ZXingView) findViewById(R.id.zxingview);
		mZXingView.setDelegate(this);
		onClick();
		initdialog();
	}
	//获取图片适合大小
	private static Bitmap getDecodeAbleBitmap(String picturePath) {
		return PictureUtil.getByWidthBitmap(picturePath, 800, 800);
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Starts true, so it stays true for request codes other than the two handled here and when
		// grantResults is empty. For example, an empty array under the camera code skips the loop
		// and calls requestCodeQRCodePermissions, which checks again and asks again if needed.
		boolean isAllGranted = true;
		if (requestCode == PERMISSION_REQUEST_CODE) {

			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			// requestCodeQRCodePermissions checks the camera permission again through
			// EasyPermissions before starting anything.
			if (isAllGranted) requestCodeQRCodePermissions(); // 判断用户是否同意了权限申请
		} else if (requestCode == PERMISSION_REQUEST_CODE_CACHE) {

			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) { // 判断用户是否同意了相册权限申请
				setRequestPermission(false);
			}
		}
		// Sent after both branches, so listeners get the result even for request codes this
		// activity does not handle.
		Intent intent = new Intent();
		intent.setAction("permission_change");
		intent.putExtra("isAllGranted", isAllGranted);
		LocalBroadcastManager.getInstance(QRCodeScanActivity.this).sendBroadcast(intent);
	}

	/**
	 * Called from onStart, so it runs again after returning from settings, the picker or another
	 * screen. With permission it starts preview and spotting. In mode "4" it switches to barcode
	 * style first. Without permission it asks for it.
	 */
	private void requestCodeQRCodePermissions() {
		if (EasyPermissions.hasPermissions(this, permission)) { // 是否授权了
			isHavaCameraPermission = true;
			mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
			if ("4".equals(from)) {
				mZXingView.changeToScanBarcodeStyle();
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			} else {
				mZXingView.startSpotAndShowRect();
			}
		} else {
			isHavaCameraPermission = false; // 未授权
			PermissionFragment fragment = new PermissionFragment("示例商城需要申请摄像头权限", "通过手机拍照实现扫一扫功能。拒绝或取消授权不影响使用其他服务",
					"您拒绝了授权拍照权限，将不能正常使用扫一扫功能", permission, new PermissionFragment.OnDialogListener() {
				@Override
				public void onClose() {
					finish();
				}

				@Override
				public void onAccess() {}
			});
			// 有权限没有通过，需要申请
			PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
			fragment.show(getSupportFragmentManager(), "permissionFragment");
		}
	}

	/**
	 * Opens the shared picker and decodes the first returned path; the decode result goes to
	 * onScanQRCodeSuccess like a camera scan. true requests camera-only capture; false requests
	 * one gallery image with no camera entry and single selection. Every call in this class passes
	 * false.
	 */
	private void setRequestPermission(boolean isCamera) {
		// Clearing first makes path.get(0) the newly picked file rather than one left over from an
		// earlier pick.
		path.clear();
		if (isCamera) {
			new UploadSelectUtils.Builder().setOnlyCamera(true).build().setSelectCallBack(QRCodeScanActivity.this, new UploadCallback() {
				@Override
				public void onPathResult(List<String> addPath) {

					// A cancelled pick returns null or an empty list and leaves the scanner
					// unchanged.
					if (addPath == null || addPath.size() == 0) {
						return;
					}

					int photoNum = addPath.size();
					// Adds only paths not already present, so a duplicate in the callback list is
					// kept once.
					for (int i = 0; i < photoNum; i++) {
						if (!path.contains(addPath.get(i))) {
							path.add(addPath.get(i));
						}

					}
					if (path != null && path.size() > 0) {
						mZXingView.decodeQRCode(getDecodeAbleBitmap(path.get(0)));
					}

				}
			});
		} else {
			new UploadSelectUtils.Builder().setShowCamera(false).setMaxSize(1).setMultiSelect(false).build().setSelectCallBack(QRCodeScanActivity.this, new UploadCallback() {
				@Override
				public void onPathResult(List<String> addPath) {

					if (addPath == null || addPath.size() == 0) {
						return;
					}

					int photoNum = addPath.size();
					for (int i = 0; i < photoNum; i++) {
						if (!path.contains(addPath.get(i))) {
							path.add(addPath.get(i));
						}

					}
					if (path != null && path.size() > 0) {
						mZXingView.decodeQRCode(getDecodeAbleBitmap(path.get(0)));
					}

				}
			});
		}
	}

	/**
	 * Explains that storage access is needed and offers the app's system settings page. Its
	 * negative button does nothing, so the scanner stays open.
	 */
	private void showPermissionCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"外部存储器\",否则无法访问相册, 请到 \"应用信息 -> 权限\" 中设置！");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// The "package:" URI points the settings screen at this app's own details page.
				intent.setData(Uri.parse("package:" + getPackageName()));
				// These flags run settings in a new task and keep it out of the back stack and the
				// recents list, so Back returns here.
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
		// If the camera settings dialog was created first, this shows that one instead, since the
		// field is shared.
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}
		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}



	@Override
	protected void onStart() {
		super.onStart();
		// Permission is checked on every start, not just in onCreate, so the camera restarts
		// whenever the activity becomes visible again.
		requestCodeQRCodePermissions();
	}

	@Override
	protected void onStop() {
		// The guard is needed because preview is started only after the permission check passed.
		if (isHavaCameraPermission) {
			mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the scanner view's resources before the activity is destroyed.
		mZXingView.onDestroy(); // 销毁二维码扫描控件
		super.onDestroy();
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Buzzes for 200 ms as feedback after a result is handled.
		vibrator.vibrate(200);
	}

	/**
	 * Set when a red-packet code or a code containing "uuid=" is scanned while logged out;
	 * onResume reads it after the login screen returns and opens the page once a uuid exists.
	 */
	private boolean isGoToLogin; // 扫出需要跳转到登录才能执行的二维码，先跳去登录，登录成功后直接跳转

	@Override
	public void onScanQRCodeSuccess(String result) {
		Log.i(TAG, "result:" + result);
		boolean isShowResultDialog = true; // 是否弹出内容框
		content = result;
		// With no text there is nothing to route, so a toast is shown, the phone vibrates and
		// spotting restarts to keep scanning.
		if (result == null) {
			DefaultToast.shortToast(x.app(), "暂无结果");
			vibrate();
			mZXingView.startSpot(); // 开始识别
			return;
		}
		// The scheme test is case-insensitive, while the pattern tests inside this block are
		// case-sensitive.
		if (content.toLowerCase().startsWith("http://") || content.toLowerCase().startsWith("https://")) {
			// This test must come before the "/product/" test, because any detail link also
			// contains "/product/" and would otherwise yield "detail/123" as the id.
			if (content.contains("www.") && content.contains("/product/detail/")) {// 商品
				int end = content.indexOf(".html");
				Intent intent = new Intent(QRCodeScanActivity.this, Goods_Online_Detail_View.class);
				// The id is the text between the prefix and ".html". For example,
				// "…/product/detail/123.html" gives "123". Without ".html", the id runs to the end
				// of the URL.
				int start = content.indexOf("/product/detail/") + "/product/detail/".length();
				intent.putExtra("shopid", content.substring(start, end < 0 ? content.length() : end));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("www.") && content.contains("/product/")) {// 商品
				int end = content.indexOf(".html");
				Intent intent = new Intent(QRCodeScanActivity.this, Goods_Online_Detail_View.class);
				int start = content.indexOf("/product/") + "/product/".length();
				intent.putExtra("shopid", content.substring(start, end < 0 ? content.length() : end));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("www.") && content.contains("/shop/")) {// 店铺
				int end = content.indexOf(".html");
				Intent intent = new Intent(QRCodeScanActivity.this, StoreDetailViewActivity.class);
				int start = content.indexOf("/shop/") + "/shop/".length();
				intent.putExtra("shopid", content.substring(start, end < 0 ? content.length() : end));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.indexOf("www.") >= 0 && content.indexOf("/hu/") >= 0) {// 店铺
				Intent intent = new Intent(QRCodeScanActivity.this, StoreDetailViewActivity.class);
				intent.putExtra("shopurl", content);
				intent.putExtra("isAdvert", true);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.indexOf("http://weixin.mall-one.example/ding/index.php?shopID=") >= 0) {// 店铺
				Intent intent = new Intent(QRCodeScanActivity.this, StoreDetailViewActivity.class);
				// The id is everything after the first "=" in the text. For example, "…?shopID=42"
				// gives "42".
				intent.putExtra("shopid", content.substring(content.indexOf("=") + 1));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				return;
			} else if (content.indexOf("http://www.") >= 0 && content.indexOf("/product/detail/") >= 0) {// 商品
				int end = content.indexOf(".html");
				Intent intent = new Intent(QRCodeScanActivity.this, Goods_Online_Detail_View.class);
				int start = content.indexOf("/product/detail/") + "/product/detail/".length();
				intent.putExtra("shopid", content.substring(start, end));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.indexOf("http://wap.mall-one.example/productDetail.php?productID=") >= 0) {// 商品
				Intent intent = new Intent(QRCodeScanActivity.this, Goods_Online_Detail_View.class);
				// The id is cut at the prefix's length. For example, the prefix followed by "77"
				// gives "77".
				intent.putExtra("shopid", content.substring("http://wap.mall-one.example/productDetail.php?productID=".length()));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.indexOf("http://wap.mall-one.example/shopDetail.php?shopID=") >= 0) {// 店铺
				Intent intent = new Intent(QRCodeScanActivity.this, StoreDetailViewActivity.class);
				intent.putExtra("shopurl", "fchl");
				intent.putExtra("isAdvert", true);
				intent.putExtra("shopid", content.substring("http://wap.mall-one.example/shopDetail.php?shopID=".length()));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.indexOf("http://wap.mall-one.example/product/") >= 0) {
				Intent intent = new Intent(QRCodeScanActivity.this, Goods_Online_Detail_View.class);
				// The id is the last path segment. For example, "…/product/31" gives "31".
				intent.putExtra("shopid", content.substring(content.lastIndexOf("/") + 1));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("http://weixin.qq.com")) {
				Map<String, String> maps = new HashMap<String, String>();
				maps.clear();
				String targetUrl = MyString.APP_SERVER_PATH + "en/enweb/getShopid.html";
				maps.put("wxQrcode", content);
				OkHttpRequestManager.getInstance(x.app()).requestAsyn(targetUrl, 0, maps, new OkHttpRequestManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(final String result) {
						// Posts the reply handling to the Looper of the thread running this
						// callback, delayed by 1 ms.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									JSONObject rs = new JSONObject(result);
									if (rs.getBoolean("resultFlag")) {
										String shopid = rs.getString("shopid");
										Intent intent = new Intent(QRCodeScanActivity.this, StoreDetailViewActivity.class);
										intent.putExtra("shopurl", "fchl");
										intent.putExtra("isAdvert", true);
										intent.putExtra("shopid", shopid);
										startActivity(intent);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									} else {
										DefaultToast.shortToastImage(x.app(), rs.getString("info"), 0);
									}
								} catch (JSONException e) {
									// A malformed reply is only logged, so the user sees no
									// message in that case.
									e.printStackTrace();
								}
							}
						}, 1);
					}

					@Override

					public void onReqFailed(String errorMsg) {
						DefaultToast.shortToast(x.app(), getString(R.string.server_error));

					}
				});
				return;
			} else if (content.indexOf("wap.mall-one.example/shop/") >= 0) {// 店铺
				Intent intent = new Intent(QRCodeScanActivity.this, StoreDetailViewActivity.class);
				intent.putExtra("shopurl", "fchl");
				intent.putExtra("isAdvert", true);
				// The id is the last path segment, as for the store links above.
				intent.putExtra("shopid", content.substring(content.lastIndexOf("/") + 1));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("wap.mall-two.example/shops/")) {// 店铺
				Intent intent = new Intent(QRCodeScanActivity.this, StoreDetailViewActivity.class);
				// shopurl is set to "shopurlid" here, unlike the "fchl" value used by the other
				// store branches.
				intent.putExtra("shopurl", "shopurlid");
				intent.putExtra("isAdvert", true);
				// 获取shopid
				int index = content.lastIndexOf("shops/");
				// Takes at most six characters after the last "shops/". For example,
				// "…/shops/123456/x" gives "123456". If those are not all digits, the page
				// opens with no shopid extra.
				String shopid = content.substring(index + 6, Math.min(index + 12, content.length()));
				if (MyString.isNumeric(shopid)) { // 是店铺id
					intent.putExtra("shopid", shopid);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("g.mall-two.example/shops/")) { // 跳转店铺
				// The id is everything after the last "shops/", query included. For example,
				// "…/shops/9?x=1" gives "9?x=1".
				int index = content.lastIndexOf("shops/");
				String shopId = content.substring(index + "shops/".length());
				Intent skip = new Intent(x.app(), ShopDetailActivity.class);
				skip.putExtra("shopId", shopId);
				startActivity(skip);
				QRCodeScanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("g.mall-two.example/products/")) { // 跳转商品
				// Same rule with "products/": "…/products/5" gives "5".
				int index = content.lastIndexOf("products/");
				String productId = content.substring(index + "products/".length());
				Intent skip = new Intent(x.app(), TranslateProductDetailActivity.class);
				skip.putExtra("productId",productId);
				startActivity(skip);
				QRCodeScanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("https://wap.mall-two.example/appmsg")) {
				// Following a shop through this code needs a logged-in user. Without one, the
				// login screen opens and the scanned text is not kept for later.
				if (User.uuid == null || User.uuid.length() == 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
				} else {
					// With no "?", start is -1 and the whole text is parsed as the query. For
					// example, "…/appmsg?shopUserId=7&time=1" gives a map with shopUserId 7 and
					// time 1.
					int start = content.indexOf("?");
					String dataString = content.substring(start + 1);
					String[] arr = dataString.split("&");
					Map<String, String> maps = new HashMap<String, String>();
					for (String s : arr) {
						String[] detailData = s.split("=");
						// Pairs that do not split into exactly two parts are dropped, such as
						// "flag" or "a=b=c".
						if (detailData.length == 2) {
							maps.put(detailData[0], detailData[1]);
						}
					}
					String scanUserId = maps.get("shopUserId");
					// A missing shopUserId gives null here, which is not equal, so the follow
					// request still goes out.
					if (User.userId.equals(scanUserId)) {
						DefaultToast.shortToast(QRCodeScanActivity.this, "不能关注自己");
						return;
					}
					String shopName = maps.get("shopName");
					String cameraId = maps.get("cameraId");
					String identityId = maps.get("identityId");
					String time = maps.get("time");
					String qrcodeFollowUrll = MyString.APP_SERVER_PATH + "kandianbao/qrcodeFollow.htm";
					Map<String, Object> rEntity = new HashMap<String, Object>();
					rEntity.put("uuid", User.uuid);
					rEntity.put("shopUserId", scanUserId);
					rEntity.put("time", time);
					// cameraId and identityId are sent only when present in the code; uuid,
					// shopUserId and time are always sent, even when null.
					if (cameraId != null) {
						rEntity.put("cameraId", cameraId);
					}
					if (identityId != null) {
						rEntity.put("identityId", identityId);
					}
					XUtilsHttp.Get(qrcodeFollowUrll, rEntity, new XutilsCallBack<String>() {
						@Override

						public void onSuccess(String result) {
							super.onSuccess(result);
							DefaultResultBean resultJson = JSON.parseObject(result, DefaultResultBean.class);
							// Only a parsed reply with code 0 gets a reaction. Any other reply, or
							// an error, shows nothing here.
							if (resultJson != null && resultJson.getCode() == 0) {
								if (resultJson.isResultFlag()) {
									// Sets the list fragment's static reload flag before opening
									// the chat, so that list loads again.
									MySelfListFragment.isToLoad = true;
									Intent intent = new Intent(QRCodeScanActivity.this, OtherChatListActivity.class);
									intent.putExtra("otherId", scanUserId);
									intent.putExtra("relatedName", shopName);
									intent.putExtra("isNotify", true);
									startActivity(intent);
								} else {
									final Dialog afterdialog = new Dialog(QRCodeScanActivity.this, R.style.dialog);
									View childView = View.inflate(QRCodeScanActivity.this, R.layout.alterdialog_layout, null);
									afterdialog.setContentView(childView);
									afterdialog.setCanceledOnTouchOutside(false);
									Button cancle = (Button) childView.findViewById(R.id.alterDialog_cancelButton);
									cancle.setVisibility(View.GONE);
									Button button = (Button) childView.findViewById(R.id.alterDialog_sureButton);
									TextView title = (TextView) childView.findViewById(R.id.alter_dialog_title);
									// This local TextView named content hides the field content
									// for the rest of this block.
									TextView content = (TextView) childView.findViewById(R.id.alter_dialog_content);
									title.setText("提示");
									content.setText(resultJson.getData());
									button.setText("确定");
									button.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											afterdialog.dismiss();
										}
									});
									afterdialog.setOnDismissListener(new OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialogInterface) {
											// Restarts spotting once the refusal message is
											// closed, so the user can scan again.
											mZXingView.startSpot(); // 开始识别
										}
									});
									afterdialog.show();
								}
							}

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
						}
					});
				}
				return;
			} else if (content.contains("wap.mall-one.example/preOrder")) {
				// Codes for pre-orders are not handled here. Both buttons close the scanner after
				// telling the user which app to scan with.
				new android.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("示例商城提示").setMessage("请用微信扫码识别预单二维码").setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
				return;
			} else if (content.contains("lecture/")) {// 打开大讲堂
				// The id runs from after "lecture/" to the first "?" or to the end. For example,
				// "…/lecture/12?a=1" gives "12".
				int start = content.indexOf("lecture/") + "lecture/".length();
				int limit = content.length();
				if (content.contains("?")) {
					limit = content.indexOf("?");
				}
				String id = content.substring(start, limit);
				Intent dajiangtang = new Intent(x.app(), DajiangtangActivity.class);
				dajiangtang.putExtra("id", id);
				startActivity(dajiangtang);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			} else if (content.contains("top_ten/vote")) {
				Map<String, String> maps = new LinkedHashMap<String, String>();
				maps.put("uuid", User.uuid);
				// The uuid parameter is added only when isAppHost accepts the URL; any other host
				// gets the text unchanged.
				String replaceUrlParam = isAppHost(content) ? UrlParamUtil.replaceUrlParam(content, maps) : content;
				// 打开榜单
				Intent intent = new Intent(x.app(), AdvertWebView.class);
				intent.putExtra("targetid", replaceUrlParam);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			}

			// Reached only by http(s) text that matched no pattern above. Only such text gets the
			// "open" button in the result dialog; other text gets an invisible one.
			gotoBtn.setVisibility(View.VISIBLE);
		} else {
			gotoBtn.setVisibility(View.INVISIBLE);
		}
		// In mode "4" any text not routed above goes back to the caller under result code 6666 in
		// the "result" extra. Links that matched a pattern above navigated away and never reach
		// this.
		if (from.equals("4")) {
			Intent rely = new Intent();
			rely.putExtra("result", content);
			setResult(6666, rely);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			vibrate();
			return;
		} else if (content.indexOf("login/qr/scaned.htm") > 0) {
			Intent intent = new Intent(QRCodeScanActivity.this, CodeLoginActivity.class);
			intent.putExtra("result", content.trim());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			isShowResultDialog = false;
		} else if (content.contains("pcYiwugoQrLogin_")) {
			Intent intent = new Intent(QRCodeScanActivity.this, CodeLoginDongDongActivity.class);
			intent.putExtra("result", content.trim());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			isShowResultDialog = false;
		} else if (content.indexOf("http://wap.mall-one.example/cashier?shop_id=") >= 0) {// 打开商店码
			if (User.uuid == null || User.uuid.length() == 0) {// 未登录
				DefaultToast.shortToast(x.app(), "请先登录");
				Intent intent = new Intent(x.app(), LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				isShowResultDialog = false;
			} else {// 已经登录
				if (!"1".equals(User.userType)) {// 买家账号
					show_erweima_content1.setText("点击跳转到余额支付");
				} else {// 卖家账号不支持扫码支付
					new android.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("示例商城提示").setMessage("暂时不支持经营户扫码余额支付").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
					isShowResultDialog = false;
				}
			}
		} else if (content.toLowerCase().contains("http://wap.mall-two.example/red") || content.toLowerCase().contains("https://wap.mall-two.example/red") || content.toLowerCase().contains("red_notice.html")) { // 红包二维码
			if (User.uuid == null || User.uuid.length() == 0) {// 未登录
				DefaultToast.shortToast(x.app(), "请先登录");
				Intent intent = new Intent(x.app(), LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				isGoToLogin = true;
			} else {
				content = getFromAppUrl(content);
				Intent intent = new Intent(x.app(), AdvertWebView.class);
				if (!isAppHost(content)) {
					intent.putExtra("targetid", content);
				} else if (content.contains("?")) {
					// The joiner depends on an existing query. For example, "…/red?a=1" becomes
					// "…/red?a=1&uuid=U" and "…/red" becomes "…/red?uuid=U".
					intent.putExtra("targetid", content + "&uuid=" + User.uuid);
				} else {
					intent.putExtra("targetid", content + "?uuid=" + User.uuid);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			isShowResultDialog = false;
		} else if (content.contains("top_ten/vote")) {
			Map<String, String> maps = new LinkedHashMap<String, String>();
			maps.put("uuid", User.uuid);
			String replaceUrlParam = isAppHost(content) ? UrlParamUtil.replaceUrlParam(content, maps) : content;
			// 打开榜单
			Intent intent = new Intent(x.app(), AdvertWebView.class);
			intent.putExtra("targetid", replaceUrlParam);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			isShowResultDialog = false;
		} else if (!content.contains("uuid=")) {
			show_erweima_content1.setText("以下内容是扫码结果，请点击复制");
		} else {
			if (User.uuid == null || User.uuid.length() == 0) {// 未登录
				DefaultToast.shortToast(x.app(), "请先登录");
				Intent intent = new Intent(x.app(), LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				isGoToLogin = true;
			} else {
				Intent intent = new Intent(x.app(), AdvertWebView.class);
				intent.putExtra("targetid", getFromAppUrl(content));
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			isShowResultDialog = false;
		}
		// The dialog shows a lowercased copy, while the copy and open buttons use content as
		// scanned.
		show_erweima_content.setText(content.toLowerCase());
		if (isShowResultDialog) {
			dialog.show();
		}

		vibrate();
	}
	/**
	 * Marks links to either mall domain by adding "fromapp=shop" as the first query parameter, and
	 * leaves links that already carry it unchanged. For example, "…/a?x=1" becomes
	 * "…/a?fromapp=shop&x=1", "…/a" becomes "…/a?fromapp=shop" and "…/a?" becomes
	 * "…/a?fromapp=shop". Other URLs come back unchanged. The domain test is a plain substring
	 * match.
	 */
	private String getFromAppUrl(String url) {
		if (url.contains("fromapp=shop")) {
			return url;
		} else if (url.contains("mall-two.example")||url.contains("mall-one.example")) {
			if (url.contains("?")) {
				if (url.contains("=")) {
					// replaceFirst takes a regex, so "?" must be escaped; only the first "?" is
					// changed.
					url=url.replaceFirst("\\?","?fromapp=shop&");
				} else {
					url=url.replaceFirst("\\?","?fromapp=shop");
				}
			} else {
				url=url+"?fromapp=shop";
			}
		}
		return url;
	}

	/**
	 * Decides whether a URL may receive the user's uuid. Unlike the substring test in
	 * getFromAppUrl, it parses the URL and checks the host itself. Null input, any backslash, a
	 * scheme other than http or https, or a missing host all return false. A host equal to either
	 * mall domain or ending in "." plus that domain passes, so a sub-host passes while the domain
	 * followed by another suffix does not.
	 */
	private static boolean isAppHost(String url) {
		if (url == null || url.indexOf('\\') >= 0) {
			return false;
		}
		Uri uri = Uri.parse(url.trim());
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase();
		if (!"http".equals(scheme) && !"https".equals(scheme)) {
			return false;
		}
		host = host.toLowerCase();
		return host.equals("mall-one.example") || host.endsWith(".mall-one.example")
				|| host.equals("mall-two.example") || host.endsWith(".mall-two.example");
	}

	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
		// 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
		String tipText = mZXingView.getScanBoxView().getTipText();
		String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
		if (isDark) {
			if (!tipText.contains(ambientBrightnessTip)) {
				mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
			}
		} else {
			if (tipText.contains(ambientBrightnessTip)) {
				tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
				mZXingView.getScanBoxView().setTipText(tipText);
			}
		}
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		Log.e(TAG, "打开相机出错");
		DefaultToast.shortToast(x.app(), "打开相机出错！");
		finish();
	}

	/**
	 * Wires the layout's control buttons, one ZXingView call each. The format buttons switch the
	 * frame style, set the accepted code types and restart spotting with the box shown.
	 */
	public void onClick() {
		findViewById(R.id.start_preview).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
			}
		});
		findViewById(R.id.stop_preview).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
			}
		});
		findViewById(R.id.start_spot).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.startSpot(); // 开始识别
			}
		});
		findViewById(R.id.stop_spot).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.stopSpot(); // 停止识别
			}
		});
		findViewById(R.id.start_spot_showrect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.stop_spot_hiddenrect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.stopSpotAndHiddenRect(); // 停止识别，并且隐藏扫描框
			}
		});
		findViewById(R.id.show_scan_rect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.showScanRect(); // 显示扫描框
			}
		});
		findViewById(R.id.hidden_scan_rect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.hiddenScanRect(); // 隐藏扫描框
			}
		});
		findViewById(R.id.decode_scan_box_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 仅识别扫描框中的图像
				// 可以调用该方法提高二维码识别率，相对于showScanRect来说，是将扫描框周围的图像裁掉了
				mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
			}
		});
		findViewById(R.id.decode_full_screen_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 识别摄像头捕获到的整个图像
				mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
			}
		});
		findViewById(R.id.open_flashlight).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.openFlashlight(); // 打开闪光灯
			}
		});
		findViewById(R.id.close_flashlight).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.closeFlashlight(); // 关闭闪光灯
			}
		});
		findViewById(R.id.scan_one_dimension).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanBarcodeStyle(); // 切换成扫描条码样式
				mZXingView.setType(BarcodeType.ONE_DIMENSION, null); // 只识别一维条形码
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.scan_two_dimension).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanQRCodeStyle(); // 切换成扫描二维码样式
				mZXingView.setType(BarcodeType.TWO_DIMENSION, null); // 只识别二维条形码
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.scan_qr_code).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanQRCodeStyle(); // 切换成扫描二维码样式
				mZXingView.setType(BarcodeType.ONLY_QR_CODE, null); // 只识别QR_CODE
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.scan_code128).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanBarcodeStyle(); // 切换成扫描条码样式
				mZXingView.setType(BarcodeType.ONLY_CODE_128, null); // 只识别CODE_128
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.scan_ean13).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanBarcodeStyle(); // 切换成扫描条码样式
				mZXingView.setType(BarcodeType.ONLY_EAN_13, null); // 只识别EAN_13
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.scan_high_frequency).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanQRCodeStyle(); // 切换成扫描二维码样式
				mZXingView.setType(BarcodeType.HIGH_FREQUENCY, null); // 只识别高频率格式，屏蔽条形码，提高识别速度
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.scan_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanQRCodeStyle(); // 切换成扫描二维码样式
				mZXingView.setType(BarcodeType.ALL, null); // 识别所有类型的码
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
		findViewById(R.id.scan_custom).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZXingView.changeToScanQRCodeStyle(); // 切换成扫描二维码样式
				// The custom type limits decoding to four formats, asks the decoder to try harder
				// at some cost in speed and reads text as UTF-8.
				EnumMap<DecodeHintType, Object> hintMap = new EnumMap<>(DecodeHintType.class);
				List<BarcodeFormat> formatList = new ArrayList<>();
				formatList.add(BarcodeFormat.QR_CODE);
				formatList.add(BarcodeFormat.UPC_A);
				formatList.add(BarcodeFormat.EAN_13);
				formatList.add(BarcodeFormat.CODE_128);
				hintMap.put(DecodeHintType.POSSIBLE_FORMATS, formatList); // 可以提高精度
				hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); // 花更多的时间用于寻找图上的编码，优化准确性，但不优化速度
				hintMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
				mZXingView.setType(BarcodeType.CUSTOM, hintMap); // 自定义识别的类型
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mZXingView.startSpotAndShowRect();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isGoToLogin) { // 设置跳转登录后执行的内容
			if (User.uuid != null && User.uuid.length() > 0) { //已登录
				Intent intent = new Intent(x.app(), AdvertWebView.class);
				content=getFromAppUrl(content);
				if (!isAppHost(content)) {
					intent.putExtra("targetid", content);
				} else if (content.contains("?")) {
					intent.putExtra("targetid", content + "&uuid=" + User.uuid);
				} else {
					intent.putExtra("targetid", content + "?uuid=" + User.uuid);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
				isGoToLogin = false;
			}
		}
	}

	/**
	 * Builds the result dialog and its three buttons once. Every way of closing it restarts
	 * spotting through the dismiss listener, and each button clears the shown text when it closes
	 * the dialog.
	 */
	private void initdialog() {
		View rootView = getLayoutInflater().inflate(R.layout.erweima_layout, null);
		show_erweima_content = (Button) rootView.findViewById(R.id.show_erweima_content);
		gotoBtn = (Button) rootView.findViewById(R.id.goto_erweima_result);
		gotoBtn.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				// Two app-listing links open in whatever handles ACTION_VIEW; any other text opens
				// in the in-app web view with checkUrl set. Either way the scanner closes.
				if (content.contains("sj.qq.com/myapp/detail.htm?apkName=com.jallatix.shopapp") || content.contains("a.app.qq.com/o/simple.jsp?pkgname=com.jallatix.yiwukan")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(content));
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(x.app(), AdvertWebView.class);
					intent.putExtra("targetid", getFromAppUrl(content));
					intent.putExtra("checkUrl", true);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					dialog.dismiss();
					show_erweima_content.setText("");
					finish();
				}
			}
		});
		show_erweima_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String result = show_erweima_content.getText().toString();
				// A payment code opens the payment screen, with the id taken from past the fixed
				// prefix. Any other text, URL or not, is copied with the fromapp marker added, and
				// the second button is revealed.
				if (content.contains("http://")) {// 复制网址
					if (content.indexOf("http://wap.mall-one.example/cashier?shop_id=") >= 0) {
						Intent intent = new Intent(QRCodeScanActivity.this, CodePayActitity.class);
						intent.putExtra("shopid", content.substring("http://wap.mall-one.example/cashier?shop_id=".length()));
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						copy.setText(getFromAppUrl(content));
						show_erweima_content1.setVisibility(View.VISIBLE);
						DefaultToast.shortToast(x.app(), "已成功复制到剪切板");
					}
				} else {
					ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(getFromAppUrl(content));
					show_erweima_content1.setVisibility(View.VISIBLE);
					DefaultToast.shortToast(x.app(), "已成功复制到剪切板");
				}
				// Dismissing here fires the dismiss listener, which restarts spotting.
				dialog.dismiss();
				show_erweima_content.setText("");
			}
		});
		// The second button copies the same marked text as the first and then closes the dialog.
		show_erweima_content1 = (Button) rootView.findViewById(R.id.show_erweima_content1);
		show_erweima_content1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(getFromAppUrl(content));
				DefaultToast.shortToast(x.app(), "已成功复制到剪切板");
				dialog.dismiss();
				show_erweima_content.setText("");
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialog = new Dialog(this, R.style.Dialog_switch1);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(rootView, lp);
		// Touches outside do not close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mZXingView.startSpot(); // 开始识别
			}
		});
		// Returning false leaves the back key to the dialog's default handling, which closes the
		// dialog and so also restarts spotting.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					event.getRepeatCount();
					return false;// 不拦截此KEY，则事件会继续回传
				}
				return false;
			}
		});
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			requestCodeQRCodePermissions();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				showPermissionDialog();
			}
		}
	}

	/**
	 * 显示前往设置摄像头权限的dialog
	 */
	private void showPermissionDialog() {
		// Unlike the storage variant, choosing not to open settings here closes the scanner, since
		// it cannot work without the camera.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"摄像头\" ,否则无法使用扫码功能, 请到 \"应用信息 -> 权限\" 中设置！");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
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
				finish();
			}
		});
		// Shares openAppDetDialog with showPermissionCacheDialog, so whichever dialog was created
		// first is the one shown here.
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}
		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}
}
