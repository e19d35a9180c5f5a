/*
 * Looping banner for a ViewPager. setData builds the page views with a copy of the last item in
 * front and a copy of the first item at the end, so the real items sit at pages 1..n. Landing on a
 * copy triggers a jump without animation to the matching real page. A background thread ticks
 * every second and posts to the UI thread to count time and advance pages; detaching the pager
 * stops that thread and re-attaching restarts it. An optional TextView shows a position counter,
 * split between normal and special items when speCount is above 0.
 */
package com.jallatix.banner;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Denominator of the counter, set through setCount.
     */
    int allCount = 1;
    /**
     * Number of special items. When above 0, special items are counted after the allCount -
     * speCount normal ones.
     */
    int speCount = 0;
    TextView textNum;
    private Context context;
    private List<BannerListBean> datas;
    private ViewPager viewPager;
    private List<View> list = new ArrayList<>();
    /**
     * Milliseconds counted toward the next auto-advance. It is reset to 0 on every page change.
     */
    private int current = 0;
    public int time = 5000;
    /**
     * Last settled real page index, 1..n. It stays -1 until onPageSelected or an idle scroll state
     * sets it.
     */
    private int lastPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private boolean pause;
    private Thread timer;
    /**
     * Set only when a running timer was interrupted by detaching, so re-attaching restarts
     * auto-play only in that case.
     */
    private boolean timerDetached;

    public BannerPagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (timerDetached) {
                    timerDetached = false;
                    startTimer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    timer.interrupt();
                    timerDetached = true;
                }
            }
        });
    }

    /**
     * Example with datas [A,B,C]: list becomes [C,A,B,C,A], five pages, with real pages at 1..3. A
     * single item gives just [A] with no copies, and null or empty data gives no pages.
     */
    public void setData(List<BannerListBean> bannerListBeans) {
        this.datas = bannerListBeans;

        list.clear();
        if (datas != null && datas.size() > 0) {
            addView(datas.get(datas.size() - 1));
            if (datas.size() > 1) {
                for (BannerListBean b : datas) {
                    addView(b);
                }
                addView(datas.get(0));
            }
        }

        viewPager.addOnPageChangeListener(this);
        // Assumes this adapter is already set on viewPager, since getAdapter() is dereferenced.
        viewPager.getAdapter().notifyDataSetChanged();
        // Starts on page 1, the first real item.
        viewPager.setCurrentItem(1, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (datas.size() > 1 && textNum != null) {
                    if (speCount > 0) {
                        if (datas.get(lastPosition - 1).isSpec()) {
                            // Example with allCount 5 and speCount 2: a special item at page 4
                            // shows "1/2", while a normal item at page 2 shows "2/3".
                            textNum.setText((lastPosition - (allCount - speCount)) + "/" + speCount);
                        } else {
                            textNum.setText(lastPosition + "/" + (allCount - speCount));
                        }
                    } else {
                        textNum.setText(lastPosition + "/" + allCount);
                    }
                }
            }
        }, 300);
    }

    /**
     * Autoplay only applies with more than one item. Each call restarts the timer thread.
     */
    public void isAutoPlay(boolean autoPlay) {
        // Requires setData to have run first, because datas is read here. Auto-play stays off for
        // a single item.
        if (autoPlay && datas.size() > 1) {
            viewPager.setCurrentItem(1);
            startTimer();
        }
    }

    private void addView(BannerListBean bannerListBean) {
        // A type of 1 builds a video page. Any other type builds an image page that reports
        // clicks.
        if (bannerListBean.getType() == 1) {
            BannerLoderVideoView bannerLoderImageView = new BannerLoderVideoView(context);
            bannerLoderImageView.setImage(bannerListBean.getPath());
            bannerLoderImageView.setVideo(bannerListBean.getVideoUrl());
            list.add(bannerLoderImageView);
        } else {
            BannerLoderImageView imageView = new BannerLoderImageView(context);
            imageView.setImage(bannerListBean.getPath());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index into datas: for example, current page 2 reports 1, and a
                    // single-page banner reports 0. setOnItemClickListener must have been called
                    // before the first click.
                    mOnItemClickListener.onItemClick(imageView, list.size() > 1 ? viewPager.getCurrentItem() - 1 : 0);
                }
            });
            list.add(imageView);
        }
    }

    private void startTimer() {
        // Ticks every second until interrupted. Time only accumulates when not paused and not on a
        // video page. With time 5000, five counted ticks advance one page. Each tick is
        // posted because ViewPager and list must be used on the UI thread.
        if (timer != null) {
            // The old thread exits at its next sleep, because the interrupt either breaks the
            // sleep or leaves the flag set for the next one.
            timer.interrupt();
        }
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                    viewPager.post(() -> {
                        // video pages do not advance the auto-play counter
                        if (!pause && viewPager.getCurrentItem() < list.size() && !(list.get(viewPager.getCurrentItem()) instanceof BannerLoderVideoView)) {
                            current += 1000;
                        }
                        // Advancing onto the trailing copy, page n+1, is then corrected to page 1
                        // by the page listeners.
                        if (current >= time) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            current = 0;
                        }
                    });
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        timer = thread;
        thread.start();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The given object is removed, since list may have been rebuilt since the page was
        // created.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which
        // setData needs because it replaces all the views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view is itself the key object, matching the identity test in
        // isViewFromObject.
        View view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example with three items: selecting page 0 jumps to page 3, and selecting page 4 jumps
        // to page 1. Resetting current gives the new page a full interval before auto-advancing.
        if (list.size() > 1) {
            if (viewPager.getCurrentItem() < 1) {
                int size = datas.size();
                viewPager.setCurrentItem(size, false);
            } else if (viewPager.getCurrentItem() > datas.size()) {
                viewPager.setCurrentItem(1, false);
            }
            current = 0;
            lastPosition = viewPager.getCurrentItem();
            if (textNum != null) {
                if (speCount > 0) {//有特殊广告
                    // Page p shows datas item p-1, because page 0 is the leading copy.
                    if (datas.get(lastPosition - 1).isSpec()) {//本条为特殊广告
                        textNum.setText((lastPosition - (allCount - speCount)) + "/" + speCount);
                    } else {//普通广告
                        textNum.setText(lastPosition + "/" + (allCount - speCount));
                    }
                } else {//没有特殊广告
                    textNum.setText(lastPosition + "/" + allCount);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The same correction repeats here so a settle without
        // onPageSelected still lands on a real page; keep both blocks in step.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (list.size() > 1) {
                if (viewPager.getCurrentItem() < 1) {
                    int size = datas.size();
                    viewPager.setCurrentItem(size, false);
                } else if (viewPager.getCurrentItem() > datas.size()) {
                    viewPager.setCurrentItem(1, false);
                }
                current = 0;
                lastPosition = viewPager.getCurrentItem();
                if (textNum != null) {
                    if (speCount > 0) {//有特殊广告
                        if (datas.get(lastPosition - 1).isSpec()) {//本条为特殊广告
                            textNum.setText((lastPosition - (allCount - speCount)) + "/" + speCount);
                        } else {//普通广告
                            textNum.setText(lastPosition + "/" + (allCount - speCount));
                        }
                    } else {//没有特殊广告
                        textNum.setText(lastPosition + "/" + allCount);
                    }
                }
            }
        }
    }

    /**
     * Call this before pages change so the counter uses the special and normal split.
     */
    public void setCountC(int speCount) {
        this.speCount = speCount;
    }

    public void setCount(TextView num, int allCount) {
        this.textNum = num;
        this.allCount = allCount;
        // Shows "1/allCount" at once, without the special split that later page changes apply.
        textNum.setText("1/" + allCount);
    }

    public void setPause() {
        // While paused, the timer stops counting time but keeps ticking. setResume clears the
        // flag.
        pause = true;

        // Indexes list by the pager's current item, so this assumes the current page is inside
        // list.
        if (list.size() > 0)
            if (list.get(viewPager.getCurrentItem()) instanceof BannerLoderVideoView) {
                Log.e("调用暂停", " pause");
            }
    }

    public void setResume() {
        pause = false;

        if (list.size() > 0)
            if (list.get(viewPager.getCurrentItem()) instanceof BannerLoderVideoView) {
                Log.e("调用start", " start");
            }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The position passed is an index into the data list given to setData, not a pager page.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
