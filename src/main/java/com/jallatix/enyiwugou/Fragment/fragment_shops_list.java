/*
 * Shows a paged list of shops for the industry held in EnglishGoodsActivity.mIndustry, fetched
 * through OkHttpRequestManager and parsed with fastjson into shopList. The view is inflated once
 * and reused, and init wires the adapter, the pull-to-refresh and load-more listeners, the item
 * click, and the first load. getData builds the query from cpage and the industry, then on success
 * merges the page into listData and either notifies the adapter directly or sends a message to
 * mHandler, which ends the matching indicator. While the fragment is resumed, a local broadcast
 * switches the list between a linear and a two-column staggered layout based on the adapter's mode
 * flag.
 */
package com.jallatix.enyiwugou.Fragment;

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
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.Fchlutils;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.enyiwugou.Activity.EnglishGoodsActivity;
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Adpter.ShopAdapter;
import com.jallatix.enyiwugou.Model.shop;
import com.jallatix.enyiwugou.Model.shopList;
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
 * 店铺列表，支持线性布局与网格布局切换
 */
public class fragment_shops_list extends BaseFragment {
    /**
     * Shops loaded so far. The adapter is handed this same list, a refresh clears it, and each
     * page is appended to it.
     */
    private List<shop> listData = new ArrayList<>();
    /**
     * Page sent with each request. Load-more raises it before asking, and a pull-to-refresh sets
     * it back to 1 before asking.
     */
    int cpage = 1;
    /**
     * Total reported by the last response, converted with Fchlutils.SwitchInt. getData passes
     * listData to the adapter only when its size does not exceed this number.
     */
    int numfound;
    private SwitchXRecyclerView mRecyclerView;
    private LinearLayout loadingview;
    private  RecyclerView.LayoutManager layoutManager;
    /**
     * What codes for mHandler messages: refresh ends the pull-to-refresh indicator and loadmore
     * ends the load-more indicator.
     */
    private static final int refresh = 100;
    private static final int loadmore = 101;
    private static final int overdata = 102;
    //数据适配器
    private ShopAdapter mAdapter;
    /**
     * Query parameters for the next request. The map is reused and is cleared at the start of each
     * getData.
     */
    public Map<String, String> map = new HashMap<>();
    /**
     * Created in onCreate by setHandler, before onCreateView runs init, so the loading listeners
     * can post to it.
     */
    private Handler mHandler;
    private View rootView;
    /**
     * A new receiver is created on each onResume and unregistered in onPause, so layout switches
     * arrive only while the fragment is in the foreground.
     */
    MyBroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and init run only on the first call. Later calls reuse the same view, so
        // listData, cpage and the adapter carry over while this fragment instance lives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shops_list, container, false);
            init();
        }
        // A reused view may still be attached to its old container. Android rejects adding a view
        // that already has a parent, so the view is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    /**
     * 广播事件监听
     */
    @Override
    public void onResume() {
        super.onResume();
        mBroadcastReceiver = new fragment_shops_list.MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("english_item");//切换线性布局或网格布局的广播
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "接收到点击切换布局事件";
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("english_item".equals(intent.getAction())) {
                // When the adapter's mode is true the list becomes linear; otherwise it becomes a
                // two-column vertical staggered grid. This differs from init, which uses
                // GridLayoutManager for the grid case.
                if (mAdapter.GetswitchMode()){//切换到线性布局
                    mRecyclerView.switchLayoutManager(new LinearLayoutManager(x.app()));
                }
                else {//切换到网格布局
                    mRecyclerView.switchLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
                }

            }
        }
    }

    private void init() {
        loadingview = (LinearLayout) rootView.findViewById(R.id.loading_view);
        mRecyclerView = (SwitchXRecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mAdapter = new ShopAdapter(getContext());
        // The starting layout follows the same adapter flag: linear when true, and a two-column
        // GridLayoutManager otherwise.
        if (mAdapter.GetswitchMode()) {
            layoutManager = new LinearLayoutManager(x.app());
            mRecyclerView.setLayoutManager((LinearLayoutManager)layoutManager);
        }
        else {
            layoutManager = new GridLayoutManager(x.app(),2);
            mRecyclerView.setLayoutManager((GridLayoutManager) layoutManager);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The work is posted to mHandler with a 1 ms delay, so the page change and the
                // request run in a later main-thread pass instead of inside the listener callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset before getData so the map sends cpage=1, and type 1
                        // makes the success path clear listData.
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request, and onReqFailed lowers it again.
                        // For example, cpage goes from 3 to 4, and a failure sets it back to 3, so
                        // the next load-more asks for page 4 again.
                        cpage++;
                        getData(2);
                    }
                }, 1);
            }
        });
        mAdapter.setOnItemClickListener(new ShopAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The reported position is one ahead of the listData index. Position 1 maps to
                // listData.get(0), and position 0 has no shop and is ignored.
                if ((--postion) < 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("shopId", listData.get(postion).getShopId());
                intent.putExtra("title", listData.get(postion).getShopName());
                toIntent(intent, false, true);
            }


        });
        // The first load uses type 0, so the adapter is notified directly and no indicator needs
        // to be ended.
        getData(0);
    }

    private void setHandler() {
        // The no-argument Handler binds to the Looper of the thread running onCreate, so these
        // cases update the adapter and RecyclerView on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case refresh:
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // The page is set to 1 again after the refresh completes, matching the
                        // reset done in onRefresh before the request.
                        cpage = 1;
                        break;
                    case loadmore:
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadMoreComplete();
                        break;
                    case overdata:
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadMoreComplete();
                        break;
                }
            }
        };
    }

    private void getData(final int type) {// type 0第一次获取  1下拉刷新  2上拉加载更多
        // The loading view is shown for every request type and is hidden in both the success and
        // failure callbacks.
        loadingview.setVisibility(View.VISIBLE);
        String FINDSHOP = MyString.APP_EN_SERVER_PATH+"shoplistforapp.html";
        map.clear();
        // Market, industry and floor codes are read from the static
        // EnglishGoodsActivity.mIndustry, so it must be set before any request is made here.
        map.put("m", EnglishGoodsActivity.mIndustry.getMarketCode());
        map.put("s", EnglishGoodsActivity.mIndustry.getIndustryCode());
        map.put("f", EnglishGoodsActivity.mIndustry.getMarketFloor());
        map.put("view", "image");
        // Every request asks for 10 shops at the current cpage.
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(FINDSHOP, 0, map, new OkHttpRequestManager
                .ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingview.setVisibility(View.GONE);
                shopList shopLists = JSON.parseObject(result,
                        shopList.class);
                numfound = Fchlutils.SwitchInt(shopLists.getNumfound());
                // Only a refresh clears the list. The first load and load-more append, so pages
                // accumulate in request order.
                if (type == 1) {
                    listData.clear();
                }
                // A null result list leaves listData unchanged, but the code below still notifies
                // and ends the indicator.
                if (shopLists.getResultlist() != null) {
                    listData.addAll(shopLists.getResultlist());
                }
                // For example, with numfound 25 and 30 shops held, setData is skipped while the
                // notify below still runs. An empty list is never passed.
                if (listData.size() > 0 && listData.size() <= numfound) {
                    mAdapter.setData(listData);
                }
                if (type == 0) {//第一次获取数据
                    mAdapter.notifyDataSetChanged();
                } else if (type == 1) {//下拉刷新
                    mHandler.sendEmptyMessage(refresh);
                } else if (type == 2) {//上拉加载更多
                    mHandler.sendEmptyMessage(loadmore);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
             // Hides the loading view, ends the indicator and undoes the load-more page raise.
             DefaultToast.shortToast(x.app(),x.app().getString(R.string.server_error));
                loadingview.setVisibility(View.GONE);
                // A first load (type 0) has no running indicator, so it gets only the toast and
                // the hidden loading view.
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
