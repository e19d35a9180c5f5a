/*
 * Shows a paged, searchable list of products fetched from the English-site server and lets the
 * user pick one to hand back to the caller. onCreateView builds the views and issues the first
 * request. Pull-to-refresh, load-more, the search key and the clear button each reset or advance
 * cpage and call getData, sharing cpage, countSize and the search text with its callbacks. A
 * response either replaces the adapter data (page 1) or appends to it, while an error rolls cpage
 * back. Tapping a row returns its id, title, picture and price text with result code 9999 and
 * closes the host.
 */
package com.jallatix.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.model.ShopEnProductBean;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class MsgProductEnListFragment extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private ProductEnAdapter listAdapter;
    /**
     * 1-based page number sent to the server; load-more increments it before the request, and
     * onError decrements it again so a failed page is requested anew.
     */
    private int cpage = 1;
    private EditText sort_edit_search;
    private Button sort_to_search;
    /**
     * Total item count reported by the server (numfound); load-more compares it with the rows
     * already loaded to decide whether another page exists.
     */
    private int countSize;
    StringBuilder sb = new StringBuilder();
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private RecyclerView x_RecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment machinery.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chat_msg_product, null);
        setUI(view);
        // The first fetch runs at creation with cpage 1 and whatever text the search box holds,
        // normally empty.
        getData();
        return view;
    }

    private void setUI(View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);
        // Stays visible until the first success or error callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        recycler_view_empty = rootView.findViewById(R.id.recycler_view_empty);
        Button layoutTop = rootView.findViewById(R.id.layout_top_compalin);
        // The button may be absent from this layout, hence the null check before hiding it.
        if (layoutTop != null) layoutTop.setVisibility(View.GONE);
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        x_RecyclerView = rootView.findViewById(R.id.msg_recyclerview);
        listAdapter = new ProductEnAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(x.app());
        x_RecyclerView.setLayoutManager(layoutManager);
        x_RecyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with countSize 45 and pageSize 20: after pages 1 and 2 there are 40
                // rows, 40 < 45, so page 3 is requested; once 45 rows are loaded, load-more is
                // closed for good.
                if (listAdapter != null && listAdapter.getData().size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    //设置之后，将不会再触发加载事件
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reopens load-more in case an earlier finishLoadMoreWithNoMoreData closed it,
                // since page 1 restarts the count.
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopEnProductBean.PagedataBean pagedataBean = listAdapter.getData().get(position);
                Intent it = new Intent(getActivity(), OtherChatListActivity.class);
                it.putExtra("productid", String.valueOf(pagedataBean.getId()));
                it.putExtra("title", pagedataBean.getTitle());
                it.putExtra("imgurl", pagedataBean.getPicture1());
                it.putExtra("isEn", true);
                // Uses the same getRealPrice text the row displays, so the receiver gets exactly
                // what the user saw.
                it.putExtra("productPrice", getRealPrice(pagedataBean.getPriceType(),pagedataBean.getSellPrice(),pagedataBean.getStartPrice(),pagedataBean.getEndPrice()));
                // The selection ends the picker: the extras go back to whoever started the hosting
                // activity, which then closes.
                getActivity().setResult(9999, it);
                getActivity().finish();
            }
        });
        sort_edit_search = (EditText) rootView.findViewById(R.id.sort_edit_search);
        sort_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or a hardware Enter; event is null for
                // plain IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                ) {
                    // sort_to_search is assigned below, but this listener only fires after setUI
                    // has finished, so it is set by then; showing it offers a way to clear the
                    // search.
                    sort_to_search.setVisibility(View.VISIBLE);
                    refreshLayout.resetNoMoreData();
                    cpage = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });
        sort_to_search = (Button) rootView.findViewById(R.id.sort_to_search);
        sort_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the button, empties the keyword and reloads page 1 unfiltered.
                sort_to_search.setVisibility(View.GONE);
                sort_edit_search.setText("");
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
    }

    private void getData() {
        // Without a uuid no request is made: the user is told to log in first, sent to
        // LoginActivity, and the host activity is closed.
        if (TextUtils.isEmpty(User.uuid)) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
            return;
        }
        // The site id in the URL is User.shopId, or User.dyyCurrentShopId when User.dyy is "1".
        String targetSite = User.shopId;
        if ("1".equals(User.dyy)) {
            targetSite = User.dyyCurrentShopId;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage);
        // The current box text; an empty string when not searching.
        params.put("keyword", sort_edit_search.getText().toString());
        // Fixed page size; countSize is compared against the accumulated row count rather than
        // pages.
        params.put("pageSize", 20);
        String otherurl = MyString.APP_EN_SERVER_PATH + "shopdetaillistforapp/" + targetSite + ".html";
        XUtilsHttp.Get(otherurl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A body containing this text is treated like a missing login, before any JSON
                // parsing is attempted.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                ShopEnProductBean listBean = JSON.parseObject(result, ShopEnProductBean.class);
                if (listBean != null) {
                    countSize = listBean.getNumfound();
                    // Page 1 replaces the list; when it is empty the message reads "no data"
                    // without a keyword and "no search results" with one.
                    if (cpage == 1) {
                        listAdapter.setNewData(listBean.getPagedata());
                        if (listBean.getPagedata().isEmpty()) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(sort_edit_search.getText().toString())) {
                                recycler_view_empty.setText("暂无数据");
                            } else {
                                recycler_view_empty.setText("暂无搜索结果");
                            }
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        // Later pages are appended to the rows already shown.
                        listAdapter.addData(listBean.getPagedata());
                        refreshLayout.finishLoadMore();
                    }
                }
                // Hides the keyboard after each successful response, guarded against a fragment no
                // longer attached to an activity.
                if (getActivity() != null && sort_edit_search != null) {
                    KeyboardUtil.hideKeyboard(sort_edit_search);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // Example: loading page 3 fails, cpage drops back to 2, and the next load-more
                // increments it to 3 again.
                if (cpage == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Builds display price text: priceType "0" uses the start/end strings, any other value,
     * including null, formats sellPrice through AmountUtils.changeF2Y.
     */
    public static String getRealPrice(String priceType, long sellPrice, String startPrice, String endPrice) {
        String price;
        if ("0".equals(priceType)) {
            boolean hasStartPrice = !TextUtils.isEmpty(startPrice);
            boolean hasEndPrice = !TextUtils.isEmpty(endPrice);
            // Examples: start "10", end "25" gives "¥ 10-25"; "10" and "10" gives "¥ 10"; only one
            // present gives that one; neither gives " Price Negotiable".
            if (hasStartPrice && hasEndPrice) {
                if (TextUtils.equals(startPrice, endPrice)) {
                    price = "¥ " + startPrice;
                } else {
                    price = "¥ " + startPrice + "-" + endPrice;
                }
            } else if (hasStartPrice) {
                price = "¥ " + startPrice;
            } else if (hasEndPrice) {
                price = "¥ " + endPrice;
            } else {
                price = " Price Negotiable";
            }
        } else {
            price = String.format("¥ %s", AmountUtils.changeF2Y(sellPrice));
        }
        return price;
    }

    /**
     * Binds each product bean to a chat_list_product_adapter_item row: title, a Glide-loaded
     * cropped image from getGlideUrl with 200, and the getRealPrice text.
     */
    public class ProductEnAdapter extends BaseQuickAdapter<ShopEnProductBean.PagedataBean, BaseViewHolder> {
        public ProductEnAdapter() {
            super(R.layout.chat_list_product_adapter_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopEnProductBean.PagedataBean item) {
            // Null items are skipped rather than bound.
            if (item == null) return;
            helper.setText(R.id.chat_history_item_content, item.getTitle());
            ImageView img = (ImageView) helper.getView(R.id.chat_history_item_img);
            Glide.with(mContext)
                    .load(com.jallatix.utils.MyString.getGlideUrl(item.getPicture1(),200))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(img);
            helper.setText(R.id.chat_history_item_price, getRealPrice(item.getPriceType(), item.getSellPrice(), item.getStartPrice(), item.getEndPrice()));
        }
    }
}
