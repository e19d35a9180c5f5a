/*
 * Hosts a WebView screen that loads a page named in the starting intent, rewrites its query for
 * the logged-in user and app version, and routes links the page opens either to native screens or
 * back into the view. onCreate reads the intent extras, configures the WebView and its clients,
 * then loads the prepared URL; onNewIntent reruns that same setup with the new intent. Share data
 * comes from the URL or from page JavaScript, is kept in fields, and is sent to WeChat from a
 * background thread, with failures reported through a main-thread Handler. Photo uploads,
 * file-chooser callbacks, image saving and WebView permission requests each keep fields that tie a
 * request to its later result callback.
 */
package com.jallatix.goodsstore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.TopTenStore;
import com.jallatix.activity.TopTenVotesActivity;
import com.jallatix.balance.BuyerBalance;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.AppUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.extension.ExtensionActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.BuyerVipChargeActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.index.YouXuanGouProListAct;
import com.jallatix.jupianyi.FlashSaleActivity;
import com.jallatix.laobanniang.LaoBanNiangActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.recharge.RechargeMobileActivity;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.CheckSSLCertUtil;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;
import com.jallatix.weixin.pay.Util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The nested WebView clients and the JavaScript bridge call back into this instance and read and
 * write its fields, so state set in one callback is seen by the others.
 */
public class AdvertWebView extends AppCompatActivity {
	/**
	 * Set by targetUrl when a link maps to a native screen; onCreate checks it after a checkUrl
	 * pass to decide whether this screen should close.
	 */
	Intent intent = null;

	/**
	 * Page to load, taken from the targetid extra and then rewritten in place by the coupon,
	 * appver and uuid steps before it is loaded.
	 */
	String url;
	WebView advert_web_view;
	String title;
	/**
	 * Last URL reported by onPageFinished; used as the share link and to pick which page share
	 * hook to call.
	 */
	String currentString;
	Handler handler;
	private TextView layout_top_title;
	private LinearLayout loadingView;
	private CreatePopuWindow menuWindow2;
	private ImageView wxShare;
	IWXAPI wxapi;
	private String share_title, share_text, share_url, share_img;
	/**
	 * When true, leaving the screen opens a home activity instead of only finishing.
	 */
	boolean isNotify;
	boolean isScale;
	ImageButton advert_back;
	ImageView advert_refresh;
	ProgressBar advert_loading;
	/**
	 * True between onPageStarted and onPageFinished; while set, http(s) navigations are left to
	 * the WebView instead of going through targetUrl.
	 */
	private boolean mIsPageLoading;

	/**
	 * Local paths picked for upload; realImg collects one upload result per path, and the Handler
	 * reports to the page only once both lists have the same size.
	 */
	private List<String> path = new ArrayList<>();
	private List<String> realImg = new ArrayList<>();

	/**
	 * Holds the original target when erweima is "1", because url is then replaced by the bundled
	 * asset page.
	 */
	String content;
	String erweima;
	/**
	 * Set after redirecting to login so onResume can reload with the uuid once the user is logged
	 * in.
	 */
	private boolean isGoToLogin;

