/*
 * Shows a paged list of customers who have paid the seller, fetched ten at a time from the
 * server's ordered endpoint with status 1. The view is inflated once and reused, and a
 * pull-to-refresh layout is wired to it: refresh resets the page counter to 1, and load-more
 * advances it only while fewer items are loaded than the server's total. getData is the single
 * request path. Its callback replaces the list for page 1, appends for later pages, and steps the
 * page counter back when a later page fails. Tapping a row opens a chat with that customer, the
 * order button opens an order search filtered to that customer, and a "my_customer_fresh"
 * broadcast triggers an automatic refresh until onDestroy unregisters it.
 */
package com.jallatix.mycustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.mycustomer.bean.MyCustomerBean;
import com.jallatix.sellerorder.OrderSearchActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyCustomerFragment extends Fragment {


    private RecyclerView recyclerView;

    private SmartRefreshLayout refresh_layout;

    private MyCustomerAdapter adapter;

    private LinearLayout loading_view;

    private TextView emptyTv;

    private View view;
    /**
     * The same list instance is handed to the adapter and to setNewData, so clearing or adding
     * here changes what the adapter shows, and click positions index straight into it.
     */
    private List<MyCustomerBean.DataBean.UserListBean> data = new ArrayList<>();
    /**
     * A 1-based page number sent as cpage. It is incremented before a load-more request and
     * decremented when that request fails, so the next load-more asks for the same page again.
     */
    private int cpage = 1;
    /**
     * Total reported by the server as totalNum. For example, with totalNum 25, pages 1 to 3 bring
     * data to 25 items, so the fourth load-more finishes with no more data instead of requesting
     * page 4.
     */
    private int countSize;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeping the view across onCreateView calls means initView runs once per fragment
        // instance. initView registers the receiver and sends the first request.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_my_customer, container,
                    false);
            initView();
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    private void initView(){
        // This is registered on the host activity and unregistered in onDestroy. refresh_layout is
        // assigned further down in initView, but it is only read when a broadcast arrives.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("my_customer_fresh".equals(intent.getAction())){
                    refresh_layout.autoRefresh();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my_customer_fresh");
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
        recyclerView = view.findViewById(R.id.recyclerview);
        loading_view = view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        adapter = new MyCustomerAdapter(R.layout.my_customer_pay_item,data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page only while the loaded count is below countSize. Otherwise
                // the footer switches to its no-more-data state.
                if(data!=null && data.size()<countSize) {
                    cpage++;
                    getData();
                }else{
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the no-more-data flag, so load-more works
                // again after an earlier end of list.
                cpage = 1;
                refresh_layout.resetNoMoreData();
                getData();
            }
        });
        // The first load runs with cpage still at 1, so its callback takes the replace branch.
        getData();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //跳转聊天
                Intent intent = new Intent(x.app(),ChatInfoActivity.class);
                // Position i indexes data directly, which matches the adapter rows because both
                // share one list.
                intent.putExtra("userId", data.get(i).getUserId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                int id = view.getId();
                // Only tv_order is registered for child clicks in convert, so this is the one id
                // handled.
                if (id==R.id.tv_order) {
                    //筛选付款订单
                    Intent intent = new Intent(x.app(),OrderSearchActivity.class);
                    intent.putExtra("where","visitor_pay");
                    intent.putExtra("customer_userId",data.get(i).getUserId());
                    startActivity(intent);
                }
            }
        });


    }

    /**获取数据*/
    private void getData(){
        // Shown for every request and hidden again in both callbacks.
        loading_view.setVisibility(View.VISIBLE);
        Map<String ,String> parameterMap = new HashMap<>();
        parameterMap.put("uuid", User.uuid);
        parameterMap.put("cpage", cpage+"");
        // With a page size of 10, 25 total items take three pages: one refresh and two load-more
        // calls.
        parameterMap.put("pageSize","10");
        String postUrl = MyString.APP_SERVER_PATH+"login/seller/ordered.htm";
        parameterMap.put("status","1");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(postUrl, 0, parameterMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response that mentions the sessionId parameter is treated as a lost login.
                    // The user is sent to the login screen and the list is left as it was.
                    if(result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(),"请先登录",0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    MyCustomerBean customerBean = JSON.parseObject(result,MyCustomerBean.class);
                    if(customerBean.getCode()==0){
                        // Refreshed on every successful page, so the load-more check always uses
                        // the latest total.
                        countSize = customerBean.getData().getTotalNum();
                        List<MyCustomerBean.DataBean.UserListBean>  list =  customerBean.getData().getUserList();
                        // Page 1 replaces the contents. Later pages go through adapter.addData,
                        // which appends to the adapter's list, and that list is data itself, so
                        // data.size() grows for the countSize check.
                        if(cpage==1){
                            data.clear();
                            data.addAll(list);
                            adapter.setNewData(data);
                            refresh_layout.finishRefresh();
                        }else{
                            adapter.addData(list);
                            refresh_layout.finishLoadMore();
                        }
                        // The empty text appears only when no items are loaded across all pages.
                        if(data.size()>0){
                            emptyTv.setVisibility(View.GONE);
                        }else{
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    }else{
                        //请求失败
                        if(cpage == 1)
                            refresh_layout.finishRefresh();
                        else {
                            refresh_layout.finishLoadMore();
                            // Undoes the increment made in onLoadMore, so the failed page is
                            // requested again next time.
                            cpage--;
                        }
                        DefaultToast.shortToast(getContext(),customerBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or other runtime errors get the same refresh and page rollback as an
                    // error code, but no toast.
                    if(cpage == 1)
                        refresh_layout.finishRefresh();
                    else {
                        refresh_layout.finishLoadMore();
                        cpage--;
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if(cpage == 1)
                    refresh_layout.finishRefresh();
                else {
                    refresh_layout.finishLoadMore();
                    cpage--;
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });

    }

    /**
     * Binds each customer row to its avatar, name, latest payment time and total sale amount. It
     * also registers the order button so its taps reach the child-click listener set in initView.
     */
    private class MyCustomerAdapter extends BaseQuickAdapter<MyCustomerBean.DataBean.UserListBean,BaseViewHolder> {

        public MyCustomerAdapter(int layoutResId, List<MyCustomerBean.DataBean.UserListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MyCustomerBean.DataBean.UserListBean bean) {
            ImageView photo = baseViewHolder.getView(R.id.follow_item_photo);
            TextView userName = baseViewHolder.getView(R.id.follow_item_name);
            TextView time = baseViewHolder.getView(R.id.follow_item_time);
            TextView price = baseViewHolder.getView(R.id.tv_price);
            //设置头像
            Glide.with(x.app()).load(MyString.getGlideUrl(bean.getAvatar(),500)).placeholder(R.drawable.userinfo_faceimg_bg).error(R.drawable.userinfo_faceimg_bg).centerCrop().into(photo);
            userName.setText(bean.getUserName());
            time.setText("最新付款时间："+DateUtils.parseToStringDateTime(Long.valueOf(bean.getCreateTime())));
            price.setText("总成交金额："+AmountUtils.changeF2Y(Long.valueOf(bean.getTotalSellFee())));
            //筛选付款订单
            baseViewHolder.addOnClickListener(R.id.tv_order);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in initView. It uses getActivity, so it relies on
        // the fragment still being attached here.
        if(broadcastReceiver != null){
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
