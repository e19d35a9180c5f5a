/*
 * Shared base activity that sets up common helpers for screens in this package: xUtils view
 * injection, a handler hook, an image-loading configuration and the keyboard service. It registers
 * itself with ActivityManager on each resume and gives subclasses navigation helpers that pair
 * finish or startActivity with slide animations. It also builds a centered dialog telling the user
 * where a verification code was sent.
 */
package com.jallatix.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.models.loginprocess;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseActivity extends MBaseActivity {
    public static final int refresh = 100;

    public LayoutInflater inflate;
    /**
     * Public scratch map that subclasses can fill for request parameters; getUuid clears it before
     * reuse.
     */
    public Map<String, Object> map = new HashMap<String, Object>();

    public ImageOptions imageOptions;
    /**
     * Default page size offered to subclasses for paged loading.
     */
    public int pageSize = 10;
    public Handler mHandler;
    /**
     * Static, so the refresh flag is one value shared by every instance and subclass.
     */
    public static boolean isFresh = false;//是否刷新

    public InputMethodManager immKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils injection binds this activity's annotated views and listeners, so subclasses that
        // use annotations must call super.onCreate first.
        x.view().inject(this);
        // Subclasses override setHandler to assign mHandler; it runs inside onCreate, so the
        // handler exists before the subclass's own onCreate body continues.
        setHandler();
        inflate = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Shared loading options: a placeholder shows while loading and on failure, and GIFs are
        // decoded rather than ignored.
        imageOptions = new ImageOptions.Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setIgnoreGif(false) // 是否忽略GIF格式的图片
                .setFailureDrawableId(R.mipmap.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading).build();
        immKeyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the manager is told about this activity
        // each time it returns to the foreground.
        ActivityManager.getActivityManager().pushActivity(this);
    }

    public void setHandler() {
    }

    private void createLoadingDialog(final Context context, String msg) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog_cre, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) - DensityUtils.dp2px(x.app(), 120));
        WindowManager.LayoutParams lp = loadingDialog.getWindow()
                .getAttributes();
        loadingDialog.getWindow().setAttributes(lp);
        loadingDialog.setContentView(v, l);// 设置布局
        loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AnimationUtils.loadAnimation(
                        context, R.anim.loading_animation);

            }
        });

        //如果点击取消的话，就finish掉activity
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                goBack(null);
            }
        });
    }

    /**
     * The unused View parameter lets layouts bind this directly through an android:onClick
     * attribute.
     */
    public void goBack(View w) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the override adds the right-slide
        // exit animation to match goBack.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * The animation is applied after startActivity and optional finish, so it controls this
     * transition; e.g. toIntent(i, true, true) starts i, closes this screen and slides in from the
     * left, while leftin=false slides from the right.
     */
    public void toIntent(Intent target, boolean isfinish, boolean leftin) {

        startActivity(target);
        if (isfinish) {
            finish();
        }

        if (leftin)
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        else
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void getUuid() {
        final String userName = (String) SPUtils.get(x.app(), "defLoginUserName",
                "");
        final String password = (String) SPUtils.get(x.app(), "defLoginPassWord",
                "");
        String loginUrl = MyString.loginAPI;
        map.clear();
        map.put("userName", userName);
        map.put("password", password);
        XUtilsHttp.Post(loginUrl, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                loginprocess info = JSON.parseObject(result, loginprocess.class);
                if (JallatixApplication.isShowLog) {
                    Logger.getLogger(getClass()).d(
                            "logininfo(获取token) = %s", result);
                }
                if (info.getUser().getLoginResult().equals("SUCCESS")) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageAtTime(256, 1000);
                    }
                } else {

                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, false);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
        if (JallatixApplication.isShowLog) {
            Logger.getLogger(getClass()).d("loginUrl=%s", loginUrl);
        }

    }

    public Dialog mobileShowDialog;

    /**
     * Each call builds a new dialog and replaces the mobileShowDialog reference; the field is
     * public so callers can dismiss the latest one.
     */
    public void MobileShowDialog(String usermobile) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.mobile_dialog, null);// 得到加载view
        mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);// 创建自定义样式dialog
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // Width is five sixths of the screen in integer math, e.g. 1080 * 5 / 6 = 900px, with
        // height wrapping the content.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow()
                .getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(v, l);// 设置布局
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView alter_dialog_content = v.findViewById(R.id.alter_dialog_content);
        // The number is inserted as given, so formatting such as masking must happen before the
        // call.
        alter_dialog_content.setText("验证码已发送到 " + usermobile + " 手机上，请注意查收");
        v.findViewById(R.id.alterDialog_sureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only dismisses; touching outside or pressing back also closes
                // the dialog since it is cancelable.
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

}
