/*
 * Hosts the sales billing section as a bottom tab bar over three fragments: billing, customers and
 * settings. onCreate colours the status bar, reads the "current" tab index and the
 * "isScreenAdvert" flag, builds the tabs, registers a local receiver for "sales_cart_count" and
 * then selects the start tab; setupTabView must run before setCurrentTab so the tabs exist.
 * mReceiverTag pairs the registration in onCreate with the unregistering in onDestroy. Back
 * navigation depends on fromIndex, either opening MainIndexActivity before finishing or finishing
 * normally.
 */
package com.jallatix.salesbill;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.salesbill.fragment.SalesCustomerFragment;
import com.jallatix.salesbill.fragment.SalesSettingFragment;
import com.jallatix.salesbill.fragment.SalesStartFragment;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class SalesBillActivity extends FragmentActivity {
    private FragmentTabHost mTabHost;
    // 定义数组来存放Fragment界面
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {SalesStartFragment.class,
            SalesCustomerFragment.class, SalesSettingFragment.class};
    // 定义数组来存放按钮图片
    private int iconArray[] = {R.drawable.sales_icon_start,
            R.drawable.sales_icon_custom,
            R.drawable.sales_icon_set};
    //tab标题
    private String titleArray[] = {"开单", "我的客户", "设置"};
    /**
     * Created in onCreate and registered with the local broadcast manager; onDestroy unregisters
     * it only while mReceiverTag is set.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Assigned only from the customers tab's item view (index 1) in getTabItemView.
     */
    private TextView sumtTextView;
    /**
     * Tab index from the "current" extra, defaulting to 0 (billing); TabHost.setCurrentTab ignores
     * values outside 0 to 2.
     */
    private int currentWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_bill);
        // Status bar colouring needs API 21 or higher, hence the check for a level above KITKAT_WATCH (20).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {  //修改顶部状态栏颜色
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
        }
        currentWhere = getIntent().getIntExtra("current", 0);
        // Stored in fromIndex, which decides where the back key leads.
        fromIndex = getIntent().getBooleanExtra("isScreenAdvert", false);
        setupTabView();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction();
            }
        };
        // The flag prevents a second registration and tells onDestroy whether unregistering is
        // needed.
        if (!mReceiverTag) {   //在注册广播接收器的地方
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("sales_cart_count");  //只有持有相同的action的接受者才能接收此广播
            LocalBroadcastManager.getInstance(SalesBillActivity.this).registerReceiver(broadcastReceiver, filter);
        }
        mTabHost.setCurrentTab(currentWhere);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Switches tabs by index in fragmentArray order: 0 billing, 1 customers, 2 settings.
     */
    public void setCurrent(int i) {
        mTabHost.setCurrentTab(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag before unregistering means the same receiver is not unregistered
        // twice.
        if (mReceiverTag) {   //判断广播是否注册
            mReceiverTag = false;   //Activity销毁时取消注册广播接收器
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            }
        }
        super.onDestroy();
    }

    /**
     * Set from the "isScreenAdvert" extra in onCreate; false when the extra is absent.
     */
    private boolean fromIndex = false;
    //广播接收器是否已注册
    private boolean mReceiverTag = false;

    /**
     * 初始化组件
     */
    private void setupTabView() {
        // setup must get the fragment manager and the container id before any addTab, or
        // FragmentTabHost has nowhere to attach the fragments.
        mTabHost = (FragmentTabHost) findViewById(R.id.tabHost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realTabContent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // 得到fragment的个数
        int count = fragmentArray.length;
        // fragmentArray, iconArray and titleArray are indexed together, so they must keep the same
        // length and order; each tab's tag is its title.
        for (int i = 0; i < count; i++) {
            // 给每个Tab按钮设置标签、图标和文字
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray[i]).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.sales_tab_bottom, null);
        // Only the customers tab keeps a reference to its sum label, so it can be updated later.
        if (index == 1) {
            sumtTextView = view.findViewById(R.id.sum);
        }
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setImageResource(iconArray[index]);
        TextView textView = view.findViewById(R.id.tv_icon);
        textView.setText(titleArray[index]);
        return view;
    }

    @Override
    public void onBackPressed() {
        // When fromIndex is set, MainIndexActivity is started with address 0 before finishing, so
        // back leads there instead of to the screen below.
        if (fromIndex) {
            Intent intent = new Intent(this, MainIndexActivity.class);
            intent.putExtra("address", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
