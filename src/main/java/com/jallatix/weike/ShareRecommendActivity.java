/*
 * Shows two pages of the same recommendation fragment, one created with type "0" and one with type
 * "1", in a ViewPager, with two toggle buttons above it. Swiping fires onPageSelected and pressing
 * a toggle calls setCurrentItem, and both paths restyle the toggles so the highlighted button
 * matches the visible page. The add button opens ExpandActivity for a result, and when it returns
 * with result code 201 every page in fragmentList is told to refresh. fragmentList is shared by
 * the pager adapter and the result handler, and restoredOr fills it with any fragments the
 * FragmentManager has already restored, so both work on the instances actually on screen.
 */
package com.jallatix.weike;

import android.content.Intent;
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

@ContentView(R.layout.activity_share_recommend)
public class ShareRecommendActivity extends MarathonBaseActivity {
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.add_share_btn)
    private Button add_share_btn;
    @ViewInject(R.id.expand_my_btn)
    private Button myBtn;
    @ViewInject(R.id.expand_all_btn)
    private Button allBtn;

    int pageWait = 1;
    int countWait;
    private String all = "0";
    /**
     * Pages in tab order: index 0 is the type "0" fragment and index 1 is the type "1" fragment.
     * The switch in onPageSelected and the setCurrentItem calls in the toggle handlers rely on
     * this order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views are used right after this call, so the @ViewInject fields must
        // already be bound when super.onCreate returns.
        super.onCreate(savedInstanceState);
        title.setText("扩充商品库");
        initView();
    }

    private void initView() {
        add_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareRecommendActivity.this,ExpandActivity.class);
                // Request code 101 is the one onActivityResult checks before refreshing the pages.
                ShareRecommendActivity.this.startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        ShareRecomemendFragment all_fragment = new ShareRecomemendFragment();//全部
        Bundle bundle1 = new Bundle();
        // The two pages are the same fragment class and differ only in this "type" argument.
        bundle1.putString("type", "0");
        all_fragment.setArguments(bundle1);
        ShareRecomemendFragment my_fragment = new ShareRecomemendFragment();//我的
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "1");
        my_fragment.setArguments(bundle2);
        // After the activity is recreated, FragmentPagerAdapter reuses the fragments the
        // FragmentManager restored and does not call getItem for those positions. Storing the
        // restored instance here keeps fragmentList pointing at the visible fragments, so
        // onActivityResult refreshes those and not freshly built, never-attached copies.
        fragmentList.add(restoredOr(0, all_fragment));
        fragmentList.add(restoredOr(1, my_fragment));

        viewPager.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));
        //手机页面滑动结束的时候 上方也要动态的改变
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the toggle styling in step when the user swipes. Positions other than 0
                // and 1 leave the buttons unchanged.
                switch (position) {
                    case 0:
                        allBtn.setBackgroundResource(R.drawable.switch_button_left_checked);
                        allBtn.setTextColor(Color.parseColor("#FFFFFF"));
                        myBtn.setBackgroundResource(R.drawable.switch_button_right);
                        myBtn.setTextColor(Color.parseColor("#ff585858"));
                        break;
                    case 1:
                        allBtn.setBackgroundResource(R.drawable.switch_button_left);
                        allBtn.setTextColor(Color.parseColor("#ff585858"));
                        myBtn.setBackgroundResource(R.drawable.switch_button_right_checked);
                        myBtn.setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBtn.setBackgroundResource(R.drawable.switch_button_left_checked);
                allBtn.setTextColor(Color.parseColor("#FFFFFF"));
                myBtn.setBackgroundResource(R.drawable.switch_button_right);
                myBtn.setTextColor(Color.parseColor("#ff585858"));
                // Styles are applied before the page switch. If the page actually changes,
                // onPageSelected then applies the same styles again, which is harmless.
                viewPager.setCurrentItem(0);
            }
        });

        myBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBtn.setBackgroundResource(R.drawable.switch_button_left);
                allBtn.setTextColor(Color.parseColor("#ff585858"));
                myBtn.setBackgroundResource(R.drawable.switch_button_right_checked);
                myBtn.setTextColor(Color.parseColor("#FFFFFF"));
                viewPager.setCurrentItem(1);
            }
        });
    }

    private Fragment restoredOr(int position, Fragment created) {
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
        // id>:<position>", so this lookup finds the instance restored for that slot. The pager id
        // is available here because the view is injected before initView runs.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return restored != null ? restored : created;
    }

    class viewPagerAdapter extends FragmentPagerAdapter {
        public viewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared list entry instead of building a new fragment, so the adapter and
            // onActivityResult see the same instances.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: any other request, or ExpandActivity finishing with another
        // result, leaves the pages as they are. Each entry is cast to ShareRecomemendFragment,
        // which holds for the two fragments built in initView.
        if(requestCode==101&&resultCode==201){
            for(Fragment fragment : fragmentList){
                ((ShareRecomemendFragment) fragment).setFlesh();
            }
        }
    }
}
