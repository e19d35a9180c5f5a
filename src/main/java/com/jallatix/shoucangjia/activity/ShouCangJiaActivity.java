/*
 * Shows favourited goods and shops as two ViewPager pages, with a two-button switch above them.
 * initView binds the views, and initData builds the pager, so initData needs initView to have run
 * first. The button handler and the page listener both keep onClickTag, the button styles and the
 * title in step. Tapping a button moves the pager, and swiping fires onPageSelected, which applies
 * the same styling. Page 0 is goods and page 1 is shops, following the order in which
 * initViewpager adds them.
 */
package com.jallatix.shoucangjia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.shoucangjia.fragments.ShouCangGoodsFragment;
import com.jallatix.shoucangjia.fragments.ShouCangShopsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的宝贝、商铺并区分展示
 */
public class ShouCangJiaActivity extends BaseActivity implements OnClickListener {
	private ImageButton top_nav1_back;
	private TextView top_nav1_title;

	private Button goods_btn;
	private Button shops_btn;

	/**
	 * Mirrors the selected page: true for goods at page 0, false for shops at page 1. onClick uses
	 * it to ignore a tap on the button that is already selected.
	 */
	private boolean onClickTag = true; // true 表示 收藏的商品
	private ViewPager viewPager;
	private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
	/**
	 * List order fixes the page indices that the adapter, onClick and onPageSelected all assume.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	private FragAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.newshouchangjia_layout;
	}

	@Override
	protected void init(Bundle arg0) {

	}

	@Override
	protected void initView() {
		top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);

		goods_btn = (Button) findViewById(R.id.goods_btn);
		goods_btn.setOnClickListener(this);
		shops_btn = (Button) findViewById(R.id.shops_btn);
		shops_btn.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.myViewPager);
	}

	@Override
	protected void initData() {
		top_nav1_title.setText("商品收藏");
		// Needs viewPager to have been bound by initView.
		initViewpager();
	}

	@Override
	protected void initListener() {
		top_nav1_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called after finish() so that the exit uses the slide-right animations.
				ShouCangJiaActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * 创建viewPager相关信息
	 */
	private void initViewpager() {
		ShouCangGoodsFragment mShouCangGoodsFragment = new ShouCangGoodsFragment();
		fragmentsList.add(mShouCangGoodsFragment);
		ShouCangShopsFragment mShouCangShopsFragment = new ShouCangShopsFragment();
		fragmentsList.add(mShouCangShopsFragment);
		adapter = new FragAdapter(getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(myOnPageChangeListener);
		// Page 0 matches the initial onClickTag value of true and the goods title set in initData.
		viewPager.setCurrentItem(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_btn:
			if (onClickTag)
				return;
			onClickTag = true;
			goods_btn.setBackgroundResource(R.drawable.switch_button_left_checked);
			goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
			shops_btn.setBackgroundResource(R.drawable.switch_button_right);
			shops_btn.setTextColor(Color.parseColor("#ff585858"));
			top_nav1_title.setText("商品收藏");
			// Changing pages also fires onPageSelected, which reapplies these same styles, so the
			// two blocks must stay alike.
			viewPager.setCurrentItem(0);
			break;
		case R.id.shops_btn:
			if (!onClickTag)
				return;
			onClickTag = false;
			goods_btn.setBackgroundResource(R.drawable.switch_button_left);
			goods_btn.setTextColor(Color.parseColor("#ff585858"));
			shops_btn.setBackgroundResource(R.drawable.switch_button_right_checked);
			shops_btn.setTextColor(Color.parseColor("#FFFFFF"));
			top_nav1_title.setText("商铺收藏");
			viewPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Serves fragments from fragmentsList by position. With the two fragments added, getCount
	 * returns 2.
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

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(final int position) {
			
			switch (position) {
			case 0:
				onClickTag = true;
				top_nav1_title.setText("商品收藏");
				goods_btn.setBackgroundResource(R.drawable.switch_button_left_checked);
				goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
				shops_btn.setBackgroundResource(R.drawable.switch_button_right);
				shops_btn.setTextColor(Color.parseColor("#ff585858"));
				viewPager.setCurrentItem(0);
				break;
			case 1:
				onClickTag = false;
				top_nav1_title.setText("商铺收藏");
				goods_btn.setBackgroundResource(R.drawable.switch_button_left);
				goods_btn.setTextColor(Color.parseColor("#ff585858"));
				shops_btn.setBackgroundResource(R.drawable.switch_button_right_checked);
				shops_btn.setTextColor(Color.parseColor("#FFFFFF"));
				viewPager.setCurrentItem(1);
				break;

			default:
				break;
			}
			
		}

	}

}
