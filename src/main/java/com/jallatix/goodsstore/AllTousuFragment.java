/*
 * Shows a paged list of complaint records loaded from the server, either for a shop or for a user
 * depending on the fragment arguments. Pull-to-refresh resets to page 1 and replaces the adapter
 * data, while load-more advances cpage and appends, stopping once the loaded row count reaches the
 * threadSum reported by the server. cpage and threadSum are shared between the refresh listener
 * and the network callback, and a failed request rolls cpage back. Tapping a row opens its detail
 * screen for a result, and a successful return with data triggers a fresh reload; tapping the shop
 * name opens that shop's page.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.model.AllTousuBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

//全部
public class AllTousuFragment extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TousuAdapter tousuAdapter;
    private String userId;
    private String shopId;
    /**
     * Total record count from the last successful response; load-more compares the adapter's row
     * count with it to decide whether another page exists.
     */
    private int threadSum;
    /**
     * 1-based page number sent with each request: reset to 1 on refresh, incremented before
     * load-more, decremented again if that request fails.
     */
    private int cpage = 1;
    private LinearLayout loadingView;
    private TextView tv_empty;

    public AllTousuFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tousu_all, null);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        tv_empty=view.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) view.findViewById(com.jallatix.base.R.id.recycler);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data; the first page fills it through setNewData.
        tousuAdapter = new TousuAdapter(R.layout.complaint_item_my, null);
        tousuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //投诉受理 详情
                Intent intent = new Intent(getActivity(), MyTousuDetailActivity.class);
                intent.putExtra("id",tousuAdapter.getData().get(position).getId() + "");
                // Started for a result with request code 100 so onActivityResult can reload the
                // list when the detail screen reports RESULT_OK.
                startActivityForResult(intent, 100);
            }
        });
        tousuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_name:
                        String sellerId = tousuAdapter.getData().get(position).getShopId() + "";
                        if (TextUtils.isEmpty(sellerId)) return;
                        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shopid", sellerId);
                        startActivity(intent);
                        break;
                }
            }
        });
        recyclerView.setAdapter(tousuAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: threadSum 25 with pages of 10 gives 10, 20, then 25 rows; at 25 the
                // next pull ends with no more data instead of requesting page 4.
                if (tousuAdapter.getData().size() >= threadSum) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    ++cpage;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                // Clears the no-more-data state left by an earlier load-more, so paging works
                // again after the reload.
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Triggers onRefresh, which performs the first fetch for page 1.
        refreshLayout.autoRefresh();
        return view;
    }

    /**
     * Arguments are re-read on every call; a non-empty shopId takes precedence and userId is sent
     * only when shopId is empty, together with the logged-in user id, a page size of 10 and the
     * current cpage.
     */
    private void getData() {
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
            userId = getArguments().getString("userId");
        }
        String url = MyString.APP_SERVER_PATH + "report/v2list.htm";
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(shopId)) {
            paramsMap.put("shopId", shopId);
        } else {
            paramsMap.put("userId", userId);
        }
        paramsMap.put("loginUserId", User.userId);
        paramsMap.put("pagesize", 10);
        paramsMap.put("cpage", cpage);
        XUtilsHttp.Get(url, paramsMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                try {
                    loadingView.setVisibility(View.GONE);
                    AllTousuBean allTousuBean = JSON.parseObject(resoutString, AllTousuBean.class);
                    if (allTousuBean != null) {
                        if (allTousuBean.getCode() == 0) {
                            // threadSum is refreshed from every successful page, so the load-more
                            // limit follows the server's latest total.
                            threadSum = allTousuBean.getData().getThreadSum();
                            // With no records, the refresh is closed, load-more is disabled and
                            // the empty-state text is shown; the adapter keeps whatever rows it
                            // already had.
                            if(threadSum<=0){
                                refreshLayout.finishRefresh();
                                refreshLayout.setEnableLoadMore(false);
                                tv_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            tv_empty.setVisibility(View.GONE);
                            List<AllTousuBean.DataBean.CommonBean> common = allTousuBean.getData().getCommon();
                            // Page 1 replaces the list and closes the refresh; later pages are
                            // appended and close the load-more.
                            if (cpage == 1) {
                                refreshLayout.finishRefresh();
                                tousuAdapter.setNewData(common);
                            } else {
                                tousuAdapter.addData(common);
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A non-zero code shows the server's message and closes both the
                            // refresh and the load-more indicators.
                            DefaultToast.shortToast(x.app(), allTousuBean.getMessage());
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Rolls back the page advanced in onLoadMore, e.g. cpage 3 that failed returns to
                // 2, so the next pull asks for page 3 again.
                if (cpage > 1) {
                    cpage--;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the detail request and only when it returned RESULT_OK with a non-null
        // intent.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private class TousuAdapter extends BaseQuickAdapter<AllTousuBean.DataBean.CommonBean, BaseViewHolder> {
        public TousuAdapter(int layoutResId, @Nullable List<AllTousuBean.DataBean.CommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllTousuBean.DataBean.CommonBean item) {
            // A record counts as replied only when the shop's reply text is non-empty and its
            // reply time is positive; that case uses the green colour and the other label, and
            // every other case uses red.
            String str="未答复";
            if (!TextUtils.isEmpty(item.getShopContext()) && item.getShopreplyTime() > 0) {
                helper.setTextColor(R.id.tv_status,getResources().getColor(R.color.green));
                str="已答复";
            }else {
                helper.setTextColor(R.id.tv_status,getResources().getColor(com.jdpaysdk.author.R.color.red));
                str="未答复";
            }
            // The audit image's visibility is set from whether auditStatus is 0.
            if (item.getAuditStatus() == 0) {
                helper.setGone(R.id.tousu_shenhezhong_img, true);
            } else {
                helper.setGone(R.id.tousu_shenhezhong_img, false);
            }
            helper.setGone(R.id.tv_status,false);
            // The type text joins the type name and the error name with no separator, and the
            // report time is passed as a string to MyString.strToDatestr for display.
            helper.setText(R.id.tv_type, item.getTypeName() + item.getShoperrorName())
                    .setText(R.id.tv_name, item.getShopName())
                    .setText(com.jallatix.base.R.id.tv_content, item.getContext())
                    .setText(R.id.tv_status, str)
                    .setText(R.id.tv_time, MyString.strToDatestr(item.getReportTime() + ""));
            // Registers the shop name as a child click target so the item-child listener above can
            // open the shop page.
            helper.addOnClickListener(R.id.tv_name);
        }
    }

}
