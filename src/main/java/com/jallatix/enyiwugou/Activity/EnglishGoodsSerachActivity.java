/*
 * Shows search results for a keyword from the launching Intent as two swipeable pages, a product
 * list fragment and a shop list fragment, with a row of tab titles and an indicator bar that
 * follow the swipes. init reads the extras that initView and initData depend on, so it has to run
 * before them. initData builds the two tab entries and calls initViewpager, which creates the tabs
 * through initNav and then attaches the pager adapter. The static keywords field and the static
 * mIsLine flags on both adapters are shared state: the layout toggle sets them and sends the local
 * broadcast "eng_search_item", and both goback methods reset the flags before finishing.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.enyiwugou.Adpter.SearchProductAdapter;
import com.jallatix.enyiwugou.Adpter.SearchShopAdapter;
import com.jallatix.enyiwugou.Fragment.fragment_search_pro_list;
import com.jallatix.enyiwugou.Fragment.fragment_search_shops_list;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class EnglishGoodsSerachActivity extends com.jallatix.buyerorder.BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance; each launch overwrites it, and it is null when the
     * "key" extra is absent.
     */
    public static String keywords;
    private TextView top_nav1_title;
    private TextView tv_search_content;
    private ImageButton back, top_nav1_show_search;
    private ImageButton iv_back;
    private ImageButton top_nav1_change;
    private LinearLayout laoadingView;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mLinearLayout;
    private EditText edt_search;
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    /**
     * Tab descriptors with "id" and "tagname" entries; initNav reads only "tagname", and the list
     * size sets each tab's width.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private ViewPager viewPager;
    private FragAdapter adapter;
    private ImageView mImageView;
    /**
     * Half the screen width, rounded to the nearest pixel, and the distance the indicator moves
     * per page; for example a screenWidth of 1080 gives 540.5, which becomes 540.
     */
    private int item_width;
    /**
     * beginPosition and endPosition are the indicator's horizontal translation in pixels, at the
     * start and end of the last animation step.
     */
    private int beginPosition;// 动画图片偏移量
    private int currentFragmentIndex;// 当前页卡编号
    private int endPosition;// 动画图片偏移量
    /**
     * Set once the pager starts settling, which stops onPageScrolled from moving the indicator
     * until the next drag clears it.
     */
    private boolean isEnd;
    private MyOnPageChangeListener myOnPageChangeListener;
    private FrameLayout fl_search;
    private LinearLayout ll_delete;
    private LinearLayout tab_title;
    List<TextView> title_list = new ArrayList<TextView>();
    private String fromWhere;
    //换行、单行
    private boolean isSingleLine;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_newgoodsserach;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Either extra may be null; initView treats a null fromWhere the same as any value other
        // than "englishmain".
        Intent intent = getIntent();
        keywords = intent.getStringExtra("key");
        fromWhere = intent.getStringExtra("fromWhere");
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        laoadingView = (LinearLayout) findViewById(R.id.loading_view);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        tv_search_content = (TextView) findViewById(R.id.tv_search_content);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        edt_search = (EditText) findViewById(R.id.edt_search);
        // A touch on the search box closes this screen instead of opening the keyboard; returning
        // true consumes the event, so the EditText never takes focus from it.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //搜索页面
                goback();
                return true;
            }
        });
        tab_title = (LinearLayout) findViewById(R.id.tab_title);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        // Only "englishmain" shows the tab row in place of the search bar; any other value, or no
        // value, shows the search bar and hides the tabs.
        if (!TextUtils.isEmpty(fromWhere)) {
            if (fromWhere.equals("englishmain")) {
                fl_search.setVisibility(View.GONE);
                tab_title.setVisibility(View.VISIBLE);
            } else {
                fl_search.setVisibility(View.VISIBLE);
                tab_title.setVisibility(View.GONE);
            }
        } else {
            fl_search.setVisibility(View.VISIBLE);
            tab_title.setVisibility(View.GONE);
        }
        tv_search_content = (TextView) findViewById(R.id.tv_search_content);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        iv_back = (ImageButton) findViewById(R.id.iv_back);
        top_nav1_show_search = (ImageButton) findViewById(R.id.top_nav1_show_search);
        top_nav1_show_search.setVisibility(View.VISIBLE);
        // Opens SearchActivity on top with a slide-in animation, leaving this screen in the back
        // stack.
        top_nav1_show_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EnglishGoodsSerachActivity.this, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        top_nav1_change = (ImageButton) findViewById(R.id.top_nav1_change);
        top_nav1_change.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        // When both flags were left true, they are reset so the adapters agree with isSingleLine,
        // which starts false; if only one flag is true, neither is changed.
        if (SearchProductAdapter.mIsLine==true && SearchShopAdapter.mIsLine){
            SearchProductAdapter.mIsLine=false;
            SearchShopAdapter.mIsLine=false;
        }
        top_nav1_title.setText(keywords);
        tv_search_content.setText(keywords);
        Double db = (screenWidth / 2.0) + 0.5;
        item_width = db.intValue();
        ViewGroup.LayoutParams para = mImageView.getLayoutParams();
        para.width = item_width;
        // A 2dp-high bar one tab wide; it is hidden, so the translate animations below move an
        // invisible view.
        para.height = DensityUtil.dip2px(2);
        mImageView.setVisibility(View.GONE);// 提前隐藏
        // The order of these entries must match fragmentsList, because tab i is tagged with i and
        // selects page i.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", "0");
        map.put("tagname", "Products");
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("id", "1");
        map1.put("tagname", "Shops");
        list.add(map);
        list.add(map1);
        initViewpager();
    }

    /**
     * Resets the shared static flags first so that the next search screen does not inherit this
     * one's layout mode.
     */
    private void goback() {
        SearchProductAdapter.mIsLine=false;
        SearchShopAdapter.mIsLine=false;
        EnglishGoodsSerachActivity.this.finish();
    }

    /**
     * Used only by the delete control; besides resetting the flags it returns result code 1, with
     * an empty Intent, to the caller.
     */
    private void goback2() {
        SearchProductAdapter.mIsLine=false;
        SearchShopAdapter.mIsLine=false;
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback2();
            }
        });
        top_nav1_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isSingleLine, both static mIsLine flags and the icon, then
                // broadcasts through the application-wide LocalBroadcastManager, so only
                // in-process receivers registered there get it. The static flags are set before
                // the send, so receivers that read them see the new mode.
                Intent intent = new Intent();
                intent.setAction("eng_search_item");
                if (isSingleLine) {
                    isSingleLine = false;
                    SearchProductAdapter.mIsLine = false;
                    SearchShopAdapter.mIsLine = false;
                    top_nav1_change.setImageResource(R.drawable.change_col);
                    intent.putExtra("isSingle", false);
                    intent.putExtra("keywords", keywords);
                } else {
                    isSingleLine = true;
                    SearchProductAdapter.mIsLine = true;
                    SearchShopAdapter.mIsLine = true;
                    top_nav1_change.setImageResource(R.drawable.change_line);
                    intent.putExtra("isSingle", false);
                    intent.putExtra("keywords", keywords);
                }
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });
    }

    private void initViewpager() {
        myOnPageChangeListener = new MyOnPageChangeListener();
        // Clearing first keeps the page list at exactly two entries; index 0 is products and 1 is
        // shops.
        fragmentsList.clear();
        fragment_search_pro_list fragment_search_pro_list1 = new fragment_search_pro_list();
        fragment_search_shops_list fragment_search_shops_list1 = new fragment_search_shops_list();
        fragmentsList.add(fragment_search_pro_list1);
        fragmentsList.add(fragment_search_shops_list1);
        // The tabs must exist before page callbacks can fire, because onPageSelected and onClick
        // walk title_list.
        initNav(list);
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        // initNav has already highlighted tab 0, so the first page's look does not depend on a
        // page-selected callback.
        viewPager.setCurrentItem(0);
        horizontalScrollView.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Only the tab layouts from initNav register this listener, and their tag is the Integer
        // page index; the highlight loop repeats the one in onPageSelected so a tap updates the
        // colours straight away.
        viewPager.setCurrentItem((int) v.getTag());
        int size = title_list.size();
        for (int i = 0; i < size; i++) {
            if (i == (int) v.getTag()) {
                title_list.get(i).setTextColor(Color.parseColor("#ffffff"));
                title_list.get(i).setBackgroundResource(R.drawable.button_orange_big);
            } else {
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                title_list.get(i).setBackgroundResource(0);
            }
        }

    }

    /**
     * Each tag becomes a RelativeLayout holding a centred 100x25dp marquee title; the row gives
     * each tab an equal share of the screen at 50dp high, for example 1080 / 2 plus 0.5 gives 540
     * pixels. tagList must not be empty, because tab 0 is highlighted at the end.
     */
    private void initNav(ArrayList<HashMap<String, Object>> tagList) {
        //导航设置
        int listSize = tagList.size();
        for (int i = 0; i < listSize; i++) {
            RelativeLayout layout = new RelativeLayout(this);
            AutoMarqueeText title_tv = new AutoMarqueeText(this);
            title_list.add(title_tv);
            title_tv.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            title_tv.setSingleLine(true);
            title_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A marquee scrolls only while the view can hold focus, and a repeat limit of -1 keeps
            // it scrolling without end.
            title_tv.setFocusable(true);
            title_tv.setMarqueeRepeatLimit(-1);
            title_tv.setFocusableInTouchMode(true);// 获取焦点
            title_tv.setText(tagList.get(i).get("tagname").toString());
            title_tv.setTextColor(Color.parseColor("#5f646e"));
            title_tv.setTextSize(14);
            title_tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(org.xutils.common.util.DensityUtil.dip2px(100), org.xutils.common.util.DensityUtil.dip2px(25));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(title_tv, params);
            mLinearLayout.addView(layout, (int) (screenWidth / listSize + 0.5F),
                    com.jallatix.creditpayment.Utils.DensityUtils.dp2px(x.app(), 50));
            layout.setOnClickListener(EnglishGoodsSerachActivity.this);
            // The tag is the tab's index, which onClick reads back to choose the page.
            layout.setTag(i);
        }
        title_list.get(0).setTextColor(Color.parseColor("#ffffff"));
        title_list.get(0).setBackgroundResource(R.drawable.button_orange_big);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        // state滑动中的状态 有三种状态（0，1，2） 1:正在拖动 2:自动滑向目标页 0:空闲
        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag turns indicator tracking back on; when settling starts and the page has not
            // changed, the indicator is snapped back to the current page's offset by a 1ms
            // animation.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                if (viewPager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    Animation animation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    horizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    // Dragging forward from page 0 with item_width 540 and offset 0.25 gives 0 +
                    // 135 = 135; dragging back from page 1, position 0 with offset 0.75 gives 540
                    // - 135 = 405.
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                // Each scroll frame jumps from the previous end to the new end with zero duration,
                // and fillAfter holds the bar there until the next frame.
                Animation animation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                horizontalScrollView.invalidate();
                beginPosition = endPosition;
            }

        }

        @Override
        public void onPageSelected(final int position) {
            // The animation is built from the old endPosition before currentFragmentIndex and
            // beginPosition move to the new page.
            Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            beginPosition = item_width * position;

            currentFragmentIndex = position;
            int size = title_list.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    title_list.get(i).setTextColor(Color.parseColor("#ffffff"));
                    title_list.get(i).setBackgroundResource(R.drawable.button_orange_big);
                } else {
                    title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                    title_list.get(i).setBackgroundResource(0);
                }
            }
            animation.setFillAfter(true);
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            // Scrolls so that the previous tab sits at the left edge; for page 1 with item_width
            // 540 the target is 0.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
        }
    }

    /**
     * Pages come straight from fragmentsList, so the page count and order follow that list.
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

    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard comes from the base class and may be null; when it is set, the soft keyboard
        // is hidden as the screen loses the foreground.
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back goes through goback so the static flags are reset; super is not called, and finish
     * inside goback does the closing.
     */
    @Override
    public void onBackPressed() {
        goback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
