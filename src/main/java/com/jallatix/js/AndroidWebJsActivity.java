package com.jallatix.js;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.balance.BuyerAddBank;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.ShopsGoodsMangmentActivity;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AndroidWebJsActivity extends MBaseActivity {
    private static final String TAG = "AndroidWebJsActivity";

    WebView js_web_view;
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    private final static int FCR = 1;
    String url;

    ImageButton advert_back;
    ImageButton advert_close;
    private TextView titleTV;
    LinearLayout loadingview;//加载视图

    ProgressBar webview_progressbar;
    private String cameraPhotoPath;//拍照

    /**
     * Paths chosen in the current picking round; the picker's list replaces it wholesale, and its
     * size is the number of upload results mHandler waits for.
     */
    private List<String> path = new ArrayList<>();//保存选中的图片路径
    /**
     * One entry per finished upload, in completion order rather than selection order: the server's
     * image address on success, or an empty string on failure or on a result code other than 1.
     */
    private List<String> realImg = new ArrayList<>();//上传到服务器返回
    /**
     * Request code for the picker's read permissions; onRequestPermissionsResult calls selectPhoto
     * only for this code, not for the code 1 used in onCreate.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * Created in setHandler on the thread running onCreate, so the message 100 sent by every
     * upload callback is handled there, one at a time.
     */
    private Handler mHandler;
    private TextView tip;//进度说明

    /**
     * Maximum number of images the picker allows; it starts at 4, is replaced by the numeric limit
     * of an openlocalFile URL, and keeps that value for later rounds.
     */
    int limit = 4;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.js_web_android_layout);

        // Asks up front for the camera plus the image read permissions for this API level; the
        // answer to request code 1 is only broadcast by onRequestPermissionsResult and does not
        // open the picker.
        List<String> required = new ArrayList<>();
        required.add(Manifest.permission.CAMERA);
        String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        for (int i = 0; i < readPermissionArray.length; i++) {
            required.add(readPermissionArray[i]);
        }
        String[] required_array = required.toArray(new String[0]);
        if (!PermissionUtils.checkPermissionsGroup(x.app(), required_array)) {
            ActivityCompat.requestPermissions(this, required_array, 1);
        }
        loadingview = findViewById(R.id.loading_view);
        webview_progressbar = findViewById(R.id.webview_progressbar);
        titleTV = (TextView) findViewById(R.id.layout_top_title);
        tip = findViewById(R.id.tipTextView);
        tip.setText("数据加载中");
        // Without a title extra, the header falls back to the default publishing title, the same
        // one the goOn command sets.
        String titleStr = getIntent().getStringExtra("title");
        if (titleStr != null) {
            titleTV.setText(titleStr);

        } else {
            titleTV.setText("中文商品发布");
        }

        js_web_view = findViewById(R.id.advert_web_view);
        WebSettings settings = js_web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(14);
        settings.setLoadWithOverviewMode(true);//设置以概览模式加载网页
        settings.setUseWideViewPort(true);//设置使用推荐的窗口
        settings.setUserAgentString(settings.getUserAgentString() + " yiwugoShop/" + MyString.getVersion(x.app()));
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // API 21 and up also forbid mixed content; KitKat up to API 20 gets hardware layers only,
        // and anything older renders in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//不允许加载混合内容
            js_web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            js_web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            js_web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        // The page address arrives in the targetid extra.
        url = getIntent().getStringExtra("targetid");
        js_web_view.loadUrl(url);
        js_web_view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows it and updates its fill.
                if (newProgress == 100) {
                    webview_progressbar.setVisibility(View.GONE);
                } else {
                    webview_progressbar.setVisibility(View.VISIBLE);
                    webview_progressbar.setProgress(newProgress);
                }
            }

            // Neither chooser path hands a file back to the page: the picker is started and the
            // page's callback is answered with null at once, so uploaded images reach the page
            // only through getArrPic.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openLocalPhoto();

                if (uploadMsg != null) {
                    uploadMsg.onReceiveValue(null);
                }
            }

            // The one-argument and three-argument forms both funnel into the two-argument form,
            // ignoring accept type and capture.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the request is handled, and the null answer
                // releases the page's pending chooser request.
                openLocalPhoto();

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert is modal because it cannot be cancelled; only OK confirms the JS
                // result, which lets the script resume.
                AlertDialog.Builder builder = new AlertDialog.Builder(AndroidWebJsActivity.this);
                builder.setTitle("通知");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Cancel and dismissing the dialog by back or an outside touch both cancel, so
                // confirm() returns false unless OK is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(AndroidWebJsActivity.this);
                builder.setTitle("确认");
                builder.setMessage(message);

                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue,
                                      final JsPromptResult result) {
                // Every prompt() is cancelled without showing any UI, so the script receives null.
                result.cancel();
                return true;
            }

        });
        js_web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.getLogger(getClass()).d("webview onPageFinished = %s", url);

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error, whatever its type, stops the load, and no dialog offers a
                // way to proceed.
                handler.cancel();// 证书有误时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getLogger(getClass()).d("webview shouldOverrideUrlLoading =  %s", url);

                if (url.indexOf("tel:") > -1) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    startActivity(intent);

                } else if (url.indexOf("goProList") > -1 && url.startsWith("jallatix://")) {
                    // Passes the current user as a JSON string to the page's setUserInfo; the page
                    // stays where it is.
                    js_web_view.loadUrl("javascript:setUserInfo('" + toUserJsonString() + "')");

                } else if (url.indexOf("goShop") > -1 && url.startsWith("jallatix://")) {
                    Intent intent = new Intent(AndroidWebJsActivity.this, StoreDetailViewActivity.class);
                    intent.putExtra("shopurl", "fchl");
                    intent.putExtra("isAdvert", true);
                    // The shop id is everything after the first 24 characters of the command URL,
                    // so the prefix before the id must be exactly that long.
                    intent.putExtra("shopid", url.substring(24));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else if (url.indexOf("goAuth") > -1 && url.startsWith("jallatix://")) {
                    Intent intent = new Intent(AndroidWebJsActivity.this, BuyerAddBank.class);
                    // Opens BuyerAddBank with request code 9999; onActivityResult only forwards
                    // results to the base class.
                    AndroidWebJsActivity.this.startActivityForResult(intent, 9999);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (url.indexOf("goBack") > -1 && url.startsWith("jallatix://")) {
                    // Sends a local edit_product broadcast to any registered receivers before the
                    // management screen opens.
                    Intent intent1 = new Intent();
                    intent1.setAction("edit_product");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);

                    Intent intent = new Intent(AndroidWebJsActivity.this, ShopsGoodsMangmentActivity.class);
                    AndroidWebJsActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (url.indexOf("goOn") > -1 && url.startsWith("jallatix://")) {
                    // Rebuilds the publishing page address from the server path with the current
                    // uuid and shopId; t is the current time in milliseconds, so each reload URL
                    // is different.
                    String postUrl = MyString.APP_SERVER_PATH + "uploadproduct/index2.htm" + "?uuid=" + User.uuid + "&shopid=" + User.shopId + "&t=" + new Date().getTime();
                    js_web_view.loadUrl(postUrl);
                    titleTV.setText("中文商品发布");
                } else if (url.indexOf("goLogin") > -1 && url.startsWith("jallatix://")) {
                    DefaultToast.shortToastImage(x.app(), "还没有登录,即将跳转到登录页面", Toast.LENGTH_SHORT);
                    // Waits one second after the toast, then starts LoginActivity with request
                    // code 7777.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(AndroidWebJsActivity.this, LoginActivity.class);
                            AndroidWebJsActivity.this.startActivityForResult(intent, 7777);
                            AndroidWebJsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }, 1 * 1000);
                } else if (url.indexOf("openlocalFile") > -1 && url.startsWith("jallatix://")) {
                    String limitStr = url.replace("jallatix://openlocalFile?limit=", "");
                    if (MyString.isNumeric(limitStr)) {
                        limit = Integer.valueOf(limitStr);
                    }
                    openLocalPhoto();
                } else {
                    // Unmatched URLs return false so the WebView loads them itself; every handled
                    // branch returns true, which stops that navigation.
                    return false;
                }
                return true;


            }

        });

        // The close button skips WebView history and goes straight to the quit confirmation.
        advert_close = (ImageButton) findViewById(R.id.send_seek_imageBtn);
        advert_close.setImageResource(R.mipmap.white_close);
        advert_close.setVisibility(View.VISIBLE);
        advert_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                createQuit();

            }
        });

        advert_back = (ImageButton) findViewById(R.id.layout_top_btn);
        advert_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The header back button behaves like the hardware back key in onKeyDown.
                if (js_web_view.canGoBack()) {
                    js_web_view.goBack();
                } else {
                    createQuit();
                }

            }
        });

        // mHandler must exist before any upload can finish, because upload callbacks post to it.
        setHandler();

    }

    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 100 means one more upload finished, and results are delivered only when
                // every path has one. Example: three paths where the second fails twice give
                // realImg such as [a, "", c], in whatever order they completed; tempImg keeps a
                // and c, and the page receives a JSON array of those two.
                if (msg.what == 100) {
                    int count = realImg.size();
                    if (path.size() == count) {
                        loadingview.setVisibility(View.GONE);
                        List<String> tempImg = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            String img = realImg.get(i);
                            // A length above 3 drops the empty strings recorded for failed
                            // uploads.
                            if (img.length() > 3) {
                                tempImg.add(realImg.get(i));
                            }
                        }
                        // If every upload failed, the page gets nothing and the user is told to
                        // retry; the loading view is already hidden at this point.
                        if (tempImg.size() == 0) {
                            DefaultToast.shortToast(AndroidWebJsActivity.this, "图片上传失败,请重试");
                            return;
                        }
                        String tempStr = JSON.toJSONString(tempImg);
                        // The JSON array is wrapped in single quotes and passed as a JS string
                        // argument to getArrPic.
                        js_web_view.loadUrl("javascript:getArrPic('" + tempStr + "')");

                    }
                }
            }
        };
    }

    /**
     * Uses reflection to put a new ZoomButtonsController with hidden controls into WebView's
     * private mZoomButtonsController field; if the field is missing or inaccessible, the exception
     * is printed and nothing changes.
     */
    public void setZoomControlGone(View webview) {
        Class classType;
        Field field;
        try {
            classType = WebView.class;
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webview);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webview, mZoomButtonsController);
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
        // The WebView is destroyed after the base class finishes its own teardown.
        js_web_view.destroy();
        Logger.getLogger(getClass()).d("onDestroy   =%s", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getLogger(getClass()).d("onResume   =%s", "onResume");

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish and the right-slide transition match the exit
        // animation of the quit dialog.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Builds the JSON passed to setUserInfo from the static User fields; the setters turn nulls
     * into empty strings, or "0" for userType, so every key is present with a string value.
     */
    public String toUserJsonString() {
        UserInfo userInfo = new UserInfo();
        userInfo.setAvatar(User.avatar);
        userInfo.setUuid(User.uuid);
        userInfo.setEmail(User.email);
        userInfo.setLoginId(User.loginid);
        userInfo.setEmail(User.email);
        userInfo.setMobile(User.mobile);
        userInfo.setNick(User.nick);
        userInfo.setShopId(User.shopId);
        userInfo.setUserId(User.userId);
        userInfo.setShopName(User.shopName);
        userInfo.setUserType(User.userType);
        return JSON.toJSONString(userInfo);
    }

    /**
     * Plain holder that fastjson serializes through its getters, so each getter's property name
     * becomes a JSON key, such as loginId from getLoginId.
     */
    private static class UserInfo {
        private String uuid;
        private String userId;
        private String shopId;
        private String shopName;
        private String nick;
        private String loginId;
        private String mobile;
        private String email;
        private String avatar;
        private String userType;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid == null ? "" : uuid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId == null ? "" : userId;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId == null ? "" : loginId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick == null ? "" : nick;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email == null ? "" : email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile == null ? "" : mobile;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId == null ? "" : shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName == null ? "" : shopName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar == null ? "" : avatar;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            // userType defaults to "0" rather than an empty string when User has no value.
            this.userType = userType == null ? "0" : userType;
        }
    }

    private File createImageFile() throws IOException {
        // The name is img_ plus a yyyyMMdd_HHmmss stamp; createTempFile adds a unique suffix
        // before .jpg, so two calls in the same second still get distinct files in the public
        // Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed: it steps back in WebView history, or asks to quit
        // when there is no history; other keys get the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
            if (js_web_view.canGoBack()) {
                js_web_view.goBack();// 返回前一个页面
            } else {
                createQuit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Decodes the image through PictureUtil with 2000 by 2000 bounds and writes it as an
     * 80-quality JPEG, under the same file name, into PictureUtil's album directory; any failure
     * is silently ignored.
     */
    private void saveSmall(String path) {
        try {
            File temp = new File(path);
            Bitmap b = PictureUtil.getByWidthBitmap(path, 2000, 2000);

            File outIImage = new File(PictureUtil.getAlbumDir(), temp.getName());

            FileOutputStream foutSmallIImage = new FileOutputStream(outIImage);
            b.compress(CompressFormat.JPEG, 80, foutSmallIImage);
        } catch (Exception e) {
        }
    }

    private void createQuit() {
        // Cancel or an outside touch only dismisses the dialog; OK dismisses it and finishes the
        // activity 200 ms later with the right-slide animation.
        final Dialog PayD = new Dialog(this, R.style.dialog);
        View PayV = LayoutInflater.from(this).inflate(R.layout.alterdialog_layout,
                null);
        PayD.setContentView(PayV);
        PayD.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) PayV.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) PayV.findViewById(R.id.alterDialog_sureButton);
        TextView tV = (TextView) PayV.findViewById(R.id.alter_dialog_title);
        TextView contentTV = (TextView) PayV.findViewById(R.id.alter_dialog_content);
        tV.setText("提示");
        contentTV.setText("确定退出？未保存内容将被忽略");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PayD.dismiss();
            }
        });
        sureButton.setText("确定");
        sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PayD.dismiss();

                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }
                }, 200);
            }
        });
        PayD.show();
    }


    /**
     * @param upath   图片路径
     * @param restart 已重试次数
     */
    private void upLoad(final String upath, final int restart) {
        // The loading view is shown for each upload, and only mHandler hides it, once every path
        // has a result.
        loadingview.setVisibility(View.VISIBLE);
        // Uploads the compressed copy returned by PictureUtil.saveSmall rather than the original
        // file; a retry compresses the image again.
        String compressPath = PictureUtil.saveSmall(upath);//压缩之后的图片路径

        tip.setText("图片上传中");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", new File(compressPath));
        params.put("uuid", User.uuid);
        params.put("type", "other");
        // Multipart upload of the file, with the user's uuid and type other, to the common image
        // endpoint; each final outcome below adds one realImg entry for this path.
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                String img = "";
                DefaultResultBean result2 = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success, and data holds the image address; any other code records
                // an empty string, which mHandler later drops.
                if (result2.getCode() == 1) {
                    img = result2.getData();
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", Toast.LENGTH_SHORT);
                }

                realImg.add(img);
                mHandler.sendEmptyMessage(100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Retries once: the first failure calls upLoad again with restart 1, and a second
                // failure records an empty result so the round can still complete.
                if (restart < 1) {
                    upLoad(upath, 1);
                } else {
                    realImg.add("");
                    mHandler.sendEmptyMessage(100);
                }

            }
        });

    }

    private void openLocalPhoto() {
        // Both lists are emptied so that results from an earlier round do not count toward this
        // one.
        path.clear();
        realImg.clear();

        String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(),SelectMimeType.ofImage());
        if (!PermissionUtils.checkPermissionsGroup(x.app(), permissions)) {
            // Without read permission, both the system request and the explanatory
            // PermissionFragment appear; selectPhoto then runs from the fragment's onAccess, or
            // from onRequestPermissionsResult once every permission is granted.
            PermissionFragment permissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限","从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务","您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissions, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    selectPhoto();
                }
                @Override
                public void onClose() {
                }
            });
            PermissionUtils.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            selectPhoto();
        }
    }

    private void selectPhoto() {
        // The picker offers the camera and multiple selection of up to limit images.
        UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(limit)
                .setMultiSelect(true).build();

        uploadSelectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                // A null or empty selection does nothing and leaves the cleared lists as they are.
                if (pathList == null || pathList.size() == 0) {
                    return;
                }


                if (pathList != null && pathList.size() > 0) {
                    // path takes the picker's list itself, so its size is the count mHandler waits
                    // for; the uploads start together, one per path, each with restart 0.
                    path=pathList;
                    for (int i = 0; i < pathList.size(); i++) {
                        upLoad(pathList.get(i), 0);
                    }
                } else {
                    DefaultToast.shortToast(AndroidWebJsActivity.this, "获取图片失败");
                }
            }
        });
    }

    /**
     * 动态权限兼容
     *
     * @param requestCode 权限请求码
     * @param permissions 权限数组
     * @param grantResults 授权结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        // isAllGranted starts true and is checked only for PERMISSION_REQUEST_CODE, so for any
        // other code, including the 1 from onCreate, the broadcast carries true.
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED)  {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                selectPhoto();
            }
        }

        // Every permission result, whatever its request code, is broadcast locally as
        // permission_change together with the isAllGranted flag.
        Intent intent1 = new Intent();
        intent1.setAction("permission_change");
        intent1.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
    }

}
