/*
 * Fills a list of areas from a "data" argument that holds a JSON object mapping each area to a
 * count_percent string. onCreateViewLazy sets the layout, finds the list and the empty view in
 * setUI and attaches the adapter in initView. It then adds a column-title row and one AreaBean per
 * entry, sorts them by AreaBean's natural order and shows them. The empty-state text starts
 * visible and is hidden only once rows are shown.
 */
package com.jallatix.accessstatistics.activitys;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.accessstatistics.adpater.ListToayAreaDetailAdapter;
import com.jallatix.accessstatistics.model.AreaBean;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class DetailAreaFragment extends LazyFragment {

    private SwitchXRecyclerView xRecyclerView;
    private ListToayAreaDetailAdapter adapter;
    private TextView recycler_view_empty;
    /**
     * Holds the title row plus one row per area; it is cleared on each lazy creation.
     */
    private List<AreaBean> data = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_today_area_detail_frgment);
        // setUI must run first, because initView configures the xRecyclerView that setUI finds.
        setUI();
        initView();
        data.clear();
        // The title row is built with the same constructor as the area rows, so it goes through
        // the same sort with them.
        AreaBean areaBeanColumn = new AreaBean(111110,"所占比","地域");
        this.data.add(areaBeanColumn);

        if (getArguments() != null) {

            String areaString = getArguments().getString("data");
            if (areaString != null) {
                Map<String, String> areaMap = (Map<String, String>) JSON.parse(areaString);
                if (areaMap != null) {
                    for (Map.Entry<String, String> entry : areaMap.entrySet()) {
                        String key = entry.getKey();
                        // "120_35%" gives a count of 120 and the percent "35%"; any other number
                        // of parts gives a count of 0 and an empty percent, and a count that is
                        // not a number makes Integer.valueOf throw.
                        String[] value = entry.getValue().split("_");
                        String result_count = "0";
                        String result_percent = "";
                        if (value.length == 2) {
                            result_count = value[0];
                            result_percent = value[1];
                        }
                        AreaBean areaBean = new AreaBean(Integer.valueOf(result_count), result_percent, key);
                        data.add(areaBean);
                    }
                }
            }
            // The title row is always present, so this branch runs whenever arguments exist;
            // without arguments the empty text stays visible.
            if (data != null && data.size() > 0) {
                Collections.sort(data);
                adapter.setDatas(data);
                adapter.notifyDataSetChanged();

                recycler_view_empty.setVisibility(View.GONE);
            }
        }
    }

    private void setUI() {

        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        xRecyclerView.addItemDecoration(xRecyclerView.new DividerItemDecoration(divider));


        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        recycler_view_empty.setVisibility(View.VISIBLE);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app());
        xRecyclerView.setLayoutManager(layoutManager);
        // Paging and pull-to-refresh are both off, so the list changes only in onCreateViewLazy.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);

        adapter = new ListToayAreaDetailAdapter(getActivity());
        xRecyclerView.setAdapter(adapter);
    }

}
