/*
 * Lets the user pick one local image, preview it, type a description and submit it in two chained
 * network steps. Submit checks that an image and a description exist, then upLoadPhoto posts the
 * file and, on code 1, keeps the returned server URL and calls upload(), which saves a picture
 * record (description plus URL) with a GET request. The local path (uploadImg), the server URL
 * (uploadUrl) and the shared parameter map carry state between these steps. Image picking first
 * passes a storage permission check. A full-screen preview opened for a result can clear the
 * current selection. The caller learns of success through RESULT_OK.
 */
package com.jallatix.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.BaseActivty;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.model.ShopPhotoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

@Deprecated
public class AliUploadPhotoActivity extends BaseActivty {
    /**
     * Local path of the selected image; null or empty means nothing is selected. It is set by the
     * picker callback and cleared after a successful save or a delete from the preview.
     */
    private String uploadImg;
    private EditText videoTitle;
    private LinearLayout loadingView;
    private ImageView videoImg;
    private Button selectVideoBtn;
    private ImageButton layout_top_btn;
    /**
     * Becomes true as soon as the file upload returns code 1, even if the later save request
     * fails. goBack reads it to decide whether to return RESULT_OK.
     */
    private boolean isSuccess;
    /**
     * Server URL returned by the file upload; upload() sends it as the picture's img.
     */
    String uploadUrl = "";
    /**
     * Request parameters shared by both requests. Each request clears the map first, so the file
     * and type keys of the upload do not reach the save request.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Passed with the permission request and matched in onRequestPermissionsResult to resume image
     * picking.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Built on the first denial and reused afterwards, so repeated denials reshow one dialog
     * instead of stacking new ones.
     */
    public AlertDialog openAppDetDialog = null;
    /**
     * Rebuilt for every save so that it holds exactly one picture entry.
     */
    private List<ShopPhotoListBean.DataBean.PicturesBean> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ali_photo);
        setUI();
        HideKeyUtil.init(this);
    }

    private void setUI() {
        videoTitle = (EditText) findViewById(R.id.et_title);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        videoImg = (ImageView) findViewById(R.id.img_video);
        selectVideoBtn = (Button) findViewById(R.id.select_video_btn);
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("上传图片");
        Button submit = (Button) findViewById(R.id.layout_top_compalin);
        submit.setVisibility(View.VISIBLE);
        submit.setText("提交");
        submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both checks run before any network call. The description is trimmed only for
                // this check; upload() saves the untrimmed text as the name.
                if (TextUtils.isEmpty(uploadImg)) {
                    DefaultToast.shortToast(x.app(), "请先选择图片");
                    return;
                }
                if (TextUtils.isEmpty(videoTitle.getText().toString().trim())) {
                    DefaultToast.shortToast(x.app(), "请输入描述");
                    return;
                }
                upLoadPhoto();
            }
        });
        //选择图片
        selectVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPhoto();
            }
        });
        // With an image selected, a tap opens the full-screen viewer with a delete option.
        // Otherwise the tap acts like the select button.
        videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadImg != null && uploadImg.length() != 0) {
                    Intent intent = new Intent(AliUploadPhotoActivity.this, ImageDetailShow.class);
                    List<String> images = new ArrayList<>();
                    images.add(uploadImg);
                    // The single path is passed as a one-item Serializable list at index 0.
                    // Request code 102 is handled in onActivityResult, where a delete clears the
                    // selection.
                    intent.putExtra("thisPicUrl", (Serializable) images);
                    intent.putExtra("number", 0);
                    intent.putExtra("showDelete", true);
                    intent.putExtra("isSDCard", true);
                    startActivityForResult(intent, 102);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    selectPhoto();
                }
            }
        });
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // The result is RESULT_OK whenever the file upload succeeded. Otherwise the activity
        // finishes without setting a result, which Android reports to the caller as
        // RESULT_CANCELED.
        if (isSuccess) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    private void selectPhoto() {
        // 储存空间权限
        String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(),  SelectMimeType.ofImage());
        // 是否有存储空间权限
        if (!PermissionUtils.checkPermissionsGroup(this, readPermissionArray)) {
            // The picker does not open here. It opens later from onRequestPermissionsResult, and
            // only if every requested permission was granted.
            PermissionUtils.requestPermissions(this, readPermissionArray, PERMISSION_REQUEST_CODE);
        } else {
            initViewss();
        }
    }


    private void initViewss() {
        // The camera entry is shown and multi-select is off, so the callback normally yields one
        // path.
        new UploadSelectUtils.Builder()
                .setShowCamera(true)                   // open camera
                .setMaxSize(5)                    // setting up choosable number of images
                .setMultiSelect(false)              // setting up multi-select
                .build().setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        // A null or empty result returns silently and keeps any earlier selection.
                        if (pathList == null || pathList.size() == 0) {
                            return;
                        }
                        if (pathList == null || pathList.size() <= 0) {
                            DefaultToast.shortToast(AliUploadPhotoActivity.this, "获取图片失败");
                        } else {
                            // Only the first path is kept. It replaces any previous selection and
                            // is shown through Glide in the preview view.
                            uploadImg = pathList.get(0);
                            Glide.with(AliUploadPhotoActivity.this).load(uploadImg).into(videoImg);
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A single denied entry sets the flag to false. An empty grantResults array leaves it
            // true, so the picker opens.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了, 则打开图片选择
                initViewss();
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                showPermissionDialog();
            }
        }
    }

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AliUploadPhotoActivity.this);
        builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"录音\"、\"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's system details page through a package: URI. The extra flags
                // start it in a new task and keep it out of history and the recents list.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // The dialog cannot be dismissed by back or an outside tap. The user must choose a button,
        // and the negative button closes this activity.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The builder from later calls is discarded once the dialog exists. show is skipped while
        // the dialog is already visible.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    //上传图片
    private void upLoadPhoto() {
        // Both callbacks hide the loading overlay again.
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        File file = new File(uploadImg);
        map.put("file", file);
        map.put("uuid", User.uuid);
        map.put("type", "other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean responseEntity = JSON.parseObject(result, DefaultResultBean.class);
                // This endpoint reports success as code 1 and returns the uploaded file's URL in
                // data. The save endpoint instead uses code 0.
                if (responseEntity.getCode() == 1) {
                    uploadUrl = responseEntity.getData();
                    isSuccess = true;
                    upload();
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "上传图片失败");
            }
        });
    }


    //保存图片信息
    private void upload() {
        // With no logged-in uuid, the user is sent to login instead of the save request being
        // made. The file has already been uploaded by then.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(AliUploadPhotoActivity.this, LoginActivity.class);
            toIntent(intent, true, true);
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        pictures.clear();
        // The record uses the description text as name and the server URL as img. It is converted
        // with fastjson into the jsonPic parameter.
        ShopPhotoListBean.DataBean.PicturesBean item = new ShopPhotoListBean.DataBean.PicturesBean();
        item.setName(videoTitle.getText().toString());
        item.setImg(uploadUrl);
        pictures.add(item);
        map.put("jsonPic", JSON.toJSON(pictures));
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "pictures/login/doSaveImgs.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply that mentions a missing sessionId is taken as an expired login and
                // checked before JSON parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // On code 0 the preview resets to the placeholder, the fields are cleared, and the
                // activity finishes with RESULT_OK. Any other code shows the server's message and
                // keeps the form, so the user can submit again.
                if (bean.getCode() == 0) {
                    DefaultToast.shortToastImage(x.app(), "上传成功", Toast.LENGTH_LONG);
                    videoImg.setImageResource(R.drawable.shangchuantupian);
                    videoTitle.setText("");
                    uploadImg = "";
                    uploadUrl = "";
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // A failed save leaves uploadUrl and isSuccess set. Leaving now still returns
                // RESULT_OK, and a retry uploads the file again.
                DefaultToast.shortToast(x.app(), "上传失败，请重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview's request code 102 is handled. A true delete extra resets the image and
        // clears both the path and the URL, so submit then asks for a new image. Null data, for
        // example after backing out of the preview, keeps the selection.
        switch (requestCode) {
            //删除图片
            case 102:
                if (data == null) {
                    return;
                }
                boolean isDelete = data.getBooleanExtra("delete", false);
                if (isDelete) {
                    videoImg.setImageResource(R.drawable.shangchuantupian);
                    uploadImg = "";
                    uploadUrl = "";
                }
                break;
        }
    }
}
