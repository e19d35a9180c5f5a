/*
 * Lists deposit bill records page by page. getData requests page cpage, and its callback either
 * replaces the adapter data (page 1) or appends to it (later pages). The pull-to-refresh layout
 * drives paging: refresh resets cpage to 1, and load-more increments it while the adapter holds
 * fewer records than the server's total. finishFailedLoad rolls back a failed page so that the
 * next load-more retries it. BillListAdapter renders each record's signed amount, type name,
 * formatted time and memo.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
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
import com.jallatix.balance.models.BaozhengjinDetailBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class BaozhengJinBillDetailActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    BillListAdapter billListAdapter;
    /**
     * Holds the current 1-based page. It is sent as currPage and also decides in the callback
     * whether results replace or extend the list.
     */
    private int cpage = 1;
    private LinearLayout loadingView;
    private TextView noDataTip;
    /**
     * Holds the record count the server reported on the last successful reply. It is 0 until then
     * and is compared against adapter size to decide whether more pages exist.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_bill_detail);
        TextView TitleTv = (TextView)findViewById(R.id.layout_top_title);
        TitleTv.setText("保证金账单明细");
        loadingView = (LinearLayout)findViewById(R.id.loading_view);
        recyclerView = (RecyclerView)findViewById(R.id.recycle_view);
        noDataTip = (TextView)findViewById(R.id.no_data_layout);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with total 25 and 20 records shown, cpage goes up and the next page
                // is fetched. Once all 25 are shown, the footer switches to no-more-data.
                if(billListAdapter.getData().size() < total){
                    cpage ++ ;
                    getData();
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state so that paging can resume after a refresh.
                refreshLayout.resetNoMoreData();
                cpage = 1 ;
                getData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        billListAdapter = new BillListAdapter(R.layout.item_baozhengjin_bill);
        recyclerView.setAdapter(billListAdapter);
        // Loads the first page as soon as the screen opens, without waiting for a pull.
        getData();
    }


    private void getData(){
        loadingView.setVisibility(View.VISIBLE);
        Map<String,Object> loadMap = new HashMap<>();
        loadMap.put("uuid", User.uuid);
        // The page number comes from cpage as it stands when the request is built, so callers
        // adjust cpage before calling.
        loadMap.put("currPage", cpage);
        //网络请求
        initXutils.Get("https://cashier.shop.example/funds/deposit/details", loadMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result.indexOf("sessionId参数") >= 0) {//未登录，跳转到登陆
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent;
                        intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        BaozhengjinDetailBean baozhengjinDetailBean = JSON.parseObject(result,BaozhengjinDetailBean.class);
                        if (baozhengjinDetailBean.getCode() == 0) {
                            total = baozhengjinDetailBean.getData().getTotal();
                            List<BaozhengjinDetailBean.DataBean.RecordsBean> list = baozhengjinDetailBean.getData().getRecords();
                            // Page 1 replaces the whole list, so a refresh discards pages loaded
                            // earlier. An empty first page shows the no-data tip instead.
                            if(cpage == 1 ){
                                if(list== null || list.size() == 0 ){
                                    noDataTip.setVisibility(View.VISIBLE);
                                }else{
                                    billListAdapter.setNewData(list);
                                }
                                refreshLayout.finishRefresh();
                            }else{
                                // Later pages are appended after the records already shown.
                                billListAdapter.addData(list);
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A non-zero code shows the server's message and undoes the page
                            // advance through finishFailedLoad.
                            DefaultToast.longToast(x.app(), baozhengjinDetailBean.getMessage());
                            finishFailedLoad();
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                finishFailedLoad();
                DefaultToast.longToast(x.app(), "操作失败，请稍后重试！");
            }
        });
    }

    private void finishFailedLoad() {
        // A failed first page only ends the refresh with failure. A failed later page decrements
        // cpage (for example from 3 back to 2), so the next load-more asks for page 3 again.
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage--;
            refreshLayout.finishLoadMore(false);
        }
    }


    public class BillListAdapter extends BaseQuickAdapter<BaozhengjinDetailBean.DataBean.RecordsBean, BaseViewHolder> {

        public BillListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaozhengjinDetailBean.DataBean.RecordsBean item) {
            String price ;
            String t;
            // An incomeFlag of 1 gets a plus sign; any other value is shown with a minus sign. The
            // type name comes from the same field in both branches.
            if (item.getIncomeFlag() == 1) {
                price = "+" + AmountUtils.changeF2Y(item.getTradeAmount());
                t = item.getTradeCodeName();
            } else {
                price = "-" + AmountUtils.changeF2Y(item.getTradeAmount());
                t = item.getTradeCodeName();
            }
            // createTime is rendered with the pattern yyyy-MM-dd HH:mm through DateUtils.
            helper.setText(R.id.tv_time , DateUtils.parseToStringStyle(item.getCreateTime(),"yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_price , price );
            helper.setText(R.id.tv_remark , item.getMemo() );
            helper.setText(R.id.tv_type, t);
        }
    }
}
