/*
 * Lets the user turn notifications through a chat app on or off by binding the account with a QR
 * code. On create, the bindType extra picks which of two layouts shows, and the bind QR code for
 * User.uuid is fetched from the server and drawn as a bitmap. The open button saves that bitmap to
 * the pictures folder after a read-permission check and launches the chat app. It then polls the
 * check endpoint every 5 seconds through the handler until the server reports the account bound or
 * the activity is destroyed. Binding or unbinding updates the layouts and sends the
 * update_webchat_inform_type local broadcast.
 */
package com.jallatix.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.crowdfunding.activitys.BaseActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DefaultResultModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_webchat_inform_layout)
public class WebChatInformActivity extends BaseActivity {
    /**
     * Request code for the gallery-permission request in saveWxImg; onRequestPermissionsResult
     * only runs shareWx for this code.
     */
    public static final int PERMISSION_WX_REQUEST_CODE = 3000;

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.image_webchat_inf_code)
    private ImageView imageWebChatCode;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.btn_open_weichat)
    private Button btnOpenWebChat;
    @ViewInject(R.id.ll_bind_webchat_layout)
    private LinearLayout llBindWebChatLayout;
    @ViewInject(R.id.ll_unbind_webchat_layout)
    private LinearLayout llUnBindWebChatLayout;
    @ViewInject(R.id.btn_unbind_webchat_code)
    private Button btnUnBindWebChatCode;
    /**
     * Created in setHandler; message 99 triggers one bind check, which may post the next one
     * itself.
     */
    Handler mHandler;

    /**
     * Status text from the launching intent; only "已开启" shows the unbind layout, and any other
     * value, null included, shows the bind layout.
     */
    private String bindType = "-1";
    private MyInfoDialog wxMessageDialog;
    /**
     * Null until the QR request succeeds; the open button does nothing while it is null, and
     * shareWx hashes it to name the saved file.
     */
    private String codeUrl;// 绑定二维码地址

    /**
     * The QR image drawn on screen, kept so shareWx can write the same bitmap to the album.
     */
    private Bitmap bitmap;

    /**
     * Set in onDestroy so checkWeichat stops posting further polls once the screen is gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("开启微信通知");
        bindType = getIntent().getStringExtra("bindType");
        // Created before initListener, which attaches the confirm callback to this dialog.
        wxMessageDialog = new MyInfoDialog(this);
        initListener();
        initView();
    }

    @Override
    public void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 99 is the poll message posted by shareWx after launching the chat app and by
                // checkWeichat while the account is still unbound.
                if (msg.what == 99) {
                    checkWeichat();
                }
            }
        };

    }

    private void initView() {
        if ("已开启".equals(bindType)) {
            llUnBindWebChatLayout.setVisibility(View.VISIBLE);
            llBindWebChatLayout.setVisibility(View.GONE);
        } else {
            llUnBindWebChatLayout.setVisibility(View.GONE);
            llBindWebChatLayout.setVisibility(View.VISIBLE);

        }

        // The loading view stays visible until the QR request ends in either success or error.
        loadingView.setVisibility(View.VISIBLE);
        getImgCode(loadingView, imageWebChatCode, btnOpenWebChat);
    }


    private void initListener() {
        btnOpenWebChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeUrl == null) {
                    return;
                }
                saveWxImg();
            }
        });
        btnUnBindWebChatCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxMessageDialog.setButtonText("确定解绑");
                wxMessageDialog.setTitle("确定解绑当前微信账号？");
                wxMessageDialog.setMessage("（解绑后，微信通知将关闭，您将无法通过微信随时获取义乌购订单信息等重要通知与提醒）");
                // Confirming this dialog runs unbindWeichat through the callback set just below.
                wxMessageDialog.dialog.show();
            }
        });
        wxMessageDialog.setMyDialogOnClick(new MyInfoDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                unbindWeichat();
            }
        });
    }

    public void saveWxImg() {
        String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        // When any permission is missing, the request and an explanation fragment go out together;
        // shareWx then runs from the fragment's onAccess or from onRequestPermissionsResult once
        // every result is granted.
        if (!PermissionUtils.checkPermissionsGroup(this, permissions)) {
            PermissionFragment mPermissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissions, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    shareWx();
                }

                @Override
                public void onClose() {


                }
            });
            PermissionUtils.requestPermissions(this, permissions, PERMISSION_WX_REQUEST_CODE);
            mPermissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            shareWx();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true, so a result for another request code, or an empty grantResults array,
        // broadcasts true without running shareWx.
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_WX_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                shareWx();
            }
        }
        // The permission_change broadcast is sent for every request code and carries the granted
        // flag.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 保存二维码并打开微信
     */
    private void shareWx() {
        // Naming the file by the MD5 of the QR URL means the same code maps to one file that is
        // written only once, while a new URL gets a new file.
        String md5Name = Md5.md5(codeUrl) + ".png";
        File file = new File(
                Environment.getExternalStorageDirectory() + File.separator
                        + Environment.DIRECTORY_PICTURES + File.separator + md5Name
        );
        boolean isHasFile = true;
        // 如果图片不存在则保存图片到本地并刷新相册
        if (!file.exists()) {
            // isHasFile becomes false if saving fails, which leads to the scan-this-code toast
            // instead of launching the app.
            isHasFile = ImageDetailShow.addPictureToAlbum(x.app(), bitmap, file.getAbsolutePath());
        }
        if (isHasFile && Fchlutils.isWeixinAvilible(x.app())) {
            Intent intent = new Intent();
            // Opens the chat app's launcher activity in a new task so the user can scan the saved
            // image from the album there.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
            // Polling starts 5 seconds after launch; each check that finds the account still
            // unbound posts the next one.
            mHandler.sendEmptyMessageDelayed(99, 5000);
        } else {
            DefaultToast.shortToastImage(x.app(), "请使用微信扫描此二维码", 0);
        }
        // Versions newer than KitKat scan the file through MediaScannerConnection and older ones
        // send the scan broadcast, so the image reaches the gallery either way.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

    }


    /**
     * 获取绑定二维码
     *
     * @param loadView 加载动画view
     * @param imageView 二维码view对象
     */
    private void getImgCode(final LinearLayout loadView, final ImageView imageView, final Button openWechat) {
        Map<String, String> map = new HashMap<>();
        // User.uuid identifies the account the QR code binds.
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/wireless/wechat/message/backUrl.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadView.setVisibility(View.GONE);
                DefaultResultModel result = JSON.parseObject(s, DefaultResultModel.class);
                // Code 0 means data holds the URL to encode; any other code shows the server's
                // message, and a null parse result leaves only the hidden loading view.
                if (result != null && result.getCode() == 0) {
                    codeUrl = result.getData();
                    // 显示微信二维码
                    bitmap = Fchlutils.createQRImage(codeUrl, DensityUtil.dip2px(x.app(), 250), DensityUtil.dip2px(x.app(), 250));
                    imageView.setImageBitmap(bitmap);// 将二维码图片显示出来
                    openWechat.setVisibility(View.VISIBLE);
                } else if (result != null) {
                    DefaultToast.shortToastImage(x.app(), result.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 解绑微信
     */
    private void unbindWeichat() {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/wireless/wechat/unbind.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DefaultResultModel result = JSON.parseObject(s, DefaultResultModel.class);
                // On success the bind layout returns, the confirm dialog closes, and the broadcast
                // tells listeners the status changed.
                if (result != null && result.getCode() == 0) {
                    llBindWebChatLayout.setVisibility(View.VISIBLE);
                    llUnBindWebChatLayout.setVisibility(View.GONE);
                    wxMessageDialog.dialog.dismiss();
                    Intent mIntent = new Intent();
                    mIntent.setAction("update_webchat_inform_type");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                    DefaultToast.shortToast(x.app(), result.getMessage());
                } else if (result != null) {
                    DefaultToast.shortToastImage(x.app(), result.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request leaves both layouts and the dialog as they were and only shows
                // the generic server-error toast.
                DefaultToast.showSeverErrorToast(x.app());
            }

        });
    }

    /**
     * 检查是否绑定微信
     */
    private void checkWeichat() {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/wireless/wechat/check.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DefaultResultModel result = JSON.parseObject(s, DefaultResultModel.class);
                // The account counts as bound only when data equals "true": the unbind layout
                // shows, a broadcast goes out and no further poll is posted; other data or a
                // non-zero code posts another check in 5 seconds unless destroyed.
                if (result != null && result.getCode() == 0) {
                    if (result.getData().equals("true")) {
                        llBindWebChatLayout.setVisibility(View.GONE);
                        llUnBindWebChatLayout.setVisibility(View.VISIBLE);
                        DefaultToast.shortToastImage(x.app(), result.getMessage(), 1);
                        Intent mIntent = new Intent();
                        mIntent.setAction("update_webchat_inform_type");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                    } else if (!destroyed) {
                        mHandler.sendEmptyMessageDelayed(99, 5000);
                    }
                } else {
                    if (!destroyed) {
                        mHandler.sendEmptyMessageDelayed(99, 5000);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error posts no further check and shows nothing, so polling stops at
                // the first failed request.
                super.onError(ex, isOnCallback);

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler queue drops any pending poll, and the flag keeps a check still in
        // flight from posting a new one when its response arrives.
        destroyed = true;
        // 避免内存泄漏
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);
    }

}
