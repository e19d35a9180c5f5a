package com.jallatix.jupianyi;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * Shows one product page per tag in a ViewPager below a strip of tab titles, each tab a quarter of
 * the screen wide. A thin indicator line under the tabs is moved by zero-length translate
 * animations.
 */
public class KuaJingFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * ViewPager
     */
    private ViewPager pager;

    /**
     * Tab的那个引导线
     */
    private ImageView mImageView;

    private LinearLayout mLinearLayout;
    private HorizontalScrollView mHorizontalScrollView;

    /**
     * Fragment
     */
    private ArrayList<Fragment> fragments;

    /**
     * 屏幕的宽度
     */
    private int mScreenWidth;

    /**
     * ViewPager的当前选中页
     */
    private int currentFragmentIndex;

    /**
     * ViewPager 进入自动滑动状态后为 true，此时引导线不再跟随手指移动
     */
    private boolean isEnd;

    /**
     * Animation动画的起始位置
     */
    private int beginPosition;

    /**
     * Animation动画的结束位置
     */
    private int endPosition;
    /**
     * Holds the tags in display order; index i is tab i and page i.
     */
    ArrayList<KuaiJingBean.DataBean.TagListBean> list = new ArrayList<>();
    /**
     * A quarter of the screen width, rounded: 1080 pixels gives 270.
     */
    private int item_width;
    Handler handler;
    ImageButton top_nav1_back;
    TextView top_nav1_title;
    RelativeLayout jallatix_prograss_bar_default;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jupianyi_fragment_activity);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels sets the size of each tab and of the indicator.
        mScreenWidth = dm.widthPixels;

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);

        mImageView = (ImageView) findViewById(R.id.img1);
        item_width = (int) (mScreenWidth / 4.0 + 0.5);
        // The indicator is a 2dp line, one tab wide.
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(),2);
        mImageView.getLayoutParams().width = item_width;

        pager = (ViewPager) findViewById(R.id.pager);
        jallatix_prograss_bar_default = (RelativeLayout) findViewById(R.id.jallatix_prograss_bar_default);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);

            top_nav1_back.setVisibility(View.VISIBLE);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("跨境专供");
        // Closes the screen with the same slide-out transition as the back key.
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // The tabs and pages are built only after the tag request returns; until then the progress
        // overlay stays visible.
        initList();
    }

    private void initList() {
        XUtilsHttp.Get(MyString.APP_SERVER_PATH+"product/kjg/tags.htm",new HashMap<>(),new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                KuaiJingBean kuaiJingBean = JSON.parseObject(result,KuaiJingBean.class);
                if(kuaiJingBean.getCode()==0) {
                    list.clear();
                    list.addAll(kuaiJingBean.getData().getTagList());
                    // Adds an "all" tag with id "0" at index 0, so the first tab and page always
                    // exist and that page sends tagid=0.
                    KuaiJingBean.DataBean.TagListBean tagListBean =new KuaiJingBean.DataBean.TagListBean();
                    tagListBean.setId("0");
                    tagListBean.setTagname("全部");
                    list.add(0,tagListBean);
                    // The tabs are built first so that title_list is filled before any page
                    // callback recolors it.
                    initNav(list);
                    initViewPager(list);
                }else{
                    DefaultToast.shortToastImage(x.app(),kuaiJingBean.getMessage(),0);
                }
            // Hides the overlay for both a good response and a server error code; a failed request
            // closes the activity instead.
            jallatix_prograss_bar_default.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finish();
            }
        });
    }

    /**
     * Builds every page up front; each fragment gets its tag's "id" and "tagname" as arguments,
     * which KuaJingFragment reads in onCreate.
     */
    private void initViewPager(ArrayList<KuaiJingBean.DataBean.TagListBean> list) {
        fragments = new ArrayList<Fragment>();

        for (int i = 0,len =list.size();i<len; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("id",list.get(i).getId());
            bundle.putString("tagname",list.get(i).getTagname());
           KuaJingFragment Fragment = new KuaJingFragment();
            Fragment.setArguments(bundle);
            fragments.add(Fragment);
        }
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(myFragmentPagerAdapter);
        pager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Selects the first page, which matches the tab highlighted in initNav.
        pager.setCurrentItem(0);
    }

    /**
     * Filled in tab order, so a page index or a tab's tag indexes straight into it.
     */
    private List<TextView> title_list = new ArrayList<TextView>();

    private void initNav(ArrayList<KuaiJingBean.DataBean.TagListBean> list) {
        for (int i = 0,len =list.size();i<len; i++) {
            RelativeLayout layout = new RelativeLayout(this);
            AutoScaleTextView autoScaleTextView = new AutoScaleTextView(this);
            title_list.add(autoScaleTextView);
            autoScaleTextView.setText(list.get(i).getTagname());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(autoScaleTextView,layoutParams);
            // mScreenWidth / 4 is integer division, so the added 0.5 is dropped by the cast; each
            // cell is a quarter of the screen wide and 50dp tall.
            mLinearLayout.addView(layout, (int) (mScreenWidth / 4 + 0.5), DensityUtils.dp2px(x.app(),50));
            layout.setOnClickListener(this);
            // The index is stored as an Integer and read back in onClick to pick the page.
            layout.setTag(i);
        }
        title_list.get(0).setTextColor(getResources().getColor(R.color.yellow_jupianyi));

    }

    /**
     * 判断Indicator的状态
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(final int arg0) {
            // A zero-length animation that jumps the indicator under the selected tab: page 2 with
            // 270-pixel tabs moves it to x = 540.
            Animation animation = new TranslateAnimation(endPosition, item_width * arg0, 0, 0);
            beginPosition = item_width * arg0;// 起始位置等于当前的最后位置
            currentFragmentIndex = arg0;
            for (int i = 0, len = title_list.size(); i < len; i++) {
                if (i == arg0) {
                    title_list.get(i).setTextColor(getResources().getColor(R.color.yellow_jupianyi));
                } else {
                    title_list.get(i).setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.black));
                }

            }
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            // Scrolls the strip so the selected tab is the second cell in view; for page 0 the
            // target is negative and the scroll view clamps it to 0.
            mHorizontalScrollView.smoothScrollTo((currentFragmentIndex-1) * item_width, 0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 判断是否滚动中
            if (!isEnd) {
                // 向下一页滑动，引导线随 positionOffset 右移
                if (currentFragmentIndex == position) {
                    // Current page 1, offset 0.25 and 270-pixel tabs give 270 + 67 = 337.
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                // 向上一页滑动，引导线随 positionOffset 左移
                if (currentFragmentIndex == position + 1) {
                    // Current page 2, position 1 and offset 0.75 give 540 - 67 = 473.
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                // Each scroll step starts where the last one ended, so the line follows the finger
                // with no visible motion between frames.
                Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();// 请求重绘
                beginPosition = endPosition;// 下一次滚动开始的位置等于这一次滚动结束的位置
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                // Once the pager settles, the next drag is measured from the current page's tab.
                beginPosition = currentFragmentIndex * item_width;
                if (pager.getCurrentItem() == currentFragmentIndex) {// 如果ViewPager滑动到停止时的状态的那一页等于当前页面（就是没滑动），那么Indicator返回到当前页面
                    mImageView.clearAnimation();
                    Animation mAnimation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
                    mAnimation.setFillAfter(true);
                    mAnimation.setDuration(1);
                    mImageView.startAnimation(mAnimation);
                    mHorizontalScrollView.invalidate();// 请求重绘
                    // Recorded so the next onPageSelected animation starts from where the line now
                    // sits.
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }

    }

    /**
     * setCurrentItem triggers onPageSelected when the page changes; the loop here also recolors
     * the tabs when the tapped tab is already selected.
     */
    @Override
    public void onClick(View v) {
        pager.setCurrentItem((int) v.getTag());
        for (int i = 0, len = title_list.size(); i < len; i++) {
            if (i == (int) v.getTag()) {
                title_list.get(i).setTextColor(getResources().getColor(R.color.yellow_jupianyi));
            } else {
                title_list.get(i).setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.black));
            }

        }
    }

    /**
     * Hands back the fragments made in initViewPager, so the page count always equals the number
     * of tags.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes with the slide-out transition before the default back handling runs.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

}
