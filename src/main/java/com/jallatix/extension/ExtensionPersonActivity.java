/*
 * Hosts a two-page ViewPager with two toggle buttons above it acting as tabs, under a fixed title.
 * onCreate reads the starting page from the "index" extra, builds the fragment list in initData
 * and only then wires the pager in initView, because the adapter reads fragmentList for its count
 * and its pages. Page 0 is ExtensionProductFragment and page 1 is EtensionShopFragment. Swiping
 * and tapping both end in the same pair of button styles: the selected button uses its checked
 * drawable with white text, and the other uses its plain drawable with grey text.
 */
package com.jallatix.extension;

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

@ContentView(R.layout.activity_extension_person)
public class ExtensionPersonActivity extends MarathonBaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.layout_top_compalin)
    private Button sendBtn;
    @ViewInject(R.id.myViewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.express_btn)
    private Button expressBtn;
    @ViewInject(R.id.company_btn)
    private Button companyBtn;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Starting page taken from the launching intent; 0 when the extra is absent.
     */
    private int index=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index=getIntent().getIntExtra("index",0);
        initData();
        initView();
    }
    private void initData() {
        ExtensionProductFragment fragment1 = new ExtensionProductFragment();
        fragmentList.add(fragment1);
        EtensionShopFragment fragment2=new EtensionShopFragment();
        fragmentList.add(fragment2);
    }

    private void initView() {
        title.setText("我的预订");
        mViewPager.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));
        // Registered before setCurrentItem, so a start index of 1 fires onPageSelected and
        // restyles the buttons. With index 0 the page does not change, no callback fires, and the
        // first look comes from the layout.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions match the order the fragments were added in initData, so 0 checks the
                // left button and 1 the right; any other position leaves the styling untouched.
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
        mViewPager.setCurrentItem(index);
        // Taps restyle the buttons at once and then move the pager; when the page actually
        // changes, onPageSelected applies the same styles again.
        expressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Serves pages straight from fragmentList, so the pager shows exactly as many pages as
     * initData added, in that order.
     */
    class  viewPagerAdapter extends FragmentPagerAdapter {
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
