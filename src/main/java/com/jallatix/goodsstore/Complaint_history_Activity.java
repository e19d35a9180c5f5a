/*
 * Shows complaint records in a single-page ViewPager, and the "hide" intent extra decides which
 * fragment fills that page. onCreate reads the "shopId" and "hide" extras and then calls
 * initViewpager. initViewpager fills two parallel lists, the tab titles in data and the pages in
 * fragmentsList, and hands them to MyTabAdapter. The tab strip is linked to the pager but stays
 * hidden, so only the title bar text shows which mode is active.
 */
package com.jallatix.goodsstore;

import android.os.Bundle;
import android.view.View;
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

//举报历史
public class Complaint_history_Activity extends MBaseActivity {

    private TextView titleTv;
    private ViewPager viewPager;
    /**
     * Pages for the pager. This list must hold one entry for each title in data, in the same
     * order, because the adapter counts pages from data but fetches them from here.
     */
    private List<Fragment> fragmentsList=new ArrayList<>();
    private MyTabAdapter mAdapter;
    private List<String> data=new ArrayList<>();
    private TabLayout mTablayout;
    private String shopId;
    /**
     * When true, only the personal list is shown and the title text is replaced. When false or
     * absent, the shop-wide list for shopId is shown.
     */
    private boolean hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list_layout);
        titleTv = (TextView) findViewById(R.id.layout_top_title);
        titleTv.setText("举报记录");
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        shopId=getIntent().getStringExtra("shopId");
        hide=getIntent().getBooleanExtra("hide",false);
        initViewpager();
    }

    private void initViewpager() {
        data.clear();
        if(hide){
            titleTv.setText("我的举报");
            data.add("我的举报");
            MyTousuFragment myTousuFragment=new MyTousuFragment();
            fragmentsList.add(myTousuFragment);
        }else{
            data.add("全部举报");
            AllTousuFragment allTousuFragment=new AllTousuFragment();
            // The shop id is passed as a fragment argument, so the fragment still has it after the
            // system recreates it.
            Bundle arguments = new Bundle();
            arguments.putString("shopId",shopId);
            allTousuFragment.setArguments(arguments);
            fragmentsList.add(allTousuFragment);
        }
        // Only one page is ever added, so the tabs stay hidden. setupWithViewPager still runs,
        // which would give any further page a tab titled by getPageTitle.
        mTablayout.setVisibility(View.GONE);
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            // The page count comes from the titles list. Because fragmentsList has the same number
            // of entries, getItem stays within its bounds.
            return data.size();
        }
    }
}
