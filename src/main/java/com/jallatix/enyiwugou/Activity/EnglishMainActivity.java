/*
 * Builds a bottom tab bar with FragmentTabHost. onCreate inflates the layout, and setupTabView
 * binds the host to the fragment manager and the content container, then adds one tab for each
 * entry of fragmentArray before tab 0 is selected. Each tab's indicator comes from getTabItemView,
 * which hides the icon views and shows only a text view.
 */
package com.jallatix.enyiwugou.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.jallatix.enyiwugou.Fragment.fragment_index;
import com.jallatix.shopapp.R;

@Deprecated
public class EnglishMainActivity extends BaseFragmentActivity {

    private FragmentTabHost mTabHost;
    /**
     * Holds a single entry, so the bar has one tab that shows fragment_index; a class added here
     * becomes a tab, in array order.
     */
    private Class fragmentArray[] = {fragment_index.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_english);
        setupTabView();
        mTabHost.setCurrentTab(0);
    }

    /**
     * 初始化TabHost
     */
    private void setupTabView() {
        mTabHost = (FragmentTabHost)findViewById(R.id.tabhost);
        // setup must run before any addTab call, and each tab's fragment is placed into the
        // realtabcontent container.
        mTabHost.setup(this,getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        for(int i = 0; i < fragmentArray.length; i++){
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("").setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
    }

    /**
     * 生成Tab按钮视图：隐藏图标，只显示文字
     */
    private View getTabItemView(int index){
        View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav_english, null);
        view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        view.findViewById(R.id.tv_icon).setVisibility(View.GONE);
        TextView only = (TextView) view.findViewById(R.id.only_tv);
        only.setVisibility(View.VISIBLE);
        only.setText("");
        return view;
    }
}
