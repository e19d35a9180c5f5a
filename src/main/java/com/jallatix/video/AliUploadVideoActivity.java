/*
 * Lets the user pick a video, shows a thumbnail for it, uploads the file with a progress dialog,
 * and then saves the uploaded video into a chosen album on the server. onCreate builds the views
 * and requests the album list, which sets the default album. onActivityResult records videoPath
 * and produces imagePath from a saved thumbnail. The submit button needs both paths and runs
 * upLoadVideo, whose success chains into submitInsertVideo. The isUploading flag is shared by the
 * two requests and onBackPressed, and currId carries the chosen album into the save request.
 */
package com.jallatix.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.bean.PhotoCategoryListBean;
import com.jallatix.video.bean.SubmitVideoResultBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class AliUploadVideoActivity extends AliUploadVideoBaseActivity {

    /**
     * Request codes for the activities that return a video; the PICK and WeChat codes each have a
     * branch in onActivityResult that reads a path from the result.
     */
    private final static int REQUEST_CODE_PICK = 1001;
    private final static int REQUEST_CODE_ALi = 1002;
    private final static int REQUEST_CODE_WeChat = 1003;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Only set once a thumbnail has been saved for the chosen video, so submitting is refused
     * until that step has run.
     */
    private String imagePath;//图片文件路径
    private String videoPath;
    private ImageView videoImg;
    private EditText videoTitle;//视频标题
    private EditText videoDes;//视频描述
    private JzvdStd jzvdStd;
    private Button selectVideoBtn;
    private String TAG = AliUploadVideoActivity.class.getSimpleName();
    /**
     * Set when submit starts and cleared by the request callbacks; while true, the back button is
     * refused with a toast.
     */
    private boolean isUploading;//是否正在上传
    /**
     * Starts empty and is replaced by the server list; the album popup and the item click handler
     * both index into whatever list this field holds when the popup is built.
     */
    private List<PhotoCategoryListBean.CategorylistBean> categorylist = new ArrayList<>();
    /**
     * Album id sent as parentId; stays 0 until the album list loads or the user picks an album.
     */
    private int currId;
    private PopupWindow popupWindow;
    private TextView tv_select_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_quvideo);
        setUI();
        HideKeyUtil.init(this);
        getAllPhotoCategoryList();

    }


    /**
     * Binds the views and wires three entry points: the video image, the submit button and the
     * album selector.
     */
    private void setUI() {
        videoTitle = findViewById(R.id.et_title);
        videoDes = findViewById(R.id.et_des);
        jzvdStd = findViewById(R.id.my_jzvd_td);
        // Static player flag, so turning off saved playback progress here also applies to other
        // players in the process.
        Jzvd.SAVE_PROGRESS = false;
        videoImg = findViewById(R.id.img_video);
        videoImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no video chosen, the image opens the chooser; otherwise it previews the
                // local file in VideoPlayActivity.
                if (videoPath == null || videoPath.length() == 0) {
                    toSelectVideoDialog();
                } else {
                    Intent intent = new Intent(AliUploadVideoActivity.this, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", videoPath);
                    startActivity(intent);
                }

            }
        });
        final TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("上传视频");
        // 提交按钮
        Button complainButton = (Button) findViewById(R.id.layout_top_compalin);
        complainButton.setVisibility(View.VISIBLE);
        complainButton.setText("提交");
        complainButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setName("");
                setDesc("");
                // Both paths must be non-empty; a video whose thumbnail was never saved still
                // counts as not selected.
                if (imagePath == null || imagePath.length() == 0 || videoPath == null || videoPath.length() == 0) {
                    DefaultToast.shortToastImage(x.app(), "请选择视频！", 0);
                    return;
                }
                File imageFile = new File(imagePath);
                File videoFile = new File(videoPath);
                // The files may have been deleted since selection, so their existence is checked
                // again just before upload.
                if (!imageFile.exists() || !videoFile.exists()) {
                    DefaultToast.shortToastImage(x.app(), "请重新选择视频！", 0);
                    return;
                }
                // Raised before the request starts, so back presses are blocked from the first
                // byte.
                isUploading = true;
                upLoadVideo(videoFile);

            }
        });

        selectVideoBtn = findViewById(R.id.select_video_btn);
        selectVideoBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toSelectVideoDialog();
            }
        });
        tv_select_photo = findViewById(R.id.tv_select_photo);
        tv_select_photo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPop();

            }
        });
    }


    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave full screen, before the
        // upload guard is checked.
        if (Jzvd.backPress()) {
            return;
        }
        if (isUploading) {
            DefaultToast.shortToast(x.app(), "正在上传中，请耐心等待");
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, including this one and cancelled results, falls through to the
        // thumbnail step below, which runs whenever videoPath is already non-empty.
        if (requestCode == REQUEST_CODE_ALi) {

        } else if (requestCode == REQUEST_CODE_PICK) {
            if (resultCode == RESULT_OK && data != null) {
                // The returned Uri is resolved to a file path; a null path is reported and the
                // preview image is reset.
                videoPath = Fchlutils.getPath(this, data.getData());
                if (videoPath == null) {
                    DefaultToast.shortToastImage(this, "所选择的视频文件有误！", 0);
                    videoPath = "";
                    videoImg.setImageResource(R.drawable.my_living);
                    return;
                }
                File video = new File(videoPath);
                // The limit is 300 * 1024 * 1024 = 314,572,800 bytes, so a 320 MB file is
                // rejected. A path whose file does not exist skips this check and is caught by the
                // existence test on submit.
                if (video.exists() && video.length() > 300 * 1024 * 1024) {
                    DefaultToast.shortToastImage(this, "所选择的视频文件不能超过300M", 0);
                    videoPath = "";
                    videoImg.setImageResource(R.drawable.my_living);
                    return;
                }
            }
        } else if (requestCode == REQUEST_CODE_WeChat) {
            if (resultCode == RESULT_OK && data != null) {
                // This source returns a path string in the "url" extra rather than a Uri.
                videoPath = data.getStringExtra("url");
                if (videoPath == null) {
                    DefaultToast.shortToastImage(this, "所选择的视频文件有误！", 0);
                    videoPath = "";
                    videoImg.setImageResource(R.drawable.my_living);
                    return;
                }
                Fchlutils.scanFile(x.app(), videoPath, true);
            }
        }
        // The thumbnail is built for the chosen video, shown in place of the placeholder, and
        // saved to produce imagePath.
        if (videoPath != null && videoPath.length() > 0) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // The frame is decoded within 300 by 300 bounds; a null bitmap leaves the
                    // current image unchanged.
                    Bitmap bit = decodeThumbBitmapForFile(videoPath, 300, 300);
                    if (bit != null) {
                        videoImg.setImageBitmap(bit);
                    }
                    // The file name is the MD5 of the path text, not of the file contents, so
                    // choosing the same path again reuses the same jpg name.
                    String md5 = Md5.md5(videoPath);
                    imagePath = saveBitmap(bit, md5 + ".jpg", true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.TOOL_BAR_EXIST = true;
        Jzvd.releaseAllVideos();
    }


    //上传视频
    private void upLoadVideo(File videoFile) {
        // The dialog starts at 0 and is driven by onLoading below.
        mProcessingDialog.setMessage("上传中...");
        mProcessingDialog.show();
        mProcessingDialog.setProgress(0);
        Map<String, Object> params = new HashMap<>();
        // Multipart fields: the video file, the user id and the fixed type "shop_set".
        params.put("file", videoFile);
        params.put("uuid", User.uuid);
        params.put("type", "shop_set");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_video", params, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
                // Multiplication happens in long before the division. For example, current
                // 52,428,800 of total 104,857,600 gives 5,242,880,000 / 104,857,600 = 50.
                int progress = (int) ((current * 100) / total);
                mProcessingDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(String result) {
                com.jallatix.utils.Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                try {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Success needs code 1 and a non-empty data string; that string is itself JSON
                    // holding the cover URL and the video URL.
                    if (resultBean.getCode() == 1 && !TextUtils.isEmpty(resultBean.getData())) {
                        // The dialog closes before the save request, while isUploading is not
                        // reset here.
                        mProcessingDialog.dismiss();
                        JSONObject jo = new JSONObject(resultBean.getData());
                        String videoPictureOne = jo.optString("videoPictureOne");
                        String video = jo.optString("video");
                        // The uploaded video URL is sent as both originalUrl and videoUrl, with the
                        // entered title and description.
                        submitInsertVideo(video, videoPictureOne, video, videoTitle.getText().toString(), videoDes.getText().toString());
                    } else {
                        isUploading = false;
                        mProcessingDialog.dismiss();
                        DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    }
                } catch (JSONException e) {
                    isUploading = false;
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Toasts and dismissal are skipped once the activity is finishing or destroyed.
                isUploading = false;
                if (!isFinishing() && !isDestroyed()) {
                    // A live connection suggests a problem with the video itself; otherwise the
                    // message points at the network.
                    if (MyIo.isConnect(x.app())) {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查视频是否正常！");
                    } else {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查网络连接！");
                    }
                    mProcessingDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                isUploading = false;

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the flag is false as
                // soon as the upload request ends, including while the follow-up save request is
                // still running.
                isUploading = false;
            }
        });
    }

    /**
     * Posts the uploaded URLs, title, description, album id and the inherited channel to the save
     * endpoint.
     */
    private void submitInsertVideo(String originalUrl, String videoFaceUrl, String videoUrl, String name, String desc) {
        Map params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("parentId", currId + "");
        params.put("channel", channel);
        params.put("title", name);
        params.put("description", desc);
        params.put("originalUrl", originalUrl);
        params.put("videoFaceUrl", videoFaceUrl);
        params.put("videoUrl", videoUrl);
        initXutils.Post("https://work.tradeapp.example/shopatlas/doSaveVideo.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    isUploading = false;
                    // The inherited uploadReslutUrl is cleared once the save response arrives.
                    uploadReslutUrl = null;
                    SubmitVideoResultBean resultBean = JSON.parseObject(result, SubmitVideoResultBean.class);
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    // Only a true result flag refreshes the gallery and closes the screen;
                    // otherwise the server message is toasted and the user can try again.
                    if (resultBean.isResultFlag()) {
                        // 通知图库页面刷新
                        Intent intent = new Intent();
                        intent.setAction("refresh_tuku");
                        // A local broadcast reaches only receivers in this app's process.
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        finish();
                    }
                    mProcessingDialog.dismiss();
                } catch (Exception e) {
                    isUploading = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "上传视频失败！", 0);
                mProcessingDialog.dismiss();
                isUploading = false;
            }
        });

    }

    /**
     * 获取所有相册名称（用于添加/修改图片时选择相册）
     */
    private void getAllPhotoCategoryList() {
        // Loads the album list and picks the initial album. With a parentId extra, the album with
        // that id is chosen; without one, the first album becomes "默认相册".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.tradeapp.example/shopatlas/categorylist.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    PhotoCategoryListBean photosNameBean = JSON.parseObject(result, PhotoCategoryListBean.class);
                    categorylist = photosNameBean.getCategorylist();


                    // For example, parentId "12" with album ids [5, 12] selects the second album
                    // and sets currId to 12. With no match, the label and currId keep their
                    // previous values.
                    String parentId = getIntent().getStringExtra("parentId");
                    if (!TextUtils.isEmpty(parentId)) {
                        for (int i = 0; i < categorylist.size(); i++) {
                            if (categorylist.get(i).getId() == Integer.parseInt(parentId)) {
                                tv_select_photo.setText(categorylist.get(i).getAlName());
                                currId = categorylist.get(i).getId();
                                return;
                            }
                        }
                    } else {
                        // An empty list throws here, and a non-numeric parentId throws in parseInt
                        // above. The catch swallows both, leaving currId at 0.
                        tv_select_photo.setText("默认相册");
                        currId = categorylist.get(0).getId();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * Shows the album list as a dropdown under the selector; a second tap while it is open does
     * nothing.
     */
    private void showPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        final View contentView = LayoutInflater.from(x.app()).inflate(R.layout.select_photo_dialog, null);

        // The popup width matches the selector, and its height follows the content.
        popupWindow = new PopupWindow(contentView, tv_select_photo.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable is set so outside touches can dismiss the popup; alpha 0 keeps it
        // invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AllPhotosNameAdapter adapter = new AllPhotosNameAdapter(R.layout.item_photo_category, categorylist);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_select_photo.setText(categorylist.get(position).getAlName());
                currId = categorylist.get(position).getId();
                popupWindow.dismiss();
            }
        });

        // The window is dimmed while the popup is open, and the dismiss listener restores full
        // opacity whether the popup closes by selection or by an outside touch.
        backgroundAlpha(0.5f);  //透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                backgroundAlpha(1f);  //添加时设置为1f，与activity的背景相同
            }
        });
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(tv_select_photo);

    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Renders each album as a single name row in the popup list.
     */
    private class AllPhotosNameAdapter extends BaseQuickAdapter<PhotoCategoryListBean.CategorylistBean, BaseViewHolder> {

        public AllPhotosNameAdapter(int layoutResId, List<PhotoCategoryListBean.CategorylistBean> data) {
            super(layoutResId, data);
        }

        /**
         * The text view id comes from the com.jallatix.base R class; the row uses the mainfont
         * color at size 14.
         */
        @Override
        protected void convert(BaseViewHolder helper, PhotoCategoryListBean.CategorylistBean item) {
            TextView tv = helper.getView(com.jallatix.base.R.id.tv_content);
            tv.setText(item.getAlName());
            tv.setTextColor(getResources().getColor(R.color.mainfont));
            tv.setTextSize(14);
        }
    }
}
