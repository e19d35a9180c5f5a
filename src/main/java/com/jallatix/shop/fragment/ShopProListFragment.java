/*
 * Shows one shop's products in a two-column grid, loaded ten at a time from the shop product-list
 * endpoint and driven by the hosting ShopDetailActivity. The shop model comes from the activity
 * when the view is built or, if it is not ready yet, from a "get_shop_data" local broadcast;
 * refresh, load-more and scroll-to-top also arrive as local broadcasts. Each request goes through
 * getDataForList, and its callback calls back into the activity to end the refresh or load-more
 * animation and to pass on a secrecy value. The fields cpage, countSize and proList carry the
 * paging state between requests.
 */
package com.jallatix.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.GoodsListAdapter;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShopProListFragment extends LazyFragment {

    /**
     * Supplies the shopId for every request, so getDataForList must not run while it is null; it
     * is set once, from the activity or the first "get_shop_data" broadcast.
     */
    private ShopDetailModel detailModel;

    private RecyclerView proListRv;
    private GoodsListAdapter goodsListAdapter;

    /**
     * The list handed to the adapter: page 1 replaces it with the response's list, later pages
     * append to it.
     */
    private List<shop_product_bean.ProductdetaillistBean> proList = new ArrayList<>();
    private TextView stPrice;
    private TextView stDate;
    private TextView st_90day;
    private TextView proSort;
    /**
     * One-based page number; load-more raises it before the request and a failed later page lowers
     * it again.
     */
    private int cpage = 1;
    /**
     * Total count reported by the server, compared with proList's size to decide whether another
     * page exists.
     */
    private int countSize = 0;

    private String st = "0";
    private boolean isClick;

    public static ShopProListFragment newInstance() {
        return new ShopProListFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle saveInstanceState) {
        super.onCreateViewLazy(saveInstanceState);
        setContentView(R.layout.fragment_shop_pro);
        // The receiver is registered before any data request so that broadcasts from the activity
        // reach it; it is unregistered in onDestroyViewLazy.
        initBoradCast();
        setUI();

        // The cast requires the host to be a ShopDetailActivity; a null model here defers loading
        // until the "get_shop_data" broadcast.
        detailModel = ((ShopDetailActivity) getActivity()).getShopDetailModel();
        if (null != detailModel) {
            setData();
        }
    }

    private void setUI() {
        proListRv = (RecyclerView) findViewById(R.id.shop_pro_rv);
        proListRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsListAdapter = new GoodsListAdapter(x.app());
        goodsListAdapter.setOnItemClickListener(new GoodsListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (proList.size() < postion) return;
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", proList.get(postion).getId());
                intent.putExtra("previewImg", MyString.toSelecctImagPath(proList.get(postion).getPicture2()));
                intent.putExtra("title", proList.get(postion).getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        proListRv.setAdapter(goodsListAdapter);
    }

    /**
     * Clears the host's no-more-data state before reloading from page 1, so load-more works again
     * after an earlier end of list.
     */
    private void setData() {
        if (null != getActivity() && !getActivity().isFinishing()) {
            ((ShopDetailActivity) getActivity()).resetNoMoreData();
        }
        onRefresh();
    }

    void getDataForList() {
        String url = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("st", st);
        map.put("cpage", cpage);
        map.put("pagesize", 10);
        // Page size is fixed at 10, which onLoadMore relies on indirectly through the total count.
        map.put("shopId", detailModel.getShopdetail().getShop().getShopId());

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                shop_product_bean list = JSON.parseObject(result, shop_product_bean.class);
                // Skips all state changes when the response does not parse or the activity is
                // gone, but still refreshes the adapter below.
                if (list != null && null != getActivity() && !getActivity().isFinishing()) {
                    if (list.getSecrecy() != null && list.getSecrecy().length() > 0) {
                        ((ShopDetailActivity) getActivity()).setSecrecy(list.getSecrecy());
                    }
                    countSize = list.getTotalCount();
                    // Page 1 replaces the list with the response's own list object, so held items
                    // never mix with a new first page.
                    if (cpage == 1) {
                        proList.clear();
                        proList = list.getProductdetaillist();
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            ((ShopDetailActivity) getActivity()).finishRefresh();
                        }
                    } else {
                        if (list.getProductdetaillist() != null) {
                            proList.addAll(list.getProductdetaillist());
                        }
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            ((ShopDetailActivity) getActivity()).finishLoadMore();
                        }
                    }
                }
                // The response can lack a product list, which would leave proList null after page
                // 1; an empty list keeps the adapter and later size checks working.
                if (proList == null) proList = new ArrayList<>();
                goodsListAdapter.setData(proList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed later page rolls cpage back so the next load-more asks for the same
                // page again; a failed page 1 keeps cpage at 1.
                if (cpage > 1) {
                    cpage--;
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        ((ShopDetailActivity) getActivity()).finishLoadMore();
                    }
                }
                if (goodsListAdapter == null) {
                    proList = new ArrayList<>();
                }
                if (goodsListAdapter != null) {
                    goodsListAdapter.setData(proList);
                }
            }
        });
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Hides the host's shop comment button whenever this tab starts.
        if (null != getActivity() && getActivity() instanceof ShopDetailActivity) {
            ((ShopDetailActivity) getActivity()).showCommetShopBtn(false);
        }
    }

    public void onLoadMore() {

        // Example: countSize 25 with 20 items held moves cpage from 2 to 3 and fetches; with 25
        // held the host is told there is no more data.
        if (proList.size() >= 0 && proList.size() < countSize) {
            cpage++;
            getDataForList();
        } else {
            if (null != getActivity() && getActivity() instanceof ShopDetailActivity) {
                ((ShopDetailActivity) getActivity()).finishLoadMoreWithNoMoreData();
            }
        }
    }

    public void onRefresh() {
        cpage = 1;
        getDataForList();
    }

    public void goTop() {
        if (proListRv != null) {
            proListRv.smoothScrollToPosition(0);
        }
    }

    MyBroadcastReceiver mBroadcastReceiver;

    private void initBoradCast() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_shop_data");
        filter.addAction("get_shop_refresh");
        filter.addAction("get_shop_loadmore");
        filter.addAction("get_shop_top");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Maps the four local actions to loading, refreshing, paging and scrolling; refresh and
     * load-more act only while the fragment is in the foreground.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("get_shop_data".equals(action)) {
                // Only the first model is taken; later "get_shop_data" broadcasts are ignored once
                // a model is held.
                if (intent != null && detailModel == null) {
                    detailModel = (ShopDetailModel) intent.getSerializableExtra("detailModel");
                    setData();
                }
            } else if ("get_shop_refresh".equals(action)) {
                if (isForeground && detailModel != null) {
                    setData();
                }
            } else if ("get_shop_loadmore".equals(action)) {
                if (isForeground) {
                    onLoadMore();
                }
            } else if ("get_shop_top".equals(action)) {
                goTop();
            }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        }
    }
}
