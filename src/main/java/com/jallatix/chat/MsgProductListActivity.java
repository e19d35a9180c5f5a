/*
 * Hosts one product-picker page in a ViewPager2 behind a hidden tab strip, choosing the English or
 * Chinese product list from the "isEn" extra. onCreate reads the flag, then setUI sets the title
 * and wires the pager, TabLayoutMediator and tab styling, and setTab supplies the single tab title
 * and refreshes the adapter. The adapter creates the same fragment type for every position
 * according to isEn, and its page count follows the tab list. A result launcher is also registered
 * whose callback reads the showKeyword extra of any returned data.
 */
package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MsgProductListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private MessagePagerAdapter adapter;
    private boolean isEn = false;
    private ActivityResultLauncher<Intent> goSearchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_product);
        // Must be read before setUI and setTab, since both branch on it and the adapter is built
        // with it.
        isEn = getIntent().getBooleanExtra("isEn", false);
        setUI();
        setTab();
        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity is started.
        goSearchResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data != null) {
                            data.getStringExtra("showKeyword");
                        }
                    }
                });
    }

    private void setUI() {
        TextView layoutTopTitle =  findViewById(R.id.layout_top_title);
        if (isEn) {
            // Title reads "English products" or "Chinese products".
            layoutTopTitle.setText("英文商品");
        }else {
            layoutTopTitle.setText("中文商品");
        }
        tabLayout = findViewById(R.id.chat_product_tab_layout);
        ViewPager2 pager2 = findViewById(R.id.chat_product_view_page_2);

        // The adapter starts with an empty title list, so it has zero pages until setTab supplies
        // one.
        adapter = new MessagePagerAdapter(this, isEn);
        pager2.setAdapter(adapter);
        // After attach, each tab gets the custom view with its title taken from the adapter's list
        // by position.
        new TabLayoutMediator(tabLayout, pager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setCustomView(R.layout.tab_custom_view_kucun);
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setTextSize(14);
                tabTextView.setText(adapter.getTabTitle(position));
            }
        }).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left alone; selected tabs turn orange, unselected
                // ones revert to black_666, both at size 14.
                if (tab.getCustomView() == null)
                    return;
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setTextSize(14);
                tabTextView.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null)
                    return;
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setTextSize(14);
                tabTextView.setTextColor(ContextCompat.getColor(x.app(), R.color.black_666));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Either branch adds exactly one title and hides the strip, so the pager shows a single page
     * with no visible tabs.
     */
    private void setTab() {
        List<String> tabList = new ArrayList<>();
        if (isEn) {
            tabList.add("英文商品");
            tabLayout.setVisibility(View.GONE);
        } else {
            tabList.add("中文商品");
            tabLayout.setVisibility(View.GONE);
        }
        adapter.setTabList(tabList);
        // Needed because setTabList only swaps the list; the notify makes the count go from 0 to 1
        // so the page's fragment is created.
        adapter.notifyDataSetChanged();
    }

    public static class MessagePagerAdapter extends FragmentStateAdapter {
        List<String> tabList;
        private  boolean isEn;

        public MessagePagerAdapter(@NonNull FragmentActivity fragmentActivity,boolean isEn) {
            super(fragmentActivity);
            tabList = new ArrayList<>();
            this.isEn = isEn;
        }

        public void setTabList(List<String> tabList) {
            // Replaces the list reference only; callers must notify the adapter afterwards.
            this.tabList = tabList;
        }


        @Override
        public Fragment createFragment(int position) {
            if (isEn){
                return new MsgProductEnListFragment();
            }else {
                return new MsgProductListFragment();
            }
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        public String getTabTitle(int position) {
            // Throws IndexOutOfBoundsException for a position beyond the list.
            return tabList.get(position);
        }
    }
}
