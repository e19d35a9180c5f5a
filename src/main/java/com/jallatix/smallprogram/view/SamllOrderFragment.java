/*
 * Builds a tabbed order screen. initView fills tabList with five titles and fragmentsList with one
 * list page per title, and the adapter reads both lists by the same index, so the two must stay in
 * step. The back button closes the host activity, and the search text opens the search screen for
 * a result. onActivityResult then moves the pager to the returned page and hands the order number
 * to that page.
 */
package com.jallatix.smallprogram.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.SmallOrderSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单: the mini-program's orders in one page per status. Page i is a SmallOrderListFragment of
 * type i (0 all, 1 to 4 the statuses 000, 100, 120 and 130), the same order SmallOrderSearchActivity
 * offers; a search returns (result code 1111) the status position and the order number.
 */
public class SamllOrderFragment extends Fragment {

    /**
     * Request code matched in onActivityResult; the result code checked there is a separate value.
     */
    private static final int REQUEST_SEARCH = 1110;

    /**
     * Root view kept across onCreateView calls so that the pages and lists are built only once.
     */
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleTv;
    private TextView searchTv;
    private ImageButton backBtn;
    private List<String> tabList = new ArrayList<>();
    private List<SmallOrderListFragment> fragmentsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires up the view only the first time; later calls reuse the same view and
        // its state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_samll_order, container, false);
            initView();
        }
        // A view can have only one parent, so a cached view still attached to an old container is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        titleTv = (TextView) view.findViewById(R.id.layout_top_title);
        titleTv.setText("订单");
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        backBtn = (ImageButton) view.findViewById(R.id.layout_top_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host activity ends the whole screen, not just this fragment.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        searchTv = (TextView) view.findViewById(R.id.layout_top_search);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), SmallOrderSearchActivity.class), REQUEST_SEARCH);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The order of the tabs sets each page's type: index 0 is all orders and 1 to 4 are the
        // statuses in this order.
        tabList.add("所有订单");
        tabList.add("待付款");
        tabList.add("已支付");
        tabList.add("待收货");
        tabList.add("交易成功");
        for (int i = 0; i < tabList.size(); i++) {
            SmallOrderListFragment fragment = new SmallOrderListFragment();
            Bundle args = new Bundle();
            // Page i gets type i; for example, 待收货 at index 3 gets type 3.
            args.putInt("type", i);
            fragment.setArguments(args);
            fragmentsList.add(fragment);
        }
        // With five pages, a limit of 5 keeps every page alive on either side of the current one,
        // so off-screen pages keep their views.
        viewPager.setOffscreenPageLimit(tabList.size());
        // The child fragment manager ties the pages to this fragment's lifecycle.
        viewPager.setAdapter(new SmallPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == 1111 && data != null) {
            // A missing position defaults to 0, the all-orders page.
            int position = data.getIntExtra("position", 0);
            // Positions out of range are ignored; with five pages, 5 and -1 both return here.
            if (position < 0 || position >= fragmentsList.size()) {
                return;
            }
            viewPager.setCurrentItem(position);
            SmallOrderListFragment fragment = fragmentsList.get(position);
            // Only a page whose view exists gets the order number; otherwise the pager still
            // switches but the number is not passed on.
            if (fragment.getView() != null) {
                fragment.setOrderCode(data.getStringExtra("order"));
            }
        }
    }

    /**
     * An inner class rather than a static one because it reads the outer fragment's two lists.
     */
    class SmallPagerAdapter extends FragmentPagerAdapter {

        public SmallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }
}
