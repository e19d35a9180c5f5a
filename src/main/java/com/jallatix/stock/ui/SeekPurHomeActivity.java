/*
 * Shows a purchase-request home screen with two tabs, one page each, in a ViewPager. Above the
 * pages sits a horizontally scrolling tab strip with an underline image that follows paging.
 * initData fills the tab list and then calls initViewpager. initViewpager builds the strip through
 * initNav, creates one SeekPurHomeFragment per entry and selects the page given by the intent's
 * "index" extra. The page-change listener and onClick share currentFragmentIndex, beginPosition,
 * endPosition and isEnd to keep the underline, the strip scroll and the tab text colours in step
 * with the pager.
 */
package com.jallatix.stock.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.stock.viewpagerfragment.SeekPurHomeFragment;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class SeekPurHomeActivity extends WBaseActivity implements View.OnClickListener {
    private ImageButton send_seek_imageBtn;

    private HorizontalScrollView hsv_view_yipinpai;

    private LinearLayout tab_title;

    private TextView title;

    private ImageButton back;


    /**
     * Holds one fragment per entry of list, in the same order, so pager position i shows the tab
     * at list index i.
     */
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();

    /**
     * Tab definitions: each map carries "id", a numeric string passed to its fragment as "typeid",
     * and "tagname", the tab label.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    private FragAdapter adapter;
    private ViewPager viewPager;//对应的viewPager

    private ImageView mImageView;//移动的图片

    private LinearLayout mLinearLayout;//标签栏容器
    /**
     * Index of the page the underline currently belongs to, updated in onPageSelected.
     */
    private int currentFragmentIndex;//当前fragment的index
    private int mScreenWidth;
    /**
     * endPosition and beginPosition are the underline's x offsets in pixels; each animation starts
     * at beginPosition and ends at endPosition.
     */
    private int endPosition;
    private int beginPosition;
    /**
     * True while the pager settles, so onPageScrolled stops moving the underline; false again once
     * a new drag starts.
     */
    private boolean isEnd;
    /**
     * Width of one tab slot, a quarter of the screen width, so four tabs fit across.
     */
    private int item_width;
    /**
     * Page to open, from the intent's "index" extra, defaulting to 0.
     */
    private int index;
    private HorizontalScrollView horizontalScrollView;

    /**
     * Tab text views in tab order, indexed like the pager pages so they can be recoloured by
     * position.
     */
    List<TextView> title_list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.normal_fragment_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The activity is reused for a new intent, so the requested page is read again and shown
        // at once; viewPager must already be set up.
        index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
    }


    @Override
    protected void initView() {
        send_seek_imageBtn = (ImageButton) findViewById(R.id.send_seek_imageBtn);
        hsv_view_yipinpai = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        hsv_view_yipinpai.setBackgroundColor(Color.parseColor("#F4F4F4"));
        tab_title = (LinearLayout) findViewById(R.id.tab_title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);

    }

    @Override
    protected void initData() {
        send_seek_imageBtn.setVisibility(View.VISIBLE);
        Glide.with(x.app()).load("file:///android_asset/stock.gif").into(send_seek_imageBtn);
        send_seek_imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty User.uuid sends the user to the login screen; otherwise the release
                // screen opens with "from" set to 1.
                if (User.uuid.equals("")) {
                    DefaultToast.shortToast(x.app(),"请先登录");
                    Intent loginIntent = new Intent(x.app(), LoginActivity.class);
                    loginIntent.putExtra("isFromMain", false);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(SeekPurHomeActivity.this, SeekToPurchaseReleaseActivity.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        // Rounds a quarter of the screen width to the nearest pixel, e.g. 1080 px gives 270.0 +
        // 0.5, cast to 270.
        item_width = (int) ((mScreenWidth / 4.0) + 0.5);
        mImageView.getLayoutParams().width = item_width;
        // The underline is the width of one tab slot and 2 dp tall.
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);

        HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
        hashMap1.put("id", "1");
        hashMap1.put("tagname", "最新发布");
        // Entries are added at indexes 0 and 1, which become pager positions 0 and 1 with typeid 1
        // and 2.
        list.add(0, hashMap1);
        HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
        hashMap3.put("id", "2");
        hashMap3.put("tagname", "即将截止");
        list.add(1, hashMap3);

        title.setText("求购");
        // Must run after list is filled and after mScreenWidth, mLinearLayout and item_width are
        // set, since initNav and the fragment loop read them.
        initViewpager();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }



    private void initViewpager(){
        initNav();
        for(int i = 0;i<list.size();i++){
            SeekPurHomeFragment fragment = new SeekPurHomeFragment();
            Bundle bundle = new Bundle();
            // Parses the string id into the fragment's "typeid" argument, e.g. "2" becomes 2.
            bundle.putInt("typeid", Integer.valueOf(list.get(i).get("id").toString()));
            fragment.setArguments(bundle);
            fragmentsList.add(fragment);
        }
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(index);// 界面切换，放到addOnPageChangeListener之后，否则不走监听方法
        // Scrolls so one tab is visible left of the selected one, e.g. index 1 with width 270
        // scrolls to 0; for index 0 the target is -270, and HorizontalScrollView clamps it to the
        // start.
        horizontalScrollView.smoothScrollTo((index-1)*item_width, 0);
        horizontalScrollView.invalidate();
    }

    // 定义FragmentPagerAdapter 作为viewpager的适配器
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment; FragmentPagerAdapter asks for it only when no
            // fragment is already attached for that position.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }



    // ViewPager的监听器 实现动态改变移动图片的位置
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /*
         * 以下方法订阅上的位置改变的回调 position: 位置被选的标签, 范围从0到count() - 1 positionOffset: 偏移量从0到1
         * positionOffsetPx: 像素的偏移量
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPx) {
            // While dragging, the underline follows the finger. Moving forward from page 0 with
            // offset 0.5 and width 270 gives 0 + 135 = 135. Moving back from page 1 (position 0,
            // offset 0.25) gives 270 - (int) 202.5 = 68.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    endPosition = currentFragmentIndex * item_width
                            + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = currentFragmentIndex * item_width
                            - (int) (item_width * (1 - positionOffset));
                }

                // A zero-length animation with fillAfter moves the image at once from the last
                // drawn spot to the new one. beginPosition then takes that value so the next frame
                // starts there.
                TranslateAnimation animation = new TranslateAnimation(
                        beginPosition, endPosition, 0, 0);
                animation.setFillAfter(true);// true:图片停在动画结束位置
                animation.setDuration(0);// 设置动画时间
                mImageView.startAnimation(animation);
                horizontalScrollView.invalidate();
                beginPosition = endPosition;

            }
        }

        // 此方法在页面被选中时调用
        @Override
        public void onPageSelected(final int position) {
            // Moves the underline from where dragging left it to the chosen slot. The new slot and
            // index are stored so later drags start from there.
            TranslateAnimation animation = new TranslateAnimation(endPosition,
                    position * item_width, 0, 0);
            beginPosition = position * item_width;
            currentFragmentIndex = position;

            //改变头标字体颜色
            int count = title_list.size();
            // The selected tab turns orange and every other tab black.
            for (int i = 0; i < count; i++) {
                if(i==position){
                    title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
                }else{
                    title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                }
            }

            animation.setFillAfter(true);// true:图片停在动画结束位置
            animation.setDuration(0);// 设置动画时间
            mImageView.startAnimation(animation);
            // Uses the same scroll rule as initViewpager, keeping one tab to the left of the
            // selected one in view.
            horizontalScrollView.smoothScrollTo((position - 1) * item_width, 0);
        }

        // 状态改变
        @Override
        public void onPageScrollStateChanged(int state) {

            // A new drag re-enables tracking in onPageScrolled.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {// 手势滑动中
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {// 界面切换中
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // If a released drag settles back on the page it started from, the underline snaps
                // back to that page's slot. If the page changes, onPageSelected moves it instead.
                if (viewPager.getCurrentItem() == currentFragmentIndex) {

                    mImageView.clearAnimation();
                    TranslateAnimation animation = new TranslateAnimation(
                            endPosition, item_width * currentFragmentIndex, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    horizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the tab's index, set in initNav. Recolouring here also covers a tap on the
        // tab already shown, where ViewPager reports no new selection.
        viewPager.setCurrentItem((int) view.getTag());
        //改变头标字体颜色
        int count = title_list.size();
        for (int i = 0; i < count; i++) {
            if(i==(int) view.getTag()){
                title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
            }else{
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
            }
        }
    }

    /**
     * For each list entry, adds a quarter-width, 50 dp high RelativeLayout to the strip with a
     * centred single-line marquee label. The layout is tagged with its index and uses this
     * activity as its click listener. Labels go into title_list in the same order.
     */
    private void initNav(){
        for(int i = 0;i<list.size();i++){
            RelativeLayout titlelayout = new RelativeLayout(SeekPurHomeActivity.this);
            AutoMarqueeText titlename = new AutoMarqueeText(this);
            title_list.add(titlename);
            titlename.setTransformationMethod(SingleLineTransformationMethod
                    .getInstance());
            titlename.setSingleLine(true);
            titlename.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titlename.setFocusable(true);
            titlename.setMaxEms(5);
            // A repeat limit of -1 makes the marquee scroll forever when the label is too wide; it
            // needs focus, hence the focusable settings.
            titlename.setMarqueeRepeatLimit(-1);
            titlename.setFocusableInTouchMode(true);
            titlename.setText(list.get(i).get("tagname").toString());
            titlename.setTextColor(Color.parseColor("#5f646e"));
            titlename.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams titlename_params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titlename_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            titlelayout.addView(titlename, titlename_params);
            // The integer division runs before the 0.5f is added, e.g. 1080 / 4 = 270, then 270.5f
            // cast to 270.
            mLinearLayout.addView(titlelayout, (int) (mScreenWidth / 4 + 0.5f), DensityUtils.dp2px(x.app(), 50f));
            titlelayout.setOnClickListener(this);
            titlelayout.setTag(i);
        }
        // Marks the first tab as selected at start. This needs list to have at least one entry, or
        // get(0) throws.
        title_list.get(0).setTextColor(Color.parseColor("#ff6600"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard comes from the base class; the soft keyboard is hidden whenever the screen
        // leaves the foreground.
        if (immKeyboard != null)
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Plays the slide-right exit, matching the back button in initListener, before the default
        // back handling.
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageView != null) {
            // Drops the underline image's drawable when the activity is destroyed.
            mImageView.setImageDrawable(null);
        }
    }

}
