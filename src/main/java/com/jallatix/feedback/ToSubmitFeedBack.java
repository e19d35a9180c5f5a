/*
 * Lets a logged-in user write feedback text, attach up to five photos, upload each photo to an OSS
 * bucket, then post the text with image links and device details to a feedback endpoint. Chosen
 * local paths go into path and show as thumbnails. On submit every path is uploaded at once, and
 * each completion, success or failure, adds one entry to RealPath and posts a message to the
 * main-thread handler. Once RealPath is as long as path, submitFk builds the HTML body and posts
 * it; a "true" reply makes the handler reset state and show a thank-you dialog. Photo picking is
 * gated on read-media permission, granted either through a prompt dialog or the system result
 * callback.
 */
package com.jallatix.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.UploadVoiceUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Handler message codes: 1 means the server accepted the feedback, 10000 means an image upload
 * finished and 10001 means one failed; the two upload codes are handled alike.
 */
public class ToSubmitFeedBack extends MBaseActivity {

    ImageButton fkBackButton;
    Button fkPubButton, feedbackListBtn;
    EditText fkEditText;
    /**
     * Created in setHandler on the thread running onCreate, so messages posted from upload
     * callbacks are handled on the UI thread; it must exist before any image is added or uploaded.
     */
    Handler handler;
    LinearLayout loadingview;
    SharedPreferences sp;
    private ImageView feedbackaddimg;
    private LayoutInflater inflater;
    private LinearLayout feedbackaddimglayout;
    private HorizontalScrollView feedbackaddimghs;

