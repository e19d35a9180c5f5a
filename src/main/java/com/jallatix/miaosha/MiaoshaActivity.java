/*
 * Drives the flash-sale management screen: it asks the server whether the user may sign up, then
 * shows a prompt panel or a tabbed product list to match. checkPermission sorts the user into one
 * of four cases held in status, and changeStatus turns that value into what is visible. When
 * signup is allowed, getListtotal fetches per-state counts, and updateViewPager builds one tab per
 * non-empty state from them. EventBus events and calls from the list fragments either refetch the
 * counts or adjust the tab labels in place. Each resume also refetches the deposit balance, which
 * the recharge button passes on.
 */
package com.jallatix.miaosha;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.balance.BaozhengJinRechargeActivity;
import com.jallatix.balance.models.BalanceBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.miaosha.bean.ListCountBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.myCustomer;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class MiaoshaActivity extends MBaseActivity implements View.OnClickListener {
    private TextView top_nav1_title;
    private ImageButton top_nav1_back;
    private TextView tv_status;

    private TextView tv_go;

    private TextView tv_after;
    private LinearLayout ll_top;
    private TextView tv_kaitong;
    private TextView tv_baoming;
    private LinearLayout ll_data;
    private TabLayout tabLayout;
    private LinearLayout loadingView;


    private ViewPager viewPager;

    /**
     * Starts at -1 until the server answers; changeStatus has no branch for -1 or any other value
     * outside 0 to 3, so the layout defaults stay in place.
     */
    private int status = -1;//0：没有开通权限。1：还未报名， 2：已经报名。 3：保证金未达标且报选提示。

    private String info;//保证金未达标 提示信息


    /**
     * Shared request map used only by checkPermission, which clears it first so parameters from an
     * earlier call never leak into a new one.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * The fragment list and the title list are filled together and kept in step by index, so tab i
     * shows title_list[i] over fragmentsList[i].
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private List<String> title_list = new ArrayList<>();
    public static int oneyearpay = 200;

    /**
     * Kept as fields so the count-adjusting methods can refresh specific tabs; fragment1 to
     * fragment3 are assigned only when their tab is actually built.
     */
    MiaoshaGoodsListFragment fragment;
    MiaoshaGoodsListFragment fragment1;
    MiaoshaGoodsListFragment fragment2;
    MiaoshaGoodsListFragment fragment3;
    private MyTabAdapter mAdapter;
    /**
     * Set from the server in getListtotal and then adjusted locally by setDel_Action_Count and
     * setCancle_Action_Count between refetches.
     */
    private int all_count;
    private int progress_count;
    private int cancle_count;
    private int end_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_go = (TextView) findViewById(R.id.tv_go);
        tv_go.setOnClickListener(this);
        tv_after = (TextView) findViewById(R.id.tv_after);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);

        tv_kaitong = (TextView) findViewById(R.id.tv_kaitong);
        tv_kaitong.setOnClickListener(this);
        tv_baoming = (TextView) findViewById(R.id.tv_baoming);
        tv_baoming.setOnClickListener(this);

        ll_data = (LinearLayout) findViewById(R.id.ll_data);

        tabLayout = (TabLayout) findViewById(R.id.miaosha_tab_layout);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        viewPager = (ViewPager) findViewById(R.id.miaosha_viewPager);

        // Starts the whole loading chain; every later layout change depends on this request's
        // answer.
        checkPermission();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean event) {
        // Each of the four recognised event names has the same effect, a refetch of the counts
        // that can switch status between 1 and 2 and rebuild the tabs.
        if (TextUtils.equals(event.getData(), "continueBaoming"))
        {
            refreshData();
        }
        if (TextUtils.equals(event.getData(), "TomiaoRefresh"))
        {
            refreshData();
        }
        if (TextUtils.equals(event.getData(), "jupermission_pay_success"))
        {
            refreshData();
        }
        if (TextUtils.equals(event.getData(), "seckill_top_pay_success"))
        {
            refreshData();
        }
    }



    /**
     * 重新获取报名数量
     */
    public void refreshData() {
        getListtotal();
    }


    /**
     * 检查权限是否开通
     */
    private void checkPermission() {
        map.clear();
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/canselect.htm";
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // A response containing the session-parameter text is taken to mean the user
                    // is not logged in, so the login screen opens and the body is not parsed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }


                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);

                    // Code 0 leaves status unchanged here; the getListtotal callback decides
                    // between 1 and 2 and calls changeStatus again itself.
                    if (bean.getCode() == 0) {//可以报名 还未报名
                        info = bean.getMessage();
                        getListtotal();

                    } else if (bean.getCode() == 9906)//限时秒杀 权限错误
                    {
                        status = 0;
                    } else if (bean.getCode() == 9907)//保证金不足提示
                    {
                        info = bean.getMessage();
                        status = 3;
                    }

                    // Runs for every code, including ones matched by no branch above; status then
                    // keeps its previous value and the layout only changes if that value is 0 to
                    // 3.
                    changeStatus();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 改变状态 控制页面中各控件显示隐藏
     */
    private void changeStatus() {
        if (status == 0) {//未开通会员
            ll_top.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            tv_kaitong.setVisibility(View.GONE);
            tv_baoming.setVisibility(View.GONE);
            top_nav1_title.setText("限时秒杀报名");
            tv_status.setText("限时秒杀活动目前仅支持义乌购会员报名，您暂不符合报名条件。");
            tv_go.setText("立即开通会员");

            // Only the no-membership case needs the extra text line, so the contact details are
            // fetched only in this branch.
            getkefu();
        } else if (status == 3) {//保证金不足
            ll_top.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            tv_kaitong.setVisibility(View.GONE);
            tv_baoming.setVisibility(View.GONE);
            tv_after.setVisibility(View.GONE);
            top_nav1_title.setText("限时秒杀报名");
            tv_status.setText(info);
            tv_go.setText("去充值");


        } else if (status == 1)//开通权限 没有报名过
        {
            ll_top.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            tv_kaitong.setVisibility(View.GONE);
            tv_baoming.setVisibility(View.VISIBLE);
            top_nav1_title.setText("限时秒杀列表");
            tv_status.setText("您当前没有产品报名参加限时秒杀活动，赶快报名吧！");
            tv_go.setText("立即报名");
            tv_after.setVisibility(View.GONE);

        } else if (status == 2) {//开通权限 已经报名
            ll_top.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
            tv_kaitong.setVisibility(View.GONE);
            tv_baoming.setVisibility(View.VISIBLE);
            top_nav1_title.setText("限时秒杀列表");
        }
    }

    /**
     * Fills tv_after with the contact name and phone returned by the server; on a nonzero code or
     * a parse error the text is left unchanged.
     */
    private void getkefu() {
        String url = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }

                    myCustomer customer = JSON.parseObject(result, myCustomer.class);

                    // The getData().getOperator() chain is not null-checked; a missing part
                    // throws, and the catch below swallows it.
                    if (customer.getCode() == 0) {
                        String contactTel = customer.getData().getOperator().getContactTel();
                        String realName = customer.getData().getOperator().getRealName();
                        tv_after.setText("开通会员后，报名权限第二天即可生效。您也可以联系客服专员：" + realName + "(" + contactTel + ")咨询或办理会员。");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetched on each resume so the deposit passed to the recharge screen reflects any
        // top-up made while away from this page.
        getDeposit();
    }

    private long deposit;
    private boolean isNeedRecharge;

    private void getDeposit() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    BalanceBean bean = JSON.parseObject(result, BalanceBean.class);
                    if (bean != null) {
                        if (bean.getAccount() != null) {
                            //保证金低于1w时需要充值
                            deposit = bean.getAccount().getDeposit();
                            // Example: a deposit of 9999 sets the flag to true, while exactly
                            // 10000 sets it to false.
                            if (deposit < 10000) {
                                isNeedRecharge = true;
                            } else {
                                isNeedRecharge = false;
                            }
                        }
                    }
                }
            }
        });


    }


    private void initViewpager() {
        updateViewPager();
    }

    /**
     * Rebuilds everything from the current counts: both lists are cleared, tabs are recreated, and
     * a new adapter is installed, so earlier fragment instances are dropped.
     */
    private void updateViewPager() {

        title_list.clear();
        fragmentsList.clear();
        loadingView.setVisibility(View.VISIBLE);


        // The all tab is always present, even when its count is zero; the others appear only when
        // their count is above zero, and each passes its typeid (0, 2, 4 or 5) to the fragment.
        title_list.add("全部(" + all_count + ")");
        fragment = new MiaoshaGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeid", 0);
        fragment.setArguments(bundle);
        fragmentsList.add(fragment);
        if (progress_count > 0) {
            title_list.add("活动中(" + progress_count + ")");
            fragment1 = new MiaoshaGoodsListFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("typeid", 2);
            fragment1.setArguments(bundle1);
            fragmentsList.add(fragment1);
        }
        if (cancle_count > 0) {
            title_list.add("活动取消(" + cancle_count + ")");
            fragment2 = new MiaoshaGoodsListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("typeid", 4);
            fragment2.setArguments(bundle2);
            fragmentsList.add(fragment2);
        }
        if (end_count > 0) {
            title_list.add("活动结束(" + end_count + ")");
            fragment3 = new MiaoshaGoodsListFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putInt("typeid", 5);
            fragment3.setArguments(bundle3);
            fragmentsList.add(fragment3);
        }


        // Setting a new adapter and then calling setupWithViewPager makes the TabLayout pick up
        // the new titles from getPageTitle.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 删除已取消的活动 全部数量-1 取消数量-1
     */
    public void setDel_Action_Count() {
        // If either count would fall to zero, a local update is not enough, because a tab must
        // disappear or the page must switch to the empty state, so the counts are refetched
        // instead.
        if (cancle_count == 1 || all_count == 1) {
            refreshData();
        } else {
            cancle_count = cancle_count - 1;
            all_count = all_count - 1;

            // Tabs are located by their old label text. Example: counts all 5 and cancelled 3
            // become 4 and 2, so the method looks for the labels ending "(5)" and "(3)" and
            // rewrites them with "(4)" and "(2)".
            int all_position = title_list.indexOf("全部(" + (all_count + 1) + ")");
            int cancle_position = title_list.indexOf("活动取消(" + (cancle_count + 1) + ")");

            if (all_position != -1) {
                title_list.set(all_position, "全部(" + all_count + ")");
            }

            if (cancle_position != -1) {
                title_list.set(cancle_position, "活动取消(" + cancle_count + ")");
            }

            // The all tab and the cancelled tab both lose an item, so both fragments reload before
            // the adapter redraws the titles.
            fragment.refreshData();
            fragment2.refreshData();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消活动 进行中数量-1 取消数量+1
     */
    public void setCancle_Action_Count() {
        // When no cancelled tab exists yet, a full refetch is needed to create it; when the last
        // active item leaves, that tab must be removed.
        if (progress_count == 1 || cancle_count==0) {
            refreshData();
        } else {
            progress_count = progress_count - 1;
            cancle_count = cancle_count + 1;

            // The old labels are rebuilt from the new values. Example: active 3 and cancelled 1
            // become 2 and 2, so the method looks for the labels ending "(3)" and "(1)".
            int progress_position = title_list.indexOf("活动中(" + (progress_count + 1) + ")");
            int cancle_position = title_list.indexOf("活动取消(" + (cancle_count - 1) + ")");

            if (progress_position != -1) {
                title_list.set(progress_position, "活动中(" + progress_count + ")");
            }

            if (cancle_position != -1) {
                title_list.set(cancle_position, "活动取消(" + cancle_count + ")");
            }

            fragment1.refreshData();
            fragment2.refreshData();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getListtotal() {
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/listtotal.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ListCountBean bean = JSON.parseObject(result, ListCountBean.class);
                if (bean != null) {
                    all_count = bean.getTotalCount();
                    progress_count = bean.getActiveCount();
                    cancle_count = bean.getEventCancellation();
                    end_count = bean.getEventEnds();

                    // A zero total means nothing has been signed up yet, which shows the signup
                    // prompt; otherwise the list panel appears and the tabs are rebuilt from these
                    // counts.
                    if (all_count == 0) {
                        status = 1;
                        changeStatus();
                    } else {
                        status = 2;
                        changeStatus();
                        initViewpager();

                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_nav1_back:
                finish();
                break;
            case R.id.tv_baoming:
                startActivity(new Intent(this, MiaoshaSelectActivity.class));
                break;
            case R.id.tv_go:
                //开通会员、充值或报名
                if (status == 0) {
                    startActivity(new Intent(this, MemberRecharge.class));
                } else if (status == 3) {
                    Intent intent = new Intent(x.app(), BaozhengJinRechargeActivity.class);
                    // The deposit sent along is whatever the latest getDeposit call stored, or 0
                    // if that request has not yet returned.
                    intent.putExtra("deposit", deposit);
                    startActivity(intent);
                } else if (status == 1) {
                    startActivity(new Intent(this, MiaoshaSelectActivity.class));
                }
                break;
            case R.id.tv_kaitong:
                startActivity(new Intent(this, MiaoshaPermissionActivity.class));
                break;
        }
    }

    /**
     * Serves titles and fragments straight from the activity's two parallel lists, so after those
     * lists change only notifyDataSetChanged is needed to redraw the tabs.
     */
    private class MyTabAdapter extends FragmentStatePagerAdapter {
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
            // The page count comes from the title list, which relies on both lists always having
            // the same size.
            return title_list.size();
        }
    }


}
