/*
 * Shows a paged two-column grid of a shop's products for one category, with pull-to-refresh,
 * load-more and keyword search. The fragment reads shopid and typeid from its arguments in
 * onCreateView, and onActivityCreated makes the first request. getData is the single loader for
 * search, refresh, load more and the first load. It builds its query from cpage, the search box
 * text and typeid. Page 1 replaces productdetaillist, and later pages append to it. cpage is moved
 * forward before each load-more and moved back when a page brings nothing or fails, so the next
 * load-more asks for the same page again.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class GoodsStoreSortFragment extends Fragment {

    private RecyclerView recycler;
    private EditText searchEt;
    private SmartRefreshLayout refresh_layout;
    private GoodsListAdapter goodsListAdapter;
    private LinearLayout loading_view;// 加载中布局
    private int cpage = 1;// 当前请求的页码
    private String shopId;
    private TextView tv_empty;
    /**
     * 0 means no category filter; getData then leaves out the "dt" parameter.
     */
    private int typeid;

    /**
     * Holds every page loaded so far. Item clicks index into it, so it must stay in step with the
     * adapter's rows.
     */
    private List<shop_product_bean.ProductdetaillistBean> productdetaillist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_store_sort, null);
        refresh_layout = (SmartRefreshLayout)v.findViewById(R.id.refresh_layout);
        searchEt = v.findViewById(R.id.shop_sort_et_search);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Whitespace-only input is rejected. A real search restarts at page 1 so the
                    // old results are replaced rather than appended.
                    if(TextUtils.isEmpty(searchEt.getText().toString().trim())){
                        DefaultToast.shortToast(x.app(), "请输入搜索内容");
                    }else {
                        cpage = 1;
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });
        loading_view = (LinearLayout) v.findViewById(R.id.loading_view);
        tv_empty = v.findViewById(R.id.tv_empty);
        // The RecyclerView id comes from the base module's R class, not from this app's R.
        recycler = (RecyclerView) v.findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsListAdapter = new GoodsListAdapter(getActivity());
        recycler.setAdapter(goodsListAdapter);
        initListener();
        // The arguments are read before onActivityCreated calls getData, so the first request
        // already has shopId and typeid.
        shopId = getArguments().getString("shopid");
        typeid = getArguments().getInt("typeid", 0);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cpage = 1;// 下次进入时 还是默认第一页
    }


    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // cpage is advanced before the request; getData undoes this when the page brings
                // no new items or the request fails.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getData();
            }
        });
        goodsListAdapter.setOnItemClickListener(new GoodsListAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The product's id travels under the "shopid" key to the detail screen.
                intent.putExtra("shopid", productdetaillist.get(postion).getId());
                intent.putExtra("previewImg", MyString.toSelecctImagPath(productdetaillist.get(postion).getPicture2()));
                intent.putExtra("title", productdetaillist.get(postion).getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cpage", cpage);
        params.put("shopId", shopId);
        // The keyword is read on every load, so refresh and load more keep filtering by whatever
        // text is in the box, sent untrimmed.
        if (searchEt.getText().toString().length() > 0) {
            params.put("keyword", searchEt.getText().toString());
        }
        if (typeid != 0){
            params.put("dt", typeid);
        }

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                // Hides the soft keyboard after a search result arrives. The null checks cover a
                // fragment that is no longer attached to an activity.
                if (searchEt != null && getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                }
                try {
                    shop_product_bean shop_product_bean = JSON.parseObject(result, shop_product_bean.class);
                    if (shop_product_bean != null) {
                        int totalCount = shop_product_bean.getTotalCount();
                        // Page 1 replaces the list and toggles the empty-state text; later pages
                        // only append.
                        if (cpage == 1) {
                            productdetaillist.clear();
                            productdetaillist.addAll(shop_product_bean.getProductdetaillist());
                            if (productdetaillist.size() == 0) {
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                            }
                            goodsListAdapter.setData(productdetaillist);
                            refresh_layout.finishRefresh();
                        } else {
                            // This local list shadows the field, which is why the field is reached
                            // through GoodsStoreSortFragment.this below.
                            List<shop_product_bean.ProductdetaillistBean> productdetaillist = shop_product_bean.getProductdetaillist();
                            // Appends only while fewer items are held than totalCount. Example:
                            // with totalCount 25 and 20 items held, page 3's items are added; once
                            // 25 are held, the next page ends loading with no more data.
                            if (productdetaillist != null && productdetaillist.size() > 0&&GoodsStoreSortFragment.this.productdetaillist.size()<totalCount) {
                                GoodsStoreSortFragment.this.productdetaillist.addAll(productdetaillist);
                                goodsListAdapter.setData(GoodsStoreSortFragment.this.productdetaillist);
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                                // Steps back so the next load-more asks for the same page again
                                // instead of skipping one.
                                cpage--;
                            }
                        }
                    }
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Both refresh and load more are finished as failed, since either one may have
                // started this request. Page 1 is never stepped below 1.
                loading_view.setVisibility(View.GONE);
                refresh_layout.finishRefresh(false);
                refresh_layout.finishLoadMore(false);
                if (cpage > 1) {
                    cpage--;
                }
            }
        });
    }


}
