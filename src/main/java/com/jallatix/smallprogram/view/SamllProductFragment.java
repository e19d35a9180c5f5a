/*
 * Builds a two-tab product screen on the same pattern as the order screen. On first inflation,
 * initView fills tabList and fragmentsList with one SamllProductUpFragment per tab, taking the tab
 * index as its type. The adapter maps each pager position to both lists, and the back button
 * closes the host activity.
 */
package com.jallatix.smallprogram.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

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
 * 产品: the mini-program's products in two pages, those that are up (type 0) and the rest (type 1).
 */
public class SamllProductFragment extends Fragment {

    /**
     * Cached root view; only the first onCreateView call inflates it and runs initView.
     */
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleTv;
    private ImageButton backBtn;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_samll_product, container, false);
            initView();
        }
        // Detaches the reused view from any former parent before returning it, since a view may
        // have only one parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        titleTv = (TextView) view.findViewById(R.id.layout_top_title);
        titleTv.setText("产品");
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        backBtn = (ImageButton) view.findViewById(R.id.layout_top_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        // The index order sets the type: 已上架 is type 0 and 未上架 is type 1.
        tabList.add("已上架");
        tabList.add("未上架");
        for (int i = 0; i < tabList.size(); i++) {
            // Both tabs use the same fragment class; only the type argument tells them apart.
            SamllProductUpFragment fragment = new SamllProductUpFragment();
            Bundle args = new Bundle();
            args.putInt("type", i);
            fragment.setArguments(args);
            fragmentsList.add(fragment);
        }
        // No offscreen limit is set; with two pages, the default limit of one still keeps the
        // other page alive next to the current one.
        viewPager.setAdapter(new SmallPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * getCount and getPageTitle read the outer lists by the same index, so they stay valid only
     * while tabList and fragmentsList have equal length.
     */
    class SmallPagerAdapter extends FragmentPagerAdapter {

        public SmallPagerAdapter(FragmentManager fm) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }
}
