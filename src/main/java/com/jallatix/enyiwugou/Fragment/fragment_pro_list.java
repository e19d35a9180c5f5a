/*
 * Shows a paged product list for the market, industry and floor held in the static
 * EnglishGoodsActivity.mIndustry, which has to be set before this fragment loads. getData sends
 * the page request with cpage and adds the results to listData, which the adapter shows. Pull to
 * refresh resets to page 1 and clears the list, and load more advances cpage. The end of a refresh
 * or a load more is signalled through mHandler messages. A local broadcast with action
 * "english_item", received only between onResume and onPause, switches the list between one column
 * and a two-column grid according to ProductAdapter.GetswitchMode().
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
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.enyiwugou.Adpter.ProductAdapter;
import com.jallatix.enyiwugou.Model.product;
import com.jallatix.enyiwugou.Model.productList;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class fragment_pro_list extends BaseFragment {

    private View rootView;
    private ProductAdapter mAdapter;
    private SwitchXRecyclerView mRecyclerView;
    private Handler mHandler;
    /**
     * Message codes for mHandler: getData sends refresh after a refresh page arrives and loadmore
     * after a load-more page.
     */
    private static final int refresh = 100;
    private static final int loadmore = 101;
    private static final int overdata = 102;
    private LinearLayout loadingview;
    private RecyclerView.LayoutManager layoutManager;
    MyBroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler has to exist before onCreateView runs init, because the loading listeners and
        // getData's callback post to it.
        setHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per fragment instance, so init and the first getData(0) run
        // only once. A later call returns the same view after detaching it from its old parent,
        // since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pro_list, container, false);
            init();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void init() {
        loadingview = (LinearLayout) rootView.findViewById(R.id.loading_view);
        mRecyclerView = (SwitchXRecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setRefreshProgressStyle(8);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView((R.mipmap.iconfont_downgrey));

        mAdapter = new ProductAdapter(x.app());

        //设置商品item的样式，横着还是竖着排列
        if (ProductAdapter.GetswitchMode()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
            mRecyclerView.setLayoutManager(layoutManager = linearLayoutManager);
        } else {
            // The starting grid is a 2-column GridLayoutManager, while the broadcast receiver
            // switches to a StaggeredGridLayoutManager.
            GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(x.app(), 2);
            mRecyclerView.setLayoutManager(layoutManager = staggeredGridLayoutManager);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Posted with a 1 ms delay, so resetting cpage and sending the request run on
                // mHandler's thread after the listener has returned.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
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
                        // cpage is raised before the request because getData reads it for the
                        // cpage parameter. A failed load more lowers it again, so a failure on
                        // page 3 leaves cpage at 2.
                        cpage++;
                        getData(2);
                    }
                }, 1);
            }
        });

        mAdapter.setOnItemClickListener(new ProductAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {//监听商品窗口事件
                // For example, position 1 is the first product, listData.get(0).
                final int i = postion - 1;//减去列表头部占的位置
                Intent intent = new Intent(getActivity(), TranslateProductDetailActivity.class);
                intent.putExtra("productId", listData.get(i).getId());
                intent.putExtra("title", listData.get(i).getTitle());
                toIntent(intent, false, true);
            }
        });
        // type 0 is the first load: it shows results with notifyDataSetChanged and has no refresh
        // or load-more state to finish.
        getData(0);
    }

    /**
     * All loaded pages in order. A refresh (type 1) clears it before adding, and the other types
     * append.
     */
    private List<product> listData = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and the current one is unregistered on each
        // pause. So one is registered at a time, and layout switches sent while the fragment is
        // paused are missed.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("english_item");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * cpage is the 1-based page number sent with each request; numfound holds the total product
     * count from the last reply.
     */
    int cpage = 1;
    int numfound;

    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case refresh:
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // Setting cpage back to 1 after a refresh makes the next load more ask for
                        // page 2.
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

    private void getData(final int type) {
        loadingview.setVisibility(View.VISIBLE);
        String url = MyString.APP_EN_SERVER_PATH + "productlistforapp.html";
        /**
         :m 市场编号
         :s 行业编号
         :f 楼层号
         :view 显示方式
         :pageSize 每页数量
         :cpage 当前页码
         */
        map.clear();
        //去找产品数据
        map.put("m", EnglishGoodsActivity.mIndustry.getMarketCode());
        // The market, industry and floor codes come from the static
        // EnglishGoodsActivity.mIndustry. The shared map was cleared just above, so no parameter
        // from the previous call remains.
        map.put("s", EnglishGoodsActivity.mIndustry.getIndustryCode());
        map.put("f", EnglishGoodsActivity.mIndustry.getMarketFloor());

        map.put("view", "image");
        // Each load more asks for the next cpage at this page size of 10.
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));
        OkHttpRequestManager requestManager = OkHttpRequestManager.getInstance(x.app());
        requestManager.requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingview.setVisibility(View.GONE);
                productList mlist = JSON.parseObject(result, productList.class);
                // The total the server reports, which bounds below when the adapter is given the
                // list.
                numfound = Fchlutils.SwitchInt(mlist.getNumfound());
                // A refresh (type 1) replaces the list, while types 0 and 2 append the new page.
                if (type == 1) {
                    listData.clear();
                }
                if (mlist.getPrslist() != null)
                    listData.addAll(mlist.getPrslist());
                // The adapter gets the list only when it holds between 1 and numfound items. With
                // numfound 25 and pages of 10, lists of 10 and then 20 pass, and a third page of 5
                // makes 25, which also passes. An empty list is never handed over.
                if (listData.size() > 0 && listData.size() <= numfound) {
                    mAdapter.setData(listData);
                }

                // type 0 updates the adapter directly. Types 1 and 2 go through mHandler so that
                // the matching refreshComplete or loadMoreComplete runs along with the update.
                if (type == 0) {
                    mAdapter.notifyDataSetChanged();
                } else if (type == 1) {
                    mHandler.sendEmptyMessage(refresh);
                } else if (type == 2) {
                    mHandler.sendEmptyMessage(loadmore);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.shortToast(x.app(), x.app().getString(R.string.server_error));
                loadingview.setVisibility(View.GONE);
                // The refresh or load-more indicator has to be stopped on failure too, or it keeps
                // spinning. Rolling back cpage makes a retry ask for the same page.
                if (type == 1) {
                    mRecyclerView.refreshComplete();
                } else if (type == 2) {
                    cpage--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

    }

    /**
     * Request parameters, shared by all getData calls and cleared at the start of each.
     */
    public Map<String, String> map = new HashMap<>();

    /**
     * 广播接收者，收到切换布局的广播后切换商品列表布局
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "接收到点击切换布局事件";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the layout manager changes here; listData and mAdapter are left as they are.
            // The mode is read from ProductAdapter when the broadcast arrives, so the sender has
            // to update it first.
            if (("english_item").equals(action)) {
                //切换商品布局
                if (ProductAdapter.GetswitchMode()) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
                    mRecyclerView.switchLayoutManager(linearLayoutManager);
                } else {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerView.switchLayoutManager(staggeredGridLayoutManager);
                }
            }
        }
    }

}
