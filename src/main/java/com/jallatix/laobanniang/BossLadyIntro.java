/*
 * Runs an enrollment form where a user enters a name, a short declaration and a long story,
 * uploads two photos, and submits them to the app server. Each picked photo goes from the picker
 * into path, is uploaded to OSS under a generated object key, and that key is stored in uploadImg.
 * A main-thread Handler is the meeting point: the upload callbacks and the field-shake threads
 * post codes to it, and it updates thumbnails, the loading view and field padding. Submitting
 * requires every field to be filled and exactly two uploaded keys. Permission results for the
 * camera and the album decide when the picker opens.
 */
package com.jallatix.laobanniang;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.NetBaseActivity;
import com.jallatix.chat.UploadVoiceUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Form screen whose state lives in the fields below: path for the picked local file, uploadImg for
 * uploaded keys, and NowImgPath for the upload in flight.
 */
public class BossLadyIntro extends NetBaseActivity {
    private ImageButton back;
    private TextView title;
    private ImageView bosslady_ima;
    private EditText name_edt,meilixuanyan_edt,intro_edt;
    private TextView leave_text_tv,leave_photo_tv;
    private ImageView photo_image1,photo_image2;
    private ImageButton getphoto_image;
    private Button commit_btn;
    private LinearLayout loadingview;
    private Handler mHandler;
    /**
     * Local file paths returned by the picker. The photo button clears it before each pick, so
     * upLoadImg only reads index 0, which is the newest file.
     */
    private ArrayList<String> path=new ArrayList<>();
    /**
     * OSS object keys of uploaded photos, at most two. Index 0 feeds the first thumbnail and index
     * 1 the second, and submit joins both with a comma.
     */
    private ArrayList<String> uploadImg=new ArrayList<>();
    /**
     * Key of the upload in flight. It is set before the put and reset to empty on both success and
     * failure.
     */
    private String NowImgPath="";
    public ImageOptions imageOptions;
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boss_lady_intro_layout);
        // xUtils image options with center-crop placeholders and the loading drawable for both
        // loading and failure. The field is public so other code can reuse it.
        imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP) //图片缩放模式
                .setIgnoreGif(false)
                .setFailureDrawableId(R.mipmap.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
        // The handler is created before the views and listeners, so any message posted from those
        // listeners already has a receiver.
        setHandler();
        initView();
        setUI();
        initListener();
        // Asks for the camera at startup with request code 1. The code-1 branch of
        // onRequestPermissionsResult handles the answer and opens the picker if it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请权限.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 1);
        }
        HideKeyUtil.init(this);
    }

    private void initView(){
        loadingview=(LinearLayout)findViewById(R.id.loading_view);
        title=(TextView)findViewById(R.id.layout_top_title);
        back=(ImageButton)findViewById(R.id.layout_top_btn);
        leave_text_tv=(TextView)findViewById(R.id.leave_text_tv);
        leave_photo_tv=(TextView)findViewById(R.id.leave_photo_tv);
        bosslady_ima=(ImageView)findViewById(R.id.bosslady_ima);
        // Loads the banner at full screen width with a 750:320 aspect ratio, using screenWidth
        // from the base activity. With integer math, 1080 px wide gives 1080*320/750 = 460 px
        // high.
        Glide.with(BossLadyIntro.this).load(R.mipmap.laobanniang_baoming)
        .override(screenWidth,screenWidth*320/750).into(bosslady_ima);
        photo_image1=(ImageView)findViewById(R.id.photo_image1);
        photo_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only once slot one holds an uploaded key. Tapping before any
                // upload finishes does nothing.
                if (uploadImg.size()<1){
                return;
                }
                ImgShowDialog(uploadImg.get(0));
            }
        });
        photo_image2=(ImageView)findViewById(R.id.photo_image2);
        photo_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second thumbnail needs two uploaded keys, so it stays inert while only one
                // photo is uploaded.
                if (uploadImg.size()<2){
                    return;
                }
                ImgShowDialog(uploadImg.get(1));
            }
        });
        getphoto_image=(ImageButton)findViewById(R.id.getphoto_image);
        commit_btn=(Button)findViewById(R.id.commit_btn);
        name_edt=(EditText)findViewById(R.id.name_edt);
        meilixuanyan_edt=(EditText)findViewById(R.id.meilixuanyan_edt);
        intro_edt=(EditText)findViewById(R.id.intro_edt);
    }
    private void setUI(){
        // The title reads "Most Beautiful Boss Lady Enrollment".
        title.setText("最美老板娘报名");
    }
    /**
     * 注册监听
     */
    private void initListener() {
        // Back closes the screen with a slide-right animation and submits nothing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Caps the name at 10 characters by removing the character just before the cursor whenever
        // the text grows past the limit.
        name_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp=s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                editStart=name_edt.getSelectionStart();
                editEnd = name_edt.getSelectionEnd();
                // Example: typing an eleventh character with the cursor at 11 gives a length of
                // 11, so s.delete(10, 11) removes that character. Calling setText again fires the
                // watcher, but the length is now 10, so there is no loop. The cursor is restored
                // to editStart, which is clamped by setSelection only if it is within the new
                // text.
                if(temp.length()>10){
                    DefaultToast.shortToast(BossLadyIntro.this,"您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    name_edt.setText(s);
                    name_edt.setSelection(tempSelection);
                }
            }
        });
        // Same cutting scheme as the name field, with a 20-character limit on the declaration.
        meilixuanyan_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp=s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                editStart=meilixuanyan_edt.getSelectionStart();
                editEnd = meilixuanyan_edt.getSelectionEnd();
                if(temp.length()>20){
                    DefaultToast.shortToast(BossLadyIntro.this,"请输入20个字符以内的美丽宣言");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    meilixuanyan_edt.setText(s);
                    meilixuanyan_edt.setSelection(tempSelection);
                }
            }
        });
        // Same scheme with a 1500-character limit. It also keeps the "n/1500" counter under the
        // story field up to date.
        intro_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp=s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                editStart=intro_edt.getSelectionStart();
                editEnd = intro_edt.getSelectionEnd();
                if(temp.length()>1500){
                    DefaultToast.shortToast(BossLadyIntro.this,"你输入的字数已经超过了限制！");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    intro_edt.setText(s);
                    intro_edt.setSelection(tempSelection);
                }else{
                    // The counter only updates while under the limit. On overflow, the setText
                    // call re-enters this watcher with the shorter text, and that pass updates the
                    // counter.
                    leave_text_tv.setText(""+temp.length()+"/1500");
                }
            }
        });
        // Starts a photo pick. Album read permission is checked first, and the picker opens right
        // away only if it is already granted.
        getphoto_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing here keeps the newly picked file at index 0 of path for the upload.
                path.clear();
                // Gets the image-read permission set for this platform level from
                // PermissionConfigTarget33. permission[0] is used for the rationale check.
                final String[] permission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                // When permission is missing, one of two paths is taken. If the system would show
                // a rationale, a plain dialog asks again. Otherwise the explanation fragment is
                // shown together with the system request.
                if (!PermissionUtils.checkPermissionsGroup(x.app(), permission)) {

                    // 是否应该显示权限请求
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BossLadyIntro.this, permission[0])) {
                        // 向用户解释为什么需要这个权限
                        new AlertDialog.Builder(BossLadyIntro.this)
                                .setTitle("权限提示")
                                .setMessage("您好该操作需要申请权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Uses request code 1, so the grant is handled by the
                                        // code-1 branch of onRequestPermissionsResult, which opens
                                        // the picker itself.
                                        PermissionUtils.requestPermissions(BossLadyIntro.this, permission, 1);
                                        //选完后就自动接下来的操作，不需要再点击
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                        // Cancelling the rationale dialog only dismisses it. No
                                        // request is made and the picker is not opened.
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // The fragment shows explanatory text about album access. Its onAccess
                        // callback opens the picker, and onClose does nothing.
                        PermissionFragment permissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限",
                                "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                                "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                                permission,
                                new PermissionFragment.OnDialogListener() {
                                    @Override
                                    public void onAccess() {
                                        selectPhoto();
                                    }

                                    @Override
                                    public void onClose() {
                                    }
                                });
                        // Uses PERMISSION_REQUEST_CODE, so when every permission is granted the
                        // 1000 branch of onRequestPermissionsResult also calls selectPhoto.
                        PermissionUtils.requestPermissions(BossLadyIntro.this, permission, PERMISSION_REQUEST_CODE);
                        permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                        
                    }
                }else {
                    selectPhoto();
                }
                if (uploadImg.size() == 2) {
                }
            }
        });
        // Checks the fields in order (name, declaration, story, then two photos) and stops at the
        // first failure. Only when all pass is submit called.
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shakes that field through handler code 1 and shows a prompt. The
                // shake runs on a background thread, and only the handler touches the view.
                if (name_edt.getText().toString().equals("")){
                    // 抖动提示空的输入框
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends nine messages 50 ms apart, with obj = 0..8. Even values set
                            // the left padding to 16 and odd ones set it to 40, so the field
                            // jiggles for about 450 ms. It ends on 8 (even), which restores the
                            // normal 16.
                            for (int i = 0; i < 9; i++) {
                                try {
                                    Thread.sleep(50);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 1;
                                    message.obj = i;
                                    mHandler.sendMessage(message);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    }).start();
                    DefaultToast.shortToast(BossLadyIntro.this,"请输入姓名");
                }else if (meilixuanyan_edt.getText().toString().equals("")){
                    // Same shake for the declaration field, using handler code 2.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 9; i++) {
                                try {
                                    Thread.sleep(50);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = i;
                                    mHandler.sendMessage(message);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    }).start();
                    DefaultToast.shortToast(BossLadyIntro.this,"请输入宣言");
                }else if (intro_edt.getText().toString().equals("")){
                    // Same shake for the story field, using handler code 3.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 9; i++) {
                                try {
                                    Thread.sleep(50);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 3;
                                    message.obj = i;
                                    mHandler.sendMessage(message);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    }).start();
                    DefaultToast.shortToast(BossLadyIntro.this,"请输入简介");
                }else if (uploadImg.size()!=2){
                    DefaultToast.shortToast(BossLadyIntro.this,"请选择两张照片");
                } else {
                    submit();
                }

            }
        });
    }
    /**
     * Opens a single-select picker that also offers the camera. The last returned path is appended
     * to path and uploaded right away.
     */
    private void selectPhoto(){
        new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(5).setMultiSelect(false).build().
                setSelectCallBack(BossLadyIntro.this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        // A null or empty result (for example, the user backed out) returns with
                        // no upload and no loading view.
                        if (pathList==null||pathList.size()==0){
                            return;
                        }
                        if (pathList != null && pathList.size() > 0) {
                            path.add(pathList.get(pathList.size()-1));
                        } else {
                            DefaultToast.shortToast(BossLadyIntro.this, "获取图片失败");
                        }
                        upLoadImg();
                    }
                });
    }

    /**
     * Request code for the album permission. Its results go to the second branch of
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        // Only grantResults[0] is checked for code 1, matching the single-permission request made
        // in onCreate.
        if (requestCode == 1 && grantResults.length > 0){
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false rationale flag means the system will not prompt again.
                // The user is therefore offered a jump to this app's details page in Settings.
                // Otherwise a short "you declined this permission" toast is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])){
                    new AlertDialog.Builder(BossLadyIntro.this)
                            .setTitle("权限提示")
                            .setMessage("该操作需要打开相机权限")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds a "package:<name>" URI so Settings opens directly on
                                    // this app's permission page.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else
                DefaultToast.shortToast(this, "您拒绝了该权限申请");
            }else {
                // A grant under code 1 opens the same single-select picker that selectPhoto
                // builds, and the same path-and-upload handling follows.
                new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(5).setMultiSelect(false).build().
                        setSelectCallBack(this, new UploadCallback() {
                            @Override
                            public void onPathResult(List<String> pathList) {
                                if (pathList==null||pathList.size()==0){
                                    return;
                                }
                                if (pathList != null && pathList.size() > 0) {
                                    path.add(pathList.get(pathList.size()-1));
                                } else {
                                    DefaultToast.shortToast(BossLadyIntro.this, "获取图片失败");
                                }
                                upLoadImg();
                            }
                        });
            }
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // One denied entry is enough to leave isAllGranted false and block the picker. An
            // empty results array counts as all granted.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                selectPhoto();
            }
        }

        // Broadcast locally for every request code. For code 1, isAllGranted is never changed and
        // stays true even when the permission was denied.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Created from onCreate, so the handler runs on the main thread. Codes 1, 2 and 3 shake the
     * name, declaration and story fields. Code 1000 shows an uploaded thumbnail, and code 1001
     * reports an upload failure.
     */
    private void setHandler(){
        mHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    // Focusing the empty field on each step leaves the cursor in the field the
                    // user must fill.
                    name_edt.requestFocus();
                    // obj carries the loop index from the shake thread. Its parity chooses between
                    // the normal padding and the shifted padding.
                    if(Integer.valueOf(msg.obj.toString())%2==0){
                        name_edt.setPadding(16, 10, 16, 17);
                    }else{
                        name_edt.setPadding(40, 10, 16, 17);
                    }
                }else if(msg.what==2){
                    meilixuanyan_edt.requestFocus();
                    if(Integer.valueOf(msg.obj.toString())%2==0){
                        meilixuanyan_edt.setPadding(16, 10, 16, 17);
                    }else{
                        meilixuanyan_edt.setPadding(40, 10, 16, 17);
                    }
                }else if(msg.what==3){
                    intro_edt.requestFocus();
                    if(Integer.valueOf(msg.obj.toString())%2==0){
                        intro_edt.setPadding(16, 10, 16, 17);
                    }else{
                        intro_edt.setPadding(40, 10, 16, 17);
                    }
                }else if (msg.what==1000){
                    // Upload success. The list size picks the slot: size 1 fills the first
                    // thumbnail and shows "1/2", and size 2 fills the second and shows "2/2". When
                    // a third upload replaces key 1, the size is still 2, so the second slot is
                    // redrawn.
                    loadingview.setVisibility(View.GONE);
                    if (uploadImg.size()==1){
                        // The stored key becomes a 100x100 OSS-resized URL. The image is drawn at
                        // an 80 dp square with center crop.
                        Glide.with(BossLadyIntro.this).load(toSelecctImagPath(uploadImg.get(0))).override(DensityUtils.dp2px(x.app(),80f),DensityUtils.dp2px(x.app(),80f)).placeholder(R.drawable.default_pic_loading).centerCrop().into(photo_image1);
                        leave_photo_tv.setText("1/2");
                    }else if (uploadImg.size()==2){
                        Glide.with(BossLadyIntro.this).load(toSelecctImagPath(uploadImg.get(1))).centerCrop().placeholder(R.drawable.default_pic_loading).into(photo_image2);
                        leave_photo_tv.setText("2/2");
                    }
                    
                }else if (msg.what==1001){
                    // Upload failure hides the loading view and asks for a retry. uploadImg is
                    // unchanged, so any earlier photos stay.
                    loadingview.setVisibility(View.GONE);
                    DefaultToast.longToast(BossLadyIntro.this,"上传图片失败,请重试");
                }
            }
        };
    }

    /**
     * Uploads path.get(0) to OSS under a fresh key from UploadVoiceUtils.getImgName. The callbacks
     * record the key and notify the handler. The loading view stays up until code 1000 or 1001
     * arrives.
     */
    private void upLoadImg(){
        loadingview.setVisibility(View.VISIBLE);
        String name = UploadVoiceUtils.getImgName();
        NowImgPath=name;
        // Bucket, object key and local file path. The key is also remembered in NowImgPath so the
        // success callback can store it.
        PutObjectRequest put = new PutObjectRequest("wechat-jallatix", name, path.get(0));
        ObjectMetadata metadata = new ObjectMetadata();
        // The generic binary content type is sent no matter what image format was picked.
        metadata.setContentType("application/octet-stream");
        put.setMetadata(metadata);
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // The put is asynchronous. Both outcomes report through mHandler instead of touching views
        // here, so the UI changes happen on the main thread.
        UploadVoiceUtils.getOSSImg(this).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                // uploadImg holds at most two; once both are set, a later upload replaces the
                // second photo, which the handler then shows as the second thumbnail.
                if (uploadImg.size() >= 2) {
                    uploadImg.set(1, NowImgPath);
                } else {
                    uploadImg.add(NowImgPath);
                }
                // Reset after storing, so a later failure or a new upload never reuses this key.
                NowImgPath="";
                mHandler.sendEmptyMessage(1000);
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                // Code 1001 hides the loading view and shows a long toast.
                mHandler.sendEmptyMessage(1001);
                NowImgPath="";
            }
        });
    }
    /**
     * Posts the form to the enrollment endpoint with the user's uuid. It must only run when both
     * photo keys exist, which the commit button enforces.
     */
    private void submit(){
        loadingview.setVisibility(View.VISIBLE);
        String url= MyString.APP_SERVER_PATH+"login/beauty/enroll.htm";
        Map<String,String> map=new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("manifesto",meilixuanyan_edt.getText().toString());
        // Both keys joined with a comma, for example "a.jpg,b.jpg". Index 0 and index 1 must both
        // exist, or this line throws.
        map.put("photo",uploadImg.get(0)+","+uploadImg.get(1));
        // Only the name is trimmed. The declaration and story are sent exactly as typed.
        map.put("userName",name_edt.getText().toString().trim());
        map.put("story",intro_edt.getText().toString());
        initXutils.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    // A response containing this session-parameter text is treated as an expired
                    // login, and the user is sent to the login screen rather than having the body
                    // parsed.
                    if (result.indexOf("sessionId参数")>=0){
                        Intent intent = new Intent(x.app(),LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    }else {
                        // Parses the body into BaomingModel. isResult picks the success dialog,
                        // and otherwise the server's info message is shown.
                        BaomingModel baomingModel=JSON.parseObject(result,BaomingModel.class);
                        if (baomingModel.isResult()){
                            ShowSuccDialog("报名成功");
                        }else {
                            ShowDialog(baomingModel.getInfo());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached even when parsing throws, because the catch only prints the exception,
                // so the loading view never stays stuck.
                loadingview.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(BossLadyIntro.this,"提交信息失败");
                loadingview.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Turns a stored key into a 100x100 OSS-resized thumbnail URL. Any string containing "http"
     * only gets the resize query appended, while a bare key like "a.jpg" is first prefixed with
     * the bucket's public host. Null returns an empty string.
     */
    private static String toSelecctImagPath(String str) {
        if (str == null) {
            return "";
        }
        if (str.indexOf("http") > -1) {
            str = str + "?x-oss-process=image/resize,h_100,w_100";
        } else {
            str = "http://wechat-jallatix.oss-cn-hangzhou.aliyuncs.com/" + str
                    + "?x-oss-process=image/resize,h_100,w_100";
        }
        return str;
    }
    /**
     * Same rule as toSelecctImagPath, but resized to 1000x1000 for the full-screen preview.
     */
    private static String toSelecctBigImagPath(String str) {
        if (str == null) {
            return "";
        }
        if (str.indexOf("http") > -1) {
            str = str + "?x-oss-process=image/resize,h_1000,w_1000";
        } else {
            str = "http://wechat-jallatix.oss-cn-hangzhou.aliyuncs.com/" + str
                    + "?x-oss-process=image/resize,h_1000,w_1000";
        }
        return str;
    }

    /**
     * Shows a modal success dialog that cannot be cancelled by a tap outside or by Back. Its OK
     * button is the only way to close it, and it then leaves the screen.
     */
    private void ShowSuccDialog(String text){
        final View view = LayoutInflater.from(this).inflate(R.layout.mobile_dialog,
                null);
        final Dialog mobileShowDialog = new Dialog(this,
                R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(false);// 点击空白处dialog界面不消失
        mobileShowDialog.setCancelable(false);
        // The dialog width is five sixths of the screen; on a 1080 px screen that is 900 px. The
        // height wraps the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);// 对话框宽度
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) (view.findViewById(R.id.alter_dialog_title))).setText("义乌购提示");
        TextView alter_dialog_content = (TextView) (view.findViewById(R.id.alter_dialog_content));
        alter_dialog_content.setVisibility(View.VISIBLE);
        alter_dialog_content.setText(text);
        Button alterDialog_sureButton = (Button) (view.findViewById(R.id.alterDialog_sureButton));
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
                // Waits 500 ms after dismissing before calling goBack from the base activity, so
                // the dialog has closed before the screen exits.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack(null);
                    }
                },500);
            }
        });

        mobileShowDialog.show();
    }
    /**
     * Shows an uploaded photo full screen in a zoomable view loaded from the 1000x1000 URL. A tap
     * outside or Back closes it, and a rotate button turns the image.
     */
    private void ImgShowDialog(String img){
        final String url=toSelecctBigImagPath(img);
        final View view = LayoutInflater.from(this).inflate(R.layout.show_big_image_layout,
                null);
        final Dialog ImgDialog = new Dialog(this,
                R.style.Dialog_Fullscreen);
        ImgDialog.setCanceledOnTouchOutside(true);
        ImgDialog.setCancelable(true);// 点击取消Dialog消失
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()),
                ScreenUtils.getScreenHeight(x.app()));// 对话框宽度
        WindowManager.LayoutParams lp = ImgDialog.getWindow().getAttributes();
        ImgDialog.getWindow().setAttributes(lp);
        ImgDialog.setContentView(view, params);
        ImgDialog.getWindow().setGravity(Gravity.CENTER);
        final ZoomImageView zoomImageView=(ZoomImageView)view.findViewById(R.id.scale_main);
        LinearLayout layout_btn=(LinearLayout) view.findViewById(R.id.layout_btn);
        // The button row in this shared layout is hidden, leaving only close and rotate.
        layout_btn.setVisibility(View.GONE);
        // Two placeholders are set, and Glide uses the last one, image_loading, which is also
        // shown on error.
        Glide.with(this).load(url)
                .placeholder(R.mipmap.default_pic_loading)

                .error(R.drawable.image_loading)
                .placeholder(R.drawable.image_loading)
                .fitCenter().into(zoomImageView);
        ((ImageView) (view.findViewById(R.id.scale_main_close))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgDialog.dismiss();
            }
        });
        ((ImageView)view.findViewById(R.id.scale_main_switch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the bitmap currently shown by 90 degrees, building on earlier
                // turns rather than the original. Reloading the dialog starts from the server
                // image again.
                zoomImageView.setImageBitmap(PictureUtil
                        .rotaingImageView(
                                90,
                                PictureUtil.drawableToBitmap(zoomImageView
                                        .getDrawable())));
            }
        });

        ImgDialog.show();
    }
}
