/*
 * Shows a two-tab screen for one industry: a ViewPager pages between a product-list fragment and a
 * shop-list fragment, above a tab strip that is built at runtime inside a horizontal scroll view.
 * The industry arrives as a serializable intent extra and its name becomes the title. Tab taps and
 * page swipes keep the highlighted tab, the pager and a sliding indicator image in step through
 * title_list, item_width and the beginPosition/endPosition/isEnd fields. A toggle button flips the
 * static mIsLine flags shared with ProductAdapter and ShopAdapter and announces the change with a
 * local "english_item" broadcast.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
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

import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.enyiwugou.Adpter.ProductAdapter;
import com.jallatix.enyiwugou.Adpter.ShopAdapter;
import com.jallatix.enyiwugou.Fragment.fragment_pro_list;
import com.jallatix.enyiwugou.Fragment.fragment_shops_list;
import com.jallatix.enyiwugou.Model.industry;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class EnglishGoodsActivity extends com.jallatix.buyerorder.BaseActivity implements View.OnClickListener {
    /**
     * Static, so it holds the last industry opened; set in init from the "industry" extra and
     * dereferenced in initData, which throws if the extra is absent.
     */
    public static industry mIndustry;

    private LinearLayout laoadingView;
    private HorizontalScrollView horizontalScrollView;
    //view nav
    private int item_width = 0;
    private int currentFragmentIndex = 0;

    private ImageView mImageView;
    private ImageButton top_nav1_back;
    private LinearLayout mLinearLayout;
    private TextView title;
    private ImageButton top_nav1_show_search;
    private ImageButton top_nav1_change;

    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private MyOnPageChangeListener myOnPageChangeListener;
    private FragAdapter adapter;
    /**
     * Set once the pager starts settling and cleared on the next drag; while set, onPageScrolled
     * leaves the indicator alone.
     */
    private boolean isEnd;
    private int beginPosition;
    private int endPosition;
    /**
     * Activity-local list/grid mode; starts false and is mirrored into the adapters' static
     * mIsLine flags by the toggle button.
     */
    private boolean isSingleLine;
    /**
     * Tab descriptors in page order; initNav reads only "tagname", so index 0 must match
     * fragment_pro_list and index 1 fragment_shops_list.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();


    @Override
    protected int getLayoutId() {
        return R.layout.youxuangou_fragment_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mIndustry = (industry) getIntent().getSerializableExtra("industry");
    }

    @Override
    protected void initView() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        laoadingView = (LinearLayout) findViewById(R.id.loading_view);


        title = (TextView) findViewById(R.id.top_nav1_title);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_show_search = (ImageButton) findViewById(R.id.top_nav1_show_search);
        top_nav1_show_search.setVisibility(View.VISIBLE);

        top_nav1_show_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EnglishGoodsActivity.this, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        top_nav1_change = (ImageButton) findViewById(R.id.top_nav1_change);
        top_nav1_change.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Clears the shared flags only when both are set, so the adapters start in the same mode
        // as isSingleLine's initial false; a case where only one flag is set is left as is.
        if (ProductAdapter.mIsLine && ShopAdapter.mIsLine) {
            ProductAdapter.mIsLine = false;
            ShopAdapter.mIsLine = false;
        }
        title.setText(mIndustry.getIndustryName());
        // Half the screen, rounded: a 1080 px screen gives 540, and 1081 gives (int) 541.0 = 541.
        item_width = (int) (screenWidth / 2.0 + 0.5);
        mImageView.getLayoutParams().width = item_width;
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);
        // The indicator is sized to one slot and 2 dp tall but hidden; the page listener still
        // animates it.
        mImageView.setVisibility(View.GONE);
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("id", "0");
        hm.put("tagname", "Products");
        HashMap<String, Object> hm1 = new HashMap<>();

        hm1.put("id", "1");
        hm1.put("tagname", "Shops");
        list.add(hm);
        list.add(hm1);
        initViewpager();
    }

    @Override
    protected void initListener() {
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductAdapter.mIsLine = false;
                ShopAdapter.mIsLine = false;
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        top_nav1_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("english_item");
                // Alternates the mode on each tap, mirrors it into both adapters' static flags and
                // swaps the icon, then tells local listeners of "english_item" through
                // LocalBroadcastManager.
                if (isSingleLine) {
                    isSingleLine = false;
                    ProductAdapter.mIsLine = false;
                    ShopAdapter.mIsLine = false;
                    top_nav1_change.setImageResource(R.drawable.change_col);
                    intent.putExtra("isSingle", false);
                    intent.putExtra("keywords", android.R.attr.type);
                } else {
                    isSingleLine = true;
                    ProductAdapter.mIsLine = true;
                    ShopAdapter.mIsLine = true;
                    top_nav1_change.setImageResource(R.drawable.change_line);
                    intent.putExtra("isSingle", false);
                    intent.putExtra("keywords", android.R.attr.type);
                }
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Fragments, tab views and adapter are created here in matching order; title_list and
     * mLinearLayout are appended to rather than cleared, so this is meant to run once per
     * activity.
     */
    private void initViewpager() {
        myOnPageChangeListener = new MyOnPageChangeListener();
        fragmentsList.clear();

        fragment_pro_list fragProl = new fragment_pro_list();
        fragment_shops_list fragShopsl = new fragment_shops_list();

        fragmentsList.add(fragProl);
        fragmentsList.add(fragShopsl);

        initNav(list);
        //init viewpage
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(myOnPageChangeListener);

        viewPager.setCurrentItem(0);

        horizontalScrollView.invalidate();
    }

    /**
     * Serves the prebuilt fragment instances by index, so the page count follows fragmentsList.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            // Moves the indicator from wherever the last drag left it to the selected slot; zero
            // duration with fill-after makes it a jump.
            Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            for (int i = 0; i < title_list.size(); i++) {
                if (i == position) {
                    title_list.get(i).setTextColor(Color.parseColor("#ffffff"));
                    title_list.get(i).setBackgroundResource(R.drawable.button_orange_big);
                } else {
                    title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                    title_list.get(i).setBackgroundResource(0);
                }
            }
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            // Scrolls the strip so the tab before the selected one is at the left edge; for page 0
            // the target is -item_width.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // After settling starts, the remaining scroll callbacks are ignored, so the indicator
            // is not pulled back while the pager finishes.
            if (isEnd) {
                return;
            }
            // Dragging toward the next page: with item_width 540, current 0 and offset 0.25, the
            // indicator goes to 0 + 135 = 135.
            if (currentFragmentIndex == position) {
                endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
            }
            // Dragging back to the previous page: with current 1, position 0 and offset 0.75, it
            // goes to 540 - (int)(540 × 0.25) = 405.
            if (currentFragmentIndex == position + 1) {
                endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
            }
            Animation animation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            horizontalScrollView.invalidate();
            // Each frame's animation starts where the previous one ended, so the zero-length
            // animations together track the finger.
            beginPosition = endPosition;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The idle state is not handled, so isEnd stays true from settling until the next drag
            // begins.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * (item_width);
                // Snaps the indicator onto the current slot when the pager's item already equals
                // the index recorded by onPageSelected, covering a settle back onto the same page.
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
    }


    /**
     * One text view per tab, in tab and page order; both onClick and onPageSelected index it by
     * page position.
     */
    List<TextView> title_list = new ArrayList<TextView>();

    @Override
    public void onClick(View v) {
        // The tag is the Integer tab index set in initNav; the highlight loop repeats here so the
        // tapped tab changes colour even when the page does not change.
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
     * Each tab is a RelativeLayout taking an equal share of the screen width and 50 dp of height,
     * holding a centred 100×25 dp marquee text view; the layout carries the click listener and its
     * index as tag.
     */
    private void initNav(ArrayList<HashMap<String, Object>> list) {
        RelativeLayout rl;
        AutoMarqueeText locationTextView;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout.LayoutParams lp;
            HashMap<String, Object> cate = list.get(i);
            rl = new RelativeLayout(EnglishGoodsActivity.this);
            locationTextView = new AutoMarqueeText(EnglishGoodsActivity.this);
            title_list.add(locationTextView);
            locationTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            locationTextView.setSingleLine(true);
            locationTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            locationTextView.setFocusable(true);
            // A repeat limit of -1 makes the marquee scroll without end.
            locationTextView.setMarqueeRepeatLimit(-1);
            locationTextView.setFocusableInTouchMode(true);
            locationTextView.setText(cate.get("tagname").toString());
            // Tabs start in this grey; once any tab is selected, unselected tabs turn black
            // instead.
            locationTextView.setTextColor(Color.parseColor("#5f646e"));
            locationTextView.setTextSize(14);
            locationTextView.setGravity(Gravity.CENTER);
            lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(x.app(), 100), DensityUtil.dip2px(x.app(), 25));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(locationTextView, lp);
            mLinearLayout.addView(rl, (int) (screenWidth / size + 0.5f), DensityUtils.dp2px(x.app(), 50));
            rl.setOnClickListener(EnglishGoodsActivity.this);
            rl.setTag(i);

        }
        // Highlights the first tab to match setCurrentItem(0); an empty list would throw here, but
        // initData always supplies two entries.
        title_list.get(0).setTextColor(Color.parseColor("#ffffff"));
        title_list.get(0).setBackgroundResource(R.drawable.button_orange_big);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any open soft keyboard when the screen loses focus, when the inherited immKeyboard
        // has been set.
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
        super.onBackPressed();
        // Resets both shared flags on leaving, as the back button does, so the adapters' static
        // mode does not carry over to other screens.
        ProductAdapter.mIsLine = false;
        ShopAdapter.mIsLine = false;
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
