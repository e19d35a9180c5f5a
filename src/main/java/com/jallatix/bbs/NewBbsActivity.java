/*
 * Shows a forum screen: a ViewPager of list fragments, a row of tab labels in a horizontal scroll
 * strip above it, and an underline image that tracks the selected page. initData builds seven tab
 * entries, each a map with "fid" and "tagname". initViewpager then calls initNav to create one
 * label per entry, and after that one fragment per entry, so tab i, title_list entry i and page i
 * line up. Tab clicks and page-change callbacks both recolor the labels and move the strip, and
 * the page callbacks also move the underline, carrying its position in beginPosition, endPosition,
 * currentFragmentIndex and isEnd. A title-bar popup opens search, posting (login required) or a
 * third list screen, and message 6 on mHandler opens the posting screen.
 */
package com.jallatix.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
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

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.BlogPub;
import com.jallatix.yiwukan.BlogSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class NewBbsActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private TextView title;
    private ImageButton back;
    private ImageView show_all; //显示全部tab
    private LinearLayout show_all_layout;//全部显示tab的view

    private ImageView mImageView;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mLinearLayout;
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * Pixel x offsets of the underline: beginPosition is where the next translate starts,
     * endPosition is the last target it was moved to.
     */
    private int beginPosition,endPosition;
    /**
     * Page last reported by onPageSelected; onPageScrolled compares it with the scroll position to
     * tell which way the underline should move.
     */
    private int currentFragmentIndex;
    private int  mScreenWidth;//屏幕宽度减去50dp
    /**
     * Set while the pager settles so onPageScrolled stops moving the underline; a new drag clears
     * it.
     */
    private boolean isEnd;
    private LinearLayout loadingview;

    /**
     * Width in pixels of one tab slot and of the underline, a fifth of mScreenWidth rounded to the
     * nearest pixel.
     */
    private int item_width;
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private FragAdapter adapter;
    /**
     * Tab entries in display order; each map holds a "fid" string (empty for the first two) and a
     * "tagname" label.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private int index;//打开时加载第几页

    /**
     * Label views in tab order, filled by initNav; entry i is highlighted when page i is selected.
     */
    List<TextView> title_list = new ArrayList<TextView>();
    /**
     * Forum id sent as the "fid" extra to BlogPub; in this class it is set only through
     * setFidString.
     */
    private String fidString;
    private ImageButton title_reload_more;
    /**
     * Read by message 6 to choose between opening BlogPub and showing a no-permission toast;
     * starts false.
     */
    boolean canPub = false;
    @Override
    protected void init(Bundle savedInstanceState) {
        // Page to open first; 0 when the extra is absent.
        index = getIntent().getIntExtra("index",0);

        // Message 6 hides the loading view, then opens BlogPub with fidString and request code 1
        // if canPub is true, or shows a toast saying the user may not post in this section.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 6:
                        loadingview.setVisibility(LinearLayout.GONE);
                        Intent intent = new Intent(getApplicationContext(), BlogPub.class);
                        if (canPub) {
                            intent.putExtra("fid", fidString);
                            startActivityForResult(intent, 1);
                            NewBbsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            DefaultToast.shortToast(x.app(), "您没有权限在此版块发帖，请到其他版块尝试");
                        }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_fragment_layout;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        title = (TextView)findViewById(R.id.top_nav1_title);
        back = (ImageButton)findViewById(R.id.top_nav1_back);
        show_all = (ImageView)findViewById(R.id.show_all);
        show_all_layout = (LinearLayout)findViewById(R.id.show_all_layout);
        loadingview = (LinearLayout)findViewById(R.id.loading_view);
        // Toggles the panel that shows all tabs at once.
        show_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(show_all_layout.getVisibility()==LinearLayout.GONE){
                    show_all_layout.setVisibility(LinearLayout.VISIBLE);
                }else{
                    show_all_layout.setVisibility(LinearLayout.GONE);
                }
            }
        });

        // The title-bar search button is reused as a menu button: its icon is replaced and a click
        // opens the popup from showPopupMenu, anchored to the button.
        title_reload_more = (ImageButton)findViewById(R.id.top_nav1_show_search);
        title_reload_more.setImageResource(R.drawable.title_reload_more);
        title_reload_more.setVisibility(View.VISIBLE);
        title_reload_more
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupMenu(view);
                    }
                });

    }

    @Override
    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px wide screen at density 3 leaves 1080 - 150 = 930 px for the tabs.
        mScreenWidth = dm.widthPixels - DensityUtil.dip2px(x.app(), 50);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        // Five tabs fit across the strip; 930 / 5.0 + 0.5 = 186.5, cast to 186, so the + 0.5
        // rounds to the nearest pixel.
        item_width = (int) ((mScreenWidth / 5.0) + 0.5);
        // The underline is as wide as one tab and 2 dp tall.
        mImageView.getLayoutParams().width = item_width;
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);

        // The order of these entries fixes the page order; maicaitong and kuaiditong rely on "帮助"
        // and "快递通" being pages 5 and 6.
        HashMap<String, Object> map0 = new HashMap<String, Object>();
        map0.put("fid", "");
        map0.put("tagname", "首页");
        list.add(map0);

        HashMap<String, Object> map01 = new HashMap<String, Object>();
        map01.put("fid", "");
        map01.put("tagname", "最新");
        list.add(map01);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("fid", "181");
        map.put("tagname", "动态");
        list.add(map);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("fid", "182");
        map2.put("tagname", "新奇特");
        list.add(map2);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("fid", "90");
        map4.put("tagname", "乐园");
        list.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("fid", "87");
        map5.put("tagname", "帮助");
        list.add(map5);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("fid", "247");
        map1.put("tagname", "快递通");
        list.add(map1);

        title.setText("论坛");
        // Must run after list is filled, because both the labels and the fragments are built from
        // it.
        initViewpager();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with the reverse slide animation.
                finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });

    }

    private void initViewpager() {

        // Builds the labels from list; the loop below walks the same list, so page i always
        // matches label i.
        initNav();

        for (int i = 0; i < list.size(); i++) {
            // Page 0 is a BbsHotListFragment; every other page is a BbsListFragment that receives
            // its entry's "fid" as an argument.
            if(i==0){
                BbsHotListFragment blankFragment = new BbsHotListFragment();
                Bundle bund = new Bundle();
                bund.putString("fid",list.get(i).get("fid").toString());
                fragmentsList.add(blankFragment);
            }else{
                BbsListFragment blankFragment = new BbsListFragment();
                Bundle bund = new Bundle();
                bund.putString("fid",list.get(i).get("fid").toString());
                blankFragment.setArguments(bund);
                fragmentsList.add(blankFragment);
            }

        }

        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Opens on the requested page and scrolls the strip so that tab sits one slot from the
        // left edge; for index 3 and item_width 186 the strip scrolls to 372 px.
        viewPager.setCurrentItem(index);
        horizontalScrollView.smoothScrollTo((index-1) * item_width, 0);
        horizontalScrollView.invalidate();

    }

    @Override
    public void onClick(View v) {
        // The tag set in initNav is the tab index, so it maps straight to a page; the loop then
        // colors that label orange and all others black.
        viewPager.setCurrentItem((Integer)v.getTag());
        int titleCount=title_list.size();
        for(int i=0;i<titleCount;i++){
            if(i==(Integer)v.getTag()){
                title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
            }else{
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
            }
        }
    }

    /**
     * Serves pages from fragmentsList, which is filled before the adapter is created.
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
     * Keeps the underline, the label colors and the tab strip in step with the pager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
            // Selecting a page closes the all-tabs panel.
            show_all_layout.setVisibility(LinearLayout.GONE);
            // Moves the underline at once (duration 0) from its last target to the selected tab's
            // left edge; for position 2 and item_width 186 that is 372 px.
            Animation animation = new TranslateAnimation(endPosition,
                    position * item_width, 0, 0);
            // Resetting beginPosition and currentFragmentIndex makes later onPageScrolled calls
            // measure from the new tab.
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            int i=title_list.size();
            for(int j=0;j<i;j++){
                if(j==position){
                    title_list.get(j).setTextColor(Color.parseColor("#ff6600"));
                }else{
                    title_list.get(j).setTextColor(Color.parseColor("#ff000000"));
                }
            }
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            // Keeps the selected tab one slot from the left of the strip, as initViewpager does.
            horizontalScrollView.smoothScrollTo(
                    (currentFragmentIndex - 1) * item_width, 0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // While dragging, the underline follows the finger. position is the left page of the
            // pair on screen, so equality means moving toward the next page and position + 1 means
            // moving back toward the previous one. With item_width 186 on page 2 and offset 0.5:
            // the first case gives 372 + 93 = 465, the second 372 - 93 = 279.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width
                            * (1 - positionOffset));
                }
                // Each call translates from the previous target to the new one and stores it, so
                // the next call starts where this one ended.
                Animation animation = new TranslateAnimation(beginPosition,
                        endPosition, 0, 0);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                horizontalScrollView.invalidate();
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A new drag turns tracking back on. Once the pager settles, tracking stops, and if it
            // is staying on currentFragmentIndex the underline snaps from its last dragged offset
            // back to that tab, with endPosition reset to match.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                if (viewPager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    Animation animation = new TranslateAnimation(endPosition,
                            currentFragmentIndex * item_width, 0, 0);
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    horizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }
    }
    public String getFidString() {
        return fidString;
    }
    /**
     * Sets the forum id that the posting screen receives as "fid".
     */
    public void setFidString(String fidString) {
        this.fidString = fidString;
    }
    /**
     * Builds one clickable tab per entry in list: a RelativeLayout holding a centered single-line
     * marquee label, added to the strip a fifth of mScreenWidth wide and 50 dp tall. The
     * container's tag is its index, which onClick reads.
     */
    private void initNav(){
        for(int i=0;i<list.size();i++){
          final  RelativeLayout rl_nav=new RelativeLayout(this);

            AutoMarqueeText mAutoMarqueeText=new AutoMarqueeText(this);
           title_list.add(mAutoMarqueeText);
            // Marquee scrolling of long labels needs single line, MARQUEE ellipsizing and focus;
            // labels are capped at 5 ems and repeat without limit (-1).
            mAutoMarqueeText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            mAutoMarqueeText.setSingleLine(true);
            mAutoMarqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mAutoMarqueeText.setFocusable(true);
            mAutoMarqueeText.setMaxEms(5);
            mAutoMarqueeText.setMarqueeRepeatLimit(-1);
            mAutoMarqueeText.setFocusableInTouchMode(true);

            mAutoMarqueeText.setText(list.get(i).get("tagname").toString());
            mAutoMarqueeText.setTextColor(Color.parseColor("#5f646e"));
            mAutoMarqueeText.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

            rl_nav.addView(mAutoMarqueeText,rlp);

             // mScreenWidth / 5 is integer division, so the + 0.5 is dropped by the cast: 930 / 5
             // gives 186.
             mLinearLayout.addView(rl_nav,   (int) (mScreenWidth / 5 +0.5), DensityUtils.dp2px(x.app(),50));
             rl_nav.setOnClickListener(NewBbsActivity.this);
             rl_nav.setTag(i);
        }
        // Highlights the first label; other labels change color only on later clicks or page
        // changes.
        title_list.get(0).setTextColor(Color.parseColor("#ff6600"));

    }
    @Override
    public void onPause() {
        super.onPause();
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the underline's drawable once the activity is destroyed.
        super.onDestroy();
        if (mImageView != null)
            mImageView.setImageDrawable(null);
    }

    /**
     * Search opens BlogSearch, add opens BlogPub (or login when logged out), and list opens
     * Blog_total_my, each with the left slide animation.
     */
    private void showPopupMenu(View view) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(this, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_bbs_more, popupMenu.getMenu());
        // menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        Intent intent = new Intent(x.app(),BlogSearch.class);
                        startActivity(intent);
                        NewBbsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;
                    case R.id.action_add:
                        // An empty User.uuid counts as logged out; the posting branch here does
                        // not check canPub, unlike message 6.
                        if (User.uuid.equals("")) {
                            DefaultToast.shortToast(x.app(),"请先登录");
                            Intent intent1 = new Intent(x.app(), LoginActivity.class);
                            startActivity(intent1);
                            NewBbsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            Intent intent1 = new Intent(getApplicationContext(), BlogPub.class);
                            intent1.putExtra("fid", fidString);
                            startActivityForResult(intent1, 1);
                            NewBbsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case R.id.action_list:
                        Intent intent2 = new Intent(x.app(),Blog_total_my.class);
                        startActivity(intent2);
                        NewBbsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;


                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    /**
     * Closes the all-tabs panel and jumps to page 5; the View parameter fits the click-handler
     * signature.
     */
    public void maicaitong(View v){
        show_all_layout.setVisibility(LinearLayout.GONE);
        viewPager.setCurrentItem(5);
    }
    /**
     * Closes the all-tabs panel and jumps to page 6.
     */
    public void kuaiditong(View v){
        show_all_layout.setVisibility(LinearLayout.GONE);
        viewPager.setCurrentItem(6);
    }
}
