/*
 * Shows a shop's product categories in one of two modes, picked by the "isFromShop" boolean extra.
 * With it true, a vertical list of categories appears with an extra "all goods" entry placed
 * first, and tapping a row opens this same activity again in tab mode at the tapped position. With
 * it false, each category gets its own GoodsVipSortFragment, and the fragments sit in a ViewPager
 * with scrollable tabs. The list and the tab mode both read the same category list, shop id and
 * start position from the intent extras.
 */
package com.jallatix.goodsstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class GoodsVipSortActivity extends CheckWifiActivity {

    private TabLayout mTablayout;
    private MyTabAdapter mAdapter;
    private ViewPager viewPager;
    private String shopid;
    TextView tvSearch, tvTitle;
    /**
     * Category list taken from the "sortList" extra. In list mode it also holds the synthetic "all
     * goods" entry at index 0, and that shifted list is what gets passed on to the tab-mode
     * activity.
     */
    private List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> listBean = new ArrayList<>();
    private int sortPosition;
    /**
     * fragmentsList and nameList are filled side by side in one loop, so index i in each refers to
     * listBean entry i; MyTabAdapter depends on that pairing.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private boolean isFromShop;//是否是店铺详情加载的数据


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sort_layout);
        // Unchecked cast of the serialized extra; a missing extra gives null, which the check
        // below turns into an empty list.
        listBean = (List<ShopDetailModel.ShopdetailBean.ProductUserSortBean>) getIntent().getSerializableExtra("sortList");
        shopid = getIntent().getStringExtra("shopid");
        sortPosition = getIntent().getIntExtra("sortPosition", 0);
        isFromShop = getIntent().getBooleanExtra("isFromShop", false);
        if (listBean == null) {
            listBean = new ArrayList<>();
        }
        // Must run after the extras are read, because initViewpager branches on isFromShop and
        // builds everything from listBean.
        setUI();
    }

    private void setUI() {
        ((ImageView) findViewById(R.id.top_nav1_back)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                goBack(null);
            }
        });
        ImageView imbMore = (ImageView) findViewById(R.id.top_nav1_more);
        imbMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        imbMore.setVisibility(View.INVISIBLE);
        tvSearch = findViewById(R.id.store_detail_search_tv);
        tvTitle = findViewById(R.id.store_detail_title_tv);
        tvSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), AiImportSearchActivity.class);
                // The search screen gets the shop id under the key "shopId", not "shopid" as this
                // activity reads it, and is told to include VIP items.
                intent.putExtra("shopId", shopid);
                intent.putExtra("isHaveVip",true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        viewPager = findViewById(R.id.viewPager);
        mTablayout = findViewById(R.id.tablayout);
        initViewpager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewpager() {
        if (isFromShop) {//店铺详情加载数据的时候
            tvSearch.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            ShopDetailModel.ShopdetailBean.ProductUserSortBean bean = new ShopDetailModel.ShopdetailBean.ProductUserSortBean();
            bean.setTypeId(0);
            bean.setTypeName("全部商品");
            // Putting the entry at index 0 shifts every real category down by one, so adapter
            // positions match listBean indexes. Tapping the first real category gives position 1,
            // and the relaunched activity, whose list also starts with this entry, selects tab 1,
            // that same category.
            listBean.add(0, bean);
            mTablayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            RecyclerView recyclerView = findViewById(R.id.shop_sort_recy);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
            SortAdapter sortAdapter = new SortAdapter(R.layout.adapter_shop_sort_item);
            recyclerView.setAdapter(sortAdapter);
            sortAdapter.setNewData(listBean);
            sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getApplicationContext(), GoodsVipSortActivity.class);
                    intent.putExtra("sortList", (Serializable) listBean);
                    intent.putExtra("shopid", shopid);
                    intent.putExtra("sortPosition", position);
                    // The relaunched activity opens in tab mode, so the list it receives, which
                    // already starts with "all goods", is not prefixed again.
                    intent.putExtra("isFromShop", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        } else {
            tvSearch.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < listBean.size(); i++) {
                String nameTv = listBean.get(i).getTypeName();
                nameList.add(nameTv);
                GoodsVipSortFragment goodsProSortFragment = new GoodsVipSortFragment();
                Bundle bundle = new Bundle();
                bundle.putString("shopid", shopid);
                // The "all goods" entry has typeId 0, which makes its fragment leave out the
                // category filter.
                bundle.putInt("typeid", listBean.get(i).getTypeId());
                goodsProSortFragment.setArguments(bundle);
                fragmentsList.add(goodsProSortFragment);
            }
            mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mAdapter = new MyTabAdapter(getSupportFragmentManager());
            viewPager.setAdapter(mAdapter);
            // Tabs take their titles from getPageTitle. The adapter has to be set before this call
            // and before setCurrentItem, or there would be no pages to select.
            mTablayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(sortPosition);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    public class SortAdapter extends BaseQuickAdapter<ShopDetailModel.ShopdetailBean.ProductUserSortBean, BaseViewHolder> {

        public SortAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopDetailModel.ShopdetailBean.ProductUserSortBean item) {
            helper.setText(R.id.item_sort_tv, item.getTypeName());
        }
    }


    /**
     * Hands out the fragment instances built ahead of time in initViewpager instead of creating
     * them in getItem. The page count comes from nameList.
     */
    private class MyTabAdapter extends FragmentStatePagerAdapter {

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nameList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

    }


}
