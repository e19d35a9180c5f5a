/*
 * Shows a searchable, paged list of customer shops and opens a chat screen for the shop that is
 * tapped. Refresh, search, cancel and load-more all call getBodyData, which posts the page number,
 * page size and keyword to the server. The response either replaces or extends the shared data
 * list, which is then handed to the adapter. The Handler messages 11, 22 and 33 close the refresh
 * or load-more spinner once a request finishes, and pageWait and countWait together decide whether
 * another page exists.
 */
package com.jallatix.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.adapter.MyCustomerListAdapter;
import com.jallatix.chat.model.CustomerBean;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class CustomShopFragment extends LazyFragment {
    private SwitchXRecyclerView xRecyclerView;
    private MyCustomerListAdapter adapter;
    private Handler mHandler;
    private LinearLayout loadingView;
    private LinearLayout searchCustome;
    private EditText editSearch;
    private Button cancelBtn;
    private TextView recycler_view_empty;

    /**
     * One-based page number sent as cpage; it is reset to 1 for every refresh or search, raised
     * before each load-more, and lowered again if that load-more fails.
     */
    int pageWait = 1;
    /**
     * Total number of customers reported by the last successful response; load-more compares the
     * list size with it to decide whether to fetch another page.
     */
    int countWait;
    /**
     * Search text sent with every request; an empty string is sent when no search is active.
     */
    private String keyword = "";


    /**
     * List shared by the adapter and the click handler; a refresh replaces the reference, and a
     * load-more appends to it.
     */
    private List<CustomerBean.DataBean.CustomerListBean> data = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_collection_frgment);
        setUI();
        initHandler();
        initView();
    }

    private void setUI(){
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        searchCustome = (LinearLayout) findViewById(R.id.search_custome_layout);
        editSearch = (EditText) findViewById(R.id.activity_customer_edit_search);
        editSearch.setHint("输入店铺名");
        cancelBtn = (Button) findViewById(R.id.activity_customer_cancel_search);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
    }

    private void initView(){
        searchCustome.setVisibility(View.VISIBLE);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, so any earlier load-more progress is
                // dropped.
                pageWait = 1;
                getBodyData(1);
            }

            @Override
            public void onLoadMore() {
                // The check runs as a task posted to mHandler. With 10 per page and countWait 25,
                // sizes 10 and 20 fetch pages 2 and 3, then size 25 is not below 25, so message 33
                // ends paging.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data!=null&&data.size()<countWait){
                            pageWait++;
                            getBodyData(2);
                        }else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                },1);

            }
        });

        adapter = new MyCustomerListAdapter(getActivity());
        adapter.setOnItemClickListener(new MyCustomerListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The click position is one higher than the data index, so position 1 maps to
                // data.get(0).
                CustomerBean.DataBean.CustomerListBean customer = data.get(postion - 1);
                if(customer != null) {

                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", data.get(postion-1).getUserId());
                    intent.putExtra("relatedName", data.get(postion-1).getShopName());

                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            }
        });
        xRecyclerView.setAdapter(adapter);
        // Starts the first load through the refresh listener, which fetches page 1 with an empty
        // keyword.
        xRecyclerView.setRefreshing(true);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts either the keyboard's search action or a hardware Enter key; returning
                // true consumes the event, and other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    keyword = editSearch.getText().toString();
                    pageWait = 1;
                    getBodyData(1);

                    cancelBtn.setVisibility(View.VISIBLE);

                    return true;
                }
                return false;
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field and reloading page 1 restores the unfiltered list.
                editSearch.setText("");
                keyword = editSearch.getText().toString();
                pageWait = 1;
                getBodyData(1);
                cancelBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取数据
     * @param type 1 刷新，2 加载更多
     */
    private void getBodyData(final int type){
        // The soft keyboard is hidden on every request, whether it is a search or just a
        // scroll-triggered load.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/message/getMyCustomer.htm";
        Map<String,String> params =new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", ""+pageWait);
        params.put("pageSize", "10");
        params.put("keyword", keyword);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                // A response containing this marker text is treated as an expired login: the
                // spinner is stopped and, if the fragment is still attached, the login screen is
                // opened instead of parsing the response.
                if(result.indexOf("sessionId参数")>=0){
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    finishFailedLoad(type);
                    if (getActivity() != null) {
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    }
                    return;
                }
                try{
                    CustomerBean customerBeans = JSON.parseObject(result,CustomerBean.class);
                    if(customerBeans.getCode() == 0) {
                        // countWait is refreshed on every page, so a total that changes between
                        // pages affects the next load-more decision.
                        countWait = customerBeans.getData().getTotalCount();
                        if (type == 1) {
                            data.clear();
                            data = customerBeans.getData().getCustomerList();
                        }else {
                            data.addAll(customerBeans.getData().getCustomerList());
                        }
                        // The server list can be absent, so a refresh may leave data null; an
                        // empty list is put back so the size checks and later appends work.
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        if (data.size()>=0&&data.size()<=countWait) {
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                        if (data != null && data.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }

                        // The spinner is closed after a 100 ms delay through the Handler; message
                        // 11 also re-enables load-more, which message 33 may have switched off.
                        if (type == 1) {
                            mHandler.sendEmptyMessageDelayed(11, 100);
                        }else {
                            mHandler.sendEmptyMessageDelayed(22, 100);
                        }
                    } else {
                        finishFailedLoad(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "获取数据失败");
                    finishFailedLoad(type);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                finishFailedLoad(type);
            }
        });
    }

    /**
     * Stops the matching spinner after an error. For a load-more it also undoes the earlier
     * pageWait increment, so the next attempt requests the same page again.
     */
    private void finishFailedLoad(int type) {
        if (type == 1) {
            xRecyclerView.refreshComplete();
        } else {
            pageWait--;
            xRecyclerView.loadMoreComplete();
        }
    }

    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 11 ends a refresh, 22 ends a normal load-more, and 33 ends a load-more that
                // found no further rows, disabling more loading and showing the "no more" footer.
                if (msg.what == 11){
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                }else if (msg.what == 22){
                    xRecyclerView.loadMoreComplete();
                }else if (msg.what == 33){
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(),"数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }
}
