/*
 * Runs a keyword search over the server's product list and shows the results in a paged,
 * pull-to-refresh list, with running totals from the local YudanDBUtils store in a bottom bar.
 * onCreate wires the views and fires the first getData for the keyword passed in the Intent. A
 * refresh resets cpage to 1 and a load-more raises it, and getData then sends cpage with the
 * keyword. Its callback replaces the list for page 1, appends for later pages, and calls
 * loadFailed to undo the page step when a request fails. EventBus is registered at the end of
 * onCreate and unregistered in onDestroy, and a "yudan_change" message redraws the totals and the
 * rows.
 */
package com.jallatix.yudan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SoftKeyboardTool;
import com.jallatix.utils.User;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;
import com.jallatix.yudan.bean.YudanProListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class YudanSearchActivity extends MBaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText et_search;
    private String keyword;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_pro;
    /**
     * One-based page number sent as cpage; it is raised before a load-more request and lowered
     * again by loadFailed if that request fails.
     */
    private int cpage = 1;
    private LinearLayout loading_view;
    /**
     * This same list instance is handed to proAdapter, so clearing or filling it and then
     * notifying the adapter updates the screen. onLoadMore compares its size with totalCount.
     */
    private List<YudanProListBean.DataBean.ProductDetailListBean> productList = new ArrayList<>();
    /**
     * Total number of matches reported by the server; it is overwritten on every successful
     * response, page 1 or later.
     */
    private int totalCount;
    /**
     * Request parameters, reused across calls and cleared at the start of each getData.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private YudanAddProAdapter proAdapter;
    private TextView tv_count, tv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan_search);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // Initial search term from the Intent extra "keyword"; it may be null if the caller did
        // not set it, and it is sent as is.
        keyword = getIntent().getStringExtra("keyword");
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setText(keyword);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action starts a new search; returning false leaves the
                // editor's default handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString();
                    // autoRefresh runs onRefresh below, which resets cpage to 1 and the
                    // no-more-data state before fetching with the new keyword.
                    refreshLayout.autoRefresh();

                }
                return false;
            }
        });

        recycler_pro = (RecyclerView) findViewById(R.id.recycler_pro);
        recycler_pro.setLayoutManager(new LinearLayoutManager(this));
        proAdapter = new YudanAddProAdapter(R.layout.item_yudan_pro, productList, this);
        recycler_pro.setAdapter(proAdapter);
        proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(x.app(), YudanProDetailActivity.class);
                // The clicked position indexes productList directly, and the id is passed as a
                // string extra.
                intent.putExtra("shopid", productList.get(i).getId() + "");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With pagesize 10 and totalCount 25, three pages give 25 items, so the fourth
                // load-more stops here instead of requesting.
                if (productList.size() >= totalCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    cpage += 1;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                loading_view.setVisibility(View.VISIBLE);
                // Clears a no-more-data state left by an earlier search so load-more works again
                // for the new results.
                refreshLayout.resetNoMoreData();
                getData();

            }
        });

        LinearLayout ll_price = (LinearLayout) findViewById(R.id.ll_price);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Confirming is only allowed when the local store holds at least one
                             // added product; otherwise a toast is shown and nothing opens.
                             List<YudanDB.YudanAddedProBean> yudanList = YudanDBUtils.getAllProducts();
                             if (yudanList == null || yudanList.size() == 0) {
                                 DefaultToast.shortToast(x.app(), "你还没有添加商品，赶快去添加吧。");
                                 return;
                             }
                             Intent intent = new Intent(x.app(), YudanSureActivity.class);
                             startActivity(intent);
                         }
                     }

        );
        // Fills the bottom bar from the local store before any network data arrives.
        refreshBottom();

        loading_view.setVisibility(View.VISIBLE);
        getData();
        // Registration comes last, so refreshYudan never runs before the adapter and bottom views
        // exist.
        EventBus.getDefault().register(this);
    }
    /**
     * Delivered on the main thread; any other string message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshYudan(String msg) {
        if (TextUtils.equals("yudan_change", msg)) {
            refreshBottom();
            proAdapter.notifyDataSetChanged();
        }
    }

    private void refreshBottom() {
        // The list holds the item count at index 0 and a Long amount at index 1, which
        // AmountUtils.changeF2Y converts for display; an empty list shows zeros.
        List list = YudanDBUtils.getAllCountAndPrice();
        if (list.size() > 0) {
            tv_count.setText(list.get(0) + "件商品,");
            tv_price.setText(AmountUtils.changeF2Y((Long) list.get(1)));
        } else {
            tv_count.setText("0件商品,");
            tv_price.setText("0");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void startLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void finishLoading() {
        loading_view.setVisibility(View.GONE);
    }

    /**
     * A failed first page ends the refresh with a failure flag. A failed later page steps cpage
     * back, so the next load-more asks for the same page again: cpage 3 fails, becomes 2, and the
     * retry requests 3.
     */
    private void loadFailed() {
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage -= 1;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void getData() {
        String Url = MyString.APP_SERVER_PATH + "login/product/getOnlineOrderProductList.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("isNewType", "1");
        map.put("keyword", keyword);
        map.put("cpage", cpage);
        // Fixed page size of 10, which with totalCount decides when onLoadMore stops.
        map.put("pagesize", 10);
        XUtilsHttp.Get(Url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Set only after a response with code 0 has been parsed and applied; a non-zero
                // code or any exception leaves it false and routes to loadFailed.
                boolean loaded = false;
                try {
                    YudanProListBean bean = JSON.parseObject(result, YudanProListBean.class);
                    if (bean.getCode() == 0) {
                        totalCount = bean.getData().getTotalCount();
                        // Page 1 replaces the whole list; if it comes back empty, an empty view
                        // with a message is installed on the adapter.
                        if (cpage == 1) {
                            productList.clear();
                            productList.addAll(bean.getData().getProductDetailList());
                            proAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            if (productList.size() == 0) {
                                View view = LayoutInflater.from(x.app()).inflate(R.layout.adapter_empty_view, null);
                                TextView emptyTv = (TextView) view.findViewById(R.id.empty_tv);
                                emptyTv.setGravity(Gravity.CENTER);
                                emptyTv.setText("未能找到符合条件的商品");
                                proAdapter.setEmptyView(view);
                            }

                        } else {
                            // Later pages are appended through the adapter rather than by
                            // replacing the list.
                            proAdapter.addData(bean.getData().getProductDetailList());
                            refreshLayout.finishLoadMore();
                        }
                        loaded = true;

                    } else {
                        // A non-zero code shows the server's message.
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!loaded) {
                    loadFailed();
                }
                // The loader is hidden and the keyboard closed whether or not the page was
                // applied.
                loading_view.setVisibility(View.GONE);
                SoftKeyboardTool.closeKeyboard(YudanSearchActivity.this);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The network error path also rolls back the page or ends the refresh, but leaves
                // the keyboard as it is.
                loadFailed();
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
