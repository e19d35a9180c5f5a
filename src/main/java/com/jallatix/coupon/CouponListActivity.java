/*
 * Hosts the coupon list in a ViewPager under a two-button toggle. The optional "canUseCouponList"
 * extra read in init selects the title and is forwarded to the single list fragment. initData uses
 * the views found in initView and the extra read in init, so it has to run after both. Button
 * clicks and page-selection callbacks both restyle the toggle and update onClickTag, which records
 * which side is active and makes repeat clicks on the active side do nothing.
 */
package com.jallatix.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.shopapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the activity is started without the extra. When it is non-null, the title reads
     * "可用优惠券", and the value is passed on to the fragment either way.
     */
    private Serializable canUseCouponList;

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private Button coupon_use, coupon_unuse;
    private ViewPager viewPager;
    private CouponListActivity.FragAdapter adapter;

    private MyOnPageChangeListener myOnPageChangeListener = new CouponListActivity.MyOnPageChangeListener();

    /**
     * Pages owned by this activity and read by FragAdapter. initViewpager adds exactly one
     * fragment, so the pager has a single page.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    /**
     * True while the page-0 toggle is active. onClick returns early when the tapped button is
     * already the active one.
     */
    private boolean onClickTag = true;

    @Override
    protected void init(Bundle savedInstanceState) {
        canUseCouponList = getIntent().getSerializableExtra("canUseCouponList");
    }

    @Override
    protected void initView() {
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);

        coupon_use = (Button) findViewById(R.id.coupon_use);
        coupon_use.setOnClickListener(this);

        coupon_unuse = (Button) findViewById(R.id.coupon_unuse);
        coupon_unuse.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.myViewPager);
    }

    @Override
    protected void initData() {
        if (canUseCouponList != null) {
            top_nav1_title.setText("可用优惠券");
        } else {
            top_nav1_title.setText("优惠券");
        }
        initViewpager();
    }

    @Override
    protected void initListener() {
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the slide-right animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_list_layout;
    }

    private void initViewpager() {
        coupon_list_fragment fragment1 = new coupon_list_fragment();
        Bundle bundle = new Bundle();
        // A null extra is stored as a null entry, so the fragment sees the same absent-or-present
        // state as this activity.
        bundle.putSerializable("canUseCouponList", canUseCouponList);
        fragment1.setArguments(bundle);

        fragmentsList.add(fragment1);

        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Adds the listener after the adapter is set; onPageSelected then keeps the toggle in step
        // with swipes.
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_unuse:
                // unuse is already active, so the click is ignored.
                if (onClickTag) {
                    return;
                } else {
                    coupon_unuse.setBackgroundResource(R.drawable.switch_button_left_checked);
                    coupon_unuse.setTextColor(Color.parseColor("#FFFFFF"));
                    coupon_use.setBackgroundResource(R.drawable.switch_button_right);
                    coupon_use.setTextColor(Color.parseColor("#ff585858"));
                    onClickTag = true;
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.coupon_use:
                if (!onClickTag) {
                    return;
                } else {
                    coupon_unuse.setBackgroundResource(R.drawable.switch_button_left);
                    coupon_unuse.setTextColor(Color.parseColor("#ff585858"));
                    coupon_use.setBackgroundResource(R.drawable.switch_button_right_checked);
                    coupon_use.setTextColor(Color.parseColor("#FFFFFF"));
                    onClickTag = false;
                    // With one page in the adapter, ViewPager clamps index 1 to page 0.
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
            switch (position) {
                case 0:
                    coupon_use.setBackgroundResource(R.drawable.switch_button_left_checked);
                    coupon_use.setTextColor(Color.parseColor("#FFFFFF"));
                    coupon_unuse.setBackgroundResource(R.drawable.switch_button_right);
                    coupon_unuse.setTextColor(Color.parseColor("#ff585858"));
                    onClickTag = true;
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    coupon_use.setBackgroundResource(R.drawable.switch_button_left);
                    coupon_use.setTextColor(Color.parseColor("#ff585858"));
                    coupon_unuse.setBackgroundResource(R.drawable.switch_button_right_checked);
                    coupon_unuse.setTextColor(Color.parseColor("#FFFFFF"));
                    onClickTag = false;
                    viewPager.setCurrentItem(1);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held instance. FragmentPagerAdapter asks for it only when the fragment
            // manager has no fragment for that position yet.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }
}
