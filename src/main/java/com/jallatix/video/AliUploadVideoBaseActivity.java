package com.jallatix.video;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jallatix.activity.BaseActivty;
import com.jallatix.shopapp.R;
import com.jallatix.video.view.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the screens that upload a video (the video gallery, the product upload forms, the
 * chats): the upload progress dialog, the keyboard manager, the video record's channel, name and
 * description, the picker dialog (local file or recording), the thumbnail helpers, and, unless a
 * screen turns it off before onCreate, the camera/microphone/storage permission request.
 * Channel "0" (the default) sends a finished upload to the chat (activityFrom "chat") or back to
 * the caller; any other channel hands the new video's id to setResultVideoId.
 */
public class AliUploadVideoBaseActivity extends BaseActivty {

    /** Request codes of the picker dialog; subclasses read the results in onActivityResult. */
    protected static final int REQUEST_CODE_PICK_VIDEO = 1001;
    protected static final int REQUEST_CODE_RECORD_VIDEO = 1003;
    protected static final int REQUEST_CODE_PERMISSION = 1000;

    public CustomProgressDialog mProcessingDialog;
    /** The last uploaded file's URL; cleared once the video record is saved. */
    public String uploadReslutUrl;
    /** Where the upload was started from ("chat" sends the result to the chat screen). */
    public String activityFrom = "";
    public String channel = "0";

    private String name = "";
    private String desc = "";
    private String resultVideoId;
    private boolean checkPermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProcessingDialog = new CustomProgressDialog(this, "上传中...", false);
        if (checkPermission) {
            String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> missing = new ArrayList<>();
            for (String permission : wanted) {
                if (!PermissionUtils.checkPermissionsGroup(this, new String[]{permission})) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                PermissionUtils.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mProcessingDialog != null && mProcessingDialog.isShowing()) {
            mProcessingDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Whether onCreate asks for the camera, microphone and storage; set it before super.onCreate. */
    public void setCheckPermission(boolean checkPermission) {
        this.checkPermission = checkPermission;
    }

    public boolean isCheckPermission() {
        return checkPermission;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** Receives the id of the video record saved on a channel other than "0". */
    public void setResultVideoId(String videoId) {
        this.resultVideoId = videoId;
    }

    public String getResultVideoId() {
        return resultVideoId;
    }

    /**
     * Bottom dialog: "本地视频" opens the system video picker (result REQUEST_CODE_PICK_VIDEO, the
     * uri in data), "拍摄" opens the recorder (result REQUEST_CODE_RECORD_VIDEO, the path in "url").
     */
    public void toSelectVideoDialog() {
        View contentView = View.inflate(this, R.layout.dialog_select_video_style, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.bottomstyle;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        TextView local = contentView.findViewById(R.id.select_file);
        local.setText("本地视频");
        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO);
                dialog.dismiss();
            }
        });

        TextView record = contentView.findViewById(R.id.select_recorder_wchat);
        record.setText("拍摄");
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AliUploadVideoBaseActivity.this, CopyWechatActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();
            }
        });

        TextView cancel = contentView.findViewById(R.id.select_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** A frame of the video at path, cut to width x height; null when it can't be read. */
    public Bitmap decodeThumbBitmapForFile(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(path);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Writes bitmap as a JPEG named fileName in the app's pictures folder and returns its path;
     * an existing file is kept unless overwrite. Null when there is no bitmap or it can't be written.
     */
    public String saveBitmap(Bitmap bitmap, String fileName, boolean overwrite) {
        if (bitmap == null) {
            return null;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists() && !overwrite) {
            return file.getAbsolutePath();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
