/*
 * Shows refund and after-sale orders in two swipeable tabs, "处理中" and "已完成", each a
 * SellerOrderFragment created with a fixed typeid of 33 or 34. initViewpager fills two parallel
 * lists, data for tab titles and fragmentsList for pages, then attaches MyTabAdapter to the
 * ViewPager and links the TabLayout to it. The adapter reads both lists by position and takes the
 * page count from data.
 */
package com.jallatix.sellerorder;

import android.os.Bundle;
import android.view.View;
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

public class RefundActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private TabLayout mTablayout;
    private ViewPager viewPager;
    /**
     * Pages at the same positions as their titles in data.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private MyTabAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("退款/售后");
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);

        initViewpager();
    }

    /**
     * Tab titles, parallel to fragmentsList; initViewpager must fill both with the same number of
     * entries.
     */
    private List<String> data = new ArrayList<>();

    private void initViewpager() {

        data.add("处理中");
        data.add("已完成");
        SellerOrderFragment sellerOrderFragment = new SellerOrderFragment();
        Bundle bundle = new Bundle();
        // typeid 33 selects the in-progress list and 34 the completed list for the fragment.
        bundle.putInt("typeid", 33);
        sellerOrderFragment.setArguments(bundle);
        fragmentsList.add(sellerOrderFragment);

        SellerOrderFragment sellerOrderFragment2 = new SellerOrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("typeid", 34);
        sellerOrderFragment2.setArguments(bundle2);
        fragmentsList.add(sellerOrderFragment2);

        // Fixed mode gives the two tabs equal shares of the width instead of scrolling.
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The tabs take their labels from getPageTitle, so the titles in data appear on the tabs.
        mTablayout.setupWithViewPager(viewPager);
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
            // The count comes from data, so if fragmentsList were shorter getItem would throw
            // IndexOutOfBoundsException.
            return data.size();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_nav1_back:
                finish();
                break;

        }
    }

    /**
     * Serves the same fragmentsList as MyTabAdapter but provides no page titles and counts pages
     * from fragmentsList.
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

}
