/*
 * Shows a paged shop or product search result list in a switchable recycler view, fetching ten
 * items per page from the server. onCreate builds the Handler, and onCreateView inflates the view
 * once and calls init. init chooses the layout manager, wires pull-to-refresh and load-more, and
 * starts the first fetch. getData fills the shared map from cpage and either the list argument or
 * the search keywords, appends the parsed page to listData, and finishes the UI step by its type:
 * 0 first load, 1 refresh, 2 load more. A local broadcast received while resumed swaps the layout
 * manager between a list and a two-column staggered grid.
 */
package com.jallatix.enyiwugou.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.enyiwugou.Activity.EnglishGoodsSerachActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.enyiwugou.Adpter.SearchProductAdapter;
import com.jallatix.enyiwugou.Model.searchProList;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 搜索产品列表
 */
public class fragment_search_pro_list extends BaseFragment {


    /**
     * Message codes for mHandler; getData sends refresh and loadmore after a successful response.
     */
    private static final int refresh = 100;// 下拉刷新
    private static final int loadmore = 101;// 上拉加载
    private static final int overdata = 102;// 没有数据了

    private View rootView;
    private String fromwhere;

    private LinearLayout loadingview;
    /**
     * Items from every loaded page. They are cleared only when a refresh response arrives, and a
     * click position minus one indexes into them.
     */
    private List<searchProList.PrslistBean> listData = new ArrayList<>();
    private Handler mHandler;
    /**
     * Sent as the m parameter when fromwhere is "English"; both values come from the fragment
     * arguments.
     */
    private String mString;

    private SearchProductAdapter mAdapter;

