/*
 * Lets a buyer write an after-sales message for one order, attach up to three pictures and post it
 * to the server. Each picture slot runs a chain of steps: pick camera or album in a dialog, check
 * or request the permission, pick or take one picture, compress it and upload it, then show it and
 * record its server URL in picMap. On submit, the text is checked for length, picMap is copied
 * into complaintPicture, and both are posted with the order id and User.uuid. On success it
 * broadcasts refush_message locally and closes shortly after; a session error sends the user to
 * LoginActivity instead.
 */
package com.jallatix.sellerorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.SelectedPhotoCameraDialog;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ApplyLeaveMessageActivity extends BaseActivity {
    private LinearLayout loadingView;
    /**
     * Read once from the launching Intent in init; if the extra is absent it stays null and is
     * posted as is.
     */
    private String orderId;

    private EditText edit_leave_message_text;
    private ImageView img_message_one, img_message_one_delete, img_message_two, img_message_two_delete;
    private ImageView img_message_three, img_message_three_delete;
    private Button btn_order_message_submit;

    /**
     * Maps a slot number (1, 2 or 3) to the server URL returned by a successful upload. A new
     * upload into a slot replaces the old URL, and a delete button removes the key. Slots that
     * were never filled or whose upload failed have no entry.
     */
    private Map<Integer, String> picMap = new HashMap<>();

    /**
     * Rebuilt from picMap on every valid submit and serialized as a JSON array for the pictureArr
     * field.
     */
    private List<String> complaintPicture = new ArrayList<>();

    /**
     * 权限请求常量
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Each code tells onRequestPermissionsResult which request finished: 1000 is the camera
     * request and 1001 is the album read request.
     */
    public static final int PERMISSION_REQUEST_CACHE_CODE = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_leave_message_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        TextView layout_top_title = findViewById(R.id.layout_top_title);
        layout_top_title.setText("售后留言");
        loadingView = findViewById(R.id.loading_view);
        edit_leave_message_text = findViewById(R.id.edit_leave_message_text);
        img_message_one = findViewById(R.id.img_message_one);
        img_message_one_delete = findViewById(R.id.img_message_one_delete);
        img_message_two = findViewById(R.id.img_message_two);
        img_message_two_delete = findViewById(R.id.img_message_two_delete);
        img_message_three = findViewById(R.id.img_message_three);
        img_message_three_delete = findViewById(R.id.img_message_three_delete);
        btn_order_message_submit = findViewById(R.id.btn_order_message_submit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The three slots are wired the same way: tapping a picture starts addImage with its slot
        // number. Its delete button restores the add_pic placeholder, hides itself and drops the
        // slot's URL, so that picture is not submitted.
        img_message_one.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                addImage(1);
            }
        });
        img_message_one_delete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Glide.with(ApplyLeaveMessageActivity.this).load(R.drawable.add_pic).into(img_message_one);
                img_message_one_delete.setVisibility(View.GONE);
                picMap.remove(1);
            }
        });

        img_message_two.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                addImage(2);
            }
        });
        img_message_two_delete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Glide.with(ApplyLeaveMessageActivity.this).load(R.drawable.add_pic).into(img_message_two);
                img_message_two_delete.setVisibility(View.GONE);
                picMap.remove(2);
            }
        });

        img_message_three.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                addImage(3);
            }
        });

        img_message_three_delete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Glide.with(ApplyLeaveMessageActivity.this).load(R.drawable.add_pic).into(img_message_three);
                img_message_three_delete.setVisibility(View.GONE);
                picMap.remove(3);
            }
        });

        btn_order_message_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Rejects an empty or all-whitespace message before the length checks below; for
                // example "   " trims to length 0, so a toast shows and the submit stops.
                if (edit_leave_message_text.getText().toString().trim().length() < 1) {
                    DefaultToast.longToast(x.app(), "留言不能少于10个字");
                    return;
                }
                // These bounds use the untrimmed text, so 10 to 200 characters inclusive pass. For
                // example, 9 characters shows the minimum toast and 201 shows the maximum toast.
                // The trimmed text is what gets sent.
                if (edit_leave_message_text.getText().toString().length() < 10) {
                    DefaultToast.longToast(x.app(), "留言不能少于10个字");
                } else if (edit_leave_message_text.getText().toString().length() > 200) {
                    DefaultToast.longToast(x.app(), "留言不能大于200个字");
                } else {
                    // 每次提交都按当前已上传的图片重新生成列表
                    complaintPicture.clear();
                    // Only slots with a successful upload are in picMap, so 0 to 3 URLs are sent.
                    // With no pictures, an empty JSON array is posted.
                    if (picMap.size() > 0) {
                        for (Integer key : picMap.keySet()) {
                            complaintPicture.add(picMap.get(key));
                        }
                    }
                    subimtData(edit_leave_message_text.getText().toString().trim());
                }
            }
        });
    }

    /**
     * pos is the slot number, 1 to 3. It is captured by the dialog callbacks and passed through
     * setRequestPermission and upLoadPic, so the finished upload lands in the slot that was
     * tapped. Item 0 of the dialog is the camera and item 1 is the album; any other position does
     * nothing.
     */
    private void addImage(final int pos) {
        SelectedPhotoCameraDialog instansce = SelectedPhotoCameraDialog.newImplements();
        instansce.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position == 0) {
                    String[] perssions = new String[]{
                            Manifest.permission.CAMERA
                    };
                    // Without camera permission, the system permission request and the explanatory
                    // PermissionFragment are both started. The picker opens only if that
                    // fragment's onAccess fires; if it closes, nothing happens.
                    if (!PermissionUtils.checkPermissionsGroup(ApplyLeaveMessageActivity.this, perssions)) {
                        //查看权限，并申请
                        PermissionFragment dialog = new PermissionFragment("示例应用需要申请访问相机权限", "拍摄图片。拒绝或取消授权不影响使用其他服务", "您拒绝了授权相机权限，将不能正常使用拍照上传功能",
                                perssions, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                //回调
                                setRequestPermission(true, pos);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        PermissionUtils.requestPermissions(ApplyLeaveMessageActivity.this, perssions, PERMISSION_REQUEST_CODE);
                        dialog.show(getSupportFragmentManager(), "permissionFragment");
                    } else {//有权限，直接使用
                        setRequestPermission(true, pos);
                    }
                } else if (position == 1) {
                    // The read-permission set comes from PermissionConfigTarget33 for image media,
                    // so which permissions are checked depends on the device's API level.
                    String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(ApplyLeaveMessageActivity.this, readPermissionArray)) {
                        //查看权限，并申请
                        PermissionFragment dialog = new PermissionFragment("示例应用需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                                readPermissionArray, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                //回调
                                setRequestPermission(false, pos);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        PermissionUtils.requestPermissions(ApplyLeaveMessageActivity.this, readPermissionArray, PERMISSION_REQUEST_CACHE_CODE);
                        dialog.show(getSupportFragmentManager(), "permissionFragment");
                    } else {//有权限，直接使用
                        setRequestPermission(false, pos);
                    }
                }
            }
        });
        instansce.show(getSupportFragmentManager(), "SelectedPhotoCameraDialog");
    }

    /**
     * isCamera chooses a camera-only capture or an album picker limited to one picture. Both paths
     * hand only the first returned path to upLoadPic together with the slot number. An empty or
     * null result leaves the slot unchanged.
     */
    public void setRequestPermission(boolean isCamera, final int typeTag) {
        if (isCamera) {
            UploadSelectUtils selectUtils =
                    new UploadSelectUtils.Builder()
                            .setOnlyCamera(true)
                            .build();
            selectUtils.setSelectCallBack(ApplyLeaveMessageActivity.this, new UploadCallback() {

                @Override
                public void onPathResult(List<String> resultList) {
                    if (resultList == null || resultList.size() == 0) {
                        return;
                    }
                    if (resultList != null && resultList.size() > 0) {
                        upLoadPic(resultList.get(0), typeTag);
                    }
                }
            });
        } else {
            UploadSelectUtils selectUtils =
                    new UploadSelectUtils.Builder()
                            .setShowCamera(false)
                            .setMaxSize(1)
                            .setMultiSelect(true)
                            .build();
            selectUtils.setSelectCallBack(ApplyLeaveMessageActivity.this, new UploadCallback() {

                @Override
                public void onPathResult(List<String> resultList) {
                    if (resultList == null || resultList.size() == 0) {
                        return;
                    }
                    if (resultList != null && resultList.size() > 0) {
                        upLoadPic(resultList.get(0), typeTag);
                    }
                }
            });
        }
    }

    private void upLoadPic(String imgurl, final int typeTag) {
        // The picked file is first passed through PictureUtil.saveSmall, and the path it returns
        // is the file that gets uploaded.
        String paths = PictureUtil.saveSmall(imgurl);
        // The loading overlay stays visible until the upload callback hides it in either outcome.
        loadingView.setVisibility(View.VISIBLE);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("file", new File(paths));
        maps.put("uuid", User.uuid);
        maps.put("type", "other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", maps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean url_bean = JSON.parseObject(result, DefaultResultBean.class);
                // For this upload endpoint, code 1 means success and data holds the image URL. The
                // submit endpoint below treats code 0 as success instead.
                if (url_bean.getCode() == 1) {
                    String imgUrl = url_bean.getData();
                    // typeTag picks which ImageView and delete button to update. The URL is stored
                    // under the same key, so a second upload to slot 2 overwrites slot 2's earlier
                    // URL.
                    if (typeTag == 1) {
                        Glide.with(ApplyLeaveMessageActivity.this).load(MyString.getGlideUrl(imgUrl)).into(img_message_one);
                        img_message_one_delete.setVisibility(View.VISIBLE);
                    } else if (typeTag == 2) {
                        Glide.with(ApplyLeaveMessageActivity.this).load(MyString.getGlideUrl(imgUrl)).into(img_message_two);
                        img_message_two_delete.setVisibility(View.VISIBLE);
                    } else if (typeTag == 3) {
                        Glide.with(ApplyLeaveMessageActivity.this).load(MyString.getGlideUrl(imgUrl)).into(img_message_three);
                        img_message_three_delete.setVisibility(View.VISIBLE);
                    }
                    picMap.put(typeTag, imgUrl);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed upload only hides the overlay: no toast is shown and the slot keeps its
                // previous picture and URL.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Posts orderId, the trimmed content, User.uuid and pictureArr, which is the JSON-array string
     * of complaintPicture. complaintPicture must therefore be rebuilt before this call, as the
     * submit listener does.
     */
    private void subimtData(String content) {
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/buyer/platform_sales.html";
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> maps = new HashMap<>();
        maps.put("orderId", orderId);
        maps.put("content", content);
        maps.put("uuid", User.uuid);
        maps.put("pictureArr", JSONArray.toJSONString(complaintPicture));
        XUtilsHttp.Post(url, maps, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The raw response is checked for the session error text before JSON parsing. If
                // it is found, the user is sent to LoginActivity with isFromMain false, this
                // screen closes, and the response is never parsed.
                if (result.indexOf("sessionId参数") >= 0) {

                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 0 is success. The local refush_message broadcast goes out first, then
                // finish is posted 800 ms later on a Handler bound to the calling thread's looper.
                if (resultBean.getCode() == 0) {

                    DefaultToast.shortToastImage(x.app(), "提交成功", 1);
                    Intent intent = new Intent();
                    intent.setAction("refush_message");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 800);
                } else {

                    // A failure uses the server message when one is present and falls back to a
                    // generic failure toast when it is empty or null.
                    if (TextUtils.isEmpty(resultBean.getMessage())) {
                        DefaultToast.shortToast(x.app(), "提交失败");
                    } else {

                        DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any transport error hides the overlay and shows a generic request-failed toast;
                // the typed message and pictures stay on screen so the user can submit again.
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "请求失败");
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true, so the reported result is true unless some permission was denied. An empty
        // grantResults array, as when the request is interrupted, or an unmatched request code
        // therefore reports isAllGranted as true. For example, results {GRANTED, DENIED} break on
        // the second entry and report false.
        boolean isAllGrand = true;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE://拍照
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGrand = false;
                        break;
                    }
                }
                break;
            case PERMISSION_REQUEST_CACHE_CODE:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGrand = false;
                        break;
                    }
                }
                break;
        }
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGrand);
        LocalBroadcastManager.getInstance(ApplyLeaveMessageActivity.this).sendBroadcast(intent);

    }
}
