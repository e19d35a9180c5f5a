/*
 * Shows a search keyword's results in two tabs, products and shops, inside a FragmentTabHost.
 * onCreate reads the "key" extra before setupTabView, which hands it to both fragments in one
 * shared Bundle. Tab titles come from a string-array resource read by the same index as
 * fragmentArray, so that array needs at least two entries.
 */
package com.jallatix.enyiwugou.Activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.jallatix.enyiwugou.Fragment.fragment_search_pro_list;
import com.jallatix.enyiwugou.Fragment.fragment_search_shops_list;
import com.jallatix.shopapp.R;

@Deprecated
public class SearchResultActivity extends BaseFragmentActivity {

    private FragmentTabHost mTabHost;
    private String[] titleArray;
    private String key;

    /**
     * Order must match the titles in R.array.shop_pro: index 0 is the product list, index 1 the
     * shop list.
     */
    private Class[] fragmentArray = {
            fragment_search_pro_list.class,
            fragment_search_shops_list.class
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pro_shops);
        // Read before setupTabView because the tab Bundle is built from it.
        key = getIntent().getStringExtra("key");
        titleArray = getResources().getStringArray(R.array.shop_pro);
        setupTabView();
        mTabHost.setCurrentTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setupTabView() {
        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        Bundle bundle = new Bundle();
        // The same Bundle instance is given to both tabs as their arguments.
        bundle.putString("key", key);

        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // The title string serves as both the tab's tag and its label.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray[i])
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], bundle);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    private View getTabItemView(int index) {
        // Reuses the bottom-nav item layout, hiding its icon and icon text so only the plain title
        // view shows.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav_english, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setVisibility(View.GONE);
        TextView tv = (TextView) view.findViewById(R.id.tv_icon);
        tv.setVisibility(View.GONE);
        tv = (TextView) view.findViewById(R.id.only_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(titleArray[index]);
        return view;
    }

}
