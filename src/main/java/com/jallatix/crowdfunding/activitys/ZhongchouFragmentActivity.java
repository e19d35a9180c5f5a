/*
 * Shows a crowdfunding screen as four swipeable tabs, each a ZhongchouFragment given an id and tag
 * name. A Handler builds the fixed tab list one main-loop pass after onCreate, then fills a
 * horizontal title strip and a fragment ViewPager from it. The pager's listener moves an underline
 * image with zero-length TranslateAnimations and recolours the titles; the strip's click handler
 * drives the pager the other way. A second message parses an ad-image JSON payload into a separate
 * ad pager with dot indicators. Back and the top back button both return to MainIndexActivity.
 */
package com.jallatix.crowdfunding.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.goodsstore.GoodsImgShow;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZhongchouFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout mLinearLayout;
	private ViewPager pager = null;
	private ImageView mImageView;
	/**
	 * Tab index last reported by onPageSelected; the underline animations and strip scrolling are
	 * computed from it.
	 */
	private int currentFragmentIndex;
	private ArrayList<Fragment> fragments;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Pixel x-offsets where the next underline animation starts and ends; the listener keeps both
	 * updated so each new animation begins where the last one stopped.
	 */
	private int beginPosition = 0;
	private int endPosition = 0;
	/**
	 * Width in pixels of one tab slot, a quarter of the screen width, so four tabs fill the
	 * screen.
	 */
	private int item_width = 0;
	private boolean isEnd;// 指示条动画是否结束标识
	private int mScreenWidth;
	/**
	 * One map per tab, each holding an "id" and a "tagname" string; list position equals tab
	 * position.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList();
	/**
	 * Title views in tab order, so index i here is pager page i.
	 */
	List<TextView> title_list = new ArrayList<TextView>();
	Handler handler;
	ImageButton top_nav1_back;
	TextView top_nav1_title;
	RelativeLayout jallatix_prograss_bar_default;
	MyOnPageChangeListener myOnPageChangeListener;
	/**
	 * Tab the pager opens on; it is not assigned in this class, so it stays 0.
	 */
	int indext;

	private LinearLayout pagerLayout;
	private ViewPager adViewPager;
	private ImageView[] imageViews;
	private List<View> mPageViews = new ArrayList<View>();
	private AdPageAdapter adapter;
	/**
	 * Index of the selected ad page, shared by the ad listener and atomicOption.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	ViewGroup group;
	private ImageView imageView;
	ImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yipinpai_fragment_activity);
		// Must run before initList, which sends its message through this handler.
		setHandler();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
		mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
		// Rounds a quarter of the width to the nearest pixel, e.g. 1080 px gives 270.0 + 0.5 = 270
		// and 1082 px gives 270.5 + 0.5 = 271.
		item_width = (int) ((mScreenWidth / 4.0) + 0.5);
		android.view.ViewGroup.LayoutParams mParams1 = mImageView
				.getLayoutParams();
		// Sizes the underline image to one tab slot so it covers exactly one title.
		mParams1.width = item_width;
		pager = (ViewPager) findViewById(R.id.pager_yipinpai);
		jallatix_prograss_bar_default = (RelativeLayout) findViewById(R.id.jallatix_prograss_bar_default);
		top_nav1_back = ((ImageButton) findViewById(R.id.top_nav1_back));
		top_nav1_back.setVisibility(View.VISIBLE);
		top_nav1_title = ((TextView) findViewById(R.id.top_nav1_title));
		top_nav1_title.setText("众筹");
		top_nav1_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentNext = new Intent(x.app(),
						MainIndexActivity.class);
				// Passes "address" as 0 to MainIndexActivity; onBackPressed sends the same value,
				// so both exits behave alike.
				intentNext.putExtra("address", 0);
				startActivity(intentNext);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		Button mButton = (Button) findViewById(R.id.top_nav1_zhongchou);
		Button mButton2 = (Button) findViewById(R.id.top_nav1_search);
		mButton2.setVisibility(View.GONE);
		mButton.setVisibility(View.VISIBLE);
		mButton.setText("我的众筹");
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(),
						ZhongchouOrderListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		initList();
	}

	private void initList() {
		// Queues message 0 instead of building tabs inline, so tab construction runs after
		// onCreate returns.
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onBackPressed() {
		Intent intentNext = new Intent(x.app(), MainIndexActivity.class);
		intentNext.putExtra("address", 0);
		startActivity(intentNext);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// 初始化handler
	private void setHandler() {
		// Created on the thread running onCreate, so both messages are handled on the UI thread
		// and may touch views directly.
		handler = new Handler() {
			public void handleMessage(final Message msg) {

				switch (msg.what) {

				case 0:// 获取list
					try {
						HashMap<String, Object> tmap = new HashMap<String, Object>();
						tmap.put("id", "0");
						tmap.put("tagname", "全部");
						list.add(tmap);
						tmap = new HashMap<String, Object>();
						tmap.put("id", "1");
						tmap.put("tagname", "众筹中");
						list.add(tmap);
						tmap = new HashMap<String, Object>();
						// Ids run 0, 1, 3, 2 by position, so the last two tabs carry ids different
						// from their indexes; fragments receive the id string, not the index.
						tmap.put("id", "3");
						tmap.put("tagname", "众筹预告");
						list.add(tmap);
						tmap = new HashMap<String, Object>();
						tmap.put("id", "2");
						tmap.put("tagname", "众筹结束");
						list.add(tmap);
						// The listener must exist before initViewPager registers it, and initNav
						// must fill title_list first because the listener recolours those titles.
						myOnPageChangeListener = new MyOnPageChangeListener();
						initNav(list);
						initViewPager(list);
						// Hides the loading overlay once tabs and pages exist; if building throws,
						// the catch only logs and the overlay stays.
						jallatix_prograss_bar_default.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 1:// 广告图片
					try {
						JSONObject mjsonobject = new JSONObject(msg.obj
								.toString());
						// Expects msg.obj to be a JSON object whose "1000" key holds an array of
						// objects, each with an "img" path; a missing key throws JSONException and
						// no ads are added.
						JSONArray mjsonarray = mjsonobject
								.getJSONArray("1000");
						int length = mjsonarray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								final String imgurl = mjsonarray
										.getJSONObject(i).getString("img");
								ImageView imageView = new ImageView(
										ZhongchouFragmentActivity.this);
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setTag("img-" + 1);
								x.image()
										.bind(imageView,
												com.jallatix.utils.MyString.api("http://203.0.113.10:15221/AdvertSystem/")
														+ imgurl, imageOptions);
								// Each image view is both an ad page and, once clicked, the
								// launcher of a full-image view with the same URL.
								mPageViews.add(imageView);
								imageView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														ZhongchouFragmentActivity.this,
														GoodsImgShow.class);
												intent.putExtra(
														"thisPicUrl",
														com.jallatix.utils.MyString.api("http://203.0.113.10:15221/AdvertSystem/")
																+ imgurl);
												startActivity(intent);
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);
											}
										});
							}
							group.setVisibility(View.GONE);
							pagerLayout.setVisibility(View.GONE);
							initCirclePoint();
							// The adapter wraps mPageViews directly, so it shows the views
							// collected just above.
							adapter = new AdPageAdapter(mPageViews);
							adViewPager.setAdapter(adapter);
						} else {
							group.setVisibility(View.GONE);
							pagerLayout.setVisibility(View.GONE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;

				}
			};
		};

	}

	// 添加显示内容到Fragment中
	private void initViewPager(ArrayList<HashMap<String, Object>> nav) {
		fragments = new ArrayList<Fragment>();
		// One fragment per tab entry, in list order, so page i matches title i.
		for (int i = 0, size = nav.size(); i < size; i++) {
			Bundle data = new Bundle();
			data.putString("id", nav.get(i).get("id").toString());
			data.putString("tagname", nav.get(i).get("tagname").toString());
			ZhongchouFragment newFragment = new ZhongchouFragment();
			newFragment.setArguments(data);
			fragments.add(newFragment);
		}
		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		// The adapter already holds this list, so setFragments first removes these same fragments
		// from the manager, then reassigns the list and notifies the pager.
		myFragmentPagerAdapter.setFragments(fragments);
		pager.setAdapter(myFragmentPagerAdapter);
		pager.addOnPageChangeListener(myOnPageChangeListener);
		// Selects page indext before the delayed strip scroll below, so both point at the same
		// tab.
		pager.setCurrentItem(indext);

		// 延迟0.1秒后再滚动顶部导航
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Scrolls so the selected tab sits second from the left; for indext 0 the offset
				// is -item_width and the scroll view clamps it to 0.
				mHorizontalScrollView.smoothScrollTo(
						(indext - 1) * item_width, 0);
				mHorizontalScrollView.invalidate();
			}
		}, 100);
	}

	// 初始化顶部导航
	private void initNav(ArrayList<HashMap<String, Object>> nav) {
		// Each title is centred in its own RelativeLayout cell, which is the click target.
		for (int i = 0, size = nav.size(); i < size; i++) {
			RelativeLayout mTextView1 = new RelativeLayout(this);
			AutoMarqueeText mtxauto = new AutoMarqueeText(this);
			title_list.add(mtxauto);
			mtxauto.setTransformationMethod(SingleLineTransformationMethod
					.getInstance());
			mtxauto.setSingleLine(true);
			mtxauto.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mtxauto.setFocusable(true);
			mtxauto.setMaxEms(5);
			mtxauto.setMarqueeRepeatLimit(-1);
			mtxauto.setFocusableInTouchMode(true);
			mtxauto.setText(nav.get(i).get("tagname").toString()); // 设置头条要显示的内容
			mtxauto.setTextColor(getResources().getColor(R.color.grey_title));
			mtxauto.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams mResultLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mResultLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mTextView1.addView(mtxauto, mResultLayoutParams);

			// The cell width uses integer division before adding 0.5, so it truncates; for 1080 px
			// it is 270, matching item_width, but 1082 px gives 270 here against 271.
			mLinearLayout.addView(mTextView1,
					(int) ((mScreenWidth / 4) + 0.5),
					DensityUtils.dp2px(x.app(), 50));
			mTextView1.setOnClickListener(this);
			// The tag is the tab index that onClick reads back to pick the page.
			mTextView1.setTag(i);
		}
		// Highlights the first title to match the pager's initial page 0.
		title_list.get(0).setTextColor(getResources()
				.getColor(R.color.yellow_jupianyi));
	}

	/*
	 * 广告
	 */
	private void initViewPager_advet() {
		pagerLayout = (LinearLayout) findViewById(R.id.view_pager_content_yipinpai);
		adViewPager = new ViewPager(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Full screen width and one sixth of the height, e.g. 1920 px tall gives 320 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels * 1 / 6);
		adViewPager.setLayoutParams(params);
		pagerLayout.addView(adViewPager);
		initCirclePoint();
		adViewPager.setAdapter(adapter);
		adViewPager.addOnPageChangeListener(new AdPageChangeListener());
	}

	/**
	 * Uses the ad views themselves as page keys: instantiateItem adds the view at child index 0
	 * and returns it, and destroyItem removes it by position.
	 */
	private final class AdPageAdapter extends PagerAdapter {
		private List<View> views = null;

		public AdPageAdapter(List<View> views) {
			this.views = views;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		public int getCount() {
			return views.size();
		}

		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1), 0);
			return views.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// True only when the key object is the same view instance.
			return arg0 == (arg1);
		}

	}

	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The message's what field is the ad page index to show.
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {

			// Records the selected ad index, then marks that dot orange and every other dot white.
			atomicInteger.getAndSet(arg0);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0]
						.setBackgroundResource(R.drawable.c_viewpage_line_orange);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.c_viewpage_line_white);
				}

			}
		}
	}

	/**
	 * Advances the shared ad index, subtracting 5 once it passes the last dot index, then sleeps
	 * three seconds, blocking whichever thread calls it.
	 */
	private void atomicOption() {
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.getAndAdd(-5);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	private void initCirclePoint() {
		group = (ViewGroup) findViewById(R.id.viewGroup_yipinpai);
		// One dot per ad view, so dot i tracks ad page i.
		imageViews = new ImageView[mPageViews.size()];
		for (int i = 0; i < mPageViews.size(); i++) {
			imageView = new ImageView(this);
			// Dots are 10x10 raw pixels with 7 px side and 10 px vertical margins, not
			// density-scaled.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);
			layoutParams.setMargins(7, 10, 7, 10);
			imageView.setLayoutParams(layoutParams);
			imageViews[i] = imageView;
			// The first dot starts highlighted, matching the ad pager's initial page 0.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.color.yellow_jupianyi);
			} else {
				imageViews[i].setBackgroundResource(com.jdpaysdk.author.R.color.white);
			}
			group.addView(imageViews[i]);
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked cell's tag is its tab index; switching the page also fires onPageSelected,
		// which recolours the titles again.
		pager.setCurrentItem(((Integer) v.getTag()).intValue());
		int isize = title_list.size();
		for (int i = 0; i < isize; i++) {
			if (i == ((Integer) v.getTag()).intValue()) {
				title_list.get(i).setTextColor(
						getResources().getColor(R.color.yellow_jupianyi));
			} else {
				title_list.get(i).setTextColor(
						getResources().getColor(com.jdpaysdk.author.R.color.black));
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
		return true;
	}

	// 定义FragmentPagerAdapter
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		public void setFragments(ArrayList<Fragment> fragments) {
			// On the first assignment the list is null and nothing is removed; otherwise every old
			// fragment leaves the manager in one transaction, executed at once before the new list
			// takes effect.
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
			// existing ones.
			return POSITION_NONE;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(final int i) {

			// Moves the underline from wherever dragging left it to the new slot at once, e.g. i =
			// 2 with 270 px slots ends at 540.
			Animation animation = new TranslateAnimation(endPosition,
					item_width * i, 0, 0);// 参数为绝对像素位置

			beginPosition = item_width * i;// 让立即执行的动画的起始位置等于动画结束的最终位置

			currentFragmentIndex = i;
			// 导航选中的文字颜色始终保持与Fragment一致
			int isize = title_list.size();
			for (int c = 0; c < isize; c++) {
				if (c == i) {
					title_list.get(c).setTextColor(
							getResources().getColor(R.color.yellow_jupianyi));
				} else {
					title_list.get(c).setTextColor(
							getResources().getColor(com.jdpaysdk.author.R.color.black));
				}
			}
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(0);
			mImageView.startAnimation(animation);
			// Keeps the selected title second from the left; negative offsets for tab 0 clamp to
			// the start.
			mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1)
					* item_width, 0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			// Tracks the finger only while dragging; isEnd is set once the pager settles, so
			// settling frames skip this.
			if (!isEnd) {
				if (currentFragmentIndex == arg0) {
					// Dragging toward the next page, arg0 equals the current index and arg1 grows
					// from 0, e.g. current 1, arg1 0.4, width 270 gives 270 + 108 = 378.
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * arg1);
				}
				if (currentFragmentIndex == arg0 + 1) {
					// Dragging back, arg0 is one less than the current index, e.g. current 1, arg1
					// 0.7 gives 270 - 81 = 189.
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - arg1));
				}
				Animation animation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);

				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				mHorizontalScrollView.invalidate();
				// The next frame's animation starts where this one ended.
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;
			} else if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;
				// When settling, the underline is snapped to the current slot only if the pager
				// agrees on the current index; endPosition is then reset so the next drag starts
				// from that slot.
				beginPosition = currentFragmentIndex * item_width;
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition,
							currentFragmentIndex * item_width, 0, 0);
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}
	}
}
