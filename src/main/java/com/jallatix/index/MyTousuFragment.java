/*
 * Shows the shop's complaint records as a paged list with pull-to-refresh and load-more. Each
 * request fetches ten records from the report list endpoint, and the adapter's data is replaced
 * when cpage is 1 or appended for later pages. Tapping a row opens a detail screen, while child
 * views in a row open a reply dialog, a delete-request dialog or a popup with the rejection
 * reason. A successful reply reloads from page 1, while a successful delete request only sets that
 * row's applyStatus to 1 locally. The shared cpage and threadSum fields tie the refresh listener,
 * the broadcast receiver and the network callbacks together.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.MyTousuDetailActivity;
import com.jallatix.goodsstore.model.AllTousuBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyTousuFragment extends Fragment {

    private LinearLayout loadingView;
    private TousuAdapter tousuAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as the cpage parameter. It is reset to 1 by refresh, by the
     * broadcast and by a successful reply, raised by load-more, and stepped back when a later page
     * fails.
     */
    private int cpage=1;
    private TextView tv_empty;
    /**
     * Total record count reported by the server, which load-more compares with the adapter's size.
     * For example, with a total of 25 and 20 rows loaded, cpage goes from 2 to 3 and one more page
     * is fetched.
     */
    private int threadSum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroyView, so it is live for the
        // same span as the view that getData's callbacks update.
        tousuBroadcastReceiver = new TousuBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("tousu_refresh_success");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(tousuBroadcastReceiver,filter);

        return inflater.inflate(R.layout.fragment_my_tousu, container, false);
    }

    /**
     * Holds the receiver registered in onCreateView so that onDestroyView unregisters that same
     * instance.
     */
    TousuBroadcastReceiver tousuBroadcastReceiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(tousuBroadcastReceiver);
    }

    /**
     * Reloads the list when a "tousu_refresh_success" local broadcast arrives. It starts again from
     * page 1, so the list is replaced rather than appended to.
     */
    public class TousuBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("tousu_refresh_success".equals(intent.getAction())){
                cpage = 1;
                getData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loading_view);
        tv_empty = view.findViewById(R.id.tv_empty);
        // The recycler id comes from the base module's R class, not this app's.
        recyclerView = view.findViewById(com.jallatix.base.R.id.recycler);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts with no data; the first page arrives through the autoRefresh call at the end of
        // this method.
        tousuAdapter = new TousuAdapter(R.layout.item_tousu_my,null);
        tousuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), MyTousuDetailActivity.class);
                // Passes the complaint's id as the "id" extra for the detail screen.
                intent.putExtra("id", tousuAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        tousuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One listener handles all four child views registered in convert. The reason
                // popup is anchored to the row's iv_reason view even when the status text was the
                // view tapped.
                if (view.getId()==R.id.tv_jieshi){
                    createJieshiDialog(position);
                }else if (view.getId()==R.id.tv_delete){
                    createDeleteDialog(position);
                }else if (view.getId()==R.id.iv_reason){
                    View viewByPosition = adapter.getViewByPosition(recyclerView, position, R.id.iv_reason);
                    showReasonPop(viewByPosition,tousuAdapter.getData().get(position).getNotpassReason());
                }else if (view.getId()==R.id.tv_status_delete){
                    // The status text opens the reason popup only for applyStatus 3, the state
                    // that convert labels as a rejected delete request.
                    if (tousuAdapter.getData().get(position).getApplyStatus()==3){
                        View viewByPosition = adapter.getViewByPosition(recyclerView, position, R.id.iv_reason);
                        showReasonPop(viewByPosition,tousuAdapter.getData().get(position).getNotpassReason());
                    }
                }
            }
        });
        recyclerView.setAdapter(tousuAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Refresh resets to page 1 and clears the no-more-data flag, so load-more works
                // again after the list is replaced.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refreshlayout.resetNoMoreData();
                getData();
            }
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // Paging stops once every record the server counted is loaded. Otherwise cpage is
                // advanced before the fetch, and getData's error path steps it back.
                if (tousuAdapter.getData().size()>=threadSum){
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }else {
                    cpage++;
                    getData();
                }
            }
        });
        // Triggers onRefresh, which performs the initial page-1 load.
        refreshLayout.autoRefresh();
    }

    /**
     * Shows the reason text in a focusable popup below the anchor, aligned to its end edge and
     * shifted up 80 pixels so that it overlaps the anchor.
     */
    private void showReasonPop(View anchorView,String reason) {
        final View pop_noLogin_view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tousu_reason,
        null, false);
        TextView tv_reason = (TextView) pop_noLogin_view.findViewById(R.id.tv_reason);
        tv_reason.setText(reason);
        // 第一个参数 为弹出窗的布局
        final PopupWindow pop_noLogin = new PopupWindow(pop_noLogin_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 拦截事件
        pop_noLogin.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 外边可点击
        pop_noLogin.setOutsideTouchable(true);
        // 点击
        pop_noLogin.setTouchable(true);
        PopupWindowCompat.showAsDropDown(pop_noLogin, anchorView, 0, -80,
                Gravity.END);

    }

    /**
     * Collects reply text for the complaint at position and sends it. Empty input is rejected with
     * a toast before any request is made.
     */
    private void createJieshiDialog(final int position) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_edit_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView inputTitle = (TextView) view.findViewById(R.id.tv_title);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.setHint("请填写您的解释");

        inputTitle.setText("我的解释");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureButton.setText("解释");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_content.getText().toString())){
                    DefaultToast.shortToast(x.app(), "请填写您的解释");
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                // The row is read when the button is pressed, using whatever item is at position
                // at that moment.
                AllTousuBean.DataBean.CommonBean commonBean = tousuAdapter.getData().get(position);
                String iupdataUrl = MyString.APP_SERVER_PATH
                        + "login/tousu/reply.htm";
                Map<String, Object> iupdateMap = new HashMap<String, Object>();
                iupdateMap.put("id", commonBean.getId());
                iupdateMap.put("shopContext", et_content.getText().toString());
                iupdateMap.put("uuid", User.uuid);
                // The reply is sent as a GET with the complaint id, the reply text as shopContext
                // and the user's uuid.
                XUtilsHttp.Get(iupdataUrl, iupdateMap, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            loadingView.setVisibility(View.GONE);
                            DefaultResultBean resultBean = JSON.parseObject(result,
                                    DefaultResultBean.class);
                            DefaultToast.shortToast(x.app(),
                                    resultBean.getMessage());
                            // The server message is toasted for every parsed response. Only code 0
                            // closes the dialog and reloads page 1, so the row shows the new
                            // reply.
                            if (resultBean.getCode() == 0) {
                                dialog.dismiss();
                                cpage = 1;
                                getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "解释失败");
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Reuses the reply dialog's layout to collect a reason for asking that the complaint be
     * deleted.
     */
    private void createDeleteDialog(int position) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_edit_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView inputTitle = (TextView) view.findViewById(R.id.tv_title);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.setHint("请输入申请删除投诉的原因");

        inputTitle.setText("申请删除");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureButton.setText("提交");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_content.getText().toString())){
                    DefaultToast.shortToast(x.app(), "请输入申请删除投诉的原因");
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                AllTousuBean.DataBean.CommonBean commonBean = tousuAdapter.getData().get(position);
                String iupdataUrl = MyString.APP_SERVER_PATH
                        + "login/tousu/shopreportDelete.htm";
                Map<String, Object> iupdateMap = new HashMap<String, Object>();
                // This endpoint names its parameters reportId and applyReason, unlike the id and
                // shopContext used by the reply request.
                iupdateMap.put("reportId", commonBean.getId());
                iupdateMap.put("applyReason", et_content.getText().toString());
                iupdateMap.put("uuid", User.uuid);
                XUtilsHttp.Get(iupdataUrl, iupdateMap, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            loadingView.setVisibility(View.GONE);
                            DefaultResultBean resultBean = JSON.parseObject(result,
                                    DefaultResultBean.class);
                            DefaultToast.shortToast(x.app(),
                                    resultBean.getMessage());
                            if (resultBean.getCode() == 0) {
                                dialog.dismiss();
                                // On success the row is updated in place to applyStatus 1 instead
                                // of being refetched, which makes convert show the "deletion
                                // requested" label.
                                tousuAdapter.getData().get(position).setApplyStatus(1);
                                tousuAdapter.notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "删除失败");
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Requests page cpage of ten records for the current shop and user. The callbacks use cpage to
     * decide between replacing and appending, and which refresh animation to finish.
     */
    private void getData() {
        String iupdataUrl = MyString.APP_SERVER_PATH
                + "report/v2list.htm";
        Map<String, Object> iupdateMap = new HashMap<String, Object>();
        iupdateMap.put("shopId", User.shopId);
        iupdateMap.put("pagesize", 10);
        iupdateMap.put("cpage", cpage);
        iupdateMap.put("loginUserId", User.userId);
        XUtilsHttp.Get(iupdataUrl, iupdateMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    loadingView.setVisibility(View.GONE);
                    AllTousuBean allTousuBean = JSON.parseObject(result, AllTousuBean.class);
                    if (allTousuBean != null) {
                        if (allTousuBean.getCode() == 0) {
                            // threadSum is updated on every successful page, so onLoadMore
                            // compares against the latest total.
                            threadSum = allTousuBean.getData().getThreadSum();
                            // A total of zero or less shows the empty label and disables
                            // load-more. The rows already in the adapter are left as they are.
                            if (threadSum<=0){
                                refreshLayout.finishRefresh();
                                refreshLayout.setEnableLoadMore(false);
                                tv_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            tv_empty.setVisibility(View.GONE);
                            List<AllTousuBean.DataBean.CommonBean> beanList = allTousuBean.getData().getCommon();
                            // Page 1 replaces the list and finishes the refresh; any later page is
                            // appended and finishes load-more.
                            if (cpage==1){
                                refreshLayout.finishRefresh();
                                tousuAdapter.setNewData(beanList);
                            }else {
                                tousuAdapter.addData(beanList);
                                refreshLayout.finishLoadMore();
                            }
                        }else {
                            // A non-zero code still finishes the matching refresh or load-more, so
                            // that indicator does not keep running.
                            DefaultToast.shortToast(x.app(),
                                    allTousuBean.getMessage());
                            if (cpage==1){
                                refreshLayout.finishRefresh();
                            }else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("xxxx:::", String.valueOf(ex.getMessage()));
                // The view fields are assigned only in onViewCreated, so they are checked before
                // use here.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    // A failed later page rolls cpage back, so the next load-more asks for the
                    // same page again. For example, if page 3 fails, cpage returns to 2 and the
                    // next load-more requests 3. finishRefresh is called in either case.
                    if (cpage > 1) {
                        cpage--;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Binds one complaint per row and registers the four clickable child views handled by the
     * fragment's child-click listener.
     */
    private class TousuAdapter extends BaseQuickAdapter<AllTousuBean.DataBean.CommonBean, BaseViewHolder>{

        public TousuAdapter(int layoutResId, @Nullable List<AllTousuBean.DataBean.CommonBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllTousuBean.DataBean.CommonBean item) {
            String status = "";
            // A row counts as answered only when the shop's reply text is non-empty and its reply
            // time is positive; tv_status then shows a green label, and otherwise it is hidden.
            // setGone(id, false) hides a view.
            if (!TextUtils.isEmpty(item.getShopContext())&&item.getShopreplyTime()>0){
                helper.setGone(R.id.tv_jieshi,false);
                helper.setGone(R.id.tv_status,true);
                helper.setTextColor(R.id.tv_status,getResources().getColor(R.color.green));
                status = "已答复";
            }else {
                helper.setGone(R.id.tv_jieshi,false);
                helper.setGone(R.id.tv_status,false);
            }
            // The status text and reason icon are reset first because rows are recycled and would
            // otherwise keep values from an earlier item.
            helper.setText(R.id.tv_status_delete,"");
            helper.setGone(R.id.iv_reason,false);
            // applyStatus 0 leaves the label blank, 1 shows "deletion requested", 2 "deleted" and
            // 3 "deletion rejected". The reason icon appears only for 3 with a non-empty reason,
            // and any other value leaves the label blank.
            if (item.getApplyStatus()==0){
                helper.setGone(R.id.tv_delete,false);
            }else {
                helper.setGone(R.id.tv_delete,false);
                if (item.getApplyStatus()==1){
                    helper.setText(R.id.tv_status_delete,"已申请删除");
                }else if (item.getApplyStatus()==2){
                    helper.setText(R.id.tv_status_delete,"已删除");
                }else if (item.getApplyStatus()==3){
                    helper.setText(R.id.tv_status_delete,"申请删除未通过");
                    if (!TextUtils.isEmpty(item.getNotpassReason()))
                    helper.setGone(R.id.iv_reason,true);
                }
            }
            // The report time is turned into a string before being formatted by
            // MyString.strToDatestr.
            helper.setText(R.id.tv_type,item.getTypeName()+item.getShoperrorName())
                    .setText(R.id.tv_name,item.getShopName())
                    .setText(com.jallatix.base.R.id.tv_content,item.getContext())
                    .setText(R.id.tv_status,status)
                    .setText(R.id.tv_time,MyString.strToDatestr(item.getReportTime()+""));

            helper.addOnClickListener(R.id.tv_jieshi)
                    .addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.tv_status_delete)
                    .addOnClickListener(R.id.iv_reason);
        }
    }
}
