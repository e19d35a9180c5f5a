/*
 * Shows the customer list as a paged, pull-to-refresh list under a title bar whose back button
 * closes the host activity. getData fetches ten rows for page cpage and replaces or extends data,
 * storing the server total in countSize so the load-more listener knows when paging ends. Refresh
 * and the fresh broadcast reset cpage to 1. Finished loads are reported either through numbered
 * messages to handler or by calling the list's completion methods directly.
 */
package com.jallatix.smallprogram.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallCustomerAdapter;
import com.jallatix.smallprogram.model.SmallCustomerBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SmallCustomerFragment extends Fragment {
    private View view;
    private SwitchXRecyclerView recyclerView;
    private TextView emptyTv;
    private BroadcastReceiver broadcastReceiver;
    private LinearLayout loading_view;
    private SmallCustomerAdapter adapter;
    /**
     * Rows currently shown: page 1 replaces this list, and later pages append to it.
     */
    private List<SmallCustomerBean.DataBean.UserListBean> data = new ArrayList<>();
    /**
     * Total from the last successful reply; load-more stops once data.size() reaches it.
     */
    private int countSize;
    private int cpage = 1;
    private TextView titleTv;
    private ImageButton backBtn;
    private int type=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initView, initHandler and the receiver registration run
        // once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_small_customer, container, false);
            initView();
            initHandler();
        }
        // A View can have only one parent, so a reused view is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    private void initView() {

        //注册广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads from page 1 when this fragment's own action is broadcast; this action
                // string differs from the one the banner list listens for.
                if ("small_start_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData();
                }
            }
        };

        titleTv=view.findViewById(R.id.layout_top_title);
        titleTv.setText("客户");
        backBtn=view.findViewById(R.id.layout_top_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity, not just this fragment, and plays the
                // right-slide animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("small_start_fresh");
        getActivity().registerReceiver(broadcastReceiver, filter);

        recyclerView = view.findViewById(R.id.xRecyclerView);
        loading_view = view.findViewById(R.id.loading_view);
        emptyTv = view.findViewById(R.id.recycler_view_empty);

        adapter = new SmallCustomerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more stays off until a page-1 load reports 1111 to handler.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example: with countSize 12 and 10 rows shown, cpage becomes 2 and page 2 is
                // requested; at 12 rows, message 3333 is sent and paging ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });

        // The first page is requested immediately; handler is created by initHandler right after
        // initView returns.
        getData();

        // Both item taps and delete taps are ignored in this list.
        adapter.setOnItemClickListener(new SmallCustomerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onDeleteClick(View view, int position) {

            }
        });

    }

    /**
     * Pages like the banner list, but the page number is sent under the key cpage and the total is
     * read from getTotalNum.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String urlPath = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/user/getList.htm";

        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage + "");
        params.put("pageSize", 10 + "");
        params.put("appid", "2");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlPath, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A reply containing this marker text is treated as a lost login: the user is
                    // sent to LoginActivity without parsing the reply.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }

                    SmallCustomerBean mSmallCustomerBean = JSON.parseObject(result, SmallCustomerBean.class);
                    int success = mSmallCustomerBean.getCode();
                    if (success == 0) {
                        countSize = mSmallCustomerBean.getData().getTotalNum();
                        if (cpage == 1) {
                            data.clear();
                            // Page 1 takes the server's list object. If that list is absent, the
                            // null check swaps in an empty list, so later appends and size checks
                            // still work.
                            data = mSmallCustomerBean.getData().getUserList();
                        } else {
                            data.addAll(mSmallCustomerBean.getData().getUserList());
                        }
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        // The adapter is updated only while the row count does not exceed the
                        // total; for example, 11 rows against a total of 10 keeps the old rows.
                        if (data.size() <= countSize) {
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                        if (cpage == 1) {
                            handler.sendEmptyMessage(1111);
                        } else {
                            handler.sendEmptyMessage(2222);
                        }

                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An error code completes the spinner directly rather than through
                        // handler. Unlike message 1111, this does not enable load-more after a
                        // failed first page.
                        if (cpage == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        DefaultToast.shortToast(getContext(), mSmallCustomerBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport failure always stops the refresh spinner. While a later page is
                // loading, cpage is also stepped back so the next load-more asks for the same
                // page; for example, a failed page 3 leaves cpage at 2.
                recyclerView.refreshComplete();
                if (cpage > 1) {
                    cpage--;
                    recyclerView.loadMoreComplete();
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Created in initHandler on the thread that runs onCreateView; its messages are handled on
     * that thread.
     */
    private Handler handler;

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1111: a page-1 load ended, so the spinner stops and load-more is switched
                    // on.
                    case 1111:
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2222:
                        recyclerView.loadMoreComplete();
                        break;
                    // 3333: every page is loaded, so load-more is turned off and the footer shows
                    // its no-more state.
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // The receiver lives as long as the cached view, so it is removed only when the fragment
        // itself is destroyed.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

}
