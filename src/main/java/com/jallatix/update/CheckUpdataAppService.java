/*
 * Downloads an update APK in the background and hands it to the system installer. onHandleIntent
 * takes the download URL and version code from the intent. It reuses an APK already saved under
 * that version, or else downloads it while NotificationUtils shows progress under id 1.
 * installProcess then broadcasts locally to UploadAppActivity, first that the download is done. On
 * Android O and above without install permission, it also broadcasts the APK path so the activity
 * can ask for that permission; otherwise installApk starts the installer directly.
 */
package com.jallatix.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.initXutils;

import io.agora.rtc.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 下载apk 的 通知栏
 */

public class CheckUpdataAppService extends IntentService {
    /**
     * The system creates services through a public no-argument constructor; the empty string is
     * only the worker thread's name.
     */
    public CheckUpdataAppService(){
        super("");
    }
    public CheckUpdataAppService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both extras come from UploadAppActivity.setUpdate; the version is the numeric app code,
        // so each version gets its own file name.
        String downUrl = intent.getStringExtra("downUrl");
        String version = intent.getStringExtra("version");
        //下载好的apk
        Fchlutils.creatSDDir(MyString.UPLOAD);
        String dst = MyString.UPLOAD + "hezonshop_" + version + ".apk";
        // A file already at the target path is taken as a finished download and installed without
        // fetching it again.
        if (Fchlutils.isFileExist(dst)) {
            //已经下载
            installProcess(new File(dst));
            return;
        }
        toloadApp(downUrl, dst);

    }

    private void toloadApp(final String src, final String dst) {
        Logger.getLogger(getClass()).d("开始下载apk --- -src = %s  ,dst ==%s", src, dst);
        initXutils.DownLoadFile(src, dst, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                DefaultToast.shortToast(x.app(), "开始下载...");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is bytes so far out of the total, e.g. 5,000,000 of 20,000,000 shows
                // the bar a quarter full; reposting id 1 updates the same notification.
                NotificationUtils.showNotification(getString(R.string.app_name), "APP正在升级...", 1,"hz_shop_id", (int) (current), (int) (total));

            }

            @Override
            public void onSuccess(final File result) {
                installProcess(result);
                NotificationUtils.cancleNotification(1);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NotificationUtils.cancleNotification(1);
                // Clears the whole download folder so no leftover file at the target path makes
                // the next run skip the download.
                Fchlutils.deleteDirectory(new File(MyString.UPLOAD));//删除下载的apk

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void installProcess(File file) {
        Intent intent = new Intent();
        // Tells UploadAppActivity the download finished so it switches to its install view; it is
        // sent before the permission check, so it goes out in both branches.
        intent.setAction("yiwugo_update_load_apk");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
        // canRequestPackageInstalls exists from API 26, hence the version check; below that the
        // installer is launched directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            //没有安装未知来源应用的权限，通知界面去申请
            Intent intent1 = new Intent();
            intent1.setAction("yiwugo_update_apk");
            intent1.putExtra("apkPath", file.getPath());
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
        } else {
            installApk(file);
        }

    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A service has no activity task, so starting an activity from it needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // From Android N, file URIs handed to other apps are rejected, so the APK is shared as
            // a FileProvider content URI with a read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(x.app(), getString(com.jallatix.shopapp.R.string.provider), file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
