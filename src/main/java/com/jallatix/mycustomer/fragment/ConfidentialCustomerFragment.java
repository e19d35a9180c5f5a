/*
 * Shows two child fragments as tabs over a ViewPager, built once per instance, and opens on the
 * tab chosen by the "tabIndex" argument. onCreateView inflates the layout only on the first call
 * and runs initView, which fills the parallel title and fragment lists, attaches the adapter,
 * links the tabs and then selects the requested page. Later calls reuse the view after removing it
 * from any old parent.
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
 * 保密商品客户: my confidential customers (tab 0) and their applications (tab 1). The "tabIndex"
 * argument picks the tab that opens first; a new-application message sends 1.
 */
public class ConfidentialCustomerFragment extends Fragment {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the view means initView and its setCurrentItem run only once, so the tabIndex
        // argument is read only the first time the view is created.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer_tab_pager, container, false);
            initView();
        }
        // Without this, returning a view that is still attached to an earlier container would
        // throw when the framework adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabList.add("我的保密客户");
        fragmentsList.add(new MyConfidentialFragment());
        tabList.add("申请记录");
        fragmentsList.add(new ConfidentialApplyFragment());
        // The adapter must be set before setCurrentItem, because the pager has no pages to select
        // until then.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // With no arguments, or no "tabIndex" key, this gives 0, the first tab; arguments holding
        // tabIndex 1 open the second tab.
        int tabIndex = getArguments() != null ? getArguments().getInt("tabIndex", 0) : 0;
        // Out-of-range values such as -1 or 2 are ignored and the pager stays on page 0, which
        // avoids selecting a page that does not exist.
        if (tabIndex >= 0 && tabIndex < fragmentsList.size()) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Always the stored instance for that index; titles come from tabList at the same
            // index.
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
