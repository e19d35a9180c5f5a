/*
 * Lets the user rename the group passed in under "groupBean" and sends the new name with a picture
 * URL to the changeGroup endpoint. A TextWatcher keeps the submit button enabled only while the
 * field has text. The submit handler trims the name, rejects blank input and calls updateUserData,
 * which on code 0 broadcasts the new name under "nick" and closes the screen. The picture path
 * runs from the permission result to setRequestPermission, then through UploadSelectUtils to
 * upLoad. That method uploads the chosen file and stores the returned URL in pic, which the next
 * submit includes. pic and the map inherited from BaseActivity are the state these steps share.
 */
package com.jallatix.chatGroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.chat.BaseActivity;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.chatGroup.widget.HeadImageView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class GroupInfoEditNameChatActitivty extends BaseActivity {

    private EditText grouNameEt;
    private Button submitBtn;
    /**
     * Stays null when the "groupBean" extra is absent. No picture is shown then, and
     * updateUserData sends no groupId.
     */
    private GroupInfoBean.DataBean.GroupBean groupBean;
    private LinearLayout loadingView;
    private HeadImageView groupLogo;
    /**
     * Starts as the group's current picture and is replaced by a successful upload. It is sent
     * with the name only when not empty.
     */
    private String pic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_edit_name_layout);
        // Makes the status bar transparent with dark icons and text so it shows over the layout.
        ImmersionBar.with(this).
                statusBarColorTransform(com.jdpaysdk.author.R.color.transparent).
                barAlpha(0.0f).statusBarDarkFont(true).init();
        if (getIntent() != null) {
            Serializable serializable = getIntent().getSerializableExtra("groupBean");
            if (serializable != null) {
                groupBean = (GroupInfoBean.DataBean.GroupBean) serializable;
            }
        }
        initView();
        initListen();
    }

    private TextWatcher groupNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only a fully empty field disables the button. Whitespace-only text enables it, so
            // the submit handler checks the trimmed text again.
            if (TextUtils.isEmpty(editable)) {
                submitBtn.setEnabled(false);
                submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black_999));
                submitBtn.setBackgroundResource(R.drawable.button_gray);
            } else {
                submitBtn.setEnabled(true);
                submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.whitefont));
                submitBtn.setBackgroundResource(R.drawable.button_orange);
            }
        }
    };

    private void initView() {
        submitBtn = findViewById(R.id.group_chat_name_submit);
        loadingView = findViewById(R.id.loading_view);
        groupLogo = findViewById(R.id.imageView49);
        grouNameEt = findViewById(R.id.group_chat_name_edit);
        // The watcher is attached before the current name is filled in, so a non-empty existing
        // name enables the button at once.
        grouNameEt.addTextChangedListener(groupNameWatcher);
        if (groupBean != null) {
            pic = groupBean.getGroupPic();
            grouNameEt.setText(groupBean.getGroupName());
            DisplayImageUtils.displayImage(x.app(), groupLogo, pic);
        }
    }

    private void initListen() {

        ((RelativeLayout) findViewById(R.id.root_view_layout)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the root layout hides the keyboard. Returning false leaves the
                // touch unconsumed.
                KeyboardUtil.hideKeyboard(grouNameEt);
                return false;
            }
        });

        groupLogo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View m) {

            }
        });

        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View m) {
                // A blank or whitespace-only name shows a toast and sends nothing.
                if (TextUtils.isEmpty(grouNameEt.getText().toString().trim())) {
                    DefaultToast.shortToast(x.app(), "请输入群名称");
                    return;
                }
                updateUserData(grouNameEt.getText().toString().trim());
            }
        });

    }

    /**
     * trim is the new group name. It is sent with uuid, the optional groupId and the optional pic,
     * and is also the "nick" extra broadcast on success.
     */
    private void updateUserData(final String trim) {
        loadingView.setVisibility(View.VISIBLE);
        // The map is shared with BaseActivity, so it is cleared before it is filled to keep out
        // old parameters.
        map.clear();
        map.put("uuid", User.uuid);
        if (groupBean != null) {
            map.put("groupId", groupBean.getGroupId());
        }
        map.put("name", trim);
        if (!TextUtils.isEmpty(pic))
            map.put("pic", pic);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/changeGroup.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply with the session marker opens LoginActivity and finishes this screen,
                // but the reply is still parsed below.
                if (result.indexOf("sessionId参数") >= 0) {   // 重登登录
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    GroupInfoEditNameChatActitivty.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // This endpoint reports success as code 0, unlike the upload endpoint, which uses
                // code 1.
                if (resultBean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    Intent defLocalIntent = new Intent();
                    defLocalIntent.setAction("com.yiwugo.groupchat.updateuser");
                    // Receivers of the update action can read the new name from the "nick" extra.
                    defLocalIntent.putExtra("nick", trim);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(defLocalIntent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (!isFinishing()) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Request code that onRequestPermissionsResult matches before it acts on grant results.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Every entry must be granted. An empty grantResults array leaves allGranted true and
            // so counts as granted.
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                setRequestPermission(true);
            } else {
                // Any denial opens the settings dialog with its default camera message.
                showPermissionDialog("");
            }
        }
    }

    /**
     * true opens a camera-only picker; false opens a single-image picker without the camera.
     * Either way the first path goes to upLoad, and a null or empty result shows a failure toast.
     */
    private void setRequestPermission(boolean b) {
        if (b) {
            new UploadSelectUtils.Builder()
                    .setOnlyCamera(true)
                    .build()
                    .setSelectCallBack(this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> photoPath) {
                            if (photoPath != null && photoPath.size() > 0) {
                                // Only the first returned path is uploaded.
                                upLoad(photoPath.get(0));
                            } else {
                                DefaultToast.shortToast(GroupInfoEditNameChatActitivty.this, "获取图片失败");
                            }
                        }
                    });
            return;
        }
        new UploadSelectUtils.Builder()
                .setShowCamera(false)
                .setMaxSize(1)
                .setMultiSelect(false)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> photoPath) {
                        if (photoPath != null && photoPath.size() > 0) {
                            upLoad(photoPath.get(0));
                        } else {
                            DefaultToast.shortToast(GroupInfoEditNameChatActitivty.this, "获取图片失败");
                        }
                    }
                });
    }

    /**
     * Created on the first showPermissionDialog call and reused after, so later calls show the
     * first message.
     */
    public AlertDialog openAppDetDialog = null;

    public void showPermissionDialog(String msg) {
        // An empty message becomes a default one built from the app-name string resource.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(io.agora.rtc.R.string.app_name) + "需要访问   \"摄像头\"" +
                    " ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this package's system app-details screen in a new task, kept out of
                // history and recents.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // The dialog cannot be dismissed by back or outside touch. "暂不设置" only closes it.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // Shows the dialog only when it is not already showing, so repeated calls do not stack
        // dialogs.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    /**
     * Sends the chosen image as "file" with uuid and type "other". The loading view stays up until
     * a result, error or cancellation comes back.
     */
    private void upLoad(String imgurl) {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> groupParams = new HashMap<>();
        groupParams.put("file", new File(imgurl));
        groupParams.put("uuid", User.uuid);
        groupParams.put("type", "other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", groupParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success here, and the data field holds the stored picture URL,
                // which is kept in pic for the next submit.
                if (resultBean.getCode() == 1) {
                    pic = resultBean.getData();
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                // Runs on both outcomes, so a failed upload shows the previous pic again.
                if (groupLogo != null) {
                    DisplayImageUtils.displayImage(x.app(), groupLogo, pic);
                }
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

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation goes through the error handler, so it also hides the loading view.
                onError(null, false);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