    private final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Local paths of chosen images in selection order, capped at five by selectPhoto and cleared
     * after a successful submit.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * One entry per finished upload, in completion order: the object key on success or the literal
     * "error" on failure, so its size counts finished uploads whatever their outcome.
     */
    private ArrayList<String> RealPath = new ArrayList<>();
    private TextView tipTextView;
    TextView title; // 标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Read later in submitFk to pick the username sent with the feedback.
        sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);

        inflater = LayoutInflater.from(this);
        setUi();
        setHandler();
    }

    private void setUi() {
        path.clear();
        fkBackButton = (ImageButton) findViewById(R.id.top_nav1_back);
        feedbackListBtn = (Button) findViewById(R.id.top_nav1_zhongchou);
        feedbackListBtn.setText("我的反馈");
        // The list button gets a label but is hidden, so its click handler below only runs if the
        // button is made visible elsewhere.
        feedbackListBtn.setVisibility(View.GONE);

        feedbackListBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), FeedBackListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


            }
        });

        fkPubButton = (Button) findViewById(R.id.submit_feedback);
        fkEditText = (EditText) findViewById(R.id.fkEditText);
        feedbackaddimglayout = ((LinearLayout) findViewById(R.id.feedbackaddimglayout));
        feedbackaddimghs = ((HorizontalScrollView) findViewById(R.id.feedbackaddimghs));
        loadingview = (LinearLayout) findViewById(R.id.loading_view);
        tipTextView = (TextView) findViewById(R.id.tipTextView);

        feedbackaddimg = (ImageView) findViewById(R.id.feedbackaddimg);
        feedbackaddimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks a sixth photo: with five chosen the size is 5 and the tap only shows a
                // toast; with four it goes on and selectPhoto can add one more.
                if (path.size() > 4) {
                    DefaultToast.shortToast(ToSubmitFeedBack.this, "最多上传5张照片");
                    return;
                }

                // Builds the image read-permission set for the device's platform level, then
                // checks whether every one of those permissions is already granted.
                String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                boolean havePermission = PermissionUtils.checkPermissionsGroup(x.app(), permissions);
                if (!havePermission) {

                    PermissionFragment permissionFragment = new PermissionFragment("优品通需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissions,
                            new PermissionFragment.OnDialogListener() {
                                @Override
                                public void onAccess() {
                                    selectPhoto();
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                    // The system request and the explanatory dialog start together; a grant
                    // reaches selectPhoto through onRequestPermissionsResult, and the dialog's
                    // onAccess also calls selectPhoto.
                    PermissionUtils.requestPermissions(ToSubmitFeedBack.this, permissions, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");


                } else {  // 有权限

                    selectPhoto();
                }


            }
        });
        title = (TextView) findViewById(R.id.top_nav1_title);

            title.setText("我要反馈");


        fkBackButton.setOnClickListener(new View.OnClickListener() {
            // 去返回上一个页面
            @Override
            public void onClick(View v) {
                ToSubmitFeedBack.this.finish();
                ToSubmitFeedBack.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        fkPubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uuid is treated as logged out, so the user is sent to the login screen
                // and nothing is uploaded.
                if (User.uuid.length() == 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                int size = path.size();
                // With one to five photos, the text is checked first, then every photo is uploaded
                // and submission waits for the handler. With none, submitFk runs at once and does
                // its own text check. Example: two photos start two uploads, and submitFk runs
                // only after the second callback brings RealPath to size 2.
                if (size > 0 && size <= 5) {
                    if (fkEditText.getText().toString().length() == 0) {
                        DefaultToast.shortToastImage(ToSubmitFeedBack.this, "请检查内容是否完整", 0);
                        return;
                    }
                    loadingview.setVisibility(View.VISIBLE);
                    for (int i = 0; i < size; i++) {
                        upLoadImg(path.get(i));
                    }

                } else {
                    submitFk();
                }


            }


        });

    }

    private void selectPhoto() {
        // The picker allows five per pick however many are already held; the loop below enforces
        // the overall limit.
        UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(5)
                .setMultiSelect(true).build();
        uploadSelectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> paths) {
                if (paths != null && paths.size() > 0) {
                    // 同步添加到显示列表
                    for (String imagePath : paths) {
                        // Stops once five are held: with three already chosen and four picked,
                        // only the first two are added.
                        if (path.size() >= 5) {
                            break;
                        }
                        // The thumbnail is added just before its path, so thumbnails and path stay
                        // in the same order.
                        addImage(imagePath);
                        path.add(imagePath);
                    }
                }
            }
        });
    }

    private void submitFk() {

        // Checked here too because the no-photo branch and the handler both call submitFk
        // directly.
        if (fkEditText.getText().toString().length() == 0) {

            DefaultToast.shortToastImage(ToSubmitFeedBack.this, "请检查内容是否完整", 0);
            return;
        }

        tipTextView.setText("反馈提交中...");


        StringBuilder params = new StringBuilder();
        params.append(fkEditText.getText().toString().trim());
        params.append("<br/>");
        params.append("<br/>");
        // Entries equal to "error" are skipped, so a failed upload drops its image from the post.
        // Each kept key becomes an img tag made of the upload domain, the key and a 500 by 500
        // resize query.
        int size = RealPath.size();
        for (int i = 0; i < size; i++) {
            if (!"error".equals(RealPath.get(i))) {
                params.append("<img src=\"");
                params.append(UploadVoiceUtils.getDomain());
                params.append(RealPath.get(i));
                params.append("?x-oss-process=image/resize,h_500,w_500");
                params.append("\"/><br/>");
            }
        }
        // Appends the app version, the brand and model run together, and the OS release in
        // parentheses, as (version,BrandModel,release).
        params.append("(").append(UpdateTool.getVerName(this)).append(",").append(Build.BRAND).append(Build.MODEL).append(",").append(Build.VERSION.RELEASE).append(")");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("content", params.toString());
        param.put("userId", User.userId);
        // Prefers the stored default login user name and falls back to the stored userId when that
        // is empty; both lookups default to an empty string.
        param.put("username", !sp.getString("defLoginUserName", "").equals("") ? sp.getString("defLoginUserName", "") : sp.getString("userId", ""));

        // Callbacks hide the loading view and notify; failures also clear RealPath so a retry counts
        // uploads from zero. Success goes through the handler, which resets both lists.
        XUtilsHttp.Post(com.jallatix.utils.MyString.api("https://h.feedback-portal.example/insertFankui.htm"), param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only a body of exactly "true" counts as success; any other body is reported as a failure.
                if (result.equals("true")) {
                    loadingview.setVisibility(View.GONE);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    loadingview.setVisibility(View.GONE);
                    RealPath.clear();
                    DefaultToast.longToast(ToSubmitFeedBack.this, "提交失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
                RealPath.clear();
                DefaultToast.longToast(ToSubmitFeedBack.this, "提交失败");

            }


        });
    }

    private void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Resets both lists so a new submission starts clean, then shows the thank-you
                // dialog.
                if (msg.what == 1) {
                    loadingview.setVisibility(View.GONE);
                    fkPubButton.setVisibility(View.VISIBLE);
                    path.clear();
                    RealPath.clear();

                    DefaultToast.longToast(ToSubmitFeedBack.this, "发送成功");
                    thanks();
                } else if (msg.what == 10000) {
                    // Submits only once every started upload has reported; earlier callbacks see
                    // fewer entries in RealPath and do nothing.
                    if (path.size() == RealPath.size()) {
                        submitFk();
                    }
                } else if (msg.what == 10001) {
                    // 上传失败的图片在提交时会被跳过
                    if (path.size() == RealPath.size()) {
                        submitFk();
                    }
                }
            }
        };
    }

    // 点击返回按钮执行
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override comes right after finishing, so the right-slide animation
        // replaces the default exit animation.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void addImage(String path) {
        View inflate = inflater.inflate(R.layout.feedback_add_img, null, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.feedback_add_img_iv);
        Glide
                .with(this)
                .load(path)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(imageView);
        // Inserts before the layout's final child, so that child stays last; if the layout holds
        // only one child, the thumbnail goes in at index 0.
        feedbackaddimglayout.addView(inflate, feedbackaddimglayout.getChildCount() - 1);


        // The scroll is delayed 100 ms so that it runs after the new thumbnail has been laid out
        // and reaches it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedbackaddimghs.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);

    }

    // 感谢反馈对话框
    private void thanks() {
        final Dialog dialog = new Dialog(this, R.style.dialog);// 创建自定义样式dialog
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Names and ids cross here: alterDialog_okButton holds the view with the cancel id and
        // only closes this page, while alterDialog_cancelButton, taken from the sure id, goes to
        // the home screen.
        Button alterDialog_okButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        alterDialog_okButton.setVisibility(View.VISIBLE);
        Button alterDialog_cancelButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        dialog_content.setVisibility(View.VISIBLE);
        dialog_title.setText("反馈提示");
        dialog_content.setText("您的反馈已收到,非常感谢您的反馈");
        alterDialog_cancelButton.setText("回首页");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ToSubmitFeedBack.this, MainIndexActivity.class);
                // CLEAR_TOP removes the activities stacked above an existing main-screen instance,
                // this one included, instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("address", 0);
                startActivity(intent);
                ToSubmitFeedBack.this.finish();
                ToSubmitFeedBack.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });
        alterDialog_okButton.setText("确定");
        alterDialog_okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToSubmitFeedBack.this.finish();
                ToSubmitFeedBack.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        dialog.show();
    }

    private void upLoadImg(String rpath) {
        tipTextView.setText("图片上传中...");
        // Each upload gets a fresh object name, and that key, not the local path, is what later
        // goes into the post.
        String imgNameFK = UploadVoiceUtils.getImgNameFK();
        PutObjectRequest request = new PutObjectRequest("yiwugouimg", imgNameFK, rpath);
        ObjectMetadata metadata = new ObjectMetadata();
        // Every image is uploaded with a generic binary content type, whatever its actual format.
        metadata.setContentType("application/octet-stream");
        request.setMetadata(metadata);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // Completion arrives asynchronously from the OSS client. Each outcome appends exactly one
        // RealPath entry and posts one message, so the handler's count check is still reached when
        // uploads fail.
        UploadVoiceUtils.getOSSImg(this).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (JallatixApplication.isShowLog) {
                    Logger.getLogger(getClass()).d("img url  = %s", request);
                }
                RealPath.add(request.getObjectKey());
                handler.sendEmptyMessage(10000);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // The placeholder keeps RealPath's size in step with path so the submit still
                // fires; submitFk skips it when building the body.
                RealPath.add("error");
                handler.sendEmptyMessage(10001);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Stays true for other request codes, so the broadcast below reports them as granted.
        boolean isAllGranted = true;

        // An empty grantResults array, as when the request is cancelled, counts as not granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Example: results of granted and denied give false, and the picker does not open.
            isAllGranted = grantResults.length > 0;
//如果有任何一项未授权
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
//如果全部授权了
            if (isAllGranted) {
                selectPhoto();
            }
        }


        // Sent for every permission result, only within this app, so other components can react to
        // the outcome.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
