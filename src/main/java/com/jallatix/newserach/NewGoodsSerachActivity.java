/*
 * Shows search results for a keyword and filters taken from the launching Intent, either as two
 * tabs (goods and shops) or as a single YouXuanGou tab in a ViewPager, and every fragment gets the
 * same filter Bundle. init stores the extras and initView finds the views, and both must run
 * before initData and initListener, which read those fields. Tab clicks and page changes share
 * title_list to highlight the selected title, while the page listener moves an indicator image in
 * steps of item_width. The column toggle and the go-to-top button talk to the fragments only
 * through local broadcasts ("search_item" and "top_image_btn"). Fragments call back setZTC or
 * setSZTC with a result bean, which fills a promoted-shop card in a collapsing app bar whose
 * images shrink as the bar scrolls.
 */
package com.jallatix.newserach;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.jallatix.activity.SurveyActivity;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.express.models.MarketType;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.newserach.adapter.ShopsListAdapter;
import com.jallatix.newserach.adapter.YouXuanGouSearchAdapter;
import com.jallatix.newserach.fragment.GoodsListProFragment;
import com.jallatix.newserach.fragment.ShopsListFragment;
import com.jallatix.newserach.fragment.YouXuanGouSearchFragment;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.newserach.model.ShopsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * Also acts as the click listener for every generated tab container; the view's Integer tag is the
 * page index.
 */
