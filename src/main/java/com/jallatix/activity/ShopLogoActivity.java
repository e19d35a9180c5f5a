/*
 * Shows a shop's logo and its review state, and lets the user replace the logo from the album or
 * the camera. onCreate reads the current logo URL from the intent and asks the server for the
 * pending change request. The reply decides between the review panel set by setImageUI and the
 * plain logo with update buttons. Each update button checks its permission, asks for it through a
 * rationale dialog and onRequestPermissionsResult when it is missing, then opens a picker cropped
 * to 2:1. The picked file is uploaded, the returned address is submitted as the new logo, and
 * success reloads the request state; every request reuses the single inherited map, clearing it
 * first.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.ShopLogoApplyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * onCreate calls title.setText right after super.onCreate, so the layout and the annotated views
 * below must already be bound by that point.
 */
@ContentView(R.layout.activity_shop_logo_layout)
public class ShopLogoActivity extends BaseActivity {
    @ViewInject(R.id.top_nav1_back)
    private ImageView back;
    @ViewInject(R.id.top_nav1_title)
    private TextView title;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.image_shop_logo)
    private ImageView imageShopLogo;
    @ViewInject(R.id.tv_no_update_logo)
    private TextView tvNoUpdateLogo;
    @ViewInject(R.id.ll_status_audit_ing)
    private LinearLayout llStatusAuditIng;
    @ViewInject(R.id.tv_status_audit_ing)
    private TextView tvStatusAuditIng;
    @ViewInject(R.id.tv_status_audit_ing_desc)
    private TextView tvStatusAuditIngDesc;
    @ViewInject(R.id.tv_status_audit_ing_reason)
    private TextView tvStatusAuditIngReason;
    @ViewInject(R.id.ll_update_logo_button)
    private LinearLayout llUpdateLogoButton;
    @ViewInject(R.id.btn_update_logo_from_album)
    private Button btnUpdateLogoFromAlbum;
    @ViewInject(R.id.btn_update_logo_from_camera)
    private Button btnUpdateLogoFromCamera;
    /**
     * Last parsed reply of the change-request query; setImageUI reads the rejection remark from
     * it, so it must be assigned before setImageUI runs.
     */
    private ShopLogoApplyBean shopLogoApplyBean;
    /**
     * Logo URL passed by the caller under the "shopLogo" extra; it may be null or empty, which
     * shows the no-logo hint when the server has no request on record.
     */
    private String shopLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("店铺Logo");
        shopLogo = getIntent().getStringExtra("shopLogo");
        initListener();
        // The loading view stays visible until this first query answers, and either callback hides
        // it.
        getApplyajax();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the closing uses the slide-right animations.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        btnUpdateLogoFromAlbum.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                    // The image read permissions come from a helper that depends on the platform
                    // level; the same array is passed to the request, so the result callback sees
                    // exactly these names.
                    String[] permission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(x.app(), permission)) {
                        DialogPermissionUtils.permissionDialog(ShopLogoActivity.this, "商铺通需要申请存储权限", "商铺通需要申请存储权限以便您能访问本地相册，选择图片。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                            @Override
                            public void onSubmit() {
                                // Request code 1008 sends a grant back to sFile through
                                // onRequestPermissionsResult.
                                PermissionUtils.requestPermissions(ShopLogoActivity.this, permission, 1008);
                            }
                        });
                        // The picker is not opened here; if the user grants access,
                        // onRequestPermissionsResult opens it instead.
                        return;
                    }
                    sFile();
            }
        });

        btnUpdateLogoFromCamera.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only CAMERA is checked on this path; no storage permission is requested before
                // the camera picker.
                boolean isPermissionOK = ContextCompat.checkSelfPermission(ShopLogoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (!isPermissionOK) {
                    DialogPermissionUtils.permissionDialog(ShopLogoActivity.this, "商铺通需要申请摄像头权限", "商铺通需要申请摄像头权限以便您通过手机拍照上传图片。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            // Request code 1009 sends a grant back to sCamera.
                            PermissionUtils.requestPermissions(ShopLogoActivity.this, new String[]{Manifest.permission.CAMERA}, 1009);
                        }
                    });
                    return;
                }
                sCamera();
            }
        });
    }

    private void sFile() {
        // Album picker with the camera tile hidden, a single selection and a crop whose width is
        // twice its height.
        new UploadSelectUtils.Builder()
                .setShowCamera(false)
                .setMaxSize(1)
                .setMultiSelect(false)
                .setCrop(true)
                .setAspect_ratio_x(2)
                .setAspect_ratio_y(1)
                .build()
                .setSelectCallBack(ShopLogoActivity.this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        // Only the first path is used; a null or empty list gives a failure toast
                        // and no upload.
                        if (pathList != null && pathList.size() > 0)
                            upLoad(pathList.get(0));
                        else DefaultToast.shortToast(x.app(), "获取图片失败");
                    }
                });
    }

    private void sCamera() {
        // Camera-only capture with compression and the same 2:1 crop as the album path, so both
        // routes produce the same logo shape.
        new UploadSelectUtils.Builder()
                .setOnlyCamera(true)
                .setCompress(true)
                .setCrop(true)
                .setAspect_ratio_x(2)
                .setAspect_ratio_y(1)
                .build()
                .setSelectCallBack(ShopLogoActivity.this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        if (pathList != null && pathList.size() > 0)
                            upLoad(pathList.get(0));
                        else DefaultToast.shortToast(x.app(), "获取图片失败");
                    }
                });
    }

    /**
     * Fetches the shop's logo change request; it runs at start and again after a successful
     * submit, so the screen reflects the latest request.
     */
    private void getApplyajax() {
        // The map is shared by every request here, and clearing it drops fields such as file or
        // shopLogo left by an earlier upload or submit.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.market.example/shoplogo/modify/applyajax.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // Kept in the field because setImageUI later reads the remark from it.
                shopLogoApplyBean = JSON.parseObject(result, ShopLogoApplyBean.class);
                // Code 0 means success for this endpoint, while the upload endpoint uses 1.
                if (shopLogoApplyBean.getCode() == 0) {
                    // A request record exists, so its status picks which panel is shown.
                    if (shopLogoApplyBean.getData() != null) {//请求接口有数据
                        loadShopLogoImage(shopLogoApplyBean.getData().getShopName());
                        setImageUI(shopLogoApplyBean.getData().getStatus());
                    } else { //请求接口没数据
                        // With no request on record, updating is offered directly, and the
                        // intent's logo, if any, replaces the hint.
                        llUpdateLogoButton.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(shopLogo)) { //shopLogo没数据
                            tvNoUpdateLogo.setVisibility(View.VISIBLE);
                        } else { //shopLogo有数据
                            tvNoUpdateLogo.setVisibility(View.GONE);
                            loadShopLogoImage(shopLogo);
                        }
                    }
                } else {
                    DefaultToast.shortToast(ShopLogoActivity.this, shopLogoApplyBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a generic server-error toast is shown; no panel or button visibility
                // changes on this path.
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resets the image to fill its RelativeLayout parent, centred, before loading, whatever size
     * the layout declared.
     */
    private void loadShopLogoImage(String url) {
        RelativeLayout.LayoutParams rlShopLogoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlShopLogoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageShopLogo.setLayoutParams(rlShopLogoParams);
        // SIZE_ORIGINAL loads the source at its own pixel size rather than the view's size, and
        // fitCenter then scales it to fit while keeping its aspect ratio.
        Glide.with(x.app()).load(MyString.getGlideUrl(url))
                .override(Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(imageShopLogo);
    }

    private void upLoad(String uploadImg) {
        // Shown here and hidden again by either upload callback.
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        // The picked image is sent as a File value alongside the user id and the "shop_set" type
        // tag.
        map.put("file", new File(uploadImg));
        map.put("uuid", User.uuid);
        map.put("type", "shop_set");
        // The upload base address comes from MyString; this callback is the creditpayment
        // XutilsCallBack, and its onError keeps the base handling through super.onError.
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Upload success is code 1, and the data field holds the stored image address,
                // which is passed on to be submitted as the logo.
                if (defaultResultBean.getCode() == 1) {
                    String data = defaultResultBean.getData();
                    submitPhoto(data);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                // Hidden on both branches; submitPhoto hides it again in its own callbacks.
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

    /**
     * Registers the uploaded address as the shop's new logo; on success the request state is
     * fetched again.
     */
    private void submitPhoto(String uploadUrl) {
        map.clear();
        map.put("uuid", User.uuid);
        map.put("shopLogo", uploadUrl);
        XUtilsHttp.Post("https://work.market.example/shoplogo/modify.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 0 is success here; the server message is toasted on both branches, and
                // success also reloads the state.
                if (defaultResultBean.getCode() == 0) {
                    getApplyajax();
                    DefaultToast.shortToast(ShopLogoActivity.this, defaultResultBean.getMessage());
                } else {
                    DefaultToast.shortToast(ShopLogoActivity.this, defaultResultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the two request codes set by the update buttons, 1008 for the album and 1009 for the
     * camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /*
         * 未授权的权限为空，表示都授权了
         */
        boolean isAdmin = true;
        // Any single denied entry marks the whole request as denied; an empty result array leaves
        // the flag true.
        for (int e : grantResults) {
            if (e != PackageManager.PERMISSION_GRANTED) {
                isAdmin = false;
            }
        }

        // Resumes the action that asked for the permission.
        if (isAdmin) {
            if (requestCode == 1008) {
                sFile();
            } else if (requestCode == 1009) {
                sCamera();
            }

        } else {
            // Builds a readable list of permission groups by matching substrings of each name, and
            // it walks every requested permission, not only the denied ones.
            StringBuilder str = new StringBuilder();
            for (String e : permissions) {
                if (e.contains("RECORD_AUDIO")) {
                    str.append("麦克风").append("、");
                } else if (e.contains("CAMERA")) {
                    str.append("相机").append("、");
                } else if (e.contains("READ")) {
                    // "READ" matches the image read permissions, such as READ_MEDIA_IMAGES or
                    // READ_EXTERNAL_STORAGE.
                    str.append("存储").append("、");
                }
            }

            // When no name is recognised, no dialog is shown.
            if (str.length() == 0) {
                return;
            }

            // Trims the trailing separator: for CAMERA alone, str is "相机、" and the substring up to
            // the last "、" leaves "相机".
            String finalStr = "需要访问" + str.substring(0, str.toString().lastIndexOf("、")) + ",否则会影响该功能使用";
            showPermissionDialog(getString(io.agora.rtc.R.string.app_name) + finalStr +
                    ", 请到 \"应用信息 -> 权限\" 中设置！");
        }
    }

    /**
     * Blocking dialog that offers to open this app's system details page, where permissions can be
     * changed.
     */
    public void showPermissionDialog(String content) {
        // Null or empty content falls back to a camera-specific message.
        String msg = TextUtils.isEmpty(content) ? getString(io.agora.rtc.R.string.app_name)
                + "需要访问  \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！"
                : content;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI points the settings screen at this app's own details page.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Not cancelable, so the user must press one of the two buttons; "暂不设置" only closes the
        // dialog.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        // The dialog was just created, so this check only guards the single show call.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * @param status 店铺Logo暂时状态  0 审核中  1 审核通过  2 审核未通过
     */
    private void setImageUI(String status) {
        // "0" (under review) hides the update buttons, "1" (approved) hides the status panel, and
        // "2" (rejected) shows the remark; any other string changes nothing, and a null status
        // throws in the switch.
        switch (status) {
            case "0": //审核中
                tvNoUpdateLogo.setVisibility(View.GONE);
                llStatusAuditIng.setVisibility(View.VISIBLE);
                tvStatusAuditIng.setText("审核中");
                tvStatusAuditIngDesc.setVisibility(View.VISIBLE);
                tvStatusAuditIngReason.setVisibility(View.GONE);
                llUpdateLogoButton.setVisibility(View.GONE);
                break;
            case "1": //审核通过
                tvNoUpdateLogo.setVisibility(View.GONE);
                llStatusAuditIng.setVisibility(View.GONE);
                llUpdateLogoButton.setVisibility(View.VISIBLE);
                break;
            case "2": //审核未通过
                tvNoUpdateLogo.setVisibility(View.GONE);
                llStatusAuditIng.setVisibility(View.VISIBLE);
                tvStatusAuditIng.setText("审核未通过");
                tvStatusAuditIngDesc.setVisibility(View.GONE);
                tvStatusAuditIngReason.setVisibility(View.VISIBLE);
                // Reads the remark from the stored reply, which is why shopLogoApplyBean must be
                // set before this runs.
                tvStatusAuditIngReason.setText("原因：" + shopLogoApplyBean.getData().getRemark());
                llUpdateLogoButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
