/*
 * Shows the list of shops the logged-in account operates for and keeps it current. onCreate wires
 * the views, a hidden WebView page and a local broadcast receiver; most receiver actions end in
 * loadData, which reaches getShopList(1) after a short delay. Paging state lives in the page
 * field: pull-to-refresh resets it to 1, load-more increments it, and a failed later page
 * decrements it back. Tapping a shop records it in the static User fields and opens
 * DyyShopActivity; targetShop then makes onResume reload from the top on return. Exit flows, the
 * notification-permission prompt, update checks and APK install hand-offs are also driven from
 * here.
 */
package com.jallatix.dyy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.services.LoadImgService;
import com.jallatix.shopapp.R;
import com.jallatix.update.NotificationUtils;
import com.jallatix.update.UpdateHelper;
import com.jallatix.utils.ApiUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.Logger;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * 代运营主页
 */
public class DyyIndexActivity extends MBaseActivity {

    /**
     * Static, so one value is shared by every instance in the process.
     */
    public static boolean come_menu;
    /**
     * Set true in onResume and false in onPause.
     */
    private boolean enableCheckApk;
    /**
     * Path read by onActivityResult for request 10086 to build the APK file to install.
     */
    private String apkPath;
    private Handler mHandler;
    /**
     * Starts true so the first onResume triggers a list load; set true again whenever a shop is
     * opened so returning reloads the list.
     */
    private boolean targetShop = true;
    private LinearLayout loadView;
    ImageView quitBtn;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ShopListAdapter shopListAdapter;
    WebView webSocketWebview;
    /**
     * Page number for the next shop-list request; getShopList sends this field, not its argument.
     */
    int page = 1;

    @Override
    public Resources getResources() {
        // Each call builds a default Configuration and applies it, so the user's system font scale
        // never changes text sizes on this screen.
        Resources resources = super.getResources();// 防止字体大小受系统设置影响
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyy_index_main);
        setSwipeBackEnable(false);//首页设置不可滑动返回
        // The handler must exist before the receiver is registered, because loadData does nothing
        // while mHandler is null.
        setHandler();
        setUI();
        //初始化websocket
        initWebSocket();
        //初始化广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Guard so the equals checks below never run on a null action.
                if(action == null) {
                    action = "";
                }

