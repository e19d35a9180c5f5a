/*
 * Downloads the video named by an intent's loadUrl extra into the app media folder, naming the
 * file by the MD5 of the URL plus ".mp4". It announces the file name through a local
 * "load_video_succ" broadcast, whether the file already existed or was just fetched. A static map
 * of URLs keeps the same download from starting twice, and a failed download is retried once
 * before giving up.
 */
package com.jallatix.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SaveUtils;
import com.jallatix.utils.initXutils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class LoadVideoService extends IntentService {

    /**
     * Used as a set of URLs with a download in flight; the values are never read. Being static, it
     * is shared by every instance of the service, and a URL leaves it on success or after the last
     * retry.
     */
    static Map<String, Boolean> loadVideoList = new HashMap<>();

    public LoadVideoService() {
        this(LoadVideoService.class.getName());
    }

    public LoadVideoService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // A missing intent or loadUrl ends the request with no broadcast.
        if (intent == null) {
            return;
        }
        String loadUrl = intent.getStringExtra("loadUrl");
        String loadName = intent.getStringExtra("loadName");
        if (loadUrl == null) {

            return;
        }

        String name = Md5.md5(loadUrl);
        File file = new File(MyString.IMG_JALLATIX + File.separator + name + ".mp4");
        // Any existing file at this path counts as complete and is announced without downloading.
        if (file.exists()) {

            Intent intent1 = new Intent();
            intent1.setAction("load_video_succ");
            intent1.putExtra("name", file.getName());
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
            return;

        }


        // A URL already being fetched is skipped, so duplicate requests get one broadcast, from
        // the first download.
        if (loadVideoList.containsKey(loadUrl)) {
            Logger.getLogger(getClass()).d("  视频 已经在下载列表中 ---toloadVideo- ");
            return;
        }
        loadVideoList.put(loadUrl,false);
        loadScreenImg(loadUrl, name, file);

    }


    private void loadScreenImg(String src, String dst, File mfile) {

        toloadVideo(src, mfile.getPath(), 0);

    }

    private void toloadVideo(final String src, final String dst, final int time) {
        // Attempt counter: time 0 is the first try, and an error retries with 1. A second error
        // reaches 2, which removes the URL from the map and stops, so there are two attempts in
        // total.
        if (time > 1) {
            loadVideoList.remove(src);
            return;
        }

        Logger.getLogger(getClass()).d("开始下载视频 ---toloadVideo- src = %s  ,dist ==%s", src, dst);
        String newSrc = MyString.getVideoImgPath(src);
        initXutils.DownLoadFile(newSrc, dst, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Logger.getLogger(getClass()).d("下载视频    ---onLoading -  %s    ---%s", total, current);
            }
            @Override
            public void onSuccess(File result) {
                // Copies the file to the album before broadcasting, then releases the URL so a
                // later request can find the file on disk.
                SaveUtils.saveVideoToAlbum(x.app(), result.getAbsolutePath());

                Intent intent = new Intent();
                intent.setAction("load_video_succ");
                intent.putExtra("name", result.getName());
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                Logger.getLogger(getClass()).d("下载视频 完成  ---toloadVideo-  %s ", src);
                loadVideoList.remove(src);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.getLogger(getClass()).d("下载视频 失败  ---toloadVideo-  %s  ,%s", src,ex);
                toloadVideo(src, dst, time + 1);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
