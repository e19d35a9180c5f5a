/*
 * Hosts the review management screen: a title bar with a back button and a button that opens the
 * blocked-reviews screen, above a ViewPager. The pager holds a single order-review fragment. The
 * tab strip is wired to the pager but hidden, with only one page present. Page titles and
 * fragments come from the two parallel lists data and fragmentsList.
 */
package com.jallatix.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class PingjiaActivity extends MBaseActivity {
    private MyTabAdapter mAdapter;
    private TabLayout mTablayout;
    /**
     * initViewpager fills fragmentsList and data in matching order. MyTabAdapter takes its titles
     * and page count from data and its pages from fragmentsList, so the two lists must stay the
     * same length.
     */
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private List<String> data = new ArrayList<String>();
    private TextView top_nav1_title;
    private Button top_nav1_zhongchou;
    private ViewPager viewPager;
    private ImageButton top_nav1_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_zhongchou = (Button) findViewById(R.id.top_nav1_zhongchou);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_nav1_title.setText("评价管理");
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        top_nav1_zhongchou.setText("已申请屏蔽");
        top_nav1_zhongchou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PingjiaActivity.this,
                        PingjiaBlockActivity.class);
                startActivity(intent);
                // Plays the slide-in animation for the screen being opened.
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        initViewpager();
    }

    private void initViewpager() {
        data.add("订单评价");
        PingjiaFragment pingjiaFragment = new PingjiaFragment();
        Bundle bundle = new Bundle();
        // The fragment receives isOrder = true through its arguments bundle.
        bundle.putBoolean("isOrder", true);
        pingjiaFragment.setArguments(bundle);
        fragmentsList.add(pingjiaFragment);
        mTablayout.setVisibility(View.GONE);
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so it runs after the
        // adapter is set.
        mTablayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class MyTabAdapter extends FragmentPagerAdapter {
        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return data.size();
        }

    }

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
}
