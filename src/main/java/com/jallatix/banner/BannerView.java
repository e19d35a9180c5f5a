/*
 * Shows a swipeable banner: a full-size ViewPager driven by BannerPagerAdapter, with this view
 * passing data, counts and playback control to the adapter and passing its events outward. setData
 * counts the entries flagged by isSpec and hands both the list and that count to the adapter.
 * setNum adds a page-number label in the bottom-right corner on first use and gives it to the
 * adapter to update. Taps on adapter items go to the OnItemClickListener. Scroll progress goes to
 * the OnBannerItemSelectedListener only while at least one spec entry exists.
 */
package com.jallatix.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jallatix.shopapp.R;

import java.util.List;

public class BannerView extends RelativeLayout {
    private ViewPager viewPager;
    private OnItemClickListener mOnItemClickListener;
    private BannerPagerAdapter adapter;
    private int specCount=0;
    private int imgCount=0;
    LayoutInflater inflater ;
    TextView textNum;
    private OnBannerItemSelectedListener onBannerItemSelectedListener;
    public BannerView(Context context) {
        super(context);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so the pager and adapter exist before any public method
     * runs; the adapter is also given the pager itself.
     */
    private void initView() {
        viewPager = new ViewPager(getContext());
        adapter = new BannerPagerAdapter(getContext(),viewPager);
        viewPager.setAdapter(adapter);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewPager, layoutParams);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag or settle, so the listener can
                // receive the same position many times, always with true; nothing is reported when
                // setData found no spec entries.
                if(specCount>0 && onBannerItemSelectedListener!=null)
                {
                    onBannerItemSelectedListener.onBannerItemSelected(position,true);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        adapter.setOnItemClickListener(new BannerPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Assumes setOnBannerListener was called before the user can tap a page; the
                // adapter's position is passed through unchanged.
                mOnItemClickListener.onItemClick(view, position);
            }
        });
    }

    public void setCurrentItemClick(int position)
    {
        // Passing false jumps straight to the page without the smooth-scroll animation.
        viewPager.setCurrentItem(position,false);
    }
    public void  isAutoPlay(boolean isPlay){
        adapter.isAutoPlay(isPlay);
    }
    public void setData(List<BannerListBean> advances) {
        // Reset so that repeated setData calls count only the new list; e.g. three beans with two
        // flagged spec give specCount 2.
        specCount=0;
        if(advances.size()>0)
        {
            for (int x=0;x<advances.size();x++)
            {
                if(advances.get(x).isSpec()) {
                    specCount++;
                }
            }
        }
        adapter.setData(advances);
        adapter.setCountC(specCount);
        adapter.notifyDataSetChanged();
    }
    public void setNum(int num){
        // Only the first call inflates and adds the label; later calls reuse textNum and just pass
        // the new count.
        if(textNum==null){
            inflater= LayoutInflater.from(getContext());
            View view  = inflater.inflate(R.layout.item_banner_dot,null);
            textNum = view.findViewById(R.id.tv_num);
            // The cast requires the TextView's parent in item_banner_dot to be a RelativeLayout;
            // the rules pin the label to that parent's bottom-right with 20-pixel right and bottom
            // margins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textNum.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, 20, 20);
            textNum.setLayoutParams(params);
            addView(view);
        }
        imgCount=num;
        adapter.setCount(textNum, num);
    }

    public void setPause() {
        adapter.setPause();
    }

    public void setResume() {
        adapter.setResume();
    }

    public void setOnBannerListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnBannerItemSelectedListener(OnBannerItemSelectedListener onBannerItemSelectedListener) {
        this.onBannerItemSelectedListener = onBannerItemSelectedListener;
    }

    /**
     * 点击事件监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View imageView, int position);
    }
    public interface  OnBannerItemSelectedListener {
        void onBannerItemSelected(int position,boolean isSelect);
    }
}
