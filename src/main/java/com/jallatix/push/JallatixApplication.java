/*
 * Holds the process-wide setup and shared flags for the app. A static initializer installs default
 * pull-to-refresh header and footer builders before any instance exists. onCreate sets up xUtils,
 * the HTTP manager and the native helper, but runs setInitData only once a stored "isAccessXY"
 * preference is true. setInitData loads the current user from preferences, and only then registers
 * cloud push and the phone-vendor push channels and sets up the streaming library. It also tracks
 * foreground and background changes to start or stop a keep-alive service, and builds the floating
 * video-call and chat-notice windows. Many public static fields act as global flags that other
 * screens read and write.
 */
package com.jallatix.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.AdvancedCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.jni.JniUtils;
import com.jallatix.models.NotifySettingBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.videoCall.VideoChatViewActivity;
import com.jallatix.videoCall.floatingview.DkFloatingView;
import com.jallatix.videoCall.floatingview.FloatChatWindow;
import com.jallatix.videoCall.floatingview.FloatWindow;
import com.jallatix.yiwukan.IndexPage;
import com.jallatix.zhibo.stream.AppStateTracker;
import com.jallatix.zhibo.stream.KeepAppAliveService;
import com.jallatix.zhibo.stream.StreamingBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class JallatixApplication extends Application {
    /**
     * Set in onCreate, so getApp returns null if called before the application object has been
     * created.
     */
    static JallatixApplication app;
    public static final String shichangId = "10";
public static boolean isDyyFirstLoad=true;

    /**
     * 应用程序是否在前台的标识
     */
    public static boolean appIsForeground = false;
    public static boolean TuijianFirst=false;
    public static boolean isChangeAccount=false;
    public static boolean checkAlertWindow=false;
    public static boolean isOpenFirst = false;
    public static boolean isHaveTinkerApk = false;
    public static boolean isFirstForeground = true;
    public static boolean isYWFirstForeground = true;
    public static boolean isYinLianSmallPay = false; //是否是银联小额支付
    public static int tinkerId;
    /**
     * mIsServiceAlive tracks whether mServiceIntent has been started. stopService acts only while
     * it is true, and then clears the intent, so the next start builds a new one.
     */
    private boolean mIsServiceAlive;  //是否开启了后台服务
    private Intent mServiceIntent;

    /**
     * One comma-separated list of scope names with no spaces, built by joining the string pieces.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    public static JallatixApplication getApp() {
        return app;
    }

    static {
        // The static block runs when the class loads, before onCreate. So every SmartRefreshLayout
        // created afterwards gets these header and footer builders unless a layout sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs each time a header is built, so the colours are applied to every layout
                // that uses the default header.
                layout.setPrimaryColorsId(R.color.app_background,R.color.deffont);//全局设置主题颜色
                //指定为经典Header
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setProgressResource(R.drawable.loadingjpush).setDrawableSize(20f).setFinishDuration(10);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        MultiDex.install(this);
        // 必须调用初始化
        x.Ext.init(this);
        com.jallatix.utils.ApiHttpManager.install();
        // 是否输出debug日志
        x.Ext.setDebug(false);
        // Set true on each process start and set back to false in onTerminate.
        TuijianFirst=true;
        JniUtils.init(this);
        JniUtils.initTime();
        // The preference defaults to false. Until it is true, nothing in setInitData runs, so
        // push, streaming, state tracking and both floating windows stay uninitialized.
        // setInitData is public and can be called later once the flag is set.
        boolean isAccessXY = (boolean) SPUtils.get(app, "isAccessXY", false);
        if (isAccessXY) {
            setInitData();
        }
    }

    /**
     * 独立出初始化的数据，统一放这里
     */
    public  void setInitData() {
        initLeakcanary();
        localCrashHandler();
        // Built lazily on the same "jallatix.xml" file that getAppSharedPreFerences uses, but held
        // in a separate field from mSp.
        if (sp == null) {
            sp = app.getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
        }
        // This must come before initCloudChannel and StreamingEnv.init, because they read
        // User.uuid, User.dyy and User.userId loaded here.
        User.setUserBySp(sp);
        initCloudChannel(this);
        //七牛设置
        StreamingEnv.init(this,User.userId); //传入userId
        StreamingEnv.setLogLevel(6); //设置日志等级直接到ERR
        StreamingEnv.setLogfileEnabled(false);
        // The tracker reports whole-app transitions. Going to the background may start the
        // keep-alive service, and coming back or being destroyed stops it.
        AppStateTracker.track(this, new AppStateTracker.AppStateChangeListener() {
            @Override
            public void appTurnIntoForeground() {
                // Coming back to the foreground stops the keep-alive service, lets
                // MyMessageIntentService add views again, and re-runs the native time setup.
                stopService();
                MyMessageIntentService.canAddView  = true;
                appIsForeground = true;
                JniUtils.initTime();
            }

            @Override
            public void appTurnIntoBackGround() {
                // The keep-alive service is not started while
                // StreamingBaseActivity.liveIntoBackGround is true. Either way, view adding is
                // turned off and the foreground flag is cleared.
                if (!StreamingBaseActivity.liveIntoBackGround) {
                    startService();
                }
                MyMessageIntentService.canAddView= false;
                appIsForeground = false;
            }

            @Override
            public void appDestroyed() {
                stopService();
            }
        });
        initVideoCall();
        initChatNotify();
    }

    /**
     * 初始化视频聊天
     */
    private void initVideoCall() {
        // The width is screen width minus 40 pixels, and the margins are 20 pixels on each side,
        // so the window is centred. The height is 92dp turned into pixels. The top margin puts it
        // 10 pixels below the status bar. For example, a 1080-pixel-wide screen gives a width of
        // 1040 with 20 on each side.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) - 40, DensityUtils.dp2px(x.app(), 92));
        lp.setMargins(20,ScreenUtils.getStatusHeight(x.app())+10,20,0);
        FloatWindow.with(x.app()).setLayoutId(R.layout.float_chat_video_call).setCanMove(false).setFilter(IndexPage.class, VideoChatViewActivity.class)
                .setLayoutParam(lp).build();
        // FloatWindow.get() returns the window built on the line above, so this must run after
        // build.
        FloatWindow.get().setOnClickListener(new DkFloatingView.ViewClickListener() {
            @Override
            public void onClick(int id) {
                // The close button hides the window and calls callBack(2). The connect button
                // opens VideoChatViewActivity with the id, nickname and avatar of the user held by
                // the window.
                switch (id) {
                    case R.id.chat_call_close_btn:
                        FloatWindow.get().hide();
                        FloatWindow.get().callBack(2);
                        break;
                    case R.id.chat_call_connect_btn:
                        Intent intent = new Intent(x.app(), VideoChatViewActivity.class);
                        intent.putExtra("isNotify", true);
                        intent.putExtra("userId", FloatWindow.get().getUser().getUserId());
                        intent.putExtra("userNick", FloatWindow.get().getUser().getNick());
                        intent.putExtra("userAvater", FloatWindow.get().getUser().getAvater());
                        // x.app() is an application context, not an Activity, and Android requires
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        x.app().startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 初始化聊天提醒
     */
    private void initChatNotify() {
        // Uses the same size and position as the video-call window, so both windows appear in the
        // same place under the status bar.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) - 40, DensityUtils.dp2px(x.app(), 92));
        lp.setMargins(20,ScreenUtils.getStatusHeight(x.app())+10,20,0);
        FloatChatWindow.with(x.app()).setLayoutId(R.layout.notitfication_layout).setCanMove(false).setFilter( OtherChatListActivity.class).setLayoutParam(lp).build();
        if(FloatChatWindow.get() != null) {
            FloatChatWindow.get().setOnClickListener(new DkFloatingView.ViewClickListener() {
                @Override
                public void onClick(int id) {
                    switch (id) {
                        case R.id.notify_layout:
                        case R.id.m_icon:
                        case R.id.m_text:
                        case R.id.m_title:
                            // The four view ids share one branch. The click does nothing unless
                            // the window has a user and User.dyy is not "1". The window is hidden
                            // before the chat screen opens.
                            if (FloatChatWindow.get() != null && FloatChatWindow.get().getUser() != null &&  !"1".equals(User.dyy)) {
                                FloatChatWindow.get().hide();
                                Intent intent = new Intent(x.app(),OtherChatListActivity.class);
                                intent.putExtra("otherId",FloatChatWindow.get().getUser().getUserId());
                                intent.putExtra("relatedName", FloatChatWindow.get().getUser().getNick());
                                intent.putExtra("isHaveChange",true);
                                intent.putExtra("isNotify",false);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                x.app().startActivity(intent);
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * Reuses the cached intent when there is one, then marks the service as running.
     */
    private void startService() {
        // 启动后台 Service
        if (mServiceIntent == null) {
            mServiceIntent = new Intent(this, KeepAppAliveService.class);
        }
        this.startService(mServiceIntent);
        mIsServiceAlive = true;
    }
    /**
     * Does nothing if the service is not running, so appDestroyed after a return to the foreground
     * causes no second stop.
     */
    private void stopService() {
        if (mIsServiceAlive) {
            this.stopService(mServiceIntent);
            mServiceIntent = null;
            mIsServiceAlive = false;
        }
    }

    /**
     * Returns true only when some running process has this pid and a name equal to the package
     * name. That is the case only in the main process, because a secondary process is named with a
     * suffix after the package name.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        TuijianFirst=false;
    }
    private SharedPreferences sp;

    public static boolean isShowLog = false;

    /**
     * 软键盘收起
     *
     * @param activity
     */
    public void hideSoftKeyBoard(Activity activity) {
        // Uses the window token of the focused view. If no view has focus, or there is no input
        // manager, the keyboard is left as it is.
        View localView = activity.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (localView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns null for a null context. It reads the CHANNEL_NAME meta-data entry and turns its
     * value into a string, so an integer value of 100 becomes "100". It returns "Unknown" when
     * there is no meta-data bundle or the package lookup fails.
     */
    public static String getChannelName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.get("CHANNEL_NAME") + "";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "Unknown";
        }
        return channelName;
    }
    /**
     * 初始化云推送通道
     * @param context
     */
    public void connectAliPush(Context context) {
        initCloudChannel(context);
    }
    private void initCloudChannel(final Context applicationContext) {
        // Notification-sound settings are fetched only for a logged-in user (non-empty uuid) whose
        // dyy field is empty. uuid must not be null here.
        if(User.uuid.length() > 0 && TextUtils.isEmpty(User.dyy)){
            getNotifyStatus();
        }
        // The factory must be set up before getCloudPushService is called.
        PushServiceFactory.init(this);
        PushNotify.initNotify(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Incoming push messages are delivered to MyMessageIntentService.
        pushService.setPushIntentService(MyMessageIntentService.class);
        pushService.setDebug(false);

        /**
         *此代码为使用自定义通知样式
         */
        AdvancedCustomPushNotification advancedCustomPushNotification = new AdvancedCustomPushNotification(R.layout.notitfication_layout,//layout对应的xml


                R.id.m_icon,                //图标ImageView控件

                R.id.m_title,               //标题TextView控件

                R.id.m_text);


        advancedCustomPushNotification.setIcon(R.mipmap.ic_launcher);
        advancedCustomPushNotification.setStatusBarDrawable(R.mipmap.ic_launcher);

        advancedCustomPushNotification.setServerOptionFirst(true);
        // Registers this style under id 2, so pushes that name that style id are shown with this
        // layout.
        CustomNotificationBuilder.getInstance().setCustomNotification(2,advancedCustomPushNotification);

        // Success and failure both send the same local action, "push_init_succ". Receivers must
        // check the "msg" extra, which holds "succ" on success and the error message on failure. A
        // failure with code "PUSH_20110" sends no broadcast at all.
        pushService.register(applicationContext, new CommonCallback() {

            @Override
            public void onSuccess(String response) {
                Logger.getLogger(getClass()).d("init cloudchannel success");
                Intent c = new Intent();
                c.setAction("push_init_succ");
                c.putExtra("msg", "succ");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(c);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.getLogger(getClass()).d("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                if(!"PUSH_20110".equals(errorCode)){
                    Intent c = new Intent();
                    c.setAction("push_init_succ");
                    c.putExtra("msg", errorMessage);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(c);
                }
            }
        });
        //小米
        MiPushRegister.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //华为
        HuaWeiRegister.register(this);
        //荣耀
        HonorRegister.register(this);
        //vivo
        VivoRegister.register(this);
        //oppo
        OppoRegister.register(this,"YOUR_OPPO_APP_KEY","YOUR_OPPO_APP_SECRET");
    }

    private void setCusNotifSound(Context context, String fileName, CloudPushService pushService) {
        String pkgName = context.getPackageName();
        int resId = context.getResources().getIdentifier(fileName, "raw",pkgName);
        if (resId != 0) {
            String sound = "android.resource://" + pkgName + "/" + resId;
            pushService.setNotificationSoundFilePath(sound);
        }
    }
    /**
     * Shared across the process and guarded by the class lock in getAppSharedPreFerences.
     */
    static SharedPreferences mSp;
    /**
     * This is created lazily under the class lock, from the application context, on the same
     * "jallatix.xml" file as the instance field sp.
     */
    public synchronized static SharedPreferences getAppSharedPreFerences(Context context){
        if(mSp == null){
            mSp = context.getApplicationContext().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
        }
        return mSp;
    }
    /**
     * Sends a GET request to login/ddset.htm with the user's uuid. When the response code is 0,
     * each sound value that is non-empty and made only of digits is stored as an int, so "3"
     * becomes 3. Empty or non-digit values are skipped, which keeps whatever value was stored
     * before.
     */
    public static void getNotifyStatus() {
        String url =MyString.APP_SERVER_PATH + "login/ddset.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid",User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                NotifySettingBean notifySetting = JSON.parseObject(result, NotifySettingBean.class);
                if(notifySetting.getCode() == 0){
                    if(!TextUtils.isEmpty(notifySetting.getData().getMusics()) && TextUtils.isDigitsOnly(notifySetting.getData().getMusics()))
                    SPUtils.put(x.app(), "notify_dd_music", Integer.parseInt(notifySetting.getData().getMusics()));
                    if(!TextUtils.isEmpty(notifySetting.getData().getDfhmusics())  && TextUtils.isDigitsOnly(notifySetting.getData().getDfhmusics()))
                    SPUtils.put(x.app(), "notify_dfh_music", Integer.parseInt(notifySetting.getData().getDfhmusics()));
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only passed on to the base callback, and the stored values are not
                // changed.
                super.onError(ex, isOnCallback);
            }
        });
    }
    private void initLeakcanary() {
    }
    private void localCrashHandler() {
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the trim level; no memory is released here.
        Logger.getLogger(getClass()).d("onTrimMemory %s",level);
    }
}
