/*
 * Lets the user edit the title and description of an existing video, identified by the "vid"
 * extra, and submits them to the server. onCreate reads the extras, binds the views through setUI,
 * fills the fields and loads the cover image with Glide; tapping the cover plays videoPath in the
 * JzvdStd player. The submit button needs a non-blank title, shows the progress dialog and posts
 * uuid, id, title and description. The callback dismisses the dialog on both success and error,
 * and finishes with RESULT_OK when the server code is 0. Helpers also build a scaled video
 * thumbnail and write a bitmap as a JPEG into a fixed directory.
 */
package com.jallatix.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.activity.BaseActivty;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.view.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class EditVideoActivity extends BaseActivty {
    /**
     * These five values come from intent extras and are null when the caller leaves an extra out.
     */
    String vid;
    String videoPath;
    String imagePath;
    String title;
    String des;
    private JzvdStd jzvdStd;
    private EditText videoTitle;
    private EditText videoDes;
    private ImageView videoImg;
    private Button selectVideoBtn;
    /**
     * Created at the end of setUI, shown by the submit click, and dismissed by both callback paths
     * of submitEditVideo.
     */
    CustomProgressDialog mProcessingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        vid = getIntent().getStringExtra("vid");
        videoPath = getIntent().getStringExtra("videoPath");
        imagePath = getIntent().getStringExtra("imagePath");
        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");
        setUI();
        videoTitle.setText(title);
        videoDes.setText(des);
        Glide.with(x.app())
                .load(imagePath)
                .centerCrop()
                .into(videoImg);
        HideKeyUtil.init(this);
    }
    private void setUI() {
        videoTitle = (EditText) findViewById(R.id.et_title);
        videoDes = (EditText) findViewById(R.id.et_des);
        jzvdStd = (JzvdStd)findViewById(R.id.my_jzvd_td);
        // A static flag, so it applies to every JzvdStd player in the process, not only this one.
        JzvdStd.SAVE_PROGRESS = false;
        videoImg = (ImageView)findViewById(R.id.img_video);
        videoImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A null or empty path makes the tap do nothing, so the player stays hidden.
                if(videoPath == null || videoPath.length() == 0 )return;

                jzvdStd.setVisibility(View.VISIBLE);
                jzvdStd.setUp(videoPath,"",4);
            }
        });
        TextView tv_title= (TextView) findViewById(R.id.layout_top_title);
        tv_title.setText("修改视频信息");
        final Button btn= (Button) findViewById(R.id.layout_top_compalin);
        btn.setVisibility(View.VISIBLE);
        btn.setText("提交");
        btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Trimming rejects a whitespace-only title such as "   ". The description may be
                // left empty.
                if(videoTitle.getText().toString().trim().length() == 0){
                    DefaultToast.shortToastImage(x.app(),"请输入标题！",0);
                    return;
                }
                // The dialog is shown before the request starts and stays up until the success or
                // error callback dismisses it.
                mProcessingDialog.show();
                //修改视频信息
                submitEditVideo();
            }
        });
        selectVideoBtn = (Button)findViewById(R.id.select_video_btn);
        selectVideoBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        // Created after the listeners are attached, but still inside onCreate, so no click can
        // reach a null dialog.
        mProcessingDialog = new CustomProgressDialog(this,"数据提交中...", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the activity leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the back press itself, for example to leave
        // fullscreen. Only otherwise does the activity handle it.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    //修改视频
    private void submitEditVideo() {
        String url= MyString.APP_SERVER_PATH+"login/video/update.htm";
        Map<String, Object> params=new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("id", vid);
        // The title is sent as typed, without the trim used in the emptiness check.
        params.put("title",videoTitle.getText().toString());
        params.put("description",videoDes.getText().toString());
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Code 0 means success. Any other code shows the server's message and leaves the
                // screen open, so the user can edit and submit again.
                DefaultResultBean bean = JSON.parseObject(result,DefaultResultBean.class);
                if(bean.getCode() == 0){
                    DefaultToast.shortToastImage(x.app(),"操作成功",1);
                    Intent intent = new Intent(x.app(),UserVideoListActivity.class);
                    // The result is set before finish so the calling screen receives RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    DefaultToast.shortToastImage(x.app(),bean.getMessage(),0);
                }
                // Reached on both branches, so the dialog closes whether or not the update was
                // accepted.
                mProcessingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(),"更新失败！",0);
                mProcessingDialog.dismiss();
            }
        });
    }
    /**
     * 获取视频的缩略图
     * 先通过ThumbnailUtils来创建一个视频的缩略图，然后再利用ThumbnailUtils来生成指定大小的缩略图。
     * @param videoPath 视频的路径
     * @param width 指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度度
     * @return 指定大小的视频缩略图
     */
    private Bitmap decodeThumbBitmapForFile(final String videoPath, final int width,
                                            final int height) {
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
        // A null thumbnail, returned when no frame can be read from the file, is passed straight
        // back, so callers must handle null.
        if (bitmap == null) {
            return bitmap;
        }

        // 使用ThumbnailUtils来创建缩略图，这样生成的图片不会被拉伸。
        return ThumbnailUtils.extractThumbnail(bitmap, width,
                height);
    }
    /**
     * Creates the whole directory chain under MyString.IMG_PHOTO_JALLATIX when it is missing, then
     * resolves the name inside it.
     */
    private File getFile(String fileName) {
        File base = new File(MyString.IMG_PHOTO_JALLATIX);
        if (!base.exists()) {
            base.mkdirs();
        }
        return new File(base, fileName);
    }
    /** 保存瞬时照片 */
    private String saveBitmap(Bitmap bm, String imagePath, boolean b) {
        // Here imagePath is the parameter, a file name inside that directory, and it hides the
        // field of the same name.
        File file = getFile(imagePath);
        // With b false nothing is written; only the target path is returned.
        if (!b) {
            return file.getPath();
        }
        // An existing file is deleted first, so the new JPEG replaces it instead of mixing with
        // old content.
        if (Fchlutils.isFileExist(file.getAbsolutePath())) {
            file.delete();
        }
        try {
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            // Writes the bitmap as a JPEG at quality 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            file.length();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getPath();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
