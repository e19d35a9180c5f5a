/*
 * A form for creating a banner. The user picks one image, which is shrunk and uploaded at once,
 * picks start and end dates from two popups, fills in a name and a link, then saves. The upload
 * and the save are separate requests linked by uploadUrl: a successful upload stores the returned
 * server path there, and toSave refuses to send while it is empty. Photo access first checks read
 * permission; if it is missing, the permission is requested while an explanatory fragment is
 * shown. A successful save broadcasts "small_banner_fresh" and closes the screen.
 */
package com.jallatix.smallprogram.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.third.pickerview.TimePopupWindow;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_small_banner_add)
public class SmallBannerAddActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.banner_img)
    private ImageView imageView;

    @ViewInject(R.id.banner_address)
    private EditText addressEt;

    @ViewInject(R.id.banner_start_time)
    private EditText startEt;

    @ViewInject(R.id.banner_stop_time)
    private EditText stopEt;

    @ViewInject(R.id.banner_name)
    private EditText nameEt;

    @ViewInject(R.id.banner_local)
    private EditText localEt;

    @ViewInject(R.id.banner_photo_alt)
    private EditText photoAltEdt;

    @ViewInject(R.id.small_save)
    private Button saveBtn;

    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;

    /**
     * Server path of the last successful upload. Empty means no upload has succeeded yet, which
     * toSave reports as no image chosen.
     */
    String uploadUrl = "";

    /**
     * Local path of the chosen image. The picker callback clears it and adds only one entry, which
     * upLoad and the preview read at index 0.
     */
    private ArrayList<String> path = new ArrayList();


    /**
     * Parsed forms of the chosen dates. Each is set only when its date passes the not-before-now
     * check.
     */
    private long startTime = 0;
    private long stopTime = 0;


    /**
     * One popup per date field. Each listener writes only its own field and its own time value.
     */
    TimePopupWindow pwTime;
    TimePopupWindow pwTime1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("Banner添加");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old local path is dropped before picking. uploadUrl keeps its value until a
                // new upload succeeds.
                path.clear();
                String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(x.app(), permissions)) {
                    PermissionFragment permissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissions, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            selectPhoto();
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    // The system request and the explanatory fragment start together. The picker
                    // can then open from the fragment's onAccess or from
                    // onRequestPermissionsResult once every permission is granted.
                    PermissionUtils.requestPermissions(SmallBannerAddActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    selectPhoto();
                }
            }
        });


        Calendar calendar = Calendar.getInstance();
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // Selectable years run from the current year through the next one.
        pwTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rejects a date whose toDatabaseDateFormat value is smaller than that of the
                // current moment. The field and startTime stay unchanged and a toast is shown.
                if (DateUtils.toDatabaseDateFormat(date) < DateUtils.toDatabaseDateFormat(new Date())) {
                    DefaultToast.shortToast(x.app(), "不能小于当前时间");
                } else {
                    // The same formatted string is both displayed and parsed, so startTime always
                    // matches the field's text.
                    String str = DateUtils.toDateString(date);
                    startTime = DateUtils.parseToLongDate(str);
                    startEt.setText(str);
                }
            }
        });
        startEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens at the current date each time, not at the last chosen one.
                pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
            }
        });


        pwTime1 = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime1.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        pwTime1.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (DateUtils.toDatabaseDateFormat(date) < DateUtils.toDatabaseDateFormat(new Date())) {
                    DefaultToast.shortToast(x.app(), "不能小于当前时间");
                } else {
                    String str = DateUtils.toDateString(date);
                    stopTime = DateUtils.parseToLongDate(str);
                    stopEt.setText(str);
                }
            }
        });
        stopEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTime1.showAtLocation(stopEt, Gravity.BOTTOM, 0, 0, new Date());
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSave();
            }
        });

    }


    /**
     * Configures a single-selection picker that also offers the camera. Each non-empty result goes
     * straight to upLoad.
     */
    private void selectPhoto() {
        //开启选择
        final UploadSelectUtils utils = new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(5)
                .setMultiSelect(false)
                .build();
        utils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> path) {
                if (path == null || path.size() == 0) return;
                if (null != path && path.size() > 0) {
                    SmallBannerAddActivity.this.path.clear();
                    // Only the last returned path is kept. For example, a result of [a, b] leaves
                    // path as [b].
                    SmallBannerAddActivity.this.path.add(path.get(path.size() - 1));
                    upLoad();
                } else {
                    DefaultToast.shortToast(SmallBannerAddActivity.this, "获取图片失败");
                }
            }
        });
    }


    private void toSave() {
        // Checks run in this order: name, address, start, stop, image. The first empty one shows
        // its toast and stops the save. Because of trim, input made only of spaces counts as
        // empty.
        if (nameEt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(SmallBannerAddActivity.this, "请填写名称");
            return;
        }

        if (addressEt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(SmallBannerAddActivity.this, "请填写地址");
            return;
        }

        if (startEt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(SmallBannerAddActivity.this, "请选择开始时间");
            return;
        }

        if (stopEt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(SmallBannerAddActivity.this, "请选择结束时间");
            return;
        }

        if (uploadUrl.length() == 0) {
            DefaultToast.shortToast(SmallBannerAddActivity.this, "请选择图片");
            return;
        }

        String url = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/banner/ajaxinsert.htm";

        Map<String, String> map = new HashMap<>();

        // The dates are sent as the strings shown in the two fields.
        map.put("bannerEndTime1", stopEt.getText().toString());
        map.put("bannerStartTime1", startEt.getText().toString());
        map.put("bannerUrl", addressEt.getText().toString());
        map.put("name", nameEt.getText().toString());
        map.put("picPath", uploadUrl);
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        loadingView.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    // A missing session is detected from this text in the raw reply, before any
                    // JSON parsing, and the login screen is opened.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // This endpoint reports success as "0", while the upload endpoint in
                        // upLoad reports success as code 1.
                        if ("0".equals(jsonObject.getString("code"))) {
                            Intent intent = new Intent();
                            intent.setAction("small_banner_fresh");
                            sendBroadcast(intent);
                            DefaultToast.shortToast(SmallBannerAddActivity.this, "保存成功");
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            // Failures show the server's "msg" field. A missing key throws and
                            // falls into the catch block's generic toast.
                            DefaultToast.shortToast(SmallBannerAddActivity.this, jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SmallBannerAddActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                // On transport failure the error text from the request manager is shown as is.
                DefaultToast.shortToast(x.app(), errorMsg);
            }
        });
    }

    /**
     * 上传图片
     **/
    private void upLoad() {
        //上传图片
        if (path.size() == 0) {
            DefaultToast.shortToast(SmallBannerAddActivity.this, "获取图片失败");
            return;
        }
        // PictureUtil.saveSmall produces the file that is uploaded. The preview later loads the
        // original path.
        String mPicPath = PictureUtil.saveSmall(path.get(0));
        loadingView.setVisibility(View.VISIBLE);
        // The map is cleared first so entries from an earlier upload are not sent again.
        map.clear();
        map.put("file", new File(mPicPath));
        map.put("uuid", User.uuid);
        map.put("type", "banner");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success. The returned data becomes uploadUrl, and only then is the
                // preview drawn, so the image view shows only uploaded images.
                if (resultBean.getCode() == 1) {
                    uploadUrl = resultBean.getData();
                    Glide.with(SmallBannerAddActivity.this).load("file://" + path.get(0)).placeholder(R.drawable.default_pic_loading).centerCrop().into(imageView);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error uploadUrl keeps its previous value, so an earlier successful upload
                // still satisfies toSave.
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(5);
                DefaultToast.shortToast(SmallBannerAddActivity.this, "上传图片失败");
            }
        });
    }

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * screen's request.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This stays true for other request codes. For this request code, an empty grantResults
        // array counts as not granted.
        boolean isAllGrant = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            isAllGrant = grantResults.length > 0;
            // Any denied entry clears the flag. For example, [GRANTED, DENIED] gives false, and
            // the picker is not opened from here.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGrant = false;
                }
            }
            if (isAllGrant) {
                selectPhoto();
            }
        }
        // The outcome is broadcast locally as "permission_change" with isAllGranted, for every
        // request code.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGrant);
        LocalBroadcastManager.getInstance(SmallBannerAddActivity.this).sendBroadcast(intent);
    }
}
