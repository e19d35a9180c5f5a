/*
 * Builds its whole view in code: a vertical LinearLayout holding a title, a hidden notice line and
 * a ListView that takes the remaining height. The ListView's ArrayAdapter is backed by the rows
 * list, so setRows refills that list in place and notifies the adapter. A tap on a row is passed
 * to the subclass's onRowClick with the row position. Subclasses must call super.onCreate before
 * using titleView, showNotice or setRows, because those views are created there.
 */
package com.jallatix.balance;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list screen of the balance screens: a title, a line of notice (loading, empty list) and
 * one row of text per item. Subclasses fill the rows and answer a tap.
 */
abstract class SimpleListActivity extends BaseActivity {
    protected TextView titleView;
    protected TextView noticeView;
    protected ListView listView;
    /**
     * Final and shared with the adapter; it must be changed in place, because swapping in another
     * list would leave the adapter showing the old one.
     */
    protected final List<String> rows = new ArrayList<>();
    protected ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 12 dp converted to pixels for the screen density and truncated; at density 2.0 this is
        // 24 px, at 1.5 it is 18.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        titleView.setPadding(pad, pad, pad, pad);
        // Tapping the title calls goBack with the title view.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(v);
            }
        });
        noticeView = new TextView(this);
        noticeView.setGravity(Gravity.CENTER);
        noticeView.setPadding(pad, pad, pad, pad);
        // Hidden until showNotice gets non-null text.
        noticeView.setVisibility(View.GONE);
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(noticeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the list fill whatever space the title and notice leave.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Shows text in the notice line, or hides it when text is null. */
    protected void showNotice(String text) {
        noticeView.setText(text);
        noticeView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    protected void setRows(List<String> texts) {
        rows.clear();
        // texts is copied into rows, so later changes to the caller's list do not reach the
        // screen.
        rows.addAll(texts);
        // Without this the ListView keeps drawing the old rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * position is the index into rows, so a subclass must keep its own items in the same order.
     */
    protected abstract void onRowClick(int position);
}
