/*
 * Runs a feedback screen where the user types a message, may attach one image from the camera or
 * gallery, and submits both to the server. A picked image is shrunk, uploaded at once, and the
 * returned value is kept in uploadUrl. That field decides what a tap on the image does (pick or
 * preview), and submit sends it as "pic" when present. When started with a non-empty "ticketId"
 * extra, the screen also fetches detail data to show a booth line that opens a web page, and the
 * same ticketId is sent with the feedback. The camera choice goes through a CAMERA permission
 * request, and a refusal leads to a dialog pointing to the app's settings page.
 */
package com.jallatix.index;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.SurveyCompleteActivity;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.SelectedPhotoCameraDialog;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * initView dereferences the injected views right after super.onCreate, so the binding driven by
 * these annotations must be complete by then.
 */
@ContentView(R.layout.activity_zu_fankui)
public class ZuFankuiActivity extends BaseActivity {

    /**
     * Local path of the picked image; each picker callback clears it and stores only the last
     * returned path, and upLoad reads only index 0.
     */
    private ArrayList<String> path = new ArrayList<>();

    @ViewInject(R.id.activity_survey_et)
    private EditText surveyEt ;
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit ;

    @ViewInject(R.id.layout_top_title)
    private TextView titleTv;

    @ViewInject(R.id.halfstail_up_img)
    private ImageView upImg;
    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;
    /**
     * Server value for the uploaded image; null or empty means no image, so a tap opens the picker
     * and submit omits "pic"; set on upload success and reset to "" by the delete button.
     */
    private String uploadUrl;

    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.tv_content_length)
    private TextView tv_content_length;
    @ViewInject(R.id.zu_fankui_info_tv)
    private TextView infoTv;

    @ViewInject(R.id.zu_fankui_info_layout)
    private LinearLayout infoLayout;

    /**
     * Read from the launching Intent; when empty, no detail request is made and the info line
     * stays hidden, otherwise it is sent with the feedback and used in the info link.
     */
    String ticketId;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ticketId = getIntent().getStringExtra("ticketId");

        initView();
        HideKeyUtil.init(this);
        // ADJUST_PAN pans the window to keep the focused input visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // With a ticketId the info layout keeps its layout default until getZuInfo finds both a
        // booth name and an address.
        if(!TextUtils.isEmpty(ticketId)) {
            getZuInfo();
        }else {
            infoLayout.setVisibility(View.GONE);
        }

    }

    /**
     * GETs the detail for ticketId with the user's uuid, then builds the "name address" info line
     * from the fastjson result.
     */
    private void getZuInfo(){
        Map<String,String> params = new HashMap<>();
        params.put("uuid"  , User.uuid);
        params.put("ticketid",ticketId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "z/detail.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                String boothName = "";
                String address = "";
                if(!TextUtils.isEmpty(jsonObject.getString("boothAddress"))){
                    // replaceAll removes every literal "null" substring, e.g. "null Road 5"
                    // becomes " Road 5".
                    address =   jsonObject.getString("boothAddress").replaceAll("null","");
                }
                // The name comes from the nested boothdetail object; if that object is absent the
                // name stays empty.
                if(jsonObject.getJSONObject("boothdetail") != null){
                    boothName = jsonObject.getJSONObject("boothdetail").getString("subindustryname");
                }

                // Both parts must be non-empty; otherwise visibility is left as it was and the
                // line is not filled.
                if(!TextUtils.isEmpty(boothName) && !TextUtils.isEmpty(address)){
                    infoLayout.setVisibility(View.VISIBLE);
                    infoTv.setText(String.format("%s %s",boothName,address));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }



    private void initView(){
        titleTv.setText("反馈");

        surveyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter is refreshed after every edit, e.g. 12 characters show as "12/1000"; the
            // 1000 here is only part of the displayed text.
            @Override
            public void afterTextChanged(Editable s) {
                String content = surveyEt.getText().toString();
                tv_content_length.setText( content.length() + "/1000" );

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        upImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no uploaded image a tap starts selection; otherwise it opens the preview
                // with a one-element URL list at position 0.
                if (TextUtils.isEmpty(uploadUrl)){
                    selectImage();
                }else {
                    Intent intent=new Intent(x.app(), ImageDetailShow.class);

                    ArrayList<String> urlList=new ArrayList<String>();
                    urlList.add(uploadUrl);
                    intent.putExtra("thisPicUrl",urlList);
                    intent.putExtra("number", 0);
                    intent.putExtra("isSDCard",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing uploadUrl makes the next tap reopen the picker and keeps "pic" out of
                // submit; the placeholder drawable is reloaded into the slot.
                iv_delete.setVisibility(View.GONE);
                uploadUrl = "";
                Glide.with(x.app()).load(R.drawable.add_pic2).into(upImg);
            }
        });

        infoTv.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void onMultiClick(View v) {
                // The page address is built from ticketId plus the app's version name and handed
                // to ZuWebViewActivity as the "targetid" extra.
                String url = "https://wap.market.example/rents/"+ticketId+"?version="+UpdateTool.getVerName(x.app());
                Intent intent = new Intent(ZuFankuiActivity.this,ZuWebViewActivity.class);
                intent.putExtra("targetid",url);
                startActivity(intent);
            }
        });
    }



    /**
     * Shows the camera/gallery dialog; position 0 is the camera, which first needs CAMERA
     * permission, and position 1 opens the gallery without any permission check here.
     */
    private void selectImage(){
        SelectedPhotoCameraDialog newImplements = SelectedPhotoCameraDialog.newImplements();
        newImplements.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    if (!PermissionUtils.checkPermissionsGroup(ZuFankuiActivity.this, permission)) {
                        // If the request is answered, onRequestPermissionsResult resumes the
                        // camera flow.
                        PermissionUtils.requestPermissions(ZuFankuiActivity.this, permission, PERMISSION_REQUEST_CODE);
                    } else {
                        setRequestPermission(true);
                    }
                } else if (position == 1) {
                    setRequestPermission(false);
                }
            }
        });
        newImplements.show(getSupportFragmentManager(), "SelectedPhotoCameraDialog");
    }

    /**
     * The camera opens only when every entry in grantResults equals PERMISSION_GRANTED; an empty
     * array leaves tag true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean tag = true;
            for (int i : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != i) {
                    tag = false;
                    break;
                }
            }
            if (tag) {
                setRequestPermission(true);
            } else {
                // An empty argument makes showPermissionDialog use its built-in message.
                showPermissionDialog("");
            }
        }
    }

    /**
     * true builds a camera-only picker, false a gallery picker limited to one item with the camera
     * entry hidden; both callbacks keep the last returned path and call upLoad immediately.
     */
    private void setRequestPermission(boolean tag) {

        // Clears the earlier pick so a cancelled or failed selection cannot re-upload an old file.
        path.clear();
        if (tag) {
            UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                    .setOnlyCamera(true)
                    .build();
            uploadSelectUtils.setSelectCallBack(ZuFankuiActivity.this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> cameraList) {
                    // A null or empty result shows a failure toast and leaves uploadUrl unchanged.
                    if (cameraList != null && cameraList.size() > 0) {
                        ZuFankuiActivity.this.path.clear();
                        ZuFankuiActivity.this.path.add(cameraList.get(cameraList.size() - 1));
                        upLoad();
                    } else {
                        DefaultToast.shortToast(x.app(),"获取图片失败");
                    }
                }
            });
        }else{
            UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                    .setShowCamera(false).setMaxSize(1).setMultiSelect(false)
                    .build();

            uploadSelectUtils.setSelectCallBack(ZuFankuiActivity.this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> cameraList) {
                    if (cameraList != null && cameraList.size() > 0) {
                        ZuFankuiActivity.this.path.clear();
                        ZuFankuiActivity.this.path.add(cameraList.get(cameraList.size() - 1));
                        upLoad();
                    } else {
                        DefaultToast.shortToast(x.app(),"获取图片失败");
                    }
                }
            });
        }
    }



    /**
     * Uploads path[0] after PictureUtil.saveSmall produces a smaller copy, sending the file, uuid
     * and type "other" as multipart; the spinner stays visible until the success or error
     * callback.
     */
    private void upLoad(){
        // Guards direct calls with no picked file.
        if(path.size() == 0){
            DefaultToast.shortToast(ZuFankuiActivity.this,"获取图片失败");
            return;
        }
        String fileName =  path.get(0);
        String files_path = PictureUtil.saveSmall(fileName);
        loadingView.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("file",new File(files_path));
        params.put("uuid", User.uuid);
        params.put("type","other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl()+"upload/common_img", params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // This endpoint reports success with code 1, and the data field becomes uploadUrl,
                // which is then shown as a thumbnail and enables the delete button.
                if(bean.getCode() == 1){
                    uploadUrl = bean.getData();
                    Glide.with(x.app()).load(MyString.getGlideUrl(uploadUrl,300)).error(R.drawable.add_pic2).into(upImg);
                    iv_delete.setVisibility(View.VISIBLE);
                }else{
                    DefaultToast.shortToastImage(x.app(),"上传失败",0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Requires non-empty text (TextUtils.isEmpty checks length only, so spaces pass), then posts
     * suggest, uuid, send "1", and optionally pic and ticketId.
     */
    private void submit(){

        if (TextUtils.isEmpty(surveyEt.getText().toString())){
            DefaultToast.shortToast(x.app(),"请输入您的问题");
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/market/feedback.htm";

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uploadUrl)){
            params.put("pic",uploadUrl);
        }


        params.put("suggest", surveyEt.getText().toString());
        params.put("uuid", User.uuid);
        params.put("send", "1");
        if(!TextUtils.isEmpty(ticketId)){
            params.put("ticketId",ticketId);
        }
        loadingView.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app())
                .requestAsyn(url, 2, params, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loadingView.setVisibility(View.GONE);
                        // A response containing this marker text is treated as a lost login: it
                        // shows a toast, opens LoginActivity and returns without parsing, leaving
                        // this screen and its input in place.
                        if (result.indexOf("sessionId参数") >= 0) {

                            DefaultToast.shortToast(x.app(),getResources().getString(R.string.qingxiandenglu));
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            int code = jsonObject.getInt("code");


                            // Unlike the upload endpoint, code 0 means success here; the
                            // completion screen gets where="zu_web" and this activity finishes.
                            if (code == 0) {
                                DefaultToast.shortToast(ZuFankuiActivity.this, "提交成功");
                                Intent intent = new Intent(x.app(), SurveyCompleteActivity.class);
                                intent.putExtra("where","zu_web");
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                            } else {
                                // Any other code shows the server's message; a body without code
                                // or message throws JSONException and falls to the generic failure
                                // toast.
                                String code_msg = jsonObject.getString("message");
                                DefaultToast.shortToastImage(x.app(),code_msg,0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.caozuoshibai), 2);
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Network failure only hides the spinner, and the text and image stay for
                        // another try.
                        loadingView.setVisibility(View.GONE);

                    }
                });
    }







    /**
     * Matched in onRequestPermissionsResult to recognise the camera request; the permission array
     * holds only CAMERA.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public String[] permission = {Manifest.permission.CAMERA};
    /**
     * Cached by showPermissionDialog across calls.
     */
    public AlertDialog openAppDetDialog = null;

    public void showPermissionDialog(String permissionInfo) {
        // When the argument is empty, the default message is built from the app_name string
        // resource.
        String alertMsg = TextUtils.isEmpty(permissionInfo) ? getString(io.agora.rtc.R.string.app_name) + "需要访问 \"存储\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！" : permissionInfo;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alertMsg);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens the system app-details settings page for this package in a new task that
                // is kept out of history and recents.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons; the negative
        // one does nothing else.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog is built only on the first call and reused afterward, so later calls show the
        // first message; show is skipped while it is already on screen.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }
}
