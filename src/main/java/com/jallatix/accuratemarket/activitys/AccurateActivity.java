package com.jallatix.accuratemarket.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.accuratemarket.fragments.GoodsAccurateFragment;
import com.jallatix.accuratemarket.fragments.ShouCangManAccurateFragment;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Accurate marketing: two pages, the shop's goods that buyers collected (GoodsAccurateFragment)
 * and the users who collected the shop (ShouCangManAccurateFragment), switched by the tabs or by
 * swiping.
 */
@Deprecated
public class AccurateActivity extends MarathonBaseActivity {

    private TextView goodsTab;
    private TextView manTab;
    private ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accurate);
        ImageButton back = (ImageButton) findViewById(R.id.accurate_back);
        goodsTab = (TextView) findViewById(R.id.accurate_tab_goods);
        manTab = (TextView) findViewById(R.id.accurate_tab_man);
        viewPager = (ViewPager) findViewById(R.id.accurate_viewpager);

        fragments.add(new GoodsAccurateFragment());
        fragments.add(new ShouCangManAccurateFragment());
        // The lazy goods page builds when it is told it is visible, so the adapter keeps the
        // visible-hint behaviour.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(null);
            }
        });
        goodsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        manTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        showTab(0);
    }

    /** Marks the tab of the page shown: orange text for the chosen one, grey for the other. */
    private void showTab(int position) {
        goodsTab.setTextColor(Color.parseColor(position == 0 ? "#fe6c0c" : "#565656"));
        manTab.setTextColor(Color.parseColor(position == 1 ? "#fe6c0c" : "#565656"));
    }
}
