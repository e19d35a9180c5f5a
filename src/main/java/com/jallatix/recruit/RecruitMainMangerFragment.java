/*
 * Dashboard for user type "1": a ViewPager holds a publishing page and a management page, switched
 * either by the two tab buttons or by swiping. Button clicks set the highlight and the page
 * themselves, while swipes reach onPageSelected, which applies the same styling, so both paths
 * leave the buttons matching the page. initViews must run before initDatas, because initDatas uses
 * the viewPager assigned there. The top action button submits through the first entry of
 * fragmentsList, whichever page is showing.
 */
package com.jallatix.recruit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.fragment.BaseFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecruitMainMangerFragment extends BaseFragment {
    private ViewPager viewPager;
    /**
     * Single listener instance that repaints the two tab buttons whenever the selected page
     * changes.
     */
    private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
    private Button goods_btn, shops_btn;
    /**
     * Page fragments in pager order: index 0 is the publishing page and index 1 the management
     * page. FragAdapter reads this list directly.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private FragAdapter adapter;
    private TextView titleTv;
    private Button doSthBtn;

    public RecruitMainMangerFragment() {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recruit_show);
    }

    @Override
    public void initDatas() {
        PublishRecruitFragment publishRecruitFragment = new PublishRecruitFragment();
        fragmentsList.add(publishRecruitFragment);
        ManagerRecruitFragment managerRecruitFragment = new ManagerRecruitFragment();
        fragmentsList.add(managerRecruitFragment);

        // The child fragment manager nests the pages inside this fragment rather than in the
        // activity.
        adapter = new FragAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        viewPager.setCurrentItem(0);
    }

    /**
     * Positions 0 and 2 set the same label, and any other position keeps the current text. show
     * chooses VISIBLE or GONE, so a hidden button takes no layout space.
     */
    public void setDoSthBtnS(int pos, boolean show) {
        if (pos == 0) {
            doSthBtn.setText("发布");
        } else if (pos == 2) {
            doSthBtn.setText("发布");
        }
        if (show)
            doSthBtn.setVisibility(View.VISIBLE);
        else
            doSthBtn.setVisibility(View.GONE);
    }

    /**
     * Lets callers switch pages; a change of page then triggers onPageSelected, which updates the
     * highlight.
     */
    public void setCurrent(int current) {
        viewPager.setCurrentItem(current);
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.layout_top_title);
        titleTv.setText("我的");
        doSthBtn = (Button) findViewById(R.id.layout_top_compalin);
        doSthBtn.setVisibility(View.VISIBLE);
        doSthBtn.setText("发布");
        // The cast relies on index 0 holding a PublishRecruitFragment, which initDatas adds first.
        doSthBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ((PublishRecruitFragment)fragmentsList.get(0)).submitData();
            }
        });


        goods_btn = (Button) findViewById(R.id.goods_btn);
        goods_btn.setText("发布招聘信息");
        shops_btn = (Button) findViewById(R.id.shops_btn);
        shops_btn.setText("管理招聘信息");
        viewPager = (ViewPager) findViewById(R.id.myViewPager);

        goods_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected style is the orange underline drawable with orange text. The
                // unselected style clears the background (resource 0) and uses grey text.
                goods_btn.setBackgroundResource(R.drawable.button_bottom_orange);
                goods_btn.setTextColor(Color.parseColor("#fe6c0c"));
                shops_btn.setBackgroundResource(0);
                shops_btn.setTextColor(Color.parseColor("#727172"));
                viewPager.setCurrentItem(0);
            }
        });
        shops_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_btn.setBackgroundResource(0);
                goods_btn.setTextColor(Color.parseColor("#727172"));
                shops_btn.setBackgroundResource(R.drawable.button_bottom_orange);
                shops_btn.setTextColor(Color.parseColor("#fe6c0c"));
                viewPager.setCurrentItem(1);
            }
        });
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Positions other than 0 and 1 fall to default and change nothing.
         */
        public void onPageSelected(final int position) {
            switch (position) {
                case 0:
                    goods_btn.setBackgroundResource(R.drawable.button_bottom_orange);
                    goods_btn.setTextColor(Color.parseColor("#fe6c0c"));
                    shops_btn.setBackgroundResource(0);
                    shops_btn.setTextColor(Color.parseColor("#727172"));

                    break;
                case 1:
                    goods_btn.setBackgroundResource(0);
                    goods_btn.setTextColor(Color.parseColor("#727172"));
                    shops_btn.setBackgroundResource(R.drawable.button_bottom_orange);
                    shops_btn.setTextColor(Color.parseColor("#fe6c0c"));
                    break;
                default:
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
            // Pages come straight from fragmentsList, so the pager shows them in list order and
            // its count follows the list size.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }
}
