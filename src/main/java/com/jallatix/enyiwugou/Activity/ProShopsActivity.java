/*
 * Hosts two fragment tabs in a FragmentTabHost, one per entry of fragmentArray, each labelled from
 * the shop_pro string array at the same index, so that array must hold at least as many entries as
 * there are fragment classes. Both tabs receive one shared bundle carrying the "industry" extra
 * from the launching intent, and the first tab is selected after setup.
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

import com.jallatix.enyiwugou.Fragment.fragment_pro_list;
import com.jallatix.enyiwugou.Fragment.fragment_shops_list;
import com.jallatix.enyiwugou.Model.industry;
import com.jallatix.shopapp.R;

@Deprecated
public class ProShopsActivity extends BaseFragmentActivity {
    private FragmentTabHost mTabHost;
    private Class[] fragmentArray = {fragment_pro_list.class, fragment_shops_list.class};
    private industry mIndustry;
    private String[] titleArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_shops);
        mIndustry= (com.jallatix.enyiwugou.Model.industry) getIntent().getSerializableExtra("industry");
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
        // setup must run before any addTab call; it ties the host to the support fragment manager
        // and to the container that receives each tab's fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        Bundle bundle=new Bundle();
        bundle.putSerializable("industry",getIntent().getSerializableExtra("industry"));
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost
                    .newTabSpec(titleArray[i]).setIndicator(
                            getTabItemView(i));
            // The same Bundle instance is passed to both tabs.
            mTabHost.addTab(tabSpec, fragmentArray[i],bundle);
        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    /**
     * Builds a text-only tab indicator: the icon and icon-text views from the layout are hidden,
     * and only the title from titleArray is shown.
     */
    private View getTabItemView(int position) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.tab_bottom_nav_english, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setVisibility(View.GONE);
        TextView tv_icon = (TextView) view.findViewById(R.id.tv_icon);
        tv_icon.setVisibility(View.GONE);
        TextView tv_onlytext = (TextView) view.findViewById(R.id.only_tv);
        tv_onlytext.setVisibility(View.VISIBLE);
        // 设置底部tab文字
        tv_onlytext.setText(titleArray[position]);
        return view;
    }

}
