/*
 * Shows a two-page screen that switches between a complaint fragment and an exposure fragment, and
 * only for a logged-in user. onCreate checks User.uuid; when it is empty it shows a toast, opens
 * LoginActivity and finishes before any view setup. Otherwise initView fills fragmentsList, which
 * FragAdapter reads for both page lookup and page count, and wires two buttons that select pages 0
 * and 1. Matching button styling is applied both from the click handlers and from
 * MyOnPageChangeListener, so a tap or a swipe leaves the buttons showing the visible page.
 */
package com.jallatix.exposure.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is declared by annotation rather than by setContentView, and each ViewInject field
 * below refers to a view in it.
 */
@ContentView(R.layout.activity_exposure_com)
public class ExposureComActivity extends BaseActivity {

	@ViewInject(R.id.layout_top_title)
	private TextView title;

	@ViewInject(R.id.myViewPager)
	private ViewPager viewPager;

	@ViewInject(R.id.goods_btn)
	private Button goods_btn;

	@ViewInject(R.id.shops_btn)
	private Button shops_btn;

	private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();

	/**
	 * List order is page order: index 0 holds the ComplaitFragment and index 1 the
	 * ExposureFragment, matching the indexes used by the buttons and the listener.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();

	private FragAdapter adapter;
	
	private ComplaitFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("投诉举报");
		// An empty uuid counts as logged out, and the early return skips initView, so no pager or
		// listeners are set up on an activity that is finishing.
		if (User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(),
					getResources().getString(R.string.qingxiandenglu));
			Intent intent = new Intent(x.app(), LoginActivity.class);
			intent.putExtra("isFromMain", false);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return;
		}
		initView();
	}

	private void initView() {
		fragment=new ComplaitFragment();
		fragmentsList.add(fragment);
		ExposureFragment exposureFragment=new ExposureFragment();
		fragmentsList.add(exposureFragment);
		
		adapter = new FragAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(myOnPageChangeListener);
		viewPager.setCurrentItem(0);
		
		goods_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checked left background with white text marks page 0, while the right button
				// goes back to its plain background and grey text; onPageSelected case 0 applies
				// the same styles.
				goods_btn
				.setBackgroundResource(R.drawable.switch_button_left_checked);
				goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
				shops_btn
						.setBackgroundResource(R.drawable.switch_button_right);
				shops_btn.setTextColor(Color.parseColor("#ff585858"));
				viewPager.setCurrentItem(0);
			}
		});    
		
		shops_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goods_btn
				.setBackgroundResource(R.drawable.switch_button_left);
				goods_btn.setTextColor(Color.parseColor("#ff585858"));
				shops_btn
						.setBackgroundResource(R.drawable.switch_button_right_checked);
				shops_btn.setTextColor(Color.parseColor("#FFFFFF"));
				// When the page actually changes, setCurrentItem also fires onPageSelected, which
				// reapplies these same styles.
				viewPager.setCurrentItem(1);
			}
		});
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(final int position) {

			// Only positions 0 and 1 are handled, so any other index leaves the button styles as
			// they were.
			switch (position) {
			case 0:
				goods_btn
						.setBackgroundResource(R.drawable.switch_button_left_checked);
				goods_btn.setTextColor(Color.parseColor("#FFFFFF"));
				shops_btn
						.setBackgroundResource(R.drawable.switch_button_right);
				shops_btn.setTextColor(Color.parseColor("#ff585858"));
				break;

			case 1:
				goods_btn
				.setBackgroundResource(R.drawable.switch_button_left);
				goods_btn.setTextColor(Color.parseColor("#ff585858"));
				shops_btn
				.setBackgroundResource(R.drawable.switch_button_right_checked);
				shops_btn.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			}
		}
	}
	public class FragAdapter extends FragmentPagerAdapter {

		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initView; FragmentPagerAdapter asks for a position
			// only when it holds no fragment for it yet.
			return fragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first back event of a long press; the right push
		// animation is the reverse of the left push used by the login redirect.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
