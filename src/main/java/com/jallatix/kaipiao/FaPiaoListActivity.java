/*
 * Shows the user's invoice records as a paged list with pull-to-refresh and load-more, and opens
 * FaPiaoDetailActivity for a tapped record. initData requests page cpage from the invoiceList
 * endpoint with the user's uuid. Page 1 replaces fapiaolist and builds a fresh adapter, while
 * later pages are appended to that adapter. cpage is the shared paging state: onLoadMore advances
 * it before the request, the failure handlers step it back, and onRefresh resets it to 1. The
 * inner adapter renders each record's buyer name, time and up to two goods lines parsed from its
 * JSON detail field.
 */
package com.jallatix.kaipiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.kaipiao.bean.FaPiaoDesBean;
import com.jallatix.kaipiao.bean.FaPiaoRecordBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 开发票列表
* */
public class FaPiaoListActivity extends MBaseActivity {

    private ImageButton top_back;
    private TextView tv_right;
    private TextView tv_title;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout loading_view;

    /**
     * Backs the adapter and the item-click handler, which uses the clicked position as an index
     * into this list.
     */
    private List<FaPiaoRecordBean.DataBean.ListBean> fapiaolist = new ArrayList<>();
    /**
     * 1-based page number sent as the cpage parameter; it is raised only by load-more and lowered
     * only when a page above 1 fails.
     */
    private int cpage = 1;


