/*
 * Shows a paged list of customer applications with pull-to-refresh and load-more, and lets the
 * user approve or reject each one. onCreateView inflates the layout once and caches it. initView
 * wires the adapter, the click handling and the refresh listener, then loads the first page.
 * getData requests page cpage and either replaces or appends rows in the shared data list, which
 * the adapter and the click handler both index by position. After an approve or reject succeeds,
 * cpage is reset to 1 and the first page is reloaded so the row shows its new status.
 */
package com.jallatix.mycustomer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ConfidentialApplyFragment extends Fragment {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerview;
    private LinearLayout loading_view;
    private RelativeLayout ll_search;
    /**
     * The adapter is built on this list and setNewData passes the same list back, so pages
     * appended through adapter.addData are counted by data.size() in onLoadMore.
     */
    private List<ConfidentialCustomerBean.Data> data = new ArrayList<>();
    private ConfidentialApplyAdapter adapter;
    /**
     * A 1-based page number sent as cpage; onLoadMore increments it before a request and onError
     * steps it back when that request fails.
     */
    private int cpage = 1;
    private TextView emptyTv;
    /**
     * The total row count reported by the server's last successful response. It stays 0 before the
     * first response, so load-more then finishes at once with no more data.
     */
    private int countSize;
    /**
     * Caches the root view so a later onCreateView reuses the inflated tree and the rows already
     * loaded instead of inflating again.
     */
    private View view;

    public ConfidentialApplyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire everything only on the first call; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer_confidential, container, false);
            initView();
        }
        // A cached view can still be attached to an earlier container, and adding a view that
        // already has a parent fails, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);

        ll_search = (RelativeLayout) view.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);

        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);

        adapter = new ConfidentialApplyAdapter(R.layout.item_customer_confidential_apply, data);
        recyclerview.setAdapter(adapter);
        // Child clicks are dispatched by view id; only the ids registered with addOnClickListener
        // in convert reach this listener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.image_my_customer) {
                    // Opens the chat list with the row's buyer id and nickname as extras, started
                    // from the application context returned by x.app().
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", data.get(position).getBuyerUserId());
                    intent.putExtra("relatedName", data.get(position).getBuyerUserNick());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if(view.getId() == R.id.tv_customer_agree){
                    // Approve and reject send the row's server id, not its list position.
                    customerPass(data.get(position).getId());
                }else if(view.getId() == R.id.tv_customer_refused){
                    customerRefuse(data.get(position).getId());
                }
            }
        });


        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page only while fewer rows are loaded than the server total.
                // For example, with countSize 45 and 40 rows loaded, cpage goes from 2 to 3; with
                // all 45 loaded, the footer shows no more data.
                if (data != null && data.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from the first page, and getData then clears the
                // list instead of appending.
                cpage = 1;
                getData();
            }
        });

        getData();

    }



    private void getData() {
        // The loading overlay is shown for every request and hidden in both callbacks.
        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "workapi/nologin/secrecy/customer/list.htm";
        Map map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage + "");
        // The page number is sent as a string, and status is always sent as "0".
        map.put("status", "0");

        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    ConfidentialCustomerBean bean = JSON.parseObject(result, ConfidentialCustomerBean.class);
                    // A response without a data field leaves the list, countSize and the empty
                    // state unchanged.
                    if (bean.getData() != null) {
                        countSize = bean.getTotalCount();
                        List<ConfidentialCustomerBean.Data> list = bean.getData();
                        // Page 1 replaces all rows and re-enables load-more after an earlier
                        // no-more-data state; later pages are appended and only end the footer's
                        // loading.
                        if (cpage == 1) {
                            data.clear();
                            data.addAll(list);
                            adapter.setNewData(data);
                            refresh_layout.resetNoMoreData();
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                        } else {
                            adapter.addData(list);
                            refresh_layout.finishLoadMore();
                        }

                        // The empty view is chosen from the whole accumulated list, not only the
                        // page just received.
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // A failed load-more undoes the cpage++ from onLoadMore, so the next attempt asks
                // for the same page. For example, a failure on page 3 leaves cpage at 2.
                if (cpage > 1) {
                    cpage--;
                    refresh_layout.finishLoadMore(false);
                } else {
                    refresh_layout.finishRefresh(false);
                }
                DefaultToast.showSeverErrorToast(getContext());
            }
        });

    }

    /**
     * Sends the approval for one application. On a true result flag it shows the server message
     * and reloads from page 1; on a false flag it only shows the message.
     */
    private void customerPass(String id) {
        loading_view.setVisibility(View.VISIBLE);

        String path = MyString.APP_SERVER_PATH + "workapi/nologin/secrecy/customer/pass.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);

        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    CustomerResultBean bean = JSON.parseObject(result, CustomerResultBean.class);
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
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Follows the same flow as customerPass against the refuse endpoint: on success it reloads
     * page 1 so the row's status label updates.
     */
    private void customerRefuse(String id) {
        loading_view.setVisibility(View.VISIBLE);

        String path = MyString.APP_SERVER_PATH + "workapi/nologin/secrecy/customer/refuse.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);

        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    CustomerResultBean bean = JSON.parseObject(result, CustomerResultBean.class);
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
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each application row. Row views are recycled, so convert resets every status-dependent
     * view before it picks the branch for the row's status.
     */
    private class ConfidentialApplyAdapter extends BaseQuickAdapter<ConfidentialCustomerBean.Data, BaseViewHolder> {

        public ConfidentialApplyAdapter(int layoutResId, @Nullable List<ConfidentialCustomerBean.Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder,  ConfidentialCustomerBean.Data bean) {
            baseViewHolder.setText(R.id.tv_my_customer_name, bean.getBuyerUserNick());
            // The creation time is reformatted from the pattern yyyyMMddHHmmss to yyyy.MM.dd and
            // shown after a fixed label.
            baseViewHolder.setText(R.id.tv_customer_apply_time, "申请时间："+ DateUtils.parseToStrDate(bean.getCreateTime(), "yyyyMMddHHmmss", "yyyy.MM.dd"));
            // The defaults hide both buttons while they keep their space, and remove the status
            // label, so a status other than 0, 1 or 2 shows neither.
            baseViewHolder.setVisible(R.id.tv_customer_agree, false);
            baseViewHolder.setVisible(R.id.tv_customer_refused, false);
            baseViewHolder.setGone(R.id.tv_customer_had_agreed, false);

            //审核状态 0未处理 1通过 2已拒绝
            if (bean.getStatus() == 0) {
                baseViewHolder.setVisible(R.id.tv_customer_agree, true);
                baseViewHolder.setVisible(R.id.tv_customer_refused, true);
                baseViewHolder.setGone(R.id.tv_customer_had_agreed, false);
            } else if(1 == bean.getStatus()){
                // setGone with true makes the label visible; status 1 and status 2 differ only in
                // the label's text and color.
                baseViewHolder.setGone(R.id.tv_customer_had_agreed, true);
                baseViewHolder.setText(R.id.tv_customer_had_agreed, "已通过");
                baseViewHolder.setTextColor(R.id.tv_customer_had_agreed, Color.parseColor("#ff6600"));
            }else if(2 == bean.getStatus()){
                baseViewHolder.setGone(R.id.tv_customer_had_agreed, true);
                baseViewHolder.setText(R.id.tv_customer_had_agreed, "已拒绝");
                baseViewHolder.setTextColor(R.id.tv_customer_had_agreed, Color.parseColor("#999999"));
            }

            // Registering these child views is what routes their clicks to onItemChildClick in
            // initView.
            baseViewHolder.addOnClickListener(R.id.image_my_customer);
            baseViewHolder.addOnClickListener(R.id.tv_customer_agree);
            baseViewHolder.addOnClickListener(R.id.tv_customer_refused);
        }
    }
}
