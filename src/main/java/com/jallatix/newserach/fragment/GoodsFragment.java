/*
 * A three-tab goods screen: one inflated layout holds three sort buttons (综合, 销量, 价格) over a
 * ViewPager of three list fragments, and the highlighted button follows the current page. Button
 * clicks restyle the buttons and move the pager, while swipes reach onPageSelected, which applies
 * the same styling. The cached view, the fragment list and the isFirst flag all live as long as
 * the fragment instance. Pressing the price button also flips an arrow on its label and passes a
 * click to the price button inside page 2's view.
 */
package com.jallatix.newserach.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.fragment.MBaseFragment;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

// 弃用
@Deprecated
public class GoodsFragment extends MBaseFragment implements View.OnClickListener {

	/**
	 * Cached across onCreateView calls, so inflation and pager setup run only on the first call
	 * for this instance.
	 */
	private View view;
	private Button zonghe_btn;
	private Button sale_btn;
	private Button price_btn;
	private ViewPager viewPager;

	private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();// viewpager监听器

	/**
	 * List index equals pager position; FragAdapter serves pages straight from this list.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	private FragAdapter adapter;

	/**
	 * When true, the next price click shows "价格↓"; each price click flips the flag.
	 */
	private boolean isFirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.newsearch_layout, null);
			initView();
			initViewpager();
		}
		// A View can have only one parent, so a cached view still attached to an earlier container
		// is removed first; otherwise adding it to the new container would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	private void initView() {

		zonghe_btn = (Button) view.findViewById(R.id.zonghe_btn);
		zonghe_btn.setOnClickListener(this);
		sale_btn = (Button) view.findViewById(R.id.sale_btn);
		sale_btn.setOnClickListener(this);
		price_btn = (Button) view.findViewById(R.id.price_btn);
		price_btn.setOnClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.sousuo_vPager);

	}

	// 初始化viewpager
	private void initViewpager() {

		// Pages 0..2 get typeid 1..3 (page index + 1) and the page's sort st: 综合 "0", 销量 "5",
		// 价格 "3" (the ↓ order).
		for (int i = 1; i < 4; i++) {
			Fragment fragment = new GoodsListProFragment();
			Bundle bd = new Bundle();
			bd.putInt("typeid", i);
			// The array is indexed by i - 1: for example, i = 2 (page 1) gets "5".
			bd.putString("st", new String[] { "0", "5", "3" }[i - 1]);
			fragment.setArguments(bd);

			fragmentsList.add(fragment);
		}

		// The child fragment manager makes the pages nested fragments of this one rather than of
		// the activity.
		adapter = new FragAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(myOnPageChangeListener);
		viewPager.setCurrentItem(0);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Each case gives the selected button the button_zi background and white text, and
			// clears the other two (background 0, text #a33bb8). Cases 0 and 1 also reset the
			// price label to "价格", dropping any arrow, while case 2 keeps it. Positions outside
			// 0..2 change nothing.
			switch (position) {
			case 0:
				price_btn.setText("价格");
				zonghe_btn.setBackgroundResource(R.drawable.button_zi);
				zonghe_btn.setTextColor(Color.parseColor("#ffffff"));
				sale_btn.setBackgroundResource(0);
				sale_btn.setTextColor(Color.parseColor("#a33bb8"));
				price_btn.setBackgroundResource(0);
				price_btn.setTextColor(Color.parseColor("#a33bb8"));
				break;
			case 1:
				price_btn.setText("价格");
				sale_btn.setBackgroundResource(R.drawable.button_zi);
				sale_btn.setTextColor(Color.parseColor("#ffffff"));
				zonghe_btn.setBackgroundResource(0);
				zonghe_btn.setTextColor(Color.parseColor("#a33bb8"));
				price_btn.setBackgroundResource(0);
				price_btn.setTextColor(Color.parseColor("#a33bb8"));
				break;
			case 2:
				price_btn.setBackgroundResource(R.drawable.button_zi);
				price_btn.setTextColor(Color.parseColor("#ffffff"));
				sale_btn.setBackgroundResource(0);
				sale_btn.setTextColor(Color.parseColor("#a33bb8"));
				zonghe_btn.setBackgroundResource(0);
				zonghe_btn.setTextColor(Color.parseColor("#a33bb8"));
				break;

			}
		}

	}

	/**
	 * 适配器
	 */
	public class FragAdapter extends FragmentPagerAdapter {

		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages are created once in initViewpager and reused; the adapter never builds new
			// ones.
			return fragmentsList.get(position);
		}

		@Override
		public int getCount() {
			// Always 3 once initViewpager has run.
			return fragmentsList.size();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zonghe_btn) {

			price_btn.setText("价格");
			zonghe_btn.setBackgroundResource(R.drawable.button_zi);
			zonghe_btn.setTextColor(Color.parseColor("#ffffff"));
			sale_btn.setBackgroundResource(0);
			sale_btn.setTextColor(Color.parseColor("#a33bb8"));
			price_btn.setBackgroundResource(0);
			price_btn.setTextColor(Color.parseColor("#a33bb8"));

			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// repeats the same styling.
			viewPager.setCurrentItem(0);

		} else if (id == R.id.sale_btn) {

			price_btn.setText("价格");
			sale_btn.setBackgroundResource(R.drawable.button_zi);
			sale_btn.setTextColor(Color.parseColor("#ffffff"));
			zonghe_btn.setBackgroundResource(0);
			zonghe_btn.setTextColor(Color.parseColor("#a33bb8"));
			price_btn.setBackgroundResource(0);
			price_btn.setTextColor(Color.parseColor("#a33bb8"));

			viewPager.setCurrentItem(1);
		} else if (id == R.id.price_btn) {

			price_btn.setBackgroundResource(R.drawable.button_zi);
			price_btn.setTextColor(Color.parseColor("#ffffff"));
			sale_btn.setBackgroundResource(0);
			sale_btn.setTextColor(Color.parseColor("#a33bb8"));
			zonghe_btn.setBackgroundResource(0);
			zonghe_btn.setTextColor(Color.parseColor("#a33bb8"));

			// The pager is moved to the price page before the label toggle and the forwarded click
			// below.
			viewPager.setCurrentItem(2);

			// 每次点击切换价格排序方向: the page's own price button re-sorts the list, ↓ first then ↑,
			// in step with this label.
			if (isFirst) {

				price_btn.setText("价格↓");
				isFirst = false;

			} else {
				price_btn.setText("价格↑");
				isFirst = true;
			}
			// The price_btn id is looked up inside page 2's own view, not this fragment's layout,
			// so the click goes to the page's button and not back to this onClick.
			fragmentsList.get(2).getView().findViewById(R.id.price_btn).performClick();

		}

	}

}
