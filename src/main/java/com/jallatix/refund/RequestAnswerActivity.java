/*
 * Lets the user write a 10–200 character reply about an order's refund, attach pictures and post
 * both to the server. Adding a picture goes through a two-option dialog, where option 0 takes a
 * photo and option 1 picks from the gallery. Each option first checks its permission and, if that
 * is missing, both requests it and shows a PermissionFragment. The chosen file is passed through
 * PictureUtil.saveSmall and uploaded, and the returned URL is added to imageAdapter, whose list is
 * later sent as the "pictures" JSON array. Permission results are rebroadcast locally as
 * "permission_change", and a successful reply broadcasts "refund_submit_success" and goes back.
 */
package com.jallatix.refund;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class RequestAnswerActivity extends BaseActivty {

    /**
     * Request codes for the camera and the image-read permission requests;
     * onRequestPermissionsResult handles these two values.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int PERMISSION_REQUEST_CACHE_CODE = 1001;
    /**
     * Camera permission group, checked before taking a photo and requested when missing.
     */
    private static final String[] READ_CAMERA = {Manifest.permission.CAMERA};
    private EditText answerEt;
    private LinearLayout loadingView;
    private String orderId;
    private RecyclerView uploadImageRv;
    /**
     * Holds uploaded image URLs, not local paths. Its data list is both the thumbnail source and
     * the "pictures" payload.
     */
    private ImageAdapter imageAdapter;
    /**
     * Tappable area that starts a new pick. It is hidden once three URLs are held and shown again
     * when one is removed.
     */
    private LinearLayout uploadImageLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_request_refund_yiwugo);

        orderId = getIntent().getStringExtra("orderId");
        TextView topTitle = (TextView) findViewById(R.id.layout_top_title);
        topTitle.setText("回复说明");
        answerEt = (EditText) findViewById(R.id.request_refund_anwser_et);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        Button requestBtn = (Button) findViewById(R.id.request_yiwugo_btn);
        requestBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The limit counts characters of the typed text: 9 characters is rejected, 10
                // through 200 pass, and 201 is rejected.
                if (TextUtils.isEmpty(answerEt.getText()) || answerEt.getText().length() < 10 ||
                        answerEt.getText().length() > 200) {
                    DefaultToast.shortToast(RequestAnswerActivity.this, "回复内容为10-200个字");
                    return;
                }
                requestAnswer();
            }
        });

        uploadImageRv = (RecyclerView) findViewById(R.id.refund_yiwugo_upload_image_rv);
        uploadImageRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(50, true);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> imageList = new ArrayList<>();
                // The viewer gets a one-item list holding only the tapped image's URL, with
                // isSDCard false because the entry is an uploaded URL rather than a local file.
                imageList.add(imageAdapter.getData().get(position));
                Intent intent = new Intent(RequestAnswerActivity.this, ImageDetailShow.class);
                intent.putExtra("thisPicUrl", imageList);
                intent.putExtra("isSDCard", false);
                intent.putExtra("clickClose", true);
                intent.putExtra("canShare", false);
                startActivity(intent);
            }
        });
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the close icon removes a row. Afterwards the add area is made
                // visible again, so removing one of three pictures leaves two and allows another
                // upload.
                if (view.getId() == R.id.close_item_img) {
                    imageAdapter.remove(position);
                    if (uploadImageLl.getVisibility() == View.GONE) {
                        uploadImageLl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        uploadImageRv.setAdapter(imageAdapter);
        // uploadImageLl is assigned after the item listeners above are registered. Those listeners
        // read it only when rows are clicked, which happens after onCreate has returned.
        uploadImageLl = (LinearLayout) findViewById(R.id.upload_image_ll);
        uploadImageLl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectImage();
            }
        });
    }

    //选择上传图片
    private void selectImage() {
        SelectedPhotoCameraDialog selectedPhotoCameraDialog = SelectedPhotoCameraDialog.newImplements();
        selectedPhotoCameraDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 is the camera path and position 1 the gallery path; any other
                // position does nothing.
                if (position == 0) {
                    if (!PermissionUtils.checkPermissionsGroup(RequestAnswerActivity.this, READ_CAMERA)) {
                        // When camera permission is missing, both the system request and the
                        // explanatory dialog are started. The dialog's onAccess opens the camera
                        // picker, and onClose does nothing.
                        PermissionFragment dialog = new PermissionFragment(
                                "义乌购需要申请访问相机权限", "拍摄图片。拒绝或取消授权不影响使用其他服务",
                                "您拒绝了授权相机权限，将不能正常使用拍照上传功能", READ_CAMERA, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                setRequestPermission(true);
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                        PermissionUtils.requestPermissions(RequestAnswerActivity.this, READ_CAMERA, PERMISSION_REQUEST_CODE);
                        dialog.show(getSupportFragmentManager(), "permissionFragment");
                    } else {
                        setRequestPermission(true);
                    }
                } else if (position == 1) {
                    // The read-permission array for image media comes from
                    // PermissionConfigTarget33 rather than a fixed constant, and the same array is
                    // checked, shown in the dialog and requested.
                    final String[] READ_CACHE = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    boolean hasPermission = PermissionUtils.checkPermissionsGroup(RequestAnswerActivity.this, READ_CACHE);
                    if (!hasPermission) {
                        PermissionFragment dialog = new PermissionFragment(
                                "义乌购需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                                "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", READ_CACHE, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                setRequestPermission(false);
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                        PermissionUtils.requestPermissions(RequestAnswerActivity.this, READ_CACHE, PERMISSION_REQUEST_CACHE_CODE);
                        dialog.show(getSupportFragmentManager(), "permissionFragment");
                    } else {
                        setRequestPermission(false);
                    }
                }
            }
        });
        selectedPhotoCameraDialog.show(getSupportFragmentManager(), "SelectedPhotoCameraDialog");
    }

    /**
     * With fromCamera true this builds a camera-only picker; with false it builds a gallery picker
     * with no camera entry and setMaxSize(1). In both cases a null or empty result is ignored and
     * only the first path is uploaded. It is public because the permission dialogs' onAccess
     * callbacks call it.
     */
    public void setRequestPermission(boolean fromCamera) {
        if (fromCamera) {
            UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder().setOnlyCamera(true).build();
            uploadSelectUtils.setSelectCallBack(this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> path) {

                    if (path == null || path.size() == 0) {
                        return;
                    }
                    upLoadPic(path.get(0));
                }
            });
        } else {
            // Multi-select is turned on here, but only path.get(0) is passed to upLoadPic.
            UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder().setShowCamera(false).setMaxSize(1).setMultiSelect(true).build();
            uploadSelectUtils.setSelectCallBack(this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> path) {
                    if (path == null || path.size() == 0) {
                        return;
                    }
                    upLoadPic(path.get(0));
                }
            });
        }
    }


    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isAllGranted starts true and turns false at the first denied entry. A request code other
        // than the two handled here, or an empty grantResults array, leaves it true.
        boolean isAllGranted = true;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                break;
            case PERMISSION_REQUEST_CACHE_CODE:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                break;
        }
        // The outcome is broadcast locally whatever the request code, so any in-process receiver
        // for "permission_change" can read "isAllGranted".
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void upLoadPic(String picPath) {
        // The file uploaded is the one at the path saveSmall returns, not the picked path itself.
        String newPath = PictureUtil.saveSmall(picPath);
        loadingView.setVisibility(View.VISIBLE);
        File file = new File(newPath);
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", file);
        map.put("uuid", User.uuid);
        map.put("type", "other");
        // Posts the file, the user uuid and type "other" to the upload base URL from
        // MyString.getNewUploadUrl().
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // This upload endpoint signals success with code 1, while the order endpoints use
                // 0. The data string is stored as the picture URL.
                if (defaultResultBean.getCode() == 1) {
                    String url = defaultResultBean.getData();
                    imageAdapter.addData(url);
                    // The add area hides once the count reaches three: two held plus one uploaded
                    // makes three, so no further pick can start from it.
                    if (imageAdapter.getData().size() >= 3) {
                        uploadImageLl.setVisibility(View.GONE);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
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

    private void requestAnswer() {
        String requestURL = MyString.APP_SERVER_PATH + "orderapi/wireless/order/new_refund/after_confrim/reply.html";

        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("remark", answerEt.getText().toString());
        map.put("uuid", User.uuid);
        // "pictures" is sent only when at least one URL is held, as a JSON array string of those
        // URLs; with none, the field is left out.
        if (imageAdapter.getData().size() > 0) {
            map.put("pictures", JSONArray.toJSONString(imageAdapter.getData()));
        }
        XUtilsHttp.Post(requestURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Here login opens without finishing this screen, so the typed reply is still
                // there on return.
                if (result.indexOf("sessionId参数") >= 0) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent jumpIntent = new Intent(x.app(), LoginActivity.class);
                    jumpIntent.putExtra("isFromMain", false);
                    startActivity(jumpIntent);
                } else {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // On code 0 the success broadcast goes out before onBackPressed leaves the
                    // screen. A non-zero code toasts the server message and keeps the typed reply
                    // and images for another try.
                    if (resultBean != null && resultBean.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), resultBean.getMessage());
                        Intent intent = new Intent();
                        intent.setAction("refund_submit_success");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        onBackPressed();
                    } else if (resultBean != null) {
                        DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors show the generic server-error toast and hide the overlay. The
                // typed reply and uploaded images stay in place.
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
