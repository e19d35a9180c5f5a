/*
 * Screen for creating a new gift activity or editing an existing one, depending on whether a
 * "giftDetail" JSON extra was passed in. The user fills in a name and a quantity, picks a deadline
 * date and attaches up to three images. Each image is uploaded as soon as it is chosen, and the
 * adapter keeps the returned URLs. On submit, the fields are checked and sent as a GET request to
 * the add or update endpoint. Camera and album access first go through a permission check, with an
 * explanatory dialog shown while permission is requested.
 */
package com.jallatix.shopGift;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.refund.adapter.ImageAdapter;
import com.jallatix.shopGift.models.GiftBean;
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
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShopGiftCreateActivity extends BaseActivty {
    /**
     * Request codes passed to PermissionUtils.requestPermissions and matched again in
     * onRequestPermissionsResult; 1000 is used for the camera and 1001 for album reading.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int PERMISSION_REQUEST_CACHE_CODE = 1001;
    private static final String[] READ_CAMERA = {Manifest.permission.CAMERA};
    private EditText giftNameEt;
    private TextView selectTimeTv;
    private EditText giftCountEt;
    private Button submitBtn;
    private RecyclerView imageAddRv;
    private ImageView imageAdd;
    /**
     * Null means create mode. When set, it comes from the "giftDetail" extra, and it switches the
     * title, the prefilled fields and the submit endpoint to edit mode.
     */
    private GiftBean giftBean;
    private ImageAdapter imageAdapter;
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_gift_create_layout);
        String giftDetail = getIntent().getStringExtra("giftDetail");
        // A missing or empty extra leaves giftBean null, so the screen opens as a blank creation
        // form.
        if (!TextUtils.isEmpty(giftDetail)) {
            giftBean = JSON.parseObject(giftDetail, GiftBean.class);

        }
        TextView titleTv = findViewById(R.id.layout_top_title);
        if (giftBean == null) {
            titleTv.setText("新建活动");
        } else {
            titleTv.setText("编辑活动");
        }
        loadingView = findViewById(R.id.loading_view);
        giftNameEt = findViewById(R.id.gift_name_et);
        giftCountEt = findViewById(R.id.gift_count_et);
        selectTimeTv = findViewById(R.id.gift_time_tv);
        submitBtn = findViewById(R.id.gift_submit_btn);
        imageAddRv = findViewById(R.id.gift_image_rv);
        imageAddRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(60, true);
        imageAddRv.setAdapter(imageAdapter);
        imageAdd = findViewById(R.id.gift_image_add);
        long curTime = System.currentTimeMillis();
        // The picker only allows dates from now up to 365 days ahead, and it starts at today.
        long oneYearLater = DateUtils.addDate(new Date(), 365).getTime();
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("选择时间")
                .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                .setThemeColor(Color.parseColor("#fe6c0c"))//确定取消按钮颜色
                .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))//滑动选中字体颜色
                .setMinMillseconds(curTime)//滑动控件显示多久的跨度
                .setMaxMillseconds(oneYearLater)//滑动控件显示多久的跨度
                .setCurrentMillseconds(curTime)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Calendar time = Calendar.getInstance();
                        time.setTimeInMillis(millseconds);
                        String timeStr = DateUtils.toDateString(time.getTime());
                        selectTimeTv.setText(timeStr);
                    }
                })
                .build();

        initListen();
        // Prefilling runs after the views and listeners are set up, because updateData writes into
        // those views.
        if (giftBean != null) {
            updateData();
        }
    }

    /**
     * Copies the edited gift into the form. The add button is hidden once the three-image limit is
     * already reached.
     */
    private void updateData() {
        giftNameEt.setText(giftBean.getGiftName());
        giftCountEt.setText(String.valueOf(giftBean.getTotalQuantity()));
        imageAdapter.setNewData(giftBean.getImages());
        if (giftBean.getImages().size() == 3) {
            imageAdd.setVisibility(View.GONE);
        } else {
            imageAdd.setVisibility(View.VISIBLE);
        }
        // The deadline is stored as a yyyyMMdd number and shown as yyyy-MM-dd; submitData reverses
        // this by removing the hyphens again.
        selectTimeTv.setText(DateUtils.parseToStringStyle(String.valueOf(giftBean.getDeadline()), "yyyyMMdd", "yyyy-MM-dd"));

    }

    /**
     * Built once in onCreate and reused for every tap on the date field.
     */
    TimePickerDialog mDialogYearMonthDay;

    private void initListen() {
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });
        imageAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectImage();
            }
        });
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a thumbnail opens ImageDetailShow with a one-element list holding just
                // that image's URL, treated as remote (isSDCard false).
                ArrayList<String> thisPicUrl = new ArrayList<>();
                thisPicUrl.add(imageAdapter.getData().get(position));
                Intent intent = new Intent(ShopGiftCreateActivity.this, ImageDetailShow.class);
                intent.putExtra("thisPicUrl", thisPicUrl);
                intent.putExtra("isSDCard", false);
                intent.putExtra("clickClose", true);
                intent.putExtra("canShare", false);
                startActivity(intent);
            }
        });
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the close icon inside an item removes the image. Because removal always
                // leaves fewer than three, the add button is shown again.
                if (view.getId() == R.id.close_item_img) {
                    imageAdapter.remove(position);
                    if (imageAdd.getVisibility() == View.GONE) {
                        imageAdd.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        selectTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A DialogFragment that is still attached cannot be shown a second time, so any
                // earlier instance is removed before show is called.
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "select_time");
            }
        });
    }


    //发布数据
    private void submitData() {
        if (giftNameEt.getText().toString().trim().isEmpty()) {
            DefaultToast.shortToast(this, "请填写礼品名称");
            return;
        }
        if (imageAdapter.getData().isEmpty()) {
            DefaultToast.shortToast(this, "请上传图片");
            return;
        }
        if (giftCountEt.getText().toString().trim().isEmpty()) {
            DefaultToast.shortToast(this, "请填写礼品数量");
            return;
        }
        // The untrimmed text must be all digits and at least 1. For example, "0", "-3" and "2.5"
        // are all rejected with the quantity prompt.
        if (!TextUtils.isDigitsOnly(giftCountEt.getText().toString())
                || Long.parseLong(giftCountEt.getText().toString()) < 1) {
            DefaultToast.shortToast(this, "请填写礼品数量");
            return;
        }
        if (selectTimeTv.getText().toString().trim().isEmpty()) {
            DefaultToast.shortToast(this, "请选择截止日期");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("giftName", giftNameEt.getText().toString().trim());
        // Images map by position to pictureUrlA, pictureUrlB and pictureUrlC; any entry past the
        // third is not sent.
        for (int i = 0; i < imageAdapter.getData().size(); i++) {
            if (i == 0) {
                params.put("pictureUrlA", imageAdapter.getData().get(i));
            } else if (i == 1) {
                params.put("pictureUrlB", imageAdapter.getData().get(i));
            } else if (i == 2) {
                params.put("pictureUrlC", imageAdapter.getData().get(i));
            }
        }
        params.put("totalQuantity", giftCountEt.getText().toString().trim());
        // For example, "yyyy-MM-dd" text becomes the eight-digit yyyyMMdd form expected as the
        // deadline.
        params.put("deadline", selectTimeTv.getText().toString().replaceAll("-", ""));
        String url = "https://work.giftshop.example/giftAdd.htm";
        // In edit mode the gift id is added and the request goes to the update endpoint instead of
        // the add endpoint.
        if (giftBean != null) {
            params.put("giftId", String.valueOf(giftBean.getGiftId()));
            url = "https://work.giftshop.example/giftUpdate.htm";
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The raw response is searched for the invalid-session text before any JSON
                // parsing. On a match, the user is sent to LoginActivity and this screen closes
                // without the loading view being reset.
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    return;
                }
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean != null) {
                    // Code 0 means success: RESULT_OK tells the launching screen to refresh, and
                    // this screen closes. Any other code shows the server's message.
                    if (resultBean.getCode() == 0) {
                        DefaultToast.shortToast(ShopGiftCreateActivity.this, "创建成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DefaultToast.shortToast(ShopGiftCreateActivity.this, resultBean.getMessage());
                    }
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

    // 选择图片：拍照或从相册选取
    private void selectImage() {
        // In the chooser dialog, position 0 takes a photo with the camera and position 1 picks
        // from the album.
        SelectedPhotoCameraDialog dialog = SelectedPhotoCameraDialog.newImplements();
        dialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position == 0) {
                    // If camera permission is missing, the system request is started and an
                    // explanatory dialog is shown at the same time. Capture then begins only
                    // through that dialog's onAccess callback.
                    if (!PermissionUtils.checkPermissionsGroup(ShopGiftCreateActivity.this, READ_CAMERA)) {
                        PermissionFragment permissionFragment = new PermissionFragment(
                                "礼品通需要申请访问相机权限", "拍摄图片。拒绝或取消授权不影响使用其他服务", "您拒绝了授权相机权限，将不能正常使用拍照上传功能",
                                READ_CAMERA, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                setRequestPermission(true);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        PermissionUtils.requestPermissions(ShopGiftCreateActivity.this, READ_CAMERA, PERMISSION_REQUEST_CODE);
                        permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                    } else {
                        setRequestPermission(true);
                    }
                } else if (position == 1) {
                    // The album permission set is looked up for image media through
                    // PermissionConfigTarget33 rather than being fixed, so it can differ between
                    // devices.
                    String[] mPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(ShopGiftCreateActivity.this, mPermissionArray)) {
                        PermissionFragment permissionFragment = new PermissionFragment(
                                "礼品通需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                                mPermissionArray, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                setRequestPermission(false);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        PermissionUtils.requestPermissions(ShopGiftCreateActivity.this, mPermissionArray, PERMISSION_REQUEST_CACHE_CODE);
                        permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                    } else {
                        setRequestPermission(false);
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "SelectedPhotoCameraDialog");
    }


    /**
     * Opens the picker. Camera mode returns a single photo, of which only the first path is
     * uploaded. Album mode allows picking several images but caps the count at the free slots.
     */
    public void setRequestPermission(boolean camera) {
        if (camera) {
            new UploadSelectUtils.Builder().setOnlyCamera(true).build().setSelectCallBack(this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> pathList) {
                    if (pathList == null || pathList.isEmpty()) {
                        return;
                    }
                    upLoadPic(pathList.get(0));
                }
            });
        } else {
            // The limit is three minus the images already attached. For example, with one image
            // present, at most two more can be picked.
            new UploadSelectUtils.Builder().setShowCamera(false).setMaxSize(3 - imageAdapter.getData().size()).setMultiSelect(true).build().setSelectCallBack(this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> pathList) {
                    if (pathList == null || pathList.isEmpty()) {
                        return;
                    }
                    // Each picked path is uploaded on its own, and each upload appends its URL to
                    // the adapter when it succeeds.
                    for (int i = 0; i < pathList.size(); i++) {
                        upLoadPic(pathList.get(i));
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean success = true;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                success = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }
            }
            break;
            case PERMISSION_REQUEST_CACHE_CODE: {
                success = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", success);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // 上传图片
    private void upLoadPic(String imgurl) {
        // The upload sends the file path returned by PictureUtil.saveSmall, not the picked path
        // itself.
        String newFile = PictureUtil.saveSmall(imgurl);
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(newFile));
        params.put("uuid", User.uuid);
        params.put("type", "other");
        // The "file" entry is sent as a multipart file part, together with the session uuid and
        // the "other" type.
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // The upload endpoint signals success with code 1, unlike the code 0 checked on
                // submit. Its data field holds the stored image URL.
                if (defaultResultBean.getCode() == 1) {
                    String url = defaultResultBean.getData();
                    imageAdapter.addData(url);
                    // After the third image, the add button is hidden so no more images can be
                    // chosen.
                    if (imageAdapter.getData().size() >= 3) {
                        imageAdd.setVisibility(View.GONE);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }


}
