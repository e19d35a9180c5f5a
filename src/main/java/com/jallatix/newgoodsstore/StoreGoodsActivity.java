/*
 * Shows a goods page and a shop page in a ViewPager under a row of tab labels, with an underline
 * image that follows the scroll. init copies the intent extras into static strings, initView looks
 * up the views, and initData builds the tab list before initViewpager creates the tabs and pages.
 * The column toggle flips the static mIsLine flags on two adapters and sends a local "goods_item"
 * broadcast with an "isSingle" extra. The back button and back key both clear these flags before
 * finishing.
 */
package com.jallatix.newgoodsstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.newserach.adapter.YouXuanGouSearchAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class StoreGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageView;
    private LinearLayout mLinearLayout;
    private HorizontalScrollView horizontalScrollView;
    private ViewPager viewPager;
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private FragAdapter adapter;
    /**
     * Pixel values for the underline: item_width is one third of the screen, beginPosition and
     * endPosition are x offsets, and currentFragmentIndex is the last selected page.
     */
    private int beginPosition, endPosition, currentFragmentIndex, item_width;
    /**
     * Set to true once the pager settles, so onPageScrolled stops moving the underline until the
     * next drag clears it.
     */
    private boolean isEnd;
    private ImageButton back;
    private TextView title;
    private ImageButton top_nav1_change, top_nav1_show_search;
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * These are static, so every instance shares them and the latest launch overwrites what an
     * earlier one stored.
     */
    public static String mString, fString, sString, nString, areacode;
    SharedPreferences sp;
    /**
     * Tab descriptors with "id" and "tagname" keys; a descriptor's place in the list is its tab
     * index and page position.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * One label per tab, in the same order as list, so an index here matches a page position and a
     * layout tag.
     */
    List<TextView> title_list = new ArrayList<TextView>();
    private LinearLayout laoadingView;


    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Each missing extra leaves its field null; nString becomes the title in initData.
        mString = intent.getStringExtra("m");
        fString = intent.getStringExtra("f");
        sString = intent.getStringExtra("s");
        nString = intent.getStringExtra("n");
        sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
        // Always "10", whatever the intent carries.
        areacode = "10";

    }

    @Override
    protected void initView() {

        top_nav1_show_search = (ImageButton) findViewById(R.id.top_nav1_show_search);
        top_nav1_show_search.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        laoadingView = (LinearLayout) findViewById(R.id.loading_view);

        title = (TextView) findViewById(R.id.top_nav1_title);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_change = (ImageButton) findViewById(R.id.top_nav1_change);
        top_nav1_change.setVisibility(View.VISIBLE);

    }

    /**
     * GONE removes the toggle from the layout entirely, not just from sight.
     */
    public void setVisiableColnum(boolean isShow) {
        if (isShow) {
            top_nav1_change.setVisibility(View.VISIBLE);
        } else {
            top_nav1_change.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // When both flags are set, only the goods adapter's flag is cleared; the shop adapter's
        // flag stays true.
        if (GoodsTypeListAdapter.mIsLine && ShopsTypeListAdapter.mIsLine) {
            GoodsTypeListAdapter.mIsLine = false;
        }
        title.setText(nString);
        // Rounded to the nearest pixel: a 1080 px screen gives 360.5 → 360, and a 1082 px screen
        // gives 361.17 → 361.
        item_width = (int) (screenWidth / 3d + 0.5);
        mImageView.getLayoutParams().width = item_width;
        // Converts 2 dp to pixels for the underline thickness.
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);
        mImageView.setVisibility(View.GONE);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("id", "0");
        map1.put("tagname", "商品");
        list.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("id", "1");
        map2.put("tagname", "商铺");
        list.add(map2);
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("id", "2");
        map3.put("tagname", "优选购");
        // Must run after list is filled, because initNav reads it and highlights entry 0.
        initViewpager();

    }

    @Override
    protected void initListener() {
        top_nav1_show_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreGoodsActivity.this, GoodsStoreSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsTypeListAdapter.mIsLine = false;
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        top_nav1_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("goods_item");
                // isSingleLine starts false, so the first tap sets both flags true, shows
                // change_line and broadcasts isSingle true. A second tap reverses all of this.
                if (isSingleLine) {
                    isSingleLine = false;
                    GoodsTypeListAdapter.mIsLine = false;
                    YouXuanGouSearchAdapter.mIsLine = false;
                    top_nav1_change.setImageResource(R.drawable.change_col);
                    intent.putExtra("isSingle", false);
                } else {
                    isSingleLine = true;
                    GoodsTypeListAdapter.mIsLine = true;
                    YouXuanGouSearchAdapter.mIsLine = true;
                    top_nav1_change.setImageResource(R.drawable.change_line);
                    intent.putExtra("isSingle", true);
                }
                // Only receivers registered through LocalBroadcastManager for "goods_item" get
                // this intent.
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

            }
        });
    }

    /**
     * Changed only by the column toggle; after the first tap it matches the static adapter flags.
     */
    private boolean isSingleLine;

    /**
     * Pages are added in the same order as the tabs in list, so tab i and page i correspond; the
     * adapter count is fragmentsList.size().
     */
    private void initViewpager() {
        myOnPageChangeListener = new MyOnPageChangeListener();
        initNav(list);
        GoodsListFragment fragment = GoodsListFragment.newinstance();
        fragmentsList.add(fragment);
        ShopListFragment fragment1 = ShopListFragment.newinstance();
        fragmentsList.add(fragment1);
        new YouXuanGouFragment();


        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        // Tab 0 is already highlighted by initNav, so the first page starts out in step with its
        // tab.
        viewPager.setCurrentItem(0);
        horizontalScrollView.invalidate();

    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer index set in initNav. The loop highlights the tab right away, and
        // onPageSelected then applies the same styling if the page changes.
        viewPager.setCurrentItem((Integer) view.getTag());
        int size = title_list.size();
        for (int i = 0; i < size; i++) {
            if (i == (Integer) view.getTag()) {
                title_list.get(i).setTextColor(Color.parseColor("#ffffff"));
                title_list.get(i).setBackgroundResource(R.drawable.button_orange_big);
            } else {
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                title_list.get(i).setBackgroundResource(0);
            }

        }
    }


    /**
     * For each descriptor, builds a RelativeLayout holding a centred 80×25 dp marquee label. Each
     * slot is screenWidth / count wide, e.g. 1080 px with two tabs gives 540.5 → 540. The slot is
     * tagged with its index and routed to onClick.
     */
    private void initNav(ArrayList<HashMap<String, Object>> tagList) {
        int count = tagList.size();
        for (int i = 0; i < count; i++) {
            RelativeLayout layout = new RelativeLayout(this);
            AutoMarqueeText textView = new AutoMarqueeText(this);
            title_list.add(textView);
            textView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A marquee scrolls only on a focused or selected TextView, which is why the label is
            // made focusable.
            textView.setFocusable(true);
            // -1 repeats the marquee without end.
            textView.setMarqueeRepeatLimit(-1);
            textView.setFocusableInTouchMode(true);
            textView.setText((tagList.get(i).get("tagname")).toString());
            textView.setTextColor(Color.parseColor("#5f646e"));
            textView.setTextSize(14);// 字号
            textView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(x.app(), 80), DensityUtil.dip2px(x.app(), 25));
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(textView, params1);
            int tabWidth = (int) (screenWidth / count + 0.5);//四舍五入
            mLinearLayout.addView(layout, tabWidth, DensityUtils
                    .dp2px(x.app(), 40));
            layout.setOnClickListener(this);
            layout.setTag(i);

        }
        // Throws IndexOutOfBoundsException if tagList is empty.
        title_list.get(0).setTextColor(Color.parseColor("#ffffff"));
        title_list.get(0).setBackgroundResource(R.drawable.button_orange_big);
    }

    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard comes from the base class and is checked for null; hides any open soft
        // keyboard when the screen pauses.
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Returns the fragments built in initViewpager by position instead of creating new ones.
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
     * A drag clears isEnd so onPageScrolled drags the underline by the scroll offset. Settling
     * sets isEnd and snaps it back if the page did not change. onPageSelected moves it to the new
     * tab and highlights that label.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // Handles a drag released on the same page: the underline jumps from where the
                // drag left it back to the page's slot.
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
        public void onPageSelected(final int position) {
            // Built from the old endPosition before beginPosition and currentFragmentIndex are
            // overwritten.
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
            // Keeps the selected tab one slot from the left edge; for page 0 the target is
            // -item_width, which the scroll view clamps to 0.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);

        }

        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            if (!isEnd) {

                // Example with item_width 360 on page 1: dragging toward page 2 gives position 1
                // and offset 0.25, so endPosition is 360 + 90 = 450.
                if (currentFragmentIndex == position) {

                    endPosition = ((item_width * currentFragmentIndex) + (int) (item_width * positionOffset));
                }

                // Dragging back toward page 0 gives position 0 and offset 0.75, so endPosition is
                // 360 − 90 = 270.
                if (currentFragmentIndex == (position + 1)) {

                    endPosition = (item_width * currentFragmentIndex) - (int) (item_width * (1 - positionOffset));
                }

                // A zero-length, fill-after translation moves the underline at once. beginPosition
                // then takes endPosition so the next frame starts from here.
                Animation animation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                horizontalScrollView.invalidate();
                beginPosition = endPosition;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoodsTypeListAdapter.mIsLine = false;
        YouXuanGouSearchAdapter.mIsLine = false;
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id looked up in initView, or those lookups return null.
        return R.layout.youxuangou_fragment_layout;
    }
}
