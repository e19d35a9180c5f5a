/*
 * Shows a shop's VIP products in a two-column grid, fetched ten per page, and separately fetches
 * the shop's VIP sort categories to decide whether the sort label is shown. The hosting
 * ShopDetailActivity drives paging and owns the refresh and load-more indicators, which this
 * fragment starts, stops or marks as having no more data. onRefresh and onLoadMore set cpage and
 * call getVipData, whose callback replaces the list on page 1 or appends on later pages. cpage,
 * countSize and proList are shared by these methods, the scroll listener and the adapter.
 */
package com.jallatix.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.GoodsVipSortActivity;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.adapter.ShopVipProAdapter;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shop.model.ShopVipProListBean;
import com.jallatix.shop.model.VipSortBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.vip.activity.VipProductDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShopVipListFragment extends LazyFragment {


    private RecyclerView recyclerView;
    private String shopId;
    private TextView proSort;
    /**
     * Filled by getVipSorts and sent whole to GoodsVipSortActivity when the sort label is tapped;
     * its size decides that label's visibility.
     */
    private List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> vipProductUserSort = new ArrayList<>();
    /**
     * Page of the latest request: 1 means a refresh that replaces the list, and above 1 means a
     * page to append.
     */
    private int cpage = 1;
    /**
     * Total reported by the server, compared with the loaded count to decide whether more pages
     * exist; while it is still 0, onLoadMore sends no request and marks no more data.
     */
    private int countSize = 0;
    /**
     * Given to the adapter as its data list, so page 1 clears and refills this same instance, and
     * item clicks index it by adapter position.
     */
    private List<shop_product_bean.ProductdetaillistBean> proList = new ArrayList<>();
    private ShopVipProAdapter vipProAdapter;
    /**
     * Sent unchanged as the st parameter of every product request.
     */
    private String st = "1";
    MyBroadcastReceiver mBroadcastReceiver;
    private LinearLayout ll_sort;

    public static ShopVipListFragment newInstance() {
        return new ShopVipListFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // shopId must be read before either request, and setUI must run before the requests
        // because their callbacks touch proSort, ll_sort and vipProAdapter.
        setContentView(R.layout.fragment_shop_pro_vip);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
        }
        initBoradCast();
        setUI();
        getVipSorts();
        onRefresh();
    }

    private void getVipSorts() {
        String url = MyString.APP_SERVER_PATH + "vip/getShopProductUserSort.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // A parse failure or missing data lands in the catch below, and the label
                    // keeps whatever visibility it had.
                    VipSortBean bean = JSON.parseObject(result, VipSortBean.class);
                    vipProductUserSort = bean.getData().getProductUserSort();
                    if (vipProductUserSort.size() > 0) {
                        proSort.setVisibility(View.VISIBLE);
                    } else {
                        proSort.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void setUI() {
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        proSort = (TextView) findViewById(R.id.shop_fg_pro_sort);
        proSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsVipSortActivity.class);
                // Passed as a Serializable extra, so the list's runtime type has to be
                // serializable.
                intent.putExtra("sortList", (Serializable) vipProductUserSort);
                intent.putExtra("shopid", shopId);
                intent.putExtra("isFromShop", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.shop_pro_rv);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Fires only while scrolling down with the last item in view; for example, with 10
                // items, the first visible at position 6 and 4 visible, 6 + 4 >= 10 holds. Then 10
                // loaded of a countSize of 25 asks the host for more, while 25 of 25 marks no more
                // data.
                if (dy > 0 && (visibleItemCount + firstVisibleItem >= totalItemCount) && firstVisibleItem >= 0 && totalItemCount > 0) {
                    //如果已加载的商品数还没到总数
                    if (vipProAdapter.getData().size() < countSize) {
                        if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                            ((ShopDetailActivity) getActivity()).triggerLoadMore();
                        }
                    } else {
                        if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                            ((ShopDetailActivity) getActivity()).finishLoadMoreWithNoMoreData();
                        }
                    }

                }
            }
        });
        vipProAdapter = new ShopVipProAdapter(R.layout.infos_list_shuang, proList);
        recyclerView.setAdapter(vipProAdapter);
        vipProAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (proList.size() < position) {
                    return;
                }
                // The detail screen is keyed only by the product id of the tapped row.
                Intent intent = new Intent(x.app(), VipProductDetailActivity.class);
                intent.putExtra("vipId", proList.get(position).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }


    private void getVipData() {
        String url = MyString.APP_SERVER_PATH + "vip/getVipProductApp.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("st", st);
        map.put("cpage", cpage);
        // The fixed page size of 10 sets how many pages exist: a countSize of 25 is served by
        // pages 1, 2 and 3.
        map.put("pageSize", 10);
        map.put("shopId", shopId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ShopVipProListBean bean = JSON.parseObject(result, ShopVipProListBean.class);
                // The response can arrive after the fragment has left its activity or the activity
                // is finishing, so nothing is updated then.
                if (bean == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // When the flag is false, only the sort bar is hidden; the list, cpage and
                // countSize stay as they were.
                if (bean.getData().isShowVipFlag()) {
                    countSize = bean.getData().getTotalCount();
                    // Page 1 refills proList in place, so the adapter keeps its list and old rows
                    // are dropped before new ones are added.
                    if (cpage == 1) {
                        proList.clear();
                        proList.addAll(bean.getData().getProductdetaillist());
                        ll_sort.setVisibility(View.VISIBLE);
                        vipProAdapter.setNewData(proList);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((ShopDetailActivity) getActivity()).finishRefresh();
                        }
                    } else {
                        // Later pages are appended through the adapter, which grows proList as
                        // well.
                        vipProAdapter.addData(bean.getData().getProductdetaillist());
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((ShopDetailActivity) getActivity()).finishLoadMore();
                        }
                    }
                } else {
                    ll_sort.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request still ends the host's refresh or load-more indicator, and a
                // failed later page is requested again next time.
                boolean wasLoadMore = cpage > 1;
                if (wasLoadMore) {
                    cpage--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (wasLoadMore) {
                        ((ShopDetailActivity) getActivity()).finishLoadMore();
                    } else {
                        ((ShopDetailActivity) getActivity()).finishRefresh();
                    }
                }
            }
        });
    }

    /**
     * Each time this fragment starts, it calls showCommetShopBtn(false) on the host.
     */
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
            ((ShopDetailActivity) getActivity()).showCommetShopBtn(false);
        }
    }


    public void onLoadMore() {
        // cpage is raised before the request, and onError lowers it again for a failed later page.
        // For example, 20 loaded of 25 sends page 3, while 25 of 25 marks no more data.
        if (proList.size() >= 0 && proList.size() < countSize) {
            cpage++;
            getVipData();

        } else {
            if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                ((ShopDetailActivity) getActivity()).finishLoadMoreWithNoMoreData();
            }
        }
    }

    public void onRefresh() {
        // Clears the host's earlier no-more-data state, so load more can trigger again after the
        // list restarts from page 1.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ShopDetailActivity) getActivity()).resetNoMoreData();
        }
        cpage = 1;
        getVipData();
    }

    /**
     * The receiver is registered before setUI runs, so a scroll-to-top broadcast can arrive while
     * recyclerView is still null.
     */
    public void goTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app
     * reach the receiver. It is undone in onDestroyViewLazy, so each view creation gets one fresh
     * receiver.
     */
    private void initBoradCast() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_shop_data");
        intentFilter.addAction("get_shop_refresh");
        intentFilter.addAction("get_shop_loadmore");
        intentFilter.addAction("get_shop_top");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // LocalBroadcastManager returns one manager per application, so unregistering through the
        // activity reaches the same manager used to register.
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Handles host broadcasts: get_shop_data fetches the sorts again, get_shop_loadmore pages only
     * while isForeground is true, and get_shop_top scrolls to the first item.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared through the constant's equals, so a null action matches no
            // branch.
            if ("get_shop_data".equals(action) && intent != null) {
                getVipSorts();
            } else if ("get_shop_loadmore".equals(action) && isForeground) {
                onLoadMore();
            } else if ("get_shop_top".equals(action)) {
                goTop();
            }
        }
    }
}
