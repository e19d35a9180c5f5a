/*
 * Loads a shop's products that match a keyword from the server page by page, shows them in a
 * two-column grid, and opens the product detail screen on tap. onCreate reads shopId and keyword
 * from the intent, wires the views in initView and requests page 1 through getBodyData. The
 * load-more listener raises cpage and calls getBodyData again, which appends to the shared data
 * list. The keyword label and the close icon end the screen with result 1 or 0 for the search
 * screen that launched it. A second grid with its own adapter is given the same list, but
 * getBodyData keeps it hidden once results arrive.
 */
package com.jallatix.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.GoodsListAdapter;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.index.models.ImportShopBean;
import com.jallatix.shop.adapter.ShopVipProAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.VipProductDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_ai_import_search_result)
public class AiImportSearchResultActivity extends BaseActivity {
    /**
     * 1-based page number sent as cpage. Page 1 replaces data and higher pages append to it.
     */
    int cpage = 1;
    private String shopId = "";
    private String keyword = "";
    private InputMethodManager imm;
    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout refresh_layout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    @ViewInject(R.id.recyclerView_vip)
    private RecyclerView recyclerView_vip;
    private GoodsListAdapter listAdapter;
    /**
     * Total match count reported by the server. Load-more stops once data holds this many items.
     */
    int totalCount;
    List<shop_product_bean.ProductdetaillistBean> data = new ArrayList<>();
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    private ShopVipProAdapter vipProAdapter;
    private final boolean isVipSearch = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopId = getIntent().getStringExtra("shopId");
        keyword = getIntent().getStringExtra("keyword");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        getBodyData();
    }

    private void initView() {
        //隐藏搜索按钮
        TextView searchButton = findViewById(R.id.searchactivitybar);
        // The result screen reuses the search bar layout, so its search button is hidden here.
        searchButton.setVisibility(View.GONE);
        //双列网格
        recyclerView.setLayoutManager(new GridLayoutManager(x.app(), 2));
        // Pull-to-refresh is turned off, so only load-more at the bottom triggers further
        // requests.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: if the first page brought 20 items and totalCount is 45, data.size() is
                // 20, so cpage becomes 2 and the next page is fetched. Once all 45 are held, the
                // footer shows no more data.
                if (data.size() < totalCount) {
                    cpage += 1;
                    getBodyData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getBodyData();
            }

        });
        listAdapter = new GoodsListAdapter(x.app());
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new GoodsListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Guards against a negative position and an empty list before indexing data.
                if (postion >= 0 && data.size() != 0) {
                    if (data.get(postion) == null) {
                         return ;
                    }
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    // The item's id goes under the key shopid and the keyword under q for the
                    // detail screen.
                    intent.putExtra("shopid", data.get(postion).getId() + "");
                    intent.putExtra("q", keyword);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // This adapter is given the same data list as the main grid. getBodyData shows the main
        // grid and hides this one.
        vipProAdapter=new ShopVipProAdapter(R.layout.infos_list_shuang,data);
        recyclerView_vip.setLayoutManager(new GridLayoutManager(x.app(), 2));
        recyclerView_vip.setAdapter(vipProAdapter);
        vipProAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent zhongdian = new Intent(x.app(), VipProductDetailActivity.class);
                zhongdian.putExtra("vipId", data.get(position).getId());
                zhongdian.putExtra("shopId", shopId);
                startActivity(zhongdian);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        TextView search_shop_content_tv = (TextView) findViewById(R.id.search_shop_content_tv);
        search_shop_content_tv.setText(keyword);
        search_shop_content_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Result 1 tells the search screen to keep its input. Result 0 from the close icon
                // below makes it clear the box.
                setResult(1, new Intent());
                finish();
            }
        });
        ImageView close_search_shop_content_iv = (ImageView) findViewById(R.id.close_search_shop_content_iv);
        close_search_shop_content_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(0, new Intent());
                finish();
            }
        });
    }

    private void getBodyData() {
        loadingView.setVisibility(View.VISIBLE);

        // A fresh first page clears any earlier no-more-data state so that load-more works again.
        if (cpage == 1) {
            refresh_layout.resetNoMoreData();
        }
        String url =MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("keyword", keyword);
        params.put("cpage", cpage + "");
        params.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            loadingView.setVisibility(View.GONE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                            //未登录时跳转登录页
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView_vip.setVisibility(View.GONE);
                                // fastjson maps the response onto ImportShopBean. A null bean
                                // leaves data and totalCount unchanged.
                                ImportShopBean bean = JSON.parseObject(result, ImportShopBean.class);
                                if (bean != null) {
                                    totalCount = bean.getTotalCount();
                                    listAdapter.setSecrecyStatus(bean.getSecrecyStatus());
                                    // Page 1 replaces the list and later pages append to it. A
                                    // null product list adds nothing on either path.
                                    if (cpage == 1) {
                                        data.clear();
                                        if (bean.getProductdetaillist() != null) {
                                            data.addAll(bean.getProductdetaillist());
                                        }
                                    } else if (bean.getProductdetaillist() != null) {
                                        data.addAll(bean.getProductdetaillist());
                                    }
                                    // The adapter is handed the whole accumulated list after each
                                    // page.
                                    listAdapter.setData(data);
                                }

                                // The empty-state text shows only when no items are held after
                                // this response.
                                if (data != null && data.size() == 0) {
                                    recycler_view_empty.setVisibility(View.VISIBLE);
                                } else {
                                    recycler_view_empty.setVisibility(View.GONE);
                                }

                                // Ends the refresh or load-more state that matches the page just
                                // loaded.
                                if (cpage == 1) {
                                    refresh_layout.finishRefresh();
                                } else {
                                    refresh_layout.finishLoadMore();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                        loadingView.setVisibility(View.GONE);
                        // On a failed later page, cpage is rolled back, so the next load-more asks
                        // for the same page again. A failed first page keeps cpage at 1.
                        if (cpage > 1) {
                            cpage -= 1;
                            refresh_layout.finishLoadMore(false);
                        }
                        DefaultToast.showSeverErrorToast(AiImportSearchResultActivity.this);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen is paused, as is also done after each successful
        // response.
        if(imm!=null){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
