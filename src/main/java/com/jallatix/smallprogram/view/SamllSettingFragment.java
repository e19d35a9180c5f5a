/*
 * Shows a settings screen with a back button that closes the hosting activity, plus two tabs, each
 * backed by its own child fragment, switched through a ViewPager linked to a TabLayout. tabList
 * and fragmentsList are filled together so that one index gives both a tab title and its page, and
 * the pager adapter reads both lists.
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
 * 设置
 */
public class SamllSettingFragment extends Fragment {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleTv;
    private ImageButton backBtn;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentsList = new ArrayList<>();
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initView, and with it the tab and fragment lists, is
        // filled only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_samll_setting, container, false);
            initView();
        }
        // A cached view may still be attached to an old container; adding a view that has a parent
        // throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        titleTv = (TextView) view.findViewById(R.id.layout_top_title);
        titleTv.setText("设置");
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
        // Titles are added in the same order as the fragments below, so index 0 is the subject
        // page and index 1 the banner page.
        tabList.add("专题管理");
        tabList.add("Banner管理");
        SmallSubjectFragment subjectFragment = new SmallSubjectFragment();
        fragmentsList.add(subjectFragment);
        SmallBannerFragment bannerFragment = new SmallBannerFragment();
        fragmentsList.add(bannerFragment);
        // The child fragment manager makes the pages children of this fragment.
        viewPager.setAdapter(new SmallPagerAdapter(getChildFragmentManager()));
        // index starts at 0, so the first tab opens unless it is changed before this runs.
        viewPager.setCurrentItem(index);
        tabLayout.setupWithViewPager(viewPager);  //使用TabLayout和ViewPager相关联
    }

    class SmallPagerAdapter extends FragmentPagerAdapter {

        public SmallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances each time instead of creating new ones.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position); //页卡标题
        }
    }

}
