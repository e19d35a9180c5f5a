/*
 * Collects a business licence (credit code, issue date, legal representative, optional memo and a
 * photo) and submits it to the server. The photo is uploaded first in upLoad, which stores the
 * server address it returns in uploadUrl. toSave later sends that address along with the text
 * fields. Picking a photo depends on image read permission, which is checked in the image click
 * handler and again in onRequestPermissionsResult; both paths end in selectPhoto. A successful
 * save replaces any open BusinessHaveActivity with a fresh one flagged isBus and then closes this
 * screen.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.DateUtils;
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
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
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

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 营业执照
 */
@ContentView(R.layout.activity_business)
public class BusinessActivity extends BaseActivity {
    @ViewInject(R.id.small_save)
    private Button saveBtn;//保存按钮
    @ViewInject(R.id.identity_dotype)
    private TextView dotypeTv;
    @ViewInject(R.id.identity_name)
    private TextView nameTv;
    @ViewInject(R.id.identity_rank)
    private EditText rankEt;
    @ViewInject(R.id.identity_img_face)
    private ImageView faceImg;
    @ViewInject(R.id.family_dotype_layout)
    private RelativeLayout typeLayout;
    @ViewInject(R.id.tel_tv)
    private TextView tel_tv;
    /**
     * Issue date chosen in the picker, as converted by DateUtils.parseToLongDate. It stays 0 when
     * no date is picked, and toSave then sends "0" as licenseTime.
     */
    private long startTime=0;
    /**
     * Local file path of the chosen photo. selectPhoto keeps at most one entry, and both upLoad
     * and the Glide preview read index 0.
     */
    private ArrayList<String> path=new ArrayList<>();
    /**
     * Server address of the uploaded photo, set only when the upload reply has code 1. While it is
     * empty, toSave leaves licenseImg out of the request.
     */
    String uploadUrl="";
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.et_faren)
    private EditText et_faren;
    @ViewInject(R.id.et_faren_number)
    private EditText et_faren_number;
    /**
     * Rendered on tel_tv through Html.fromHtml as an orange hint followed by the underlined blue
     * hotline, which is the same number toTelPhone dials.
     */
    String telString="<font color=\"#fe6c0c\">提示: 如有问题请联系专属客服或热线</font>" +
            "<u><font color=\"#0000ff\">0123-45678900</font></u>";
    /**
     * Record id passed in the launching Intent, or null when the extra is absent. It is sent with
     * the save only when non-empty.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id=getIntent().getStringExtra("id");
        initView();
    }
    TimePopupWindow pwTime;
    private void initView() {
        title.setText("营业执照认证");

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pwTime is read only when the user taps, so assigning it a few lines below is
                // enough. The picker opens preset to today.
                pwTime.showAtLocation(typeLayout, Gravity.BOTTOM, 0, 0, new Date());
            }
        });
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        //时间选择后回调
        int nowYear = Integer.parseInt(DateUtil.date2Str(new Date(), "yyyy"));
        // The upper bound is the current year taken from the device clock, so a future issue year
        // can't be chosen.
        pwTime.setRange(1900, nowYear);//年份范围
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is formatted once and then parsed back into startTime, so the
                // label text and the submitted value come from the same string.
                String dateString = DateUtils.toDateString(date);
                startTime= DateUtils.parseToLongDate(dateString);
                dotypeTv.setText(dateString);
            }
        });

        faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the previously chosen path before a new selection starts.
                path.clear();
                // The permission set depends on the platform level and on the request being for
                // images, as built by PermissionConfigTarget33.
                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(x.app(), readPermissionArray)) {
                    PermissionFragment permissionFragment = new PermissionFragment("示例商城商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                            readPermissionArray, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onClose() {
                        }
                        @Override
                        public void onAccess() {
                            selectPhoto();
                        }
                    });
                    // Request code 1000 is the one onRequestPermissionsResult matches. The
                    // PermissionFragment explanation dialog is shown alongside the system prompt.
                    PermissionUtils.requestPermissions(BusinessActivity.this, readPermissionArray, 1000);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    selectPhoto();
                }
            }
        });
        //营业执照保存

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSave();
            }
        });
        //客服热线
        tel_tv.setText(Html.fromHtml(telString));
        tel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTelPhone();
            }
        });
    }
    //打开相册进行选择
    private void selectPhoto() {
        UploadSelectUtils uploadSelectUtils=new UploadSelectUtils.Builder().build();
        uploadSelectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> listPath) {
                // Only the last returned path is kept and uploaded at once; for example, three
                // picks yield just the third. A null or empty result shows a failure toast
                // instead.
                if (listPath!=null && listPath.size()>0){
                    path.clear();
                    path.add(listPath.get(listPath.size()-1));
                    upLoad();
                }else
                    DefaultToast.shortToast(BusinessActivity.this,"获取图片失败");
            }
        });
    }
    //拨打电话对话框
    private void toTelPhone() {
        // Custom confirmation dialog: touching outside it doesn't close it, but the back key does.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        View inflate = getLayoutInflater().inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(inflate);
        exitShowDialog.setCanceledOnTouchOutside(false);
        exitShowDialog.setCancelable(true);
        TextView contentTv = (TextView) inflate.findViewById(R.id.alter_dialog_title);
        contentTv.setText("提示");
        TextView tishi3_Tv = (TextView) inflate.findViewById(R.id.alter_dialog_content);
        tishi3_Tv.setText("确认呼叫 0123-45678900");
        Button sure_Btn = (Button) inflate.findViewById(R.id.alterDialog_sureButton);
        sure_Btn.setText("确定");
        sure_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with the number and leaves placing the call to
                // the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0123-45678900"));
                startActivity(intent);
                exitShowDialog.dismiss();
            }
        });
        Button cancel_Btn = (Button) inflate.findViewById(R.id.alterDialog_cancelButton);
        cancel_Btn.setText("取消");
        cancel_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }
    //保存上传
    private void toSave() {
        // Validation stops at the first missing field. The credit code is checked first and is
        // trimmed; the legal representative is checked next and is not trimmed.
        if (nameTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(this, "请填写统一社会信用代码");
            return;

        }
        if (TextUtils.isEmpty(et_faren.getText().toString())){
            DefaultToast.shortToast(this, "请填写法定代表人");
            return;
        }
        String serviceString = MyString.APP_SERVER_PATH+"login/verfication/shopLicense/inorupdate.htm";
        Map<String, String> params = new HashMap<String, String>();
        // Photo address, memo and id are added only when non-empty. licenseNo, licenseTime, uuid
        // and representative are always sent.
        if (!TextUtils.isEmpty(uploadUrl)){
            params.put("licenseImg", uploadUrl);
        }
        params.put("licenseNo", nameTv.getText().toString().trim());
        params.put("licenseTime", startTime+"");
        if (rankEt.getText().toString().length()>0) {
            params.put("memo", rankEt.getText().toString());
        }
        if (this.id!=null && this.id.length()>0){
            params.put("id", this.id);
        }
        params.put("uuid", User.uuid);
        params.put("representative", et_faren.getText().toString());
        // Both callbacks hide the overlay again before doing anything else.
        loadingView.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(serviceString, 1, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    // A reply containing this text is treated as a lost session and leads to the
                    // login screen without any JSON parsing. This screen stays open underneath.
                    if (result.indexOf("sessionId参数")>=0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject json = new JSONObject(result);
                        String codeString = json.getString("code");
                        // This endpoint reports success with code "0", while the upload endpoint
                        // uses 1.
                        if ("0".equals(codeString)) {
                            // The status screen publishes itself through a static field. Finishing
                            // the old one first means only the new one remains; that one is
                            // flagged isBus so it shows the completion layout without a fetch.
                            if (BusinessHaveActivity.instance!=null){
                                BusinessHaveActivity.instance.finish();
                            }
                            Intent intent=new Intent(BusinessActivity.this,BusinessHaveActivity.class);
                            intent.putExtra("isBus",true);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            // On any other code the server's message is shown as it is.
                            String messgeString = json.getString("message");
                            DefaultToast.shortToast(BusinessActivity.this, messgeString);
                        }
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or a missing code or message key, since
                    // JSONObject.getString throws for those.
                    e.printStackTrace();
                    DefaultToast.showSeverErrorToast(BusinessActivity.this);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(BusinessActivity.this);
            }
        });
    }
    //上传执照图片
    private void upLoad(){
        // Guards the index 0 read below.
        if (path.size()==0){
            DefaultToast.shortToast(this,"获取图片失败");
            return;
        }
        String img=path.get(0);
        loadingView.setVisibility(View.VISIBLE);
        // map is reused between uploads, so it is cleared before the multipart fields are filled
        // in: "file" carries the File and type shop_lic labels the image kind.
        map.clear();
        map.put("file",new File(img));
        map.put("uuid", User.uuid);
        map.put("type", "shop_lic");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl()+"upload/common_img",map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean bean= JSON.parseObject(result,DefaultResultBean.class);
                // Only code 1 replaces uploadUrl and shows the preview, so a failed upload keeps
                // the previous address and image.
                if (bean.getCode()==1){
                    uploadUrl=bean.getData();
                    Glide.with(BusinessActivity.this)
                            .load("file://"+path.get(0))
                            .placeholder(R.drawable.default_pic_loading)
                            .fitCenter()
                            .into(faceImg);
                }else
                    DefaultToast.shortToastImage(x.app(),"上传失败",0);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The overlay is hidden here as well, matching onSuccess.
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(BusinessActivity.this,"上传图片失败");
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag starts true, so a request code other than 1000, or an empty grantResults array,
        // still broadcasts true.
        boolean isAllGranted = true;
        if (requestCode == 1000) {
            //若所有权限均授予了则执行动作
            for (int results : grantResults) {
                // A single denied permission is enough to stop the scan.
                if (results != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                selectPhoto();
            }
        }
        //把处理权限的结果广播给fragment用于回调
        Intent intent = new Intent();
        // Sent through LocalBroadcastManager under the action permission_change, so only receivers
        // in this app process get it, whatever the request code was.
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    private final int PERMISSION_REQUEST_CODE = 1000; //权限申请自定义码
}
