/*
 * Base activity that the app's screens extend, holding setup they all share. onCreate binds views
 * through xUtils injection, then calls the setHandler hook so a subclass can create mHandler. It
 * then copies uuid and mobile from User into static fields and builds the inflater, image options
 * and keyboard manager. Static fields such as userinfo are shared by every activity in the
 * process. getUuid logs in again with credentials stored through SPUtils. On success it replaces
 * userinfo and signals mHandler, and on any other result it opens LoginActivity. toIntent and
 * MobileShowDialog are navigation and dialog helpers for subclasses.
 */
package com.jallatix.creditpayment.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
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
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * activity基类
 */
public class BaseActivity extends MBaseActivity {
    /**
     * Distinct codes 100, 101 and 102 for pull-to-refresh, load-more and no-more-data, public so
     * other classes can compare against them.
     */
    public static final int refresh = 100;//下拉刷新
    public static final int loadmore = 101;//上拉加载
    public static final int overdata = 102;//没有更多数据
    /**
     * Static, so one flag value is shared by every activity instance rather than held per screen.
     */
    public static boolean isFresh = false;//是否有数据更新
    public LayoutInflater inflate;

    public ImageOptions imageOptions;
    public InputMethodManager immKeyboard;//键盘管理器

    /**
     * Default number of items per page, public so subclasses can read or change it.
     */
    public int pageSize=10;

    /**
     * Stays null unless a setHandler override assigns it, which is why getUuid checks for null
     * before sending.
     */
    public Handler mHandler;

    /**
     * Static and shared across activities; getUuid swaps in a new object after a successful login,
     * so every screen sees the latest login result.
     */
    public static loginprocess userinfo = new loginprocess();
    public static String uuid = "";
    public static String mobile = "";
    public static boolean payPassword = false; //是否设置了支付密码

    /**
     * One map is reused for request parameters; getUuid clears it first so keys from an earlier
     * request are not sent again.
     */
    public Map<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setHandler so annotated view fields are already bound when the
        // hook or subclass code uses them.
        x.view().inject(this);
        setHandler();

        // Guards against the shared static being set to null elsewhere, so code reading userinfo
        // gets an object.
        if (userinfo == null)
            userinfo = new loginprocess();

        // Copied on every onCreate, so these statics hold the User values as of the most recently
        // created activity.
        uuid = User.uuid;
        mobile = User.mobile;

        inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        imageOptions = new ImageOptions.Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.userinfo_faceimg_bg) //加载失败、asset/assets文件夹中的静态文件,url为null时调用
                .setLoadingDrawableId(R.drawable.userinfo_faceimg_bg) //加载过程中的默认资源
                .build();

        immKeyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so returning to this screen pushes it to
        // ActivityManager again.
        ActivityManager.getActivityManager().pushActivity(this);
    }

    //跳转界面
    public void toIntent(Intent intent, boolean isFinish, boolean isInLeft) {
        startActivity(intent);
        if (isFinish) {
            finish();
        }
        if (isInLeft) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//滑动效果
        } else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//滑动效果
        }
    }

    /**
     * Empty hook called from onCreate after view injection; subclasses override it to create
     * mHandler.
     */
    public void setHandler() {
    }


    /**
     * Posts the saved user name and password to the login API and parses the JSON reply into
     * loginprocess.
     */
    private void getUuid() {
        String defLoginUserName = (String) SPUtils.get(x.app(), "defLoginUserName", "");
        String defLoginPassWord = (String) SPUtils.get(x.app(), "defLoginPassWord", "");
        String loginAPI = MyString.loginAPI;
        Logger.getLogger(getClass()).d("loginUrl=%s", loginAPI);
        map.clear();
        map.put("userName", defLoginUserName);
        map.put("password", defLoginPassWord);
        XUtilsHttp.Post(loginAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String jsons) {
                loginprocess logininfo = JSON.parseObject(jsons, loginprocess.class);
                Logger.getLogger(getClass()).d("logininfo(获取token) = %s", logininfo.getUser().getLoginResult());
                String loginstatus = logininfo.getUser().getLoginResult();

                // Only the exact result "SUCCESS" counts as logged in; any other value opens
                // LoginActivity with isFinish false, so the current screen stays on the back
                // stack.
                if (loginstatus.equals("SUCCESS")) {
                    userinfo = logininfo;

                    if (mHandler != null) {
                        // Subclass handlers must react to message what 256 to learn that userinfo
                        // was refreshed.
                        mHandler.sendEmptyMessageAtTime(256, 1000);
                    }
                } else {
                    Intent mIntent = new Intent(x.app(), LoginActivity.class);
                    toIntent(mIntent, false, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only reach the base callback, so neither userinfo nor the current screen
                // changes.
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * Kept in a field so the button listener can dismiss it; each MobileShowDialog call replaces
     * the previous dialog.
     */
    public Dialog mobileShowDialog;

    /**
     * Shows a centred, cancelable dialog naming the given number, which is the parameter and not
     * the static mobile field.
     */
    public void MobileShowDialog(String mobile) {
        View view = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
        mobileShowDialog = new Dialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        int screenWidth = ScreenUtils.getScreenWidth(x.app()); //获得屏幕的宽度
        // Width is five sixths of the screen, with integer division; for example 1080 px wide
        // gives 1080 * 5 / 6 = 900 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 5 / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(layoutParams);
        mobileShowDialog.setContentView(view, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView mContent = (TextView) view.findViewById(R.id.alter_dialog_content);
        mContent.setText("验证码已发送到 " + mobile + " 手机上，请注意查收");
        Button mSureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        mSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }







}
