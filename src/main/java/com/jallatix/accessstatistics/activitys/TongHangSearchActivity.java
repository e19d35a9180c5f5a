/*
 * Searches shops by the keywords passed in the launching intent and lists them in a
 * pull-to-refresh list that loads 28 per page; each shop can be added as a comparison target. The
 * caller also passes a "list" of shop ids already added, and results whose shopId appears there
 * are marked as added before display. cpage and totalNum are shared between getData and the
 * refresh/load-more listener. Refresh resets to page 1 and replaces the rows, load-more advances a
 * page and appends, and a failed load-more steps cpage back. Tapping add sends a comparison
 * request for the shop owner's user id, and tapping a row opens the shop detail; both exit paths
 * return result code 100.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.accessstatistics.model.TonghangSearchBean;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TongHangSearchActivity extends MBaseActivity {


    private LinearLayout loadingView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TonghangAdapter tonghangAdapter;
    private TextView layout_top_title;
    /**
     * One-based page number sent as cpage; it is decremented again when a load-more request fails,
     * so the same page is retried.
     */
    private int cpage = 1;
    /**
     * Total hits reported by the server (numfound); load-more stops once the adapter holds at
     * least this many rows.
     */
    private int totalNum;
    /**
     * Replaced in onCreate by the intent's "list" extra and matched against each result's shopId
     * in getData.
     */
    private List<String> addedShopsList = new ArrayList<>();//已添加的对比店铺id
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_hang_search);
        loadingView = findViewById(R.id.loading_view);
        layout_top_title = findViewById(R.id.layout_top_title);
        layout_top_title.setText("查询结果");
        tv_empty = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(com.jallatix.base.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first getData call fills it through setNewData.
        tonghangAdapter = new TonghangAdapter(R.layout.item_tonghangduibi_result, null);
        tonghangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // tv_add is the only child view registered in convert, so it is the only id that
                // can arrive here.
                if (view.getId() == R.id.tv_add) {
                    //添加竞争对手
                    add(position);
                }
            }
        });
        tonghangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                intent.putExtra("shopid", tonghangAdapter.getData().get(position).getShopId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        recyclerView.setAdapter(tonghangAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalNum 60 and 28 per page, pages 1 and 2 give 56 rows, so page 3
                // is fetched; at 60 rows the next pull shows no more data.
                if (tonghangAdapter.getData().size() >= totalNum) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // resetNoMoreData clears the no-more-data state from a previous load-more, so
                // paging works again after a refresh.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Overwrites the empty default list with the shop ids the caller has already added.
        addedShopsList = getIntent().getStringArrayListExtra("list");
        getData();
    }

    //添加竞争对手
    private void add(final int position) {
        // The check compares user ids, not shop ids, because the comparison request below is keyed
        // by the row owner's userId.
        if (User.userId.equals(tonghangAdapter.getData().get(position).getUserId())) {
            DefaultToast.shortToast(x.app(), "不能对比自己的商铺");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("comparisonUserId", tonghangAdapter.getData().get(position).getUserId());
        initXutils.Get(MyString.APP_SERVER_PATH + "login/insertpeercomparison.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    loadingView.setVisibility(View.GONE);
                    if (bean.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), "添加成功");
                        // Updates the row's model and rebinds only that row, so convert swaps the
                        // add button for the added label.
                        tonghangAdapter.getData().get(position).setAdded(true);
                        tonghangAdapter.notifyItemChanged(position);
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "search/sshop.htm";
        Map<String, Object> map = new HashMap<>();
        // The search text comes from the intent's "keywords" extra on every page request,
        // including refreshes.
        map.put("q", getIntent().getStringExtra("keywords"));
        map.put("cpage", cpage);
        map.put("pageSize", "28");
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                try {
                    loadingView.setVisibility(View.GONE);
                    TonghangSearchBean searchBean = JSON.parseObject(resoutString, TonghangSearchBean.class);
                    totalNum = searchBean.getNumfound();
                    // With zero hits the empty view is shown and load-more is disabled, and the
                    // method returns without touching the rows already in the adapter.
                    if (totalNum <= 0) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableLoadMore(false);
                        tv_empty.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tv_empty.setVisibility(View.GONE);
                    }
                    List<TonghangSearchBean.ResultlistBean> list = searchBean.getResultlist();
                    //设置已添加的竞争对手店铺
                    for (int i = 0; i < list.size(); i++) {
                        String shopId = list.get(i).getShopId();
                        if (!TextUtils.isEmpty(shopId)) {
                            for (int j = 0; j < addedShopsList.size(); j++) {
                                if (shopId.equals(addedShopsList.get(j)))
                                    list.get(i).setAdded(true);
                            }
                        }
                    }
                    // Page 1 (first load or refresh) replaces the rows, and any later page is
                    // appended.
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                        tonghangAdapter.setNewData(list);
                    } else {
                        tonghangAdapter.addData(list);
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // A failed page-1 request just ends the refresh, while a failed later page undoes
                // the cpage++ from onLoadMore.
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The caller gets result code 100 with an empty intent whether the user leaves by the back
        // key or through goBack.
        setResult(100, new Intent());
        finish();
    }

    @Override
    public void goBack(View w) {
        setResult(100, new Intent());
        finish();
    }

    private class TonghangAdapter extends BaseQuickAdapter<TonghangSearchBean.ResultlistBean, BaseViewHolder> {

        public TonghangAdapter(int layoutResId, List<TonghangSearchBean.ResultlistBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TonghangSearchBean.ResultlistBean item) {
            // Loads the shop picture via MyString.getGlideUrl, falls back to a default image on
            // error, and applies a center crop and then rounded corners of 5.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPictureUrlA())).error(R.drawable.userinfo_faceimg_bg).transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5)).into((ImageView) helper.getView(R.id.iv_pic));
            // In this adapter library setGone(id, true) makes the view visible, so exactly one of
            // tv_added and tv_add shows, depending on isAdded.
            if (item.isAdded()) {
                helper.setGone(R.id.tv_added, true);
                helper.setGone(R.id.tv_add, false);
            } else {
                helper.setGone(R.id.tv_added, false);
                helper.setGone(R.id.tv_add, true);
            }
            helper.setText(R.id.tv_shop_name, item.getShopName()).setText(R.id.tv_address, item.getMarketinfo());
            // Registers tv_add as a child-click source so the listener set in onCreate receives
            // taps on it.
            helper.addOnClickListener(R.id.tv_add);
        }
    }


}
