/*
 * Shows a seller's orders as five swipeable tabs, each tab a page from newPage() that gets its
 * status id as the "typeid" argument. initData builds the tab list and calls initViewpager, which
 * calls initNav to inflate the tab row and then attaches FragAdapter and MyOnPageChangeListener to
 * the ViewPager. The listener keeps a thin indicator image under the tabs in step with the pager.
 * It shares beginPosition, endPosition, currentFragmentIndex and isEnd across its callbacks. Tab
 * taps go through onClick to the pager, and getOrderNum fills count badges on three tabs from a
 * server response.
 */
package com.jallatix.sellerorder;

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
import com.jallatix.index.models.OrderStaticBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.IndexPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SellerOrderActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private MyOnPageChangeListener myOnPageChangeListener;
    private FragAdapter adapter;
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mLinearLayout;
    private ImageView mImageView;
    private int item_width;//图片的宽度、tab的宽度
    private TextView title;
    private ImageButton back, tv_search;
    /**
     * When true, the back button goes to IndexPage instead of only closing this screen; read from
     * the "notify" extra, default false.
     */
    private boolean notify;
    /**
     * Page to open first, from the "index" extra; the default 0 selects "全部".
     */
    private int index;
    private boolean isEnd;//一次滑动是否结束
    private int currentFragmentIndex;//当前页面的下标
    private int beginPosition;//开始的偏移量
    private int endPosition;//结束的偏移量
    /**
     * Tab definitions in display order. Each map holds an "id" string that becomes the page's
     * typeid and a "tagname" label, and its size sets both the tab count and the page count.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * Label views filled by initNav in tab order, so index i matches pager position i.
     */
    List<TextView> title_list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.normal_fragment_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        notify = getIntent().getBooleanExtra("notify", false);
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        title = findViewById(R.id.top_nav1_title);
        back = findViewById(R.id.top_nav1_back);
        tv_search = findViewById(R.id.top_nav1_show_search_youxuan);
        tv_search.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);

        //获取屏幕信息，设置tab和图片宽度，这里设置一个tab在屏幕上显示五分之一
        item_width = (int) (screenWidth / 5.0);
        // The indicator matches one tab cell's width (e.g. a 1080 px screen gives 216 px) and is 2
        // dp tall. initNav sizes tabs with the same screenWidth / 5, so offsets of item_width *
        // position land on tab boundaries.
        mImageView.getLayoutParams().width = item_width;
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);

        // Ids 1 to 5 reach the pages as typeid. The badge fields in initNav are tied to positions
        // 1 to 3, so reordering these entries also moves which tabs show counts.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "1");
        map.put("tagname", "全部");
        list.add(map);
        map = new HashMap<>();
        map.put("id", "2");
        map.put("tagname", "待付款");
        list.add(map);
        map = new HashMap<>();
        map.put("id", "3");
        map.put("tagname", "待发货");
        list.add(map);
        map = new HashMap<>();
        map.put("id", "4");
        map.put("tagname", "待收货");
        list.add(map);
        map = new HashMap<>();
        map.put("id", "5");
        map.put("tagname", "交易成功");
        list.add(map);
        title.setText("订单管理");
        // Must run after list is filled, since both the tab row and the pages are built from it.
        initViewpager();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with notify set: this screen closes and IndexPage starts with NEW_TASK |
                // CLEAR_TOP, so back lands on that screen rather than on whatever was beneath this
                // one.
                if (notify) {
                    SellerOrderActivity.this.finish();
                    Intent intent = new Intent(x.app(), IndexPage.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SellerOrderActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), OrderSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViewpager() {
        myOnPageChangeListener = new MyOnPageChangeListener();

        // initNav runs first so title_list is filled before setCurrentItem below can fire
        // onPageSelected, which recolors those labels.
        initNav();
        //创建Fragment
        for (int i = 0; i < list.size(); i++) {
            Fragment fragment = newPage();
            Bundle bundle = new Bundle();
            // The "id" string is parsed to an int, e.g. "3" becomes typeid 3 for the 待发货 page.
            bundle.putInt("typeid", Integer.valueOf(list.get(i).get("id").toString()));
            fragment.setArguments(bundle);
            fragmentsList.add(fragment);
        }
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        viewPager.setCurrentItem(index);
        // Posted so the scroll runs after the tab row is laid out. Scrolling to (index - 1) *
        // item_width keeps the tab before the selected one at the left edge, e.g. index 3 with 216
        // px tabs gives x = 432; for index 0 the negative target leaves the row at its start.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo((index - 1) * item_width, 0);
            }
        });
    }

    /** One tab's page; NewBuyerOrderActivity shows the buyer's orders in the same tabs. */
    protected Fragment newPage() {
        return new SellerOrderFragment();
    }

    @Override
    public void onClick(View view) {
        // Tab views carry their position as an Integer tag set in initNav, so a tap selects the
        // matching page and the listener then moves the indicator.
        viewPager.setCurrentItem((Integer) view.getTag());
    }

    /**
     * Moves the indicator with the pager by replaying zero-length TranslateAnimations with
     * fillAfter. The image keeps its layout position and only its drawn offset changes.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            //TranslateAnimation 动画移动到指定的位置
            Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            // The next scroll starts from the selected tab's slot, e.g. position 2 with 216 px
            // tabs gives 432.
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            int size = title_list.size();
            // The selected label is orange at 16sp and the rest are gray at 14sp.
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
                    title_list.get(i).setTextSize(16);
                } else {
                    title_list.get(i).setTextColor(Color.parseColor("#ff666666"));
                    title_list.get(i).setTextSize(14);
                }
            }
            animation.setFillAfter(true);//true:图片停在动画结束位置
            animation.setDuration(0);//动画时间
            mImageView.startAnimation(animation);
            // Same rule as in initViewpager: the previous tab stays visible at the left.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tracks only while a drag is in progress; once settling starts, isEnd blocks these
            // updates.
            if (!isEnd) {
                //这里有4种情况，分别对应前后两个页面启动和停止的时候计算偏移量
                //1 position 是 currentIndex   positionOffset 0增到1    手机屏幕坐标观察 左->右滑
                //2 position 是 currentIndex   positionOffset 1减到0    手机屏幕坐标观察 右->左滑
                //3 position 是 currentIndex-1 positionOffset 1减到0    手机屏幕坐标观察 左->右滑
                //4 position 是 currentIndex-1 positionOffset 0增到1    手机屏幕坐标观察 右->左滑
                if (currentFragmentIndex == position) {//1 2
                    // With 216 px tabs, current page 1 and offset 0.5: 216 + 108 = 324.
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {//3 4
                    // With current page 2, position 1 and offset 0.5: 432 - 108 = 324, the same
                    // midpoint reached from the other side.
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                Animation animation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);

                horizontalScrollView.invalidate();
                // Each step animates from the last drawn offset, so the indicator follows the
                // finger without jumps.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {//正在滑动
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {//滑动结束
                isEnd = true;
                // The next movement starts from the current page's slot.
                beginPosition = currentFragmentIndex * (item_width);
                // The pager stayed on the same page after a drag that snapped back, so
                // onPageSelected won't run. The indicator slides from where the drag left it back
                // to its slot, and endPosition is reset to match.
                if (viewPager.getCurrentItem() == currentFragmentIndex) {//未跳入下一个页面
                    mImageView.clearAnimation();
                    Animation animation = new TranslateAnimation(endPosition, item_width * currentFragmentIndex, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    horizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * (item_width);
                }
            }
        }
    }

    /**
     * Serves the prebuilt fragments from fragmentsList by position; the pager never creates pages
     * itself.
     */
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
     * Fetches order counts for the logged-in user, skipped when User.uuid is empty, and writes
     * them into the 待付款, 待发货 and 待收货 badges. initNav must have run first so those badge views
     * exist.
     */
    public void getOrderNum() {
        if (User.uuid.length() == 0) {
            return;
        }
        final String url = MyString.APP_SERVER_PATH+"login/neworder/getSellerOrderStatic.htm";
        Map<String,Object> params = new HashMap<>();
        params.put("uuid",User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A response that mentions the sessionId parameter is dropped without touching the
                // badges.
                if(result.indexOf("sessionId参数")>=0){
                    return;
                }
                // The body is parsed only when it carries the waitPayOrder key; a count of zero
                // leaves that badge as it was.
                if(result.contains("waitPayOrder") ){
                    OrderStaticBean bean = JSON.parseObject(result,OrderStaticBean.class);
                    if(bean.getData().getWaitPayOrder()>0){
                        String text = String.valueOf(bean.getData().getWaitPayOrder());
                        if (TextUtils.isEmpty(text) ) {
                            tv_daifukuan.setVisibility(View.GONE);
                        } else {
                            tv_daifukuan.setText(text);
                            tv_daifukuan.setVisibility(View.VISIBLE);
                        }
                    }
                    if(bean.getData().getPayOrder()>0){
                        String text = String.valueOf(bean.getData().getPayOrder());
                        if (TextUtils.isEmpty(text) ) {
                            tv_daifahuo.setVisibility(View.GONE);
                        } else {
                            tv_daifahuo.setText(text);
                            tv_daifahuo.setVisibility(View.VISIBLE);
                        }
                    }
                    if(bean.getData().getSendOrder()>0){
                        String text = String.valueOf(bean.getData().getSendOrder());
                        if (TextUtils.isEmpty(text) ) {
                            tv_daishouhuo.setVisibility(View.GONE);
                        } else {
                            tv_daishouhuo.setText(text);
                            tv_daishouhuo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Count badges of tabs 1, 2 and 3, assigned in initNav.
     */
    private TextView tv_daifukuan, tv_daifahuo, tv_daishouhuo,tv_tuikuan;

    /**
     * Inflates one item_order_count cell per list entry into the scrollable row, each screenWidth
     * / 5 wide and 50 dp tall, and tags each cell with its index for onClick.
     */
    private void initNav() {
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.item_order_count, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setTextColor(Color.parseColor("#666666"));
            tv_title.setTextSize(14);
            title_list.add(tv_title);
            tv_title.setText(list.get(i).get("tagname").toString());
            mLinearLayout.addView(view, screenWidth / 5, DensityUtils.dp2px(x.app(), 50));
            // Positions 1 to 3 keep their count view for getOrderNum; positions 0 and 4 get no
            // badge reference.
            if (i == 1) {
                tv_daifukuan = (TextView) view.findViewById(R.id.tv_count);
            } else if (i == 2) {
                tv_daifahuo = (TextView) view.findViewById(R.id.tv_count);
            } else if (i == 3) {
                tv_daishouhuo = (TextView) view.findViewById(R.id.tv_count);
            }
            view.setOnClickListener(this);
            view.setTag(i);
        }
        //这里设置第一个为选中状态
        title_list.get(0).setTextColor(Color.parseColor("#ff6600"));
        title_list.get(0).setTextSize(16);
    }
    @Override
    public void onPause() {
        super.onPause();

        // immKeyboard is not declared in this class; when it is present, the soft keyboard is
        // closed as the screen pauses.
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
