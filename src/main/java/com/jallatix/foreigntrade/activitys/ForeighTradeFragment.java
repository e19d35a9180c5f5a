/*
 * Shows a paged list of foreign trade service entries fetched from the app server, with
 * pull-to-refresh and load-more. Refresh and load-more both call getDataBody, which requests page
 * pageWait with 10 items per page, replaces or extends data, and then posts a message to mHandler.
 * The handler then ends the list's refresh or load-more state. pageWait, countWait and data are
 * shared by the loading listener, the request callbacks and the tap handler, which opens a detail
 * screen for the tapped entry.
 */
package com.jallatix.foreigntrade.activitys;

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
import com.jallatix.foreigntrade.adapter.ForeignTradeAdapter;
import com.jallatix.foreigntrade.model.ForeighTradeBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ForeighTradeFragment extends Fragment {
    private View view;
    private SwitchXRecyclerView xRecyclerView;
    private LinearLayout loading_view;
    private TextView recycler_view_empty;

    private ForeignTradeAdapter adapter;
    private Handler mHandler;
    /**
     * Set from the fragment arguments in onCreate and passed on to the detail screen.
     */
    private String index = "0";

    private List<ForeighTradeBean.ListBean> data = new ArrayList<>();
    /**
     * The total count from the last response. Load-more stops asking for pages once data holds
     * this many items.
     */
    int countWait;//总数
    /**
     * The page requested next. It is reset to 1 on refresh and stepped back when a load-more
     * fails.
     */
    int pageWait = 1;//页号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments. Without them getArguments() returns null and this line
        // throws.
        this.index = getArguments().getString("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so coming back to this fragment reuses it with
        // its loaded list instead of inflating and loading again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_foreigh_trade, container, false);
            setHandler();
            initView();
            // Connectivity only decides whether the empty text or the list is shown. The first
            // load is started from initView either way.
            if (!MyIo.isConnect2(x.app())) {
                recycler_view_empty.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            } else {
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // A cached view may still be attached to its previous container, and a view that has a
        // parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        xRecyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) view.findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                // Posting with a 1 ms delay runs the check on the handler's thread after the
                // current callback returns. With countWait 25 and 10 per page, data holds 25 items
                // after page 3, so the next load-more posts 33 instead of requesting page 4.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null || data.size() >= countWait) {
                            mHandler.sendEmptyMessage(33);
                        } else {
                            pageWait++;
                            getDataBody(2);
                        }
                    }
                }, 1);
            }
        });
        adapter = new ForeignTradeAdapter(getContext());
        xRecyclerView.setAdapter(adapter);
        // Called after the loading listener is set, so the refresh it starts reaches onRefresh and
        // loads the first page.
        xRecyclerView.setRefreshing(true);
        adapter.setOnItemClickListener(new ForeignTradeAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getContext(), ForeignTradeDetailActivity.class);
                // One is subtracted from the reported position, so position 1 opens data.get(0).
                intent.putExtra("id", data.get(postion - 1).getId());
                intent.putExtra("index", index);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
    }

    /**
     * Type 1 means refresh, which replaces data; any other value means load-more, which appends.
     * The type also picks the completion message that is sent.
     */
    private void getDataBody(final int type) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "foreigntradeservice/list.htm";
        Map<String, String> params = new HashMap<>();
        if ("0".equals(index)) {
            params.put("serviceType", "37");
        } else {
            params.put("serviceType", "37");
        }
        // The page is read when the request is built, so the caller must update pageWait before
        // calling.
        params.put("cpage", pageWait + "");
        params.put("pageSize", "10");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    ForeighTradeBean bean = JSON.parseObject(result, ForeighTradeBean.class);
                    if (bean != null) {
                        countWait = bean.getTotal();
                        // On refresh, the response's list becomes data; on load-more, its items
                        // are appended to data.
                        if (type == 1) {
                            data.clear();
                            data = bean.getList();
                        } else {
                            data.addAll(bean.getList());
                        }
                    }
                    // A response without a list can leave data null, so it is replaced with an
                    // empty list before the later size checks.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    if (data.size() >= 0 && data.size() <= countWait) {
                        adapter.setDatas(data);
                    }
                    if (data != null && data.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // Message 11 ends the refresh and turns load-more back on, and 22 ends a
                    // load-more. Each is sent after 100 ms.
                    if (type == 1) {
                        mHandler.sendEmptyMessageDelayed(11, 100);
                    } else {
                        mHandler.sendEmptyMessageDelayed(22, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // A failed load-more steps pageWait back, so the next attempt asks for the same
                // page again. A refresh already uses page 1.
                if (type != 1) {
                    pageWait--;
                }
                if (mHandler != null) {
                    // Message 11 is sent on either kind of failure, which stops the refresh
                    // indicator and turns load-more back on.
                    mHandler.sendEmptyMessageDelayed(11, 100);
                }
            }
        });
    }

    private void setHandler() {
        // Created without a looper, so it uses the looper of the thread running onCreateView, the
        // main thread, and its list calls run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int tag = msg.what;
                if (tag == 11) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (tag == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (tag == 33) {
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
        if (this.mHandler != null) {
            // Drops pending delayed messages and runnables, so none of them reaches the list after
            // the fragment is destroyed.
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Forwards each message to a callback held only through a weak reference, so this handler does
     * not keep the callback alive. Once the callback is collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Handler.Callback> mWeakReference;

        public MyHandler(Handler.Callback callback) {
            mWeakReference = new WeakReference<Handler.Callback>(callback);
        }

        public MyHandler(Handler.Callback callback, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<Handler.Callback>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Handler.Callback callback = mWeakReference.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
