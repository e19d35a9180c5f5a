/*
 * Lists the user's shared orders in a paged vertical list, with a header showing total commission
 * and pending earnings, both formatted by AmountUtils.changeF2Y from long values. The root view is
 * inflated once and reused by later onCreateView calls. getDataBody(1) reloads from page 1 and
 * replaces the list; getDataBody(2) appends the next page while fewer rows are held than the
 * server's total. mHandler messages 11, 22 and 33 end the refresh, end the load-more, or mark the
 * end of data. Pending handler work is cleared in onDestroy.
 */
package com.jallatix.weike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.adapter.OrderShareAdapter;
import com.jallatix.weike.data.OrderShareBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class OrderShareFragment extends Fragment {

    private View view;
    private SwitchXRecyclerView xRecyclerView;
    private Handler mHandler;
    private OrderShareAdapter adapter;
    private LinearLayout loading_view;
    private TextView recycler_view_empty;
    private TextView waitTv;
    private TextView yongjing_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only on the first call. Later calls, such as after the fragment's view
        // is recreated, return the same instance with its loaded data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order_share, container, false);
            // setHandler runs before initView because setRefreshing(true) there starts a load
            // whose callbacks post to mHandler.
            setHandler();
            initView();

            // Connectivity is checked only when the view is first built. Offline, the empty text
            // is shown and the list is hidden.
            if (!MyIo.isConnect2(x.app())) {
                recycler_view_empty.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            } else {
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }

        }

        // A cached view can still be attached to an earlier container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {

        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        loading_view = view.findViewById(R.id.loading_view);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        // The header's two TextViews receive the amounts from each successful response.
        View viewHead = getLayoutInflater().inflate(R.layout.share_order_fragment_head, null);
        yongjing_tv = viewHead.findViewById(R.id.share_order_fragment_head_tv1);
        waitTv = viewHead.findViewById(R.id.share_order_fragment_head_tv2);
        xRecyclerView.addHeaderView(viewHead);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page is requested only while the held rows number fewer than
                        // countWait; otherwise message 33 ends paging.
                        if (data != null && data.size() < countWait) {
                            pageWait++;
                            getDataBody(2);
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);
            }
        });

        adapter = new OrderShareAdapter(getContext());
        xRecyclerView.setAdapter(adapter);
        // Starts the first load through the onRefresh listener.
        xRecyclerView.setRefreshing(true);
    }

    /**
     * countWait is the server's numfound; pageWait is the page to request next, rolled back if a
     * load-more fails.
     */
    int countWait;
    int pageWait = 1;
    private List<OrderShareBean.DataBean.ResultlistBean> data = new ArrayList<>();

    private void getDataBody(final int type) {
        loading_view.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/api/weishang/getmyorder.htm";

        Map map = new HashMap();
        // The server identifies the user by uuid and returns 10 orders per page.
        map.put("uuid", User.uuid);
        map.put("cpage", "" + pageWait);
        map.put("pageSize", "10");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A body naming the sessionId parameter means the user is not logged in, so
                    // the login screen opens and no list message is posted.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    } else {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        // Only code "0" is parsed into OrderShareBean; any other code leaves the
                        // list and header unchanged.
                        if ("0".equals(code)) {
                            OrderShareBean orderShareBean = JSON.parseObject(result, OrderShareBean.class);
                            // Both amounts are parsed with Long.valueOf and formatted by
                            // changeF2Y. A non-numeric value throws into the catch below, which
                            // ends the spinner.
                            yongjing_tv.setText("累计获取佣金 : " + AmountUtils.changeF2Y(Long.valueOf(orderShareBean.getData().getTotalAmout())));
                            waitTv.setText("即将到账收益 : " + AmountUtils.changeF2Y(Long.valueOf(orderShareBean.getData().getWaitConfirmAmount())));

                            if (orderShareBean != null) {
                                // The reported total drives the load-more decision in onLoadMore.
                                countWait = orderShareBean.getData().getNumfound();
                                if (type == 1) {
                                    data.clear();
                                    // A first-page load replaces the reference with the server's
                                    // list, which may be null until the check below.
                                    data = orderShareBean.getData().getResultlist();
                                } else {
                                    data.addAll(orderShareBean.getData().getResultlist());
                                }
                            }
                            if (data == null) {
                                data = new ArrayList<OrderShareBean.DataBean.ResultlistBean>();
                            }
                            if (data.size() >= 0 && data.size() <= countWait) {
                                adapter.setDatas(data);

                            }
                            // The empty-state text follows the list size after each successful
                            // load.
                            if (data != null && data.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }

                        } else {
                            // For a non-zero code, 11 is posted here and the type-based message
                            // below is posted too.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(11, 100);
                            }
                        }
                    }

                    // Posted after 100 ms so the refresh or load-more indicator ends once the list
                    // is updated.
                    if (type == 1) {
                        mHandler.sendEmptyMessageDelayed(11, 100);
                    } else {
                        mHandler.sendEmptyMessageDelayed(22, 100);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // Undoes the increment made in onLoadMore, so a retry requests the same page.
                if (type == 2) {
                    pageWait--;
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }
        });

    }


    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                // 11 ends the refresh and turns load-more back on. Message 33 turns it off and
                // marks no more data when every row is loaded.
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and posted runnable, so none of them touches
        // the list after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Forwards each message to a Handler.Callback held by weak reference. Once the callback has
     * been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Callback> mWeakReference = null;

        public MyHandler(Callback callback) {

            mWeakReference = new WeakReference<Callback>(callback);
        }

        /**
         * Runs messages on the given looper instead of the current thread's.
         */
        public MyHandler(Callback callback, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<Callback>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the callback is gone, and the check skips forwarding in that
            // case.
            Handler.Callback callback = mWeakReference.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }

    }

}
