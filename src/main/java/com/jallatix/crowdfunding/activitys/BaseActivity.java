/*
 * Supplies the setup and navigation that activities such as ShowZhongchouDetailActivity inherit.
 * onCreate runs xUtils view injection, calls setHandler (empty here), and then builds a
 * LayoutInflater, shared image-loading options and the input method manager. The navigation
 * helpers finish or start activities and apply slide animations, and onResume registers the
 * instance with ActivityManager. getUuid re-posts the stored login credentials and, on success,
 * sends a message to mHandler only if that field was set.
 */
package com.jallatix.crowdfunding.activitys;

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
import android.widget.Button;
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
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseActivity extends MBaseActivity {

    public LayoutInflater inflate;
    /**
     * Reused parameter map. getUuid clears it before filling it, so entries left by other code are
     * discarded on the next login request.
     */
    public Map<String, Object> map = new HashMap<>();
    public ImageOptions imageOptions;

    public int pageSize = 10;
    public InputMethodManager immKeyboard;

    public static final int refresh = 100;

    public Dialog mobileShowDialog;



    /**
     * Stays null unless a subclass assigns it; getUuid checks for null and skips its success
     * message when none is set.
     */
    public Handler mHandler;


    public static boolean isFresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: it applies the @ContentView layout and fills @ViewInject
        // fields, which subclasses read as soon as super.onCreate returns.
        x.view().inject(this);
        setHandler();
        inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shared image options: loading and failure both show default_pic_loading, placeholders
        // are center-cropped, and GIFs are not ignored.
        imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setIgnoreGif(false).setFailureDrawableId(R.mipmap.default_pic_loading).setLoadingDrawableId(R.mipmap.default_pic_loading).build();
        immKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    public void setHandler() {

    }


    /**
     * 创建刷新对话框
     *
     * @param context
     */
    private void createLoadingDialog(final Context context, String tipStr) {
        // Builds a bottom-aligned dialog showing tipStr. Its content is the full screen width and
        // the screen height minus 120dp, and touching outside does not close it.
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_cre, null);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(tipStr);// 设置加载信息
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // 创建自定义样式dialog
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) - DensityUtils.dp2px(x.app(), 120));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(v, layoutParams);// 设置布局
        // 设置样式及方向
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog, for example with the back key, closes the whole activity
                // through goBack, which ignores its View argument.
                goBack(null);
            }
        });
    }



    @Override
    public void goBack(View v) {
        // The View argument is unused, which is why the cancel listener above can pass null.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    /**
     * 跳转Activity
     *
     * @param intent   意图
     * @param isfinish 当前页面是否关闭
     * @param leftin   true是从右侧划入  fale为左侧划入
     */
    public void toIntent(Intent intent, boolean isfinish, boolean leftin) {
        // With isfinish true, the current activity finishes right after starting the new one, so
        // back navigation skips it. overridePendingTransition is called after startActivity and
        // finish so that it applies to this transition.
        startActivity(intent);
        if (isfinish)
            finish();
        if (leftin)//true是从右侧划入  fale为左侧划入
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        else
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    private void getUuid(){

            // Reads the saved login name and password, defaulting to empty strings when none are
            // stored.
            final String name = (String) SPUtils.get(x.app(), "defLoginUserName", "");
            final String password = (String) SPUtils.get(x.app(), "defLoginPassWord", "");

            final String loginUrl  = MyString.loginAPI;
            Logger.getLogger(getClass()).d("loginUrl=%s", loginUrl);
            // Clears the shared map first so the request carries only userName and password.
            map.clear();
            map.put("userName", name);
            map.put("password", password);
            XUtilsHttp.Post(loginUrl, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {

                    loginprocess logininfo = JSON.parseObject(result, loginprocess.class);
                    Logger.getLogger(getClass()).d("logininfo(获取token) = %s", logininfo.getUser().getLoginResult());
                    // Only the exact text SUCCESS counts as success. Any other result opens
                    // LoginActivity and finishes this activity with the right-slide animation.
                    if (logininfo.getUser().getLoginResult().equals("SUCCESS")) {
                        // Message 256 is sent only when a handler was set; without one, a
                        // successful login has no further effect here.
                        if(mHandler != null){
                            mHandler.sendEmptyMessageAtTime(256, 1000);
                        }

                    }else{
                        // 登录失败
                        Intent loginfo = new Intent(x.app(), LoginActivity.class);
                        toIntent(loginfo,true,false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });


    }


    /**
     * Shows a centered, cancelable dialog telling the user a verification code was sent to
     * usermobile. Its width is five sixths of the screen: a 1080 px screen gives 1080 * 5 / 6 =
     * 900 px. The dialog is kept in mobileShowDialog so the button listener can dismiss it.
     */
    public void MobileShowDialog(String usermobile) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.mobile_dialog, null);
        mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // 创建自定义样式dialog
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(params);
        mobileShowDialog.setContentView(view, layoutParams);// 设置布局
        // 设置样式及方向
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        TextView dialog_content = (TextView) view
                .findViewById(R.id.alter_dialog_content);


        dialog_content.setText("验证码已发送到 "+usermobile+" 手机上，请注意查收");

        Button alterDialog_sureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so pushActivity is called again each time
        // the activity returns to the foreground.
        ActivityManager.getActivityManager().pushActivity(this);
    }


}
