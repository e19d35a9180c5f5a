/*
 * Lists a shop's product categories in one of two modes, chosen by the "isFromShop" extra. When it
 * is true, an "All Products" entry is placed first and the categories appear as a vertical list
 * with counts; tapping a row reopens this activity in the other mode at that row's position. When
 * it is false, each category becomes a tab backed by a GoodsStoreSortFragment in a ViewPager,
 * opened at "sortPosition". The top-right button opens the search screen for the same shop.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.enyiwugou.Fragment.GoodsStoreSortFragment;
import com.jallatix.enyiwugou.Model.ShopProListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class EnglishGoodsStoreSortActivity extends BaseActivity {
    private TabLayout mTablayout;
    private ViewPager viewPager;
    /**
     * Categories from the intent. In list mode it also gains an "All Products" entry at index 0.
     */
    private List<ShopProListBean.ProductUserSortEnListDTO> listBean = new ArrayList<>();
    private List<Fragment> fragmentsList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private String shopid;
    /**
     * Tab index to open in pager mode; defaults to 0.
     */
    private int sortPosition;
    private MyTabAdapter mAdapter;
    private long allcount;
    private boolean isFromShop;
    private TextView layout_top_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugou_activity_shop_sort_layout);

        // Copied into a new list so that inserting "All Products" doesn't alter the extra's list.
        // The "sortList" extra must be present, since the ArrayList copy constructor rejects null.
        listBean = new ArrayList<>((List<ShopProListBean.ProductUserSortEnListDTO>) getIntent().getSerializableExtra("sortList"));
        shopid = getIntent().getStringExtra("shopid");
        sortPosition = getIntent().getIntExtra("sortPosition", 0);
        allcount = getIntent().getLongExtra("allcount", 0);
        isFromShop = getIntent().getBooleanExtra("isFromShop", false);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        ImageButton rightButtonOne = (ImageButton) findViewById(R.id.layout_top_right_1);
        // The search button is wired only if the layout contains it.
        if (rightButtonOne != null) {
            rightButtonOne.setImageResource(R.drawable.white_search);
            rightButtonOne.setVisibility(View.VISIBLE);
            rightButtonOne.setOnClickListener(new OnMultiClickListener() {

                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), EnglishGoodsStoreSearchActivity.class);
                    intent.putExtra("shopId", shopid);
                    startActivity(intent);
                }
            });
        }
        initViewpager();
    }

    private void initViewpager() {
        // List mode: the tab strip and pager are hidden and only the RecyclerView is shown.
        if (isFromShop) {
            layout_top_title.setText("Filter");
            ShopProListBean.ProductUserSortEnListDTO bean = new ShopProListBean.ProductUserSortEnListDTO();
            bean.setId(0);
            bean.setCount(allcount);
            bean.setTypeName("All Products");
            // Inserted at index 0 with id 0 and the shop's total product count.
            listBean.add(0, bean);
            mTablayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            RecyclerView shopSortRecy = findViewById(R.id.shop_sort_recy);
            shopSortRecy.setVisibility(View.VISIBLE);
            shopSortRecy.setLayoutManager(new LinearLayoutManager(x.app()));
            SortAdapter adapter = new SortAdapter(R.layout.enyiwugou_adapter_shop_sort_item);
            shopSortRecy.setAdapter(adapter);
            adapter.setNewData(listBean);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getApplicationContext(), EnglishGoodsStoreSortActivity.class);
                    // The list passed on already includes "All Products", so the pager-mode
                    // instance builds a tab for it and each row position maps to the same tab
                    // index. Tapping row 2, for example, opens tab 2, which is the second real
                    // category.
                    intent.putExtra("sortList", (Serializable) listBean);
                    intent.putExtra("shopid", shopid);
                    intent.putExtra("sortPosition", position);
                    intent.putExtra("isFromShop", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        } else {
            layout_top_title.setText("Products");
            // One title and one fragment are added per category in the same loop, so nameList and
            // fragmentsList stay index-aligned. Each fragment gets the shop id and the category
            // id, which is 0 for "All Products".
            for (int i = 0; i < listBean.size(); i++) {
                String typeName = listBean.get(i).getTypeName();
                nameList.add(typeName);
                GoodsStoreSortFragment sortFragment = new GoodsStoreSortFragment();
                Bundle bundle = new Bundle();
                bundle.putString("shopid", shopid);
                bundle.putInt("typeid",listBean.get(i).getId());
                sortFragment.setArguments(bundle);
                fragmentsList.add(sortFragment);
            }
            mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);//可滚动tab 效果
            mAdapter = new MyTabAdapter(getSupportFragmentManager());
            viewPager.setAdapter(mAdapter);
            mTablayout.setupWithViewPager(viewPager);//将TabLayout同ViewPager绑定起来
            // Called after the adapter is attached, so the requested tab exists when it is
            // selected.
            viewPager.setCurrentItem(sortPosition);
        }
    }

    /**
     * Serves the prebuilt fragments and titles by position from the two aligned lists.
     */
    private class MyTabAdapter extends FragmentStatePagerAdapter {

        public MyTabAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public CharSequence getPageTitle(int position) {//返回tab标题
            return nameList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from nameList, which always has the same size as fragmentsList.
            return nameList.size();
        }
    }

    public class SortAdapter extends BaseQuickAdapter<ShopProListBean.ProductUserSortEnListDTO, BaseViewHolder> {
        public SortAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopProListBean.ProductUserSortEnListDTO bean) {
            helper.setText(R.id.item_sort_tv, bean.getTypeName());
            // Shows the count in parentheses, for example "(15)" for a count of 15.
            helper.setText(R.id.item_sort_num, "(" + bean.getCount() + ")");
        }
    }
}
