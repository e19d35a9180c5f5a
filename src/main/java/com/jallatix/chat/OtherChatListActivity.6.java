package com.jallatix.chat;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.chat.model.extra;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

    /**
     * Camera and microphone are requested together for video; the dialog text says refusing either
     * one only limits what can be sent.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    // 上传的一个图片
    String uploadUrl = "";
    // 图片必须是一张或者多张的时候
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * One entry per finished upload of the current batch: the server URL on success, or the
     * literal "error" on failure or cancel. It is filled in completion order, not selection order.
     */
    private ArrayList<String> pathSuccList = new ArrayList<>();

    //视频选择器相关-----------------------start---------------------------------------------------

    private String videoSize;
    private String videoTime;
    /**
     * Message type for the outgoing chat message; set to 1 for images and 10 for video before
     * sending.
     */
    int MsgType;
    Handler mHandler;

    private ActivityResultLauncher<Intent> productResult;

    /**
     * Videos waiting to be sent, keyed by local path. TreeMap keeps them in String order of the
     * path, so the next one taken is the lowest key, not the oldest.
     */
    private TreeMap<String, uploadVideoBean> waitUpload = new TreeMap<>();
    /**
     * Local path to finished upload result; uploadVideo sends straight from here without uploading
     * again when the path is present.
     */
    private HashMap<String, uploadVideoBean> successUpload = new HashMap<>();
    boolean isStartUploadVideo = false;
    /**
     * -1 while no video upload runs, 100 while one is in progress; reset to -1 only once
     * waitUpload is empty.
     */
    private int currentActivityAccessBroadcast = -1;

    /**
     * 多选
     */
    private LinearLayout chatMultipleChoiceLayout;  //多选View

    /**
     * Uploads a single image. The result is passed on through mHandler: message 55 after success
     * (100 ms delay, with uploadUrl set), 66 on error.
     */
    private void upLoad(String imgurl) {
        tipTextView.setText("图片发送中");
        loading_view.setVisibility(View.VISIBLE);
        // Cleared first so an earlier image's URL is not taken for this one.
        uploadUrl = "";
        Map<String, Object> maps = new HashMap<>();
        File file = new File(imgurl);
        maps.put("file", file);
        maps.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_img", maps, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 1) {
                    uploadUrl = resultBean.getData();
                    mHandler.sendEmptyMessageDelayed(55, 100);
                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendEmptyMessage(66);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Batch variant: each image in pathList is uploaded separately and nothing is sent until every
     * upload has reported back. The boolean only selects this overload and is not read.
     */
    private void upLoad(String imgurl, boolean xxx) {
        Logger.getLogger(getClass()).d("upLoad imgurl=%s", imgurl);
        tipTextView.setText("图片发送中");
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> maps = new HashMap<>();
        File file = new File(imgurl);
        maps.put("file", file);
        maps.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_img", maps, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
            }

            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 1) {
                    uploadUrl = resultBean.getData();
                    pathSuccList.add(uploadUrl);
                    Logger.getLogger(getClass()).d("pathSuccList succ  imgurl=%s", pathSuccList);
                    // The batch is complete when there is one result per selected path; a lost
                    // callback would keep the batch open.
                    if (pathSuccList.size() == pathList.size()) {
                        for (int i = 0; i < pathSuccList.size(); i++) {
                            // Real URLs pass, the "error" marker (5 characters) does not, so
                            // failed images are skipped.
                            if (pathSuccList.get(i).length() > 10) {
                                String pic = pathSuccList.get(i);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        leaveWordSend(0, pic, "", 1);
                                    }
                                }, new Random().nextInt(300));
                            }
                        }
                        // Both lists are cleared only after the whole batch is handled, ready for
                        // the next selection.
                        pathList.clear();
                        pathSuccList.clear();
                    }

                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading_view.setVisibility(View.GONE);
                // A failure still adds an entry so the count can reach pathList.size() and the
                // batch can finish. The successful images are then sent from here.
                pathSuccList.add("error");
                Logger.getLogger(getClass()).d("pathSuccList error  imgurl=%s", pathSuccList);
                if (pathSuccList.size() == pathList.size()) {
                    for (int i = 0; i < pathSuccList.size(); i++) {
                        if (pathSuccList.get(i).length() > 10) {
                            MsgType = 1;
                            leaveWordSend(0, pathSuccList.get(i), "");
                        }
                    }
                    pathList.clear();
                    pathSuccList.clear();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancel counts as a failed upload, for the same counting reason.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows a chat image full screen, loaded at size 800, with close and rotate buttons.
     */
    private void ImgShowDialog(String url) {
        String urls = MyString.toSelecctImagPath(url);
        urls = MyString.replaceImgSize(urls, "800");
        View v = LayoutInflater.from(OtherChatListActivity.this).inflate(R.layout.show_big_image_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The content is sized to the full screen width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
        WindowManager.LayoutParams attributes = mobileShowDialog.getWindow()
                .getAttributes();
        mobileShowDialog.getWindow().setAttributes(attributes);
        mobileShowDialog.setContentView(v, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        final ZoomImageView zoomImageView = (ZoomImageView) v
                .findViewById(R.id.scale_main);
        LinearLayout llBtn = (LinearLayout) v.findViewById(R.id.layout_btn);

        llBtn.setVisibility(View.GONE);
        Glide.with(OtherChatListActivity.this).load(urls).placeholder(R.mipmap.default_pic_loading).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).fitCenter().
                into(zoomImageView);


        ImageView closeButton = (ImageView) v.findViewById(R.id.scale_main_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        ImageView switchButton = (ImageView) v.findViewById(R.id.scale_main_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rotates whatever is shown now, so each tap adds another 90 degrees.
                zoomImageView.setImageBitmap(PictureUtil.rotaingImageView(90, PictureUtil.drawableToBitmap(zoomImageView.getDrawable())));
            }
        });
        mobileShowDialog.show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        String[] permission = {Manifest.permission.CAMERA};
        if (!PermissionUtils.checkPermissionsGroup(OtherChatListActivity.this, permission)) {
            // The explanation dialog and the system request are both started. onAccess opens the
            // camera; closing does nothing.
            PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请摄像头权限", "使用相机拍照并发送。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相机权限，将不能正常使用发送图片功能", permission, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    clickCamera();
                }

                @Override
                public void onClose() {

                }
            });
            // Request code 1009 is camera, 1008 album, 1010 video.
            PermissionUtils.requestPermissions(this, permission, 1009);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            clickCamera();
        }
    }

    /**
     * 获取图片
     */
    private void pickPhoto() {
        // The read permissions depend on the platform level and on the media type, here all types.
        String[] permission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofAll());
        if (!PermissionUtils.checkPermissionsGroup(OtherChatListActivity.this, permission)) {
            PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请访问相册权限", "从相册中选取图片并发送。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用发送图片功能", permission, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    clickPhoto();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(this, permission, 1008);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            clickPhoto();
        }
    }

    /**
     * 点击全部图片按钮
     */
    public void activityChatImg(View v) {
        pickPhoto();
    }

    /**
     * 点击拍照按钮
     */
    public void activityChatPhoto(View v) {
        takePhoto();
    }

    /**
     * 推荐商品按钮
     */
    public void activityChatProduct(boolean isEn) {

        // isEmpty also covers a null uuid; without login the user is sent to LoginActivity.
        if (TextUtils.isEmpty(User.uuid)) {
            Intent intentmy = new Intent(x.app(),
                    LoginActivity.class);
            toIntent(intentmy, false, true);
            return;
        }

        Intent intent = new Intent(x.app(),
                MsgProductListActivity.class);
        intent.putExtra("isEn", isEn);
        // The chosen product comes back through productResult.
        productResult.launch(intent);
    }

    /**
     * 进入定货通
     */
    public void activityDinghuotong(View v) {
        // Here User.uuid must not be null, since length() is called on it.
        if (User.uuid.length() == 0) {
            Intent intentmy = new Intent(x.app(), LoginActivity.class);
            toIntent(intentmy, false, true);
            return;
        }
        Intent pintent = new Intent(x.app(), MsgVipProductListActivity.class);
        startActivityForResult(pintent, 9996);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 录制视频
     */
    public void activitySmallVideo(View v) {
        if (User.uuid.length() == 0) {
            Intent intentmy = new Intent(x.app(), LoginActivity.class);
            toIntent(intentmy, false, true);
            return;
        }
        // without a view only both permissions missing asks again, otherwise either one missing
        boolean needCheckPermission;
        if (v == null) {
            needCheckPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        } else {
            needCheckPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        }
        if (needCheckPermission) {
            PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请摄像头、录音权限", "义乌购需要申请摄像头、录音权限以便您能发送视频信息。拒绝摄像头权限您将只能发送语音消息，拒绝录音权限您将只能发送无声的视频", "您拒绝了授权访问相机、录音权限，将不能正常使用发送视频功能", PERMISSIONS, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    clickVideo();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(this, PERMISSIONS, 1010);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            clickVideo();
        }
    }


    /**
     * 上传视频
     */
    private void uploadVideo(String videoPath) {
        // A path that has already uploaded is sent as a video message from its stored data without
        // uploading again.
        if (successUpload.containsKey(videoPath)) {
            tipTextView.setText("视频发送中");
            loading_view.setVisibility(View.VISIBLE);
            MsgType = 10;
            extra mData = new extra();
            String videoTime = successUpload.get(videoPath).getVideoTime();
            String videoSize = successUpload.get(videoPath).getVideoSize();

            mData.setVideotime(videoTime);
            mData.setVideosize(videoSize);
            mData.setVideoface(successUpload.get(videoPath).getFaceUrl());
            mData.setVideoUrl(successUpload.get(videoPath).getVideoUrl());

            // The next queued path is started before this message is sent. If that path has also
            // finished uploading, its message goes out first.
            waitUpload.remove(videoPath);
            if (waitUpload.size() > 0) {
                Set<Map.Entry<String, uploadVideoBean>> entries = waitUpload.entrySet();
                Iterator<Map.Entry<String, uploadVideoBean>> iterator = entries.iterator();
                if (iterator.hasNext()) {
                    uploadVideo(iterator.next().getKey());
                }
            } else {
                currentActivityAccessBroadcast = -1;
                isStartUploadVideo = false;
            }

            // The message body is the video URL, and the extra JSON carries time, size, cover and
            // URL.
            leaveWordSend(0, successUpload.get(videoPath).getVideoUrl(), JSON.toJSONString(mData), 10);
        } else {
            if (videoPath == null || videoPath.length() == 0) {
                DefaultToast.shortToastImage(x.app(), "请选择视频！", 0);
            } else {
                File file = new File(videoPath);
                if (!file.exists()) {
                    DefaultToast.shortToastImage(x.app(), "请重新选择视频！", 0);
                    return;
                }
                // These flags mark a chat video upload as running until the queue empties.
                isStartUploadVideo = true;
                currentActivityAccessBroadcast = 100;
                activityFrom = "chat";
                if (mProcessingDialog != null) {
                    mProcessingDialog.setMessage("上传中...");
                    mProcessingDialog.show();
                    mProcessingDialog.setProgress(0);
                }
                Map<String, Object> maps = new HashMap<>();
                File files = new File(videoPath);
                maps.put("file", files);
                maps.put("uuid", User.uuid);

                XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_file", maps,
                        new Callback.ProgressCallback<String>() {
                            @Override
                            public void onWaiting() {

                            }

                            @Override
                            public void onStarted() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {
                                if (null != mProcessingDialog) {
                                    // Computed in long before the cast, so large files do not
                                    // overflow int; for example 512 of 2048 bytes gives 25.
                                    int jd = (int) ((current * 100) / total);
                                    mProcessingDialog.setProgress(jd);
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                                if (resultBean.getCode() == 1) {
                                    uploadReslutUrl = resultBean.getData();
                                    String videoFaceUrl = "";
                                    // An .mp3 result has no cover image, so videoFaceUrl stays
                                    // empty.
                                    if (uploadReslutUrl.endsWith(".mp3")) {
                                        videoFaceUrl = "";
                                        Intent intent = new Intent();
                                        intent.setAction("success_select_video");
                                        intent.putExtra("videoFaceUrl", videoFaceUrl);
                                        intent.putExtra("videoUrl", uploadReslutUrl);
                                        intent.putExtra("localUrl", videoPath);
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                        mProcessingDialog.dismiss();
                                    } else {
                                        videoFaceUrl = "";
                                        // For video, msg may hold JSON with a videoSnapshot cover
                                        // URL; otherwise the cover is left empty.
                                        if (resultBean.getMsg().contains("videoSnapshot")) {
                                            JSONObject jb = JSON.parseObject(resultBean.getMsg());
                                            videoFaceUrl = jb.getString("videoSnapshot");
                                        }
                                        // The local broadcast carries the uploaded URL, the cover
                                        // and the original local path.
                                        Intent intent = new Intent();
                                        intent.setAction("success_select_video");
                                        intent.putExtra("videoFaceUrl", videoFaceUrl);
                                        intent.putExtra("videoUrl", uploadReslutUrl);
                                        intent.putExtra("localUrl", videoPath);
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                                    }
                                } else {
                                    // On a failed upload the flags and queue are left as they are.
                                    DefaultToast.shortToast(x.app(), "视频上传失败");
                                }
                                if (null != loading_view) {
                                    loading_view.setVisibility(View.GONE);
                                }
                                if (null != mProcessingDialog && mProcessingDialog.isShowing()) {
                                    mProcessingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                if (null != mProcessingDialog && mProcessingDialog.isShowing()) {
                                    mProcessingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                if (null != mProcessingDialog && mProcessingDialog.isShowing()) {
                                    mProcessingDialog.dismiss();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 视频选择器相关----------------- end---------------------------------------------------
     */

    @Override
    public void onBackPressed() {
        // While multi-select is shown, Back leaves multi-select instead of leaving the screen.
        if (chatMultipleChoiceLayout != null && chatMultipleChoiceLayout.getVisibility() == View.VISIBLE) {
            multipChoiceClick(0, false);
        } else {
            goBack(null);
        }
    }
}
