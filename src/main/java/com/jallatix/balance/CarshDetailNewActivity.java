/*
 * Shows a record screen: a ViewPager of CarshDetailFragment pages under a horizontal strip of tab
 * titles with a sliding underline image. initData reads the "from" extra to choose the tab
 * descriptors in list, then initViewpager builds the tab views through initNav, creates one
 * fragment per descriptor and selects the page given by the "index" extra. Tab clicks and
 * MyOnPageChangeListener both recolor titles. The listener also moves the underline with
 * zero-length TranslateAnimations, using the shared beginPosition, endPosition,
 * currentFragmentIndex and isEnd fields. initData uses the title view found in initView, and it
 * sets mScreenWidth and item_width before initViewpager sizes anything.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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
import androidx.viewpager.widget.ViewPager;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.newAmount.NewBankWithDrawActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class CarshDetailNewActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView title;
    private ImageButton back;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mLinearLayout;
    private ImageView mImageView;
    /**
     * One fragment per entry of list, in the same order, so page i of FragAdapter matches the tab
     * tagged i.
     */
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    /**
     * Tab descriptors: each map holds "id", a numeric string that becomes the fragment's "typeid",
     * and "tagname", the tab label.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * Screen width in pixels; item_width is half of it, so two tabs exactly fill the strip.
     */
    private int mScreenWidth;
    private int item_width;
    private FragAdapter adapter;
    private MyOnPageChangeListener myOnPageChangeListener;
    private int index;
    /**
     * Page last reported by onPageSelected; the scroll callbacks measure underline offsets from
     * it.
     */
    private int currentFragmentIndex;
    /**
     * beginPosition and endPosition are the underline's x offsets in pixels at the start and end
     * of the last TranslateAnimation.
     */
    private int beginPosition;
    private int endPosition;
    /**
     * True while the pager is settling, which stops onPageScrolled from moving the underline;
     * dragging sets it back to false.
     */
    private boolean isEnd;
    //记录每一个tilte的引用
    List<TextView> title_list = new ArrayList<>();

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
    }

    @Override
    protected void initData() {
        title.setText("记录");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        // Rounded half width, e.g. 1080 px gives 540.0 + 0.5 = 540.5, truncated to 540, and 1081
        // px gives 541.
        item_width = (int) (mScreenWidth / 2.0 + 0.5);
        mImageView.getLayoutParams().width = item_width;
        // The underline is one tab wide and 2 dp tall, converted to pixels.
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);
        // The withdrawal path shows a single withdraw-record tab (id 0) and hides the tab strip.
        if("tixian".equals(getIntent().getStringExtra("from"))){
            title.setText("申请记录");
            horizontalScrollView.setVisibility(View.GONE);
            // The withdraw button shows unless the "button" extra is exactly "hide", so a missing
            // extra also shows it.
            if(!"hide".equals(getIntent().getStringExtra("button"))){
                TextView button = findViewById(R.id.en_upload_pro_count);
                button.setText("提现");
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(x.app(), NewBankWithDrawActivity.class );
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            }

            HashMap<String, Object>map = new HashMap<String, Object>();
            map.put("id","0");
            map.put("tagname","提现记录");
            list.add(map);
        }else {
            // Default path with two tabs: trade detail (id 2) is page 0 and withdraw records (id
            // 0) is page 1.
            HashMap<String, Object>map = new HashMap<String, Object>();
            map.put("id","2");
            map.put("tagname","交易明细");
            list.add(map);
            HashMap<String, Object>map1 = new HashMap<String, Object>();
            map1.put("id","0");
            map1.put("tagname","提现记录");
            list.add(map1);
        }

        // Must run after list is filled, because it builds one tab and one fragment per entry.
        initViewpager();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.normal_fragment_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    private void initViewpager() {
        myOnPageChangeListener = new MyOnPageChangeListener();
        initNav(list);
        for (int i = 0; i < list.size(); i++) {
            CarshDetailFragment fragment = new CarshDetailFragment();
            Bundle bundle = new Bundle();
            // The "id" string is parsed to an int here, so a non-numeric id would throw
            // NumberFormatException.
            bundle.putInt("typeid", Integer.valueOf(list.get(i).get("id").toString()));
            fragment.setArguments(bundle);
            fragmentsList.add(fragment);
        }
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // The start page comes from the "index" extra and defaults to 0.
        index = getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(index);
        // Scrolls the strip so the tab left of the selected one sits at the left edge, e.g. index
        // 2 with 540 px tabs scrolls to 540; for index 0 the offset is negative.
        horizontalScrollView.smoothScrollTo((index -1)*item_width, 0);
        horizontalScrollView.invalidate();
    }

    /**
     * 初始化上面的nav
     *
     * @param tabList
     */
    private void initNav(ArrayList<HashMap<String, Object>> tabList) {
        // Iterates the list field rather than tabList; each pass adds one centered, single-line
        // marquee title in its own cell.
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout frameLayout = new RelativeLayout(this);
            AutoMarqueeText textView = new AutoMarqueeText(this);
            title_list.add(textView);
            textView.setTransformationMethod(SingleLineTransformationMethod
                    .getInstance());// 设置跑马灯效果
            textView.setSingleLine(true);// 单行
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 选择跑马灯模式
            textView.setFocusable(true); // 设置获取焦点
            textView.setMaxEms(5); // 设置显示字数
            textView.setMarqueeRepeatLimit(-1); // 设置循环次数，-1为无限次
            textView.setFocusableInTouchMode(true); // 设置可以获取焦点
            textView.setText(list.get(i).get("tagname").toString());
            textView.setTextColor(Color.parseColor("#5f646e"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            frameLayout.addView(textView,textParams);

            // Each cell is half the screen wide, the same value as item_width, and 50 dp tall.
            mLinearLayout.addView(frameLayout, (int) (mScreenWidth / 2+0.5f), DensityUtils.dp2px(x.app(), 50));

            frameLayout.setOnClickListener(this);
            // The tag is the page index that onClick passes to the ViewPager.
            frameLayout.setTag(i);
        }
        //默认第 0 个title变颜色
        title_list.get(0).setTextColor(Color.parseColor("#ff6600"));
    }

    @Override
    public void onClick(View view) {
        //view就是每个title
        viewPager.setCurrentItem((Integer) view.getTag());
        // The selected title turns orange and all others turn black, not the initial grey, so
        // after the first selection unselected titles look different from their first rendering.
        int titleSize = title_list.size();
        for (int i = 0; i < titleSize; i++) {
            if (i == (int) view.getTag()) {
                //选中的title变颜色
                title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
            } else {
                //非选中的title恢复默认颜色
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
            }
        }
    }

    /**
     * viewpager行进状态变化的监听，借以随着viewpager上图片的不同而设置指示器的移动。
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int index) {
            // Moves the underline from where the last animation ended to the selected slot, e.g.
            // index 1 with 540 px tabs ends at 540; a duration of 0 makes it jump.
            TranslateAnimation animation = new TranslateAnimation(endPosition, item_width * index, 0, 0);
            // Sets the starting point for the next drag so the following onPageScrolled animates
            // from the new slot.
            beginPosition = item_width * index;
            currentFragmentIndex = index;
            int titleSize = title_list.size();
            for (int i = 0; i < titleSize; i++) {
                if (i == index) {
                    //选中的title变颜色
                    title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
                } else {
                    //非选中的title恢复默认颜色
                    title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                }
            }
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            // Keeps the selected tab second from the left, as initViewpager does.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex-1) * item_width, 0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The underline follows the finger only while dragging; once the pager settles,
            // onPageScrollStateChanged and onPageSelected place it.
            if (!isEnd) {
                // Dragging toward the next page: position equals the current page, e.g. current 0
                // with offset 0.25 and 540 px tabs gives 135.
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                // Dragging toward the previous page: position is one less, e.g. current 1 with
                // offset 0.75 gives 540 - 135 = 405.
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                TranslateAnimation animation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                horizontalScrollView.invalidate();
                // Chains the animations, so each one starts where the previous one ended.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // When the pager settles back on the same page, the underline snaps back to that
                // page's slot; a page change is handled by onPageSelected instead.
                if (viewPager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    TranslateAnimation animation = new TranslateAnimation(endPosition, item_width * currentFragmentIndex, 0, 0);
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    horizontalScrollView.invalidate();
                    // Stores the snapped slot so the next onPageSelected animation starts from it.
                    endPosition = currentFragmentIndex * item_width;

                }

            }
        }
    }

    /**
     * 填充fragment用的FragmentPagerAdapter
     *
     */
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initViewpager; the FragmentPagerAdapter superclass
            // asks for it only when that position has no fragment yet.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

    }


}
