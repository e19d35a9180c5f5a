/*
 * Shows a shop's products in pages of 20, with pull-to-refresh, load-more and keyword search, and
 * hands the tapped product back to the hosting activity. The fields cpage, countSize and list are
 * shared by every trigger: create, refresh, load more, search and clear search each set cpage and
 * then call getData. The getData callback replaces list on page 1 or appends to it on later pages,
 * then pushes it to the adapter. Tapping a row returns the product's id, title, image and price
 * text with result code 9999 and finishes the host. Requests need a non-empty User.uuid; without
 * one the user is sent to LoginActivity instead.
 */
package com.jallatix.chat;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.adapter.ProductListAdapter;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MsgProductListFragment extends Fragment {
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter. Page 1 replaces the reference with the server's list, so the
     * object can change; later pages append to it.
     */
    private List<shop_product_bean.ProductdetaillistBean> list = new ArrayList<>();
    private ProductListAdapter listAdapter;
    /**
     * 1-based page index. Load more raises it before the request, and a failed later page lowers
     * it back.
     */
    private int cpage = 1; // 页码
    /**
     * Total count reported by the server. Load more asks for another page only while list.size()
     * is below it: for example, 40 rows of 45 requests page 3.
     */
    private int countSize;
    private Button sort_to_search;
    private EditText sort_edit_search;
    private TextView recycler_view_empty;
    private LinearLayout loadingView;
    private RecyclerView x_RecyclerView;
    StringBuilder sb = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chat_msg_product, null);
        setUI(view);
        // The first request uses cpage 1. The loading view stays visible until its success or
        // error callback hides it.
        getData();
        return view;
    }

    private void setUI(View view) {
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        Button title_view = view.findViewById(R.id.layout_top_compalin);
        // The layout may not contain this button, so the null check guards the hide.
        if (title_view != null) {
            title_view.setVisibility(View.GONE);
        }
        refreshLayout =  view.findViewById(R.id.smart_refresh);
        x_RecyclerView = view.findViewById(R.id.msg_recyclerview);
        listAdapter = new ProductListAdapter(x.app());

        LinearLayoutManager manager = new LinearLayoutManager(x.app());
        x_RecyclerView.setLayoutManager(manager);
        x_RecyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, 20 rows loaded with countSize 35 fetches page 2. At 35 of 35 the
                // footer switches to no-more-data and no request is sent.
                if (list != null && list.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting no-more-data lets load more work again after an earlier page reported
                // the end.
                refreshLayout.resetNoMoreData();//恢复上拉状态
                cpage = 1;
                getData();
            }
        });
        listAdapter.setOnItemClickListener(new ProductListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if(postion>=0){
                    Intent intent = new Intent(getActivity(), OtherChatListActivity.class);
                    intent.putExtra("productid",String.valueOf(list.get(postion).getId()));
                    intent.putExtra("title",list.get(postion).getTitle());
                    intent.putExtra("imgurl",list.get(postion).getPicture2());
                    // A priceType of "0" sends a contact-the-merchant text instead of a price.
                    // Otherwise sellPrice goes through AmountUtils.changeF2Y and gets a ¥ prefix.
                    if("0".equals(list.get(postion).getPriceType())){
                        intent.putExtra("productPrice","价格联系商家");
                    }else{
                        intent.putExtra("productPrice","¥"+AmountUtils.changeF2Y(list.get(postion).getSellPrice()));

                    }
                    // The extras reach whichever screen started the host activity for a result;
                    // finish then closes the picker.
                    getActivity().setResult(9999,intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onItemCheckClick(View view, int postion) {
            }

            @Override
            public void onItemLongBtnClick(View view, int postion) {

            }
        });
        sort_edit_search = view.findViewById(R.id.sort_edit_search);
        sort_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key; event is null for
                // plain IME actions. It reveals the clear button and restarts from page 1, and
                // getData reads the keyword itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sort_to_search.setVisibility(View.VISIBLE);
                    refreshLayout.resetNoMoreData();//恢复上拉状态
                    cpage = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });
        // The clear button hides itself, empties the keyword and reloads page 1 unfiltered.
        this.sort_to_search =  view.findViewById(R.id.sort_to_search);
        sort_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_to_search.setVisibility(View.GONE);
                sort_edit_search.setText("");
                refreshLayout.resetNoMoreData();//恢复上拉状态
                cpage = 1;
                getData();
            }
        });

    }

    private void getData() {
        // Without a uuid, no request is sent: a toast shows, LoginActivity opens and the host
        // finishes.
        if (TextUtils.isEmpty(User.uuid)) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
            return;
        }

        String url = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        String shopId;
        // When User.dyy is "1", products come from dyyCurrentShopId; otherwise from User.shopId.
        if ("1".equals(User.dyy)) {
            shopId = User.dyyCurrentShopId;
        } else {
            shopId = User.shopId;
        }
        map.put("shopId", shopId);
        map.put("pageSize", 20); // 获取列表一次返回多少条数据
        // The current search text goes with every request, including refresh and load more, so
        // paging stays within the search.
        map.put("keyword", sort_edit_search.getText().toString());
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A response containing this marker text is treated as an expired session and
                // sends the user to log in.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                shop_product_bean bean = JSON.parseObject(result, shop_product_bean.class);
                if (bean != null) {
                    countSize = bean.getTotalCount();
                    // Page 1 takes the server's list outright, which may be null; the next check
                    // handles that case.
                    if (cpage == 1) {
                        list.clear();
                        list = bean.getProductdetaillist();
                    } else {
                        list.addAll(bean.getProductdetaillist());
                    }
                }
                // Guarantees a non-null list for the adapter and for the size checks that follow.
                if (list == null) {
                    list = new ArrayList<>();
                }

                listAdapter.setDatas(list);
                listAdapter.notifyDataSetChanged();
                // The empty message depends on whether a keyword is present, so it tells "no data"
                // apart from "no search results".
                if (list.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(sort_edit_search.getText().toString())) {
                        recycler_view_empty.setText("暂无数据");
                    } else {
                        recycler_view_empty.setText("暂无搜索结果");
                    }

                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }

                // cpage tells which gesture started this request, so only the matching refresh or
                // load-more animation is stopped.
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // The keyboard is hidden only while the fragment is still attached.
                if(getActivity()!=null){
                    if(sort_edit_search!=null){
                        KeyboardUtil.hideKeyboard(sort_edit_search);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // Rolling the page back makes the next load more retry the same page instead
                    // of skipping it.
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