                // These four actions all reload the list from page one through loadData.
                if (action.equals(MyString.BROADCAST_CHAT_ACTION)) {
                    loadData();
                } else if("dyy_refresh_shop_error_info".equals(action)) {
                    loadData();
                } else if("dyy_refresh_shop_list".equals(action)) {
                    loadData();
                } else if("listen_login_succ".equals(action)) {
                    //登录成功刷新店铺列表
                    loadData();
                } else if("ExitApp".equals(action)) {
                    //退出程序
                    finish();
                } else if("yiwugo_quit_sure".equals(action)) {
                    //退出登录
                    User.userLogout(getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE));
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    intent1.putExtra("isFromMain", true);
                    startActivity(intent1);
                    //关闭进入登录页面的主页面
                    finish();
                } else if("push_init_succ".equals(action)) {
                    //判断是否成功
                    String msg = intent.getStringExtra("msg");
                    // Any msg other than "succ" is treated as a failed push setup, and a reconnect
                    // is attempted.
                    if(!"succ".equals(msg)) {
                        if(JallatixApplication.getApp() instanceof JallatixApplication) {
                            JallatixApplication.getApp().connectAliPush(getApplicationContext());
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(MyString.BROADCAST_CHAT_ACTION);
        filter.addAction("ExitApp");
        filter.addAction("yiwugo_quit_sure");
        filter.addAction("dyy_refresh_shop_error_info");
        filter.addAction("dyy_refresh_shop_list");
        filter.addAction("listen_login_succ");
        filter.addAction("push_init_succ");
        //修复apk相关
        filter.addAction("load_apk_patch");
        filter.addAction("yiwugo_update_apk");
        filter.addAction("load_apk_patch_succ");
        //注册
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver,filter);

        HideKeyUtil.init(this);

        //图片加载服务
        Intent loadServices = new Intent(this, LoadImgService.class);
        startService(loadServices);

        // With no uuid the user is sent to login and this screen finishes; checkUpdate only runs
        // for a logged-in user.
        if(User.uuid.length() == 0) {
            Intent intent1 = new Intent(x.app(), LoginActivity.class);
            intent1.putExtra("isFromMain", true);
            startActivity(intent1);
            //关闭进入登录页面的主页面
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            //检查最新APK
            checkUpdate();
        }
        //强制返回进入代运营首页
        backDDyyHome(User.dyyCurrentId);
    }

    /**
     * 退出应用
     */
    private void quitApp() {
        // 发送应用程序退出广播
        Intent intent1 = new Intent();
        intent1.setAction("ExitApp");
        // Any screen listening for ExitApp finishes, including this one through its own receiver.
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
        // 退出应用
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // 使用flag=FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Closes every activity of this task below and including this one.
        ActivityCompat.finishAffinity(this);
    }

    private void setUI() {
        loadView = findViewById(R.id.loading_view);

        quitBtn = findViewById(R.id.layout_top_dyy_quit_btn);
        quitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //提示框
                createDialogExit();
            }
        });

        shopListAdapter = new ShopListAdapter();
        refreshLayout = findViewById(R.id.dyy_shop_list_sr);
        // Both gestures share one listener; page is changed before the request so getShopList
        // sends the new value.
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {//执行加载更多的逻辑
                // If this page fails, the onError handler in getShopList steps page back down.
                page++;
                getShopList(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//执行刷新的逻辑
                // Refresh always starts over from page one; autoRefresh in onResume also ends up
                // here.
                page = 1;
                getShopList(page);
            }
        });
        recyclerView = findViewById(R.id.dyy_shop_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        recyclerView.setAdapter(shopListAdapter);
        shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                targetShopIndex(i);
            }
        });
        shopListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.textView237) {
                    // The remark field opens the shop when there is no remark, and otherwise shows
                    // the remark in a dialog.
                    if (TextUtils.isEmpty(shopListAdapter.getData().get(i).getRemarks())) {
                        targetShopIndex(i);
                    } else {
                        showReamrkDialog(shopListAdapter.getData().get(i).getRemarks());
                    }
                } else if (view.getId() == R.id.dyy_remove_this_shop_tv) {
                    // Removal asks for confirmation first and sends the row's id, not its user id.
                    deleteShopDyyDialog(shopListAdapter.getData().get(i).getId());
                }
            }
        });
    }

    /**
     * 解除店铺账号确认弹框
     */
    private void deleteShopDyyDialog(String bid) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.alterdialog_dyy_delete_shop_layout, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        // Dialog width is the screen width minus 72 converted by DensityUtil.dip2px, leaving a
        // margin on both sides.
        int dialogWidth = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 72);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        // Setting the content view again with these layout params applies the computed width.
        dialog.setContentView(v, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);

        Button btnakecan = v.findViewById(R.id.dialog_warn_cancel);
        btnakecan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnakesure = v.findViewById(R.id.dialog_warn_ok);
        btnakesure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissed before the request so the dialog is gone while the loading view shows.
                dialog.dismiss();
                deleteDyyShop(bid);
            }
        });
        dialog.show();
    }

    /**
     * 删除代运营商家
     */
    private void deleteDyyShop(String bid) {
        // Posts the uuid, the shop row id and a device identifier; the loading view stays up until
        // either callback hides it.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", bid);
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post("https://work.market-app.example/agent/deletebyappointId.htm", map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 0 is success; the list is then reloaded from page one, which also resets
                // the no-more-data state.
                if(resultBean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), "解除账号成功");
                    //重新请求数据显示店铺列表
                    getShopList(1);
                } else {
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 店铺备注弹框
     */
    private void showReamrkDialog(String remark) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.alterdialog_dyy_remark_look_layout, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        int dialogWidth = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 72);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        // Same width rule as the removal dialog: screen width minus 72 converted by
        // DensityUtil.dip2px.
        dialog.setContentView(v, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView conetnct = v.findViewById(R.id.textView229);
        conetnct.setText(remark);
        ImageView btnakecan = v.findViewById(R.id.imageView44);
        btnakecan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 进入店铺主页
     */
    private void targetShopIndex(int i) {
        // Makes onResume scroll to the top and refresh once the user comes back.
        targetShop = true;
        DyyShopBean.DataBean.ShopsBean bean = shopListAdapter.getData().get(i);
        //先记录当前店铺
        User.dyyCurrentId = bean.getUserId();
        User.dyyCurrentShopName = bean.getShopName();
        User.dyyCurrentShopLogo = bean.getPhoto();
        User.dyyCurrentkdt = bean.getKdt();

        Intent intent = new Intent(x.app(), DyyShopActivity.class);
        // The bean is passed as an extra, so it has to be Serializable or Parcelable for this call
        // to compile.
        intent.putExtra("userInfo", bean);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //重新设置当前意图
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent delivered to this single existing
        // instance.
        setIntent(intent);
    }

    //handle初始化
    private void setHandler() {
        // Created with the no-argument constructor on the main thread, so posted runnables run on
        // the UI thread; messages are ignored and the handler is only used for postDelayed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // The static flag limits this UpdateHelper setup to the first check in the process.
        if (JallatixApplication.isOpenFirst) {
            UpdateHelper.getInstance(); //初始化update
            UpdateHelper.init(this);
            JallatixApplication.isOpenFirst = false;//记录已经检查过更新了
        }

        //判断是否打开通知
        if(!NotificationUtils.areNotificationsEnabled()) {
            // Holds the time of the last refusal as a yyyyMMddHHmmss string, or "0" if the user
            // never refused.
            String time = (String) SPUtils.get(x.app(),"areNotificationsEnabledTime", "0");
            long endTime = 0;
            // The default "0" is too short, so endTime stays 0 and the prompt shows. A stored
            // 14-digit time T gives endTime = T plus 1,296,000 seconds (15 days), in the same
            // format.
            if (time.length() > 5) {
                endTime =  Long.parseLong(DateUtil.getTimeAddSecond(time, 15 * 24 * 60 * 60));//15天后
            }

            // Numbers in yyyyMMddHHmmss form order the same way as the times they encode, so this
            // is a plain time comparison.
            if (Long.valueOf(DateUtil.date2Str(new Date(), "yyyyMMddHHmmss")) > endTime) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getResources().getString(R.string.tongzhilanquanxian))
                        .setMessage(getResources().getString(R.string.weileninnengshoudaotongzhi))
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //调转设置页面去更改权限
                                Intent intent = new Intent();
                                // Opens this app's system details page, where notification
                                // permission can be changed; agreeing stores no time, so the
                                // prompt can return on a later check.
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", x.app().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only refusal records a time, which holds the prompt back for 15
                                // days.
                                SPUtils.put(x.app(),"areNotificationsEnabledTime", DateUtil.date2Str(new Date(), "yyyyMMddHHmmss"));
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableCheckApk = true;//启用检查更新
        // targetShop makes this run only on the first resume and after returning from a shop, not
        // on every resume.
        if (refreshLayout != null && targetShop) {
            targetShop = false;
            //回滚到首行
            recyclerView.scrollToPosition(0);
            //重新接口数据
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onPause() {
        enableCheckApk = false;//禁用检查更新
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the same receiver object must be passed.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    BroadcastReceiver broadcastReceiver;
    /**
     * True during the two-second window after the first back press.
     */
    boolean isExit = false;
    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            DefaultToast.shortToast(x.app(), "再按一次返回键退出示例商城商户版");
            //计时任务
            Timer timer = new Timer();
            TimerTask tast = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(tast, 2000);
        } else {
            // 发送应用程序退出广播
            Intent intent1 = new Intent();
            intent1.setAction("ExitApp");
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
            // 退出应用
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // 使用flag=FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ActivityCompat.finishAffinity(this);
        }
    }

    /**
     * 请求店铺列表
     */
    private void getShopList(int cpage) {
        // A first-page request resets the shared page field and clears any no-more-data state left
        // by earlier loading.
        if (cpage == 1) {
            page = 1;
            refreshLayout.resetNoMoreData();//重置没有更多数据的状态
        }

        // Without a uuid no request is sent.
        if (User.uuid.length() == 0) return;

        String url = com.jallatix.utils.MyString.APP_SERVER_PATH +"login/dddyy/v3/shoplist.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Sends the field page; for cpage 1 it was just set to 1, and load-more passes page
        // itself, so the two match for these callers.
        map.put("cpage", page);
        map.put("type", "1");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing this text is taken as an expired session, and the login
                // screen opens without parsing the response.
                if (result.contains("sessionId参数")) {
                    //跳转到登录页面
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                DyyShopBean resultBean = JSON.parseObject(result, DyyShopBean.class);
                if(resultBean.getCode() == 0) {
                    if (shopListAdapter != null) {
                        // Page one replaces the list and later pages append. Example: total 25 and
                        // 25 rows held after a load gives finish-with-no-more-data, which stops
                        // further load-more calls.
                        if (page == 1) {
                            //首次请求
                            shopListAdapter.setNewData(resultBean.getData().getShops());

                            //处理刷新
                            if (shopListAdapter.getData().size() >= resultBean.getData().getTotal()) {
                                refreshLayout.finishRefreshWithNoMoreData();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            shopListAdapter.addData(resultBean.getData().getShops());

                            //处理加载
                            if (shopListAdapter.getData().size() >= resultBean.getData().getTotal()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        // Reached only when the adapter is missing; the indicator is still
                        // finished so the spinner stops.
                        DefaultToast.longToast(x.app(), resultBean.getMessage());
                        if (cpage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    DefaultToast.longToast(x.app(), resultBean.getMessage());
                    // Failure code from the server: shows the message and stops whichever
                    // indicator matches the request type.
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed later page is stepped back so that the next load-more asks for it again.
                if (cpage == 1) {
                    // Passing false tells the refresh layout the request failed.
                    refreshLayout.finishRefresh(false);
                } else {
                    page--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 开启安装未知来源权限
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Request code 10086 pairs with the install branch in onActivityResult.
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only after the user returns with RESULT_OK is the file at apkPath handed to the
        // installer; 10000 instead reruns the UpdateHelper setup.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            File targetApkFile = new File(apkPath);
            installApk(targetApkFile);
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            UpdateHelper.getInstance(); //初始化update
            UpdateHelper.init(this);
        }
    }

    /**
     * 安装应用
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, file URIs passed to other apps are rejected, so a FileProvider content
        // URI with a read grant is used; older versions take the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            /*给予目标应用一个临时授权*/
            Uri apkUri = FileProvider.getUriForFile(x.app(), getString(R.string.provider), file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 退出确认弹框
     */
    public void createDialogExit() {
        // A custom confirm dialog for logging out of the current account; only the confirm button
        // calls quit, after dismissing.
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.alterdialog_layout, null);

        dialog_exit.setContentView(v);
        dialog_exit.setCanceledOnTouchOutside(true);

        Button alterDialog_cancelButton = v.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = v.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = v.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = v.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确定退出当前账号吗？");

        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });

        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                quit();
            }
        });

        dialog_exit.show();
    }

    /**
     * 刷新数据
     */
    private void loadData() {
        // Each broadcast schedules its own delayed request, so several close together give several
        // reloads of page one.
        if(mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载数据
                    getShopList(1);
                }
            }, 100);
        }
    }

    /**
     * Sends a signed request built from the uuid, the given id, an app id, a device identifier and
     * a time. On code 0 it may swap User.uuid for the one returned, and it clears
     * User.dyyCurrentId unless this screen is finishing.
     */
    private void backDDyyHome(String dyyid) {
        //强制返回进入代运营首页
        String url = com.jallatix.utils.MyString.APP_SERVER_USER_PATH + "app/dyy/switchtobuyer";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // An empty id sends nothing.
        if(!TextUtils.isEmpty(dyyid)) {
            map.put("dyyId", dyyid);
        } else {
            return;
        }
        map.put("appid", "2");
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        map.put("time", com.jallatix.utils.MyString.getBeijingTime());
        // The signature is computed over the map before sign is added, so it never covers itself.
        String newSign = ApiUtils.sign(map, "YOUR_SIGN_KEY");
        map.put("sign", newSign);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d(result);
                DyySiwtchUserBean bean = JSON.parseObject(result, DyySiwtchUserBean.class);
                if(bean.getCode() == 0) {
                    //切换登录用户信息
                    if(!TextUtils.isEmpty(bean.getObj().getUuid())) {
                        User.uuid = bean.getObj().getUuid();
                    }

                    //判断当前页是否在销毁的状态
                    if(!isFinishing()) {
                        User.dyyCurrentId = "";
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * 适配器
     */
    public static class ShopListAdapter extends BaseQuickAdapter<DyyShopBean.DataBean.ShopsBean, BaseViewHolder> {

        public ShopListAdapter() {
            super(R.layout.adapter_dyy_shop_list_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DyyShopBean.DataBean.ShopsBean bean) {
            // These two child views report taps to onItemChildClick in setUI.
            baseViewHolder.addOnClickListener(R.id.textView237);
            baseViewHolder.addOnClickListener(R.id.dyy_remove_this_shop_tv);
            //未读信息
            if (bean.getUnread() > 0) {
                // setGone with true shows the view and with false removes it from the layout; the
                // text is cleared on the hidden branch too, so recycled rows keep no old value.
                baseViewHolder.setGone(R.id.textView238, true);
                baseViewHolder.setText(R.id.textView238, String.valueOf(bean.getUnread()));
            } else {
                baseViewHolder.setGone(R.id.textView238, false);
                baseViewHolder.setText(R.id.textView238, "");
            }
            //待发货
            if (com.jallatix.utils.MyString.isNumeric(bean.getOrderNum()) && Integer.parseInt(bean.getOrderNum()) > 0) {
                baseViewHolder.setGone(R.id.textView235, true);
                baseViewHolder.setText(R.id.textView235, String.format("待发货（%s）", bean.getOrderNum()));
            } else {
                baseViewHolder.setGone(R.id.textView235, false);
                baseViewHolder.setText(R.id.textView235, "");
            }
            //头像
            ImageView shopAvater = baseViewHolder.getView(R.id.dyy_shop_item_avater);
            DisplayImageUtils.displayImage(x.app(), shopAvater, com.jallatix.utils.MyString.toSelecctImagPath(bean.getPhoto()), R.drawable.userinfo_faceimg_bg);
            //标题
            baseViewHolder.setText(R.id.textView104, bean.getShopName());
            //权限
            StringBuilder builder = new StringBuilder();
            if(bean.getOrders() == 1) {
                //订单权限
                if (builder.length() > 0) {
                    builder.append("、订单");
                } else {
                    builder.append("订单");
                }
            }

            if(bean.getProduct() == 1) {
                //发布产品
                if (builder.length() > 0) {
                    builder.append("、发布产品");
                } else {
                    builder.append("发布产品");
                }
            }

            if(bean.getDd() == 1) {
                //咚咚聊天
                if (builder.length() > 0) {
                    builder.append("、咚咚");
                } else {
                    builder.append("咚咚");
                }
            }

            baseViewHolder.setText(R.id.textView236, String.format("%s%s", "代运营权限：", builder));
            //备注内容
            if (TextUtils.isEmpty(bean.getRemarks())) {
                baseViewHolder.setText(R.id.textView237, "");
                baseViewHolder.setGone(R.id.textView237, false);
            } else {
                baseViewHolder.setGone(R.id.textView237, true);
                baseViewHolder.setText(R.id.textView237, String.format("%s%s", "商家备注：", bean.getRemarks()));
            }
        }
    }

    ////////webview
    private void initWebSocket() {
        webSocketWebview = findViewById(R.id.dongdong_socket_dyy_webview);
        // JavaScript is enabled because the loaded page runs as script; the WebView comes from the
        // layout.
        WebSettings settings = webSocketWebview.getSettings();// 支持JavaScript
        settings.setJavaScriptEnabled(true);
        reloadWebSocket();
    }

    private void reloadWebSocket() {
        String path = "https://h.market-app.example/app_page/socket/wsClient.html";
        // The cast needs the stored value to be an Integer; with nothing stored the default of 16
        // is used.
        int heartTime = (int) SPUtils.get(x.app(), "heartTime",  16); //心跳时间

        // The page receives the current uuid, a debug flag of "0", the heartbeat value and a fixed
        // role; if uuid changes later the page keeps the old one until reloaded.
        String url = String.format("%s?uuid=%s&isDebug=%s&heartTime=%s&role=dyy", path, User.uuid, "0", heartTime);
        Logger.getLogger(getClass()).d(url);
        webSocketWebview.loadUrl(url);
    }
}
