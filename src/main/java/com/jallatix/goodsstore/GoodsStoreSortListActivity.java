/*
 * Shows a two-column, paged grid of one shop's products, filtered by an optional category id and a
 * search keyword, and fetched by POST from the shop server. onCreate reads the intent extras,
 * builds the handler, wires the views and then loads page 1. Refresh, search, clear-search and the
 * search button each reset cpage to 1 before calling getData. Load-more advances cpage only while
 * fewer items are held than the server's total. getData replaces or appends to listBean depending
 * on cpage, then sends the handler a code that ends the matching refresh or load-more state. When
 * isStock is set, tapping an item hands it back to the caller as a result instead of opening its
 * detail page.
 */
package com.jallatix.goodsstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

//店铺分类商品列表 、采购单选择商品
public class GoodsStoreSortListActivity extends CheckWifiActivity {

    private TextView view_empty;
    /**
     * 1-based page number sent as "cpage". It is reset to 1 for every fresh query and raised only
     * by load-more.
     */
    private int cpage = 1;
    /**
     * Receives codes 1111, 2222 and 3333 to end the list's loading states, and also defers the
     * load-more check.
     */
    private Handler handler;
    private String shopId;
    /**
     * Category id from the intent. The default of 0 means no "dt" filter is sent.
     */
    private int typeid;
    private ImageButton back;
    private EditText sort_edit_search;
    private Button sort_to_search;
    private TextView title;
    /**
     * Items currently shown. Page 1 replaces it, later pages append to it, and item clicks index
     * into it.
     */
    private List<shop_product_bean.ProductdetaillistBean> listBean = new ArrayList<>();
    private SwitchXRecyclerView recycler_view_sort;
    /**
     * Total item count reported by the last response. Load-more stops once listBean reaches it.
     */
    private int countSize;
    private GoodsListAdapter goodsListAdapter;
    private InputMethodManager imm;
    private ImageButton sort_to_search_;
    private String typename;
    /**
     * Picks the item-click behaviour: return the item as a result (true) or open its detail page
     * (false, the default).
     */
    private boolean isStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sort_list_layout);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        shopId = getIntent().getStringExtra("shopid");
        typeid = getIntent().getIntExtra("typeid", 0);
        typename = getIntent().getStringExtra("typename");
        isStock = getIntent().getBooleanExtra("isStock", false);
        // The handler must exist before getData runs, because the response callback posts
        // completion codes to it.
        setHandler();
        // setUI must run before getData, which reads sort_edit_search and fills goodsListAdapter.
        setUI();
        getData();
    }

    private void setUI() {
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText(typename);
        back = (ImageButton) findViewById(R.id.layout_top_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        view_empty = (TextView) findViewById(R.id.recycler_view_empty);

        recycler_view_sort = (SwitchXRecyclerView) findViewById(R.id.recycler_view_sort);
        recycler_view_sort.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }


            @Override
            public void onLoadMore() {
                // The 1 ms delay runs the check and the next request after this callback returns.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with countSize 45 and 40 items loaded, the next page is
                        // fetched. At 45 items, code 3333 shows the toast and turns off further
                        // loading.
                        if (listBean != null && listBean.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });
        goodsListAdapter = new GoodsListAdapter(x.app());
        GridLayoutManager manager = new GridLayoutManager(x.app(), 2);
        recycler_view_sort.setLayoutManager(manager);
        recycler_view_sort.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemClickListener(new GoodsListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Adapter position 0 is skipped, and other positions are shifted down by one. For
                // example, position 3 maps to listBean index 2.
                int postion_ = postion - 1;
                if (postion_ < 0){
                    return;
                }
                if (isStock) {
                    Intent intent = new Intent();
                    // The caller receives result code 10000 with the item under "dataBean". The
                    // cast requires the bean to be Serializable at runtime.
                    intent.putExtra("dataBean", (Serializable) listBean.get(postion_));
                    setResult(10000, intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", listBean.get(postion_).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });


        sort_edit_search = (EditText) findViewById(R.id.sort_edit_search);
        sort_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and an Enter key event. event can be null for
                // IME actions, so it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // sort_to_search acts as a clear button: it is shown after a search and hidden
                    // again once it clears the keyword.
                    sort_to_search.setVisibility(View.VISIBLE);
                    cpage = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });

        sort_to_search = (Button) findViewById(R.id.sort_to_search);
        sort_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_to_search.setVisibility(View.GONE);
                // Clearing the text before getData makes the reload send an empty keyword.
                sort_edit_search.setText("");
                cpage = 1;
                getData();
            }
        });

        sort_to_search_ = (ImageButton) findViewById(R.id.sort_to_search_);
        sort_to_search_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpage = 1;
                getData();
            }
        });

    }

    private void getData() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        String path = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("cpage", cpage);
        map.put("shopId", shopId);
        // "dt" is added only for a real category id, never for 0.
        if (typeid != 0) {
            map.put("dt", typeid);
        }

        // The keyword is always sent, even when it is an empty string.
        map.put("keyword", sort_edit_search.getText().toString());
        XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // If the parse yields null, the list and countSize keep their previous values.
                shop_product_bean productBean = JSON.parseObject(result, shop_product_bean.class);
                if (productBean != null) {
                    countSize = productBean.getTotalCount();
                    // Page 1 swaps listBean for the response's own list object. Later pages append
                    // to whatever list that is.
                    if (cpage == 1) {
                        listBean.clear();
                        listBean = productBean.getProductdetaillist();
                    } else {
                        listBean.addAll(productBean.getProductdetaillist());
                    }
                }

                // Guards against a response with no product list, so the size checks below never
                // see null.
                if (listBean == null) {
                    listBean = new ArrayList<>();
                }

                if (listBean.size() >= 0 && listBean.size() <= countSize) {
                    //  刷新适配器
                    goodsListAdapter.setData(listBean);
                }

                // 1111 ends the refresh and re-enables load-more, undoing an earlier setNoMore
                // from 3333. 2222 ends only the load-more.
                if (cpage == 1) {
                    handler.sendEmptyMessage(1111);
                } else {
                    handler.sendEmptyMessage(2222);
                }

                if (listBean != null && listBean.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }
            }
        });
    }


    private void setHandler() {
        // Built with the default constructor on the UI thread, so messages are handled on the main
        // looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111:
                        recycler_view_sort.refreshComplete();
                        recycler_view_sort.setLoadingMoreEnabled(true);
                        break;
                    case 2222:
                        recycler_view_sort.loadMoreComplete();
                        break;
                    case 3333:
                        recycler_view_sort.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recycler_view_sort.setNoMore(true);
                        break;
                }
            }
        };
    }

}
