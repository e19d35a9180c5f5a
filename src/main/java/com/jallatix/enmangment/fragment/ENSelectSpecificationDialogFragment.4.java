package com.jallatix.enmangment.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import java.util.List;

public class ENSelectSpecificationDialogFragment extends BaseDialogFragment {
    private RecyclerView recySprcList;
    private LinearLayout llSpecTablayout;
    private TabLayout tlSpecHome, tabSpec;
    private List<PropertyDimensionBean> propertySpecDimensionBeanList;
    private List<SellPropertyBean> mSpecDatas;
    private TabLayout.OnTabSelectedListener holderListener;
    private TabLayout.OnTabSelectedListener mainTabListener;
    private int rvTabY;
    private int titleY;
    private boolean isShowTabView = false;
    private boolean stopScroll;
    private boolean stopChange;

    private void initTabLayout() {

        if (isEqualTabValue()) {
            return;
        }
        //设置TabLayout的下划线 给颜色
        tlSpecHome.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));
        tabSpec.setSelectedTabIndicatorColor(Color.parseColor("#ff6600"));
        // Removing before adding keeps one copy of each tab listener when this runs more than
        // once.
        tabSpec.removeOnTabSelectedListener(holderListener);
        tabSpec.addOnTabSelectedListener(holderListener);
        tlSpecHome.removeOnTabSelectedListener(mainTabListener);
        tlSpecHome.addOnTabSelectedListener(mainTabListener);
        recySprcList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are read again on every scroll because both views move.
                getTitleXY();
                getRvTabXY();
                int firstVisibleItem = findFirstVisibleItem();
                // Without a measured position, fall back to the first visible item; position 0
                // never shows the sticky tabs.
                if (rvTabY > 0) {
                    //判断是否在吸顶的时候
                    if (rvTabY <= titleY) {
                        //执行吸顶操作
                        if (isShowTabView) {
                            llSpecTablayout.setVisibility(View.VISIBLE);
                        } else {
                            llSpecTablayout.setVisibility(View.GONE);

                        }
                    } else {
                        llSpecTablayout.setVisibility(View.GONE);
                    }
                } else {
                    if (firstVisibleItem >= 1) {
                        if (isShowTabView) {
                            llSpecTablayout.setVisibility(View.VISIBLE);
                        } else {
                            llSpecTablayout.setVisibility(View.GONE);
                        }
                    } else if (firstVisibleItem <= 0) {
                        llSpecTablayout.setVisibility(View.GONE);
                    }
                }
                // A pending stopScroll swallows exactly one onScrolled call, skipping the tab sync
                // below for that event; the flag is cleared here so the next scroll syncs again.
                if (stopScroll) {
                    stopScroll = false;
                    return;
                }
                if (firstVisibleItem >= 1) {
                    // The adapter position indexes mSpecDatas directly, so the list and the
                    // adapter rows must stay aligned.
                    String text = mSpecDatas.get(firstVisibleItem).getSpecificationNameOne();
                    int position = tlSpecHome.getSelectedTabPosition();
                    if (position >= 0) {
                        String nameTab = (String) tlSpecHome.getTabAt(position).getText();
                        if (!text.equals(nameTab)) {
                            // Tab index i is taken as the value index in the first dimension, so
                            // tlSpecHome's tabs must keep the order of
                            // propertySpecDimensionBeanList.get(0).getValues().
                            for (int i = 0; i < propertySpecDimensionBeanList.get(0).getValues().size(); i++) {
                                if (text.equals(propertySpecDimensionBeanList.get(0).getValues().get(i).getProperty())) {
                                    // Raised before select(), which calls mainTabListener
                                    // immediately, so the flag is already set during that
                                    // callback.
                                    stopChange = true;
                                    //上拉修改上部顶部的颜色
                                    tlSpecHome.getTabAt(i).select();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

    }
}
