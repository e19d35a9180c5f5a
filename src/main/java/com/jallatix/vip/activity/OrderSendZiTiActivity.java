/*
 * Shows an order-shipping screen with two pages in a ViewPager: a courier form at index 0 and a
 * self-pickup form at index 1. The order id from the launching intent is handed to both fragments
 * as their "orderId" argument. Header button taps and page swipes both restyle the two buttons, so
 * the current page's button gets the checked background and white text and the other turns grey.
 * When the "modify" extra equals "modify", both buttons are hidden and the title switches to the
 * logistics-edit text. initViewpager reads orderId, so init must have set it before initView runs.
 */
package com.jallatix.vip.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.vip.fragment.SendExpressFragment;
import com.jallatix.vip.fragment.SendZiTiFragment;

import java.util.ArrayList;
import java.util.List;

//订单发货，发快递和自提
public class OrderSendZiTiActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Taken from the intent in init and copied into each fragment's arguments; it stays null when
	 * the extra is missing.
	 */
	private String orderId;
	private ImageButton top_nav1_back;
	private TextView top_nav1_title;
	
	/**
	 * coupon_unuse selects page 0 (courier) and ziti_btn selects page 1 (pickup).
	 */
	private Button coupon_unuse,ziti_btn;//发快递，自提
	private ViewPager viewPager;
	private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	private FragAdapter adapter;
	private boolean isModify;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.vip_order_send_ziti;
	}

	@Override
	protected void initView() {
		top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
		
		coupon_unuse = (Button) findViewById(R.id.coupon_unuse);
		coupon_unuse.setOnClickListener(this);
		ziti_btn = (Button) findViewById(R.id.ziti_btn);
		ziti_btn.setOnClickListener(this);
		ziti_btn.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.myViewPager);
		// TextUtils.equals accepts null, so a missing extra simply gives false and the normal
		// shipping mode.
		isModify=TextUtils.equals("modify", getIntent().getStringExtra("modify"));
		// Only the two buttons are hidden here; the pager and its two pages are still set up
		// below.
		if(isModify){
			coupon_unuse.setVisibility(View.GONE);
			ziti_btn.setVisibility(View.GONE);
			top_nav1_title.setText("修改物流信息");
		}else{
			top_nav1_title.setText("发货");
		}
		// Has to run after the views are found, since it attaches the adapter and listener to
		// viewPager.
		initViewpager();
	}
	
	

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		top_nav1_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	
	
	/**
	 * The add order fixes the indices: courier at 0, pickup at 1. These indices must match the
	 * cases in onPageSelected and onClick. Each fragment gets its own Bundle.
	 */
	private void initViewpager(){

		SendExpressFragment been1 = new SendExpressFragment();
		Bundle bundle1 = new Bundle();
        bundle1.putString("orderId", orderId);
        been1.setArguments(bundle1);
        
		fragmentsList.add(been1);
		
		SendZiTiFragment been2 = new SendZiTiFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("orderId", orderId);
        been2.setArguments(bundle2);
		fragmentsList.add(been2);
		
		if(fragmentsList.size() == 1 && fragmentsList.contains(been1)){
			coupon_unuse.setVisibility(View.GONE);
		}
		
		adapter = new FragAdapter(getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(myOnPageChangeListener);
		// Page 0 is already current, so onPageSelected is not fired here, and the buttons keep the
		// styling set in the layout until the page changes.
		viewPager.setCurrentItem(0);

	}
	
	/**
	 * Serves fragments straight from fragmentsList by position; getCount is the list size, which
	 * is 2 here.
	 */
	public class FragAdapter extends FragmentPagerAdapter {
		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragmentsList.get(pos);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}
	}
	
	/**
	 * Keeps the button styling in step when the user swipes, using the same styling as onClick.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Only positions 0 and 1 are handled; any other index leaves the buttons unchanged.
			switch (position){
			case 0:
				coupon_unuse.setBackgroundResource(R.drawable.switch_button_center_checked);
				coupon_unuse.setTextColor(Color.parseColor("#FFFFFF"));
				ziti_btn.setBackgroundResource(R.drawable.switch_button_center);
				ziti_btn.setTextColor(Color.parseColor("#ff585858"));
				viewPager.setCurrentItem(0);
				break;
			case 1:
				coupon_unuse.setBackgroundResource(R.drawable.switch_button_center);
				coupon_unuse.setTextColor(Color.parseColor("#ff585858"));
				ziti_btn.setBackgroundResource(R.drawable.switch_button_center_checked);
				ziti_btn.setTextColor(Color.parseColor("#FFFFFF"));
				viewPager.setCurrentItem(1);
				break;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
	
		}
	}
	
	
	/**
	 * Restyles both buttons, then moves the pager; the page change then fires onPageSelected,
	 * which applies the same styling again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_unuse:
			coupon_unuse.setBackgroundResource(R.drawable.switch_button_center_checked);
			coupon_unuse.setTextColor(Color.parseColor("#FFFFFF"));
			ziti_btn.setBackgroundResource(R.drawable.switch_button_center);
			ziti_btn.setTextColor(Color.parseColor("#ff585858"));
			viewPager.setCurrentItem(0);
			break;
		case R.id.ziti_btn:
			coupon_unuse.setBackgroundResource(R.drawable.switch_button_center);
			coupon_unuse.setTextColor(Color.parseColor("#ff585858"));
			ziti_btn.setBackgroundResource(R.drawable.switch_button_center_checked);
			ziti_btn.setTextColor(Color.parseColor("#FFFFFF"));
			viewPager.setCurrentItem(1);
			break;
		}
	}
	



}
