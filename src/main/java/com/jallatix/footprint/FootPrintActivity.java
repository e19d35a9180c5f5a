/*
 * Shows the user's browsing history in a RecyclerView grouped into one section per day, read from
 * a per-user xUtils database. onCreate opens the database, builds the main-thread Handler, wires
 * the views and then starts a background query, in that order because the query posts to the
 * Handler and the Handler touches the views and adapter. The background task reads each distinct
 * time value, loads that day's rows and posts a FootPrintSection to the main thread; Handler
 * message 1 reveals the list and message 2 the empty view. Taps inside a section open a goods
 * detail page or a keyword search, and a confirmation dialog drops the whole table.
 */
package com.jallatix.footprint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.footprint.adapter.FootPrintSection;
import com.jallatix.footprint.models.footdb;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class FootPrintActivity extends MBaseActivity {
    private DbManager db;
    private RecyclerView foot_RecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Handler mHandler;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private Button layout_top_clear;
    /**
     * Starts empty and is replaced by the background query's result, which is checked for null
     * afterwards.
     */
    private List<DbModel> DbModelList = new ArrayList<>();
    private int cpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_print);
        // Prefixing the file name with User.userId gives each user a separate history database.
        db = initXutils.initDB(User.userId + "footprint.db");
        setHandler();
        setUI();
        getFootPrintList();
    }

    private void setUI() {
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        layout_top_clear = (Button) findViewById(R.id.layout_top_clear);
        layout_top_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecord();
            }
        });
        foot_RecyclerView = (RecyclerView) findViewById(R.id.foot_recyclerview);
        foot_RecyclerView.setItemAnimator(new DefaultItemAnimator());
        sectionAdapter = new SectionedRecyclerViewAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(x.app());
        foot_RecyclerView.setLayoutManager(mLayoutManager);
        foot_RecyclerView.setAdapter(sectionAdapter);
    }


    private void getFootPrintList() {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    if (db == null) {
                        return;
                    }
                    // Grouping on time and selecting only that column yields one DbModel per
                    // distinct day; since those values are parsed as yyyyMMdd below, descending
                    // order puts the latest day first.
                    DbModelList = db.selector(footdb.class).groupBy("time").select("time").orderBy("time", true).findAll();
                    // A null result shows the empty view and skips building any sections.
                    if (DbModelList == null) {
                        mHandler.sendEmptyMessage(2);
                        return;
                    }
                    int size = DbModelList.size();
                    for (int i = 0; i < size; i++) {
                        String time = DbModelList.get(i).getString("time");
                        // Turns the stored yyyyMMdd value into the header label in year, month and
                        // day form.
                        String sectionTime = DateUtils.parseToStringStyle(time, "yyyyMMdd", "yyyy年MM月dd日");
                        // One query per day; the rows within a day come back ordered by id,
                        // descending.
                        List<footdb> items = db.selector(footdb.class).where("time", "=", time).orderBy("time", true).orderBy("id", true).findAll();
                        final FootPrintSection demoSection = new FootPrintSection(sectionTime, items);
                        // The adapter is changed only through the Handler so that it is modified
                        // on the main thread; the posts run in the order queued, so sections
                        // appear in the same day order.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sectionAdapter.addSection(demoSection);
                                sectionAdapter.notifyDataSetChanged();
                            }
                        });
                        demoSection.setOnItemClickListener(new FootPrintSection.MyItemClickListener() {
                            @Override
                            public void onItemClick(View v, String shopId) {
                                // A shop id of "0" opens nothing; any other id opens the goods
                                // detail page with it passed as "shopid".
                                if ("0".equals(shopId)) {
                                } else {
                                    Intent intent = new Intent(FootPrintActivity.this, Goods_Online_Detail_View.class);
                                    intent.putExtra("shopid", shopId);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in,
                                            R.anim.push_left_out);
                                }

                            }

                            @Override
                            public void onItemSearchClick(View v, String search) {
                                // An empty keyword does nothing; otherwise the search page opens
                                // with "searchid" set to "0" and the keyword passed as "keywords".
                                if ("".equals(search)) {
                                } else {
                                    Intent intent = new Intent(FootPrintActivity.this, NewGoodsSerachActivity.class);
                                    intent.putExtra("searchid", "0");
                                    intent.putExtra("keywords", search);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in,
                                            R.anim.push_left_out);
                                }

                            }
                        });

                    }
                    // This message is queued after every section post from the loop, so the list
                    // becomes visible only once all sections are added; an empty history also
                    // reaches here and shows an empty list rather than the empty view.
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }
                if (DbModelList == null) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        // After the default back handling, the right-slide transition replaces the default exit
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    @Override
    public void goBack(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    private void setHandler() {
        // A Handler built with no arguments binds to the looper of the creating thread, here the
        // main thread, since this runs from onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        foot_RecyclerView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        recycler_view_empty.setVisibility(View.GONE);
                        sectionAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        foot_RecyclerView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initDB's result is null-checked here as it is in the background task; closing releases
        // the database file when the screen goes away.
        if (db != null) {
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing goes through a confirmation dialog; cancelling or touching outside only dismisses
     * it.
     */
    public void clearRecord() {
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(dialogView);
        dialog_exit.setCanceledOnTouchOutside(true);

        Button dismisButton = (Button) dialogView
                .findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) dialogView
                .findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) dialogView
                .findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) dialogView
                .findViewById(R.id.alter_dialog_content);

        title.setText("清空提示");
        content.setText("确认清空浏览记录");
        dismisButton.setText("取消");
        dismisButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                try {
                    // Dropping the footdb table removes every day's history at once and runs on
                    // the main thread; on success message 2 hides the list, although the adapter
                    // still holds its sections.
                    db.dropTable(footdb.class);
                    DefaultToast.shortToast(FootPrintActivity.this, "操作成功");
                    mHandler.sendEmptyMessage(2);
                } catch (DbException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(FootPrintActivity.this, "清空记录失败");
                }
            }
        });


        dialog_exit.show();
    }

}
