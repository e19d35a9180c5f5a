/*
 * Shows the logged-in user's own report entries as a list paged ten at a time, with
 * pull-to-refresh and load-more. onCreateView wires the adapter and listeners, then calls
 * autoRefresh, which fires onRefresh and so getData for page 1. The fields cpage and threadSum are
 * shared between the refresh callbacks and the network callback, and decide whether a response
 * replaces or extends the list and when load-more stops. An empty User.uuid shows a login prompt
 * and disables both gestures. Once the login screen has been opened, each onResume reloads page 1,
 * and a detail screen that returns RESULT_OK triggers a refresh.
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
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.model.MyTousuBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyTousuFragment extends Fragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TousuAdapter tousuAdapter;
    /**
     * One-based page number sent to the server; load-more increments it before requesting and an
     * error rolls it back.
     */
    private int cpage = 1;
    /**
     * Total entry count reported by the server; load-more compares the adapter size against it.
     */
    private int threadSum;
    private LinearLayout loadingView;
    private TextView tv_empty;
    private TextView tv_login;
    /**
     * Starts true and is set false only when the login screen is opened, after which every
     * onResume reloads the first page.
     */
    private boolean isFromMain = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tousu_my, null);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                isFromMain = false;
            }
        });
        recyclerView = (RecyclerView) view.findViewById(com.jallatix.base.R.id.recycler);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tousuAdapter = new TousuAdapter(R.layout.complaint_item_my, null);
        recyclerView.setAdapter(tousuAdapter);
        tousuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), MyTousuDetailActivity.class);
                // The tapped entry's id goes to the detail screen; request code 100 is matched
                // again in onActivityResult.
                intent.putExtra("id", tousuAdapter.getData().get(position).getId());
                intent.putExtra("isMyList",true);
                startActivityForResult(intent, 100);
            }
        });
        tousuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_name) {
                    String shopid = tousuAdapter.getData().get(position).getShopId() + "";
                    if (TextUtils.isEmpty(shopid)) return;
                    Intent intent1 = new Intent(getActivity(), ShopDetailActivity.class);

                    intent1.putExtra("shopid", shopid);
                    startActivity(intent1);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops once the adapter already holds the reported total, e.g. threadSum 23 loads
                // pages of 10, 20 and 23 items, then the fourth pull ends with no more data and
                // sends no request.
                if (tousuAdapter.getData().size() >= threadSum) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // The page is advanced before the request so getData sends the next page number;
                // onError undoes this if the request fails.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A refresh restarts at page 1 and clears the no-more-data state that load-more
                // may have set.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Starts the first load by playing the refresh animation, which calls onRefresh.
        refreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 only after the login screen was opened from this fragment, so a
        // fresh login shows its list on return.
        if (!isFromMain) {
            cpage = 1;
            refreshLayout.resetNoMoreData();
            getData();
        }
    }

    private void getData() {
        // Without a uuid no request is sent; the prompt and login link are shown and both gestures
        // are disabled so the user cannot trigger further loads.
        if (User.uuid.length() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText("请登录后查看我的举报");
            tv_login.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        String path = MyString.APP_SERVER_PATH + "login/report/listbyid.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("pagesize", 10);
        params.put("cpage", cpage);
        XUtilsHttp.Get(path, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                try {
                    // The same logged-out handling is repeated when the response arrives, so a
                    // uuid that is empty by then shows the prompt instead of the list.
                    if (User.uuid.length() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        tv_empty.setText("请登录后查看我的举报");
                        tv_login.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    }
                    // Re-enables the gestures that the logged-out branch may have disabled.
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                    loadingView.setVisibility(View.GONE);
                    MyTousuBean tousuBean = JSON.parseObject(resoutString, MyTousuBean.class);
                    MyTousuBean.DataBean data = tousuBean.getData();
                    threadSum = data.getThreadSum();
                    tv_login.setVisibility(View.GONE);
                    // A total of zero hides the list, shows the empty message and disables
                    // load-more.
                    if (threadSum <= 0) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableLoadMore(false);
                        tv_empty.setText("暂无举报内容");
                        tv_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    tv_empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    List<MyTousuBean.DataBean.CommonBean> common = data.getCommon();
                    // Page 1 replaces the adapter data and ends the refresh; any later page is
                    // appended and ends the load-more.
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                        tousuAdapter.setNewData(common);
                    } else {
                        tousuAdapter.addData(common);
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.finishRefresh();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                refreshLayout.finishRefresh();
                // For a later page, the page number is stepped back so the next pull asks for the
                // same page again, and load-more is finished as failed.
                if (cpage > 1) {
                    cpage--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when opening the detail screen; the list is reloaded only
        // on RESULT_OK with a non-null intent.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Binds one entry per row and makes the shop name tappable.
     */
    private class TousuAdapter extends BaseQuickAdapter<MyTousuBean.DataBean.CommonBean, BaseViewHolder> {

        public TousuAdapter(int layoutResId, List<MyTousuBean.DataBean.CommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyTousuBean.DataBean.CommonBean item) {
            String status = "";
            // Reply flag "0" shows red unanswered text and "1" green answered text; any other
            // value leaves the status empty with the layout's color.
            if ("0".equals(item.getReplyFlag())) {
                helper.setTextColor(R.id.tv_status, getResources().getColor(com.jdpaysdk.author.R.color.red));
                status = "未答复";
            } else if ("1".equals(item.getReplyFlag())) {
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.green));
                status = "已答复";
            }
            helper.setGone(R.id.tv_status,true);

            // The type label joins type name and error name with no separator; the report time is
            // turned into a string before formatting.
            helper.setText(R.id.tv_type, item.getTypeName() + item.getShoperrorName())
                    .setText(R.id.tv_name, item.getShopName())
                    .setText(com.jallatix.base.R.id.tv_content, item.getContext())
                    .setText(R.id.tv_status, status)
                    .setText(R.id.tv_time, MyString.strToDatestr(item.getReportTime() + ""));
            // Registers the shop name as a child click so taps reach the listener that opens the
            // shop page.
            helper.addOnClickListener(R.id.tv_name);
        }
    }
}
