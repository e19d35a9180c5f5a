/*
 * Lets the user replace their avatar image. Two buttons open either a gallery picker or the
 * camera. Each first checks its permission and, if it is missing, shows an explanation dialog that
 * leads to a system request; the request result reopens the same picker. The picked, cropped image
 * is uploaded as a file, and the returned path is then posted to a profile-update endpoint. On
 * success the code updates the global User.avatar, the saved value, the preview and a local
 * broadcast. Both requests reuse the inherited map field and clear it first.
 */
package com.jallatix.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class SetPhotoActivity extends BaseActivity {

    private ImageView photoImg;
    private Button selectFileBtn,selectCamreaBtn;
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo_layout);
        TextView topTitleTv = (TextView) findViewById(R.id.layout_top_title);
        topTitleTv.setText("客服头像");
        loadingView=(LinearLayout) findViewById(R.id.loading_view);
        photoImg=(ImageView)findViewById(R.id.imageView42);
        // Shows the current avatar from the global User.avatar, and falls back to the default
        // photo drawable if the load fails.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(User.avatar, 300))
                .error(R.drawable.icon_set_photo)
                .centerCrop()
                .into(photoImg);
        selectFileBtn=(Button)findViewById(R.id.button35);
        selectCamreaBtn=(Button)findViewById(R.id.button36);
        selectFileBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

              // The image read permissions come from PermissionConfigTarget33. The same array is
              // passed to the request, so the result handler can name whichever ones were refused.
              String[] permission =  PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(x.app(), permission)) {

                    // Nothing is requested until the user confirms the explanation dialog. Request
                    // code 1008 sends a grant back to sFile through onRequestPermissionsResult.
                    DialogPermissionUtils.permissionDialog(SetPhotoActivity.this,
                            "易集市需要申请存储权限",
                            "易集市需要申请存储权限以便您能访问本地相册，选择图片。拒绝或取消授权不影响使用其他服务",
                            new DialogPermissionUtils.DialogCallback() {
                                @Override
                                public void onSubmit() {
                                    PermissionUtils.requestPermissions(SetPhotoActivity.this, permission, 1008);
                                }
                            });
                }else{
                    sFile();
                }

            }
        });
        selectCamreaBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Only CAMERA is checked here. Request code 1009 sends a grant back to sCamera.
                boolean hasCarmeraPermission=(ContextCompat.checkSelfPermission(SetPhotoActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                //没有权限就提示
                if (!hasCarmeraPermission) {

                    DialogPermissionUtils.permissionDialog(SetPhotoActivity.this,
                            "易集市需要申请摄像头权限",
                            "易集市需要申请摄像头权限以便您通过手机拍照上传图片。拒绝或取消授权不影响使用其他服务",
                            new DialogPermissionUtils.DialogCallback() {
                                @Override
                                public void onSubmit() {
                                    PermissionUtils.requestPermissions(SetPhotoActivity.this, new String[]{Manifest.permission.CAMERA}, 1009);
                                }
                            });
                }else{
                    sCamera();
                }
            }
        });
    }
    /**
     * 选择文件
     */
    private void sFile() {

        // Single-select gallery picker with at most one image, no camera tile, and cropping. Only
        // the first returned path is uploaded; a null or empty list just shows a failure toast.
        new UploadSelectUtils.Builder()
                .setShowCamera(false)
                .setMaxSize(1)
                .setMultiSelect(false)
                .setCrop(true)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        if (pathList != null && pathList.size() > 0) {
                            upLoad(pathList.get(0));
                        } else {
                            DefaultToast.shortToast(x.app(),"获取图片失败");
                        }
                    }
                });
    }
    /**
     * 选择拍照
     */
    private void sCamera() {

        // Opens the camera directly, with compression and cropping. The returned paths are handled
        // the same way as in sFile.
        new UploadSelectUtils.Builder()
                .setOnlyCamera(true)
                .setCompress(true)
                .setCrop(true)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {

                        if (pathList != null && pathList.size() > 0) {
                            upLoad(pathList.get(0));
                        } else {
                            DefaultToast.shortToast(x.app(),"获取图片失败");
                        }
                    }
                });
    }
    //上传相册/拍照图片到服务器
    private void upLoad(String uploadImg) {

        // The loading view stays visible until one of the upload callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        // map is the inherited request map, so it is cleared to keep parameters from an earlier
        // request out of this upload.
        map.clear();
        map.put("file", new File(uploadImg));
        map.put("uuid", User.uuid);
        map.put("type", "shop_set");
        // Sends the image as the multipart field file, together with uuid and the shop_set type
        // tag. This upload uses the upload base URL, while the profile update below uses
        // APP_SERVER_PATH.
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                // A code of 1 means data holds the stored image path, which is passed on to
                // submitPhoto as the second step. Any other code only shows a failure toast.
                DefaultResultBean bean=JSON.parseObject(result,DefaultResultBean.class);
                if(bean.getCode()==1){
                    String imgPath=bean.getData();
                    submitPhoto(imgPath);
                }else{
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

        });
    }

    //修改资料
    private void submitPhoto(final String uploadUrl) {

        String url = MyString.APP_SERVER_PATH + "login/lessee/modifyPhoto.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("photo", uploadUrl);
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // Success is judged by searching the raw response text for "success" rather than
                // by parsing it into a bean.
                if (result.indexOf("success") > 0) {

                    // Updates the in-memory avatar first so the reload below and other screens use
                    // the new path. It then stores the path under the avatar key through SPUtils.
                    User.avatar = uploadUrl;
                    //保存头像到本地
                    SPUtils.put(x.app(), "avatar", uploadUrl);
                    DefaultToast.shortToast(SetPhotoActivity.this, "修改信息成功");
                    Glide.with(x.app())
                            .load(MyString.getGlideUrl(User.avatar))
                            .error(R.drawable.icon_set_photo)
                            .centerCrop()
                            .into(photoImg);
                    // Screens registered on the local broadcast manager for
                    // modify_broadcast_update_photo can refresh their avatar. The broadcast does
                    // not leave this app.
                    Intent intent = new Intent();
                    intent.setAction("modify_broadcast_update_photo");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                }else{
                    DefaultToast.shortToast(SetPhotoActivity.this, "修改信息失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server failure shows the generic server-error toast and hides the
                // loading view. Nothing about the avatar changes.
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every requested permission must be granted before a picker opens. If grantResults is
        // empty the loop never runs, so allGranted stays true and the matching picker still opens.
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {

            // Request codes match those used in the click handlers: 1008 reopens the gallery and
            // 1009 reopens the camera.
            if (requestCode == 1008) {
                sFile();
            } else if (requestCode == 1009) {
                sCamera();
            }
        } else {
            // Builds a readable list of the refused groups, each followed by a separator.
            // RECORD_AUDIO is tested first, then CAMERA, then any name containing READ, so both
            // storage and media-image read permissions count as storage.
            StringBuilder builder = new StringBuilder();
            for (String str : permissions) {
                if (str.contains("RECORD_AUDIO")) {
                    builder.append("麦克风");
                    builder.append("、");
                } else if (str.contains("CAMERA")) {
                    builder.append("相机");
                    builder.append("、");
                } else if (str.contains("READ")) {
                    builder.append("存储");
                    builder.append("、");
                }
            }
            // If no permission name matched a known group, no dialog is shown.
            if (builder.length() == 0) return;
            // Cuts off the trailing separator. For example, "相机、存储、" becomes "相机、存储" before it is
            // placed in the message.
            showPermissionDialog(getString(R.string.app_name) + "需要访问" + builder.substring(0, builder.toString().lastIndexOf("、")) + ",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        }
    }
    public void showPermissionDialog(String message) {

        // An empty message falls back to the camera wording.
        if (TextUtils.isEmpty(message)) {
             message = getString(R.string.app_name) + "需要访问  \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings, where permissions can be
                // changed by hand. The flags keep that screen out of history and the recents list.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // The dialog can only be dismissed with one of its two buttons. The negative button just
        // closes it.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }
}