    private SwitchXRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, because the loading listeners set in init post to
        // mHandler. A Handler with no Looper argument binds to the creating thread, which is the
        // main thread during onCreate.
        setHandler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built once, so a recreated view reuses rootView and its loaded data, and
        // init and the first getData do not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pro_list, container, false);
            init();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    MyBroadcastReceiver mBroadcastReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so layout switches apply only while
        // the fragment is resumed.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        //点击切换列表或排列事件
        mFilter.addAction("eng_search_item");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, mFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    //接收到点击切换布局事件
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "接收到点击切换布局事件";

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("eng_search_item".equals(intent.getAction())) {
                // The adapter's mode picks the target: true gives a single-column list, and false
                // gives a two-column vertical staggered grid.
                if (mAdapter.GetswitchMode()) {
                    mRecyclerView.switchLayoutManager(new LinearLayoutManager(x.app()));
                } else {
                    mRecyclerView.switchLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            }
        }
    }

    /**
     * Reads fromwhere and mString from the arguments and wires the views and listeners, then
     * issues the first request with type 0. It relies on mHandler already existing from onCreate.
     */
    private void init() {
        Bundle bd = getArguments();
        if (bd != null) {
            fromwhere = bd.getString("fromwhere");
            mString = bd.getString("mString");
        }

        loadingview = (LinearLayout) rootView.findViewById(R.id.loading_view);

        mRecyclerView = (SwitchXRecyclerView) rootView.findViewById(R.id.recyclerview);
        mAdapter = new SearchProductAdapter(x.app());

        // The adapter is created first because its current mode decides the starting manager. In
        // grid mode that manager is a plain two-column GridLayoutManager.
        boolean switchMode = mAdapter.GetswitchMode();
        if (switchMode) {
            LinearLayoutManager llm = new LinearLayoutManager(x.app());
            layoutManager = llm;
            mRecyclerView.setLayoutManager(layoutManager);//布局管理器
        } else {
            GridLayoutManager glm = new GridLayoutManager(x.app(), 2);//网格
            layoutManager = glm;
            mRecyclerView.setLayoutManager(layoutManager);//布局管理器
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1. Posting with a one millisecond delay runs the
                // request on a later turn of the main loop, not inside the listener callback.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // The page is advanced before the request, and onReqFailed steps it back.
                        // For example, if cpage 3 fails it returns to 2, and the next load more
                        // asks for 3 again.
                        cpage++;
                        getData(2);
                    }
                }, 1);
            }
        });
        getData(0);





    }
    //加载数据更新界面
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // refresh also forces cpage back to 1. loadmore ends the refresh indicator, while
                // getData has already ended the load-more indicator itself.
                switch (msg.what) {
                    case refresh:
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        cpage = 1;
                        break;
                    case loadmore:
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        break;
                    case overdata:
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadMoreComplete();
                        break;
                }
            }
        };
    }
    //查询接口参数
    public Map<String, String> map = new HashMap<String, String>();
    /**
     * 1-based page number sent to the server.
     */
    int cpage = 1;
    /**
     * Total result count reported by the latest successful response.
     */
    int numfound;
    //查询接口
    private void getData(final int type) {

        // type picks the follow-up: 0 first load, 1 refresh, 2 load more. The loading view stays
        // shown until success or failure hides it.
        loadingview.setVisibility(View.VISIBLE);
        String url = MyString.APP_EN_SERVER_PATH + "searchforapp/product.html";

        map.clear();
        // "English" switches to the product list endpoint with the m parameter. Any other or empty
        // fromwhere searches by the keywords held statically on EnglishGoodsSerachActivity, in
        // image view.
        if (!TextUtils.isEmpty(fromwhere) && fromwhere.equals("English")) {
            map.put("m", mString);
            url = MyString.APP_EN_SERVER_PATH + "productlistforapp.html";
        } else {
            map.put("q", EnglishGoodsSerachActivity.keywords);
            map.put("view", "image");
        }
        // Ten items per page, at page cpage.
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));
        OkHttpRequestManager.getInstance(x.app()).
                requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loadingview.setVisibility(View.GONE);
                        searchProList list = JSON.parseObject(result, searchProList.class);
                        numfound = list.getNumfound();

                        // A refresh clears only when its response arrives, so the old items stay
                        // in listData during the request.
                        if (type == 1) {
                            listData.clear();
                        }

                        if (list.getPrslist() != null) {
                            listData.addAll(list.getPrslist());
                        }
                        // The data goes to the adapter only when the list is non-empty and no
                        // longer than numfound. For example, with numfound 25, pages of 10, 10 and
                        // 5 give 25 and pass, while an empty first response leaves the adapter
                        // untouched.
                        if (listData.size() > 0
                                && listData.size() <= numfound) {

                            mAdapter.setData(listData);
                        }
                        switch (type) {
                            case 0://第一次加载默认为0，不需要刷新只需要更新数据
                            {
                                mAdapter
                                        .setOnItemClickListener(new SearchProductAdapter.MyItemClickListener() {
                                            // The listener is set only after a successful first
                                            // load. The list header takes position 0, so position
                                            // 3 opens listData item 2.
                                            public void onItemClick(View view, int postion) {
                                                // 减去列表头部占用的位置，点击头部不处理
                                                int p = postion - 1;
                                                if (p < 0) {
                                                    return;
                                                }
                                                Intent it = new Intent(getActivity(), TranslateProductDetailActivity.class);
                                                it.putExtra("productId", listData.get(p).getId());
                                                it.putExtra("title", listData.get(p).getTitle());
                                                toIntent(it, false, true);
                                            }

                                        });
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                            case 1://刷新是更新ui
                                mHandler.sendEmptyMessage(refresh);
                                break;
                            case 2://加载更多都要加载更多完成，刷新ui

                                // Load more ends its own indicator here, and the loadmore message
                                // then refreshes the adapter.
                                mRecyclerView.loadMoreComplete();
                                mHandler.sendEmptyMessage(loadmore);

                                break;
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DefaultToast.shortToast(x.app(),
                                x.app().getString(R.string.server_error));
                        loadingview.setVisibility(View.GONE);
                        // A failure leaves listData unchanged. A refresh only stops its indicator,
                        // a load more also undoes the cpage increment, and a failed first load
                        // only hides the loading view.
                        if (type == 1) {
                            mRecyclerView.refreshComplete();
                        } else if (type == 2) {
                            cpage--;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

}