    private FaPiaoListAdapter faPiaoListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_piao_list);

        top_back = findViewById(R.id.top_back);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("去开发票");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("发票记录");
        refresh_layout = findViewById(R.id.refresh_layout);
        loading_view = findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recyclerView);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first page is requested here, before any refresh gesture; cpage is still 1, so the
        // response builds the adapter.
        initData();
        initListener();
    }

    private void initListener() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "去开发票" action only closes this screen; it does not start another activity.
                FaPiaoListActivity.this.finish();
            }
        });
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaPiaoListActivity.this.finish();
            }
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No page has loaded yet while there is no adapter, so page 1 is asked again.
                if (faPiaoListAdapter != null) cpage++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears any no-more-data state left by an empty page, so load-more works again
                // after a refresh.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                initData();
            }
        });
    }

    private void initData() {
        // The loading overlay is hidden again in both the success and the error callbacks.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/shopinvoice/invoiceList.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    // Hidden before parsing, so the overlay is also gone when a parse exception is
                    // caught below.
                    loading_view.setVisibility(View.GONE);
                    final FaPiaoRecordBean faPiaoRecordBean = JSON.parseObject(result, FaPiaoRecordBean.class);
                    if(faPiaoRecordBean.getCode() == 0) {
                        List<FaPiaoRecordBean.DataBean.ListBean> list = faPiaoRecordBean.getData().getList();
                        // Page 1 (first load or refresh) rebuilds the list and the adapter. Both
                        // indicators are finished because either gesture can land here, for
                        // example a load-more before any adapter exists.
                        if (cpage == 1) {
                            fapiaolist.clear();
                            fapiaolist.addAll(list);
                            faPiaoListAdapter = new FaPiaoListAdapter(R.layout.item_fapiao_list, fapiaolist);
                            recyclerView.setAdapter(faPiaoListAdapter);
                            faPiaoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(FaPiaoListActivity.this, FaPiaoDetailActivity.class);
                                    // The id is joined with an empty string so that it is sent as
                                    // a String extra.
                                    intent.putExtra("id", fapiaolist.get(position).getId() + "");
                                    intent.putExtra("fpqqlsh", fapiaolist.get(position).getFpqqlsh());
                                    // Prefers getJallatixUrl and falls back to getCurl when it is
                                    // empty or null.
                                    intent.putExtra("imgUrl", TextUtils.isEmpty(fapiaolist.get(position).getJallatixUrl()) ? fapiaolist.get(position).getCurl() : fapiaolist.get(position).getJallatixUrl());
                                    intent.putExtra("title", fapiaolist.get(position).getBuyername());
                                    startActivity(intent);
                                }
                            });
                            refresh_layout.finishRefresh();
                            refresh_layout.finishLoadMore();
                        } else {
                            // A later page with no rows marks the end of the data, and cpage keeps
                            // that page's number until a refresh. Example: pages 1 and 2 have rows
                            // and page 3 returns none, so load-more stops with cpage at 3.
                            if (list != null && list.size() > 0) {
                                faPiaoListAdapter.addData(list);
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A non-zero code stops both indicators and undoes the increment from
                        // onLoadMore, so the next load-more asks for the same page again; for
                        // example, a failed cpage 3 goes back to 2.
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        if (cpage > 1)
                            cpage--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // Same rollback as for a non-zero code: a failed page 2 puts cpage back to 1, so
                // the next load-more retries page 2.
                if (cpage > 1)
                    cpage--;
            }
        });
    }

    /**
     * Binds one invoice record per row: the buyer name, the formatted cmt time, and a goods
     * summary decoded from the record's detail string.
     */
    private class FaPiaoListAdapter extends BaseQuickAdapter<FaPiaoRecordBean.DataBean.ListBean, BaseViewHolder> {

        public FaPiaoListAdapter(int layoutResId, List<FaPiaoRecordBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaPiaoRecordBean.DataBean.ListBean item) {
            String name = item.getBuyername();
            // A null or empty buyer name shows as blank. Names longer than 10 characters are cut
            // to 10 plus "...", so a 12-character name keeps its first 10.
            if(TextUtils.isEmpty(name))
                name = "";
            if(name.length() > 10){
                name = name.substring(0,10) + "...";
            }
            helper.setText(R.id.tv_time, MyString.strToDatestr(String.valueOf(item.getCmt())))
                    .setText(R.id.tv_name, name);

            // Second goods row. Every branch below sets its visibility and the texts because item
            // views are recycled and would otherwise keep a previous record's values.
            RelativeLayout rl_two = helper.getView(R.id.rl_two);
            String detail = item.getDetail();
            // detail holds a JSON array of goods entries, which Gson parses into FaPiaoDesBean
            // list items.
            if (!TextUtils.isEmpty(detail)) {
                Gson gson = new Gson();
                List<FaPiaoDesBean.DataBean.ListBean> mylist = gson.fromJson(detail, new TypeToken<List<FaPiaoDesBean.DataBean.ListBean>>() {
                }.getType());
                // With two or more goods, the first two are shown. Each name is cut to 20
                // characters plus "..." and each price gets a "¥" prefix; further entries are not
                // displayed.
                if (mylist.size() > 1) {
                    rl_two.setVisibility(View.VISIBLE);
                    String goodname1 = mylist.get(0).getGoodsname();
                    String goodname2 = mylist.get(1).getGoodsname();
                    if(goodname1.length() > 20){
                        goodname1 = goodname1.substring(0,20) + "...";
                    }
                    if(goodname2.length() > 20){
                        goodname2 = goodname2.substring(0,20) + "...";
                    }
                    helper.setText(R.id.tv_goods, goodname1)
                            .setText(R.id.tv_price, "¥" + mylist.get(0).getPrice());
                    helper.setText(R.id.tv_goods2, goodname2)
                            .setText(R.id.tv_price2, "¥" + mylist.get(1).getPrice());

                } else if (mylist.isEmpty()) {
                    rl_two.setVisibility(View.GONE);
                    helper.setText(R.id.tv_goods, "")
                            .setText(R.id.tv_price, "");
                } else {
                    // With exactly one goods entry, only the first row is filled.
                    rl_two.setVisibility(View.GONE);
                    String goodname1 = mylist.get(0).getGoodsname();
                    if(goodname1.length() > 20){
                        goodname1 = goodname1.substring(0,20) + "...";
                    }

                    helper.setText(R.id.tv_goods,goodname1 )
                            .setText(R.id.tv_price, "¥" + mylist.get(0).getPrice());

                }
            } else {
                rl_two.setVisibility(View.GONE);
                helper.setText(R.id.tv_goods, "")
                        .setText(R.id.tv_price, "");
            }
        }
    }
}
