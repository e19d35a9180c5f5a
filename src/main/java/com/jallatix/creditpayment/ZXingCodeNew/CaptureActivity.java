/*
 * Runs a camera barcode scanning screen. The preview surface callback opens the camera through
 * CameraManager and starts a CaptureActivityHandler, and each decoded result arrives in
 * handleDecode. showResult then does one of three things: returns the text to the caller with a
 * result code picked by the "from" extra, saves it and opens a parcel-tracking page when the
 * "kuaidi" extra is set, or shows a dialog whose buttons send known link patterns to shop,
 * product, payment or web screens and otherwise copy the text. The camera and decode handler are
 * rebuilt in onResume and torn down in onPause, while the dialog is kept for the activity's whole
 * life.
 */
package com.jallatix.creditpayment.ZXingCodeNew;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.jallatix.activity.CodeLoginActivity;
import com.jallatix.activity.CodePayActitity;
import com.jallatix.creditpayment.ZXingCodeNew.camera.CameraManager;
import com.jallatix.creditpayment.ZXingCodeNew.decoding.CaptureActivityHandler;
import com.jallatix.creditpayment.ZXingCodeNew.decoding.InactivityTimer;
import com.jallatix.creditpayment.ZXingCodeNew.view.ViewfinderView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.kuaidi100.kuaidi;
import com.jallatix.kuaidi100.kuaidih5;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 * 
 * @see ViewfinderView
 */
