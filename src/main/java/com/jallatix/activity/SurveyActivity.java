/*
 * Collects a search-satisfaction survey and posts it to the server with the search keyword passed
 * in through the launching intent. The user picks one rating in a radio group, ticks up to three
 * checkboxes, types a suggestion and may attach one picture. The picture goes through a
 * read-permission check, the picker, a compressed copy and an upload; the server's returned URL is
 * kept in uploadUrl and the original file is shown as a preview. toSubmit reads the form and
 * uploadUrl, so a picture is only included if its upload has already succeeded. A successful
 * submit opens SurveyCompleteActivity and closes this screen; a session-error reply opens the
 * login screen instead.
 */
package com.jallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述: 满意度调查
 */
@ContentView(R.layout.activity_survey)
public class SurveyActivity extends MarathonBaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView titleTv;
    /**
     * Set in initView and used only in onPause to hide the soft keyboard.
     */
    private InputMethodManager imm;
    @ViewInject(R.id.activity_survey_et)
    private EditText surveyEt;
    @ViewInject(R.id.activity_survey_checkBox0)
    private CheckBox checkBox0;
    @ViewInject(R.id.activity_survey_checkBox1)
    private CheckBox checkBox1;
    @ViewInject(R.id.activity_survey_checkBox2)
    private CheckBox checkBox2;
    @ViewInject(R.id.activity_survey_rg)
    private RadioGroup surveyRg;
    /**
     * Sent as the "keyword" field on submit; it is null when the launching intent carries no "key"
     * extra.
     */
    private String key;

    @ViewInject(R.id.halfstail_up_iamg_layout)
    private RelativeLayout upLayout;//上传图片
    @ViewInject(R.id.halfstail_up_img)
    private ImageView upImg;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Lets onRequestPermissionsResult tell the gallery permission request apart from any other
     * request.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        HideKeyUtil.init(this);
        key = getIntent().getStringExtra("key");
    }

    private void initView() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        titleTv.setText("搜索满意度调查");
        ((RadioButton) surveyRg.getChildAt(2)).setChecked(true);

        upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the previous pick; the old preview and uploadUrl stay until a new upload
                // succeeds.
                path.clear();
                //权限判断
                String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                // If any of the gallery read permissions is missing, the system request and an
                // explanation dialog are both started; otherwise the picker opens at once.
                if (!PermissionUtils.checkPermissionsGroup(x.app(), permissions)) {
                    PermissionFragment permissionFragment = new PermissionFragment(
                            "义乌购商户版需要申请访问相册权限",
                            "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                            permissions,
                            new PermissionFragment.OnDialogListener() {
                                @Override
                                public void onAccess() {
                                    selectPhoto(); //打开相册
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                    // The outcome of this request arrives in onRequestPermissionsResult, which
                    // opens the picker only when every permission was granted.
                    PermissionUtils.requestPermissions(SurveyActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    selectPhoto(); //打开相册
                }
            }
        });
    }

    /**
     * Holds at most one entry, the local path of the latest pick; upLoad compresses and uploads
     * index 0 and the success callback previews it.
     */
    private ArrayList<String> path = new ArrayList<>();

    private void selectPhoto() {
        // Single-choice picker with a camera option.
        UploadSelectUtils selectUtils = new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(5).setMultiSelect(false).build();
        selectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                if (list != null && list.size() > 0) {
                    path.clear();
                    // Keeps only the last returned path, so path has exactly one entry when upLoad
                    // runs.
                    path.add(list.get(list.size() - 1));
                    upLoad();
                } else {
                    DefaultToast.shortToast(x.app(), "获取图片失败");
                }
            }
        });
    }

    /**
     * Uploads a compressed copy of the picked file as a multipart request with uuid and type
     * "other", and shows the loading view until a callback arrives.
     */
    private void upLoad() {
        if (path.size() == 0) {
            DefaultToast.shortToast(SurveyActivity.this, "获取图片失败");
            return;
        }
        // The upload uses this smaller copy, while the preview later loads the original path.
        String smallPath = PictureUtil.saveSmall(path.get(0));

        loadingView.setVisibility(View.VISIBLE);
        // The map is reused across uploads, so clearing it keeps fields from an earlier upload out
        // of this request.
        map.clear();
        map.put("file", new File(smallPath));
        map.put("uuid", User.uuid);
        map.put("type", "other");
        String url = MyString.getNewUploadUrl() + "upload/common_img";
        XUtilsHttp.UpLoadFile(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // This upload endpoint reports success with code 1, unlike the feedback endpoint
                // in toSubmit, which uses "0".
                if (defaultResultBean.getCode() == 1) {
                    // Stored before the lifecycle check, so the URL is kept for submission even
                    // when the screen is closing and the preview is skipped.
                    uploadUrl = defaultResultBean.getData();
                    // Glide rejects an activity that has been destroyed, so the preview is skipped
                    // then.
                    if (isFinishing() || isDestroyed()) return;
                    Glide.with(SurveyActivity.this)
                            .load("file://" + path.get(0))
                            .placeholder(R.color.backgroundfont)
                            .error(R.drawable.default_pic_loading)
                            .into(upImg);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(5);
                DefaultToast.shortToast(SurveyActivity.this, "上传图片失败");
            }
        });
    }

    /**
     * Stays empty until an upload succeeds; a later failed upload does not reset it, so the last
     * successful URL is still sent.
     */
    String uploadUrl = "";

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen leaves the foreground, using the window token of the
        // decor view.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Builds the feedback fields from the form and posts them; the loading view stays visible
     * until one of the request callbacks hides it.
     */
    public void toSubmit(View view) {
        String searchresult = "0";
        // searchResult is the index of the checked radio button, for example "2" for the third; if
        // none is checked it stays "0".
        for (int i = 0; i < surveyRg.getChildCount(); i++) {
            if (((RadioButton) surveyRg.getChildAt(i)).isChecked()) {
                searchresult = "" + i;
            }
        }
        String survey = "";
        // Ticked boxes map to 1, 2 and 3 joined by commas, for example boxes 0 and 2 give "1,3".
        if (checkBox0.isChecked()) {
            survey = "1";
        }
        if (checkBox1.isChecked()) {
            if (survey.length() > 0) {
                survey += ",2";
            } else {
                survey = "2";
            }
        }
        if (checkBox2.isChecked()) {
            if (survey.length() > 0) {
                survey += ",3";
            } else {
                survey = "3";
            }
        }
        String url = MyString.APP_SERVER_PATH + "api/search/feedback.htm";
        Map<String, String> tempMap = new HashMap<>();
        tempMap.clear();
        // The picture URL is sent only after a successful upload.
        if (uploadUrl != null && uploadUrl.length() > 0) {
            tempMap.put("pic", uploadUrl);
        }
        // With no box ticked the questions field is left out entirely.
        if (survey.length() > 0) {
            tempMap.put("questions", survey);
        }
        tempMap.put("searchResult", searchresult);
        tempMap.put("suggest", surveyEt.getText().toString());
        tempMap.put("keyword", key);
        tempMap.put("userId", User.userId);
        loadingView.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, tempMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                // A response containing this marker counts as not logged
                // in. The login screen opens and this form stays open underneath.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject object = new JSONObject(result);
                        // getString throws JSONException when "code" is missing, which lands in
                        // the catch below and shows the generic failure toast.
                        String code = object.getString("code");
                        if (code.equals("0")) {
                            DefaultToast.shortToast(SurveyActivity.this, "提交成功");
                            Intent intent = new Intent(SurveyActivity.this, SurveyCompleteActivity.class);
                            startActivity(intent);
                            // Finishing here means Back on the completion screen does not return
                            // to the filled form.
                            SurveyActivity.this.finish();
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            String message = object.getString("message");
                            DefaultToast.shortToastImage(x.app(), message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(x.app(), "操作失败", 2);
                    }

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), getString(R.string.server_error));
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            //用户同意授权，执行业务
            if (isAllGranted) {
                selectPhoto();
            }
        }

        // The local "permission_change" broadcast is sent after every result, whatever the request
        // code, carrying the computed flag.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
