/*
 * Hosts the update dialog and carries an update from prompt through download to install. It starts
 * in one of two modes: with version details already known it shows the prompt, while in checking
 * mode it shows a progress layout, queries the update endpoint itself and rebuilds the dialog with
 * the result. Pressing update starts CheckUpdataAppService, whose local broadcasts come back to
 * broadcastReceiver. They switch the dialog to the install layout or send the user to the
 * unknown-sources setting, after which onActivityResult installs the saved APK path. The isForce
 * flag, set from the intent or the check result, decides whether closing exits the app.
 */
package com.jallatix.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.AppUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class UploadAppActivity extends Activity {
    /**
     * Filled lazily by getManager and used only by the progress notification helpers near the end.
     */
    private NotificationManager manager;
    LinearLayout uploadView;
    /**
     * When true, closing the dialog leaves the app instead of just this screen; checkAppCode may
     * overwrite it.
     */
    boolean isForce;
    LinearLayout loadAppView;//开始下载的布局
    Button installBtn;
    LinearLayout installView;
    /**
     * Copies of the download URL and version code, kept by createUpdateDialog for setUpdate.
     */
    String _downUrl;
    String _version;
    LinearLayout loadingView;
    /**
     * Recreated on each createUpdateDialog call; the view fields above point into the latest one's
     * layout.
     */
    Dialog dialog;

    /**
     * Opens the prompt directly. version is the numeric code that names the APK file and
     * versionName the displayed one; the extra keys must match those read in onCreate.
     */
    public static void Instance(Context c, String info, String versionName, String version, String downUrl, boolean isForce) {
        Intent intent = new Intent(c, UploadAppActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("version", version);
        intent.putExtra("vName", versionName);
        intent.putExtra("downUrl", downUrl);
        intent.putExtra("isForce", isForce);
        c.startActivity(intent);

    }

    /**
     * Opens checking mode; isLoading true makes onCreate show the progress layout and fetch
     * version info here.
     */
    public static void Instance(Context c, boolean isLoading) {
        Intent intent = new Intent(c, UploadAppActivity.class);
        intent.putExtra("loading", isLoading);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to false or null; createUpdateDialog substitutes default text
        // for a null info.
        isForce = getIntent().getBooleanExtra("isForce", false);
        boolean loading = getIntent().getBooleanExtra("loading", false);
        String info = getIntent().getStringExtra("info");
        String version = getIntent().getStringExtra("version");
        String vName = getIntent().getStringExtra("vName");
        String downUrl = getIntent().getStringExtra("downUrl");

        // The dialog views are created before the receiver is registered, so broadcasts find them
        // in place.
        createUpdateDialog(info, vName, version, downUrl, loading);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("yiwugo_update_apk");
        intentFilter2.addAction("yiwugo_update_load_apk");
        // Broadcasts from CheckUpdataAppService reach this screen only between this registration
        // and the unregister in onDestroy.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter2);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);

    }

    // 声明广播接收者
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Logger.getLogger(getClass()).d("broadcastReceiver");
            String action = intent.getAction();
            if (action == null) {
                action = "";
            }
            if ("yiwugo_update_apk".equals(action)) {
                // Saved for onActivityResult, which installs this file after the user returns from
                // the permission screen.
                apkPath = intent.getStringExtra("apkPath");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startInstallPermissionSettingActivity();
                }
            } else if ("yiwugo_update_load_apk".equals(action)) {
                if (loadingView != null) {
                    // View changes are queued through post onto the view's thread; the
                    // download-finished broadcast hides the other layouts and shows the install
                    // button.
                    loadingView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            uploadView.setVisibility(View.GONE);
                            loadAppView.setVisibility(View.GONE);
                            installView.setVisibility(View.VISIBLE);
                        }
                    });

                }

            }


        }
    };

    /**
     * Called from onCreate and again from checkAppCode when a newer version is found; each call
     * builds a fresh dialog and inflates a fresh layout.
     */
    private void createUpdateDialog(String info, String vName, final String version, final String downUrl, final boolean loading) {
        _downUrl = downUrl;
        _version = version;
        dialog = new Dialog(UploadAppActivity.this, R.style.dialogUpdate);
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(
                R.layout.activity_check_app_upload_dialog, null);


        //获取屏幕宽高
        int screenWidth = ScreenUtils.getScreenWidth(x.app());
        // The dialog width is three quarters of the screen, e.g. 1080 px gives 810 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(contentView, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // Dismissal decides where the user goes: checking mode and optional updates just finish
        // this screen, while a forced update broadcasts ExitApp and goes to the home screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loading) {//检测中关闭只返回；强制更新时关闭则退出app
                    onBackPressed();
                } else if (isForce) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("ExitApp");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }


            }
        });

        loadingView = contentView.findViewById(R.id.check_app_layout);
        loadAppView = contentView.findViewById(R.id.load_app_layout);
        installView = contentView.findViewById(R.id.install_app_layout);
        installBtn = contentView.findViewById(R.id.install_btn);
        installView.setVisibility(View.GONE);
        uploadView = contentView.findViewById(R.id.app_update_dialog);

        // In checking mode the prompt stays hidden until checkAppCode rebuilds the dialog in
        // prompt mode.
        if (loading) {

            loadingView.setVisibility(View.VISIBLE);
            uploadView.setVisibility(View.GONE);
            checkAppCode();
        } else {
            loadingView.setVisibility(View.GONE);
            uploadView.setVisibility(View.VISIBLE);

        }
        LinearLayout llUpdataLayout = (LinearLayout) contentView.findViewById(R.id.app_update_dialog);
        RelativeLayout.LayoutParams llUpdataLayoutLayoutParams = new RelativeLayout.LayoutParams(screenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        llUpdataLayout.setLayoutParams(llUpdataLayoutLayoutParams);//设置高度和宽度

        ImageView imageView = (ImageView) contentView.findViewById(R.id.app_update_dialog_top);
        // The header height keeps a 538:344 ratio to its width, e.g. 810 px wide gives 810*344/538
        // = 517 px after integer division.
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(screenWidth * 3 / 4, (screenWidth * 3 / 4 * 344) / 538);
        imageView.setLayoutParams(imageViewLayoutParams);

        RelativeLayout lll = (RelativeLayout) contentView.findViewById(R.id.app_update_dialog_content);
        // The content area uses the same scheme, e.g. 810*332/538 = 499 px.
        LinearLayout.LayoutParams lllLayoutParams = new LinearLayout.LayoutParams(screenWidth * 3 / 4, (screenWidth * 3 / 4 * 332) / 538);
        lll.setLayoutParams(lllLayoutParams);

        TextView updateTv = (TextView) contentView.findViewById(R.id.update_content_tv);
        ViewGroup.LayoutParams updateTvl = updateTv.getLayoutParams();
        // The text spans 85.5% of the dialog width, e.g. 810*855/1000 = 692 px.
        updateTvl.width = (screenWidth * 3 / 4) * 855 / 1000;
        updateTv.setLayoutParams(updateTvl);
        if (info == null) {
            info = "提高稳定性";
        }
        //设置当内容太多显示不下时，内容滚动
        updateTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Html.fromHtml ignores plain newlines, so each becomes a break tag; "A\nB" shows on two
        // lines.
        updateTv.setText(Html.fromHtml(info.replace("\n", "<br />")));



        ImageView closeBtn = contentView.findViewById(R.id.close_btn);
        Button updateBtn = contentView.findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpdate();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeApp();
            }
        });
        // Shows a confirmation that opens the unknown-sources setting on O and above; the result
        // comes back to onActivityResult just as on the broadcast path.
        installBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new AlertDialog.Builder(UploadAppActivity.this).setMessage("申请权限").setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startInstallPermissionSettingActivity();
                        }

                    }
                }).show();//在按键响应事件中显示信息

            }
        });
        dialog.show();
    }

    /**
     * Path of the downloaded APK from the last permission broadcast; empty until one arrives.
     */
    String apkPath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code used by startInstallPermissionSettingActivity; the install
        // only proceeds when settings returns RESULT_OK and a path was received.
        if (requestCode == 10086) {
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(apkPath)) {
                    installApk(new File(apkPath));
                }
            }

        }
    }

    private void setUpdate() {
        String downUrl = _downUrl;
        String version = _version;
        // Optional updates close this screen and download in the background with only the
        // notification; forced ones keep the dialog and switch to the downloading layout.
        if (!isForce) {
            onBackPressed();
        } else {
            uploadView.setVisibility(View.GONE);
            loadAppView.setVisibility(View.VISIBLE);
        }
        // The service names the APK after the version, so an already saved version is installed
        // without downloading again.
        Intent intent = new Intent(UploadAppActivity.this, CheckUpdataAppService.class);
        intent.putExtra("downUrl", downUrl);
        intent.putExtra("version", version);
        startService(intent);


    }

    /**
     * Same request and version comparison as UpdateHelper.checkAppCode, without the
     * minimum-version rule.
     */
    private void checkAppCode() {
        Map<String, String> params = new HashMap<>();
        XUtilsHttp.Get(UpdateHelper.checkUrl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CheckAppBean checkAppBean = JSON.parseObject(result, CheckAppBean.class);

                if (!MyString.isNumeric(checkAppBean.getAppCode())) {
                    return;
                }
                int verCode = AppUtils.getVersionCode(getApplicationContext());
                if (verCode < Integer.valueOf(checkAppBean.getAppCode())) {//是否需要更新
                    // Skips the rebuild if the screen is already closing.
                    if (isFinishing() || isDestroyed()) return;
                    // The listener is cleared first, or dismissing the checking dialog would run
                    // onBackPressed and finish the screen before the prompt appears.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    isForce = checkAppBean.isForceUpdate();
                    // Passing loading as false makes the rebuilt dialog show the prompt.
                    createUpdateDialog(checkAppBean.getInfo(), checkAppBean.getAppName(), checkAppBean.getAppCode(), checkAppBean.getDownUrl(),false);
                } else {
                    DefaultToast.shortToast(x.app(), "当前版本已是最新版本");

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    UploadAppActivity.this.finish();
                    // Same exit animation as onBackPressed.
                    overridePendingTransition(R.anim.dd_mask_in, R.anim.dd_mask_out);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
                DefaultToast.shortToast(x.app(), "检测失败");
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Dismissing fires the listener, whose checking and optional branches call back here; by
        // then isShowing is false, so the dismissal does not repeat.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
        overridePendingTransition(R.anim.dd_mask_in, R.anim.dd_mask_out);
    }

    private void closeApp() {
        // Closing a forced prompt ends the app's process outright; otherwise it just leaves this
        // screen.
        if (isForce) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key-down and returns true so the default back handling does not also
        // run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            closeApp();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    private NotificationCompat.Builder getNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(UploadAppActivity.this, "jallatix_update_id");
        builder.setAutoCancel(true)
                //创建一条通知至少具有两个重要属性 小图标、标题、内容
                .setContentTitle(" ")
                .setContentText(" ")
                //设置小图标
                .setSmallIcon(R.mipmap.ic_launcher);

        return builder;
    }

    /**
     * Posts notification id 2, then a background thread reposts it once a second with progress 0
     * through 99 of 100, driven by time and not by any download.
     */
    private void sendProgressNotification() {
        final NotificationCompat.Builder builder = getNotificationBuilder();
        builder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);
        getManager().notify(2, builder.build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int progress = 0; progress < 100; progress++) {
                    // 模拟耗时
                    try {
                        Thread.sleep(1000);
                        builder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);
                        builder.setProgress(100, progress, false);
                        getManager().notify(2, builder.build());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The result returns to onActivityResult under request code 10086.
        startActivityForResult(intent, 10086);
    }

    private void installApk(File file) {
        // While the permission is still missing, the path is broadcast back to this activity's
        // receiver, which opens the settings screen again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent();
            intent.setAction("yiwugo_update_apk");
            intent.putExtra("apkPath", file.getPath());
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //区分SDK版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //provider authorities
                //通过FileProvider创建一个content类型的Uri
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // On N and above the APK is shared as a FileProvider content URI; the setFlags
                // call just above replaces the earlier flags, leaving only the read grant.
                Uri contentUri = FileProvider.getUriForFile(x.app(), getString(R.string.provider), file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as FileProvider rejecting a file outside its configured roots, is
            // shown as a toast with the exception's message.
            DefaultToast.shortToast(x.app(), e.getMessage());
        }
    }
}
