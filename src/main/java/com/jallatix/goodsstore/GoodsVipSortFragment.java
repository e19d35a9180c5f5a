/*
 * Shows one category of a shop's VIP products as a two-column grid, loaded in pages of 10 from the
 * server with pull-to-refresh, load-more and an optional keyword search. Each load goes through
 * getData, which sends the current page number, shop id, keyword and category. The callback then
 * replaces the list on page 1, appends on later pages, or rolls the page counter back when nothing
 * more can be loaded. Tapping a product opens its VIP detail screen by id.
 */
package com.jallatix.goodsstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shop.adapter.ShopVipProAdapter;
import com.jallatix.shop.model.ShopVipProListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.VipProductDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class GoodsVipSortFragment extends Fragment {

    /**
     * Page number starting at 1, shared by refresh, load-more, search and the response callback.
     * Load-more raises it before the request, and the failure paths undo that raise.
     */
    private int cpage = 1;
    private RecyclerView recycler;
    private ShopVipProAdapter vipProAdapter;
    private SmartRefreshLayout refresh_layout;
    private TextView tv_empty;
    private EditText searchEt;
    private String shopId;
    private int typeid;
    /**
     * Backs the adapter; item clicks index into this list by adapter position.
     */
    private List<shop_product_bean.ProductdetaillistBean> productdetaillist = new ArrayList<>();//商品数据
    private LinearLayout loading_view;

    public GoodsVipSortFragment() {
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_store_sort, null);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        searchEt = view.findViewById(R.id.shop_sort_et_search);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Input that is empty after trimming is refused with a toast; otherwise the
                    // search restarts from page 1.
                    if (TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                        DefaultToast.shortToast(x.app(), "请输入搜索内容");
                    } else {
                        cpage = 1;
                        getData();
                    }
                    // Returning true consumes the search action so the keyboard's default handling
                    // does not also run.
                    return true;
                }
                return false;
            }
        });
        loading_view = view.findViewById(R.id.loading_view);
        tv_empty = view.findViewById(R.id.tv_empty);
        recycler = view.findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        vipProAdapter = new ShopVipProAdapter(R.layout.infos_list_shuang, productdetaillist);
        recycler.setAdapter(vipProAdapter);
        initListener();
        // Arguments are read here, before onActivityCreated fires the first getData, so the first
        // request already has the shop id and category. A missing "typeid" defaults to 0, which
        // means no category filter.
        shopId = getArguments().getString("shopid");
        typeid = getArguments().getInt("typeid", 0);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts paging back to the first page when the fragment is destroyed.
        cpage = 1;
    }

    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; if the page comes back empty or fails, the callback
                // lowers it again so the next pull asks for the same page.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getData();
            }
        });
        vipProAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), VipProductDetailActivity.class);
                // The product id at the tapped position goes to the detail screen as "vipId".
                intent.putExtra("vipId", productdetaillist.get(position).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "vip/getVipProductApp.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("cpage", cpage);
        map.put("pageSize", 10);
        map.put("shopId", shopId);
        // The keyword goes out whenever the field holds any text, untrimmed, so refresh and
        // load-more keep the current search filter.
        if (searchEt.getText().toString().length() > 0) {
            map.put("keyword", searchEt.getText().toString());
        }
        // The "dt" filter is sent only for a real category; 0 stands for all goods.
        if (typeid != 0) {
            map.put("dt", typeid);
        }
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    // The soft keyboard is hidden after every successful response, search or not.
                    if (searchEt != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                    }
                    ShopVipProListBean shopVipProListBean = JSON.parseObject(result, ShopVipProListBean.class);
                    // When the response's VIP flag is false, the product list is left as it was
                    // and only the refresh or load-more indicator is finished.
                    if (shopVipProListBean.getData().isShowVipFlag()) {
                        int totalCount = shopVipProListBean.getData().getTotalCount();
                        if (cpage == 1) {
                            // Page 1 replaces the whole list, and the empty label shows only when
                            // the new list holds nothing.
                            productdetaillist.clear();
                            productdetaillist.addAll(shopVipProListBean.getData().getProductdetaillist());
                            if (productdetaillist.size() == 0) {
                                //暂无数据
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                //有数据
                                tv_empty.setVisibility(View.GONE);
                            }
                            vipProAdapter.setNewData(productdetaillist);
                            refresh_layout.finishRefresh();
                        } else {
                            List<shop_product_bean.ProductdetaillistBean> listBeans = shopVipProListBean.getData().getProductdetaillist();
                            // Rows are appended only if the page has some and the list is still
                            // below totalCount. With totalCount 25 and 20 rows loaded, page 3
                            // returning 5 rows is appended. If page 3 comes back empty, load-more
                            // is marked as finished with no more data and cpage goes back to 2.
                            if (listBeans != null && listBeans.size() > 0 && productdetaillist.size() < totalCount) {
                                vipProAdapter.addData(shopVipProListBean.getData().getProductdetaillist());
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                                cpage--;
                            }
                        }
                    } else if (cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                        cpage--;
                    }
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    loading_view.setVisibility(View.GONE);
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only a load-more request is undone; page 1 never drops below 1.
                if (cpage > 1) {
                    cpage--;
                }
                loading_view.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }
        });
    }
}
