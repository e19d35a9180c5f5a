/*
 * Shows two child fragments as swipeable pages under a tab strip and builds them only once per
 * instance. onCreateView inflates the shared tab-pager layout on the first call only, and initView
 * then fills the title and fragment lists and attaches the adapter. Later calls return the cached
 * view after detaching it from any old parent. TabPagerAdapter reads both lists by position, so
 * they must stay the same length and order.
 */
package com.jallatix.mycustomer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: customers whose messages are refused (RefuseMsgFragment) and customers barred from ordering
 * (JinzhiOrderFragment), one tab each.
 */
public class BlackCustomerFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the pages and their fragments are created only on the
     * first call.
     */
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel to fragmentsList: entry i is the tab title of page i.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer_tab_pager, container, false);
            initView();
        }
        // A cached view can still be attached to the container from an earlier call, and adding a
        // child that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabList.add("拒收消息");
        fragmentsList.add(new RefuseMsgFragment());
        tabList.add("禁止下单");
        fragmentsList.add(new JinzhiOrderFragment());
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // Creates one tab per adapter page, titled from getPageTitle, and keeps tab selection and
        // page position in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the instance stored in initView; FragmentPagerAdapter asks for an item
            // only when its manager holds no fragment for that position yet.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }
}
