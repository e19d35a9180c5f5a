/*
 * Manages a seller's clearance goods in two tabbed pages: on-shelf items (typeid 1) and off-shelf
 * items (typeid 2). Each page is a ClearanceGoodsManageFragment in a ViewPager, and each tab label
 * is read from title_list. The public count methods let those pages rewrite a label and notify the
 * adapter, and TabLayout then redraws the tabs. The account deposit is fetched when data is first
 * loaded and again on each local "update_deposit" broadcast. The receiver for that broadcast is
 * registered in initView and unregistered in onDestroy.
 */
package com.jallatix.clearance.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.balance.BaozhengJinRechargeActivity;
import com.jallatix.balance.models.BalanceBean;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.clearance.fragment.ClearanceGoodsManageFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 尾货清仓
 */
public class ClearanceGoodsListActivity extends BaseActivity {

    private TextView title;
    private ImageButton back;
    private TabLayout mTablayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentsList = new ArrayList<>();
    private ClearanceGoodsManageFragment vipGoodsFragment;
    private List<String> title_list = new ArrayList<>();
    private MyTabAdapter mAdapter;

    /**
     * Last counts written into tab titles 0 and 1. They change only through the methods below,
     * which also rewrite the matching title and notify the adapter.
     */
    private int shangjia_count;
    private int xiajia_count;
    private int comment_count;


    private AlertDialog vipDialog;

    public boolean isSix;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clearance_goods_list_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The receiver is registered on the application-context LocalBroadcastManager, so
        // onDestroy must unregister it on that same instance. Otherwise it keeps receiving after
        // the activity is gone.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //添加接收广播的类型
        intentFilter.addAction("update_deposit");
        //注册本地广播
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);

        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
    }

    @Override
    protected void initData() {

        title.setText("尾货清仓商品");

        initViewpager();

        getDeposit();

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    private void initViewpager() {

        // Title index 0 is the on-shelf tab and index 1 the off-shelf tab. The count methods write
        // to these fixed indices, so this order must match the order in which fragments are added
        // below.
        title_list.clear();
        title_list.add("上架商品");
        title_list.add("下架商品");


        // The on-shelf page is kept in a field because refreshShangjia reloads it later. The
        // off-shelf page is only held by fragmentsList.
        vipGoodsFragment = new ClearanceGoodsManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeid", 1);
        vipGoodsFragment.setArguments(bundle);
        fragmentsList.add(vipGoodsFragment);

        ClearanceGoodsManageFragment storeGoodsFragment = new ClearanceGoodsManageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("typeid", 2);
        storeGoodsFragment.setArguments(bundle2);
        fragmentsList.add(storeGoodsFragment);

        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With two pages, an offscreen limit of 1 keeps both fragments alive, so switching tabs
        // does not recreate either page.
        viewPager.setOffscreenPageLimit(1);
        // setupWithViewPager builds the tabs from getPageTitle and rebuilds them when the adapter
        // calls notifyDataSetChanged. That is how the count methods get their new labels onto the
        // screen.
        mTablayout.setupWithViewPager(viewPager);
    }


    /**
     * mAdapter must already exist, so this only works after initViewpager has run. For example,
     * setShangjiaCount(12) makes tab 0 read "上架商品(12)".
     */
    public void setShangjiaCount(int count) {
        shangjia_count = count;
        title_list.set(0, "上架商品(" + shangjia_count + ")");
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Adjusts the last known count locally instead of asking the server again. For example, 12
     * becomes 13 and the label becomes "上架商品(13)".
     */
    public void AddShangjiaCount() {
        shangjia_count++;
        title_list.set(0, "上架商品(" + shangjia_count + ")");
        mAdapter.notifyDataSetChanged();
    }


    public void DelShangjiaCount() {
        shangjia_count--;
        title_list.set(0, "上架商品(" + shangjia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setShangjiaCount, but for tab index 1, the off-shelf page.
     */
    public void setXiajiaCount(int count) {
        xiajia_count = count;
        title_list.set(1, "下架商品(" + xiajia_count + ")");
        mAdapter.notifyDataSetChanged();
    }

    public void addXiajiaCount() {
        xiajia_count++;
        title_list.set(1, "下架商品(" + xiajia_count + ")");
        mAdapter.notifyDataSetChanged();
    }


    public void delXiajiaCount() {
        xiajia_count--;
        title_list.set(1, "下架商品(" + xiajia_count + ")");
        mAdapter.notifyDataSetChanged();
    }


    public void setCommentCounts(int count) {
        comment_count = count;
        mAdapter.notifyDataSetChanged();
    }


    public void DelOneComment() {
        comment_count--;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * cpage is set back to 1 before getData runs, so the on-shelf list reloads starting from its
     * first page.
     */
    public void refreshShangjia() {   // 刷新上架列表
        vipGoodsFragment.cpage = 1;
        vipGoodsFragment.getData(1, "1");
    }

    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard comes from BaseActivity. When it is set, the soft keyboard is hidden as the
        // activity leaves the foreground.
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

    }


    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

    /**
     * The page count comes from title_list, but pages come from fragmentsList. Both lists must
     * have the same size and order; a title with no matching fragment would make getItem throw
     * IndexOutOfBoundsException.
     */
    private class MyTabAdapter extends FragmentPagerAdapter {

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return title_list.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return title_list.size();
        }

    }


    private void checkMember() {

        if ("1".equals(User.userType) && !User.isMemeber) {

            vipDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您当前非义乌购会员，无法发布尾货清仓产品。如有问题，请联系您的专属客服。").setPositiveButton("立即开通", new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(ClearanceGoodsListActivity.this, MemberRecharge.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }

            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }

            }).create();// 创建
            vipDialog.setCanceledOnTouchOutside(false);

            vipDialog.setCancelable(false);
            vipDialog.show();
        } else if (deposit < 10000) {
            vipDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您的保证金不足100元，为了提升服务品质与买家用户体验，尾货清仓商品需要先缴纳保证金。\n说明：保证金随时可以申请退回，退回申请发起后2个工作日内审核，以确保没有违规行为。").setPositiveButton("缴纳保证金", new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(ClearanceGoodsListActivity.this, BaozhengJinRechargeActivity.class);
                    intent.putExtra("deposit", deposit);
                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }

            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }

            }).create();// 创建
            vipDialog.setCanceledOnTouchOutside(false);

            vipDialog.setCancelable(false);
            vipDialog.show();
        } else {

            startActivity(new Intent(x.app(), ClearanceUploadProActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }


    }


    /**
     * Stays 0 until a balance request succeeds. Because onError does nothing, a failed request
     * leaves the previous value in place.
     */
    private long deposit = 0l;

    /**
     * Requests the account balance for User.uuid. It runs once from initData and again each time
     * an "update_deposit" broadcast arrives.
     */
    private void getDeposit() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                // A response containing this text is treated as a lost login. The user is sent to
                // LoginActivity and the method returns before trying to parse the response as
                // JSON.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                BalanceBean balanceBean = JSON.parseObject(result, BalanceBean.class);

                // The deposit is overwritten only when both the bean and its account are present.
                // A partial response keeps the old value.
                if (balanceBean != null && balanceBean.getAccount() != null) {
                    deposit = balanceBean.getAccount().getDeposit();


                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });


    }


    MyBroadcastReceiver mBroadcastReceiver;

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // The action is checked again here even though the filter allows only
            // "update_deposit". A null intent or any other action is ignored.
            if (intent != null && "update_deposit".equals(intent.getAction())) {

                getDeposit();

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView. Unregistering here keeps balance callbacks
        // from running on a destroyed activity.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }


}
