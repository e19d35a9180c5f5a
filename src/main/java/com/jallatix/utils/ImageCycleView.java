/*
 * The view builds its children in code: a ViewPager filling the frame, a row of dots at the bottom
 * centre and a hidden tag at the bottom right. setImageResources copies the list, makes one dot
 * per advert, gives the pager a new adapter and starts the timer. A main-thread Handler reposts
 * cycleTask every CYCLE_DELAY while cycling is set. The page-change listener repaints the dots, so
 * they follow both timed and swiped turns.
 */
package com.jallatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * An advert banner: the adverts' images turn one after the other (every 3 s once
 * startImageCycle runs, until pushImageCycle), with a dot per image below. The listener loads each
 * image (displayImage) and hears taps (onImageClick). setShowAdvert marks the banner as advert.
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	private static final long CYCLE_DELAY = 3000;

	private final ViewPager viewPager;
	private final LinearLayout dotLayout;
	private final TextView advertTag;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * This is the view's own copy of the list, and the adapter and the timer read only it, so
	 * later changes to the caller's list are not seen.
	 */
	private final List<advert> adverts = new ArrayList<>();
	private ImageCycleViewListener listener;
	private boolean cycling = false;

	private final Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			// With one advert or none the task stops and does not repost itself. The modulo wraps
			// the last page to the first: with 3 adverts, page 2 goes to (2 + 1) % 3 = 0.
			if (cycling && adverts.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adverts.size(), true);
				handler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotParams.bottomMargin = dp(6);
		addView(dotLayout, dotParams);
		advertTag = new TextView(context);
		advertTag.setText("广告");
		advertTag.setTextSize(10);
		advertTag.setTextColor(Color.WHITE);
		advertTag.setBackgroundColor(0x66000000);
		advertTag.setPadding(dp(4), dp(1), dp(4), dp(1));
		advertTag.setVisibility(GONE);
		addView(advertTag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** Shows the adverts' images (the old ones are replaced) and starts at the first. */
	public void setImageResources(List<advert> list, ImageCycleViewListener imageCycleViewListener) {
		listener = imageCycleViewListener;
		adverts.clear();
		if (list != null) {
			adverts.addAll(list);
		}
		dotLayout.removeAllViews();
		for (int i = 0; i < adverts.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.leftMargin = dp(3);
			params.rightMargin = dp(3);
			dotLayout.addView(dot, params);
		}
		dotLayout.setVisibility(adverts.size() > 1 ? VISIBLE : GONE);
		viewPager.setAdapter(new CycleAdapter());
		selectDot(0);
		startImageCycle();
	}

	/** Marks the banner as advert (a small "广告" tag in its corner). */
	public void setShowAdvert() {
		advertTag.setVisibility(VISIBLE);
	}

	/** Starts turning the images. */
	public void startImageCycle() {
		// Removing first keeps a single pending task, so calling this twice does not double the
		// speed.
		handler.removeCallbacks(cycleTask);
		cycling = true;
		handler.postDelayed(cycleTask, CYCLE_DELAY);
	}

	/** Stops turning the images (e.g. while the screen is away). */
	public void pushImageCycle() {
		cycling = false;
		handler.removeCallbacks(cycleTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the pending task is dropped and cycling stays set, so no turn runs until
		// startImageCycle is called again.
		handler.removeCallbacks(cycleTask);
	}

	private void selectDot(int position) {
		// Every call sets a fresh oval on every dot: white for the selected one, partly
		// see-through white for the rest.
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			dotLayout.getChildAt(i).setBackground(shape);
		}
	}

	private int dp(float value) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5
		// + 0.5 = 17.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class CycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return adverts.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a new ImageView. On a tap the listener gets its position and the view,
			// and displayImage fills it from the advert's image URL.
			final ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImageClick(position, imageView);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// With a null listener the page stays empty.
			if (listener != null) {
				listener.displayImage(adverts.get(position).getImg(), imageView);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are removed rather than kept, so a page that comes back is built and loaded
			// again by instantiateItem.
			container.removeView((View) object);
		}
	}
}
