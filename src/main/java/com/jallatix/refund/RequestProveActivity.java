/*
 * Lets a user submit evidence for a refund, or a reason for rejecting one, as text plus uploaded
 * pictures. The launching intent supplies the order id and a reject flag, which choose the title,
 * the text-length check and the endpoint used on submit. Adding a picture runs a camera-or-album
 * dialog, then a permission check, a picker, a local save step and an upload. Each URL the server
 * returns is appended to the adapter, whose list later becomes the pictures parameter of the final
 * POST. On success a local broadcast announces the submission and the screen closes.
 */
package com.jallatix.refund;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.refund.adapter.ImageAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.SelectedPhotoCameraDialog;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class RequestProveActivity extends BaseActivty {

    /**
     * Order id read from the launching intent and sent as orderId on submit; it is null when the
     * extra is absent.
     */
    private String orderId;
    private EditText proveEdit;
    /**
     * loadingView is shown when an upload or a submit starts and hidden again in each of their
     * callbacks.
     */
    private LinearLayout uploadImageLl, loadingView;
    private RecyclerView uploadImageRv;
    /**
     * Holds the picture URLs returned by the upload server, in upload order; its data list drives
     * the preview row and is also the pictures payload on submit.
     */
    private ImageAdapter imageAdapter;
    private Button proveSubmitBtn;
    /**
     * True when rejecting a refund. It selects the reject title and hint, enforces the 10 to 200
     * character rule, and posts to the seller processing endpoint with type 24 instead of the
     * evidence endpoint.
     */
    private boolean reject;
    /**
     * Request codes for the camera and album permission requests; onRequestPermissionsResult
     * handles each one the same way and sends the same broadcast.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int PERMISSION_REQUEST_CACHE_CODE = 1001;
    /**
     * Permission group that is checked and requested before a photo is taken.
     */
    private static final String[] READ_CAMERA = new String[]{
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_request_refund_prove);

        orderId = getIntent().getStringExtra("orderId");
        // Defaults to false, so a screen opened without the extra works in evidence mode.
        reject = getIntent().getBooleanExtra("reject", false);
        TextView titleTv = (TextView) findViewById(R.id.layout_top_title);
        TextView infoTv = (TextView) findViewById(R.id.juzhenglaiyuan_info_tv);
        if (reject) {
            titleTv.setText("拒绝退款");
            infoTv.setText("拒绝退款后义乌购将自动介入，请提交举证说明");
        } else {
            titleTv.setText("举证");
            infoTv.setText("举证说明");
        }
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        proveEdit = findViewById(R.id.refund_prove_info_et);
        uploadImageLl = findViewById(R.id.upload_image_ll);
        uploadImageLl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectImage();
            }
        });
        proveSubmitBtn = findViewById(R.id.refund_prove_submit_btn);
        proveSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Length is counted in characters of the edit text: 9 characters are rejected,
                // while 10 and 200 both pass. In evidence mode no length is checked, so even empty
                // text is submitted.
                if (reject && (proveEdit.getText().length() < 10 || proveEdit.getText().length() > 200)) {
                    DefaultToast.shortToast(RequestProveActivity.this, "举证内容为10-200个字");
                    return;
                }
                proveSubmitData();
            }
        });
        uploadImageRv = findViewById(R.id.refund_prove_upload_image_rv);
        //创建横向的线性LayoutManager
        uploadImageRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(50, true);
        uploadImageRv.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the tapped picture's URL is put into the list handed to the viewer under
                // thisPicUrl.
                ArrayList<String> list = new ArrayList<>();
                list.add(imageAdapter.getData().get(position));
                Intent intentShowImg = new Intent(RequestProveActivity.this, ImageDetailShow.class);
                intentShowImg.putExtra("thisPicUrl", list);
                intentShowImg.putExtra("isSDCard", false);
                intentShowImg.putExtra("clickClose", true);
                intentShowImg.putExtra("canShare", false);
                startActivity(intentShowImg);
            }
        });
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the close icon removes a picture. Any removal drops the count below the
                // three that hid the add button, so the button is shown again.
                if (view.getId() == R.id.close_item_img) {
                    imageAdapter.remove(position);
                    if (uploadImageLl.getVisibility() == View.GONE) {
                        uploadImageLl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 举证图片上传
     */
    private void selectImage() {
        SelectedPhotoCameraDialog pCamera = SelectedPhotoCameraDialog.newImplements();
        pCamera.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                // Dialog item 0 is the camera path and item 1 the album path; any other position
                // does nothing.
                if (p == 0) {
                    if (!PermissionUtils.checkPermissionsGroup(RequestProveActivity.this, READ_CAMERA)) {
                        PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请访问相机权限", "拍摄图片。拒绝或取消授权不影响使用其他服务",
                                "您拒绝了授权相机权限，将不能正常使用拍照上传功能", READ_CAMERA, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                //授权
                                setRequestPermission(true);
                            }

                            @Override
                            public void onClose() {
                                //拒绝
                            }
                        });
                        // The system permission request starts and the explanatory dialog is shown
                        // at the same time; the picker is then launched from the dialog's onAccess
                        // callback.
                        PermissionUtils.requestPermissions(RequestProveActivity.this, READ_CAMERA, PERMISSION_REQUEST_CODE);
                        permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                    } else {
                        setRequestPermission(true);
                    }
                } else if (p == 1) {
                    // The album permission set depends on the app context and on the image mime
                    // type, as returned by PermissionConfigTarget33.
                    String[] read = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(RequestProveActivity.this, read)) {
                        PermissionFragment permissionCacheFragment = new PermissionFragment("义乌购需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                                "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", read, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                //授权
                                setRequestPermission(false);
                            }

                            @Override
                            public void onClose() {
                                //拒绝
                            }
                        });
                        PermissionUtils.requestPermissions(RequestProveActivity.this, read, PERMISSION_REQUEST_CACHE_CODE);
                        permissionCacheFragment.show(getSupportFragmentManager(), "permissionFragment");
                    } else {
                        setRequestPermission(false);
                    }
                }
            }
        });
        pCamera.show(getSupportFragmentManager(), "SelectedPhotoCameraDialog");
    }

    /**
     * 授权获取权限
     */
    public void setRequestPermission(boolean b) {
        // A value of true opens camera-only capture; false opens the album picker without a camera
        // entry and with a maximum size of 1. In both cases only the first returned path is
        // uploaded, and a null or empty result is ignored.
        if (b) {
            //拍照
            new UploadSelectUtils.Builder().setOnlyCamera(true).build()
                    .setSelectCallBack(RequestProveActivity.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> chosePathList) {
                            if (chosePathList != null && chosePathList.size() != 0)
                                upLoadPic(chosePathList.get(0));
                        }
                    });
        } else {
            //从相册中选
            new UploadSelectUtils.Builder()
                    .setShowCamera(false)
                    .setMaxSize(1)
                    .setMultiSelect(true)
                    .build().setSelectCallBack(RequestProveActivity.this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> chosePathList) {
                    if (chosePathList != null && chosePathList.size() != 0)
                        upLoadPic(chosePathList.get(0));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isAllGranted starts as true, so an unrecognised request code or an empty grantResults
        // array, which Android delivers when a request is cancelled, still broadcasts true.
        boolean isAllGranted = true;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                isAllGranted = true;
                // A single denied entry makes the whole group count as not granted; for example,
                // results of granted then denied give false.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                break;
            case PERMISSION_REQUEST_CACHE_CODE:
                isAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                break;
        }
        // The outcome is published only as a permission_change local broadcast carrying
        // isAllGranted; this activity takes no other action on it.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void upLoadPic(String imgUrl) {
        // The picked path goes through PictureUtil.saveSmall, and the path that method returns is
        // the file that gets uploaded.
        final String saveUrl = PictureUtil.saveSmall(imgUrl);
        loadingView.setVisibility(View.VISIBLE);

        Map<String, Object> params = new HashMap<>();
        // The multipart upload carries the file, the current user's uuid and a fixed type of
        // other.
        params.put("file", new File(saveUrl));
        params.put("uuid", User.uuid);
        params.put("type", "other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // For this endpoint code 1 means success, and data holds the picture URL, which is
                // appended to the adapter. Once three or more pictures are present the add button
                // is hidden; any other code shows a failure toast.
                if (resultBean.getCode() == 1) {
                    String url = resultBean.getData();
                    imageAdapter.addData(url);
                    if (imageAdapter.getData().size() >= 3) {
                        uploadImageLl.setVisibility(View.GONE);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }

                // The loading view is hidden after either branch of the parsed result, and also in
                // onError.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void proveSubmitData() {
        String url;
        Map<String, Object> params = new HashMap<>();
        // In reject mode the request goes to the seller processing endpoint with type 24.
        // Otherwise it goes to the evidence upload endpoint and no type is sent.
        if (reject) {
            url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/new_refund/seller/processing.html";
            params.put("type", 24);
        } else {
            url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/new_refund/upload_evidence.html";
        }
        // The loading view is shown before the request is sent; every branch of both callbacks
        // hides it again.
        loadingView.setVisibility(View.VISIBLE);
        params.put("orderId", orderId);
        params.put("uuid", User.uuid);
        // The remark is the raw edit text as typed, which may be empty in evidence mode.
        params.put("remark", proveEdit.getText().toString());
        // pictures is sent only when at least one upload worked, as a JSON array string such as
        // ["a","b"]. With no pictures the key is left out entirely rather than sent empty.
        if (imageAdapter.getData().size() > 0) {
            params.put("pictures", JSONArray.toJSONString(imageAdapter.getData()));
        }
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A reply mentioning the sessionId parameter is treated as a lost login, and the
                // user is sent to the login screen.
                if (response.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), RequestProveActivity.this.getResources().getString(R.string.qingxiandenglu));
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    RequestProveActivity.this.startActivity(i);
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);
                } else {
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);

                    // Here success is code 0, unlike the upload endpoint's code 1. On success the
                    // server message is toasted, refund_submit_success is broadcast locally and
                    // onBackPressed closes the screen.
                    DefaultResultBean result = JSON.parseObject(response, DefaultResultBean.class);
                    if (result != null && result.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), result.getMessage());
                        Intent intent = new Intent();
                        intent.setAction("refund_submit_success");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        onBackPressed();
                    } else if (result != null) {
                        DefaultToast.shortToast(x.app(), result.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A transport failure shows a generic server error toast, and the form stays open
                // with its text and pictures intact.
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
        });
    }
}
