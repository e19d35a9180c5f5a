/*
 * Shares a bitmap to WeChat through its open SDK in one of two ways. Either the pixels go inside
 * the request, or, when the installed WeChat and Android both report new enough versions, the
 * image is saved as a JPEG in app-specific external storage and passed as a FileProvider content
 * URI. Each instance holds its own IWXAPI built in the constructor, the thumbnail size and an
 * optional ShareCallback. sendImageToWeiXin picks the path. The file path chains bitmapSaveFile on
 * an io thread with getFileUri, and builds the request back on the main thread.
 */
package com.jallatix.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.shopapp.R;
import com.jallatix.weixin.pay.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WechatUtils {

    private WechatUtils wechatUtils;
    private Context context;
    private IWXAPI api;

    /**
     * Thumbnail size in pixels, 100 by 100 unless changed. createScaledBitmap stretches to exactly
     * these dimensions without keeping the aspect ratio, so an 800x400 image gives a 100x100
     * thumbnail.
     */
    private int THUMB_WIDTH_SIZE = 100;
    private int THUMB_HEIGHT_SIZE = 100;
    /**
     * Null means no outcome is reported.
     */
    private ShareCallback shareCallback;

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public WechatUtils getInstance(Context context) {
        if (wechatUtils == null) {
            wechatUtils = new WechatUtils(context);
        }
        return wechatUtils;
    }

    public WechatUtils(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context,
                "WEIXIN_APP_ID_PLACEHOLDER", true);
    }

    /**
     * The setters only change the size used by later send calls; a request already built keeps its
     * thumbnail.
     */
    public void setThumbWidth(int width) {
        this.THUMB_WIDTH_SIZE = width;
    }

    public void setThumbHeight(int height) {
        this.THUMB_HEIGHT_SIZE = height;
    }

    /**
     * 发送图片给朋友或朋友圈
     *
     * @param bmp   分享图片
     * @param scene 分享场景   微信朋友  微信朋友圈
     */
    public void sendImageToWeiXin(Bitmap bmp, int scene) {
        // A null bitmap is ignored: no request is sent and the callback is not called.
        if (null == bmp) {
            return;
        }
        // The file-URI path is used only when both checks pass; with an older WeChat or Android
        // below 11, the bitmap itself goes into the request.
        if (checkVersionValid() && checkAndroidNotBelowN()) {
            sendImageToWeiXinOs11(bmp,scene);
        }else {
            // Here the bitmap's pixels travel inside the request object and no file is written.
            WXImageObject imageObject = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage(imageObject);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_WIDTH_SIZE, THUMB_HEIGHT_SIZE, true);

            Logger.getLogger(getClass()).d("thumbBmp =%s", thumbBmp.getByteCount());
            // thumbData holds the scaled thumbnail as bytes from Util.bmpToByteArray, while the
            // full image travels separately in the image object.
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The same fixed transaction value is used on both paths, so the requests cannot be
            // told apart by it.
            req.transaction = "imgsharecodedata";
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
            // On this path "s" is reported right after sendReq returns, and its boolean result is
            // not looked at.
            if (shareCallback!=null){
                shareCallback.result("s");
            }
        }
    }

    public void sendImageToWeiXinOs11(final Bitmap bmp, final int scene) {
        // Null is checked again because this public method can also be called directly.
        if (null == bmp) {
            return;
        }

        // The file is written on the io scheduler and the request is built on the main thread.
        // shareCallback gets "s" only after the file was saved, and "f" when saving or sharing
        // fails.
        bitmapSaveFile(context, bmp).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // setImagePath receives the content URI string, not a filesystem path; getFileUri
                // has already granted the receiving package read access to it.
                String uri = getFileUri(context, file);
                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(uri);
                WXMediaMessage msg = new WXMediaMessage(imageObject);
                // The thumbnail is scaled from the in-memory bitmap, not read back from the saved
                // JPEG.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_WIDTH_SIZE, THUMB_HEIGHT_SIZE, true);
                Logger.getLogger(getClass()).d("thumbBmp =%s", thumbBmp.getByteCount());
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "imgsharecodedata";
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
                if (shareCallback!=null){
                    shareCallback.result("s");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("WechatUtils", "Failed to share image.", throwable);
                if (shareCallback!=null){
                    shareCallback.result("f");
                }
            }
        });

    }

    public static Observable<File> bitmapSaveFile(final Context context, final Bitmap bitmap) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                // The millisecond timestamp gives each save a new file name.
                String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                OutputStream os = null;
                try {
                    File path = new File(context.getExternalFilesDir(null), "shareData");
                    // The folder keeps only the newest image: earlier regular files are deleted
                    // before writing, and subfolders are left in place.
                    if (!path.exists()) {
                        path.mkdirs();
                    } else {//删除文件夹中上次的所有文件
                        for (File file : path.listFiles()) {
                            if (file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                    File file = new File(path, fileName);
                    os = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    // Flushing before onNext means the JPEG bytes are in the file before the
                    // subscriber builds the request; close then runs in finally.
                    os.flush();
                    e.onNext(file);
                    e.onComplete();
                } catch (IOException ex) {
                    // Only an IOException is routed to onError here, and the stream then ends
                    // without emitting a file.
                    e.onError(ex);
                } finally {
                    try {
                        if (os != null) os.close();
                    } catch (IOException e1) {
                        Log.e("TAG", "Failed to close OutputStream.");
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public String getFileUri(Context context, File file) {
        // A null or missing file returns null before FileProvider is reached.
        if (file == null || !file.exists()) {
            return null;
        }
        // The authority comes from a string resource. It must name the app's FileProvider, whose
        // configured paths cover the shareData folder, or getUriForFile fails.
        String authority = context.getString(R.string.provider);
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        // Read permission is granted to that package directly, because the URI reaches it inside
        // the SDK request rather than in an Intent carrying grant flags.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 检查微信版本是否支持以文件 Uri 分享
     */
    public boolean checkVersionValid() {
        // True only when the level reported by getWXAppSupportAPI is at or above this fixed
        // threshold.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    //安卓版本高于等于11
    public boolean checkAndroidNotBelowN() {
        // The check is for API level 30 (R, Android 11) or higher, whatever the method name
        // suggests.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Called with "s" after each share request is sent, or "f" when the image could not be saved
     * or shared.
     */
    public interface ShareCallback {
        void result(String result);
    }
}
