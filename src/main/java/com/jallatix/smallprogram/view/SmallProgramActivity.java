/*
 * Shows a four-tab bottom bar whose tabs each load a fragment into R.id.realTabContent, opening on
 * the tab index passed as the "current" extra. Once the tabs are built, onCreate sends a GET with
 * the user's uuid; a reply with code 0 and a false isHasXcx flag, a nonzero code, or a network
 * error opens a dialog that cannot be cancelled, and its button closes the activity. A
 * LocalBroadcastManager receiver is registered in onCreate and removed in onDestroy, with
 * mReceiverTag recording whether it is registered. When launched with "isScreenAdvert" true, back
 * opens MainIndexActivity instead of the default back behaviour.
 */
package com.jallatix.smallprogram.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.CheckAcessXCXBean;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class SmallProgramActivity extends FragmentActivity {
    private FragmentTabHost mTabHost;
    /**
     * Parallel arrays: fragmentArray, iconArray and titleArray at index i together make tab i, so
     * all three must keep the same length and order because setupTabView loops over
     * fragmentArray.length and indexes the other two.
     */
    private Class fragmentArray[] = {SamllProductFragment.class, SamllOrderFragment.class, SmallCustomerFragment.class
            , SamllSettingFragment.class};
    private int[] iconArray = new int[]{
            R.drawable.small_icon_chanpin,
            R.drawable.small_icon_order,
            R.drawable.small_icon_kehu,
            R.drawable.sales_icon_set
    };
    private String titleArray[] = new String[]{
            "产品", "订单", "客户", "设置"
    };
    /**
     * Holds the R.id.sum view from the tab at index 1 only; it stays null until getTabItemView
     * builds that tab.
     */
    private TextView sumtTextView;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Tab index from the "current" extra, 0 when absent; indexes 0 to 3 follow fragmentArray's
     * order.
     */
    private int currentWhere;
    private boolean fromIndex = false;
    /**
     * True only between registration in onCreate and removal in onDestroy, so the receiver is
     * never unregistered without having been registered.
     */
    private boolean mReceiverTag = false; //广播接受者标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_program);
        // Runs only on API 21 and up; the translucent-status flag is cleared and the
        // system-bar-backgrounds flag added first, or the status bar colour set after them would
        // not be drawn.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        }
        currentWhere=getIntent().getIntExtra("current", 0);
        fromIndex=getIntent().getBooleanExtra("isScreenAdvert",false);
        // Must run before setCurrentTab below, because mTabHost is only assigned inside
        // setupTabView.
        setupTabView();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
            }
        };

        if (!mReceiverTag) {
            mReceiverTag = true; // 标识已经注册
            // 注册广播接受者
            IntentFilter filter = new IntentFilter();
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        }
        mTabHost.setCurrentTab(currentWhere);
        checkXCX();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void setCurrent(int id) {
        mTabHost.setCurrentTab(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mReceiverTag) {
            mReceiverTag = false;
            if (broadcastReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
    private void setupTabView() {
        mTabHost = (FragmentTabHost) findViewById(R.id.tabHost);
        // setup must come before any addTab; R.id.realTabContent is the container that receives
        // the selected tab's fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realTabContent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < fragmentArray.length; i++) {
            // The title doubles as the tab's tag, so the four titles must stay distinct.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
    }
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.sales_tab_bottom, null);
        if(index == 1){
            sumtTextView = (TextView) view.findViewById(R.id.sum);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(iconArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.tv_icon);
        textView.setText(titleArray[index]);
        return view;
    }

    @Override
    public void onBackPressed() {
        // With fromIndex set, MainIndexActivity is started with "address" 0 and this activity
        // finishes, instead of returning to whatever launched it.
        if (fromIndex) {
            Intent intent=new Intent(this, MainIndexActivity.class);
            intent.putExtra("address",0);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            finish();
        }else {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /*
  验证接口
   */
    private void checkXCX(){
        String url = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/userRight.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CheckAcessXCXBean bean= JSON.parseObject(result,CheckAcessXCXBean.class);
                // Code 0 with the flag true shows nothing; code 0 with it false shows the server's
                // message; any other code shows a generic failure text. Every alert ends the
                // activity when its button is pressed.
                if (bean.getCode()==0){
                    if (!bean.getData().isHasXcx()){
                       resultAlert(bean.getData().getMessage());
                    }
                }else {
                    resultAlert("请求失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                resultAlert("请求失败，请稍后重试");
            }
        });
    }

    private void resultAlert(String content){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dg, int which) {
                dg.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Not cancellable, so back or an outside tap cannot dismiss it; only the button, which
        // also finishes the activity, closes it.
        builder.setCancelable(false);
        // The reply can arrive after the activity has begun finishing or been destroyed; showing a
        // dialog on such a window would fail, so the alert is skipped then.
        if (!isFinishing()&&!isDestroyed()){
            builder.create().show();
        }
    }
}
