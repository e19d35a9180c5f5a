/*
 * Lets the user describe an after-sale request for one order, attach uploaded images and submit
 * it. Tapping the add tile opens a camera or album chooser. After the permission checks,
 * setRequestPermission opens the picker and upLoadPic compresses and uploads the chosen file. Each
 * server URL that comes back is appended to imageAdapter, and the add tile hides once three images
 * are held. On submit, saleSubmitData posts the order id from the launching intent, the remark
 * text and the adapter's URL list. Permission results and a successful submission are announced
 * through local broadcasts, and a successful submission also closes the screen.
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

public class RequestSaleActivity extends BaseActivty {
    /**
     * Request code for the camera permission, matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int PERMISSION_REQUEST_CACHE_CODE = 1001;//相册权限申请请求码
    /**
     * The same one-permission group is used for the camera check, the explanation dialog and the
     * system request.
     */
    private static final String[] READ_CAMERA = {Manifest.permission.CAMERA};
    /**
     * Shown while an upload or the submit request runs, and hidden again in each of their
     * callbacks.
     */
    private LinearLayout loadingView;
    /**
     * Add-image tile, hidden once three images are held and shown again after one is removed.
     */
    private LinearLayout uploadImageLl;
    private RecyclerView uploadImageRv;
    private EditText saleEdit;
    private Button submitBtn;
    /**
     * Holds the server URLs of uploaded images in display order, and its data list is exactly what
     * gets submitted as pictures.
     */
    private ImageAdapter imageAdapter;
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_request_refund_sale);

        // getStringExtra gives null when the launching intent has no "orderId", and that null is
        // then put into the submit map.
        orderId = getIntent().getStringExtra("orderId");

        ((TextView) findViewById(R.id.layout_top_title)).setText("申请售后");
        loadingView = findViewById(R.id.loading_view);

        uploadImageLl = findViewById(R.id.upload_image_ll);
        uploadImageLl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectImage();
            }
        });

        saleEdit = findViewById(R.id.refund_sale_info_et);
        uploadImageRv = findViewById(R.id.refund_yiwugo_upload_image_rv);
        uploadImageRv.setLayoutManager(new LinearLayoutManager(RequestSaleActivity.this, RecyclerView.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(50, true);
        // Tapping a thumbnail opens the viewer with a one-element list holding only that URL,
        // flagged as not an SD-card file.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(imageAdapter.getData().get(position));
                Intent intent = new Intent(RequestSaleActivity.this, ImageDetailShow.class);
                intent.putExtra("thisPicUrl", list);
                intent.putExtra("isSDCard", false);
                intent.putExtra("clickClose", true);
                intent.putExtra("canShare", false);
                startActivity(intent);
            }
        });
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the close icon on an item removes it. Afterwards the add tile is made
                // visible again so another image can be uploaded.
                if (view.getId() == R.id.close_item_img) {
                    imageAdapter.remove(position);
                    if (uploadImageLl.getVisibility() == View.GONE){
                        uploadImageLl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        uploadImageRv.setAdapter(imageAdapter);

        //提交
        submitBtn = findViewById(R.id.refund_sale_submit_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Length is counted in characters of the edit text, so 9 characters give the toast
                // while 10 through 200 go on to submit.
                if (saleEdit.getText().length() >= 10 && saleEdit.getText().length() <= 200){
                    saleSubmitData();
                }else{
                    DefaultToast.shortToast(RequestSaleActivity.this,"诉求内容为10-200个字");
                }
            }
        });
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // The dialog reports position 0 for the camera and 1 for the album, handled by
        // ImplSelectedPhotoCameraClick.
        SelectedPhotoCameraDialog dialog = SelectedPhotoCameraDialog.newImplements();
        dialog.setOnItemClickListener(new ImplSelectedPhotoCameraClick());
        dialog.show(getSupportFragmentManager(), "SelectedPhotoCameraDialog");
    }

    /**
     * When the needed permission group is missing, this starts the system request and shows an
     * explanation dialog at the same time. The picker opens only from that dialog's onAccess, or
     * right away when the group is already granted. onClose does nothing, so closing the dialog
     * opens no picker.
     */
    class ImplSelectedPhotoCameraClick implements OnItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            if (position == 0) {//点击拍照
                if (!PermissionUtils.checkPermissionsGroup(RequestSaleActivity.this, READ_CAMERA)) {//判断有无相机权限
                    PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请访问相机权限", "拍摄图片。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权相机权限，将不能正常使用拍照上传功能", READ_CAMERA, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            setRequestPermission(true);
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    PermissionUtils.requestPermissions(RequestSaleActivity.this, READ_CAMERA, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    setRequestPermission(true);
                }
            } else if (position == 1) {//点击从手机相册选取
                // Unlike the fixed camera array, the album permission set is built by
                // PermissionConfigTarget33 for image media.
                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(RequestSaleActivity.this, readPermissionArray)) {//判断有无读取相册权限
                    PermissionFragment permissionFragment = new PermissionFragment("义乌购需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", readPermissionArray, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            setRequestPermission(false);
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(RequestSaleActivity.this, readPermissionArray, PERMISSION_REQUEST_CACHE_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    setRequestPermission(false);
                }
            }
        }
    }

    /**
     * Opens a camera-only picker when isCamera is true, otherwise an album picker. Each result
     * uploads only its first path, and a null or empty list (for example after a cancel) is
     * ignored.
     */
    public void setRequestPermission(boolean isCamera) {
        if (isCamera) {
            new UploadSelectUtils.Builder().setOnlyCamera(true).build().setSelectCallBack(RequestSaleActivity.this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> realPath) {
                    if (realPath == null || realPath.size() == 0) {
                        return;
                    }
                    upLoadPic(realPath.get(0));
                }
            });
        } else {
            // With the camera entry hidden and a max size of 1, each album trip yields one image,
            // matching the single get(0) below.
            new UploadSelectUtils.Builder().setShowCamera(false).setMaxSize(1).setMultiSelect(true).build().setSelectCallBack(RequestSaleActivity.this, new UploadCallback() {//打开相册
                @Override
                public void onPathResult(List<String> realPath) {
                    if (realPath == null || realPath.size() == 0) {
                        return;
                    }

                    upLoadPic(realPath.get(0));
                }
            });
        }
    }

    /**
     * 相机，内存权限申请回调
     *
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes compute the same flag. An unknown code or an empty grantResults array
        // leaves isAllGranted true, and the broadcast is sent in every case.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                break;
            case PERMISSION_REQUEST_CACHE_CODE:
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                break;
        }
        Intent intent = new Intent();
        // The result goes out as a local "permission_change" broadcast so any receiver in the app
        // can react without holding this activity.
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void upLoadPic(String imgurl) {
        // The compressed copy returned by PictureUtil.saveSmall is what gets uploaded, not the
        // picked file itself.
        String newImageUrl = PictureUtil.saveSmall(imgurl);

        loadingView.setVisibility(View.VISIBLE);
        // Form fields are file, uuid and type "other", posted to the common image upload path
        // under getNewUploadUrl.
        String url = MyString.getNewUploadUrl() + "upload/common_img";
        HashMap map = new HashMap<>();
        map.put("file", new File(newImageUrl));
        map.put("uuid", User.uuid);
        map.put("type", "other");
        XUtilsHttp.UpLoadFile(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean object = JSON.parseObject(result, DefaultResultBean.class);
                // This endpoint signals success with code 1, whereas the submit endpoint below
                // treats 0 as success.
                if (object != null && object.getCode() == 1) {
                    //上传成功
                    String url = object.getData();
                    imageAdapter.addData(url);
                    if (imageAdapter.getData().size() >= 3){
                        uploadImageLl.setVisibility(View.GONE);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                // The loading view is hidden on both the success and the failure branch.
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

    /**
     * 申请提交
     */
    private void saleSubmitData(){
        String url = MyString.APP_SERVER_PATH;
        // The evidence endpoint is built under APP_SERVER_PATH instead of the upload host used for
        // images.
        url = url + "orderapi/wireless/order/new_refund/upload_evidence.html";

        loadingView.setVisibility(View.VISIBLE);
        Map<String,Object> map = new HashMap<>();
        map.put("orderId",orderId);
        map.put("uuid",User.uuid);
        map.put("remark",saleEdit.getText().toString());
        // The pictures field is left out entirely when no image is held. Otherwise it is a JSON
        // array string such as ["u1","u2"].
        if (imageAdapter.getData().size() > 0){
            map.put("pictures", JSONArray.toJSONString(imageAdapter.getData()));
        }
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing this marker text is treated as a missing session. Login is
                // opened without parsing the reply, and this screen stays underneath.
                int index = result.indexOf("sessionId参数");
                if (index >= 0) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    return;
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultResultBean object = JSON.parseObject(result, DefaultResultBean.class);
                // Code 0 shows the server message, broadcasts "refund_submit_success" to local
                // receivers, then closes this screen.
                if (object!=null && object.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), object.getMessage());

                    //广播通知成功
                    Intent intent = new Intent();
                    intent.setAction("refund_submit_success");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                    //退出界面
                    onBackPressed();
                } else {
                    // If parsing yields null, nothing is shown, since the loading view was already
                    // hidden above.
                    if (object !=null){
                        DefaultToast.shortToast(x.app(), object.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failure gets the shared server-error toast before the loading
                // view is hidden.
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
