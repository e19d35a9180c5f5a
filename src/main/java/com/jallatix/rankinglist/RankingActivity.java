/*
 * Hangs two fragments on a ViewPager and keeps the tab colours in step with the page shown. The
 * fragments list feeds the adapter, and its index is both the page position and the tab index (0
 * for sortTab, 1 for keyTab). Tab clicks only move the pager, and the recolouring runs through
 * onPageSelected and then showTab, so swipes and clicks share one path. initView must run after
 * setContentView, since every findViewById there reads the inflated layout.
 */
package com.jallatix.rankinglist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking lists: two pages, the category ranking (RankingFragment) and the keyword ranking
 * (RankKeyFragment), switched by the two tabs or by swiping. The search button opens
 * RankSearchActivity to look up one keyword.
 */
public class RankingActivity extends MarathonBaseActivity {

    private ImageButton back;
    private TextView searchTv;
    private TextView sortTab;
    private TextView keyTab;
    private ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initView();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.ranking_back);
        searchTv = (TextView) findViewById(R.id.ranking_search);
        sortTab = (TextView) findViewById(R.id.ranking_tab_sort);
        keyTab = (TextView) findViewById(R.id.ranking_tab_key);
        viewPager = (ViewPager) findViewById(R.id.ranking_viewpager);

        fragments.add(new RankingFragment());
        fragments.add(new RankKeyFragment());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed
        // state; the other page is created but not resumed, so work tied to onResume runs in one
        // fragment at a time.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // getItem is called only when the fragment manager holds no fragment for that
                // position yet.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count follows the list, but showTab knows only positions 0 and 1, so a
                // third fragment would also need its own tab and colour rule.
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
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RankingActivity.this, RankSearchActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        sortTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the page already shown fires no onPageSelected, and the colours are
                // then already right.
                viewPager.setCurrentItem(0);
            }
        });
        keyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // ViewPager reports no onPageSelected for the first page when the adapter is set, so the
        // starting colours are set here; without this call both tabs keep the layout's colours.
        showTab(0);
    }

    /** Marks the tab of the page shown: orange text for the chosen one, grey for the other. */
    private void showTab(int position) {
        // Each tab checks its own index: position 1 gives sortTab #565656 and keyTab #fe6c0c, and
        // a position outside 0 and 1 would leave both tabs grey.
        sortTab.setTextColor(Color.parseColor(position == 0 ? "#fe6c0c" : "#565656"));
        keyTab.setTextColor(Color.parseColor(position == 1 ? "#fe6c0c" : "#565656"));
    }
}
