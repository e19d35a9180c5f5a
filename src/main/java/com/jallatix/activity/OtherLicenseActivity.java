/*
 * Shows the user's extra business-license images in a list and lets the user add or delete them.
 * getData loads the records into licenseList and copies each image URL into picList, which goes to
 * the full-screen viewer, so the two lists must stay index-aligned. Adding runs through the photo
 * dialog, the permission check, a single-image picker, upLoad to the file server, then
 * addOrDeletePhoto in save mode and a getData reload. Deleting runs through a confirm dialog and
 * addOrDeletePhoto in delete mode, which then removes the row locally. loading_view is shown when
 * a request starts and hidden when it finishes.
 */
package com.jallatix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.OtherLicenseBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class OtherLicenseActivity extends MBaseActivity {
    private TextView layout_top_title;
    private TextView tv_add;
    private LinearLayout loading_view;
    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter; getData refills it and the adapter's remove shrinks it on
     * delete.
     */
    private List<OtherLicenseBean.DataBean.LicenseBean> licenseList = new ArrayList<>();
    /**
     * Image URLs in the same order as licenseList, passed whole to ImageDetailShow; entry i here
     * must belong to row i of the adapter.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * Request code for the gallery read-permission request, matched again in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Request code for the camera permission request, also matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_CODE = 111;
    /**
     * Set by the photo dialog before checkPermission runs; selects which permission is asked for
     * and whether the picker opens only the camera.
     */
    private boolean isOnlyCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_license);
        layout_top_title = findViewById(R.id.layout_top_title);
        tv_add = findViewById(R.id.tv_add);
        loading_view = findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recyclerView);
        layout_top_title.setText("其他营业许可");
        // 设置内容布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置Adapter
        photoAdapter = new PhotoAdapter(R.layout.item_other_license, licenseList);
        recyclerView.setAdapter(photoAdapter);
        // Child clicks arrive only for views registered in PhotoAdapter.convert, that is the image
        // and the delete label.
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.tv_delete) {
                    ShowdeleteDialog(position);
                } else if (view.getId() == R.id.iv_pic) {
                    // Opens the viewer with the full URL list and the tapped adapter position as
                    // start index, with isSDCard set false.
                    Intent i = new Intent(x.app(), ImageDetailShow.class);
                    i.putExtra("thisPicUrl", picList);
                    i.putExtra("number", position);
                    i.putExtra("isSDCard", false);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPhotoDialog();
            }
        });
        // Initial load; the list stays empty until this request returns.
        getData();
    }

    /**
     * Fetches all license records for User.uuid. Only code 0 changes the list; any other code, or
     * a parse failure caught below, leaves the old rows in place and only hides the spinner.
     */
    private void getData() {
        Map<String, Object> map1 = new HashMap<>();
        map1.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/verfication/idcard/getall.htm";
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    OtherLicenseBean otherLicenseBean = JSON.parseObject(result, OtherLicenseBean.class);
                    if (otherLicenseBean.getCode() == 0) {
                        // Clearing and refilling keeps the same list object the adapter was built
                        // with, so the activity and the adapter keep sharing one list.
                        licenseList.clear();
                        licenseList.addAll(otherLicenseBean.getData().getLicense());
                        photoAdapter.setNewData(licenseList);
                        // picList is rebuilt from scratch in record order; for example, three
                        // records give three URLs at indexes 0 to 2, matching the rows.
                        picList.clear();
                        for (int i = 0; i < licenseList.size(); i++) {
                            picList.add(licenseList.get(i).getLicenseImg());
                        }
                        // Returns to the top after a reload, such as the one following an upload;
                        // skipped when there are no records.
                        if (licenseList.size() > 0) {
                            recyclerView.scrollToPosition(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a confirm dialog from the shared alert layout with its title hidden. Only the confirm
     * button sends a delete, and it uses the position captured when the dialog was opened.
     */
    private void ShowdeleteDialog(final int position) {
        final Dialog ToDel = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);
        ToDel.setCanceledOnTouchOutside(true);
        Button cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sure = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        dialog_title.setVisibility(View.GONE);
        TextView tv_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        tv_content.setText("是否确认删除？");
        tv_content.setTextSize(16);
        cancel.setText("取消");
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDel.dismiss();
            }
        });
        sure.setText("确认");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 selects delete; the image argument is not read in that branch.
                addOrDeletePhoto(0, position, "");
                ToDel.dismiss();
            }
        });
        ToDel.show();
    }

    //0：删除
    private void addOrDeletePhoto(final int type, final int position, String licenseImg) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("uuid", User.uuid);
        String url;
        if (type == 0) {
            url = MyString.APP_SERVER_PATH + "login/verfication/idcard/deleteOne.htm";
            // The id is read when the request is built, so position must still index into the
            // current licenseList.
            map1.put("id", licenseList.get(position).getId());
        } else {
            url = MyString.APP_SERVER_PATH + "login/verfication/idcard/addOrEditone.htm";
            map1.put("licenseImg", licenseImg);
        }
        XUtilsHttp.Get(url, map1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject jb = new JSONObject(result);
                    int code = jb.optInt("code");
                    if (code == 0) {
                        if (type == 0) {
                            DefaultToast.shortToast(x.app(), "删除成功");
                            // Removing the same index from both lists keeps the viewer's start
                            // index pointing at the right image.
                            photoAdapter.remove(position);
                            picList.remove(position);
                        } else {
                            DefaultToast.shortToast(x.app(), "上传成功");
                            getData();
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), jb.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Hidden before the toast so the spinner does not stay up after a network failure.
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "操作失败，请检查网络连接！");
            }
        });
    }


    /**
     * Shows a full-width dialog anchored to the bottom of the screen, offering camera, gallery or
     * cancel.
     */
    private void showSelectPhotoDialog() {
        View view = View.inflate(this, R.layout.dialog_select_picture, null);
        Dialog dialog = new Dialog(OtherLicenseActivity.this, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        TextView tv_paizhao = (TextView) view.findViewById(R.id.tv_paizhao);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before checkPermission, because both it and openPhoto_Camera read
                // this flag.
                isOnlyCamera = true;
                checkPermission();
                dialog.dismiss();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnlyCamera = false;
                checkPermission();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the picker at once when the needed permissions are already held. Otherwise it asks the
     * system for them and, at the same time, shows a PermissionFragment explaining why. Camera
     * mode asks only for CAMERA under CAMERA_CODE; gallery mode asks for the image read set that
     * PermissionConfigTarget33 returns, under PERMISSION_REQUEST_CODE.
     */
    private void checkPermission() {
        if (isOnlyCamera) {
            if (!EasyPermissions.hasPermissions(x.app(), Manifest.permission.CAMERA)) {
                // 没有访问摄像头权限，去申请
                String[] permissionArray = new String[]{
                        Manifest.permission.CAMERA
                };
                PermissionFragment dialog = new PermissionFragment(
                        "义乌购商户版需要申请访问摄像头权限",
                        "通过手机拍照上传图片。拒绝或取消授权不影响使用其他服务",
                        "您拒绝了授权拍照权限，将不能正常使用拍照功能",
                        permissionArray,
                        new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                // Called when the explanation fragment reports access; opens the
                                // picker in camera mode.
                                openPhoto_Camera();
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                // This request code is what onRequestPermissionsResult matches to decide whether
                // to open the picker after the user answers.
                PermissionUtils.requestPermissions(OtherLicenseActivity.this,
                        permissionArray, CAMERA_CODE);
                dialog.show(getSupportFragmentManager(), "permissionFragment");
            } else {
                openPhoto_Camera();
            }
        } else {
            String[] needPermission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
            if (!PermissionUtils.checkPermissionsGroup(x.app(), needPermission)) {
                // 没有上述权限，去申请
                PermissionFragment dialog = new PermissionFragment(
                        "义乌购商户版需要申请访问相册权限",
                        "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                        "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                        needPermission,
                        new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                openPhoto_Camera();
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                // Gallery requests use PERMISSION_REQUEST_CODE, so a full grant also opens the
                // picker through onRequestPermissionsResult.
                PermissionUtils.requestPermissions(this, needPermission, PERMISSION_REQUEST_CODE);
                dialog.show(getSupportFragmentManager(), "permissionFragment");
            } else {
                openPhoto_Camera();
            }
        }

    }


    /**
     * Sets up a single-image, compressed picker; isOnlyCamera both shows the camera entry and
     * limits the picker to the camera. Only the first returned path is uploaded, and a null or
     * empty result returns before the spinner is shown.
     */
    private void openPhoto_Camera() {
        UploadSelectUtils.Builder builder = new UploadSelectUtils.Builder();
        UploadSelectUtils selectUtils = builder
                .setShowCamera(isOnlyCamera)
                .setMaxSize(1)
                .setMultiSelect(false)//只能单选
                .setCompress(true)
                .setOnlyCamera(isOnlyCamera)
                .build();
        selectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                if (pathList == null || pathList.size() == 0) return;
                loading_view.setVisibility(View.VISIBLE);
                if (pathList != null && pathList.size() > 0) {
                    upLoad(new File(pathList.get(0)));
                }
            }
        });
    }

    /**
     * 上传图片，成功后保存为营业许可
     */
    private void upLoad(File file) {

        // Sends a multipart upload tagged with type shop_set. This server reports success as code
        // 1, unlike the code 0 of the license endpoints. bean.getData is the stored image URL,
        // which goes to addOrDeletePhoto(1, 0, url); the position argument is not read in save
        // mode.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("file", file);
        map1.put("uuid", User.uuid);
        map1.put("type", "shop_set");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img",map1, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is only logged, not shown.
                Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
            }
            @Override
            public void onSuccess(String result) {
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    String url = bean.getData();
                    // The spinner stays visible here; addOrDeletePhoto hides it when the save
                    // request completes.
                    addOrDeletePhoto(1,0,url);
                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Skips the toast and view update once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) return;
                // With a connection, the failure is blamed on the image; without one, on the
                // network.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查图片是否正常！");
                } else {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查网络连接！");
                }
                loading_view.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE || requestCode == CAMERA_CODE) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                openPhoto_Camera();
            }
        }
        //发送广播
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Binds each license record to a row. It loads the image through Glide with a placeholder and
     * center crop, and registers the image and the delete label for the child clicks handled in
     * onCreate.
     */
    private class PhotoAdapter extends BaseQuickAdapter<OtherLicenseBean.DataBean.LicenseBean, BaseViewHolder> {
        public PhotoAdapter(int layoutResId, @Nullable List<OtherLicenseBean.DataBean.LicenseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OtherLicenseBean.DataBean.LicenseBean item) {
            Glide.with(mContext).load(MyString.getGlideUrl(item.getLicenseImg())).placeholder(R.drawable.default_pic_load).centerCrop().dontAnimate().into((ImageView) helper.getView(R.id.iv_pic));
            helper.addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.tv_delete);

        }
    }
}
