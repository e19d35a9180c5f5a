/*
 * Shows one shop's products in a two-column grid, fetched page by page from the server with
 * pull-to-refresh and load-more. The shop id and an optional type id come from the fragment
 * arguments; the first fetch runs once the activity is created, and later fetches are started by
 * the refresh layout. cpage is the shared page cursor: refresh resets it to 1, load-more advances
 * it, and the response handler either replaces the list on page 1 or appends later pages, stepping
 * the cursor back when a page brings nothing or fails. Tapping a cell opens product detail with
 * the id and title stored at that position in productdetaillist.
 */
package com.jallatix.enyiwugou.Fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.DividerGridItemDecoration;
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.enyiwugou.Model.ShopProListBean;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class GoodsStoreSortFragment extends Fragment {

    private SmartRefreshLayout refresh_layout;
    private LinearLayout loading_view;
    private TextView tv_empty;
    private RecyclerView recycler;
    private ShopDetailActivity.CommentAdapter goodsListAdapter;
    private String shopId;
    /**
     * 0 means no type filter; any other value is sent as the dt request parameter.
     */
    private int typeid;
    /**
     * Page number, starting at 1, that is placed in the request URL.
     */
    private int cpage = 1;
    /**
     * Handed to the adapter for page 1, and the list the item click reads product id and title
     * from.
     */
    private List<ShopProListBean.PagedataBean> productdetaillist = new ArrayList<>();

    public GoodsStoreSortFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.enyiwugou_fragment_store_sort, null);

        refresh_layout = view.findViewById(R.id.refresh_layout);
        loading_view = view.findViewById(R.id.loading_view);
        tv_empty = view.findViewById(R.id.tv_empty);

        recycler = view.findViewById(com.jallatix.base.R.id.recycler);

        recycler.setItemAnimator(new DefaultItemAnimator());
        Drawable divider = ContextCompat.getDrawable(requireActivity(), R.drawable.line_divider);
        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(x.app(), divider);
        recycler.addItemDecoration(itemDecoration);

        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsListAdapter = new ShopDetailActivity.CommentAdapter(R.layout.adpter_pro_col);

        recycler.setAdapter(goodsListAdapter);

        initListener();

        // Arguments are required here: a fragment created without them fails on the next line.
        // typeid defaults to 0, meaning unfiltered.
        Bundle arguments = getArguments();
        shopId = arguments.getString("shopid");
        typeid = arguments.getInt("typeid", 0);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs the first fetch after onCreateView has set shopId, typeid and the views that the
        // request callbacks touch.
        getData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cpage = 1;
    }

    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The cursor is advanced before the request; the response handler or onError steps
                // it back if the page yields nothing or fails.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, which makes the response handler clear and
                // replace the list.
                cpage = 1;
                getData();
            }
        });

        goodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                // Positions index straight into productdetaillist, so it must stay in step with
                // what the adapter displays.
                intent.putExtra("productId", productdetaillist.get(position).getId());
                intent.putExtra("title", productdetaillist.get(position).getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    private void getData() {

        loading_view.setVisibility(View.VISIBLE);
        // With shopId abc and cpage 2 the path ends in shopdetailforapp/1/abc_2.html; the page
        // number is part of the path, not a parameter.
        String url = MyString.APP_EN_SERVER_PATH + "shopdetailforapp/1/" + shopId + "_" + cpage + ".html";

        Map<String, Object> map = new HashMap<>();

        if (typeid != 0) {
            map.put("dt", typeid);
        }

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                try {

                    ShopProListBean bean = JSON.parseObject(result, ShopProListBean.class);

                    if (bean != null) {

                        int numfound = bean.getNumfound();
                        // Page 1 replaces the whole list and toggles the empty message; addAll
                        // needs a non-null page, and a null page throws into the catch below.
                        if (cpage == 1) {

                            productdetaillist.clear();
                            productdetaillist.addAll(bean.getPagedata());
                            if (productdetaillist.size() == 0) {
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                            }
                            goodsListAdapter.setNewData(productdetaillist);
                            refresh_layout.finishRefresh();
                        } else {
                            List<ShopProListBean.PagedataBean> pagedata = bean.getPagedata();
                            // A later page is appended only if it has items and the held count is
                            // still below numfound; otherwise loading is marked finished and cpage
                            // goes back, e.g. from 3 to 2, so the next load-more asks for page 3
                            // again.
                            if (pagedata != null && pagedata.size() > 0 && productdetaillist.size() < numfound) {
                                goodsListAdapter.addData(pagedata);
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                                cpage--;
                            }
                        }
                    }
                    // This is also reached when the bean is null. A parse exception skips it and
                    // the catch below hides the loading view instead.
                    loading_view.setVisibility(View.GONE);

                } catch (Exception e) {
                    // Both finish calls report failure whichever gesture was running, so the
                    // layout leaves its refreshing or loading state either way.
                    e.printStackTrace();
                    loading_view.setVisibility(View.GONE);
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadMore(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                refresh_layout.finishRefresh(false);
                refresh_layout.finishLoadMore(false);
                // A failed load-more rolls the cursor back one page so a retry requests the same
                // page; a failed page 1 leaves it at 1.
                if (cpage > 1) {
                    cpage--;
                }
            }
        });
    }
}
