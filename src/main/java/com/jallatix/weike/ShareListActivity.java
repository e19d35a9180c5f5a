/*
 * Hosts a two-page ViewPager of promotion results, with OrderShareFragment at page 0 and
 * PersonShareFragment at page 1, under two buttons styled as a segmented switch. The starting page
 * comes from the index intent extra. Tapping a button restyles both buttons and moves the pager,
 * while swiping fires onPageSelected, which applies the same styling, so the buttons follow the
 * visible page either way.
 */
package com.jallatix.weike;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_list)
public class ShareListActivity extends MarathonBaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.express_btn)
    private Button expressBtn;
    @ViewInject(R.id.company_btn)
    private Button companyBtn;
    @ViewInject(R.id.myViewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.layout_top_compalin)
    private Button sendBtn;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    /**
     * Filled by initData before initView sets the adapter; the adapter reads pages from this list,
     * so its order fixes which fragment is page 0 and which is page 1.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private int index = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives page 0; ViewPager clamps values past the last page, so an index of
        // 5 opens page 1.
        index = getIntent().getIntExtra("index",0);
        initData();
        initView();
    }

    private void initData() {
        OrderShareFragment orderShareFragment = new OrderShareFragment();
        fragmentList.add(orderShareFragment);
        PersonShareFragment personShareFragment = new PersonShareFragment();
        fragmentList.add(personShareFragment);
    }

    private void initView() {
        title.setText("推广业绩");

        // FragmentPagerAdapter keeps both fragment instances and detaches and re-attaches their
        // views as the pages change.
        mViewPager.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Case 0 checks the left button and case 1 the right one; the checked button gets
                // white text and the other grey.
                switch (position) {
                    case 0:
                        expressBtn.setBackgroundResource(R.drawable.switch_button_left_checked);
                        expressBtn.setTextColor(Color.parseColor("#FFFFFF"));
                        companyBtn.setBackgroundResource(R.drawable.switch_button_right);
                        companyBtn.setTextColor(Color.parseColor("#ff585858"));
                        break;
                    case 1:
                        expressBtn.setBackgroundResource(R.drawable.switch_button_left);
                        expressBtn.setTextColor(Color.parseColor("#ff585858"));
                        companyBtn.setBackgroundResource(R.drawable.switch_button_right_checked);
                        companyBtn.setTextColor(Color.parseColor("#FFFFFF"));

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after the listener is added, so a start index of 1 fires onPageSelected and
        // restyles the buttons; at 0 the page does not change and no restyling happens here.
        mViewPager.setCurrentItem(index);

        expressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The styling is applied directly, and setCurrentItem then fires onPageSelected,
                // which applies the same styling again when the page actually changes.
                expressBtn.setBackgroundResource(R.drawable.switch_button_left_checked);
                expressBtn.setTextColor(Color.parseColor("#FFFFFF"));
                companyBtn.setBackgroundResource(R.drawable.switch_button_right);
                companyBtn.setTextColor(Color.parseColor("#ff585858"));
                mViewPager.setCurrentItem(0);
            }
        });
        companyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressBtn.setBackgroundResource(R.drawable.switch_button_left);
                expressBtn.setTextColor(Color.parseColor("#ff585858"));
                companyBtn.setBackgroundResource(R.drawable.switch_button_right_checked);
                companyBtn.setTextColor(Color.parseColor("#FFFFFF"));
                mViewPager.setCurrentItem(1);
            }
        });
    }
    /**
     * getItem returns the prebuilt instances instead of creating new ones, and getCount follows
     * the list size, which is two here.
     */
    class viewPagerAdapter extends FragmentPagerAdapter {

        public viewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
