/*
 * Drives the seller's ship-order screen: a ViewPager whose pages are fragments for each shipping
 * method, with a row of tab buttons that follows the selected page. Setup is a chain of callbacks.
 * initView fires the express-authorization request, and both its success and error paths call
 * initViewpager. In normal mode, initViewpager fires the self-delivery authorization request,
 * whose callbacks call updateAdapter to bind the pager. Page order is fixed as default, express
 * (if authorized), pickup (if receiverId is "0") and self-delivery (if authorized), and both the
 * tab handler and the page listener work out indices from isShowKuaiditong and isShowZiti.
 */
package com.jallatix.sellerorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.fragment.sendExpressFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家发货页面
 */
public class SendExpressActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPager;                    // 主界面左右滑动的内容
    /**
     * One listener instance, which updateAdapter registers on the pager each time it runs.
     */
    private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
    private FragAdapter adapter;
    private LinearLayout ll_top;
    /**
     * Backs FragAdapter. Fragments are appended in page order, so a list index equals the pager
     * position that the tabs select.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private Button coupon_unuse;                    // 默认发货标签
    private Button coupon_use;                      // 快递通标签
    private Button ziti_btn;                        // 自提标签
    /**
     * Set once in initView from receiverId. It decides whether the pickup fragment is added, and
     * when true it shifts the later page index by one.
     */
    private boolean isShowZiti = false;                  // 显示自提
    /**
     * Set only by an express-authorization reply with code 0 and data true. It stays false on any
     * failure, and the express page is then left out.
     */
    private boolean isShowKuaiditong = false;            // 显示快递通
    private Button btn_send;                        // 自主配送标签

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;

    private String orderId;
    private String receiverId;
    private String mark;
    /**
     * True only when the "modify" extra equals the string "modify"; TextUtils.equals treats a
     * missing extra as not equal.
     */
    private boolean isModify;   // 是否是修改物流详情


    /**
     * 修改物流详情时使用
     */
    private int modify_position;        // 修改第几条物流信息
    /**
     * Handed on to the single fragment built in modify mode.
     */
    private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList;

    @Override
    protected int getLayoutId() {
        return R.layout.send_express_seller_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        receiverId = getIntent().getStringExtra("receiverId");
        mark = getIntent().getStringExtra("mark");
        // Defaults to 0 when the caller supplies no position.
        modify_position = getIntent().getIntExtra("modify_position",0);
        // Null when the caller supplies no package list.
        shipPackageList = (List<DingDanXqBean.ShipBean.ShipPackageListBean>) getIntent().getSerializableExtra("shipPackageList");
    }

    @Override
    protected void initView() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);

        coupon_use = (Button) findViewById(R.id.coupon_use);
        // Hidden until the express-authorization reply turns it on.
        coupon_use.setVisibility(View.GONE);
        coupon_use.setOnClickListener(this);

        coupon_unuse = (Button) findViewById(R.id.coupon_unuse);
        coupon_unuse.setOnClickListener(this);

        ziti_btn = (Button) findViewById(R.id.ziti_btn);
        ziti_btn.setOnClickListener(this);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        // 买家快递方式标识，0 代表买家自提
        if ("0".equals(receiverId)) {
            // receiverId "0" marks buyer pickup, so the pickup tab and flag are turned on; any
            // other value, including null, leaves them off.
            ziti_btn.setVisibility(View.VISIBLE);
            isShowZiti = true;
        } else {
            ziti_btn.setVisibility(View.GONE);
            isShowZiti = false;
        }
        viewPager = (ViewPager) findViewById(R.id.myViewPager);

        // 判断是不是修改物流
        isModify = TextUtils.equals("modify", getIntent().getStringExtra("modify"));
        // In modify mode the other tabs are hidden, and the title text tells the two modes apart.
        if (isModify) {
            // 修改物流详情时，不显示其他标签
            coupon_unuse.setVisibility(View.GONE);
            coupon_use.setVisibility(View.GONE);
            ziti_btn.setVisibility(View.GONE);
            top_nav1_title.setText("修改物流信息");
        } else {
            top_nav1_title.setText("发货");
        }
        // Starts the asynchronous setup chain. The pager has no adapter until the chain reaches
        // updateAdapter.
        isShowKuaiditong();
    }

    @Override
    protected void initListener() {
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the slide-out animation once the screen is finished, so it leaves to the
                // right.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 往 List 中添加对应的 Fragment
     */
    private void initViewpager() {
        // Needs the express flag to be known, which is why it is called only from the
        // express-request callbacks. Example: express authorized and receiverId "0" gives the list
        // [default, express, pickup] before the self-delivery request may append a fourth page.
        if (!isModify) {
            duobaoguo_send_express_fragment myselfFrag = new duobaoguo_send_express_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            myselfFrag.setArguments(bundle);
            fragmentsList.add(myselfFrag);

            sendExpressFragment sendexpress = new sendExpressFragment();
            Bundle sendexpressbundle = new Bundle();
            sendexpressbundle.putString("orderId", orderId);
            sendexpress.setArguments(sendexpressbundle);
            if (isShowKuaiditong) {//开通了快递
                fragmentsList.add(sendexpress);
            }

            myself_send_ziti_fragment ziti = new myself_send_ziti_fragment();
            Bundle zitibundle = new Bundle();
            zitibundle.putString("orderId", orderId);
            ziti.setArguments(zitibundle);
            if (isShowZiti) {//买家自提
                fragmentsList.add(ziti);
            }

            // Binding waits for this request's callbacks, so updateAdapter runs only after the
            // self-delivery fragment has been appended or skipped.
            isShowZizhusend();
        } else {
            // Modify mode builds only the default fragment and hands it the mark, position and
            // package list, so it works on one existing shipment.
            duobaoguo_send_express_fragment myselfFrag = new duobaoguo_send_express_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putString("mark", mark);
            bundle.putBoolean("isModify", true);
            bundle.putInt("modify_position", modify_position);
            bundle.putSerializable("shipPackageList", (Serializable) shipPackageList);
            myselfFrag.setArguments(bundle);

            fragmentsList.add(myselfFrag);

            // Called directly here because no further request is needed. With one page, the tab
            // row is hidden.
            updateAdapter();
        }




    }

    /**
     * 刷新界面
     */
    private void updateAdapter() {

        // With a single page there is nothing to switch between, so the whole tab row is hidden.
        if (fragmentsList.size() == 1) {
            ll_top.setVisibility(View.GONE);
        }

        // The new adapter reads fragmentsList for its count and items, so the list must be
        // complete before this call.
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        // Starts on the default page, which is index 0 in every combination.
        viewPager.setCurrentItem(0);//显示第一个页面

    }

    private void isShowZizhusend() {
        // Posts the current user's uuid. The reply's code and data decide whether self-delivery is
        // authorized.
        String path = MyString.APP_SERVER_PATH + "orderapi/wireless/order/autonomous_delivery_auth.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    // A parse failure goes to the catch block, which still binds the pager without
                    // the self-delivery page.
                    CheckKuaidiBean bean = JSON.parseObject(result,CheckKuaidiBean.class);
                    if(bean.getCode()==0){
                        if(bean.isData()){
                            //授权了自主配送
                            zizhu_send_fragment ziti = new zizhu_send_fragment();
                            Bundle zitibundle = new Bundle();
                            zitibundle.putString("orderId",orderId);
                            ziti.setArguments(zitibundle);
                            // Appended last, so its index is 1, 2 or 3 depending on how many
                            // optional pages came before it.
                            fragmentsList.add(ziti);

                            btn_send.setVisibility(View.VISIBLE);
                        }
                    }
                    updateAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateAdapter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error also binds the pager, with only the pages already added.
                updateAdapter();
            }
        });
    }


    private void isShowKuaiditong() {
        String path = MyString.APP_SERVER_PATH + "orderapi/wireless/order/express_auth.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    // Same reply shape as the self-delivery check: code 0 marks a successful call
                    // and data carries the yes/no answer.
                    CheckKuaidiBean bean = JSON.parseObject(result,CheckKuaidiBean.class);
                    if(bean.getCode()==0){
                        if(bean.isData()){
                            coupon_use.setVisibility(View.VISIBLE);
                            isShowKuaiditong = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a good reply and a parse failure, so the pager is built either
                // way. On failure the express flag stays false.
                initViewpager();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // An error also goes on to build the pages, only without the express page.
                initViewpager();
            }
        });
    }



    /**
     * viewpager的适配器
     */
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position maps straight to the list index built in initViewpager.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

    /***
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * When the user swipes, this clicks the tab for the new page so the tab styling follows
         * the pager. Each of the four flag combinations has its own index table. Example: express
         * off and pickup on give 0 default, 1 pickup and 2 self-delivery. The click handler then
         * points the pager at that same index.
         */
        @Override
        public void onPageSelected(final int position) {
            // 如果同时存在快递通、自提，也存在自送
            if (isShowKuaiditong && isShowZiti) {
                switch (position) {
                    case 0:
                        coupon_unuse.performClick();
                        break;
                    case 1:
                        coupon_use.performClick();
                        break;
                    case 2:
                        ziti_btn.performClick();
                        break;
                    case 3:
                        btn_send.performClick();
                        break;
                }
            }

            // 如果快递通和自提都不存在
            if (!isShowKuaiditong && !isShowZiti) {
                switch (position) {
                    case 0:
                        coupon_unuse.performClick();
                        break;
                    case 1:
                        btn_send.performClick();
                        break;
                }
            }

            // 两者之中只存在一个
            if (!isShowKuaiditong && isShowZiti) {
                switch (position) {
                    case 0:
                        coupon_unuse.performClick();
                        break;
                    case 1:
                        ziti_btn.performClick();
                        break;
                    case 2:
                        btn_send.performClick();
                        break;
                }
            }

            if (isShowKuaiditong && !isShowZiti) {
                switch (position) {
                    case 0:
                        coupon_unuse.performClick();
                        break;
                    case 1:
                        coupon_use.performClick();
                        break;
                    case 2:
                        btn_send.performClick();
                        break;
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View view) {
        // Each case highlights the pressed tab with the checked background and white text, resets
        // the other three to the plain style, and moves the pager to that tab's page.
        switch (view.getId()) {
            case R.id.coupon_unuse:
                coupon_unuse.setBackgroundResource(R.drawable.switch_button_center_checked);
                coupon_unuse.setTextColor(Color.parseColor("#FFFFFF"));
                coupon_use.setBackgroundResource(R.drawable.switch_button_center);
                coupon_use.setTextColor(Color.parseColor("#ff585858"));
                btn_send.setBackgroundResource(R.drawable.switch_button_center);
                btn_send.setTextColor(Color.parseColor("#ff585858"));
                ziti_btn.setBackgroundResource(R.drawable.switch_button_center);
                ziti_btn.setTextColor(Color.parseColor("#ff585858"));

                // The default page is always first.
                viewPager.setCurrentItem(0);
                break;
            case R.id.coupon_use:
                coupon_use.setBackgroundResource(R.drawable.switch_button_center_checked);
                coupon_use.setTextColor(Color.parseColor("#FFFFFF"));
                coupon_unuse.setBackgroundResource(R.drawable.switch_button_center);
                coupon_unuse.setTextColor(Color.parseColor("#ff585858"));
                btn_send.setBackgroundResource(R.drawable.switch_button_center);
                btn_send.setTextColor(Color.parseColor("#ff585858"));
                ziti_btn.setBackgroundResource(R.drawable.switch_button_center);
                ziti_btn.setTextColor(Color.parseColor("#ff585858"));

                // The express page, when present, always comes directly after the default page.
                viewPager.setCurrentItem(1);

                break;
            case R.id.ziti_btn:
                ziti_btn.setBackgroundResource(R.drawable.switch_button_center_checked);
                ziti_btn.setTextColor(Color.parseColor("#FFFFFF"));
                coupon_unuse.setBackgroundResource(R.drawable.switch_button_center);
                coupon_unuse.setTextColor(Color.parseColor("#ff585858"));
                coupon_use.setBackgroundResource(R.drawable.switch_button_center);
                coupon_use.setTextColor(Color.parseColor("#ff585858"));
                btn_send.setBackgroundResource(R.drawable.switch_button_center);
                btn_send.setTextColor(Color.parseColor("#ff585858"));
                // Pickup sits at index 1 when no express page comes before it, and at 2 otherwise.
                if (!isShowKuaiditong) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(2);
                }

                break;
            case R.id.btn_send:
                btn_send.setBackgroundResource(R.drawable.switch_button_center_checked);
                btn_send.setTextColor(Color.parseColor("#FFFFFF"));
                coupon_unuse.setBackgroundResource(R.drawable.switch_button_center);
                coupon_unuse.setTextColor(Color.parseColor("#ff585858"));
                coupon_use.setBackgroundResource(R.drawable.switch_button_center);
                coupon_use.setTextColor(Color.parseColor("#ff585858"));
                ziti_btn.setBackgroundResource(R.drawable.switch_button_center);
                ziti_btn.setTextColor(Color.parseColor("#ff585858"));
                // Self-delivery is last, so its index is 1 plus the number of optional pages
                // before it: 3 with both, 1 with neither, 2 with one.
                if (isShowKuaiditong && isShowZiti) {
                    viewPager.setCurrentItem(3);
                }
                if (!isShowKuaiditong && !isShowZiti) {
                    viewPager.setCurrentItem(1);
                }
                if (isShowKuaiditong && !isShowZiti) {
                    viewPager.setCurrentItem(2);
                }
                if (!isShowKuaiditong && isShowZiti) {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }
}
