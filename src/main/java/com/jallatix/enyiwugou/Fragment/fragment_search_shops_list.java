/*
 * Shows a paged shop search result list in a switchable recycler view, ten shops per request.
 * onCreate prepares the Handler, and onCreateView inflates and runs init once. init sets the
 * starting layout from the adapter's static mode, hooks refresh and load-more to getData, and
 * requests the first page. getData chooses the endpoint from fromwhere, merges the parsed shops
 * into listData, and hands off to the Handler or the recycler view by request type. While resumed,
 * a local broadcast swaps between a list and a two-column staggered grid.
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
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Adpter.SearchShopAdapter;
import com.jallatix.enyiwugou.Model.searchShopList;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class fragment_search_shops_list extends BaseFragment {


    /**
     * Codes for mHandler; only refresh and loadmore are sent, from getData on success.
     */
    private static final int refresh = 100;// 下拉刷新
    private static final int loadmore = 101;// 上拉加载
    private static final int overdata = 102;// 没有数据了

    private View rootView;
    private String fromwhere;

    private LinearLayout loadingview;
    /**
     * Shops from all loaded pages, kept across load-more calls and reset only by a refresh
     * response.
     */
    private List<searchShopList.ResultlistBean> listData = new ArrayList<>();
    private Handler mHandler;
    /**
     * Value sent as m in list mode, read from the arguments together with fromwhere.
     */
    private String mString;


    private SearchShopAdapter mAdapter;
    private SwitchXRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler must exist before init, because the refresh and load-more callbacks post
        // through it. Created in onCreate, it runs its messages on the main thread.
        setHandler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Caching rootView keeps the shops and the scroll state when the view is recreated, and
        // means init and the first request happen once per fragment instance.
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
        // Each resume registers a new receiver, and onPause removes it, so at most one is active
        // while the fragment is resumed.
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
                // true selects a vertical list, and false a two-column vertical staggered grid.
                if (mAdapter.GetswitchMode()) {
                    mRecyclerView.switchLayoutManager(new LinearLayoutManager(x.app()));
                } else {
                    mRecyclerView.switchLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            }
        }
    }

    /**
     * Loads the arguments and finds the views, sets the layout and loading listener, then fetches
     * the first page with type 0.
     */
    private void init() {
        Bundle bd = getArguments();
        if (bd != null) {
            fromwhere = bd.getString("fromwhere");
            mString = bd.getString("mString");
        }

        loadingview = (LinearLayout) rootView.findViewById(R.id.loading_view);

        mRecyclerView = (SwitchXRecyclerView) rootView.findViewById(R.id.recyclerview);

        // Called statically, so the mode is known here before the adapter below is constructed. In
        // grid mode the start is a two-column GridLayoutManager.
        boolean switchMode = SearchShopAdapter.GetswitchMode();
        if (switchMode) {
            LinearLayoutManager llm = new LinearLayoutManager(x.app());
            layoutManager = llm;
            mRecyclerView.setLayoutManager(layoutManager);//布局管理器
        } else {
            GridLayoutManager glm = new GridLayoutManager(x.app(), 2);//网格
            layoutManager = glm;
            mRecyclerView.setLayoutManager(layoutManager);//布局管理器
        }


        mAdapter = new SearchShopAdapter(x.app());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, and the request runs from a posted task one
                // millisecond later.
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
                        // cpage grows before the request and shrinks again in onReqFailed. For
                        // example, from 4 it goes to 5, and after a failure back to 4.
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
                // refresh puts cpage back to 1 and stops the refresh indicator. loadmore also
                // calls refreshComplete, because getData already ended the load-more indicator.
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
     * Page sent as cpage, starting at 1.
     */
    int cpage = 1;
    /**
     * Total shop count from the last successful response, used to bound listData.
     */
    int numfound;
    //查询接口
    private void getData(final int type) {

        // type is 0 for the first load, 1 for refresh and 2 for load more, and it decides both the
        // clearing and the UI step on success.
        loadingview.setVisibility(View.VISIBLE);
        String url = MyString.APP_EN_SERVER_PATH + "searchforapp/shop.html";

        map.clear();
        // In "English" mode the shop list endpoint is queried by m. Otherwise the search endpoint
        // uses the static keywords from EnglishGoodsSerachActivity and image view.
        if (!TextUtils.isEmpty(fromwhere) && fromwhere.equals("English")) {
            map.put("m", mString);
            url = MyString.APP_EN_SERVER_PATH + "shoplistforapp.html";
        } else {
            map.put("q", EnglishGoodsSerachActivity.keywords);
            map.put("view", "image");
        }
        // Page size is fixed at ten.
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));
        OkHttpRequestManager.getInstance(x.app()).
                requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loadingview.setVisibility(View.GONE);
                        searchShopList searchShopListClass = JSON.parseObject(result, searchShopList.class);
                        numfound = searchShopListClass.getNumfound();

                        // The old shops are dropped only when the refreshed page has arrived.
                        if (type == 1) {
                            listData.clear();
                        }

                        if (searchShopListClass.getResultlist() != null) {
                            listData.addAll(searchShopListClass.getResultlist());
                        }
                        // The adapter receives the list only when it holds between 1 and numfound
                        // shops. For example, numfound 12 with 10 and then 2 shops passes, but an
                        // empty result skips setData.
                        if (listData.size() > 0
                                && listData.size() <= numfound) {

                            mAdapter.setData(listData);
                        }
                        switch (type) {
                            case 0://第一次加载默认为0，不需要刷新只需要更新数据
                            {
                                mAdapter
                                        .setOnItemClickListener(new SearchShopAdapter.MyItemClickListener() {
                                            // Added only on a successful type 0 load. Position 0
                                            // belongs to the header and is ignored, and position 1
                                            // opens listData item 0 with its shopId and shopName.
                                            public void onItemClick(View view, int postion) {
                                                // 减去列表头部占用的位置，点击头部不处理
                                                int p = postion - 1;
                                                if (p < 0) {
                                                    return;
                                                }
                                                Intent it = new Intent(getActivity(), ShopDetailActivity.class);
                                                it.putExtra("shopId", listData.get(p).getShopId());
                                                it.putExtra("title", listData.get(p).getShopName());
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

                                // The load-more indicator is stopped here, and the loadmore
                                // message then redraws the adapter.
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
                        // After a failure a refresh just ends its indicator, a load more ends its
                        // indicator and rolls back cpage, and a first load only hides the loading
                        // view.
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
