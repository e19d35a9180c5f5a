/*
 * Lets a business operator fill in and submit identity-document details: name, ID number, validity
 * start and end dates, and front and back photos. onCreate reads the status extras, initView wires
 * the click handlers, then getData fetches the stored record and setData prefills the form and the
 * remote photo URLs. Tapping a photo slot sets isFace and, after a gallery read-permission check,
 * opens the picker; upLoad or upLoad1 then uploads the chosen image and stores the returned server
 * URL in uploadUrl or uploadUrloppo. The save button validates, may ask for confirmation, and
 * calls toSave, which posts everything to login/infoSubmit.html and finishes on success.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.jallatix.models.IdentityManagerBean;
import com.jallatix.models.IdentitySubmitBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.pickerview.TimePopupWindow;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 经营者身份验证
 */
@ContentView(R.layout.activity_identity)
public class IdentityActivity extends BaseActivity {

    /**
     * Save button; toSave disables it for 500 ms after each press.
     */
    @ViewInject(R.id.small_save)
    private Button saveBtn;
    /**
     * ID number field. It is disabled once the number is fixed, either by certified status or by a
     * value from the server, and a disabled field makes both save paths skip name and number
     * validation.
     */
    @ViewInject(R.id.identity_code)
    private TextView codeTv;
    @ViewInject(R.id.identity_end_time)
    private TextView endTimeTv;
    @ViewInject(R.id.identity_start_time)
    private TextView startTimeTv;
    @ViewInject(R.id.identity_img_face)
    private ImageView faceImg;
    @ViewInject(R.id.identity_opposite)
    private ImageView oppositeImg;
    @ViewInject(R.id.identity_name)
    private TextView nameTv;
    /**
     * Made visible when a request or upload starts and hidden again in each of their success and
     * error callbacks.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    /**
     * Holds at most one local image path. The picker result replaces its contents, and upLoad and
     * upLoad1 read index 0 both for the upload and for the local preview.
     */
    private ArrayList<String> path = new ArrayList<String>();
    private ArrayList<String> path1 = new ArrayList<String>();
    /**
     * Status string from the launching intent. The value "已认证" locks name and ID number and skips
     * their validation.
     */
    private String idStatus;
    private String realName;
    private String certificateno;
    /**
     * Server URL of the front photo, set from the stored record or from a successful upload. It
     * starts as an empty string rather than null, so toSave can call length() on it directly.
     */
    String uploadUrl = "";
    /**
     * Server URL of the back photo; same rules as uploadUrl.
     */
    String uploadUrloppo = "";
    /**
     * Holds either an eight-digit yyyyMMdd string or the display text "长期". toSave turns "长期" back
     * into 20990101 before sending.
     */
    private String expiryDate;
    /**
     * yyyyMMdd string from the server or from the picker. It stays null until one of them sets it,
     * and toSave rejects it while it is empty.
     */
    private String startDate;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    String telString = "<font color=\"#ff0000\">提示: 提交后8小时内完成审核。如有问题请联系专属客服或热线</font><font color=\"#1B89CF\">0000-12345678</font>";
    /**
     * Holds -1 when the intent carries no isPerfect extra. That is the only value that lets
     * setData prefill name and ID number.
     */
    private int isPerfect;//是否完善信息，1 为已完善
    @ViewInject(R.id.identity_dotype)
    private TextView identity_dotype;
    @ViewInject(R.id.family_dotype_layout)
    private RelativeLayout typeLayout;
    @ViewInject(R.id.tel_tv)
    private TextView tel_tv;
    /**
     * Index of the document type picked in setType: 0 for the first item, 1 for the second.
     */
    private int typeWhich;
    @ViewInject(R.id.activity_exm_back_img)
    private TextView backExmTv;
    @ViewInject(R.id.activity_exm_face_img)
    private TextView faceExmTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView and getData, because the title choice and setData's
        // prefill rules both depend on idStatus and isPerfect.
        isPerfect = getIntent().getIntExtra("isPerfect", -1);
        idStatus = getIntent().getStringExtra("idStatus");
        realName = getIntent().getStringExtra("realName");
        certificateno = getIntent().getStringExtra("certificateno");
        initView();
        getData();
    }

    /**
     * Requests the stored manager record by uuid. The title and field locking at the end of this
     * method run right after the request call and do not depend on its response.
     */
    private void getData() {
        String requestUrl = MyString.APP_SERVER_PATH + "login/getmanagerInfo.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(requestUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A response containing the text "sessionId参数" is treated as a lost session.
                // Instead of parsing JSON, the user is sent to LoginActivity with isFromMain
                // false.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    IdentityManagerBean managerBean = JSON.parseObject(result, IdentityManagerBean.class);
                    // For this endpoint, code 0 means success; the upload endpoint checks for 1
                    // instead.
                    if (managerBean.getCode() == 0) {
                        setData(managerBean);
                    } else {
                        DefaultToast.shortToastImage(x.app(), managerBean.getMessage(), 2);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // If the network is reachable, the server-error message is shown; without
                // connectivity, the network-error message is shown.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                } else {
                    DefaultToast.shortToastImage(x.app(), getString(R.string.net_request_error), 2);
                }

            }
        });
        // Certified status shows the intent's name and ID number read-only. Otherwise, any
        // isPerfect above -1 selects the information-completion title.
        if ("已认证".equals(idStatus)) {
            codeTv.setText(certificateno);
            codeTv.setEnabled(false);
            nameTv.setText(realName);
            nameTv.setEnabled(false);
            title.setText("经营户身份认证");
        } else if (isPerfect > -1) {
            title.setText("经营户信息完善");
        } else {
            title.setText("经营户身份认证");
        }
    }

    /**
     * Copies server values into the form. Name and ID number are filled and locked only when the
     * record is not certified, isPerfect is -1 and the value is non-empty. Photos and dates are
     * applied whenever present. Dates arrive as yyyyMMdd and are shown as yyyy-MM-dd, while the
     * raw string is kept in startDate or expiryDate for submission.
     */
    private void setData(IdentityManagerBean managerBean) {
        if (!"已认证".equals(idStatus) && isPerfect == -1) {
            if (!TextUtils.isEmpty(managerBean.getData().getData().getCardId())) {
                codeTv.setText(managerBean.getData().getData().getCardId());
                codeTv.setEnabled(false);
            }
            if (!TextUtils.isEmpty(managerBean.getData().getData().getRealName())) {
                nameTv.setText(managerBean.getData().getData().getRealName());
                nameTv.setEnabled(false);
            }
        }
        if (!TextUtils.isEmpty(managerBean.getData().getData().getCardPicture1())) {
            uploadUrl = managerBean.getData().getData().getCardPicture1();
            // Only the remote URL is kept in uploadUrl; the image is displayed through
            // MyString.getGlideUrl with a loading placeholder.
            Glide.with(x.app()).load(MyString.getGlideUrl(uploadUrl)).placeholder(R.drawable.default_pic_loading).dontAnimate().into(faceImg);
        }
        if (!TextUtils.isEmpty(managerBean.getData().getData().getCardPicture2())) {
            uploadUrloppo = managerBean.getData().getData().getCardPicture2();
            Glide.with(this).load(MyString.getGlideUrl(uploadUrloppo)).placeholder(R.drawable.default_pic_loading).dontAnimate().into(oppositeImg);
        }
        if (!TextUtils.isEmpty(managerBean.getData().getData().getStartTime())) {
            startDate = managerBean.getData().getData().getStartTime();
            startTimeTv.setText(DateUtil.parseToStringDateTime(startDate, "yyyyMMdd", "yyyy-MM-dd"));
        }
        if (!TextUtils.isEmpty(managerBean.getData().getData().getEndTime())) {
            // A server end date of 20990101 is stored and shown as "长期", and toSave maps it back
            // to 20990101 when sending.
            if ("20990101".equals(managerBean.getData().getData().getEndTime())) {
                expiryDate = "长期";
                endTimeTv.setText("长期");
            } else {
                expiryDate = managerBean.getData().getData().getEndTime();
                endTimeTv.setText(DateUtil.parseToStringDateTime(expiryDate, "yyyyMMdd", "yyyy-MM-dd"));
            }
        }
    }

    private void initView() {
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType();
            }
        });
        faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFace records which slot the picker result belongs to, because select_photo's
                // callback has no other way to tell the front photo from the back.
                path.clear();
                isFace = true;
                // The image read permissions come from PermissionConfigTarget33. If any is
                // missing, the system request and an explanatory PermissionFragment are shown
                // together, and the picker can then be opened by the fragment's onAccess or by
                // onRequestPermissionsResult.
                String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(x.app(), permissions)) {
                    PermissionFragment permissionFragment = new PermissionFragment("示例App需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissions, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            select_photo();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(IdentityActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    select_photo();

                }
            }
        });
        // Same flow as the front photo, except isFace is false, so the result goes to upLoad1 and
        // uploadUrloppo.
        oppositeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path.clear();
                isFace = false;
                String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(x.app(), permissions)) {
                    PermissionFragment permissionFragment = new PermissionFragment("示例App需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissions, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            select_photo();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(IdentityActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    select_photo();

                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record that is already complete goes to toSave after a single confirmation,
                // without the name and ID-length checks below.
                if (isPerfect == 1) {
                    MyIo.dialogCallBack(IdentityActivity.this, "", "当前经营者信息已完善，是否确认继续修改?", new MyIo.DialogCallback() {
                        @Override
                        public void onSubmit(String content) {
                            toSave();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // While name and number are still editable, they are checked here before the
                    // irreversible-submission confirmation. This check accepts only an
                    // 18-character ID, whereas toSave also accepts 15.
                    if (!"已认证".equals(idStatus) && nameTv.isEnabled() && codeTv.isEnabled()) {
                        if (nameTv.getText().toString().trim().length() == 0) {
                            DefaultToast.shortToast(x.app(), "请输入经营者姓名");
                        } else if (codeTv.getText().toString().trim().length() != 18) {
                            DefaultToast.shortToast(x.app(), "请输入正确的身份证件号码");
                        } else {
                            MyIo.dialogCallBack(IdentityActivity.this, "", "经营者姓名和身份证一经填写则无法修改，确认提交数据?", new MyIo.DialogCallback() {
                                @Override
                                public void onSubmit(String content) {
                                    toSave();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }
                    } else {
                        toSave();
                    }
                }
            }
        });
        // Opens IdentityShowActivity with a one-item list holding a bundled sample drawable,
        // number 0 and isSDCard true.
        faceExmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentityActivity.this, IdentityShowActivity.class);
                ArrayList<Integer> urls = new ArrayList<>();
                urls.add(R.drawable.vitification_front);
                intent.putExtra("thisPicUrl", urls);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        backExmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentityActivity.this, IdentityShowActivity.class);
                ArrayList<Integer> urls = new ArrayList<>();
                urls.add(R.drawable.vitification_back);
                intent.putExtra("thisPicUrl", urls);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The start-date picker allows years 1949 to 2199. The picked date is stored in startDate
        // as yyyyMMdd and shown using DateUtils' default format.
        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePopupWindow timePopupWindow1 = new TimePopupWindow(IdentityActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                timePopupWindow1.setRange(1949, 2199);
                timePopupWindow1.setTime(new Date());
                //时间选择后回调
                timePopupWindow1.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        startDate = DateUtils.toDateString(date, "yyyyMMdd");
                        String endTime = DateUtils.toDateString(date);
                        startTimeTv.setText(endTime);
                    }
                });
                timePopupWindow1.showAtLocation(startTimeTv, Gravity.BOTTOM, 0,
                        0, new Date());
            }
        });


        // The end-date picker turns on the forever button and allows years 2014 to 2199.
        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePopupWindow timePopupWindow = new TimePopupWindow(IdentityActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                timePopupWindow.setBtnForEver(true);
                timePopupWindow.setRange(2014, 2199);
                timePopupWindow.setTime(new Date());
                //时间选择后回调
                timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        expiryDate = DateUtils.toDateString(date, "yyyyMMdd");
                        // A pick of 20990101 becomes "长期" in both expiryDate and the label, the
                        // same way setData treats that server value.
                        if ("20990101".equals(expiryDate)) {
                            expiryDate = "长期";
                            endTimeTv.setText(expiryDate);
                        } else {
                            String endTime = DateUtils.toDateString(date);
                            endTimeTv.setText(endTime);
                        }
                    }
                });
                timePopupWindow.showAtLocation(endTimeTv, Gravity.BOTTOM, 0,
                        0, new Date());
            }
        });

    }

    /**
     * Opens the picker with the camera allowed and single selection. Only the last returned path
     * is kept, and isFace routes it to upLoad for the front or upLoad1 for the back. A null or
     * empty result does nothing.
     */
    private void select_photo() {
        UploadSelectUtils selectUtils = new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(5)
                .setMultiSelect(false)
                .build();
        selectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                if (pathList != null && pathList.size() != 0) {
                    if (pathList != null && pathList.size() > 0) {
                        path.clear();
                        path.add(pathList.get(pathList.size() - 1));
                        // 有图片之后，上传图片
                        if (isFace) {
                            upLoad();
                        } else {
                            upLoad1();
                        }
                    } else {
                        DefaultToast.shortToast(IdentityActivity.this, "获取图片失败");
                    }
                }
            }
        });
    }

    /**
     * 打电话
     */
    private void toTelPhone() {
        // Builds a confirmation dialog. On confirm, it opens the dialer through ACTION_DIAL with
        // the hotline number filled in, which does not place the call itself.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(false);
        exitShowDialog.setCancelable(true);
        ((TextView) view.findViewById(R.id.alter_dialog_title)).setText("提示");
        ((TextView) view.findViewById(R.id.alter_dialog_content)).setText("确认呼叫 0000-12345678");
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-12345678"));
                startActivity(intent);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * 提交数据
     */
    private void toSave() {
        // 防重复点击
        saveBtn.setEnabled(false);
        // The button is re-enabled after 500 ms whatever happens to validation or the request, so
        // this only blocks rapid repeated taps.
        saveBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveBtn.setEnabled(true);
            }
        }, 500);
        // The checks run in a fixed order and stop at the first failure: editable name and ID
        // number, start date, end date, front photo URL, back photo URL.
        if (!"已认证".equals(idStatus) && nameTv.isEnabled() && codeTv.isEnabled()) {
            if (nameTv.getText().toString().trim().length() == 0) {
                DefaultToast.shortToast(this, "请输入姓名");
                return;
            } else if (codeTv.getText().toString().trim().length() != 18 && codeTv.getText().toString().trim().length() != 15) {
                DefaultToast.shortToast(this, "请输入正确的证件号码");
                return;
            }

        }
        if (TextUtils.isEmpty(startDate)) {
            DefaultToast.shortToast(this, "请选择证件有效起始时间");
            return;
        }
        if (TextUtils.isEmpty(expiryDate)) {
            DefaultToast.shortToast(this, "请选择证件有效截止时间");
            return;
        }
        // These test the server URLs, not local files, so a photo counts only after its upload
        // succeeded or the stored record supplied it.
        if (uploadUrl.length() == 0) {
            DefaultToast.shortToast(this, "请选择证件正面照");
            return;
        }
        if (uploadUrloppo.length() == 0) {
            DefaultToast.shortToast(this, "请选择证件背面照");
            return;
        }
        String requestUrl = MyString.APP_SERVER_PATH + "login/infoSubmit.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cardId", codeTv.getText().toString().trim());
        if (uploadUrl != null && uploadUrl.length() > 0) {
            map.put("cardPicture1", uploadUrl);
        }
        if (uploadUrloppo != null && uploadUrloppo.length() > 0) {
            map.put("cardPicture2", uploadUrloppo);
        }
        // realName is sent untrimmed, while cardId is trimmed.
        map.put("realName", nameTv.getText().toString());
        // Cuts the value to its first eight characters so the server gets yyyyMMdd; for example, a
        // 14-character value keeps characters 0 to 7.
        if (startDate.length() > 8 && startDate.length() > 0) {
            startDate = startDate.substring(0, 8);
        }
        // "长期" is written back into the field as 20990101. After a failed submit the field
        // therefore holds 20990101, which at length 8 is sent unchanged on the next try, while the
        // label still shows "长期".
        if ("长期".equals(expiryDate)) {
            expiryDate = "20990101";
        } else {
            if (expiryDate.length() > 8 && expiryDate.length() > 0) {
                expiryDate = expiryDate.substring(0, 8);
            }
        }
        map.put("startTime", startDate);
        map.put("endTime", expiryDate);
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(requestUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    IdentitySubmitBean bean = JSON.parseObject(result, IdentitySubmitBean.class);
                    // On code 0, a local idcard_submit_succ broadcast is sent before finish(),
                    // announcing the submission to receivers in the app.
                    if (bean.getCode() == 0) {
                        Intent intent = new Intent("idcard_submit_succ");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        DefaultToast.shortToastImage(x.app(), "数据提交成功！", 1);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 2);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                } else {
                    DefaultToast.shortToastImage(x.app(), getString(R.string.net_request_error), 2);
                }

            }
        });
    }

    /**
     * Uploads the front photo. path.get(0) is passed through PictureUtil.saveImage, and the file
     * at the returned path is posted to upload/common_img with type license. Result code 1 means
     * success, and the returned data becomes uploadUrl.
     */
    private void upLoad() {
        if (path.size() == 0) {
            DefaultToast.shortToast(this, "获取图片失败");
            return;
        }
        String image = PictureUtil.saveImage(path.get(0));
        loadingView.setVisibility(View.VISIBLE);
        // This map field is also used by upLoad1, so it is cleared to drop entries left by an
        // earlier upload.
        map.clear();
        map.put("file", new File(image));
        map.put("uuid", User.uuid);
        map.put("type", "license");
        // 上传证件照
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 1) {// 上传成功后，显示在UI层。
                    uploadUrl = resultBean.getData();
                    Glide.with(IdentityActivity.this).load("file://" + path.get(0)).placeholder(R.drawable.default_pic_load)
                            .dontAnimate().fitCenter().into(faceImg);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(IdentityActivity.this, "上传图片失败");
            }
        });
    }

    /**
     * Same as upLoad but for the back photo: a successful result sets uploadUrloppo and fills
     * oppositeImg.
     */
    private void upLoad1() {
        if (path.size() == 0) {
            DefaultToast.shortToast(this, "获取图片失败");
            return;
        }
        String image = PictureUtil.saveImage(path.get(0));
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("file", new File(image));
        map.put("uuid", User.uuid);
        map.put("type", "license");
        // 上传证件照
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 1) {// 上传成功后，显示在UI层。
                    uploadUrloppo = resultBean.getData();
                    Glide.with(IdentityActivity.this).load("file://" + path.get(0)).placeholder(R.drawable.default_pic_load)
                            .dontAnimate().fitCenter().into(oppositeImg);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(IdentityActivity.this, "上传图片失败");
            }
        });

    }

    /**
     * Shows a two-item dialog; the chosen index goes to typeWhich and its label to
     * identity_dotype.
     */
    private void setType() {
        final String[] items = new String[]{"身份证", "护照"};
        new AlertDialog.Builder(this)
                .setTitle("证件类型")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeWhich = which;
                        identity_dotype.setText(items[which]);
                    }
                })
                .create()
                .show();
    }

    private final int PERMISSION_REQUEST_CODE = 1000;//请求权限Code
    /**
     * Set by the photo tap handlers before select_photo; true sends the picked image to the front
     * slot.
     */
    private boolean isFace = true;
    /**
     * For request code 1000, opens the picker only when every result is granted; an empty results
     * array counts as granted. A permission_change local broadcast carrying isAllGranted is sent
     * for every request code, and for other codes isAllGranted stays true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                select_photo();
            }
        }
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted",isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
