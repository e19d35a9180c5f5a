/*
 * Shows a screen with a fixed title, a back button that finishes the activity, and two tabs backed
 * by a ViewPager. initViewpager fills the tab titles in data and the pages in fragmentsList in the
 * same order, so index i of each list belongs to the same tab, and the adapter reads both lists by
 * that index.
 */
package com.jallatix.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.exposure.activitys.ComplaitFragment;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class TousuBaoGuangActivity extends AppCompatActivity {
    private List<String> data=new ArrayList<>();

    private TextView top_nav1_title;
    private ImageButton top_nav1_back;
    /**
     * Must hold at least as many pages as data holds titles, since MyTabAdapter counts titles but
     * fetches pages from this list.
     */
    private List<Fragment> fragmentsList=new ArrayList<>();
    private TabLayout mTablayout;
    private ViewPager viewPager;
    private MyTabAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu_bao_guang);

        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_nav1_title.setText("投诉举报");
        viewPager=(ViewPager) findViewById(R.id.viewPager);
        mTablayout=(TabLayout) findViewById(R.id.tablayout);
        // Each call appends to data and fragmentsList, so it runs once per creation.
        initViewpager();
        
    }
    private void initViewpager() {
        data.add("举报卖家");
        data.add("我的举报");
        ComplaitFragment complaitFragment =new ComplaitFragment();
        fragmentsList.add(complaitFragment);
        MyTousuFragment myTousuFragment=new MyTousuFragment();
        fragmentsList.add(myTousuFragment);

        mTablayout.setTabMode(TabLayout.MODE_FIXED); //设置tab模式

        mAdapter =new MyTabAdapter(getSupportFragmentManager());
        // With two pages, a limit of 1 keeps the other page alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);//全部缓存
        viewPager.setAdapter(mAdapter);
        // The tabs take their labels from getPageTitle, which is why data is filled before this
        // line.
        mTablayout.setupWithViewPager(viewPager);//将ViewPager与TabLayout绑定
    }
       /**
        * Reads pages from fragmentsList like MyTabAdapter, but counts fragmentsList and supplies
        * no page titles.
        */
       public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList .get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList .size();
        }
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
            return fragmentsList .get(position);
        }
        @Override
        public int getCount() {
            return data.size();
        }
    }

}