	/**
	 * Each step here reruns on the same views when onNewIntent calls this method, so listeners and
	 * clients are simply replaced.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_web);
		erweima = getIntent().getStringExtra("erweima");
		isNotify = getIntent().getBooleanExtra("isNotify", false);
		isScale = getIntent().getBooleanExtra("isScale", false);
		// targetid is the page URL; the other extras change display, caching and exit behaviour.
		url = getIntent().getStringExtra("targetid");
		advert_loading = (ProgressBar) findViewById(R.id.advert_loading);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);

		layout_top_title =  findViewById(R.id.layout_top_title);
		wxShare = (ImageView) findViewById(R.id.share_wx_img);
		// The Handler has to exist before any share or upload can post messages to it.
		setHandler();
		setClickEvent();
		wxShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				// setShare builds a fresh popup on each tap, so menuWindow2 is set by the time it
				// is shown below.
				setShare();
				String str = currentString;
				// Falls back to the back-forward history when no page has finished loading yet or
				// the recorded URL is too short to use.
				if (str == null || str.length() < 2) {
				    str = myCurrentUrl();
                }
				// Runs the page's own share hook; for beauty pages the bridge also exposes a
				// getBeautyShare method that refreshes the share fields on the UI thread.
				if (str.contains("beauty_boss")) {
					advert_web_view.loadUrl("javascript:getBeautyShare()");
				}
				if (str.contains("fish_detail")) {
					advert_web_view.loadUrl("javascript:getFishShare()");
				}
				menuWindow2.showAtLocation((View) findViewById(R.id.advert_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
            }
        });

		// The same app id creates and registers the API handle that wxShare later uses to send
		// messages.
		wxapi = WXAPIFactory.createWXAPI(x.app(), "YOUR_WX_APP_ID", true);
		wxapi.registerApp("YOUR_WX_APP_ID");

		// A missing or too-short URL stops setup here, before the WebView is looked up, which
		// leaves advert_web_view null; the back handlers and onDestroy check for that.
		if (url == null || url.length() < 5) {
			return;
		}
		// A missing title extra falls back to a fixed heading; onReceivedTitle may later replace
		// either with the page title.
		title = getIntent().getStringExtra("title");
		if (title != null) {
			layout_top_title.setText(title);
		} else {
			layout_top_title.setText("优品汇");
		}
		// JavaScript must be on for the javascript: calls made below and for the AndroidFunction
		// bridge installed at the end of onCreate.
		advert_web_view = (WebView) findViewById(R.id.advert_web_view);
		WebSettings webSettings = advert_web_view.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultFontSize(14);
		webSettings.setLoadWithOverviewMode(true);

		// Wide viewport together with overview mode lets pages wider than the view scale down to
		// fit its width.
		webSettings.setUseWideViewPort(true);

		//网页内容的宽度是否可大于WebView控件的宽度

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets some http sub-resources load inside an https page on
			// Lollipop and later, where WebView otherwise blocks them.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		boolean isClearCache = getIntent().getBooleanExtra("isClearCache",false);
		// When requested, loads bypass the cache and the existing cache, disk files included, is
		// cleared before the first load.
		if (isClearCache){
		    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			advert_web_view.clearCache(true);
        }
		// Zoom is turned on with the on-screen buttons hidden: through setDisplayZoomControls from
		// Honeycomb on, and through the reflection workaround below it; scaled pages also skip the
		// cache.
		if (isScale) {
			webSettings.setBuiltInZoomControls(isScale);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webSettings.setDisplayZoomControls(false);
			} else {
				setZoomControlGone(advert_web_view);
			}
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		// The added token and app version travel in the user agent of every request this WebView
		// makes.
		webSettings.setUserAgentString(webSettings.getUserAgentString()+" yiwugoShop/"+ MyString.getVersion(x.app()));
		// With checkUrl, the starting URL first goes through targetUrl without loading; if it maps
		// to a native screen, that screen has been started and this one closes. URLs that match
		// nothing fall through to the normal load below.
		if (getIntent().getBooleanExtra("checkUrl", false)) {
            if (targetUrl(advert_web_view, url, false)) {
                if (intent != null) {
                    finish();
                    return;
                }
            }
        }
		// QR mode: the bundled erweima asset page is loaded instead, and onPageFinished passes the
		// original target kept in content to it through setIsContent.
		if (erweima != null && erweima.equals("1")) {
			content = url;
			url = "file:///android_asset/erweima.html";
			advert_web_view.loadUrl("file:///android_asset/erweima.html");
        } else {
			// Coupon pages without a uuid get one appended, with & or ? depending on whether a
			// query already exists, so they then take the login and uuid path below.
			if (!url.contains("uuid=")
					&& (url.contains("coupon_center.html") || url.contains("my_coupon.html"))) {
				if (url.contains("?")) {
					url += "&uuid=" + User.uuid;
				} else {
					url += "?uuid=" + User.uuid;
				}
			}
			// Share data can ride in the URL: the text from share= on, with backslashes removed,
			// is cut from the first { to the first } and parsed as JSON. For
			// share={\"share_url\":\"u\",\"share_img\":\"i\"} both fields parse, the titles
			// default to empty and the share button shows. A nested object is cut at its first },
			// and no braces give an empty string that fails to parse.
			if (url.contains("share=")) {
				String tmp_str = url.substring(url.indexOf("share="));
				tmp_str = tmp_str.replace("\\", "");
				int open = tmp_str.indexOf("{"), close = tmp_str.indexOf("}");
				String share_str = open >= 0 && close > open ? tmp_str.substring(open, close + 1) : "";
				try {
					JSONObject share_json = new JSONObject(share_str);
					if (!share_json.isNull("share_title")) {
						share_title = share_json.getString("share_title");
					}else{
						share_title = "";
					}
					if (!share_json.isNull("share_text")) {
						share_text = share_json.getString("share_text");
					}else{
						share_text = "";
					}
					// share_url and share_img are required: getString throws when either is
					// missing, the catch only logs, and the button visibility stays as it was.
					share_url = share_json.getString("share_url");
					share_img = share_json.getString("share_img");
					wxShare.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Beauty and fish pages always offer sharing except the beauty registration page.
			if (url.contains("beauty_boss") || url.contains("fish_detail")) {
				// 如果是注册页，隐藏分享按钮
				if (url.contains("beauty_boss/register")) {
					wxShare.setVisibility(View.GONE);
				} else {
					wxShare.setVisibility(View.VISIBLE);
				}
			}
			// Runs before the uuid step so both rewrites act on the same url string.
			addAppVersionUrl();
			// Pages that carry uuid need a login: with an empty uuid the user goes to
			// LoginActivity with this class name, the URL and isNotify so login can return here,
			// and this screen finishes; otherwise addUuidUrl puts in the current uuid and loads.
			if (url.contains("uuid=")) {
				if (User.uuid.length() == 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					intent.putExtra("preClass", AdvertWebView.class.getName());
					intent.putExtra("preClassStr", url);
					intent.putExtra("isNotify", isNotify);
					startActivity(intent);
					finish();
					isGoToLogin = true;
				} else {
					addUuidUrl();
				}
			} else {
				advert_web_view.loadUrl(url);
			}
		}
		// The chrome client drives the progress bar, title, JavaScript dialogs, file choosers and
		// microphone permission for the page.
		advert_web_view.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at 100 and shown with the current value at every other
				// progress step.
				if (newProgress == 100) {
					advert_loading.setVisibility(View.GONE);
				} else {
					advert_loading.setVisibility(View.VISIBLE);
					advert_loading.setProgress(newProgress);
				}
			}
			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onPermissionRequest(PermissionRequest request) {
				// Kept so the grant can be given later from onRequestPermissionsResult once the
				// runtime permission answer arrives.
				myRequest = request;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Only audio capture is handled; requests for other resources are neither
					// granted nor denied here.
					for (String permission : request.getResources()) {
						switch (permission) {
							case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
								askForPermission(request.getOrigin().toString(), Manifest.permission.RECORD_AUDIO, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
								break;
						}
					}

				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Two fixed intent titles are kept even when the page reports its own.
				if(TextUtils.equals(AdvertWebView.this.title,"咚咚统计")||TextUtils.equals(AdvertWebView.this.title,"市场服务")){
					return;
				}
				layout_top_title.setText(title);
			}

			// Page alerts become a non-cancelable native dialog; returning true tells WebView the
			// alert is handled, and the page waits until OK confirms the result.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AdvertWebView.this);

				builder.setTitle("通知");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}

			// Both the Cancel button and dismissing the dialog cancel the result, so the page's
			// confirm() always gets an answer.
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AdvertWebView.this);
				builder.setTitle("确认");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}

						});
				builder.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}

						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.create().show();
				return true;
			}

			// These openFileChooser overloads are not overrides; each stores the single-Uri
			// callback in mUM and opens a generic content picker under request code FCR.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUM = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUM = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), FCR);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUM = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
			}
			//webview选择文件
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
				// A callback still pending from an earlier chooser is answered with null first,
				// since WebView expects every chooser callback to receive a value.
				if (mUMA != null) {
					mUMA.onReceiveValue(null);
				}
				Intent filein = null;
				mUMA = filePathCallback;
				// When a camera app exists, a temp image file is made and its file: path is kept
				// in mCM so onActivityResult can return it when the camera replies without data;
				// if the file can't be made, the camera option is dropped.
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					// Create the File where the photo should go
					File photoFile = null;
					try {
						photoFile = createImageFile();
						takePictureIntent.putExtra("PhotoPath", mCM);
					} catch (Exception ex) {
						// Error occurred while creating the File
					}

					// Continue only if the File was successfully created
					if (photoFile != null) {
						mCM = "file:" + photoFile.getAbsolutePath();
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
					} else {
						takePictureIntent = null;
					}
				}
				// The chooser offers any openable content as its main choice and the camera
				// intent, if kept, as an extra initial option.
				Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
				contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
				contentSelectionIntent.setType("*/*");
				Intent[] intentArray;
				if (takePictureIntent != null) {
					intentArray = new Intent[]{takePictureIntent};
				} else {
					intentArray = new Intent[0];
				}

				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

