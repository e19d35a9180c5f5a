/*
 * Shows the user's penalty records as a paged list, with pull-to-refresh and load-more. onCreate
 * sets up the adapter and the refresh listener, then autoRefresh fires onRefresh, which resets to
 * page 1 and calls getData. Each response either replaces the list (page 1) or appends to it
 * (later pages). A failed page is rolled back in finishLoadFailed, so cpage and totalNum stay
 * shared between the listener and the HTTP callbacks. For order records, the adapter turns each
 * order id found in the reason text into a colored link that opens that order's detail.
 */
package com.jallatix.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.model.MyChufaBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ChuFaJiluActivity extends MBaseActivity {
    private LinearLayout loadingView;
    private TextView layout_top_title;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_empty;
    private ChuFaAdapter chuFaAdapter;
    /**
     * Total record count from the most recent successful response; load-more compares the
     * adapter's row count with it to decide whether another page exists.
     */
    private int totalNum;
    /**
     * One-based page index sent to the server; load-more increments it before requesting, and
     * finishLoadFailed decrements it so a retry asks for the same page again.
     */
    private int cpage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_fa_jilu);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("处罚记录");
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; data arrives only through setNewData or addData in getData.
        chuFaAdapter = new ChuFaAdapter(R.layout.item_my_chufa, null);
        /*点击事件*/
        chuFaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // convert registers only tv_look_order as a clickable child, so this is the one id
                // handled here.
                if (id == R.id.tv_look_order) {
                    //查看订单详情
                    String temptype = chuFaAdapter.getData().get(position).getTemptype();
                    String tempid = chuFaAdapter.getData().get(position).getTempid();
                    // Type "1" treats tempid as an order id and opens the buyer-side order detail;
                    // type "2" treats it as a shop id for the goods detail; any other type does
                    // nothing.
                    if ("1".equals(temptype)){
                        Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                        intent.putExtra("orderId", tempid);
                        intent.putExtra("isBuyer", "1");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else if ("2".equals(temptype)){
                        //商品
                        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", tempid);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }
            }
        });
        recyclerView.setAdapter(chuFaAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with pageSize 10 and totalNum 23: after pages 1 to 3 the adapter holds
                // 23 rows, so the next pull shows no-more-data instead of requesting page 4.
                if (chuFaAdapter.getData().size() >= totalNum) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    cpage++;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 and clears the no-more-data state, so
                // load-more works again after an earlier end.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Triggers onRefresh, which performs the first load.
        refreshLayout.autoRefresh();

    }

    private void getData() {
        String url = MyString.APP_SERVER_PATH + "login/punish.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("pageSize", 10);
        map.put("cpage", cpage);
        XUtilsHttp.Get(url,
                map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String resoutString) {
                        try {
                            // Hidden before parsing, so it also disappears when parsing throws.
                            loadingView.setVisibility(View.GONE);
                            /**获取处罚记录*/
                            MyChufaBean mCollection = JSON.parseObject(resoutString, MyChufaBean.class);
                            totalNum = mCollection.getData().getTotalNum();

                            // A zero total shows the empty text and turns load-more off instead of
                            // touching the list.
                            if (totalNum > 0) {
                                tv_empty.setVisibility(View.GONE);
                                List<MyChufaBean.DataBean.ListBean> list = mCollection.getData().getList();
                                // Page 1 replaces the rows and ends the refresh; later pages
                                // append and end the load-more.
                                if (cpage == 1) {
                                    refreshLayout.finishRefresh();
                                    chuFaAdapter.setNewData(list);
                                } else {
                                    chuFaAdapter.addData(list);
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                refreshLayout.finishRefresh();
                                refreshLayout.setEnableLoadMore(false);
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishLoadFailed();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.e("xxxx:::",String.valueOf(ex.getMessage()));
                        finishLoadFailed();
                    }
                });

    }

    private void finishLoadFailed() {
        loadingView.setVisibility(View.GONE);
        // Example: if loading page 3 fails, cpage returns to 2 and load-more ends as failed; a
        // failed page 1 only ends the refresh as failed.
        if (cpage > 1) {
            cpage--;
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }
    /**
     * Binds each record to the item_my_chufa row layout.
     */
    private class ChuFaAdapter extends BaseQuickAdapter<MyChufaBean.DataBean.ListBean, com.chad.library.adapter.base.BaseViewHolder> {

        public ChuFaAdapter(int layoutResId, @Nullable List<MyChufaBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyChufaBean.DataBean.ListBean item) {
            TextView tv_reason = helper.getView(R.id.tv_reason);
            String temptype = item.getTemptype();

            // Only order records with a non-empty tempids string get clickable order ids; all
            // others show the plain reason.
            if ("1".equals(temptype)) {
                //订单, 处理富文本
                if (TextUtils.isEmpty(item.getTempids())) {
                    tv_reason.setText(item.getReason());
                }else {
                    tv_reason.setText(buildReasonSpan(item.getReason(), item.getTempids()));
                }
            }else {
                tv_reason.setText(item.getReason());
            }

            // ClickableSpan clicks are delivered only with LinkMovementMethod, and it is set on
            // every bind because row views are reused.
            tv_reason.setMovementMethod(LinkMovementMethod.getInstance());

            helper.setText(R.id.tv_type, item.getBanType())
                    .setText(R.id.tv_record_time, MyString.strToDatestr(item.getCreateTime() + ""));
            // Routes taps on tv_look_order to the child-click listener set in onCreate.
            helper.addOnClickListener(R.id.tv_look_order);

            // The second argument of setGone is visibility: an empty end time hides the
            // penalty-time row, otherwise the row is shown and filled.
            if (TextUtils.isEmpty(item.getEndTime())) {
                helper.setGone(R.id.ll_chufa_time, false);
            } else {
                helper.setGone(R.id.ll_chufa_time, true);
                helper.setText(R.id.tv_time, item.getEndTime());
            }
        }
    }


    /**
     * 构建理由的富文本
     */
    private CharSequence buildReasonSpan(String reason, String tempids) {
        // An empty reason yields empty text whatever the ids are.
        if (TextUtils.isEmpty(reason)) {
            return "";
        }
        SpannableString spannableString = new SpannableString(reason);

        if (TextUtils.isEmpty(tempids)) {
            return spannableString;
        }

        // Ids are separated by runs of whitespace; leading whitespace produces an empty first
        // element, which the check below skips.
        String[] idArray = tempids.split("\\s+");
        for (String tempid : idArray) {
            if (!TextUtils.isEmpty(tempid)) {
                //开始替换
                int start = 0;
                // Marks every occurrence, not only the first. Example: the reason "A123 and A123"
                // with id "A123" gets spans at 0–4 and 9–13.
                while (true) {
                    start = reason.indexOf(tempid, start);
                    if (start == -1) {
                        break;
                    }
                    int end = start + tempid.length();
                    //变色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31adfc")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //添加点击事件
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(ChuFaJiluActivity.this, NewDingDanDetailActivity.class);
                            // Each span captures its own tempid, so a tap opens the detail for
                            // exactly the id that was tapped.
                            intent.putExtra("orderId", tempid);
                            intent.putExtra("isBuyer", "1");
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            //去掉下划线
                            ds.setColor(Color.parseColor("#31adfc"));
                            // Removes the default link underline and shadow.
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after the current match, so matches of the same id never
                    // overlap.
                    start = end;
                }
            }
        }

        return spannableString;
    }


}
