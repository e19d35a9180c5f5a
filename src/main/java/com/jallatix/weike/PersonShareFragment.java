/*
 * Shows a paged list of user relations fetched from the server 10 at a time, with pull-to-refresh
 * and load-more on an XRecyclerView. Refresh resets the page counter to 1 and replaces the list.
 * Load-more raises the counter and appends, and stops once the list holds as many rows as the
 * server's reported total. Each request ends by posting a message to the main-thread handler,
 * which closes the matching spinner. The inflated view is cached so a recreated view keeps the
 * loaded rows, and tapping a row opens ChatInfoActivity with that row's userId.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.adapter.PersonAdapter;
import com.jallatix.weike.data.PersonShareBean;
import com.jallatix.weike.data.PersonShareBean.DataBean.ResultlistBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class PersonShareFragment extends Fragment {
    /**
     * Inflated once and reused across onCreateView calls, so the loaded rows survive the view
     * being requested again.
     */
    private View view;
    private PersonAdapter adapter ;
    private Handler mHandler;
    private LinearLayout loading_view;
    private TextView recycler_view_empty ;
    private SwitchXRecyclerView xRecyclerView ;
    /**
     * 1-based page number sent as cpage; onLoadMore raises it before a request and a failed
     * load-more lowers it back.
     */
    int pageWait = 1 ;
    /**
     * Total rows the server reports as numfound; load-more stops once data.size() reaches it.
     */
    int countWait ;
    /**
     * Backing list for the adapter and for row clicks; a refresh replaces it with the server's
     * page list and a load-more appends to it.
     */
    private List<ResultlistBean> data = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null){
            view = inflater.inflate(R.layout.fragment_person_share, container, false);
            setHandler();
            initView();
            // With no connection at creation time the empty text is shown in place of the list,
            // though initView has still started the first refresh.
            if (!MyIo.isConnect2(x.app())) {
                recycler_view_empty.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            } else {
                recycler_view_empty.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        // A view can have only one parent, so the cached view is detached from the container it
        // was last added to; returning it while still attached would make the caller's addView
        // throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null){
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        loading_view = view.findViewById(R.id.loading_view);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // The listener must be set before setRefreshing(true) below, because that call starts the
        // first load by calling onRefresh.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1 ;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                // The page check and request are posted to the main looper rather than run inline
                // inside the loading callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with countWait 25 and 20 rows loaded, page 3 is requested; at
                        // 25 rows message 33 turns load-more off.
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
        adapter = new PersonAdapter(getContext());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new PersonAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The click position is one ahead of the list index, so position 1 reads
                // data.get(0).
                String userId = data.get(postion - 1).getUserId() ;
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
    /**
     * type 1 is a refresh that replaces data and type 2 a load-more that appends; the type also
     * picks which spinner the final handler message closes.
     */
    private void getDataBody(final int type) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/api/weishang/get_user_relation.htm";
        Map<String,String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", pageWait +"");
        map.put("pageSize", "10");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response mentioning the sessionId parameter is treated as not logged in,
                    // so a toast is shown and LoginActivity opens instead of the body being
                    // parsed.
                    if (result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(),"请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false) ;
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else {
                        if ("0".equals(new JSONObject(result).getString("code"))) {
                            //有数据
                            PersonShareBean model = JSON.parseObject(result, PersonShareBean.class);
                            if (model != null) {
                                // numfound is the total across all pages, and onLoadMore compares
                                // it with the list size to decide whether another page exists.
                                countWait = model.getData().getNumfound();
                                if (type == 1) {
                                    data.clear();
                                    data = model.getData().getResultlist();
                                } else {
                                    data.addAll(model.getData().getResultlist());
                                }
                            }
                            // The server may send a null resultlist; an empty list in its place
                            // keeps the size checks below and later appends from throwing.
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // The adapter gets the list only while its size does not exceed the
                            // reported total; for example, 30 rows against a numfound of 25 leaves
                            // the adapter showing its previous rows.
                            if (data.size() >= 0 && data.size() <= countWait) {
                                adapter.setDatas(data);
                            }
                            if (data != null && data.size() == 0) {
                                //显示无数据提示
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }

                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(11, 100);
                            }
                        }

                        // Both code outcomes reach this step, closing the spinner this request
                        // started: 11 for a refresh, 22 for a load-more.
                        if (type == 1) {
                            mHandler.sendEmptyMessageDelayed(11, 100);
                        } else {
                            mHandler.sendEmptyMessageDelayed(22, 100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still closes the spinner, so the list does not stay in its
                    // loading state.
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again.
                if (type == 2) {
                    pageWait--;
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }
        });

    }


    private void setHandler(){
        // Created on the main thread, so its messages run there and may touch views. Message 11
        // also re-enables load-more, undoing what 33 turns off once all rows are loaded.
        mHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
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

        if (mHandler != null){
            // Drops queued spinner messages and any pending load-more runnable so none of them run
            // after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 静态Handler
     * 内部类
     * 弱引用handler
     */
    private static class MyHandler extends Handler {
        /**
         * Holds the Handler.Callback weakly, so a queued message does not keep the callback alive;
         * once it has been collected, messages are dropped.
         */
        private WeakReference<Callback> mWeakReference;
        public MyHandler(Callback callback) {
            mWeakReference = new WeakReference<>(callback);
        }
        public MyHandler(Callback callback, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<>(callback);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Callback runnable= mWeakReference.get();
            if (runnable!=null){
                runnable.handleMessage(msg);
            }
        }
    }
}
