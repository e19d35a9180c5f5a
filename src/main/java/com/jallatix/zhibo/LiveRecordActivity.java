/*
 * Shows a paged list of past live-stream statistics fetched from the server, with pull-to-refresh
 * and load-more. The refresh layout's listener sets the page counter cpage and calls getData.
 * getData sends a GET request, then either replaces the list in RecordListAdapter for page 1 or
 * appends to it for later pages. finishOnFailure closes the running refresh or load-more gesture
 * and rolls cpage back so that a failed page is asked for again. The adapter turns each record's
 * start and end seconds into day and time texts with timeStamp2Date, and derives the stream length
 * in minutes.
 */
package com.jallatix.zhibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播记录
 */
public class LiveRecordActivity extends BaseActivty {


    private LinearLayout loadingView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RecordListAdapter recordListAdapter;
    /**
     * Page to request next; starts at 1, is raised before each load-more and lowered again by
     * finishOnFailure when that page fails.
     */
    private int cpage = 1;

    /**
     * autoRefresh at the end triggers onRefresh, which resets cpage to 1 and loads the first page
     * into the adapter attached just before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record);
        TextView tv = findViewById(R.id.layout_top_title);
        tv.setText("直播统计");

        loadingView = findViewById(R.id.loading_view);
        refreshLayout = findViewById(R.id.select_pro_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                // Clears the no-more-data state left by an earlier empty page, otherwise load-more
                // would stay disabled after a refresh.
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        recyclerView = findViewById(R.id.select_pro_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdapter = new RecordListAdapter(R.layout.item_live_record);

        recyclerView.setAdapter(recordListAdapter);
        refreshLayout.autoRefresh();
    }

    /**
     * Requests page cpage with 20 rows for the current shop and user; the callback reads cpage
     * when the reply arrives, so cpage must still hold the requested page then.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/live/getLiveStatisticsList.html";
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("cpage", cpage);
        map.put("shopId", User.shopId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {

                    LiveRecordListBean liveRecordListBean = JSON.parseObject(result, LiveRecordListBean.class);
                    // Code 0 marks success: page 1 replaces the list, a later page is appended
                    // only when it has rows, and an empty later page ends load-more until the next
                    // refresh.
                    if (liveRecordListBean.getCode() == 0) {
                        if (cpage == 1) {
                            refreshLayout.finishRefresh();
                            recordListAdapter.setNewData(liveRecordListBean.getData().getData());
                        } else {
                            if (liveRecordListBean.getData().getData().size() > 0) {
                                recordListAdapter.addData(liveRecordListBean.getData().getData());
                                refreshLayout.finishLoadMore();

                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A non-zero code is treated like a network error.
                        finishOnFailure();
                    }
                    loadingView.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finishOnFailure();
            }
        });

    }

    /**
     * Ends the running gesture as failed; for a load-more the page number is rolled back, e.g. a
     * failed page 3 leaves cpage at 2, so the next load-more asks for 3 again.
     */
    private void finishOnFailure() {
        loadingView.setVisibility(View.GONE);
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 时间戳转换为时间
     *
     * @param createTime 时间戳
     * @param format     格式
     * @return 时间
     */
    private String timeStamp2Date(String createTime, String format) {
        // Empty input, and the text "null" that string concatenation gives for a null value, both
        // return an empty string so the caller leaves the views unchanged.
        if (createTime == null || createTime.isEmpty() || createTime.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The timestamp is in seconds; appending three zeros turns it into milliseconds for Date,
        // e.g. "90" becomes 90000. A non-numeric value throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(createTime + "000")));
    }


    /**
     * Binds each statistics record to item_live_record; getData fills the list through setNewData
     * and addData.
     */
    private class RecordListAdapter extends BaseQuickAdapter<LiveRecordListBean.DataBeanX.DataBean, BaseViewHolder> {

        public RecordListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveRecordListBean.DataBeanX.DataBean item) {
            String day;
            String timeH;
            String startTime = timeStamp2Date(item.getCreateTime() + "", null);
            if (!TextUtils.isEmpty(startTime)) {
                // With the default pattern the text holds exactly one space, so it splits into a
                // day part and an hours-minutes part; any other shape leaves these views unset.
                String[] timeArr = startTime.split(" ");
                if (timeArr.length == 2) {
                    day = timeArr[0];
                    timeH = timeArr[1];
                    helper.setText(R.id.tv_start_day, day)
                            .setText(R.id.tv_start_time, timeH);
                }
            }

            String endTime = timeStamp2Date(item.getEndTime() + "", null);
            if (!TextUtils.isEmpty(endTime)) {
                String[] timeArr = endTime.split(" ");
                if (timeArr.length == 2) {
                    day = timeArr[0];
                    timeH = timeArr[1];
                    helper.setText(R.id.tv_end_day, day)
                            .setText(R.id.tv_end_time, timeH);
                }
            }

            // The duration is in seconds, divided by 60 with integer truncation, e.g. 150 seconds
            // shows as 2分钟.
            long l = item.getEndTime() - item.getCreateTime();
            String countTime = (l / 60) + "分钟";
            helper.setText(R.id.tv_title, "直播标题：" + item.getTitle())
                    .setText(R.id.tv_long, countTime)
                    .setText(R.id.tv_high_count, item.getAudienceAmount() + "")
                    .setText(R.id.tv_total_count, item.getAddPerson() + "")
                    .setText(R.id.tv_money, item.getTotalSellFee() + "");

        }
    }
}