public class NewGoodsSerachActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Pages shown by FragAdapter, which reads this list directly, so it must be filled before
     * setAdapter is called.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private FragAdapter adapter;
    private TextView top_nav1_title, tv_search_content;
    private HorizontalScrollView horizontalScrollView;
    private ImageView mImageView;
    private EditText edt_search;
    private ImageButton iv_back, back, top_nav1_show_search, top_nav1_change;
    private LinearLayout ll_delete, tab_title;
    /**
     * Tab descriptors holding "id" and "tagname" keys, filled in initData; initNav uses only
     * "tagname".
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private LinearLayout mLinearLayout;
    /**
     * item_width is the indicator step in pixels; beginPosition and endPosition are the
     * indicator's current translation start and end, and currentFragmentIndex is the last page
     * reported by onPageSelected.
     */
    private int item_width, currentFragmentIndex, beginPosition, endPosition;
    private String st;//筛选传递数据
    /**
     * 关键词
     */
    public String keywords;
    /**
     * These filter strings are forwarded unchanged under the same keys into every fragment's
     * arguments; a missing extra stays null.
     */
    private String lowPriceString;
    private String highPriceString;
    private String categoryString;
    private String marketString;
    private FrameLayout fl_search;
    /**
     * The value "main" shows the search frame instead of the tab strip and also forwards a "city"
     * extra to the fragments.
     */
    private String fromWhere2;
    /**
     * Passed only to GoodsListProFragment through setFromWhere; it defaults to 0 when the extra is
     * absent.
     */
    private int fromWhere;
    /**
     * One title view per generated tab, in page order, so a list index equals a page index; it
     * stays empty in the single-tab mode.
     */
    List<TextView> title_list = new ArrayList<>();
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * Read from "isScreenAdvert"; when true, leaving this screen opens MainIndexActivity instead
     * of just finishing.
     */
    private boolean fromIndex = false;
    private ImageView goTop_image, foot_sprint;
    private ImageView satisfaction_survey;//满意度调查

    /**
     * Values below 2 (including the default 0) give the goods and shops tabs; 2 or more gives only
     * the YouXuanGou tab.
     */
    private int selectwhichtype;//记录打开这个搜索界面时所选中的tabs

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newgoodsserach;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing string extra becomes null and a missing int extra becomes 0, so a bare Intent
        // yields the two-tab layout with no filters.
        Intent intent = getIntent();
        keywords = intent.getStringExtra("keywords");
        lowPriceString = intent.getStringExtra("lowPriceString");
        fromWhere2 = intent.getStringExtra("fromWhere2");
        highPriceString = intent.getStringExtra("highPriceString");
        categoryString = intent.getStringExtra("categoryString");
        marketString = intent.getStringExtra("marketString");
        st = intent.getStringExtra("st");
        fromWhere = intent.getIntExtra("fromWhere", 0);
        fromIndex = getIntent().getBooleanExtra("isScreenAdvert", false);
        selectwhichtype = intent.getIntExtra("searchid", 0);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_search_content = (TextView) findViewById(R.id.tv_search_content);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        edt_search = (EditText) findViewById(R.id.edt_search);
        // Touching the search box closes this screen through goback instead of editing here;
        // returning false still lets the EditText handle the touch.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                goback();
                return false;
            }
        });
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tab_title = (LinearLayout) findViewById(R.id.tab_title);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        // The isEmpty check keeps a null fromWhere2 from reaching equals.
        if (!TextUtils.isEmpty(fromWhere2) && fromWhere2.equals("main")) {//首页
            fl_search.setVisibility(View.VISIBLE);
            tab_title.setVisibility(View.GONE);
        } else {
            fl_search.setVisibility(View.GONE);
            tab_title.setVisibility(View.VISIBLE);
        }
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        iv_back = (ImageButton) findViewById(R.id.iv_back);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_show_search = (ImageButton) findViewById(R.id.top_nav1_show_search);
        top_nav1_show_search.setVisibility(View.VISIBLE);
        // Opens the store search screen on top of this one without finishing it.
        top_nav1_show_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewGoodsSerachActivity.this, GoodsStoreSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        top_nav1_change = (ImageButton) findViewById(R.id.top_nav1_change);
        // The column toggle starts visible; fragments can hide it later through setVisiableColnum.
        top_nav1_change.setVisibility(View.VISIBLE);
        // Must run during view setup, because the page listener's showOrHideAllImage uses the
        // views this finds.
        initImage();
    }

    @Override
    protected void initData() {
        // When both static adapter flags are already true on entry, only the YouXuanGou flag is
        // reset, while isSingleLine always starts false.
        if (ShopsListAdapter.mIsLine && YouXuanGouSearchAdapter.mIsLine) {
            YouXuanGouSearchAdapter.mIsLine = false;
        }
        top_nav1_title.setText(keywords);
        tv_search_content.setText(keywords);
        // Rounds one third of the screen width to the nearest pixel, e.g. a width of 1080 gives
        // 360.5 and then 360.
        item_width = (int) (screenWidth / 3.0 + 0.5);
        mImageView.getLayoutParams().width = item_width;
        // The indicator is 2dp tall and GONE, but the page listener still animates its
        // translation.
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);
        mImageView.setVisibility(View.GONE);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", "0");
        hashMap.put("tagname", "商品");
        HashMap<String, Object> hashMap1 = new HashMap<>();
        hashMap1.put("id", "1");
        hashMap1.put("tagname", "商铺");
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("id", "2");
        hashMap2.put("tagname", "优选购");
        // The YouXuanGou descriptor is stored in list, but initViewpager builds a tab strip only
        // in the two-tab branch, so that mode has no titles.
        if (selectwhichtype < 2) {
            list.add(hashMap);
            list.add(hashMap1);
        } else {
            list.add(hashMap2);      //思路：根据传过去的 searchid（selectwhichtype） 来判断  id为0，1，2 。 0和1为 商品还是商铺
        }
        // Depends on list and on the filter fields already being set.
        initViewpager();
    }

    /**
     * With fromIndex true, starts MainIndexActivity with "address" 0 before finishing; otherwise
     * it only finishes.
     */
    private void goback() {
        if (fromIndex) {
            Intent intent = new Intent(x.app(), MainIndexActivity.class);
            intent.putExtra("address", 0);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Unlike goback, the non-fromIndex case sets result code 1 with an empty Intent, so the caller
     * can tell the clear button apart from a plain back, which leaves the default result.
     */
    private void goback2() {
        if (fromIndex) {
            Intent intent = new Intent(x.app(), MainIndexActivity.class);
            intent.putExtra("address", 0);
            startActivity(intent);
            finish();
        } else {
            // 设置返回值的Intent
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        // The clear area is the only path that uses goback2 and so the only path that sets a
        // result.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback2();
            }
        });
        // Each tap flips isSingleLine and the YouXuanGou static flag together, swaps the icon, and
        // broadcasts the new "isSingle" value with the keyword. Because isSingleLine starts false,
        // the first tap sends true and shows change_line.
        top_nav1_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置单列和双列
                Intent intent = new Intent();
                intent.setAction("search_item");
                if (isSingleLine) {//是否是单行
                    isSingleLine = false;
                    YouXuanGouSearchAdapter.mIsLine = false;
                    top_nav1_change.setImageResource(R.drawable.change_col);
                    intent.putExtra("isSingle", false);
                    intent.putExtra("keywords", keywords);
                } else {
                    isSingleLine = true;
                    YouXuanGouSearchAdapter.mIsLine = true;
                    top_nav1_change.setImageResource(R.drawable.change_line);
                    intent.putExtra("isSingle", true);
                    intent.putExtra("keywords", keywords);
                }
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });
    }

    /**
     * GONE removes the toggle from the layout entirely instead of leaving an empty gap.
     */
    public void setVisiableColnum(boolean isShow) {
        if (isShow) {
            top_nav1_change.setVisibility(View.VISIBLE);
        } else {
            top_nav1_change.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewpager() {
        // The listener is created here so it exists before it is attached to the pager below.
        myOnPageChangeListener = new MyOnPageChangeListener();

        // Clearing first keeps a rebuild from appending duplicate pages.
        fragmentsList.clear();
        // The same filter keys are put into one Bundle that is handed to all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keywords);
        bundle.putString("lowPriceString", lowPriceString);
        bundle.putString("highPriceString", highPriceString);
        bundle.putString("categoryString", categoryString);
        bundle.putString("marketString", marketString);
        bundle.putString("st", st);
        if (!TextUtils.isEmpty(fromWhere2) && fromWhere2.equals("main")) {//从首页过来，传不同的值
            bundle.putString("city", getIntent().getStringExtra("city"));
        }
        // All three fragments are constructed on every call, but only the ones added to
        // fragmentsList become pages.
        GoodsListProFragment goodsListProFragment = new GoodsListProFragment();
        goodsListProFragment.setFromWhere(fromWhere);
        goodsListProFragment.setArguments(bundle);
        ShopsListFragment shopsListFragment = new ShopsListFragment();
        shopsListFragment.setArguments(bundle);
        YouXuanGouSearchFragment youXuanGouSearchFragment = new YouXuanGouSearchFragment();
        youXuanGouSearchFragment.setArguments(bundle);
        if (selectwhichtype < 2) {
            fragmentsList.add(goodsListProFragment);
            fragmentsList.add(shopsListFragment);  // 前提条件：单列和双列的按钮显示问题在这两个tab里面  ， 有 selectwhichtype ， shopsListFragment 0， 1
            // Tab titles are generated only here, so title_list matches the two pages exactly.
            initNav(list);
        } else {
            fragmentsList.add(youXuanGouSearchFragment);
        }
        // getCount follows fragmentsList.size(), so the pager shows one or two pages depending on
        // selectwhichtype.
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        viewPager.setCurrentItem(0);
        horizontalScrollView.invalidate();
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer index set in initNav, and it is unboxed by the cast.
        int index = (int) view.getTag();
        viewPager.setCurrentItem(index);
        int size = title_list.size();
        // Selected title becomes white on the orange background and the others black with no
        // background; onPageSelected applies the same styling when the page changes.
        for (int i = 0; i < size; i++) {
            if (i == ((int) view.getTag())) {
                title_list.get(i).setTextColor(Color.parseColor("#ffffff"));
                title_list.get(i).setBackgroundResource(R.drawable.button_orange_big);
            } else {
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                title_list.get(i).setBackgroundResource(0);
            }
        }
    }

    /**
     * The position must be a valid tab index; in the single-tab mode there are no titles to index.
     */
    public void setNavTitle(int postion, String title) {
        title_list.get(postion).setText(title);
    }

    /**
     * For each descriptor, builds a container of equal width (screenWidth divided by the tab
     * count, e.g. 1080 over 2 gives 540) with a centred 100x25dp title inside, in a 50dp-high
     * strip.
     */
    private void initNav(ArrayList<HashMap<String, Object>> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            AutoMarqueeText tv = new AutoMarqueeText(this);
            title_list.add(tv);
            // A marquee needs a single line plus focus to scroll, and a repeat limit of -1 makes
            // it loop without end.
            tv.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setFocusable(true);
            tv.setMarqueeRepeatLimit(-1);
            tv.setFocusableInTouchMode(true);
            tv.setText(list.get(i).get("tagname").toString());
            tv.setTextColor(Color.parseColor("#5f646e"));
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(x.app(), 100), DensityUtil.dip2px(x.app(), 25));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(tv, params);
            mLinearLayout.addView(relativeLayout, (int) (screenWidth / size + 0.5), DensityUtils.dp2px(x.app(), 50));
            // The activity's onClick reads the tag set next to this, so each container must carry
            // its index.
            relativeLayout.setOnClickListener(this);
            relativeLayout.setTag(i);
        }
        // Highlights the first title to match the pager starting on page 0; the only caller always
        // passes two descriptors, so index 0 exists.
        title_list.get(0).setTextColor(Color.parseColor("#ffffff"));
        title_list.get(0).setBackgroundResource(R.drawable.button_orange_big);
    }

    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard comes from BaseActivity and is checked because it may be null; hiding uses
        // the decor view's window token.
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Routes back through goback so that a launch from the screen advert returns to
        // MainIndexActivity.
        goback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageView = null;
        // Clears Glide's memory cache for the whole application, not just for this screen's
        // images.
        Glide.get(x.app()).clearMemory();
    }

    /**
     * Reads the outer fragmentsList at call time rather than keeping its own copy.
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
     * Keeps the indicator in step with swipes and page changes, and toggles the floating buttons.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {

            // Moves from the last tracked end to the selected slot, e.g. item_width 360 and
            // position 1 gives 360; zero duration with fillAfter makes it an instant jump that
            // stays in place.
            Animation anim = new TranslateAnimation(endPosition, item_width * position, 0f, 0f);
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
            anim.setFillAfter(true);
            anim.setDuration(0);
            mImageView.startAnimation(anim);
            // Scrolls so the tab before the selected one sits at the left edge; page 0 gives a
            // negative target, which the scroll view clamps to 0.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
            // The go-to-top, footprint and survey buttons are shown only on the first page.
            if (position == 0) {
                showOrHideAllImage(true);
            } else {
                showOrHideAllImage(false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tracks the finger only while dragging. Swiping forward from page 0 at offset 0.25
            // with item_width 360 gives 0 + 90 = 90; swiping back from page 1 reports position 0,
            // so offset 0.75 gives 360 - (int)(360 * 0.25) = 270.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                Animation anim = new TranslateAnimation(beginPosition, endPosition, 0f, 0f);
                anim.setFillAfter(true);
                anim.setDuration(0);
                mImageView.startAnimation(anim);
                horizontalScrollView.invalidate();
                // The next frame starts from where this one ended, so the indicator moves
                // continuously.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Settling stops the finger tracking and snaps the indicator to the chosen tab.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // Snaps only when the pager's current item equals the stored index; the 1ms
                // animation moves the indicator onto that tab's slot and endPosition is reset to
                // match.
                if (viewPager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    Animation anim = new TranslateAnimation(endPosition, item_width * currentFragmentIndex, 0f, 0f);
                    anim.setFillAfter(true);
                    anim.setDuration(1);
                    mImageView.startAnimation(anim);
                    horizontalScrollView.invalidate();
                    endPosition = item_width * currentFragmentIndex;
                }
            }
        }
    }

    /**
     * 滑动状态
     */
    private boolean isEnd;
    /**
     * 是否是单列或者双列
     */
    private boolean isSingleLine;

    /**
     * Only the go-to-top button changes here; footprint and survey keep their state.
     */
    public void showOrHideTopImage(boolean isVisible) {
        goTop_image.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showOrHideAllImage(boolean isVisible) {
        goTop_image.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        foot_sprint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        satisfaction_survey.setVisibility(isVisible ? View.VISIBLE : View.GONE);//是否显示满意度调查
    }

    /**
     * Must run before any page selection, because showOrHideAllImage uses all three views
     * unguarded.
     */
    private void initImage() {
        //返回到顶部按钮
        goTop_image = (ImageView) findViewById(R.id.goTop_image);
        //足迹
        foot_sprint = (ImageView) findViewById(R.id.foot_sprint);
        // The footprint button is forced visible regardless of its layout default.
        foot_sprint.setVisibility(View.VISIBLE);
        satisfaction_survey = (ImageView) findViewById(R.id.satisfaction_survey);

        // Hides itself and then broadcasts "top_image_btn", so any receiver registered for that
        // action does the scrolling.
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTop_image.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction("top_image_btn");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });

        foot_sprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), FootPrintActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        satisfaction_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The survey screen receives the search keyword under the extra name "key".
                Intent intent = new Intent(x.app(), SurveyActivity.class);
                intent.putExtra("key", keywords);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//搜索来的这个调查，不传shopid，只传关键词。
            }
        });
    }

    /**********
     * 展示广告位div和一些卡片
     *********/
    TextView tuijianTitleTv;
    /**
     * Views of the promoted-shop card, found in the card-filling helper; they are null until a
     * non-empty result is bound.
     */
    TextView tuijianMainProTv;
    TextView tuijianAddressTv;
    ImageView tuijianImg;
    ImageView tuijianProImage1;
    ImageView tuijianProImage2;

    /**
     * Replaced by each setZTC or setSZTC call; only element 0 is displayed and used by the card's
     * click handlers.
     */
    private List<GoodsBean.AdShopTreoughTrainListBean> ztcDatas;
    /**
     * Looked up inside setZTCRecycel, so it stays null until a non-empty result arrives.
     */
    private LinearLayout showshangpusousuo;
    private LinearLayout app_scroll_layout;


    /**
     * An empty ad list returns early and leaves the card's visibility unchanged; otherwise
     * setZTCRecycel must run first, because it assigns showshangpusousuo before it is made
     * visible.
     */
    public void setZTC(GoodsBean goodsBean) {
        ztcDatas = goodsBean.getAdShopTreoughTrainList();
        if (ztcDatas.size() <= 0) {
            return;
        }
        setZTCRecycel(ztcDatas);
        showshangpusousuo.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setZTC for shop results, whose bean yields the same ad element type.
     */
    public void setSZTC(ShopsBean shopsBean) {
        ztcDatas = shopsBean.getAdShopTreoughTrainList();
        if (ztcDatas.size() <= 0) {
            return;
        }
        setZTCRecycel(ztcDatas);
        showshangpusousuo.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the card's views, binds element 0, makes the card collapse with the app bar, and
     * starts it in the full-size layout.
     */
    private void setZTCRecycel(final List<GoodsBean.AdShopTreoughTrainListBean> ztcDatas) {

        showshangpusousuo = (LinearLayout) findViewById(R.id.showshangpusousuo);
        showshangpusousuo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                // This handler uses the list passed as the parameter, so it keeps opening the shop
                // from that call, while the thumbnail handlers read the field.
                intent.putExtra("shopid", String.valueOf(ztcDatas.get(0).getShopId()));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        app_scroll_layout = (LinearLayout) findViewById(R.id.app_scroll_layout);
        // Raised here and cleared again by the changeTuijian call at the end of this method.
        isFirstLoad = true;
        update20190618();
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // With SCROLL and EXIT_UNTIL_COLLAPSED, the card scrolls away only down to its 85dp
        // minimum height and then stays visible.
        app_scroll_layout.setMinimumHeight(DensityUtil.dip2px(x.app(), 85));
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) app_scroll_layout.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        app_scroll_layout.setLayoutParams(params);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The ratio runs from 1 when the bar is fully expanded to 0 when it is collapsed,
                // e.g. a scroll range of 600 and an offset of -300 give 0.5.
                float alpha = 1 - Math.abs(verticalOffset * 1.0f) / (appBarLayout.getTotalScrollRange());
                // Repeated offsets with an unchanged ratio are skipped; isFirstValue remembers the
                // last ratio handled.
                if (isFirstValue == alpha) return;
                Logger.getLogger(getClass()).d("appBarLayout verticalOffset =%s,alpha =%s", verticalOffset, alpha);
                Logger.getLogger(getClass()).d("appBarLayout 50dp =%s,alpha =%s", DensityUtil.dip2px(x.app(), 50), alpha);
                isFirstValue = alpha;
                // The threshold is 0 px, so this branch runs for every new ratio.
                if (Math.abs(verticalOffset) >= DensityUtil.dip2px(x.app(), 0)) {
                    showshangpusousuo.setScaleX(1);
                    // Below 0.2 the card switches to the compact layout, up to 0.99 it scales with
                    // the ratio, and from 0.99 it is full size; e.g. 0.5 calls
                    // changeTuijian(false, 0.5).
                    if (alpha < 0.2) {
                        showshangpusousuo.setAlpha(1);
                        changeTuijian(true, 1);
                    } else if (alpha < 0.99) {
                        changeTuijian(false, alpha);
                    } else {
                        changeTuijian(false, 1);
                        showshangpusousuo.setAlpha(1);
                    }
                }
            }
        });

        // Applies the full-size layout before any scrolling happens.
        changeTuijian(false, 1);
    }

    /**
     * Sizes the shop image as a square of half the screen width minus 20px (1080 gives 520), wires
     * the two product thumbnails, and fills the title, address and main-product text from element
     * 0.
     */
    private void update20190618() {
        int width = ScreenUtils.getScreenWidth(x.app()) / 2 - 20;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, width);
        tuijianImg = (ImageView) findViewById(R.id.shangpu_tuijian_img);
        tuijianImg.setLayoutParams(params);
        tuijianProImage1 = (ImageView) findViewById(R.id.shangpu_tuijian_img1);
        tuijianProImage1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reads the field at click time, so a later result changes what opens; the first
                // thumbnail needs at least one product and the second at least two.
                if (ztcDatas.get(0).getSrplist() == null || ztcDatas.get(0).getSrplist().size() <= 0) {
                    return;
                }
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The product id is sent under the extra name "shopid".
                intent.putExtra("shopid", String.valueOf(ztcDatas.get(0).getSrplist().get(0).getId()));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tuijianProImage2 = (ImageView) findViewById(R.id.shangpu_tuijian_img2);
        tuijianProImage2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (ztcDatas.get(0).getSrplist() == null || ztcDatas.get(0).getSrplist().size() < 2) {
                    return;
                }
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", String.valueOf(ztcDatas.get(0).getSrplist().get(1).getId()));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tuijianTitleTv = (TextView) findViewById(R.id.shangpu_tuijian_title);
        tuijianAddressTv = (TextView) findViewById(R.id.shangpu_tuijian_address);
        tuijianMainProTv = (TextView) findViewById(R.id.shangpu_tuijian_main_pro);
        Glide.with(x.app()).load(MyString.getGlideUrl(ztcDatas.get(0).getPictureUrlA())).placeholder(R.mipmap.default_pic_loading).into(tuijianImg);
        // 店名后追加两个占位字符，用于显示会员等级图标
        SpannableString ss = new SpannableString(ztcDatas.get(0).getShopName() + "--");
        Drawable ancient = null;
        // Credit values 1 to 5 each pick a badge drawable; any other value leaves it null and
        // shows the plain name.
        if (ztcDatas.get(0).getCredit() == 1) {
            ancient = ContextCompat.getDrawable(x.app(), R.drawable.jiangbei_huiyuan);
        } else if (ztcDatas.get(0).getCredit() == 2) {
            ancient = ContextCompat.getDrawable(x.app(), R.drawable.gold_huiyuan);
        } else if (ztcDatas.get(0).getCredit() == 3) {
            ancient = ContextCompat.getDrawable(x.app(), R.drawable.zuanshi_huiyuan);
        } else if (ztcDatas.get(0).getCredit() == 4) {
            ancient = ContextCompat.getDrawable(x.app(), R.drawable.k_yingkahuiyuan);
        } else if (ztcDatas.get(0).getCredit() == 5) {
            ancient = ContextCompat.getDrawable(x.app(), R.drawable.k_glay_glass);
        }
        if (ancient != null) {
            // ImageSpan draws within the drawable's bounds, so without them the badge would have
            // no size.
            ancient.setBounds(0, 0, ancient.getIntrinsicWidth(), ancient.getIntrinsicHeight());
            // The span replaces the two placeholder characters, e.g. a three-character name covers
            // indices 3 to 5.
            ss.setSpan(new ImageSpan(ancient, ImageSpan.ALIGN_BASELINE), ztcDatas.get(0).getShopName().length(), ztcDatas.get(0).getShopName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tuijianTitleTv.setText(ss);
        } else {
            tuijianTitleTv.setText(ztcDatas.get(0).getShopName());
        }
        // One product fills only the first thumbnail. The second click handler then does nothing
        // when it is tapped.
        if (ztcDatas.get(0).getSrplist() != null && ztcDatas.get(0).getSrplist().size() > 0) {
            if (ztcDatas.get(0).getSrplist().size() > 1) {
                Glide.with(x.app()).load(MyString.getGlideUrl(ztcDatas.get(0).getSrplist().get(0).getPicture1())).placeholder(R.mipmap.default_pic_loading).into(tuijianProImage1);
                Glide.with(x.app()).load(MyString.getGlideUrl(ztcDatas.get(0).getSrplist().get(1).getPicture1())).placeholder(R.mipmap.default_pic_loading).into(tuijianProImage2);
            } else {
                Glide.with(x.app()).load(MyString.getGlideUrl(ztcDatas.get(0).getSrplist().get(0).getPicture1())).placeholder(R.mipmap.default_pic_loading).into(tuijianProImage1);
                // Loading null clears whatever an earlier binding left in the second thumbnail.
                Glide.with(x.app()).load((String) null).into(tuijianProImage2);
            }
        } else {
            Glide.with(x.app()).load((String) null).into(tuijianProImage1);
            Glide.with(x.app()).load((String) null).into(tuijianProImage2);
        }
        // For these four booth numbers the factory address is shown; every other booth uses the
        // market info.
        if ("73333".equals(ztcDatas.get(0).getBoothNo()) || "88800".equals(ztcDatas.get(0).getBoothNo()) || "73334".equals(ztcDatas.get(0).getBoothNo()) || "73336".equals(ztcDatas.get(0).getBoothNo())) {
            tuijianAddressTv.setText(ztcDatas.get(0).getFactoryAddress());
        } else {
            // If reading the market info throws, the address is built from the MarketType name,
            // the sub floor, the floor suffix and the booth number.
            try {
                tuijianAddressTv.setText(ztcDatas.get(0).getMarketinfo());
            } catch (Exception e) {
                String Markettype_txt = MarketType.getName((Integer.valueOf(ztcDatas.get(0).getSubMarket())));
                tuijianAddressTv.setText(Markettype_txt + ztcDatas.get(0).getSubFloor() + "楼" + ztcDatas.get(0).getBoothNo());
            }
        }
        // The empty-string prefix turns the main-product value into text, whatever its type.
        tuijianMainProTv.setText("" + ztcDatas.get(0).getMainProduct());
    }

    /**
     * Set by setZTCRecycel and cleared by changeTuijian.
     */
    private boolean isFirstLoad = true;
    /**
     * Last collapse ratio handled by the offset listener; it starts at 0, so a first ratio of
     * exactly 0 is skipped.
     */
    private float isFirstValue = 0;

    /**
     * The compact mode hides the thumbnails while keeping their space, shows the main-product text
     * and fixes the shop image at 85dp. Otherwise the sizes scale with alpha and have floors: with
     * a 520px base, alpha 0.5 gives a 260px image, and with 3px per dp the thumbnails get max(105,
     * 90) = 105px.
     */
    private void changeTuijian(boolean isHalf, float alpha) {
        int width = ScreenUtils.getScreenWidth(x.app()) / 2 - 20;
        if (isHalf) {
            tuijianProImage1.setVisibility(View.INVISIBLE);
            tuijianProImage2.setVisibility(View.INVISIBLE);
            tuijianMainProTv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(x.app(), 85), DensityUtil.dip2px(x.app(), 85));
            tuijianImg.setLayoutParams(params);
        } else {
            tuijianProImage1.setVisibility(View.VISIBLE);
            tuijianProImage2.setVisibility(View.VISIBLE);
            tuijianMainProTv.setVisibility(View.INVISIBLE);
            int progressWidth = (int) (width * alpha);
            int progressProWidth = (int) (DensityUtil.dip2px(x.app(), 70) * alpha);
            // The shop image never shrinks below 85dp and the thumbnails never below 30dp, so low
            // ratios stop at those floors.
            if (DensityUtil.dip2px(x.app(), 85) > progressWidth) {
                progressWidth = DensityUtil.dip2px(x.app(), 85);
            }
            if (DensityUtil.dip2px(x.app(), 30) > progressProWidth) {
                progressProWidth = DensityUtil.dip2px(x.app(), 30);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(progressWidth, progressWidth);
            tuijianImg.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(progressProWidth, progressProWidth);
            tuijianProImage1.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(progressProWidth, progressProWidth);
            // Only the second thumbnail gets a 15dp left margin, which spaces it from the first.
            params3.leftMargin = DensityUtil.dip2px(x.app(), 15);
            tuijianProImage2.setLayoutParams(params3);
        }
        isFirstLoad = false;
    }
}
