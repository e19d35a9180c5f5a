/*
 * Shows two follow lists for one user in a pager, with a two-button switch above it. onCreate
 * reads the starting page index and a user id from the launching intent, sets the header title
 * from the index, and then builds the pages. Both pages are FollowMineFragment instances that
 * differ only by the code given to setPath: "0" for page 0 and "1" for page 1. Both get the same
 * userId in their arguments. The buttons move the pager, and the page listener keeps the buttons'
 * checked styles in step with the selected page.
 */
package com.jallatix.follow;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.chat.BaseActivity;
import com.jallatix.follow.model.NoScrollViewPager;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关注
 */
@ContentView(R.layout.activity_follow)
public class FollowActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.goods_btn)
    private Button goods_btn;

    @ViewInject(R.id.shops_btn)
    private Button shops_btn;

    @ViewInject(R.id.myViewPager)
    private NoScrollViewPager viewPager;
    /**
     * Starting page, taken from the intent extra "index" with a default of 0. A value of 0 picks
     * the first title and page; any other value picks the second title, and ViewPager clamps page
     * numbers past the last page.
     */
    private int index=0;

    private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
    private FragAdapter adapter;
    /**
     * Backing list for FragAdapter. Its order fixes the page positions, so index 0 holds the path
     * "0" list and index 1 holds the path "1" list.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        index = getIntent().getIntExtra("index",0);
        userId=getIntent().getStringExtra("userId");
        if (index==0){
            title.setText("关注");
        }else {
            title.setText("粉丝");
        }
        // initView must run after userId is read, because it copies userId into each fragment's
        // arguments.
        initView();
    }

    private void initView() {
        FollowMineFragment friendsFragment = new FollowMineFragment();
        // setPath is called before the fragment is attached, so its request path and adapter type
        // are already set when its view is first built.
        friendsFragment.setPath("0");
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        friendsFragment.setArguments(bundle);
        fragmentsList.add(friendsFragment);

        FollowMineFragment followMineFragment = new FollowMineFragment();
        followMineFragment.setPath("1");
        Bundle bundle1 = new Bundle();
        bundle1.putString("userId", userId);
        followMineFragment.setArguments(bundle1);
        fragmentsList.add(followMineFragment);
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        // The listener is registered before this call, so a page change made here is reported to
        // it too.
        viewPager.setCurrentItem(index);
        goods_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the left button and unchecks the right one, then moves to page 0.
                // onPageSelected applies the same styles when the page changes.
                goods_btn.setBackgroundResource(R.drawable.switch_button_left_checked);
                goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
                shops_btn.setBackgroundResource(R.drawable.switch_button_right);
                shops_btn.setTextColor(Color.parseColor("#ff585858"));
                viewPager.setCurrentItem(0);

            }
        });
        shops_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left click: checks the right button, unchecks the left one, and
                // moves to page 1.
                goods_btn.setBackgroundResource(R.drawable.switch_button_left);
                goods_btn.setTextColor(Color.parseColor("#ff585858"));
                shops_btn.setBackgroundResource(R.drawable.switch_button_right_checked);
                shops_btn.setTextColor(Color.parseColor("#FFFFFF"));
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Serves pages straight from fragmentsList, so the page count is the list size, which is two
     * after initView.
     */
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm ) {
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

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Page 0 checks the left button and page 1 checks the right one, with the same styles
            // the click handlers set, so a swipe and a click end in the same look. Any other
            // position leaves the buttons unchanged.
            switch (position) {
                case 0:
                    goods_btn.setBackgroundResource(R.drawable.switch_button_left_checked);
                    goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    shops_btn.setBackgroundResource(R.drawable.switch_button_right);
                    shops_btn.setTextColor(Color.parseColor("#ff585858"));
                    break;
                case 1:
                    goods_btn.setBackgroundResource(R.drawable.switch_button_left);
                    goods_btn.setTextColor(Color.parseColor("#ff585858"));
                    shops_btn.setBackgroundResource(R.drawable.switch_button_right_checked);
                    shops_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
        }
    }
}
