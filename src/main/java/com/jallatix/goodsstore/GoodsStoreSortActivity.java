/*
 * Shows a shop's product categories in one of two modes chosen by the "isFromShop" extra. In shop
 * mode it prepends synthetic entries and lists every category in a RecyclerView, where a tap opens
 * ShopGoodsSortActivity. Otherwise it builds one tab and one fragment per category in a TabLayout
 * and ViewPager, using the secret fragment for the "保密商品" entry. Both modes read the shared
 * listBean list from the intent. getProductsNum fills per-category product counts into that list
 * by matching typeId, then refreshes the shop-mode list if it exists.
 */
package com.jallatix.goodsstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.model.TypeProductsBean;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class GoodsStoreSortActivity extends CheckWifiActivity {

	/**
	 * Category entries shown by either mode. In tab mode, index i here matches index i in nameList
	 * and fragmentsList, because all three are filled in one loop.
	 */
	private List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> listBean = new ArrayList<>();
	/**
	 * Kept parallel to nameList; MyTabAdapter serves page i from here and its title from nameList.
	 */
	private List<Fragment> fragmentsList = new ArrayList<>();
	private List<String> nameList = new ArrayList<>();
	private TabLayout mTablayout;
	private ViewPager viewPager;
	private MyTabAdapter mAdapter;
	private ImageButton back;
	TextView tvSearch;
	TextView tvTitle;

	private String shopid;
	private String secrecy;
	private boolean isDef;
	private boolean isFromShop;
	/**
	 * Tab to open first in tab mode, taken from the "sortPosition" extra (default 0).
	 */
	private int sortPosition;
	private SortAdapter sortAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_sort_layout);
		// A missing extra gives null, which is replaced with an empty list below so later size()
		// and add() calls work.
		listBean = (List<ShopDetailModel.ShopdetailBean.ProductUserSortBean>) getIntent().getSerializableExtra("sortList");
		shopid = getIntent().getStringExtra("shopid");
		sortPosition = getIntent().getIntExtra("sortPosition",0);
		secrecy = getIntent().getStringExtra("secrecy");
		isDef = getIntent().getBooleanExtra("isDef",false);
		isFromShop = getIntent().getBooleanExtra("isFromShop",false);
		if (listBean == null){
			listBean = new ArrayList();
		}
		// Counts are written into the same listBean objects that setUI goes on to display, matched
		// by typeId.
		getProductsNum();
		setUI();
	}

	private void setUI(){
		ImageView btn_left = (ImageView) findViewById(R.id.top_nav1_back);
		btn_left.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				goBack(null);
			}
		});

		// The right-hand button gets an empty listener and is made INVISIBLE, so it keeps its
		// layout space but does nothing.
		ImageView back = findViewById(R.id.top_nav1_more);
		back.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
			}
		});
		back.setVisibility(View.INVISIBLE);
		tvSearch = (TextView)findViewById(R.id.store_detail_search_tv);
		tvTitle = (TextView)findViewById(R.id.store_detail_title_tv);
		tvSearch.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AiImportSearchActivity.class);
				// Passed under "shopId" (capital I), while this activity itself receives "shopid".
				intent.putExtra("shopId", shopid);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		mTablayout = (TabLayout)findViewById(R.id.tablayout);

		initViewpager();
	}



	private void initViewpager() {

		// Shop mode shows the search box and a plain list; the else branch shows the title and a
		// tab pager.
		if (isFromShop){
			tvSearch.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.GONE);
			// Inserted at index 0 with typeId 0, which shifts every server category down by one,
			// or by two when the secret entry is added as well.
			ShopDetailModel.ShopdetailBean.ProductUserSortBean b = new ShopDetailModel.ShopdetailBean.ProductUserSortBean();
			b.setTypeId(0);
			b.setTypeName("全部商品");
			listBean.add(0,b);
			// The secret entry is only offered when a non-empty secrecy value came with the
			// intent.
			if (!TextUtils.isEmpty(secrecy)){
				ShopDetailModel.ShopdetailBean.ProductUserSortBean b1 = new ShopDetailModel.ShopdetailBean.ProductUserSortBean();
				b1.setTypeId(0);
				b1.setTypeName("保密商品");
				listBean.add(1,b1);
			}
			mTablayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			RecyclerView sortRecy = findViewById(R.id.shop_sort_recy);
			sortRecy.setVisibility(View.VISIBLE);
			sortRecy.setLayoutManager(new LinearLayoutManager(x.app()));
			sortAdapter = new SortAdapter(R.layout.adapter_shop_sort_ch_item);
			sortRecy.setAdapter(sortAdapter);
			sortAdapter.setNewData(listBean);
			sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// The adapter was given listBean itself, so the clicked position indexes
					// straight into it, synthetic entries included.
					Intent intent = new Intent(getApplicationContext(), ShopGoodsSortActivity.class);
					intent.putExtra("sort", listBean.get(position).getTypeName());
					intent.putExtra("shopId", shopid);
					intent.putExtra("typeid", listBean.get(position).getTypeId());
					intent.putExtra("isDef", isDef);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}else {

			tvSearch.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);

			// Builds names and fragments in listBean order, so tab i, its title and its fragment
			// always refer to the same category.
			for (int x = 0; x < listBean.size(); x++) {
				String name = listBean.get(x).getTypeName();
				nameList.add(name);
				// The secret category is recognised by its display name, not by its typeId.
				if ("保密商品".equals(listBean.get(x).getTypeName())) {
					GoodsStoreSortSecretFragment fragment = new GoodsStoreSortSecretFragment();
					Bundle bd = new Bundle();
					bd.putString("shopid", shopid);
					bd.putInt("typeid", listBean.get(x).getTypeId());
					// Only the secret fragment receives the secrecy value; normal fragments get
					// just shopid and typeid.
					bd.putString("secrecy", secrecy);
					fragment.setArguments(bd);
					fragmentsList.add(fragment);
				} else {
					GoodsStoreSortFragment fragment = new GoodsStoreSortFragment();
					Bundle bd = new Bundle();
					bd.putString("shopid", shopid);
					bd.putInt("typeid", listBean.get(x).getTypeId());
					fragment.setArguments(bd);
					fragmentsList.add(fragment);
				}
			}
			mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			mAdapter = new MyTabAdapter(getSupportFragmentManager());
			viewPager.setAdapter(mAdapter);
			mTablayout.setupWithViewPager(viewPager);
			// Called after setAdapter so the pager already has its pages when the start tab is
			// chosen.
			viewPager.setCurrentItem(sortPosition);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Only a selection of page 1 can open the secrecy dialog. The cast holds
					// because the fragment at the same index was created as a
					// GoodsStoreSortSecretFragment whenever that entry's name is "保密商品".
					if (position == 1 && ("保密商品").equals(listBean.get(position).getTypeName())) {
						((GoodsStoreSortSecretFragment) fragmentsList.get(position)).createDialog_secrecy();
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	/**
	 * The page count comes from nameList, which always has the same length as fragmentsList.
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

	private void getProductsNum(){
		String url = MyString.APP_SERVER_PATH + "shopdetail/typeProducts.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId",shopid);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeProductsBean bean = JSON.parseObject(result,TypeProductsBean.class);
				// Code 0 with data counts as success; any other response shows the server's
				// message as a toast.
				if (bean.getCode() == 0 && bean.getData() != null){
					if (bean.getData().getTypeProducts().size() > 0 && listBean.size() > 0){
						// Nested match of every entry against every count. Example: entries with
						// typeIds 5 and 7 and a server item with defineType 7 and productNums 12
						// give entry 7 a count of 12 and leave entry 5 unchanged.
						for (int i = 0; i < listBean.size(); i++) {
							for (int j = 0; j < bean.getData().getTypeProducts().size(); j++) {
								if (listBean.get(i).getTypeId() == bean.getData().getTypeProducts().get(j).getDefineType()){
									listBean.get(i).setProductNums(bean.getData().getTypeProducts().get(j).getProductNums());
								}
							}
						}
					}
					// the list adapter only exists in shop mode
					if (sortAdapter != null) {
						sortAdapter.setNewData(listBean);
					}
				}else {
					DefaultToast.shortToast(GoodsStoreSortActivity.this,bean.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request only reaches the base callback, so entries keep whatever counts
				// they already had.
				super.onError(ex, isOnCallback);
			}
		});
	}
	public class SortAdapter extends BaseQuickAdapter<ShopDetailModel.ShopdetailBean.ProductUserSortBean, BaseViewHolder> {
		public SortAdapter(int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder helper, ShopDetailModel.ShopdetailBean.ProductUserSortBean item) {
			helper.setText(R.id.item_sort_tv,item.getTypeName());
			TextView textNum = helper.getView(R.id.item_sort_tv_num);
			// The synthetic entries have no count of their own, so their count field is blanked.
			// Every other entry shows "(n)".
			if ("全部商品".equals(item.getTypeName()) || "保密商品".equals(item.getTypeName())){
				textNum.setText("");
			}else {
				textNum.setText("(" + item.getProductNums() + ")");
			}
		}
	}
}