public class CaptureActivity extends Activity implements
		SurfaceHolder.Callback {
	/**
	 * Built once in initdialog and reused for every scan; its buttons read the shared content
	 * field.
	 */
	Dialog dialog;// 扫描结果展示dialog
	
	public static final String QR_RESULT="RESULT";

	/**
	 * Null while paused or before the camera opens; restartPreviewAfterDelay does nothing while it
	 * is null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Tells onResume whether the preview surface still exists, so the camera is opened either at
	 * once or later from surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null in onResume and passed, together with characterSet, to the handler when it is
	 * created.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private SurfaceView surfaceView;
	/**
	 * Caller code that picks how a result is delivered; when the extra is missing it becomes "2",
	 * which falls through to the dialog branch of showResult.
	 */
	String from;
	private LinearLayout layout_top_layout;
	CameraManager cameraManager;
	DbManager db;

	/**
	 * True when the scan is for a parcel-tracking number; showResult then saves the text and skips
	 * the normal routing.
	 */
	private boolean iskuaidi;
	/**
	 * Counts results shorter than 10 characters that were thrown away in a row; it is reset once a
	 * result is accepted.
	 */
	private int scanCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window.FEATURE_NO_TITLE - Hide the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hasSurface = false;
		// Shut down in onDestroy and told of each decode in handleDecode.
		inactivityTimer = new InactivityTimer(this);

		TextView title_top = (TextView) findViewById(R.id.layout_top_title);
		layout_top_layout = (LinearLayout) findViewById(R.id.layout_top_layout);
		title_top.setText("二维码扫描");// 设置界面标题

		// The database is opened only in tracking mode, and the save in showResult depends on it.
		iskuaidi = getIntent().getBooleanExtra("kuaidi", false);// 是否查询物流扫描
		if (iskuaidi) {
			if (db == null) {
				db = initXutils.initDB(User.userId);
			}
		}

		from = getIntent().getStringExtra("from");

		// A missing "from" extra is given a default here so that the equals calls below and in
		// showResult never see null.
		if (from == null) {
			from = "2";
		}

		// Callers 5 to 8 get a different header colour; their results still go back through
		// setResult.
		if (from.equals("5") || from.equals("6") || from.equals("7")
				|| from.equals("8")) {
			layout_top_layout.setBackgroundColor(Color.parseColor("#34B2FC"));
		}

		// These limits are static, so they have to be set before onResume builds the
		// CameraManager, and they stay in force for later instances. Caller 4 gets a 2:1 frame
		// (720 by 360, up to 960 by 480); every other caller gets a square one.
		if (from.equals("4")) {
			CameraManager.MAX_FRAME_WIDTH=720;//
		    CameraManager.MAX_FRAME_HEIGHT=360;
		    
		    CameraManager.K_MAX_FRAME_WIDTH=960;//
		    CameraManager.K_MAX_FRAME_HEIGHT=480;
		}else {
			CameraManager.MAX_FRAME_WIDTH=720;//
		    CameraManager.MAX_FRAME_HEIGHT=720;
		    
		    CameraManager.K_MAX_FRAME_WIDTH=960;//
		    CameraManager.K_MAX_FRAME_HEIGHT=960;
		}
		
		// The dialog has to exist before the first decode, because showResult only fills it in and
		// shows it.
		initdialog();

		// The request runs asynchronously, so a first onResume may try to open the camera before
		// permission is granted; that failure reaches initCamera's RuntimeException branch.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		}
	}
	/**
	 * Inflates the result layout, wires its three buttons and sizes the dialog. Each button
	 * dismisses the dialog and asks for the preview to restart.
	 */
	private void initdialog() {
		
		View m1 = CaptureActivity.this.getLayoutInflater().inflate(
				R.layout.erweima_layout, null);
		show_erweima_content = (Button) m1.findViewById(R.id.show_erweima_content);
		gotoBtn = (Button) m1.findViewById(R.id.goto_erweima_result);
		// Opens the raw scanned text in the web view, then restarts the preview after 100 ms.
		gotoBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				
				// 访问网络
				Intent intent = new Intent(x.app(),
						AdvertWebView.class);
				intent.putExtra("targetid", content);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				dialog.dismiss();
				show_erweima_content.setText("");
				restartPreviewAfterDelay(100);
			}
		});
		show_erweima_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_erweima_content.getText().toString();
				
				
				if (CaptureActivity.this.content.contains("http://")) {

						if (CaptureActivity.this.content
								.indexOf("http://weixin.mkt.example/ding/index.php?shopID=") >= 0) {
							
							Intent intent = new Intent(
									CaptureActivity.this,
									StoreDetailViewActivity.class);
							// The shop id is everything after the first '=' in the whole string,
							// so text ending in "shopID=57" gives "57".
							intent.putExtra(
									"shopid",
									CaptureActivity.this.content
											.substring(CaptureActivity.this.content
													.indexOf("=")+1));
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_right_out);
						} else if (CaptureActivity.this.content
								.indexOf("http://www.") >= 0
								&& CaptureActivity.this.content
										.indexOf("/product/detail/") >= 0) {

							// The id runs from just after the marker to ".html", or to the end of
							// the text when there is no ".html".
							int x2 = CaptureActivity.this.content
									.indexOf(".html");
							if (x2 < 0) x2 = CaptureActivity.this.content.length();
							Intent intent = new Intent(
									CaptureActivity.this,
									Goods_Online_Detail_View.class);
							// 16 is the length of "/product/detail/", so text ending in
							// "/product/detail/88.html" gives "88".
							int x3 = CaptureActivity.this.content
									.indexOf("/product/detail/") + 16;
							intent.putExtra("shopid",
									CaptureActivity.this.content.substring(x3,
											x2));
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);
						} else if (CaptureActivity.this.content
								.indexOf("http://www.") >= 0
								&& CaptureActivity.this.content
										.indexOf("/hu/") >= 0) {

							Intent intent = new Intent(
									CaptureActivity.this,
									StoreDetailViewActivity.class);
							// This branch passes the whole link instead of an id, flagged with
							// isAdvert.
							intent.putExtra("shopurl",
									CaptureActivity.this.content);
							intent.putExtra("isAdvert", true);
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);

						} else if (CaptureActivity.this.content
								.indexOf("http://wap.mkt.example/productDetail.php?productID=") >= 0) {
							Intent intent = new Intent(
									CaptureActivity.this,
									Goods_Online_Detail_View.class);
							
							final String prefixUrl = "http://wap.mkt.example/productDetail.php?productID=";
							
							// The id is cut at the prefix length counted from the start of the
							// string, so it is right only when the text begins with the prefix;
							// the prefix followed by "301" gives "301".
							intent.putExtra("shopid",
									CaptureActivity.this.content.substring(prefixUrl.length()));
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);

						} else if (CaptureActivity.this.content
								.indexOf("http://wap.mkt.example/shopDetail.php?shopID=") >= 0) {
							Intent intent = new Intent(
									CaptureActivity.this,
									StoreDetailViewActivity.class);
							intent.putExtra("shopurl",
									"fchl");
							intent.putExtra("isAdvert", true);
							final String pre_url = "wap.mkt.example/shopDetail.php?shopID=";
							
							intent.putExtra("shopid",
									CaptureActivity.this.content.substring(pre_url.length()+"http://".length()));
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);

						}  else if (CaptureActivity.this.content
								.indexOf("http://wap.mkt.example/product/") >= 0) {
							Intent intent = new Intent(
									CaptureActivity.this,
									Goods_Online_Detail_View.class);
							
							final String prefixUrl = "http://wap.mkt.example/product/";
							
							intent.putExtra("shopid",
									CaptureActivity.this.content.substring(prefixUrl.length()));
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);

						} else if (CaptureActivity.this.content
								.indexOf("http://weixin.qq.com") >= 0) {
							// 微信扫码进入

							Map<String, String> params = new HashMap<String, String>();
							params.clear();
							// For this kind of link the shop id is not in the text itself; the
							// server resolves it from the whole QR text, and the request sends
							// appid "2".
							final String urlpost = MyString.APP_SERVER_PATH + "en/enweb/getShopid.html";
							
							params.put("wxQrcode",
									CaptureActivity.this.content);
							params.put("appid", "2");
							
							OkHttpRequestManager.getInstance(x.app())
							.requestAsyn(
									urlpost,
									0, params,
									new OkHttpRequestManager.ReqCallBack<String>() {
										@Override
										public void onReqSuccess(
												final String result) {

											// The reply is parsed in a Runnable posted with a 1 ms
											// delay through a Handler created inside the callback.
											new Handler()
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	try {
																		JSONObject json = new JSONObject(
																				result);
																		// A true resultFlag opens the shop with the returned
																		// id; otherwise the server's "info" message is
																		// shown, and malformed JSON is only printed.
																		if (json.getBoolean("resultFlag")) {
																			String shopid = json
																					.getString("shopid");

																			Intent intent = new Intent(
																					CaptureActivity.this,
																					StoreDetailViewActivity.class);
																			intent.putExtra(
																					"shopurl",
																					"fchl");
																			intent.putExtra(
																					"isAdvert",
																					true);
																			intent.putExtra(
																					"shopid",
																					shopid);
																			CaptureActivity.this
																					.startActivity(intent);
																			CaptureActivity.this
																					.overridePendingTransition(
																							R.anim.push_left_in,
																							R.anim.push_left_out);
																		} else {
																			DefaultToast
																					.shortToastImage(
																							x.app(),
																							json.getString("info"),
																							0);
																		}

																	} catch (JSONException e) {
																		e.printStackTrace();
																	}

																}
															}, 1);

										}

										@Override
										public void onReqFailed(
												String errorMsg) {
											// A network failure shows a generic server error; the
											// dialog has already been dismissed by then.
											DefaultToast
													.shortToast(x.app(), CaptureActivity.this.getString(R.string.server_error));

										}
									});

						} else if (CaptureActivity.this.content
								.indexOf("http://wap.mkt.example/shop/") >= 0) {
							Intent intent = new Intent(
									CaptureActivity.this,
									StoreDetailViewActivity.class);
							intent.putExtra("shopurl",
									"fchl");
							intent.putExtra("isAdvert", true);
							final String pre_url = "http://wap.mkt.example/shop/";
							
							intent.putExtra("shopid",
									CaptureActivity.this.content.substring(pre_url.length()));
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);

						} else if (CaptureActivity.this.content
								.indexOf("http://wap.mkt.example/cashier?shop_id=") >= 0) {
							Intent intent = new Intent(
									CaptureActivity.this,
									CodePayActitity.class);
							
							final String prefixUrl = "http://wap.mkt.example/cashier?shop_id=";
							
							intent.putExtra("shopid",
									CaptureActivity.this.content.substring(prefixUrl.length()));
							CaptureActivity.this.startActivity(intent);
							CaptureActivity.this.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);

						} else {
							// 复制文字，刷新页面
							ClipboardManager cmb = (ClipboardManager) CaptureActivity.this
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(CaptureActivity.this.content);
							// Shows the second button, which copies the text again.
							show_erweima_content1.setVisibility(View.VISIBLE);
							DefaultToast
									.shortToast(x.app(), "已成功复制到剪切板");
						}

				} else {
					ClipboardManager cmb = (ClipboardManager) CaptureActivity.this
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(CaptureActivity.this.content);
					show_erweima_content1.setVisibility(View.VISIBLE);
					DefaultToast
							.shortToast(x.app(), "已成功复制到剪切板");
				}
				// Runs after every branch, including the asynchronous one, whose reply arrives
				// later. This lets scanning resume at once.
				dialog.dismiss();
				show_erweima_content.setText("");
				restartPreviewAfterDelay(0);
			}
		});
		
		// Copy button; its label is reused by showResult as a hint about where the first button
		// leads.
		show_erweima_content1 = (Button) m1.findViewById(R.id.show_erweima_content1);
		show_erweima_content1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) CaptureActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(CaptureActivity.this.content);
				DefaultToast
						.shortToast(x.app(), "已成功复制到剪切板");
				dialog.dismiss();
				show_erweima_content.setText("");
				restartPreviewAfterDelay(0);
			}
		});
		// On a display 1920 pixels tall this gives a 640-pixel-high dialog; the size is applied
		// both to the content view and to the dialog window.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialog = new Dialog(CaptureActivity.this,
				R.style.Dialog_switch1);// 创建自定义样式dialog
		// dialog宽度占满屏幕，高度为屏幕的三分之一
		android.view.ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels/3);
		dialog.setContentView(m1, layoutParams);
		// Touching outside does nothing, so the preview stays stopped until a button or the back
		// key restarts it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				dm.heightPixels/3);
		// The listener returns false, so after restarting the preview the dialog still handles
		// back and closes.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					restartPreviewAfterDelay(0);
				}

				return false;
			}
		});
	}

	Button show_erweima_content;
	Button show_erweima_content1,gotoBtn;
	
	/**
	 * Set when the red-packet branch sends the user to log in; onResume uses it to continue to the
	 * page once a uuid exists.
	 */
	private boolean isGoToLogin;
	/**
	 * The last accepted scan text, shared by showResult, the dialog buttons and onResume.
	 */
	String content;
	
	@Override
	protected void onResume() {
		super.onResume();
		if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置成竖屏
		}

		// A new manager is built on each resume, so it picks up the static frame limits set in
		// onCreate; onPause closes its driver.
		cameraManager = new CameraManager(getApplication());
		viewfinderView.setCameraManager(cameraManager);

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// The beep plays only in normal ringer mode; the choice is made again on each resume.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		
		// Coming back from login with a uuid, the saved link is opened with the uuid added after
		// "&" if the link already has a "?", otherwise after "?"; "page?a=1" becomes
		// "page?a=1&uuid=U".
		if (isGoToLogin&&User.uuid.length()>0) {
			
			// 访问网络
			Intent intent = new Intent(x.app(),
					AdvertWebView.class);
			if (content.toLowerCase().contains("?")) {
				intent.putExtra("targetid", content
						+"&uuid="+User.uuid);
			}else {
				intent.putExtra("targetid", content
						+"?uuid="+User.uuid);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			
			// The scanner is closed, so the user does not land back on it.
			finish();
			isGoToLogin = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped and the handler dropped before the camera driver is closed, so no
		// decode step uses a closed camera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Opens the camera on the given surface and then creates the decode handler, which drives the
	 * preview and decoding.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// On an IOException no handler is created, so nothing is decoded until a later resume.
			return;
		} catch (RuntimeException e) {
			// Any runtime failure while opening the camera is treated as a missing permission;
			// closing the prompt ends the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					CaptureActivity.this);
			builder.setTitle("权限设置");
			builder.setMessage("您没有使用相机的权限,请去设置");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();
			
			return;
		}
		// The handler is created only when none exists, so a repeated call does not start a second
		// one.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guard so the camera is opened only once for each surface lifetime.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume will wait for surfaceCreated again.
		hasSurface = false;

	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Null while paused.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Feedback comes first, then the result is handled.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		// 展示二维码
		showResult(rawResult, barcode);
	}

	public void goBack(View view) {
		finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	private void showResult(final Result rawResult, Bitmap barcode) {
		// The text comes from ZXing's ResultParser for the raw result and is logged before any
		// checks.
		content = ResultParser.parseResult(rawResult).toString();
		Logger.getLogger(this.getClass()).d("扫描结果：=%s", content);
		// Results shorter than 10 characters are discarded up to three times in a row. After three
		// discards scanCount is 3, so the next short result is accepted and the counter goes back
		// to 0.
		if (null!=content&&content.length()<10&&scanCount<3) {
			restartPreviewAfterDelay(0);
			scanCount++;
			return;
		}
		scanCount = 0;
		
		if (iskuaidi) {

			// Text that does not start with "http" and has at least 6 characters counts as a
			// tracking number; other text falls back to the dialog.
			if (content.indexOf("http") != 0 && content.length() >= 6) {
				try {
					kuaidi kuaidi = new kuaidi();
					kuaidi.userid = User.userId;
					kuaidi.searchkey = content;
					// A failed save is only printed, and the tracking page opens anyway.
					db.save(kuaidi);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(CaptureActivity.this,
						kuaidih5.class);
				intent.putExtra("type", "meiyou");
				intent.putExtra("postid", content.trim());
				intent.putExtra("callbackurl",
						"http://www.mkt.example/kuaidi100/callback.example");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			} else {
				show_erweima_content.setText(content);
				dialog.show();
			}

		} else if (from.equals("1")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(1001, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (from.equals("4")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(6666, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (from.equals("5")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(10000, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (from.equals("6")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(20000, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (from.equals("7")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(30000, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (from.equals("8")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(40000, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (from.equals("9")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(9000, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (from.equals("10")) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", content);
			this.setResult(6666, resultIntent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			// Default route. A login QR is detected only when the marker appears after the first
			// character, and it opens the login confirmation screen without showing the dialog.
			if (content
					.indexOf("login/qr/scaned.htm") > 0) {
				Intent intent = new Intent(this,
						CodeLoginActivity.class);
				intent.putExtra("result", content
						.trim());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				return;
			}

				// Picks the hint label using the same tests, in the same order, as the click
				// handler, so the label matches where a click will go.
				if (content
						.indexOf("http://weixin.mkt.example/ding/index.php?shopID=") >= 0) {
					show_erweima_content1.setText("点击跳转到商铺");
				} else if (content
						.indexOf("http://weixin.qq.com") >= 0) {
					show_erweima_content1.setText("点击跳转到商铺");
				} else if (content
						.indexOf("http://www.") >= 0
						&& content
								.indexOf("/product/detail/") >= 0) {

					show_erweima_content1.setText("点击跳转到商品");
				} else if (content
						.indexOf("http://www.") >= 0
						&& content.indexOf("/hu/") >= 0) {

					show_erweima_content1.setText("点击跳转到商铺");

				} else if (content
						.indexOf("http://wap.mkt.example/productDetail.php?productID=") >= 0) {
					show_erweima_content1.setText("点击跳转到商品");
					
				} else if (content
						.indexOf("http://wap.mkt.example/shopDetail.php?shopID=") >= 0) {

					show_erweima_content1.setText("点击跳转到商铺");

				}  else if (content
						.indexOf("http://wap.mkt.example/product/") >= 0) {
					
					show_erweima_content1.setText("点击跳转到商品");

				} else if (content
						.indexOf("http://wap.mkt.example/shop/") >= 0) {

					show_erweima_content1.setText("点击跳转到商铺");

				} else if (content
						.indexOf("http://wap.mkt.example/cashier?shop_id=") >= 0) {
					
					// Payment links need a logged-in user; the login screen opens and the dialog
					// is not shown.
					if (User.uuid==null||User.uuid.length()==0) {
						DefaultToast
						.shortToast(x.app(), "请先登录");
						Intent intent = new Intent(x.app(),
								LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						return;
					}
					
					// User type "1" cannot pay by balance; both buttons of the prompt close the
					// scanner.
					if ("1".equals(User.userType)) {
						new AlertDialog.Builder(CaptureActivity.this)
				        .setIcon(android.R.drawable.ic_dialog_info)
				        .setTitle("商城提示")
				        .setMessage("暂时不支持经营户扫码余额支付")
				        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
				          @Override
				          public void onClick(DialogInterface dialog, int which) {
				        	  finish();
				          }
				        })
				        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int which) {
				        	  finish();
				          }
				        }).show();
						return;
					}
					
					
					show_erweima_content1.setText("点击跳转到余额支付");

				} else if (content.trim()
						.toLowerCase().startsWith("http://wap.mkr.example/red")||content.trim().toLowerCase().startsWith("https://wap.mkr.example/red")) {
					if (User.uuid==null||User.uuid.length()==0) {
						DefaultToast
						.shortToast(x.app(), "请先登录");
						Intent intent = new Intent(x.app(),
								LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						isGoToLogin = true;
						return;
					}
					
					// 访问网络
					Intent intent = new Intent(x.app(),
							AdvertWebView.class);
					// Same uuid rule as in onResume: "&" when the link already has a query, "?"
					// otherwise.
					if (content.toLowerCase().contains("?")) {
						intent.putExtra("targetid", content
								+"&uuid="+User.uuid);
					}else {
						intent.putExtra("targetid", content
								+"?uuid="+User.uuid);
					}
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				else {
					show_erweima_content1.setText("以下内容是扫码结果，请点击复制");

				}
				
			show_erweima_content.setText(content);
			if (content.toLowerCase()
					.contains("http://")) {
				gotoBtn.setVisibility(View.VISIBLE);
			}else {
				gotoBtn.setVisibility(View.INVISIBLE);
			}
			dialog.show();
		}
	}

	/**
	 * 在经过一段延迟后重置相机以进行下一次扫描。 成功扫描过后可调用此方法立刻准备进行下次扫描
	 * 
	 * @param delayMS
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		// Does nothing while the handler is null, for example after onPause.
		if (handler != null) {
			// 消息8：重新开始预览
			handler.sendEmptyMessageDelayed(8, delayMS);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		// Rewinding lets the same player be started again for the next scan.
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private void initBeepSound() {
		// The player is created only once and kept across resumes; nothing is created when the
		// beep is off.
		if (playBeep && mediaPlayer == null) {
			// 提示音在音乐流上播放
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file;
			try {
				file = getAssets().openFd("qrbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The beep plays at one tenth of full volume.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A missing or unreadable sound asset leaves the player null, which turns the beep
				// off without an error.
				mediaPlayer = null;
			}
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set to true on every resume, so each accepted decode vibrates for
		// VIBRATE_DURATION milliseconds.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Focus and camera keys are consumed so the system does not act on them; back closes the
		// scanner and reports RESULT_CANCELED to the caller.
		switch (keyCode) {
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:
			// 焦点键或拍照键被按下
			return true;
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
