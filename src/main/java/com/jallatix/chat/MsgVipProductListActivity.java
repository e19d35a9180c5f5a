/*
 * Shows a paged, searchable list of VIP products loaded from the server, and hands the product the
 * user picks back to the calling screen as an activity result. onCreate builds the views and wires
 * the listeners in setUI, then calls getData, which requests page cpage with the current search
 * keyword. The response either replaces the list (page 1) or appends to it, stores the server's
 * total count, and posts a handler message that stops the refresh or load-more animation.
 * Pull-to-refresh, a search key press and the clear-search button each reset cpage to 1 first,
 * while load-more moves to the next page only while fewer items are shown than that total.
 */
package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shop.model.ShopVipProListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.List;

import org.xutils.x;

/**
 * Screen whose result, sent under code 9999, carries one chosen product's id, title, image URL and
 * formatted price.
 */
public class MsgVipProductListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private Button selectbtn;
    private Button sort_to_search;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;// 为空显示的view
    private EditText sort_edit_search;// 建立搜索框
    private ImageButton sort_to_search_;
    private RecyclerView x_RecyclerView;
    private ShopVipProAdapter listAdapter;// 适配器
    /**
     * One-based page number sent to the server. It is set back to 1 by refresh, search and clear,
     * and raised by one for each load-more.
     */
    private int cpage = 1; // 成员变量
    /**
     * Total item count reported by the server. Load-more compares the number of loaded items to
     * it: with a total of 45 and pages of 20, pages 1 to 3 bring the list to 20, 40 and 45 items,
     * and the next pull sends message 3 instead of loading.
     */
    private int countSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_history);
        setUI();
        getData();
    }

    @Override
    public void setHandler() {
        // Ends the pull animations on the UI thread. getData's callbacks send 1 after a first-page
        // request and 2 after a later page, and load-more sends 3 once every item is loaded.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        refreshLayout.finishRefresh();
                        break;
                    case 2:
                        refreshLayout.finishLoadMore();
                        break;
                    case 3:
                        refreshLayout.finishLoadMoreWithNoMoreData();// 将不会再次触发加载更多事件
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void setUI() {
        ((TextView) this.findViewById(R.id.layout_top_title)).setText("订货通商品");
        loadingView = (LinearLayout) this.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        recycler_view_empty.setText("暂无数据");
        selectbtn = (Button) this.findViewById(R.id.layout_top_compalin);
        selectbtn.setVisibility(View.GONE);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        x_RecyclerView = (RecyclerView) findViewById(R.id.msg_recyclerview);
        // The adapter starts with no list. The first successful getData fills it through
        // setNewData.
        listAdapter = new ShopVipProAdapter(R.layout.chat_list_product_adapter_item, null);
        // 适配器赋值
        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app());
        x_RecyclerView.setLayoutManager(layoutManager);
        x_RecyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Runs the page check as a posted task rather than directly inside the listener
                // callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Requests another page only while the loaded rows are fewer than
                        // countSize. Otherwise it marks the list as complete.
                        if (listAdapter.getData() != null && (listAdapter.getData().size() < countSize)) {
                            cpage++;
                            getData();
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears an earlier "no more data" state so that load-more works again
                        // after the list restarts at page 1.
                        refreshLayout.resetNoMoreData();// 恢复上拉状态
                        cpage = 1;
                        getData();
                    }
                }, 1);
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int postion) {
                Intent intent = new Intent(MsgVipProductListActivity.this, OtherChatListActivity.class);
                // Each extra is read from the tapped row's item in the adapter's data. The price
                // uses the same "¥" prefix as the row text.
                intent.putExtra("productid", String.valueOf(listAdapter.getData().get(postion).getId()));
                intent.putExtra("title", listAdapter.getData().get(postion).getTitle());
                intent.putExtra("imgurl", listAdapter.getData().get(postion).getPicture2());
                intent.putExtra("productPrice", "¥" + AmountUtils.changeF2Y(listAdapter.getData().get(postion).getSellPrice()));
                setResult(9999, intent);// 9999表示从商品列表页面发回来消息过去的
                finish();
                // The slide animation is applied as this screen closes and the result is returned.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        sort_edit_search = (EditText) findViewById(R.id.sort_edit_search);
        sort_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按了搜索或回车之后重新搜索第一页
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Shows the clear-search button once a keyword search has run.
                    sort_to_search.setVisibility(View.VISIBLE);
                    refreshLayout.resetNoMoreData();// 恢复上拉状态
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
                // Clearing hides this button and empties the keyword, so the page-1 reload that
                // follows is unfiltered.
                sort_to_search.setVisibility(View.GONE);
                sort_edit_search.setText("");
                refreshLayout.resetNoMoreData();// 恢复上拉状态
                cpage = 1;
                getData();
            }
        });
        sort_to_search_ = (ImageButton) findViewById(R.id.sort_to_search_);
        sort_to_search_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void getData() {
        // Without a login uuid no request is sent, and the login screen opens instead.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, false, true);
            return;
        }
        // map is a field shared across requests, so it is cleared first to stop earlier parameters
        // carrying over.
        map.clear();
        map.put("st", "1");
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        // Shop id source depends on User.dyy: when it equals "1" the dyy current shop id is sent,
        // otherwise the regular shop id.
        if ("1".equals(User.dyy)) {
            map.put("shopId", User.dyyCurrentShopId);
        } else {
            map.put("shopId", User.shopId);
        }
        // Together with cpage this fixes which slice is returned. For example, cpage 3 asks for
        // items 41 to 60.
        map.put("pageSize", 20);
        // An empty keyword is sent when no search text is entered.
        map.put("keyword", sort_edit_search.getText().toString());
        XUtilsHttp.Get((MyString.APP_SERVER_PATH + "vip/getVipProductApp.htm"), map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A response containing this marker text is treated as an expired session and
                // leads to the login screen instead of parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    ShopVipProListBean bean = JSON.parseObject(result, ShopVipProListBean.class);
                    // When the VIP flag is false the list view is hidden, and neither countSize
                    // nor the adapter data is changed.
                    if (bean.getData().isShowVipFlag()) {
                        countSize = bean.getData().getTotalCount();
                        // Page 1 replaces whatever was shown, while later pages are appended after
                        // it.
                        if (cpage == 1) {
                            listAdapter.setNewData(bean.getData().getProductdetaillist());
                        } else {
                            listAdapter.addData(bean.getData().getProductdetaillist());
                        }
                    } else {
                        x_RecyclerView.setVisibility(View.GONE);
                    }
                    // Empty-state text depends on whether a keyword is in the search box, so an
                    // empty search result reads differently from an empty catalogue.
                    if (listAdapter.getData().size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(sort_edit_search.getText().toString())) {
                            recycler_view_empty.setText("暂无数据");
                        } else {
                            recycler_view_empty.setText("暂无搜索结果");
                        }
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // Picks the message that ends the animation matching this request: refresh for
                    // page 1, load-more otherwise.
                    if (cpage == 1) {
                        mHandler.sendEmptyMessageDelayed(1, 10);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 10);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the loading view is still hidden and the pull animation is still
                // ended, using the same page rule as a success.
                loadingView.setVisibility(View.GONE);
                if (cpage == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 10);
                }
            }
        });
    }

    StringBuilder sb = new StringBuilder();

    /**
     * Binds one product row: image, title and a price converted from hundredths into a two-decimal
     * amount.
     */
    public class ShopVipProAdapter extends BaseQuickAdapter<shop_product_bean.ProductdetaillistBean, BaseViewHolder> {

        public ShopVipProAdapter(int layoutResId, List<shop_product_bean.ProductdetaillistBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, shop_product_bean.ProductdetaillistBean item) {
            ImageView imgs = helper.getView(R.id.chat_history_item_img);
            TextView goodsname = helper.getView(R.id.chat_history_item_content);
            TextView goodsprice = helper.getView(R.id.chat_history_item_price);
            // The sell price is taken as a double, divided by 100 and formatted to two decimals.
            // For example, 1999 becomes "¥19.99".
            String price = "¥" + String.format("%.2f", Double.valueOf(Double.valueOf(item.getSellPrice()) / 100.0));

            goodsprice.setText(price);
            goodsname.setText(item.getTitle());
            // The placeholder shows until the image at the URL built from picture2 loads, and the
            // image is center-cropped into the row.
            Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture2(), 500)).placeholder(R.drawable.default_pic_loading).centerCrop()
                    .into(imgs);
        }
    }
}
