/*
 * Runs the app's launch screen. On first start it shows a consent dialog and waits; once consent
 * is stored, setUI picks the next home screen from User.dyy, sends start-up statistics and saves
 * the display size. For a logged-in user who is not in dyy mode, setUI also picks one date-valid
 * screen advert whose image is already cached and shows it with a countdown. Otherwise it jumps
 * straight on. The handler, the destination intent, the shown advert sa and showcount are shared
 * by the countdown, the advert button, the close button and the login result, and each exit path
 * clears pending handler work first.
 */
package com.jallatix.yiwukan;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.activity.TopTenStore;
import com.jallatix.balance.BuyerBalance;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.screen_advert;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.extension.ExtensionActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.getpassword.activitys.RegPushServiceActivty;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.YouXuanGouProListAct;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.jupianyi.FlashSaleActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.recharge.RechargeMobileActivityNew;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class IndexPage extends MBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Posts the advert display and countdown runnables on the main thread; onDestroy, the close
     * button and the login-cancel path remove its callbacks so a pending tick cannot start the
     * destination after the screen has been left.
     */
    Handler handler = new Handler();
    boolean finishFlag = false;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Filled from the launching intent's "address" extra in setUI, defaulting to 0.
     */
    int address = 0;
    DbManager db;
    /**
     * Adverts whose starttime <= screen_date <= endtime, read from the local advert database;
     * replaced by an empty list on a database error or a null result.
     */
    List<screen_advert> screenAdList;
    /**
     * Entries found in the screen advert cache directory, matched against each advert's image path
     * in getImgScreenFull.
     */
    List<String> screenList;

    final String ServerUrl = com.jallatix.utils.MyString.api("http://203.0.113.12:15221/");
    SharedPreferences sp;
    SharedPreferences.Editor spEditor;
    Intent intent;
    /**
     * Computed once when the activity object is built and parsed with Integer.valueOf for the date
     * query, so a non-numeric value makes the query throw and leaves no adverts.
     */
    final String screen_date = MyString.toDateFormat();
    final String screen_path = MyString.APP_ROOT_PATH + "/uploadDir/screen/json.cache";
    /**
     * Adverts that are both in date and backed by a cached image; built by getImgScreenFull and
     * sampled at random in setUI. It starts empty, so when no adverts are found setUI navigates at
     * once.
     */
    List<screen_advert> NewscreenList = new ArrayList<>();
    /**
     * Advert currently on screen; the target button reads its type and target id, so it must be
     * set by setALLADvert before a click can do anything.
     */
    screen_advert sa;

    LinearLayout show_srceen_ad_close;
    RelativeLayout show_srceen_ad_layout;
    ImageView show_srceen_ad_img;
    TextView tv_advert;
    TextView showtime;
    /**
     * Seconds left on the countdown. toShowTime shows the value, then decrements it, and navigates
     * once it drops below 1.
     */
    int showcount = 4;
    TextView targetAdertBtn;
    public static boolean isFront;
    /**
     * Shared statically with other screens; width and height are refreshed on every setUI,
     * viewpageheight only when a non-zero value was saved.
     */
    public static int width, height, viewpageheight;
    /**
     * Registered in onCreate because the activity result API requires registration before the
     * activity is started; used by the advert button to send logged-out users to login.
     */
    private ActivityResultLauncher<Intent> loginResult;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar fully transparent (alpha 0) with a colour transform towards the
        // app's orange.
        ImmersionBar.with(this).statusBarColorTransform(R.color.orangefont).barAlpha(0).init();
        JallatixApplication.isOpenFirst = true;
        setContentView(R.layout.indexpage_webview);
        // Must come before any path that can call loginResult.launch, which includes the advert
        // button enabled by setUI.
        activityResultListen();
        // Consent flag defaults to false, so a fresh install shows the dialog, and setUI only runs
        // after the OK button stores the flag.
        boolean isAccess = (boolean) SPUtils.get(IndexPage.this, "isAccessXY", false);
        if (!isAccess) {
            createDialogAccessXY();
        } else {
            setUI();
            final String c = (String) SPUtils.get(x.app(), "channel", "");
            // An empty stored channel, or one equal to "ywg_360", is replaced with the channel
            // name read by Fchlutils and saved for later statistics calls.
            if ("".equals(c) || "ywg_360".equals(c)) {
                final String channel = Fchlutils.getChannelName(IndexPage.this);
                SPUtils.put(x.app(), "channel", channel);
            }
        }
    }

    /**
     * Main start-up path, reached from onCreate after consent, from the consent OK button and from
     * the permission callbacks. It prepares directories, chooses the destination, maybe shows an
     * advert, writes preferences and sends statistics.
     */
    private void setUI() {
        String cachePath = MyString.IMG_CACHE_PATH;
        String jallatixPath = MyString.IMG_JALLATIX;
        String photoPath = MyString.IMG_PHOTO_JALLATIX;
        FileUtil.createDir(new File(cachePath));
        FileUtil.createDir(new File(jallatixPath));
        FileUtil.createDir(new File(photoPath));

        // The destination is built first because the branches below add extras to it and the
        // countdown, the advert timeout and navigation all reuse this same field.
        if (!"1".equals(User.dyy)) {
            intent = new Intent(IndexPage.this, MainIndexActivity.class);
        } else {
            intent = new Intent(IndexPage.this, DyyIndexActivity.class);
        }
        sp = JallatixApplication.getAppSharedPreFerences(IndexPage.this);
        spEditor = sp.edit();
        // An empty uuid means no logged-in user: no advert is shown and the destination gets
        // isFirst=1 instead.
        if ("".equals(User.uuid)) {
            intent.putExtra("isFirst", 1);
        } else {
            if (!"1".equals(User.dyy)) {
                // setFullAD must run before getImgScreenFull, because the latter makes
                // show_srceen_ad_layout visible and that view is only bound by setFullAD.
                setFullAD();
                getImgScreenFull();
                getUserInfoByuuid();
            }
        }
        // A fixed market id and name are written on every start; commit writes synchronously
        // before the values are read elsewhere.
        spEditor.putString("shichang_id", "10");
        spEditor.putString("chichangName", "义乌,国际商贸城");
        spEditor.commit();

        if (NewscreenList != null && NewscreenList.size() > 0) {
            /**
             * 查询出所有的数据，转成下方集合在随机数
             */
            int ipoint = (int) (Math.random() * NewscreenList.size());
            setALLADvert(NewscreenList.get(ipoint));
        } else {
            // finish does not return, so the statistics, display-metric and first-run steps below
            // still run before the activity closes.
            startActivity(intent);
            finish();
        }

        // Start statistic sent fire-and-forget; the callback overrides nothing, so the response
        // and errors are ignored.
        String url = MyString.APP_SERVER_PATH + "apptj.htm";//APP统计
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("emei", Fchlutils.getDeviceInfo(this));
        params.put("action", "start");
        params.put("device", "android");

        // A stored channel wins; the name read from Fchlutils is only the default for a missing
        // key.
        params.put("channel", SPUtils.get(x.app(), "channel", Fchlutils.getChannelName(IndexPage.this)));
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Keeps the existing static value when nothing non-zero was saved.
        if (sp.getInt("viewpageheight", 0) != 0) {
            viewpageheight = sp.getInt("viewpageheight", 0);
        }


        width = displayMetrics.widthPixels;  // 屏幕宽度（像素）
        height = displayMetrics.heightPixels;  // 屏幕高度（像素）
        spEditor.putInt("disWidth", displayMetrics.widthPixels);
        spEditor.putInt("disHeight", displayMetrics.heightPixels);
        spEditor.commit();
        boolean isFirstRun = sp.getBoolean("isFirstRun", true);
        boolean logUserFlag = sp.getBoolean("logoutFlag", true);
        // Restores the user from preferences when the user did not log out and no uuid is loaded;
        // the advert choice above was already made with the earlier uuid.
        if (!logUserFlag && User.uuid.length() == 0) {
            User.setUserBySp(sp);
        }
        // Only builds with a version code above 306 check the isalipush flag, and only a false
        // flag leads to quit.
        if (UpdateTool.getVerCode(IndexPage.this) > 306) {
            boolean isalipush = sp.getBoolean("isalipush", false);
            if (!isalipush) {
                quit();
            }
        }

        // This local intent is the launching one and shadows the destination field, which stays
        // unchanged.
        Intent intent = getIntent();
        address = intent.getIntExtra("address", 0);

        //首次打开新版
        if (MyIo.isConnect(IndexPage.this) && isFirstRun) {
            clearFile();
            String url1 = MyString.APP_SERVER_PATH + "apptj.htm";//APP统计
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("emei", Fchlutils.getDeviceInfo(IndexPage.this));
            params1.put("action", "install");
            params1.put("device", "android");

            params1.put("channel", SPUtils.get(x.app(), "channel", Fchlutils.getChannelName(IndexPage.this)));
            XUtilsHttp.Get(url1, params1, new XutilsCallBack<String>() {

            });
        }
    }

    /**
     * Refreshes login data from the stored uuid for non-dyy users; a reply containing "loginId" is
     * handed to RegPushServiceActivty.saveUserAndLoginResult, and any exception while saving is
     * only printed.
     */
    private void getUserInfoByuuid() {
        if (!TextUtils.isEmpty(User.uuid) && !"1".equals(User.dyy)) {
            final String url = MyString.APP_SERVER_PATH +
                    "login/loginprocess.htm";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uuid", User.uuid);
            params.put("dyy", "1");
            XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(final String s) {
                    super.onSuccess(s);
                    try {
                        if (s != null && s.contains("loginId")) {
                            RegPushServiceActivty.saveUserAndLoginResult(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    super.onError(throwable, b);
                }
            });
        }
    }

    /**
     * Collects adverts that can be shown now. Each in-date advert is kept when its image path
     * contains one of the cached entries, and the inner break adds each advert at most once; for
     * example an image path "ad/x1.jpg" matches a cached entry "x1.jpg".
     */
    private void getImgScreenFull() {
        /**
         * 本地文件的集合
         */
        screenList = Fchlutils.getImagPath(MyString.SCREEN_AD_CACHE_PATH, new ArrayList<String>());
        try {
            // Any database or number-parse failure is caught and treated as no adverts.
            db = initXutils.initDB("screenimg.db");
            screenAdList = db.selector(screen_advert.class)
                    .where("starttime", "<=", Integer.valueOf(screen_date))
                    .and(WhereBuilder.b("endtime", ">=", Integer.valueOf(screen_date))).findAll();
        } catch (Exception e) {
            screenAdList = new ArrayList<screen_advert>();
        }
        if (screenAdList == null) {
            screenAdList = new ArrayList<screen_advert>();
        }
        // With no adverts the default splash image is shown behind; setUI then navigates
        // immediately because NewscreenList stays empty.
        if (screenAdList == null || screenAdList.size() <= 0) {
            //无广告时显示默认开屏图
            show_srceen_ad_layout.setVisibility(View.VISIBLE);
            show_srceen_ad_layout.setBackgroundResource(R.drawable.start_screen_image);//默认图加载
        }
        for (int i = 0; i < screenAdList.size(); i++) {
            /**
             * 在广告列表中取出广告信息
             */
            String sImg = screenAdList.get(i).getImg();
            for (int j = 0; j < screenList.size(); j++) {
                /**
                 * 在本地图片列表中取出图片
                 */
                String img = screenList.get(j);
                /**
                 * 判断相等
                 */
                if (sImg.contains(img)) {
                    /**
                     * 存在与开屏活动的集合中存放
                     */
                    NewscreenList.add(screenAdList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Removing every pending callback stops a queued countdown tick from starting the destination
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        finishFlag = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows one advert. The image is loaded from the cache by file name with the application
     * context, and the close control, label and target button appear only when the bitmap is
     * ready. The layout is shown and the countdown started regardless of whether the image loads.
     */
    private void setALLADvert(screen_advert screenad) {
        if (screenad != null) {
            this.sa = screenad;
            Glide.with(x.app())
                    .asBitmap()
                    .load(MyString.SCREEN_AD_CACHE_PATH + sa.getImg())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            show_srceen_ad_close.setVisibility(View.VISIBLE);
                            tv_advert.setVisibility(View.VISIBLE);
                            show_srceen_ad_img.setImageBitmap(resource);
                            targetAdertBtn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // Posted with zero delay so the layout is shown on the next main-thread pass; the
            // first countdown tick follows one second later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show_srceen_ad_layout.setVisibility(View.VISIBLE);
                    handler.postDelayed(toShowTime, 1000);
                }
            }, 0);
        }
    }

    /**
     * One countdown tick, re-posting itself every second. setFullAD shows 4 first; ticks then show
     * 4, 3, 2 and 1 at about one-second steps, and after the tick that shows 1 showcount is 0 and
     * the destination starts, about 4 seconds in total. Removing this runnable from the handler
     * stops the chain.
     */
    private Runnable toShowTime = new Runnable() {

        @Override
        public void run() {
            showtime.setText(String.valueOf(showcount));
            showcount--;
            if (showcount < 1) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // CLEAR_TOP clears activities above an existing instance of the
                        // destination in the task rather than stacking another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, 0);
            } else {
                handler.postDelayed(toShowTime, 1000);
            }
        }
    };

    /**
     * Binds the advert views and wires the target and close buttons. The target button's bottom
     * margin is 12% of the screen height minus the dip2px result for 40, with 80 dip2px units on
     * each side; on a 2000 px screen where dip2px(40) is 120 the margin is 240 - 120 = 120 px.
     */
    private void setFullAD() {
        show_srceen_ad_close = (LinearLayout) findViewById(R.id.show_srceen_ad_close);
        show_srceen_ad_layout = (RelativeLayout) findViewById(R.id.show_srceen_ad_layout);
        show_srceen_ad_img = (ImageView) findViewById(R.id.show_srceen_ad_img);
        targetAdertBtn = (TextView) findViewById(R.id.target_advert_tv);
        int alldip1300 = Math.round(ScreenUtils.getScreenHeight(IndexPage.this) * 0.12f - DensityUtil.dip2px(this, 40));
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) targetAdertBtn.getLayoutParams();//取控件layout当前的布局参数
        param.setMargins(DensityUtil.dip2px(this, 80), 0, DensityUtil.dip2px(this, 80), alldip1300);
        targetAdertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An advert without a usable target ignores the click, and the countdown keeps
                // running.
                if (sa == null || sa.getTargetid() == null || "null".equals(sa.getTargetid()) || sa.getTargetid().length() < 1) {
                    return;
                }
                Intent intent = null;
                Logger.getLogger(getClass()).d("修复 sa.getType() =%s", sa.getType());
                // Type "1" opens a store, "2" a product (the target id is passed as shopid), "4"
                // an external browser link, "3" an in-app page chosen by markers, and any other
                // type opens AdvertWebView with no target.
                if ("1".equals(sa.getType())) {//商铺
                    intent = new Intent(IndexPage.this, StoreDetailViewActivity.class);
                    intent.putExtra("shopid", sa.getTargetid());
                    intent.putExtra("whichpage", 1);
                    intent.putExtra("isScreenAdvert", true);
                } else if ("2".equals(sa.getType())) {//产品
                    intent = new Intent(IndexPage.this, Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", sa.getTargetid());
                    intent.putExtra("isScreenAdvert", true);
                } else if ("4".equals(sa.getType())) {//h5地址
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String weburl = "";
                    // A link that needs the user's uuid: a logged-out user stops the countdown and
                    // is sent to login, and the login result re-clicks this button once data comes
                    // back; otherwise the uuid is added to the link.
                    if (sa.getTargetid().contains("uuid=")) {
                        if (TextUtils.isEmpty(User.uuid)) {
                            handler.removeCallbacks(toShowTime);
                            Intent intent2 = new Intent(x.app(), LoginActivity.class);
                            intent2.putExtra("isFromMain", false);
                            intent2.putExtra("preClass", IndexPage.class.getName());
                            loginResult.launch(intent2);
                            return;
                        } else {
                            weburl = MyString.toaddUuidUrl(sa.getTargetid());
                        }
                    } else {
                        weburl = sa.getTargetid();
                    }
                    Uri uri = Uri.parse(weburl);
                    intent.setData(uri);
                } else if ("3".equals(sa.getType())) {//url内容
                    // Markers are tested in this order and the first one found in the target wins;
                    // for example a target containing "#miaosha" opens FlashSaleActivity, and a
                    // "#" with no known marker falls back to AdvertWebView.
                    if (sa.getTargetid().indexOf("#") >= 0) {
                        if (sa.getTargetid().indexOf("#shida") >= 0) {
                            intent = new Intent(IndexPage.this, TopTenStore.class);
                        } else if (sa.getTargetid().indexOf("#zuimei") >= 0) {
                            intent = new Intent(IndexPage.this, com.jallatix.goodsstore.AdvertWebView.class);
                            intent.putExtra("targetid", "https://wap.market.example/beauty_boss" + "?uuid=" + User.uuid);
                        } else if (sa.getTargetid().indexOf("#qianbao") >= 0) {
                            // The wallet marker needs a logged-in user, so an empty uuid opens the
                            // login screen instead.
                            if ("".equals(User.uuid)) {
                                intent = new Intent(IndexPage.this, LoginActivity.class);
                            } else {
                                intent = new Intent(IndexPage.this, BuyerBalance.class);
                            }
                        } else if (sa.getTargetid().indexOf("#huafei") >= 0) {
                            intent = new Intent(IndexPage.this, RechargeMobileActivityNew.class);
                        } else if (sa.getTargetid().indexOf("#yxg") >= 0) {
                            intent = new Intent(IndexPage.this, YouXuanGouProListAct.class);
                            intent.putExtra("type", 0);
                        } else if (sa.getTargetid().indexOf("#miaosha") >= 0) {
                            intent = new Intent(IndexPage.this, FlashSaleActivity.class);
                        } else if (sa.getTargetid().indexOf("#qingcang") >= 0) {
                            intent = new Intent(IndexPage.this, YouXuanGouProListAct.class);
                            intent.putExtra("type", 1);
                        } else if (sa.getTargetid().indexOf("#tuiguang") >= 0) {
                            intent = new Intent(IndexPage.this, ExtensionActivity.class);
                        } else if (sa.getTargetid().indexOf("#search=") >= 0) {
                            int index = sa.getTargetid().indexOf("#search=");
                            if (index == -1) {
                                return;
                            }
                            // The keyword is everything after the marker; a target "p#search=cup"
                            // searches for "cup".
                            String substring = sa.getTargetid().substring(index + "#search=".length());
                            intent = new Intent(IndexPage.this, NewGoodsSerachActivity.class);
                            intent.putExtra("keywords", substring);
                            intent.putExtra("searchid", 0);
                        } else {
                            intent = new Intent(IndexPage.this, AdvertWebView.class);
                            intent.putExtra("targetid", sa.getTargetid());
                        }
                    } else {
                        intent = new Intent(IndexPage.this, AdvertWebView.class);
                        intent.putExtra("targetid", sa.getTargetid());
                    }
                } else {
                    intent = new Intent(IndexPage.this, AdvertWebView.class);
                }
                // Every chosen screen gets isNotify; the countdown is stopped before leaving so it
                // cannot also start the home screen.
                intent.putExtra("isNotify", true);
                handler.removeCallbacks(toShowTime);
                startActivity(intent);
                finish();
            }

        });
        tv_advert = (TextView) findViewById(R.id.tv_advert);
        showtime = (TextView) findViewById(R.id.show_srceen_ad_time);
        showtime.setText(String.valueOf(showcount));
        // Skipping the advert clears all pending handler work and opens the home screen chosen by
        // User.dyy, without the extras or flags of the destination field.
        show_srceen_ad_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (!"1".equals(User.dyy)) {
                    Intent intent = new Intent(IndexPage.this, MainIndexActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IndexPage.this, DyyIndexActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * Handles the login started from the advert button. Returned data replays the button click, so
     * a uuid set by the login is now added to the link; no data, or no bound button, sends the
     * user to the home screen instead.
     */
    private void activityResultListen() {
        loginResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getData() != null && targetAdertBtn != null) {
                    targetAdertBtn.performClick();
                } else {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (!"1".equals(User.dyy)) {
                        Intent intent = new Intent(IndexPage.this, MainIndexActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(IndexPage.this, DyyIndexActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Deletes the image cache directory on a background thread so the UI is not blocked; any
     * failure is silently ignored.
     */
    private void clearFile() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    File cacheDir = new File(MyString.IMG_CACHE_PATH);
                    if (cacheDir.exists()) {
                        MyIo.deleteDirectory(cacheDir);
                    }
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    /**
     * If every permission in PERMISSIONS is held, start-up continues at once; otherwise a
     * rationale is shown and, after a grant, the library calls this annotated method again for
     * request code 1001.
     */
    @AfterPermissionGranted(1001)
    private void checkPerm() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            setUI();
        } else {
            Logger.getLogger(getClass()).d("checkPerm=%s", "checkPerm");
            EasyPermissions.requestPermissions(
                    this,
                    "为了保证您正常、安全的使用示例购商家版，需要获取您的电话(实际读取本机识别码)、存储(缓存图片节省流量)权限,请允许",
                    1001, PERMISSIONS);
        }
    }

    /**
     * Forwards the result to EasyPermissions and also runs setUI itself when every returned result
     * is granted; an empty permissions array counts as all granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.getLogger(getClass()).d("checkPerm=%s%s%s", permissions, requestCode, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        boolean isAllfree = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllfree = false;
            }
        }
        if (isAllfree) {
            setUI();
        }
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.getLogger(getClass()).d("onPermissionsGranted=%s%s", perms, requestCode);
    }

    /**
     * Denial does not block start-up; setUI runs anyway.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.getLogger(getClass()).d("onPermissionsDenied=%s%s", perms, requestCode);
        setUI();
    }

    /**
     * Returning from the app settings screen continues start-up whether or not the permissions
     * were granted there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getLogger(getClass()).d("这里响应的是除了AppSettingsDialog这个弹出框=%s%s", data, requestCode);
        //请求权限回复后选择跳转到弹出的APPsetting
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                setUI();
            } else {
                setUI();
            }
        }
    }

    /**
     * From API 12 up to (not including) KitKat the decor view gets a single visibility call. From
     * KitKat on, the navigation and status bars are hidden in sticky immersive mode, so a swipe
     * shows them only briefly.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Shows the non-cancelable consent dialog at 14/15 of the screen width and 9/10 of its height;
     * on a 1080 px-wide screen that is 1008 px. OK stores consent, runs the application's data
     * setup and continues with setUI; cancel opens the second-chance dialog.
     */
    private void createDialogAccessXY() {
        final Dialog dialogXY = new Dialog(IndexPage.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) IndexPage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_xy_layout, null);
        dialogXY.setContentView(view);
        dialogXY.setCanceledOnTouchOutside(false);
        dialogXY.setCancelable(false);

        WindowManager.LayoutParams lp = dialogXY.getWindow().getAttributes();
        dialogXY.getWindow().setAttributes(lp);
        dialogXY.setContentView(view, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 14 / 15,
                ScreenUtils.getScreenHeight(x.app()) * 9 / 10));
        dialogXY.getWindow().setGravity(Gravity.CENTER);
        final TextView titleTv = view.findViewById(R.id.alter_dialog_title);
        final WebView webView = view.findViewById(R.id.alter_webview);
        ImageView back = view.findViewById(R.id.alter_dialog_back);
        // Goes back within the page history, and hides itself once there is nothing to go back to.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    back.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Clearing the cache and adding a timestamp query parameter to each load make the terms
        // page load fresh.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleTv.setText(title);
            }
        });
        // Loads every link inside this same WebView and returns true, so no external browser is
        // opened.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getLogger(getClass()).d("webview = %s", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back button is hidden on the terms index page and shown on any page reached
                // from it.
                if (url.contains("ywg_shop_ys_index.html")) {
                    back.setVisibility(View.INVISIBLE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
            }
        });
        // With a connection the terms come from the network; offline the copy bundled in the app
        // assets is used.
        if (MyIo.isConnect(x.app())) {
            webView.loadUrl("https://h.market.example/doc/ywg_shop_ys_index.html?t=" + System.currentTimeMillis());
        } else {
            webView.loadUrl("file:///android_asset/ywg_shop_ys_index.html?t=" + System.currentTimeMillis());
        }
        Button cancelButton = view.findViewById(R.id.alter_cancel);
        Button okButton = view.findViewById(R.id.alter_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogXY.dismiss();
                SPUtils.put(IndexPage.this, "isAccessXY", true);
                // The application is checked for the JallatixApplication type before setInitData
                // is called on it.
                if (JallatixApplication.getApp() instanceof JallatixApplication) {
                    JallatixApplication.getApp().setInitData();
                }
                setUI();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogXY.dismiss();
                createDialogTryXY();
            }
        });
        dialogXY.show();
    }

    /**
     * Second-chance dialog at 4/5 of the screen width. OK reopens the consent dialog, so the user
     * can loop between the two. Cancel leaves the app: it broadcasts "ExitApp" locally, goes to
     * the home screen and finishes every activity in the task, and kills the process when
     * isHaveTinkerApk is set.
     */
    private void createDialogTryXY() {
        final Dialog dialogtryXY = new Dialog(IndexPage.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) IndexPage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_xy_try_layout, null);
        dialogtryXY.setContentView(view);
        dialogtryXY.setCanceledOnTouchOutside(false);
        dialogtryXY.setCancelable(false);

        WindowManager.LayoutParams lp = dialogtryXY.getWindow().getAttributes();
        dialogtryXY.getWindow().setAttributes(lp);
        dialogtryXY.setContentView(view, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogtryXY.getWindow().setGravity(Gravity.CENTER);
        Button cancelButton = view.findViewById(R.id.alter_cancel);
        Button okButton = view.findViewById(R.id.alter_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtryXY.dismiss();
                createDialogAccessXY();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtryXY.dismiss();
                //提示退出
                Intent intent = new Intent();
                intent.setAction("ExitApp");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                ActivityCompat.finishAffinity(IndexPage.this);
                if (JallatixApplication.isHaveTinkerApk) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        dialogtryXY.show();
    }
}