				startActivityForResult(chooserIntent, FCR);
				return true;
			}
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
									  String defaultValue, final JsPromptResult result) {
				// Every JavaScript prompt is cancelled without showing anything.
				result.cancel();
				return true;
			}

		});
		advert_web_view.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads are not handled in the app; the URL is handed to an external viewer.
				Logger.getLogger(getClass()).d("onDownloadStart url = %s", url);
				downloadByBrowser(url);
			}
		});
		advert_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Both branches end the same way for every primary error: the load proceeds only
                // when CheckSSLCertUtil.checkMySSLCNCert accepts the certificate and is cancelled
                // otherwise.
                if (error.getPrimaryError() == SslError.SSL_UNTRUSTED || error.getPrimaryError() == SslError.SSL_INVALID
                        || error.getPrimaryError() == SslError.SSL_IDMISMATCH || error.getPrimaryError() == SslError.SSL_DATE_INVALID
                        || error.getPrimaryError() == SslError.SSL_EXPIRED) {
                    if (CheckSSLCertUtil.checkMySSLCNCert(error.getCertificate())) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }
                } else if (CheckSSLCertUtil.checkMySSLCNCert(error.getCertificate())) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
				// Records the finished URL for sharing before the share button is re-evaluated for
				// that page.
				currentString = url;
                mIsPageLoading = false;
                super.onPageFinished(view, url);
				// QR mode hands the saved content to the asset page only after that page has
				// finished loading.
				if(erweima != null){
					if(erweima.equals("1")){
						advert_web_view.loadUrl("javascript:setIsContent('"+content+"')");
					}
				}
				// Share button rules per page: beauty and fish pages show it except beauty
				// registration, salted_fish pages hide it, and any other page shows it only when
				// share_img was parsed and the URL still carries share=.
				if (url.contains("beauty_boss") || url.contains("fish_detail")) {
					// 如果是注册页，隐藏分享按钮
					if (url.contains("beauty_boss/register")) {
						wxShare.setVisibility(View.GONE);
					} else {
						wxShare.setVisibility(View.VISIBLE);
					}
				}else if (url.contains("salted_fish")) {
					wxShare.setVisibility(View.GONE);
				} else {
					wxShare.setVisibility(share_img != null && url.contains("share=") ? View.VISIBLE : View.GONE);
				}

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
				// Both overrides share one path: uuid parameters are reset to the current uuid,
				// http(s) requests made mid-load return false so the WebView loads them itself,
				// and everything else goes to targetUrl with loading allowed, whose true result
				// stops the WebView's own load.
				Logger.getLogger(getClass()).d("WebResourceRequest webview = %s", request.getUrl().toString());
				String url = request.getUrl().toString();
				if (url.contains("uuid=")) {
                    url = toaddUuidUrl(url);
                }
                if (mIsPageLoading && (url.startsWith("http://") || url.startsWith("https://"))) {
					return false;
				}

                return targetUrl(view, url, true);
            }

            // Older-platform counterpart of the request-based override, applying the same steps to
            // the raw URL string.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("uuid=")) {
                    url = toaddUuidUrl(url);
                }

                if (mIsPageLoading && (url.startsWith("http://") || url.startsWith("https://"))) {
					return false;
				}
                return targetUrl(view, url, true);
            }
        });
		// Page scripts reach the bridge as the global AndroidFunction object.
		JavaScriptInterface jsi = new JavaScriptInterface(this);
		advert_web_view.addJavascriptInterface(jsi,"AndroidFunction");
	}
	/**
	 * Back first walks the WebView history; at its start it leaves the screen, through a home
	 * activity when isNotify is set.
	 */
	private void setClickEvent() {
		advert_back =  (ImageButton) findViewById(R.id.advert_back);
		advert_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advert_web_view != null && advert_web_view.canGoBack()) {
                    advert_web_view.goBack();
                } else if (isNotify) {
                    // User.dyy of "1" picks DyyIndexActivity as home and any other value
                    // MainIndexActivity; NEW_TASK with CLEAR_TOP reuses a home instance already on
                    // the stack.
                    if ("1".equals(User.dyy)) {
                        Intent index = new Intent(x.app(), DyyIndexActivity.class);
                        index.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(index);
                    } else {
                        Intent index = new Intent(x.app(), MainIndexActivity.class);
                        index.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(index);
                    }
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
            }
        });
		advert_refresh =  (ImageView) findViewById(R.id.advert_refresh);
		// The refresh image never reloads; it leaves the screen as back does once history is
		// empty, without looking at history.
		advert_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotify) {
                    if ("1".equals(User.dyy)) {
                        Intent index = new Intent(x.app(), DyyIndexActivity.class);
                        index.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(index);
                    } else {
                        Intent index = new Intent(x.app(), MainIndexActivity.class);
                        index.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(index);
                    }
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
            }
        });
	}

	/**
	 * The stored intent is replaced before onCreate reruns, because onCreate reads all its extras
	 * from getIntent(); null means no saved state is restored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		onCreate(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a login round trip, reloads the page with the now-known uuid and clears the flag
		// so this happens once.
		if (isGoToLogin && User.uuid.length() > 0) {
			addUuidUrl();
			isGoToLogin = false;
		}
	}

	/**
     * 把uuid添加到url尾部
     */
    private void addUuidUrl() {
    	// No URL means nothing to rewrite or load.
    	if (url == null) {
    		return;
		}
		// With &, each piece that starts with uuid= or holds ?uuid= is rebuilt with the current
		// uuid. For a.html?uuid=old&x=1 the first piece keeps a.html? and becomes a.html?uuid=NEW;
		// for a.html?x=1&uuid=old indexOf gives -1, so +1 keeps nothing and the piece becomes
		// uuid=NEW.
		if (url.contains("&")) {
            String[] arrayStrings = url.split("&");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i=0;i<arrayStrings.length;i++){
                String temp = arrayStrings[i];
                if (temp.startsWith("uuid=") || temp.contains("?uuid=")) {
                    stringBuilder.append(temp, 0, temp.indexOf("?uuid=") + 1).append("uuid=").append(User.uuid);
                } else {
                    stringBuilder.append(temp);
                }
                if (i != arrayStrings.length-1) {
                    stringBuilder.append("&");
                }
            }
            url = stringBuilder.toString();
        } else {
            // Without &: no ? appends ?uuid=, a query starting with uuid= is replaced whole
            // (a.html?uuid=old becomes a.html?uuid=NEW), and any other single parameter gets
            // &uuid= appended.
            int last = url.indexOf("?");
            //如果没有"?"
            if (last == -1) {
                url += "?uuid=" + User.uuid;
            } else {
                String temp = url.substring(last+1);
                if (temp.startsWith("uuid=")) {
                    url = url.substring(0, last)  + "?uuid=" + User.uuid;
                } else {
                    url += "&uuid=" + User.uuid;
                }
            }
        }
        // Shop accounts, userType "1", are turned away from the coupon center and the screen
        // closes instead of loading.
        if ("1".equals(User.userType) && url.contains("coupon_center.html")) {
        	//商铺账号，不能领取优惠券
			DefaultToast.shortToast(x.app(), "商铺账号无法使用优惠券");
			finish();
        } else {
			advert_web_view.loadUrl(url);
			Logger.getLogger(getClass()).d(url);
		}
    }

    /**
     * 把appver添加到url尾部
     */
    private void addAppVersionUrl() {
        // Only rewrites, never adds: a URL without appver is left alone. With &, each piece
        // holding appver keeps its key and gets android_ plus the version code, so
        // p.html?appver=&id=3 becomes p.html?appver=android_N&id=3; the trailing & is trimmed on
        // every pass.
        if (!url.contains("appver")) return;
        if (url.contains("&")) {
            String[] arrayStrings = url.split("&");
            int length = arrayStrings.length;
            StringBuilder builder = new StringBuilder();
            for (int i=0;i<length;i++){
                if (arrayStrings[i].contains("appver")) {
                    builder.append(arrayStrings[i].split("=")[0]);
                    builder.append("=");
                    builder.append("android_");
                    builder.append(AppUtils.getVersionCode(this));
                    builder.append("&");
                } else {
                    builder.append(arrayStrings[i]);
                    builder.append("&");
                }
                url = builder.toString().substring( 0, builder.toString().length()-1);
            }
        } else {
            // With a single parameter the whole query is dropped and replaced by appver, so
            // p.html?appver=1 becomes p.html?appver=android_N; this relies on a ? being present
            // before the parameter.
            int x = url.indexOf("?");
            url = url.substring(0, x);
            url += "?appver=android_"+AppUtils.getVersionCode(this);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the back button for history, then defers to onBackPressed; it is
		// always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (advert_web_view != null && advert_web_view.canGoBack()) {
				advert_web_view.goBack();
			} else {
				onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides zoom buttons on platforms without setDisplayZoomControls by putting, through
	 * reflection, a controller whose buttons are already gone into WebView's private field. If the
	 * field is missing or can't be set, the exception is printed and the default buttons stay.
	 */
	@SuppressLint("NewApi")
	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is only looked up past the early return in onCreate, hence the null check.
		if (advert_web_view != null) {
			advert_web_view.destroy();
		}
	}

	/**
	 * Names the photo with a second-resolution timestamp in the public Pictures directory;
	 * createTempFile adds a unique suffix, so two captures in the same second still get distinct
	 * files.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "img_"+timeStamp+"_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return File.createTempFile(imageFileName, ".jpg", storageDir);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 5000 passes video results to the page's recevieVideoUrl and skips the
		// file-chooser handling.
		if (requestCode == 5000 && resultCode == RESULT_OK && intent != null) {
			String videoFaceUrl = intent.getStringExtra("videoFaceUrl");
			String videoUrl = intent.getStringExtra("videoUrl");
			advert_web_view.loadUrl("javascript:recevieVideoUrl("+videoFaceUrl+","+videoUrl+")");
			return;
		}
		// Without a pending multi-URI chooser callback there is nothing to answer.
		if (null == mUMA) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// A cancelled or failed pick delivers null, which still completes the chooser. A
			// camera capture comes back with no data intent, so the path kept in mCM is used; a
			// content pick supplies its URI as the data string.
			Uri mUri = null;
			Uri[] results = null;
			//Check if response is positive
			if (resultCode== Activity.RESULT_OK) {
				if (requestCode == FCR) {
					if (intent == null) {
						if (null != mCM) {
							mUri = Uri.parse(mCM);
							results = new Uri[]{mUri};
						}
					} else {
						String dataString = intent.getDataString();
						if (dataString != null) {
							mUri = Uri.parse(dataString);
							results = new Uri[]{mUri};
						}
					}
				}
			}
			// Clearing after delivery lets the next onShowFileChooser start without answering an
			// already answered callback.
			mUMA.onReceiveValue(results);
			mUMA = null;
		} else {
			if (requestCode == FCR) {
				if (null == mUM) return;
				Uri mUri = null;
				if (intent != null &&  resultCode == Activity.RESULT_OK) {
					mUri = intent.getData();
				}
				mUM.onReceiveValue(mUri);
				mUM = null;
			}

		}
	}

	/**
	 * Either the notify or the isNotify extra makes back open the home activity, picked by
	 * User.dyy as elsewhere, and close this screen; otherwise default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (getIntent() != null && (getIntent().getBooleanExtra("notify", false) || getIntent().getBooleanExtra("isNotify", false))) {
            if ("1".equals(User.dyy)) {
                Intent index = new Intent(x.app(), DyyIndexActivity.class);
                index.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(index);
            } else {
                Intent index = new Intent(x.app(), MainIndexActivity.class);
                index.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(index);
            }
            finish();
        } else {
            super.onBackPressed();
        }
	}

	/**
	 * 微信分享
	 */
	public void wxShare(final IWXAPI wxapi,final boolean isTimelineCb, final String title,
						final String goodsInfo, final String imageUrl, final String googsUrl) {
		// Connectivity is checked up front; the message is then built and sent on a new thread
		// because the thumbnail is fetched over the network.
		if (!MyIo.isConnect(x.app())) {
			DefaultToast.shortToast(x.app(), "没有网络，分享失败");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = googsUrl;
					if (url != null) {
						// Beauty links are shared without the viewer's uuid parameter, matching
						// only the current User.uuid value.
						if (url.contains("beauty_boss")) {
							if (url.contains("?uuid=")) {
								url = url.replace("?uuid="+User.uuid,"");
							}else if (url.contains("&uuid=")) {
								url = url.replace("&uuid="+User.uuid,"");
							}
						}
					}

					WXWebpageObject webpage = new WXWebpageObject();

					webpage.webpageUrl = url;

					WXMediaMessage msg = new WXMediaMessage(webpage);

					if (title != null && title.length() > 0) {
						msg.title = title;
					}
					if (goodsInfo != null && goodsInfo.length() > 0) {
						msg.description = goodsInfo;
					}

					// 获取微信要显示的图片
					Bitmap bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
					// The full image is scaled to a 100x100 thumbnail, the source bitmap is
					// recycled, and Util.bmpToByteArray turns the thumbnail into the message
					// bytes.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
					bmp.recycle();
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = "advert";
					req.message = msg;
					// isTimelineCb picks the timeline scene, otherwise a single chat session.
					req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					wxapi.sendReq(req);
				} catch (Exception e) {
					// Any failure, such as a bad image URL or an undecodable image, posts message
					// 1 so the toast shows on the main thread.
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}


	/**
	 * 描述：分享失败及图片上传结果的Handler句柄
	 */
	void setHandler() {
		// Built on the main thread in onCreate, so messages from the share thread and upload
		// callbacks run there. Message 1 shows the share-failure toast; message 100 is sent once
		// per finished upload.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					DefaultToast.shortToast(x.app(), "分享失败！");
				}else if(msg.what==100){
					loadingView.setVisibility(View.GONE);
					int pathSize=realImg.size();
					// Only the last upload to report makes the sizes match. Entries of three
					// characters or fewer, including the empty failure markers, are dropped: with
					// three picks reporting URL, empty, URL, the page receives a JSON array of two
					// URLs through getArrPic, while all failures give a retry toast.
					if(path.size()==pathSize){
						List<String> list = new ArrayList<>();
						for (int u = 0; u < pathSize; u++) {
							if (realImg.get(u).length() > 3) {
								list.add(realImg.get(u));
							}
						}
						if (list.size() == 0) {
							DefaultToast.shortToast(x.app(), "图片上传失败,请重试");
						} else {
							advert_web_view.loadUrl("javascript:getArrPic('" + JSON.toJSONString(list) + "')");
						}
					}
				}
			}
		};
	}
	// 分享DIALOG
	private void setShare() {
		// Builds a new bottom popup each time; both targets close it and share the current share
		// fields, chat with false and timeline with true.
		menuWindow2 = new CreatePopuWindow(this, R.layout.popo_share, R.id.pop_share, R.style.AnimBottom, true);
		View share = menuWindow2.getView();
		LinearLayout weixin = (LinearLayout) share.findViewById(R.id.store_weixin);
		LinearLayout pengyouquan = (LinearLayout) share.findViewById(R.id.store_pengyouquan);
		Button cancel = (Button) share.findViewById(R.id.cancel_share);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow2.dismiss();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    menuWindow2.dismiss();
				wxShare(wxapi, false, share_title, share_text, share_img, share_url);
			}
		});
		pengyouquan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    menuWindow2.dismiss();
				wxShare(wxapi, true, share_title, share_text, share_img, share_url);
			}
		});
	}

	private String toaddUuidUrl(String url) {
        // Every &-separated piece containing uuid is reset to its key plus the current uuid, so
        // a.html?x=1&uuid=old becomes a.html?x=1&uuid=NEW. A URL without & loses its whole query
        // and gets ?uuid= instead, which needs a ? to be present.
        if (url.contains("&")) {
            String[] arrayStrings = url.split("&");
            int length = arrayStrings.length;
            StringBuilder builder = new StringBuilder();
            for (int i=0;i<length;i++){
                if (arrayStrings[i].contains("uuid")) {
                    builder.append(arrayStrings[i].split("=")[0]);
                    builder.append("=");
                    builder.append(User.uuid);
                    builder.append("&");
                } else {
                    builder.append(arrayStrings[i]);
                    builder.append("&");
                }
            }
            url = builder.toString().substring( 0, builder.toString().length()-1);
        } else {
            int x = url.indexOf("?");
            url = url.substring(0, x);
            url += "?uuid=" + User.uuid;
        }
        return url;
    }

	/**
	 * 处理页面内的链接，能识别的跳转到对应的原生页面
	 * @param view 当前webview
	 * @param url 链接
	 * @param isLoad 无法识别时是否在webview中加载
	 * @return 是否已处理
	 */
	public boolean targetUrl(WebView view, String url, boolean isLoad) {
		// Always returns true, so shouldOverrideUrlLoading never lets the WebView load the
		// original URL itself; any load here goes through view.loadUrl. The intent field records
		// which native screen, if any, was chosen.
		String target = url;
		// Anything that is neither http(s) nor the app scheme goes to the system through
		// ACTION_VIEW; a missing handler is caught and printed.
		if (!url.startsWith("http://") && !url.startsWith("https://") && !url.contains("jallatix://")) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Reset so a match from an earlier call can't carry into this one.
		intent = null;
		// Coupon pages get the uuid only in target; url itself stays unchanged.
		if ((url.contains("coupon_center.html") || url.contains("my_coupon.html")) && !url.contains("uuid=")) {
			if (url.contains("?")) {
				target = url + "&uuid=" + User.uuid;
			} else {
				target = url + "?uuid=" + User.uuid;
			}
		}
		// A tel: inside an http or app-scheme URL dials the part before any query.
		if (target.indexOf("tel:") > -1) {
			String phone = target.indexOf("?") > -1 ? target.substring(0, target.indexOf("?")) : target;
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
		} else if (target.indexOf("/product/detail/") >= 0 && target.indexOf(".html") > 0) {
			// /product/detail/123.html gives 123: start points at detail/, plus 7 skips it, and
			// the id ends at .html.
			int start = target.indexOf("detail/");
			int end = target.indexOf(".html");
			intent = new Intent(this, Goods_Online_Detail_View.class);
			intent.putExtra("shopid", target.substring(start + 7, end));
		} else if (target.contains("jallatix://pid=")) {
			intent = new Intent(this, Goods_Online_Detail_View.class);
			intent.putExtra("shopid", target.replace("jallatix://pid=", ""));
		} else if (target.contains("goShop") && target.contains("jallatix://")) {
			// goShop accepts both goShop?shopid=ID and goShop=ID; stripping the prefix leaves the
			// id.
			intent = new Intent(this, StoreDetailViewActivity.class);
			intent.putExtra("shopurl", "fchl");
			intent.putExtra("isAdvert", true);
			if (target.contains("shopid=")) {
				intent.putExtra("shopid", target.replace("jallatix://goShop?shopid=", ""));
			} else {
				intent.putExtra("shopid", target.replace("jallatix://goShop=", ""));
			}
		} else if (target.contains("goIndex") && target.contains("jallatix://")) {
			// address picks the home tab: 0 for the index here and 4 for the centre below.
			intent = new Intent(this, MainIndexActivity.class);
			intent.putExtra("address", 0);
		} else if (target.contains("goLogin") && target.contains("jallatix://")) {
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isFromMain", false);
		} else if (target.contains("goCenter") && target.contains("jallatix://")) {
			intent = new Intent(this, MainIndexActivity.class);
			intent.putExtra("address", 4);
		} else if (target.contains("goBuyerVip") && target.contains("jallatix://")) {
			intent = new Intent(this, BuyerVipChargeActivity.class);
		} else if (target.contains("goSellerVip") && target.contains("jallatix://")) {
			intent = new Intent(this, MemberRecharge.class);
		} else {
			// openlocalFile sets the photo limit from its limit= value when numeric, keeps the
			// previous limit otherwise, and starts photo selection without navigating.
			if (target.indexOf("openlocalFile") > -1 && target.indexOf("jallatix://") > -1) {
				String count = target.replace("jallatix://openlocalFile?limit=", "");
				if (MyString.isNumeric(count)) {
					limit = Integer.valueOf(count);
				}
				openLocalPhoto();
				return true;
			}
			// Storefront URLs under /hu/ open the native store screen with the path from
			// MyString.hasHUWeb; live history pages set no intent, and since this branch has no
			// loadUrl they load nothing.
			if (target.indexOf("jallatix.com/hu/") >= 0) {
				if (!target.contains("/hu/getShopLiveHistory/")) {
					intent = new Intent(this, StoreDetailViewActivity.class);
					intent.putExtra("shopurl", MyString.hasHUWeb(target));
					intent.putExtra("isAdvert", true);
				}
			} else if (target.indexOf("yiwugo.com/hu/") >= 0) {
				if (!target.contains("/hu/getShopLiveHistory/")) {
					intent = new Intent(this, StoreDetailViewActivity.class);
					intent.putExtra("shopurl", MyString.hasHUWeb(target));
					intent.putExtra("isAdvert", true);
				}
			} else if (target.indexOf("productDetail.php?productID=") >= 0) {
				// indexOf gives the start of productID=, plus 9 lands on =, and the +1 below skips
				// it; the id ends at the first & anywhere in the URL, or at the end.
				int idStart = target.indexOf("productID=") + 9;
				intent = new Intent(this, Goods_Online_Detail_View.class);
				int idEnd = target.indexOf("&");
				if (idEnd == -1) {
					intent.putExtra("shopid", target.substring(idStart + 1));
				} else {
					intent.putExtra("shopid", target.substring(idStart + 1, idEnd));
				}
			} else if (target.indexOf("shopDetail.php?shopID=") >= 0) {
				// shopID= is seven characters, so idStart already sits past the =.
				int idStart = target.indexOf("shopID=") + 7;
				intent = new Intent(this, StoreDetailViewActivity.class);
				intent.putExtra("shopurl", "fchl");
				intent.putExtra("isAdvert", true);
				int idEnd = target.indexOf("&");
				if (idEnd == -1) {
					intent.putExtra("shopid", target.substring(idStart));
				} else {
					intent.putExtra("shopid", target.substring(idStart, idEnd));
				}
			} else if (target.indexOf("wap.jallatix.com/product/") >= 0 || target.indexOf("wap.yiwugo.com/product/") >= 0) {
				// product/ plus 8 starts the id, which runs to the first ? or the end:
				// .../product/55?x gives 55.
				int idStart = target.indexOf("product/") + 8;
				int query = target.indexOf("?");
				int idEnd = query == -1 ? target.length() : query;
				intent = new Intent(this, Goods_Online_Detail_View.class);
				intent.putExtra("shopid", target.substring(idStart, idEnd));
			} else if (target.indexOf("wap.jallatix.com/products/") >= 0 || target.indexOf("wap.yiwugo.com/products/") >= 0) {
				int idStart = target.indexOf("products/") + 9;
				int query = target.indexOf("?");
				int idEnd = query == -1 ? target.length() : query;
				intent = new Intent(this, Goods_Online_Detail_View.class);
				intent.putExtra("shopid", target.substring(idStart, idEnd));
			} else if (target.indexOf("wap.yiwugo.com/shop/") >= 0 || target.indexOf("wap.jallatix.com/shop/") >= 0) {
				intent = new Intent(this, StoreDetailViewActivity.class);
				intent.putExtra("shopurl", "shopurlid");
				intent.putExtra("isAdvert", true);
				// lastIndexOf uses the final shop/ segment; an empty id, as for a bare shop/ URL,
				// loads the page in the view instead.
				int idStart = target.lastIndexOf("shop/") + 5;
				int query = target.indexOf("?");
				int idEnd = query == -1 ? target.length() : query;
				String shopId = target.substring(idStart, idEnd);
				if (TextUtils.isEmpty(shopId)) {
					view.loadUrl(target);
					return true;
				}
				intent.putExtra("shopid", shopId);
			} else if (target.indexOf("wap.yiwugo.com/shops/") >= 0 || target.indexOf("wap.jallatix.com/shops/") >= 0) {
				intent = new Intent(this, StoreDetailViewActivity.class);
				intent.putExtra("shopurl", "shopurlid");
				intent.putExtra("isAdvert", true);
				int idStart = target.lastIndexOf("shops/") + 6;
				int query = target.indexOf("?");
				int idEnd = query == -1 ? target.length() : query;
				String shopId = target.substring(idStart, idEnd);
				if (TextUtils.isEmpty(shopId)) {
					view.loadUrl(target);
					return true;
				}
				intent.putExtra("shopid", shopId);
			} else if (target.indexOf("product/detail2.htm") >= 0) {
				// The id is the text after the last productId= up to the next &, used only when
				// numeric; otherwise intent stays null and nothing opens or loads.
				String[] parts = target.substring(target.lastIndexOf("productId=") + 10).split("&");
				if (MyString.isNumeric(parts[0])) {
					intent = new Intent(x.app(), Goods_Online_Detail_View.class);
					intent.putExtra("shopid", parts[0]);
				}
			} else if (target.indexOf("shopdetail/shop2.htm") >= 0) {
				String[] parts = target.substring(target.lastIndexOf("shopId=") + 7).split("&");
				if (MyString.isNumeric(parts[0])) {
					intent = new Intent(x.app(), StoreDetailViewActivity.class);
					intent.putExtra("shopurl", "fchl");
					intent.putExtra("isAdvert", true);
					intent.putExtra("shopid", parts[0]);
				}
			} else if (target.indexOf("#") >= 0) {
				// Anchor routes map fragments to native screens; an unknown anchor loads in the
				// view only when isLoad is set.
				if (target.indexOf("#shida") >= 0) {
					intent = new Intent(this, TopTenStore.class);
				} else if (target.indexOf("#zuimei") >= 0) {
					intent = new Intent(this, LaoBanNiangActivity.class);
				} else if (target.indexOf("#tuiguang") >= 0) {
					intent = new Intent(this, ExtensionActivity.class);
					// The promotion page gets the current time in milliseconds as t, giving each
					// open a distinct URL.
					intent.putExtra("targetid", "https://h.mall.example/tgzx/menu1.html?t=" + new Date().getTime());
					intent.putExtra("title", "推广中心");
				} else if (target.indexOf("#qianbao") >= 0) {
					// The wallet needs a login; an empty uuid opens LoginActivity instead.
					if ("".equals(User.uuid)) {
						intent = new Intent(this, LoginActivity.class);
					} else {
						intent = new Intent(this, BuyerBalance.class);
					}
				} else if (target.indexOf("#huafei") >= 0) {
					intent = new Intent(this, RechargeMobileActivity.class);
				} else if (target.indexOf("#yxg") >= 0) {
					intent = new Intent(this, YouXuanGouProListAct.class);
				} else if (target.indexOf("#search=") >= 0) {
					// With a ? before #search=, query parameters are parsed only when there are
					// several, so s?q=abc&stp=1#search=x yields keywords abc and low price 1,
					// while s?q=abc#search=x yields empty keywords. Without such a ?, the decoded
					// text after #search= becomes the keywords.
					int searchIndex = target.indexOf("#search=");
					if (searchIndex == -1) {
						return true;
					}
					int queryIndex = target.indexOf("?");
					String keywords = "";
					String lowPrice = "";
					String highPrice = "";
					String category = "";
					String market = "";
					if (queryIndex > 0 && queryIndex + 1 < searchIndex) {
						String query = target.substring(queryIndex + 1, searchIndex);
						// 只有多个参数时才解析
						if (query.contains("&")) {
							for (String param : query.split("&")) {
								// Each parameter is tested with contains in this order, and its
								// key is removed with replace to leave the value.
								if (param.contains("q=")) {
									keywords = URLDecoder.decode(param.replace("q=", ""));
								} else if (param.contains("stp=")) {
									lowPrice = param.replace("stp=", "");
								} else if (param.contains("edp=")) {
									highPrice = param.replace("edp=", "");
								} else if (param.contains("category=")) {
									category = param.replace("category=", "");
								} else if (param.contains("m=")) {
									market = param.replace("m=", "");
								}
							}
						}
					} else {
						keywords = URLDecoder.decode(target.substring(searchIndex + 8));
					}
					intent = new Intent(this, NewGoodsSerachActivity.class);
					intent.putExtra("searchid", 0);
					intent.putExtra("keywords", keywords);
					intent.putExtra("lowPriceString", lowPrice);
					intent.putExtra("highPriceString", highPrice);
					intent.putExtra("categoryString", category);
					intent.putExtra("marketString", market);
					intent.putExtra("st", "");
				} else if (target.indexOf("#jupianyi") >= 0) {
					intent = new Intent(this, FlashSaleActivity.class);
				} else if (target.indexOf("#shop_vip") >= 0) {
					intent = new Intent(x.app(), MemberRecharge.class);
				} else if (target.indexOf("#user_vip") >= 0) {
					intent = new Intent(x.app(), BuyerVipChargeActivity.class);
				} else if (target.indexOf("#kuaidi") >= 0) {
					// Express: not logged in goes to login, shop accounts to ExpressActivity, and
					// others reopen this screen on the same link.
					if (User.uuid.equals("")) {
						intent = new Intent(this, LoginActivity.class);
					} else if (User.userType.equals("1")) {
						intent = new Intent(this, ExpressActivity.class);
					} else {
						intent = new Intent(this, AdvertWebView.class);
						intent.putExtra("targetid", target);
					}
				} else if (isLoad) {
					view.loadUrl(target);
				}
			} else if (isLoad) {
				view.loadUrl(target);
			}
		}
		// The chosen screen starts with a left push; onCreate's checkUrl pass uses the non-null
		// intent to finish this screen.
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return true;
	}

	/**
	 * @param upath
	 * @param tryAgain
	 *            (int tryAgain) if tryAgain==0,try again;or not;
	 */
	private void upLoad(final String upath, final int tryAgain) {
		// Uploads a downsized copy from PictureUtil.saveSmall with the uuid and appends exactly
		// one result to realImg per path: the returned URL, or an empty string on a code other
		// than 1 or a second network error. Every result posts message 100 so the Handler can
		// check whether all picks are in.
		loadingView.setVisibility(View.VISIBLE);
		String path = PictureUtil.saveSmall(upath);
		Map<String, Object> params = new HashMap<>();
		params.put("file", new File(path));
		params.put("uuid", User.uuid);
		params.put("type", "other");

		XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new XutilsCallBack<String>() {

			// fastjson parses the reply into DefaultResultBean; code 1 means the data field holds
			// the uploaded image URL.
			@Override
			public void onSuccess(String result) {
				loadingView.setVisibility(View.GONE);
				DefaultResultBean b= JSON.parseObject(result, DefaultResultBean.class);
				if(b.getCode() == 1){
					String url = b.getData();
					realImg.add(url);
					handler.sendEmptyMessage(100);
				}else{
					DefaultToast.shortToastImage(x.app(), "上传失败", 0);
					realImg.add("");
					handler.sendEmptyMessage(100);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// tryAgain 0 retries once with 1, and the retry's failure is final; the Handler
				// hides the loading view when the message arrives.
				if (tryAgain < 1) {
					upLoad(upath, 1);
				} else {
					realImg.add("");
					handler.sendEmptyMessage(100);
				}
			}
		});
	}

    /**
     * Pending WebView permission request, granted once the matching runtime permission is held.
     */
    private PermissionRequest myRequest;
	/**
	 * Request code for storage and photo prompts; results under it are only checked and broadcast.
	 */
	public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Opens a multi-select picker with camera, capped at limit, and uploads every returned path;
     * path becomes the result list, so its size is the count the Handler waits for.
     */
    private void selectPhoto() {
        new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(limit)
                .setMultiSelect(true)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> paths) {
                        if (paths != null && paths.size() > 0) {
                            path = paths;
                            for (int i = 0; i < paths.size(); i++) {
                                upLoad(paths.get(i),0);
                            }
                        } else {
                            DefaultToast.shortToast(x.app(), "获取图片失败");
                        }
                    }
                });
    }

    class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Also callable from scripts, so the object reports a fixed string instead of its class
		 * name.
		 */
		@Override
		@JavascriptInterface
		public String toString() {
			return "injectedObject";
		}

		/**
		 * Kept as a bridge entry point that does nothing when called.
		 */
		@Deprecated
		@JavascriptInterface
		public void getChat(final String userid, final String nick) {
		}

		/**
		 * 获取app分享内容
		 *
		 * @param shareString share data
		 */
		@JavascriptInterface
		public void getAppShareData(final String shareString) {
			// A missing title falls back to the current heading and a missing intro to empty; pic
			// is required, and any parse failure resets all four fields to fixed defaults. The
			// link is always the last finished page.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject json = new JSONObject(shareString);
						if (json.has("title")) {
							share_title = json.getString("title");
						} else {
							share_title = layout_top_title.getText().toString();
						}
						if (json.has("intro")) {
							share_text = json.getString("intro");
						} else {
							share_text = "";
						}
						share_url = currentString;
						share_img = MyString.toSelecctImagPath(
								json.getString("pic"), 300);
					} catch (Exception e) {
						share_title = layout_top_title.getText().toString();
						share_text = "";
						share_url = "https://wap.mall.example/";
						share_img = "http://m.market.example/images/app_code.png";
					}
					Logger.getLogger(getClass()).d("getBeautyShare = %s", shareString);
				}
			});
		}

		/**
		 * 自定义最美老板娘活动分享内容
		 * @param shareString share data
		 */
		@JavascriptInterface
		public void getBeautyShare(final String shareString) {
			// desc and img are required; without either, or on bad JSON, every field falls back to
			// the fixed campaign values while the link stays the current page.
			runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject shareJsonObject = new JSONObject(shareString);
                        if (shareJsonObject.has("title")) {
                            share_title = shareJsonObject.getString("title");
                        } else {
                            share_title = "「最美老板娘」评选活动-优品汇";
                        }
                        share_text = shareJsonObject.getString("desc");

                        share_url = currentString;
                        share_img = MyString.toSelecctImagPath(
                                shareJsonObject.getString("img"), 300);
                    } catch (Exception e) {
                        share_title = "「最美老板娘」评选活动-优品汇";
                        share_text = "通过优品汇商城微信公众号和优品汇APP参与";
                        share_url = currentString;
                        share_img = "https://img1.market.example/2020-beauty-app-action.jpg";
                    }
                    Logger.getLogger(getClass()).d("getBeautyShare = %s", shareString);
                }
            });
		}

		/**
		 * 跳转到投票页面
		 */
		@JavascriptInterface
		public void goSolicitVotes() {
			// Opens the native voting screen from the page with the usual left push.
			runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), TopTenVotesActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
		}

		/**
		 * 获取新版与他人沟通
		 * 1. userId，用来生成会话
		 * 2. usernick，跟聊的昵称用于显示
		 * 3. pic，发起沟通的商品图片
		 * 4. title，发起沟通的商品标题
		 * 5. id，发起沟通的商品id
		 * @param json
		 */
		@JavascriptInterface
		public void getNewChat(final String json) {
			// Only userId is required; nick, id, pic and title each default to that userId when
			// absent. Chatting with oneself is refused, and malformed JSON is silently ignored.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.has("userId")) {
							String otherId = jsonObject.getString("userId");
							String userNick = jsonObject.has("usernick") ? jsonObject.getString("usernick") : otherId;
							String targetId = jsonObject.has("id") ? jsonObject.getString("id") : otherId;
							String targetImgPath = jsonObject.has("pic") ? jsonObject.getString("pic") : otherId;
							String targetTitle = jsonObject.has("title") ? jsonObject.getString("title") : otherId;

							if (User.userId.equals(otherId)) {
								DefaultToast.shortToast(x.app(), "自己不能跟自己发起通信");
							} else {
								Intent intent2 = new Intent(x.app(),
										OtherChatListActivity.class);
								intent2.putExtra("otherId", otherId);
								intent2.putExtra("relatedName", userNick);
								intent2.putExtra("fromwhere", "ershou");
								intent2.putExtra("productTitle", targetTitle);
								intent2.putExtra("productImg", targetImgPath);
								intent2.putExtra("productId", targetId);
								startActivity(intent2);
								overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
							}

						} else {
							DefaultToast.shortToast(x.app(), "分享暂时不可用");
						}
					} catch (Exception e) {
					}
				}
			});
		}

		/**
		 * 线上充值
		 * @param payPrice
		 * @param buyerVip
		 * @param vipType
		 * @param isChongzhi
		 */
		@JavascriptInterface
		public void goVipRecharge(final String payPrice, final String buyerVip, final String vipType, final String isChongzhi) {
			// Shop accounts, userType "1", and buyers whose buyervipType is "2" only get an
			// information dialog; others open OnlinePayActivity with the user id as both order and
			// user id. isChongzhi "0" labels the payment a recharge, any other value a renewal.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ("1".equals(User.userType)) {
						new android.app.AlertDialog.Builder(AdvertWebView.this)
								.setMessage("当前账号不是采购商账户")
								.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.show();
					} else if ("2".equals(User.buyervipType)) {
						new android.app.AlertDialog.Builder(AdvertWebView.this)
								.setMessage("您的账号暂时不支持续费")
								.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.show();
					} else {
						Intent intent2 = new Intent(x.app(), OnlinePayActivity.class);
						intent2.putExtra("payprice", payPrice);
						if ("0".equals(isChongzhi)) {
							intent2.putExtra("payname", "采购商VIP会员充值");
						} else {
							intent2.putExtra("payname", "采购商VIP会员续费");
						}
						intent2.putExtra("orderid", User.userId);
						intent2.putExtra("userid", User.userId);
						intent2.putExtra("buyervip", buyerVip);
						intent2.putExtra("other", vipType);
						intent2.putExtra("payType","vip_buyer");
						startActivity(intent2);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
		}

		@JavascriptInterface
		public void saveImageToAlbum(final String json) {
			// Expects JSON with base64 data and an optional name. If the JSON fails to parse, data
			// stays empty and the failure toast shows; a missing name uses the current date
			// string. saveBitmap names files by the MD5 of name, so the same name is saved once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String data = "";
					String name = "2";
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.has("data")) {
							data = jsonObject.getString("data");
						}
						if (jsonObject.has("name")) {
							name = jsonObject.getString("name");
						} else {
							name = new Date().toString();
						}
					} catch (Exception e) {
					}
					if (data.length() > 0) {
						saveImg(Fchlutils.base64ToBitmap(data), name);
					} else {
						DefaultToast.longToast(x.app(), "保存失败，请重新生成图片！");
					}
				}
			});
		}
	}

	/**
	 * The path is checked for existence and used as the MediaStore DATA value; an existing file
	 * counts as already saved and nothing is written. After a successful write the file is scanned
	 * so the gallery lists it.
	 */
	public void saveBitmap(final Bitmap mBitmap, String name) {
		String fileName = Md5.md5(name) + ".png";
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
		if (file.exists()) {
			DefaultToast.longToast(x.app(), "已保存到相册 ");
		} else {
			boolean result = addPictureToAlbum(x.app(), mBitmap, file.getAbsolutePath());
			if (result) {
				DefaultToast.longToast(x.app(), "已保存到相册 ");
				// Above KitKat the scanner connection is used; KitKat and below get the scan
				// broadcast.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
					MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
				} else {
					Intent scanBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
					sendBroadcast(scanBroadcast);
				}
			} else {
				DefaultToast.longToast(x.app(), "保存图片失败");
			}
		}
	}

	/**
	 * Inserts a MediaStore image row with the given path and JPEG type, then writes the bitmap
	 * through that row's output stream at quality 100. Any exception while opening or writing is
	 * printed and returns false.
	 */
	public static boolean addPictureToAlbum(Context context, Bitmap mBitmap, String fileName) {
		// Save the name and description of a image
		ContentValues value = new ContentValues();
		value.put(MediaStore.Images.Media.DATA, fileName);
		value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
		try {
			OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Above Android P the save goes straight through without a storage permission. On P and below
	 * it needs WRITE_EXTERNAL_STORAGE; when that is missing, the explanation dialog requests it
	 * and this call returns without saving.
	 */
	public void saveImg(final Bitmap data, String name) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			saveBitmap(data,name);
		} else {
			final String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
			if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
				DialogPermissionUtils.permissionDialog(this, "优品汇需要申请存储权限",
						"优品汇需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
							@Override
							public void onSubmit() {
								PermissionUtils.requestPermissions(AdvertWebView.this, permission, PERMISSION_REQUEST_CODE);
							}
						});
			} else {
				saveBitmap(data, name);
			}
		}
	}

	/**
	 * 权限申请结果返回
	 * @param requestCode 请求码
	 * @param permissions 权限数组
	 * @param grantResults 授权结果数组
	 */
	@SuppressLint("UnsafeIntentLaunch")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// For PERMISSION_REQUEST_CODE, isAllGranted turns false at the first denial. For the audio
		// code, a grant forwards all resources of the pending WebView request. The outcome is
		// broadcast locally as permission_change in every case, with isAllGranted left true for
		// any other code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isAllGranted = true;
		if (requestCode == PERMISSION_REQUEST_CODE) {
			for (int grantResult : grantResults) {
				//判断是否所有的权限都已经授予了
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
		} else if (requestCode == MY_PERMISSIONS_REQUEST_RECORD_AUDIO) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						myRequest.grant(myRequest.getResources());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		//将权限结果广播出去
		Intent intent = new Intent();
		intent.setAction("permission_change");
		intent.putExtra("isAllGranted", isAllGranted);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Built once and cached in openAppDetDialog, then shown only when not already visible; the
	 * positive button opens this app's system details page in a new task kept out of recents and
	 * history.
	 */
	public void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(io.agora.rtc.R.string.app_name) +  "需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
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
				AdvertWebView.this.startActivity(intent);
			}
		});
		builder.setCancelable(false);
		builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}

		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}

	public AlertDialog openAppDetDialog = null;
	/**
	 * Request code for the microphone prompt started by the chrome client's onPermissionRequest.
	 */
	private int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 100;
	/**
	 * When the runtime permission is missing it is requested, and onRequestPermissionsResult
	 * grants the WebView later; when already held, the pending WebView request is granted at once.
	 */
	public void askForPermission(String origin, String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
		} else {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					myRequest.grant(myRequest.getResources());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 交给系统浏览器处理下载任务
	 *
	 * @param url dl
	 */
	private void downloadByBrowser(String url) {
		// Opens the URL with any app that handles browsable views; startActivity throws if none
		// exists, and nothing here catches it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * Reads the history item one before the current index from a copy of the back-forward list; an
	 * empty list gives an empty string, and a null item URL falls back to the starting url.
	 */
	private String myCurrentUrl() {
		String url = "";
		WebBackForwardList mWebBackForwardList = advert_web_view.copyBackForwardList();
		if (mWebBackForwardList != null
				&& mWebBackForwardList.getSize() != 0) {
			int index = mWebBackForwardList.getCurrentIndex();
			WebHistoryItem item = mWebBackForwardList.getItemAtIndex(index - 1);
			if (item != null) {
				url = item.getUrl();
			}
		}
		if (url == null) {
			url = this.url;
		}
		return url;
	}

	private void openLocalPhoto() {
		// Clearing both lists first keeps the Handler's size check tied to this selection only.
		path.clear();
		realImg.clear();
		final String[] permission = PermissionConfigTarget33.getReadPermissionArray(x.app(),SelectMimeType.ofImage());
		// Without read permission, the system request and the explanation fragment start together;
		// the fragment's onAccess runs selectPhoto, and closing it does nothing.
		if (!PermissionUtils.checkPermissionsGroup(x.app(), permission)) {
			PermissionFragment fragment = new PermissionFragment("优品汇商户版需要申请访问相册权限","从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
					"您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",permission, new PermissionFragment.OnDialogListener() {
				@Override
				public void onAccess() {
					selectPhoto();
				}

				@Override
				public void onClose() {
				}
			});
			PermissionUtils.requestPermissions(AdvertWebView.this, permission, PERMISSION_REQUEST_CODE); //申请权限
			fragment.show(getSupportFragmentManager(), "permissionFragment");
		} else {
			selectPhoto();
		}

	}

	/**
	 * Maximum images per selection, replaced by a numeric limit from an openlocalFile link.
	 */
	int limit = 4;
	/**
	 * Request code shared by every file-chooser launch and checked in onActivityResult.
	 */
	private static final int FCR=1;
	/**
	 * Single-URI chooser callback set by the openFileChooser overloads.
	 */
	private ValueCallback<Uri> mUM;
	/**
	 * Multi-URI chooser callback from onShowFileChooser, cleared after each answer.
	 */
	private ValueCallback<Uri[]> mUMA;
	/**
	 * file: path of the latest camera output, returned when the camera reply carries no data.
	 */
	private String mCM;
}
