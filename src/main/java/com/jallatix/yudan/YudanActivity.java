/*
 * Lists products fetched from the server page by page, filtered by a category column, and shows a
 * bottom bar with the count and total price of products held in the local YudanDBUtils store.
 * getData is called from onCreate, category taps, pull-to-refresh and load-more. It reads the
 * shared cpage and dt fields, and its callback fills typeList once, then replaces or appends list
 * rows. finishFailedPage undoes the page step after a failed request. A "yudan_change" string
 * posted on EventBus is received on the main thread between registration in onCreate and
 * unregistration in onDestroy; it recomputes the bottom bar and redraws the product rows.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class YudanActivity extends MBaseActivity implements View.OnClickListener {

    private Button top_nav1_search;
    private LinearLayout loading_view;
    private TextView top_nav1_title;
    private RecyclerView recycler_pro;
    private RecyclerView recycler_sort;
    private EditText et_search;
    private TextView tv_search;
    private TextView tv_hint;
    private ImageView iv_arrow;
    /**
     * Picks which of the two hint texts the next arrow tap shows; starts true and is flipped on
     * every arrow tap.
     */
    private boolean isOpen = true;
    private YudanAddProAdapter proAdapter;
    /**
     * Total product count from the last successful response; onLoadMore compares the number of
     * loaded rows against it.
     */
    private int totalCount;
    private SmartRefreshLayout refreshLayout;
    private SortAdapter sortAdapter;
    private TextView tv_count;
    private TextView tv_price;
    /**
     * Query parameters reused across requests and cleared at the start of each getData, so a dt
     * put by an earlier request is gone once dt is back to -1.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Page number sent to the server, starting at 1; page 1 replaces the list and higher pages
     * append to it.
     */
    private int cpage = 1;
    /**
     * Selected category id; -1 stands for the leading all-entry and means no dt parameter is sent.
     */
    private int dt = -1;
    /**
     * Backs sortAdapter; index 0 is a locally built entry with id -1, added on the first
     * successful load.
     */
    private List<YudanProListBean.DataBean.ShopProductDefineTypeBean> typeList = new ArrayList<>();
    /**
     * Makes the category list get built only once, from the first successful response.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan);
        top_nav1_title = findViewById(R.id.layout_top_title);
        top_nav1_title.setText("创建预单");
        top_nav1_search = findViewById(R.id.layout_top_compalin);
        top_nav1_search.setText("预单管理");
        top_nav1_search.setVisibility(View.VISIBLE);
        top_nav1_search.setOnClickListener(this);
        loading_view = findViewById(R.id.loading_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        et_search = findViewById(R.id.et_search);
        tv_hint = findViewById(R.id.tv_hint);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers toSearch; returning false leaves the
                // default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                }
                return false;
            }
        });
        recycler_sort = findViewById(R.id.recycler_sort);
        recycler_sort.setLayoutManager(new LinearLayoutManager(this));
        recycler_pro = findViewById(R.id.recycler_pro);
        recycler_pro.setLayoutManager(new LinearLayoutManager(this));

        sortAdapter = new SortAdapter(R.layout.item_yudan_sort, typeList);
        recycler_sort.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped entry as checked. A new request is made only when its id
                // differs from dt, so tapping the same category twice fetches once; the page and
                // the no-more-data flag are reset first so the result replaces the list.
                for (int i = 0; i < typeList.size(); i++) {
                    if (i == position) {
                        typeList.get(i).setCheck(true);
                        if (dt != typeList.get(i).getTypeId()) {
                            dt = typeList.get(i).getTypeId();
                            refreshLayout.resetNoMoreData();
                            cpage = 1;
                            getData();
                        }
                    } else {
                        typeList.get(i).setCheck(false);
                    }
                }
                sortAdapter.notifyDataSetChanged();
            }
        });

        // Starts with no data; the first page from getData fills it through setNewData.
        proAdapter = new YudanAddProAdapter(R.layout.item_yudan_pro, null, this);
        recycler_pro.setAdapter(proAdapter);
        proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), YudanProDetailActivity.class);
                // The product id is passed as a String under "shopid" by concatenating it with an
                // empty string.
                intent.putExtra("shopid", "" + proAdapter.getData().get(position).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example with pages of 10 and totalCount 25: after pages 1 to 3 there are 25
                // rows, so the fourth pull ends with no more data; before that, cpage is bumped
                // and the next page is requested.
                if (proAdapter.getData().size() >= totalCount) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    cpage++;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                cpage = 1;
                refreshlayout.resetNoMoreData();
                getData();
            }
        });

        LinearLayout ll_price = findViewById(R.id.ll_price);
        tv_count = findViewById(R.id.tv_count);
        tv_price = findViewById(R.id.tv_price);
        TextView tv_ok = findViewById(R.id.tv_ok);
        ll_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), YudanAddedActivity.class);
                startActivity(intent);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming proceeds only when the local store holds at least one product;
                // otherwise a toast is shown and nothing is opened.
                List<YudanDB.YudanAddedProBean> products = YudanDBUtils.getAllProducts();
                if (products == null || products.size() == 0) {
                    DefaultToast.shortToast(x.app(), "你还没有添加商品，赶快去添加吧。");
                    return;
                }
                Intent intent = new Intent(x.app(), YudanSureActivity.class);
                startActivity(intent);
            }
        });

        // The first load uses cpage 1 and dt -1, so no category filter is sent.
        getData();
        refreshBottom();

        // Registration comes after the views are set up, so a posted event can already use
        // tv_count and proAdapter.
        EventBus.getDefault().register(this);
    }

    /**
     * Any string other than "yudan_change" is ignored; a match recomputes the bottom bar and
     * redraws every product row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshYudan(String tag) {
        if (TextUtils.equals("yudan_change", tag)) {
            refreshBottom();
            proAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public toggles for the loading overlay; getData sets the same view's visibility directly.
     */
    public void startLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void finishLoading() {
        loading_view.setVisibility(View.GONE);
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        // Each request sends uuid from User, isNewType "1", the current cpage and a fixed pagesize
        // of 10.
        String url = MyString.APP_SERVER_PATH + "login/product/getOnlineOrderProductList.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("isNewType", "1");
        map.put("cpage", cpage);
        map.put("pagesize", 10);
        // dt is added only when a category other than the all-entry is selected.
        if (dt != -1) {
            map.put("dt", dt);
        }
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    YudanProListBean bean = JSON.parseObject(result, YudanProListBean.class);
                    // A code of 0 means success. Any other code shows the server message and rolls
                    // the page back through finishFailedPage.
                    if (bean.getCode() == 0) {
                        totalCount = bean.getData().getTotalCount();
                        // The first successful response builds the category column: a checked
                        // all-entry with id -1, followed by the server's categories when the list
                        // is not null.
                        if (isFirstLoad) {
                            typeList.clear();
                            YudanProListBean.DataBean.ShopProductDefineTypeBean quanbu = new YudanProListBean.DataBean.ShopProductDefineTypeBean();
                            quanbu.setTypeName("全部");
                            quanbu.setTypeId(-1);
                            quanbu.setCheck(true);
                            typeList.add(quanbu);
                            if(bean.getData().getShopProductDefineType()!=null){
                                typeList.addAll(bean.getData().getShopProductDefineType());
                            }
                            sortAdapter.notifyDataSetChanged();
                            isFirstLoad = false;
                        }
                        // Page 1 replaces the rows, finishes the refresh and scrolls to the top; a
                        // totalCount of 0 also installs a centred empty view. Later pages append
                        // rows and finish the load-more.
                        if (cpage == 1) {
                            proAdapter.setNewData(bean.getData().getProductDetailList());
                            refreshLayout.finishRefresh();
                            recycler_pro.scrollToPosition(0);
                            if (totalCount == 0) {
                                View emptyView = LayoutInflater.from(x.app()).inflate(R.layout.adapter_empty_view, null);
                                TextView tv_empty = emptyView.findViewById(R.id.empty_tv);
                                tv_empty.setGravity(Gravity.CENTER);
                                tv_empty.setText("暂无数据");
                                proAdapter.setEmptyView(emptyView);
                            }
                        } else {
                            proAdapter.addData(bean.getData().getProductDetailList());
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                        finishFailedPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The overlay is hidden after success, after a non-zero code, and after a parse
                // exception caught above.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                finishFailedPage();
            }
        });
    }



    /**
     * Example: load-more raised cpage from 2 to 3 and the request failed, so cpage goes back to 2
     * and the next load-more asks for page 3 again. A failure on page 1 only ends the refresh as
     * failed.
     */
    private void finishFailedPage() {
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Empty input shows a prompt and stops; otherwise the text is passed to YudanSearchActivity
     * under "keyword".
     */
    private void toSearch() {
        if (TextUtils.isEmpty(et_search.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入关键词");
            return;
        }
        Intent intent = new Intent(x.app(), YudanSearchActivity.class);
        intent.putExtra("keyword", et_search.getText().toString());
        startActivity(intent);
    }

    /**
     * One row per category. setGone on tv_all gets true for the row at position 0 and false for
     * all others; the checked row gets a white background and the rest get white3.
     */
    private class SortAdapter extends BaseQuickAdapter<YudanProListBean.DataBean.ShopProductDefineTypeBean, BaseViewHolder> {
        public SortAdapter(int layoutResId, List<YudanProListBean.DataBean.ShopProductDefineTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YudanProListBean.DataBean.ShopProductDefineTypeBean item) {
            helper.setText(R.id.tv_sort, item.getTypeName());
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.tv_all, true);
            } else {
                helper.setGone(R.id.tv_all, false);
            }
            if (item.isCheck()) {
                helper.setBackgroundColor(R.id.ll_root, getResources().getColor(com.jdpaysdk.author.R.color.white));
            } else {
                helper.setBackgroundColor(R.id.ll_root, getResources().getColor(R.color.white3));
            }
        }
    }

    private void refreshBottom() {
        // first entry is the item count, second the total price in fen
        List countAndPrice = YudanDBUtils.getAllCountAndPrice();
        // An empty list sets the bar to zero items and a price of "0"; otherwise changeF2Y turns
        // the fen total into the displayed amount.
        if (countAndPrice.size() > 0) {
            tv_count.setText(countAndPrice.get(0) + "件商品,");
            tv_price.setText(AmountUtils.changeF2Y((Long) countAndPrice.get(1)));
        } else {
            tv_count.setText("0件商品,");
            tv_price.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_arrow) {
            if (isOpen) {
                tv_hint.setText("预单：由卖家向买家发起订单，限在线购商品。");
                iv_arrow.setImageResource(R.drawable.arrow_down_yudan);
            } else {
                tv_hint.setText("预单：由卖家向买家发起订单，限在线购商品。\n卖家创建预单后，将预单链接或二维码发给买家，买家完成付款，即可转化为在线订单。");
                iv_arrow.setImageResource(R.drawable.arrow_up_yudan);
            }
            isOpen = !isOpen;
        } else if (id == R.id.tv_search) {
            toSearch();
        } else if (id == R.id.layout_top_compalin) {
            startActivity(new Intent(YudanActivity.this,YudanManageActivity.class));
        }
    }
}
