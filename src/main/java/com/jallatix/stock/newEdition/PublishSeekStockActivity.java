/*
 * Shows a two-page tabbed screen whose first page is a StockReleaseFragment and whose second is a
 * SeekStockManageFragment, with tab labels taken from titleList. init reads the starting tab from
 * the "index" intent extra, initView looks up the views, and initData fills the titles, builds the
 * pager and selects that tab, so initData depends on both earlier steps having run. The back
 * button and the system back key both close the screen with the same slide transition. Permission
 * results are passed on to any child fragment that extends BasePermissionFragment.
 */
package com.jallatix.stock.newEdition;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.WBaseActivity;
import com.jallatix.stock.viewpagerfragment.StockReleaseFragment;
import com.jallatix.utils.BasePermissionFragment;

import java.util.ArrayList;
import java.util.List;

public class PublishSeekStockActivity extends WBaseActivity {

    /**
     * Kept parallel to titleList: page i shows fragmentsList entry i under titleList entry i.
     */
    private final List<Fragment> fragmentsList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    private ViewPager viewPager;
    private TextView title;
    private ImageButton back;
    private MyTabAdapter mAdapter;
    private TabLayout mTablayout;

    /**
     * Zero-based page to open on, read from the "index" extra and defaulting to 0 (the first
     * page).
     */
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.qiugouyukucun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen re-created from saved state closes itself instead of rebuilding its pages.
        if (null != savedInstanceState) {
            finish();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        title = findViewById(R.id.top_nav1_title);
        back = findViewById(R.id.top_nav1_back);
        mTablayout = findViewById(R.id.tablayout);
    }

    @Override
    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        title.setText("库存尾货");
        // Clearing first keeps a repeated initData from doubling the tab labels.
        titleList.clear();
        titleList.add("发库存尾货");
        titleList.add("我的发布");
        initViewpager();
        // This has to come after initViewpager, because the tabs only exist once
        // setupWithViewPager has built them.
        mTablayout.getTabAt(index).select();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so the slide animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    private void initViewpager() {
        // Clearing first stops a second call from adding duplicate pages.
        fragmentsList.clear();
        StockReleaseFragment fragmentRelease = new StockReleaseFragment();
        fragmentsList.add(fragmentRelease);
        SeekStockManageFragment fragmentManage = new SeekStockManageFragment();
        fragmentsList.add(fragmentManage);
        mTablayout.setTabMode(TabLayout.MODE_FIXED);

        mAdapter = new MyTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Creates one tab per adapter page, labelled through getPageTitle, and keeps tab selection
        // and paging in step.
        mTablayout.setupWithViewPager(viewPager);
    }

    /**
     * The page count comes from fragmentsList, so titleList needs at least that many entries or
     * getPageTitle will fail.
     */
    private class MyTabAdapter extends FragmentPagerAdapter {

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentsList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // immKeyboard comes from the base class; the keyboard is hidden whenever the screen leaves
        // the foreground.
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment gets the same result; fragments that do not extend
        // BasePermissionFragment are skipped.
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BasePermissionFragment) {
                BasePermissionFragment baseFragment = (BasePermissionFragment) fragment;
                baseFragment.requestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
}
