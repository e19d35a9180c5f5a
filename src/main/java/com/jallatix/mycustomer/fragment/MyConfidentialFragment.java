/*
 * Shows the current user's confidential customers as a paged, searchable list, and lets the user
 * open a chat with one or remove one. initView wires up the search box, the clear button, the item
 * buttons and pull-to-refresh, then makes the first request. Every reload path sets cpage and
 * calls getData. getData sends cpage and the search text, then either replaces the shared data
 * list (page 1) or appends to it (later pages), and keeps the server's total in countSize for the
 * load-more check. customerDelete asks the server to remove one entry and reloads from page 1 on
 * success.
 */
package com.jallatix.mycustomer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.mycustomer.bean.ConfidentialCustomerBean;
import com.jallatix.mycustomer.bean.CustomerResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 我的保密客户
 */
public class MyConfidentialFragment extends Fragment {

    /**
     * Inflated once and kept for the fragment's lifetime, so initView and all its listeners run
     * only on the first onCreateView.
     */
    private View view;
    private TextView emptyTv;
    private EditText goodsstore_search_input_box;
    private TextView back_tostock;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerview;
    private LinearLayout loading_view;

    private ConfidentialMyAdapter adapter;
    /**
     * Same list handed to the adapter; click handlers index into it by adapter position, so it
     * must match what is on screen.
     */
    private List<ConfidentialCustomerBean.Data> data = new ArrayList<>();
    /**
     * Page number sent with the next request; 1 means a fresh load that replaces the list rather
     * than appending to it.
     */
    private int cpage = 1;
    /**
     * Total count reported by the server on the last successful load; onLoadMore stops requesting
     * once data holds this many items.
     */
    private int countSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only on the first call; later calls reuse the cached view with its listeners and
        // loaded data intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer_confidential, container, false);
            initView();
        }
        // A View can have only one parent, so the cached view is detached from any previous
        // container before being returned; otherwise adding it again would throw.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    private void initView() {

        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        adapter = new ConfidentialMyAdapter(R.layout.item_customer_confidential_my, data);
        recyclerview.setAdapter(adapter);

        //搜索查询
        goodsstore_search_input_box = (EditText) view.findViewById(R.id.goodsstore_search_input_box);
        back_tostock = (TextView) view.findViewById(R.id.back_tostock);
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher, which hides this button; the
                // reload then sends an empty buyerUserNick.
                goodsstore_search_input_box.setText("");
                cpage = 1;
                getData();
            }
        });
        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts both the keyboard's search action and an Enter key event; keyEvent is
                // null for a plain IME action, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    getData();
                    // 隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                                .getWindowToken(), 0);
                    }
                    // Returning true consumes the action so the editor does not also handle it.
                    return true;
                }
                return false;
            }
        });
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Kept so afterTextChanged, which only receives the Editable, can test the new
                // length.
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the box holds text.
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE); //显示
                } else {
                    back_tostock.setVisibility(View.GONE); //隐藏
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Both ids are registered as clickable children in the adapter's convert, so this
                // handler distinguishes them by view id.
                if (view.getId() == R.id.image_my_customer) { //会话
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", data.get(position).getBuyerUserId());
                    intent.putExtra("relatedName", data.get(position).getBuyerUserNick());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else if (view.getId() == R.id.tv_customer_del) { //删除
                    // The positive button only dismisses; the delete request is wired to the
                    // negative button.
                    new AlertDialog.Builder(getActivity()).setMessage("删除后，该客户将无法查看保密商品")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is captured when the row is tapped, so data must
                                    // still hold the same entry at that index when the dialog is
                                    // confirmed.
                                    customerDelete(data.get(position).getId());
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page only while fewer items are loaded than the server total;
                // e.g. with countSize 25 and 20 loaded, cpage goes to its next value, and once 25
                // are loaded the footer shows no more data.
                if (data != null && data.size() < countSize) {
                    cpage = cpage + 1;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1 and keeps the current search text.
                cpage = 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Shown for every request and hidden in both callbacks.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/secrecy/customer/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage + "");
        map.put("status", 1 + "");
        // The current search text goes out with every page, so load-more pages follow the same
        // filter as page 1.
        map.put("buyerUserNick", goodsstore_search_input_box.getText().toString());
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    ConfidentialCustomerBean bean = JSON.parseObject(result, ConfidentialCustomerBean.class);
                    // Only a non-null data array updates countSize, the list and the refresh
                    // state.
                    if (bean.getData() != null) {
                        countSize = bean.getTotalCount();
                        List<ConfidentialCustomerBean.Data> itemsResult = bean.getData();
                        // Page 1 replaces the list and re-enables load-more; any later page is
                        // appended and only ends the load-more animation.
                        if (cpage == 1) {
                            data.clear();
                            data.addAll(itemsResult);
                            adapter.setNewData(data);
                            // Clears a no-more-data state left by an earlier load, so load-more
                            // can fire again after a refresh or a new search.
                            refresh_layout.resetNoMoreData();
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                        } else {
                            adapter.addData(itemsResult);
                            refresh_layout.finishLoadMore();
                        }

                        // Swaps the list for the empty-state text when nothing is loaded.
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure leaves the list and counters as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again; e.g. a failed page 3 leaves cpage at 2.
                if (cpage > 1)
                    cpage--;
                // Both indicators are finished because the failed request may have come from
                // either a refresh or a load-more.
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }
        });

    }

    /**
     * 删除我的保密客户：
     */
    private void customerDelete(String id) {
        // The spinner covers the delete request; a successful delete keeps it visible through the
        // reload that getData starts.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/secrecy/customer/delete.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    CustomerResultBean bean = JSON.parseObject(result, CustomerResultBean.class);
                    // Either way the server message is shown. Only on success is the list
                    // requested again from page 1, using the current search text.
                    if (bean.getResultFlag()) {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                        cpage = 1;
                        getData();
                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network failure the list is left unchanged and nothing is reloaded.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });

    }

    /**
     * 我的保密客户
     */
    private class ConfidentialMyAdapter extends BaseQuickAdapter<ConfidentialCustomerBean.Data, BaseViewHolder> {


        public ConfidentialMyAdapter(int layoutResId, List<ConfidentialCustomerBean.Data> data) {
            super(layoutResId, data);
        }

        /**
         * joinTime is parsed with the 14-digit yyyyMMddHHmmss pattern and shown as year.month.day
         * after the join-time label.
         */
        @Override
        protected void convert(BaseViewHolder baseViewHolder, ConfidentialCustomerBean.Data data) {
            baseViewHolder.setText(R.id.tv_my_customer_name, data.getBuyerUserNick());
            baseViewHolder.setText(R.id.tv_customer_join_time, "加入时间：" + DateUtils.parseToStrDate(data.getJoinTime(),
                    "yyyyMMddHHmmss", "yyyy.MM.dd"));

            // Registering these child ids is what routes their taps to the fragment's
            // OnItemChildClickListener.
            baseViewHolder.addOnClickListener(R.id.image_my_customer);
            baseViewHolder.addOnClickListener(R.id.tv_customer_del);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
