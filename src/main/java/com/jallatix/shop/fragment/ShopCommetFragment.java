/*
 * Shows a shop's paged customer ratings in a RecyclerView, filtered by an all, good, middle or bad
 * tab that sets ratetype and reloads from page 1. The shop model comes from the hosting
 * ShopDetailActivity when the view is created, or later from a get_shop_data local broadcast, and
 * every request needs it for the shop id. getLeaveWordListNew fetches one page: page 1 replaces
 * the list, later pages append to it, and the result is pushed to CommetListAdapter. Refresh and
 * load-more completion is reported back to the activity, which also drives refresh, paging and
 * scroll-to-top through local broadcasts that live only as long as the view.
 */
package com.jallatix.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.models.WordStoreNew;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.adapter.CommetListAdapter;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCommetFragment extends LazyFragment {

    MyBroadcastReceiver mBroadcastReceiver;

    public static ShopCommetFragment newInstance() {
        return new ShopCommetFragment();
    }

    private ShopDetailModel detailModel;
    private RadioButton all;
    private RadioButton good;
    private RadioButton middle;
    private RadioButton bad;

    private TextView empty3;
    /**
     * An empty value means no filter, and the parameter is then left out of the request. The good,
     * middle and bad tabs set "1", "2" and "3".
     */
    private String ratetype = "";
    private RecyclerView leave_word_list;


    CommetListAdapter commetListAdapter;
    /**
     * Current page number. onRefresh resets it to 1, onLoadMore increments it, and onError steps
     * it back after a failed load-more.
     */
    private int leavePageNew;
    /**
     * Holds the pageCount value from the last successful response; onLoadMore and the scroll
     * listener compare row counts against it.
     */
    private int leaveCountNew;
    /**
     * On page 1 this is replaced by the server's list; later pages are appended to it, and the
     * adapter is handed this same instance.
     */
    List<WordStoreNew.DataBean.RateListBean> leavewordListNew = new ArrayList<>();


    /**
     * Always asks for page 1, which the success handler treats as a replace rather than an append.
     */
    public void onRefresh() {
        leavePageNew = 1;
        getLeaveWordListNew(1);
    }

    /**
     * Asks for the next page while fewer rows are loaded than leaveCountNew, and otherwise tells
     * the activity there is no more data. The page is incremented before the request, so a failed
     * request relies on onError to undo it.
     */
    public void onLoadMore() {
        if (leavewordListNew.size() < leaveCountNew) {
            getLeaveWordListNew(++leavePageNew);
        } else {
            if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                ((ShopDetailActivity) getActivity()).finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * setUI must run before setData, because the request result writes into commetListAdapter and
     * empty3. The host is cast to ShopDetailActivity, and if its model is not ready yet, loading
     * waits for the get_shop_data broadcast.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_shop_commet);
        initBoradCast();
        setUI();
        detailModel = ((ShopDetailActivity) getActivity()).getShopDetailModel();
        if (detailModel != null) {
            setData();
        }
    }

    private void setUI() {
        empty3 = (TextView) findViewById(R.id.recycler_view_empty3);
        all = (RadioButton) findViewById(R.id.store_detail_evaluate_all);
        good = (RadioButton) findViewById(R.id.store_detail_evaluate_good);
        middle = (RadioButton) findViewById(R.id.store_detail_evaluate_middle);
        bad = (RadioButton) findViewById(R.id.store_detail_evaluate_bad);


        leave_word_list = (RecyclerView) findViewById(R.id.shop_commet_rv);
        leave_word_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // On a downward scroll whose visible range reaches the last item, asks the activity to
        // load more if the adapter holds fewer rows than leaveCountNew, and otherwise marks no
        // more data. For example, with 10 items and 4 visible starting at position 6, 4 + 6 = 10
        // reaches the total. A first visible position of -1 or an empty list skips both actions.
        leave_word_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (dy > 0) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (pastVisiblesItems >= 0 && totalItemCount > 0) {
                            if (commetListAdapter.getItemCount() < leaveCountNew) {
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
                }
            }
        });

        commetListAdapter = new CommetListAdapter(getActivity());
        leave_word_list.setAdapter(commetListAdapter);
        // A row opens the product detail only when its productid is numeric and longer than 5
        // characters, passing it as the shopid extra; other rows do nothing on click.
        commetListAdapter.setOnItemClickListener(new CommetListAdapter.MyLiuYanItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (MyString.isNumeric(leavewordListNew.get(postion).getProductid()) && (leavewordListNew.get(postion).getProductid().length() > 5)) {
                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", leavewordListNew.get(postion).getProductid());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onAddItemClick(View view, int postion) {

            }

            @Override
            public void onDelItemClick(View view, int postion) {

            }
        });


        // Each tab sets its ratetype and reloads from page 1, then paints itself with the filled
        // orange background and the other three with the bordered style.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratetype = "";
                setData();
                all.setBackgroundResource(R.drawable.button_orange);
                all.setTextColor(Color.parseColor("#ffffffff"));
                good.setBackgroundResource(R.drawable.button_orange_border);
                good.setTextColor(Color.parseColor("#fffe6c0c"));
                middle.setBackgroundResource(R.drawable.button_orange_border);
                middle.setTextColor(Color.parseColor("#fffe6c0c"));
                bad.setBackgroundResource(R.drawable.button_orange_border);
                bad.setTextColor(Color.parseColor("#fffe6c0c"));

            }
        });

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratetype = "1";
                setData();
                all.setBackgroundResource(R.drawable.button_orange_border);
                all.setTextColor(Color.parseColor("#fffe6c0c"));
                good.setBackgroundResource(R.drawable.button_orange);
                good.setTextColor(Color.parseColor("#ffffffff"));
                middle.setBackgroundResource(R.drawable.button_orange_border);
                middle.setTextColor(Color.parseColor("#fffe6c0c"));
                bad.setBackgroundResource(R.drawable.button_orange_border);
                bad.setTextColor(Color.parseColor("#fffe6c0c"));

            }
        });

        middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratetype = "2";
                setData();
                all.setBackgroundResource(R.drawable.button_orange_border);
                all.setTextColor(Color.parseColor("#fffe6c0c"));
                middle.setBackgroundResource(R.drawable.button_orange);
                middle.setTextColor(Color.parseColor("#ffffffff"));
                good.setBackgroundResource(R.drawable.button_orange_border);
                good.setTextColor(Color.parseColor("#fffe6c0c"));
                bad.setBackgroundResource(R.drawable.button_orange_border);
                bad.setTextColor(Color.parseColor("#fffe6c0c"));

            }
        });

        bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratetype = "3";
                setData();
                all.setBackgroundResource(R.drawable.button_orange_border);
                all.setTextColor(Color.parseColor("#fffe6c0c"));
                good.setBackgroundResource(R.drawable.button_orange_border);
                good.setTextColor(Color.parseColor("#fffe6c0c"));
                middle.setBackgroundResource(R.drawable.button_orange_border);
                middle.setTextColor(Color.parseColor("#fffe6c0c"));
                bad.setBackgroundResource(R.drawable.button_orange);
                bad.setTextColor(Color.parseColor("#ffffffff"));

            }
        });
    }

    /**
     * Every filter change, refresh broadcast and model arrival goes through here, so each reload
     * starts at page 1.
     */
    private void setData() {
        onRefresh();
    }

    //获取留言信息
    private void getLeaveWordListNew(int cpage) {

        // detailModel must already be set, since the shop id is read from it. cpage is the
        // requested page, ratetype is added only when a filter is active, and showp is always "1".
        String getLeaveWordUrl = MyString.APP_SERVER_PATH + "hu/getShopRate.htm";

        Map<String, Object> params = new HashMap<>();
        params.put("cpage", String.valueOf(cpage));
        if (ratetype.length() > 0) {
            params.put("ratetype", ratetype);
        }
        params.put("shopId", detailModel.getShopdetail().getShop().getShopId());
        params.put("showp", String.valueOf(1));
        Logger.getLogger(getClass()).d("getLeaveWordUrl=%s", getLeaveWordUrl);

        initXutils.Get(getLeaveWordUrl, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                WordStoreNew wsn = JSON.parseObject(result, WordStoreNew.class);
                // Only a response with code 0 and a non-null rate list changes anything. Otherwise
                // the list, the empty view and the activity's refresh state are all left as they
                // were.
                if (wsn.getCode() == 0 && wsn.getData().getRateList() != null) {
                    if (leavewordListNew == null) {
                        leavewordListNew = new ArrayList<>();
                    }
                    leaveCountNew = wsn.getData().getPageCount();
                    // On page 1 the old list is cleared and then swapped for the server's list;
                    // later pages are appended to the list the adapter already holds.
                    if (leavePageNew == 1) {
                        leavewordListNew.clear();
                        leavewordListNew = wsn.getData().getRateList();
                    } else {
                        leavewordListNew.addAll(wsn.getData().getRateList());
                    }

                    // The adapter gets the list and is notified only when the list size is at most
                    // leaveCountNew.
                    if (leavewordListNew.size() >= 0 && leavewordListNew.size() <= leaveCountNew) {
                        commetListAdapter.setData(leavewordListNew);
                        commetListAdapter.notifyDataSetChanged();
                    }

                    // The empty-state text is shown only when the resulting list has no rows.
                    if (leavewordListNew != null && leavewordListNew.size() == 0) {
                        empty3.setVisibility(View.VISIBLE);
                    } else {
                        empty3.setVisibility(View.GONE);
                    }
                    // Ends the activity's refresh indicator for page 1 or its load-more indicator
                    // for later pages. This is skipped when the activity is gone or finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (leavePageNew == 1) {
                            ((ShopDetailActivity) getActivity()).finishRefresh();
                        } else {
                            ((ShopDetailActivity) getActivity()).finishLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed load-more steps the page back so the next attempt asks for the same
                // page again. For example, a failed request for page 3 leaves leavePageNew at 2,
                // and the next onLoadMore asks for 3 again.
                boolean isLoadMore = leavePageNew > 1;
                if (isLoadMore) {
                    leavePageNew--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (isLoadMore) {
                        ((ShopDetailActivity) getActivity()).finishLoadMore();
                    } else {
                        ((ShopDetailActivity) getActivity()).finishRefresh();
                    }
                }
            }
        });

    }


    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
            ((ShopDetailActivity) getActivity()).showCommetShopBtn(true);
        }
    }

    public void goTop() {
        if (leave_word_list != null) {
            leave_word_list.scrollToPosition(0);
        }
    }

    /**
     * Registered in onCreateViewLazy and unregistered in onDestroyViewLazy, so broadcasts are
     * handled only while the view exists. get_shop_refresh is in the filter, but onReceive has no
     * branch for it.
     */
    private void initBoradCast() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("get_shop_data");
        filter.addAction("commet_to_refresh");
        filter.addAction("get_shop_refresh");
        filter.addAction("get_shop_loadmore");
        filter.addAction("get_shop_top");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter); // 注册本地广播
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver); // 反注册本地广播
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String acton = intent.getAction();
            if ("get_shop_data".equals(acton)) {
                // The model from get_shop_data is taken only while none is loaded, so a later
                // broadcast of the same action does not replace it.
                if (intent != null && detailModel == null) {
                    detailModel = (ShopDetailModel) intent.getSerializableExtra("detailModel");
                    setData();
                }

            } else if ("get_shop_loadmore".equals(acton)) {

                // Load-more broadcasts are acted on only while isForeground is true.
                if (isForeground) {
                    onLoadMore();
                }
            } else if ("commet_to_refresh".equals(acton)) {
                // Reloads page 1 with whatever rating filter is currently selected.
                setData();
            } else if ("get_shop_top".equals(acton)) {
                goTop();
            }
        }
    }
}
