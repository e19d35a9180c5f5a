/*
 * Fragment that shows a shop's picture albums as tabs, with one page for each non-empty album.
 * onCreateViewLazy reads the picture count, video count and shop id from its arguments, registers
 * a local broadcast receiver, finds its views and then requests the shop's album list. The reply
 * rebuilds title_list and fragmentsList together, and MyTabAdapter serves both lists to the
 * ViewPager that the TabLayout mirrors. The receiver is unregistered in onDestroyViewLazy.
 */
package com.jallatix.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.shop.fragment.ShopPhotoAndVideoFragment;
import com.jallatix.shop.model.PhotoCategoryListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 店铺 图片、视频
 * */
public class ShopPhotoAndVideoActivity extends LazyFragment {
    //动态添加tablayout
    private MyTabAdapter mAdapter;
    private ViewPager viewPager;
    private TabLayout mTablayout;
    /**
     * Tab titles and page fragments are added in pairs, so index i in each list refers to the same
     * album; the adapters rely on the two lists having equal sizes.
     */
    private List<String> title_list = new ArrayList<>();
    private List<Fragment> fragmentsList = new ArrayList<>();
    /**
     * These stay "0" only when the fragment has no arguments; an arguments bundle that lacks the
     * key sets them to null.
     */
    private String videocount = "0";
    private String piccount = "0";
    private String shopId;
    private TextView layout_top_title;
    private ImageButton layout_top_btn;

    /**
     * Creates the fragment without arguments; shopId is read only from an arguments bundle, so
     * without one the album request carries a null shopId.
     */
    public static ShopPhotoAndVideoActivity newInstance() {
        return new ShopPhotoAndVideoActivity();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_shop_photo);
        Bundle bundle = getArguments();
        if (bundle != null) {
            piccount = bundle.getString("picCount");
            videocount = bundle.getString("videoCount");
            shopId = bundle.getString("shopId");
        }
        // initView runs before the request is issued, so viewPager and mTablayout are already
        // found when the reply callback uses them.
        initBoradCast();
        initView();
        getAllPhotoCategoryList();
    }

    private void initView() {
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("图库");
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
    }

    /**
     * Albums from the last usable reply; cleared and refilled only when a reply brings a non-null
     * list.
     */
    private List<PhotoCategoryListBean.DataBean.ListBean> categorylist = new ArrayList<>();

    private void getAllPhotoCategoryList() {
        String url = MyString.APP_SERVER_PATH + "pictures/shopAlbumInfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);// 店铺id
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    PhotoCategoryListBean data = JSON.parseObject(result, PhotoCategoryListBean.class);
                    // If the reply has no list, categorylist keeps its earlier albums and the tabs
                    // are rebuilt from them; a missing data object throws and is caught below.
                    if (data.getData().getList() != null) {
                        categorylist.clear();
                        categorylist.addAll(data.getData().getList());
                    }
                    title_list.clear();
                    fragmentsList.clear();
                    // Albums with a zero count get no tab; e.g. albums A(5), B(0), C(3) yield two
                    // pages titled "A(5)" and "C(3)", and each page fragment receives its album id
                    // and the shop id.
                    for (int i = 0; i < categorylist.size(); i++) {//注意：必须要有数量大于0的，才能添加到显示的动态数组里面
                        if (categorylist.get(i).getCountNum() > 0) {
                            title_list.add(categorylist.get(i).getAlbumName() + "(" + categorylist.get(i).getCountNum() + ")");
                            ShopPhotoAndVideoFragment order = new ShopPhotoAndVideoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", categorylist.get(i).getAlbumId());
                            bundle.putString("shopId", shopId);
                            order.setArguments(bundle);
                            fragmentsList.add(order);
                        }
                    }

                    // With zero or one page, the tab strip is hidden.
                    if (title_list.size() <= 1) {
                        mTablayout.setVisibility(View.GONE);// 只加载一个页面的时候要隐藏标签
                    }
                    mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // A new adapter is built on every reply; it uses the child fragment manager
                    // because the pages live inside this fragment.
                    mAdapter = new MyTabAdapter(getChildFragmentManager());
                    viewPager.setAdapter(mAdapter);
                    mTablayout.setupWithViewPager(viewPager);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // Only records the selected page index in currPage.
                            currPage = position;
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                } catch (Exception e) {
                    // Parse errors and null data are only printed here, and the pager keeps
                    // whatever adapter it already had, or none.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Serves title_list and fragmentsList by position; getCount uses the title count, which
     * matches the fragment count because both lists are filled together.
     */
    private class MyTabAdapter extends FragmentPagerAdapter {

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title_list.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return title_list.size();
        }

    }

    private int currPage;
    MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Registers with the hosting activity's LocalBroadcastManager for four shop actions;
     * onDestroyViewLazy removes the same receiver through the same manager.
     */
    private void initBoradCast() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_shop_data");
        filter.addAction("commet_to_refresh");
        filter.addAction("get_shop_refresh");
        filter.addAction("get_shop_loadmore");
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("get_shop_loadmore".equals(action)) {
                if (isForeground) {

                }
            } else if ("commet_to_refresh".equals(action)) {

            }
        }
    }

    /**
     * Pager adapter over fragmentsList alone, with no page titles.
     */
    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentsList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }
}
