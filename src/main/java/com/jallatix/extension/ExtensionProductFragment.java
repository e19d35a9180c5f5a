/*
 * Shows the shop's booked product slots as the first page of the two-page pager, in a
 * pull-to-refresh list where the user can delete one after confirming. The view is inflated and
 * wired once and kept in a field, and initView ends by calling getData, so the first load happens
 * only when the fragment is first created. getData swaps the server list into both the data field
 * and the adapter, then switches between an empty-state text and a hint text. gotoBlack and
 * deleteItem turn a row position into a delete request and reload on success.
 */
package com.jallatix.extension;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jallatix.extension.adapter.ExtensionProductAdapter;
import com.jallatix.extension.bean.ReserveProductBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class ExtensionProductFragment extends Fragment {
    /**
     * Root view kept across onCreateView calls, so the list, adapter and loaded rows survive when
     * this fragment's view is recreated.
     */
    private View view;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView xRecyclerView;
    private ExtensionProductAdapter adapter;
    /**
     * Rows shown; each successful load replaces it, and the adapter holds this same list, so
     * adapter positions index into it.
     */
    private List<ReserveProductBean.ListBean> data = new ArrayList<ReserveProductBean.ListBean>();
    private LinearLayout loading_view;
    private TextView recycler_view_empty;
    private TextView extension_tishi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView run only while no view is cached; later calls return the same
        // view and do not fetch again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_extension_product, container, false);
            initView();
        }
        // A view can have only one parent, and the cached view may still be attached to the
        // container it was returned to before. Detaching it first avoids the exception the
        // framework throws when adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        xRecyclerView = (RecyclerView) view.findViewById(R.id.extension_recyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) view.findViewById(R.id.recycler_view_empty);
        extension_tishi = (TextView) view.findViewById(R.id.extension_tishi);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        adapter = new ExtensionProductAdapter(getContext());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setHasFixedSize(false);
        xRecyclerView.setNestedScrollingEnabled(false);
        // Load-more is off because the request carries only shop_id and returns the full list each
        // time.
        smart_refresh.setEnableLoadMore(false);
        smart_refresh.setEnableRefresh(true);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        // Only the delete action is handled; tapping a row does nothing.
        adapter.setOnItemClickListener(new ExtensionProductAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                gotoBlack(position);
            }

            @Override
            public void onItemClick(View view, int postion) {
            }
        });
        // The first load starts here, after the adapter and refresh layout that it updates have
        // been set up.
        getData();
    }

    /**
     * Confirmation dialog on the shared alert layout. Only the confirm button sends the delete,
     * while cancel, back or a touch outside just dismiss it. The position captured here is looked
     * up in data when the user confirms.
     */
    public void gotoBlack(final int position) {
        final Dialog exitShowDialog = new Dialog(getContext(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(dialogView);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView tv = (TextView) dialogView.findViewById(R.id.alter_dialog_title);
        tv.setText("提示");
        TextView mess = (TextView) dialogView.findViewById(R.id.alter_dialog_content);
        mess.setText("确认删除预定吗？");
        Button btnQueding = (Button) dialogView.findViewById(R.id.alterDialog_sureButton);
        btnQueding.setText("确定");
        btnQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
                exitShowDialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialogView.findViewById(R.id.alterDialog_cancelButton);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    private void deleteItem(int position) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, String> paramName = new HashMap<String, String>();
        paramName.put("shop_id", User.shopId);
        // position comes from the adapter, which holds this same data list, so it selects the
        // tapped row's id.
        paramName.put("id", data.get(position).getId());
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.market-shop.example/api/zt/delete_push_pro.php", 0, paramName, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response that mentions the session parameter means the user is not logged
                    // in: a login screen opens with isFromMain false, and parsing is skipped.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", Toast.LENGTH_SHORT);
                        Intent intent3 = new Intent(x.app(), LoginActivity.class);
                        intent3.putExtra("isFromMain", false);
                        startActivity(intent3);
                        // The transition goes through the host activity, since a fragment has no
                        // overridePendingTransition of its own.
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is result "1"; other values show the server's msg. A missing key or
                    // a malformed body throws into the catch, which shows the failure toast.
                    if (("1").equals(jsonObject.getString("result"))) {
                        DefaultToast.shortToast(getContext(), "删除成功");
                        // The list is reloaded rather than edited locally, so it matches what the
                        // server kept.
                        getData();
                    } else {
                        DefaultToast.shortToast(getContext(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }


    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, String> paramName = new HashMap<String, String>();
        paramName.put("shop_id", User.shopId);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.market-shop.example/api/zt/my_pro.php", 0, paramName, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The loading view and the refresh spinner are cleared in both callbacks, so a
                // pull gesture always ends whether or not the load works.
                loading_view.setVisibility(View.GONE);
                smart_refresh.finishRefresh();
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", Toast.LENGTH_SHORT);
                        Intent intent3 = new Intent(x.app(), LoginActivity.class);
                        intent3.putExtra("isFromMain", false);
                        startActivity(intent3);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    ReserveProductBean bean = JSON.parseObject(result, ReserveProductBean.class);
                    // Assigned before setDatas so the fragment and the adapter share one list;
                    // deleteItem depends on that to turn a position into an id.
                    ExtensionProductFragment.this.data = bean.getList();
                    adapter.setDatas(data);
                    adapter.notifyDataSetChanged();
                    // Exactly one of the two texts is visible: with 3 rows the hint shows and the
                    // empty text hides, and with 0 rows it is the reverse. A null list throws on
                    // size() and lands in the catch.
                    if (data.size() > 0) {
                        recycler_view_empty.setVisibility(View.GONE);
                        extension_tishi.setVisibility(View.VISIBLE);
                    } else {
                        extension_tishi.setVisibility(View.GONE);
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                smart_refresh.finishRefresh();
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }
}
