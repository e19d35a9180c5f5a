/*
 * Shows one shop's products that match a keyword in a two-column grid, fetched as JSON over HTTP
 * page by page. cpage drives the paging: pull-to-refresh resets it to 1 and replaces the list,
 * load-more increments it and appends, and a failed or empty later page rolls it back. Tapping the
 * keyword text finishes with result 1, and the close icon finishes with result 0, which makes the
 * search screen clear its input. Tapping a product opens the detail screen with that product's id
 * and title.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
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
import com.jallatix.enyiwugou.Model.ShopProListBean;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class EnglishGoodsStoreSearchResultActivity extends BaseActivity {
    private String keyword;
    private String shopId;
    /**
     * One-based page number. It is incremented for each load-more and decremented again when a
     * later page fails or brings nothing.
     */
    private int cpage = 1;
    private ShopDetailActivity.CommentAdapter goodsListAdapter;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout loading_view;
    private TextView tv_empty;
    /**
     * The list that page 1 replaces, and that item clicks index by adapter position.
     */
    private final List<ShopProListBean.PagedataBean> productdetaillist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugou_activity_shop_search_result);
        shopId = getIntent().getStringExtra("shopId");
        keyword = getIntent().getStringExtra("keyword");
        refresh_layout = findViewById(R.id.refresh_layout);
        loading_view = findViewById(R.id.loading_view);
        tv_empty = findViewById(R.id.recycler_view_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.line_divider);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(x.app(), divider));
        // Two products per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        goodsListAdapter = new ShopDetailActivity.CommentAdapter(R.layout.adpter_pro_col);
        recyclerView.setAdapter(goodsListAdapter);
        TextView searchShopContentTv = findViewById(R.id.search_shop_content_tv);
        searchShopContentTv.setText(keyword);
        searchShopContentTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Result 1 tells the search screen to keep its input.
                setResult(1,new Intent());
                finish();
            }
        });
        ImageView closeSearchShopContentIv = findViewById(R.id.close_search_shop_content_iv);
        closeSearchShopContentIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Result 0 tells the search screen to clear its input.
                setResult(0,new Intent());
                finish();
            }
        });
        TextView searchactivitybar = findViewById(R.id.searchactivitybar);
        searchactivitybar.setVisibility(View.GONE);
        initListener();
        getData();
    }

    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page; on failure or an empty page the callback undoes this
                // increment.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page, so the next response replaces the list instead of
                // appending.
                cpage = 1;
                getData();
            }
        });
        goodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                intent.putExtra("productId", productdetaillist.get(i).getId());//点击时将商品参数传给TranslateProductDetailActivity
                intent.putExtra("title", productdetaillist.get(i).getTitle());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        // The shop and page are encoded in the path: for shopId "12" and cpage 3 it ends with
        // "shopdetailforapp/1/12_3.html". The keyword is sent separately as the prokeyword
        // parameter.
        String url = MyString.APP_EN_SERVER_PATH + "shopdetailforapp/1/" + shopId+"_"+cpage+".html";
        Map<String, Object> map = new HashMap<>();
        map.put("prokeyword", keyword);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) { //加载成功
                super.onSuccess(result);
                try {
                    ShopProListBean bean = JSON.parseObject(result, ShopProListBean.class);
                    if (bean != null) {
                        int numfound = bean.getNumfound();
                        // Page 1, from the first load or a pull-to-refresh, replaces the whole
                        // list. This is the only branch that shows or hides the empty-results
                        // text.
                        if (cpage == 1) {
                            productdetaillist.clear();
                        productdetaillist.addAll(bean.getPagedata());
                        if (productdetaillist.isEmpty()){
                            tv_empty.setVisibility(View.VISIBLE);
                        }else{
                            tv_empty.setVisibility(View.GONE);
                        }
                        goodsListAdapter.setNewData(productdetaillist);
                        refresh_layout.finishRefresh();
                        } else {
                            List<ShopProListBean.PagedataBean> morePage = bean.getPagedata();
                            // Paging stops when a page is empty or the list already holds numfound
                            // items. For example, with numfound 20 and 20 items shown, fetching
                            // page 3 ends load-more with "no more data" and sets cpage back to 2.
                            if (morePage == null || morePage.isEmpty() || productdetaillist.size() >= numfound) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                                cpage--;
                            } else {
                                goodsListAdapter.addData(morePage);
                                refresh_layout.finishLoadMore();
                            }
                        }
                    }
                    // Hides the loading view even when the parsed bean is null.
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Any exception while parsing or binding ends both refresh and load-more as
                    // failed, so whichever gesture is running stops. cpage is rolled back only
                    // above 1, so it never drops below 1.
                    e.printStackTrace();
                    loading_view.setVisibility(View.GONE);
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadMore(false);
                    if (cpage > 1) {
                        cpage--;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                refresh_layout.finishRefresh(false);
                refresh_layout.finishLoadMore(false);
                // A network error uses the same rollback as a parse failure: cpage goes back one
                // page unless it is already 1.
                if (cpage > 1) {
                    cpage--;//加载失败
                }
            }
        });
    }
}
