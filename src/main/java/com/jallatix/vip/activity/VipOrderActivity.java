/*
 * Shows orders as six swipeable pages, one per order state, under a horizontally scrolling tab
 * strip with a sliding underline. initData fills the tab list with id and name maps. initViewpager
 * then builds a tab view for each entry through initNav and one VipSellerOrderFragment per entry,
 * passing the id as "typeid". The page-change listener keeps the underline offset, tab colors and
 * strip scroll in step with the pager, and tapping a tab moves the pager. getOrderNum fills the
 * count badges that initNav bound.
 */
package com.jallatix.vip.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.VipOrderStaticBean;
import com.jallatix.vip.fragment.VipSellerOrderFragment;
import com.jallatix.yiwukan.IndexPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 订货列表
 */
public class VipOrderActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager viewPager;

    private ImageView mImageView;//滑动的Bar
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mLinearLayout;//TAB的布局

    private List<Fragment> fragmentsList = new ArrayList<Fragment>();

    /**
     * Page to open first, read from the "index" extra; besides selecting the pager item it sets
     * the initial strip scroll.
     */
    private int index=0;
    private int currentFragmentIndex; //用来记录viewpager中当前Fragment的下标位置
    private int item_width; //屏幕宽度的1/4
    /**
     * beginPosition and endPosition are x offsets in pixels for the underline: where the next
     * animation frame starts, and where the last one left it.
     */
    private int beginPosition;//开始的位置
    private int endPosition;//结束的位置
    /**
     * Set to false when a drag starts and to true once the pager settles, so onPageScrolled moves
     * the underline only while the finger is down.
     */
    private boolean isEnd = false;// 标志tab滑动是否结束
    private MyOnPageChangeListener myOnPageChangeListener; //页面改变事件监听显示的Fragment
    private FragAdapter adapter;
    private TextView title; //当前tab名称展示
    private ImageButton back;
    private ImageButton tv_search;//查询按钮
    /**
     * Each entry holds an "id" string and a "tagname" label; list order is both the tab order and
     * the page order.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    private boolean notify;//是否点击状态栏进来

    private TextView tv_allorder;//所有订单数量
    private TextView tv_waitAccept;//待接单数量
    private TextView tv_waitDeliver;//待发货数量
    private TextView tv_delivered;//待收货数量
    private TextView tv_confirm;//已收货数量
    private TextView tv_close;//已关闭数量
    /**
     * Index-aligned with list, so title_list.get(i) is the label of tab i and of page i.
     */
    List<TextView> title_list=new ArrayList<TextView>();

    @Override
    protected int getLayoutId() {
        return R.layout.normal_fragment_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // When true, the back button returns to IndexPage instead of only closing this screen.
        notify = getIntent().getBooleanExtra("notify", false);
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title=(TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        tv_search= (ImageButton) findViewById(R.id.top_nav1_show_search_youxuan);
        tv_search.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        // 获取屏幕的1/4（即一个Title选项卡的宽度）
        item_width = (int) (screenWidth / 4.0 + 0.5);
        // item_width rounds a quarter of the screen: a 1080 px screen gives 270.5, cast to 270, so
        // four tabs fit and the underline is one tab wide and 2dp high.
        mImageView.getLayoutParams().width = item_width;
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(),2);//2dp

        HashMap<String, Object> map0 = new HashMap<String, Object>();
        map0.put("id", "1");
        map0.put("tagname", "所有订单");
        list.add(map0);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("id", "2");
        map1.put("tagname", "待接单");
        list.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("id", "3");
        map2.put("tagname", "待发货");
        list.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("id", "4");
        map3.put("tagname", "待收货");
        list.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("id", "5");
        map4.put("tagname", "已收货");
        list.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("id", "6");
        map5.put("tagname", "已关闭");
        list.add(map5);

        // Relies on initView having already assigned title.
        title.setText("订货列表");

        initViewpager();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with the notify flag: IndexPage is started with NEW_TASK and CLEAR_TOP,
                // so an existing instance of it is brought forward with the activities above it
                // cleared.
                if(notify){
                    finish();
                    Intent intent = new Intent(x.app(),IndexPage.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    VipOrderActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                }else {
                    finish();
                    VipOrderActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索订单
                startActivity(new Intent(x.app(),VipOrderSearchActivity.class));
            }
        });
    }

    private void initViewpager() {

        // The listener is created first but registered only after the adapter is set, so no page
        // callbacks arrive before the pages exist.
        myOnPageChangeListener = new MyOnPageChangeListener();
        // initNav must run before any page is selected, because the listener recolors labels
        // through title_list.
        initNav();
        for (int i = 0; i < list.size(); i++) {
            VipSellerOrderFragment vipSellerOrderFragment = new VipSellerOrderFragment();
            Bundle bundle = new Bundle();//页面传值
            // The "id" string is parsed to an int, so the six pages get typeid 1 to 6 in tab
            // order.
            bundle.putInt("typeid", Integer.valueOf(list.get(i).get("id").toString()));
            vipSellerOrderFragment.setArguments(bundle);
            fragmentsList.add(vipSellerOrderFragment);
        }
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        // Uses the index extra; a value outside 0..5 is handled by ViewPager's own range handling.
        viewPager.setCurrentItem(index);
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the strip has been laid out before scrolling; index 3 with a width of
                // 270 scrolls to 540, leaving one tab visible to the left of the selected one.
                horizontalScrollView.smoothScrollTo((index-1) * item_width, 0);
            }
        });
    }

    // ViewPager的数据适配器
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for that position; getItem is only asked for positions
            // without an existing fragment.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }
    // ViewPager切换监听方法
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(final int position) { //页面选中
            //动画效果
            Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            // Records the final underline offset so the next drag frame starts from this tab; a
            // zero-duration animation with fillAfter jumps there and stays.
            beginPosition = item_width * position;
            currentFragmentIndex = position;//当前页面序号
            // 获取item的总数
            int tabCount = title_list.size();
            // 设置字体的颜色
            for (int i = 0; i < tabCount; i++) {
                if (i == position) {
                    title_list.get(i).setTextColor(Color.parseColor("#ff6600"));//选中的颜色
                } else {
                    title_list.get(i).setTextColor(Color.parseColor("#ff000000"));//未选中的颜色
                }
            }
            animation.setFillAfter(true);
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            // Same rule as the initial scroll: keep one tab to the left of the selected tab
            // visible.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex-1)*item_width, 0);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Follows the finger frame by frame while dragging; after the pager starts settling,
            // onPageSelected and the settle branch place the underline instead.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    // Dragging toward the next page: current 1, width 270, offset 0.5 gives 270 +
                    // 135 = 405.
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    // Dragging toward the previous page (position is one less): current 1, offset
                    // 0.25 gives 270 - (int)(270 * 0.75) = 270 - 202 = 68.
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }

                Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                horizontalScrollView.invalidate();
                // The next frame animates from here, so each short translation continues the last
                // one.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state){
                case ViewPager.SCROLL_STATE_DRAGGING:  // 手指滑动
                    // A new drag re-enables frame-by-frame tracking in onPageScrolled.
                    isEnd = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:  // 手指抬起后滑动状态结束
                    // The finger has lifted; beginPosition snaps to the current tab so later
                    // animations start from a tab boundary.
                    isEnd = true;
                    beginPosition = currentFragmentIndex * (item_width);
                    // When the pager settles back to the same page, onPageSelected may not run, so
                    // the underline is moved back from where the drag left it.
                    if (viewPager.getCurrentItem() == currentFragmentIndex) {
                        mImageView.clearAnimation();
                        Animation animation = new TranslateAnimation(endPosition, item_width * currentFragmentIndex, 0, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(1);
                        mImageView.startAnimation(animation);
                        horizontalScrollView.invalidate();
                        endPosition = item_width * currentFragmentIndex;
                    }
                    break;
            }
        }
    }


    /**
     * Tab标签点击事件  点击了第几个
     */
    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in initNav, unboxed here; changing the page also
        // triggers onPageSelected.
        viewPager.setCurrentItem((int)v.getTag());
        //字体颜色改变
        // 获取item的总数
        int tabCount = title_list.size();
        // 设置字体的颜色
        for (int i = 0; i < tabCount; i++) {
            if (i == ((int)v.getTag())) {
                title_list.get(i).setTextColor(Color.parseColor("#ff6600"));//选中的颜色
            } else {
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));//未选中的颜色
            }
        }
    }

    //动态设置各状态订单条数
    public void getOrderNum() {
        // Without a logged-in uuid no request is sent and the badges keep their current state.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/statistics.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A response that contains this marker is
                        // dropped without changing any counts.
                        if (result.indexOf("sessionId参数") >= 0) {
                            return;
                        }
                        // Only the delivered, waitAccept and waitDeliver counts are applied, and
                        // each one only when positive; a zero count leaves that badge as it was.
                        VipOrderStaticBean orderStaticBean = JSON.parseObject(result, VipOrderStaticBean.class);
                        //各状态订单数
                        if (orderStaticBean.getData().getDelivered() > 0) {
                            String delivered = String.valueOf(orderStaticBean.getData().getDelivered());
                            if (!TextUtils.isEmpty(delivered)) {
                                tv_delivered.setText("" + delivered);
                                tv_delivered.setVisibility(View.VISIBLE);
                            } else {
                                tv_delivered.setVisibility(View.GONE);
                            }
                        }

                        if (orderStaticBean.getData().getWaitAccept() > 0) {
                            String waitaccept = String.valueOf(orderStaticBean.getData().getWaitAccept());
                            if (!TextUtils.isEmpty(waitaccept)) {
                                tv_waitAccept.setText("" + waitaccept);
                                tv_waitAccept.setVisibility(View.VISIBLE);
                            } else {
                                tv_waitAccept.setVisibility(View.GONE);
                            }
                        }

                        if (orderStaticBean.getData().getWaitDeliver() > 0) {
                            String waitdeliver = String.valueOf(orderStaticBean.getData().getWaitDeliver());
                            if (!TextUtils.isEmpty(waitdeliver)) {
                                tv_waitDeliver.setText("" + waitdeliver);
                                tv_waitDeliver.setVisibility(View.VISIBLE);
                            } else {
                                tv_waitDeliver.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures only go to the base callback; the badges are left unchanged.
                        super.onError(ex, isOnCallback);

                    }
                });
    }
    private void initNav() {
        for (int i = 0; i < list.size(); i++) {

            // One tab view per list entry, in list order, so tab i, page i and title_list.get(i)
            // match.
            View viewitem = View.inflate(this, R.layout.item_order_count, null);
            //动态的改变状态和数量
            TextView tv_title = (TextView) viewitem.findViewById(R.id.tv_title);
            title_list.add(tv_title);

            tv_title.setText(list.get(i).get("tagname").toString());//标题
            // Each tab is about a quarter of the screen wide and 50dp high, so tabs beyond the
            // fourth are reached by scrolling the strip.
            mLinearLayout.addView(viewitem, (int)(screenWidth / 4 + 0.5), DensityUtils.dp2px(x.app(),50));

            // Binds count badges by position, so reordering list also changes which badge each
            // getOrderNum count lands in.
            if(i == 0){
                tv_allorder = (TextView) viewitem.findViewById(R.id.tv_count);
            }else if(i==1){
                tv_waitAccept = (TextView) viewitem.findViewById(R.id.tv_count);
            }else if(i==2){
                tv_waitDeliver = (TextView) viewitem.findViewById(R.id.tv_count);
            }else if(i==3){
                tv_delivered = (TextView) viewitem.findViewById(R.id.tv_count);
            }else if(i==4){
                tv_confirm = (TextView) viewitem.findViewById(R.id.tv_count);
            }else if(i==5){
                tv_close = (TextView) viewitem.findViewById(R.id.tv_count);
            }
            viewitem.setOnClickListener(this);
            // The position tag is what onClick reads to pick the page.
            viewitem.setTag(i);//将位置传入标签
        }
        // Highlights the first tab; this assumes list is non-empty, and the page listener recolors
        // the tabs when another page is selected.
        title_list.get(0).setTextColor(Color.parseColor("#ff6600"));//设置第一个字段为选中颜色
    }
    //暂停时隐藏键盘
    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard may be null, so the keyboard is hidden only when it exists, using the decor
        // view's window token.
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        }
    }
}
