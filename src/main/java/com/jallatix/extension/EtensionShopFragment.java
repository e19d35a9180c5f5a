/*
 * Shows the current shop's reserved listings in a pull-to-refresh list and lets the user delete
 * one after confirming. onCreateView inflates the layout once, and initView wires the list, the
 * refresh listener and the adapter's delete callback, then starts the first load. A delete tap
 * opens gotoBlack's confirmation dialog, and confirming calls deleteItem, which posts the shop id
 * and the item id, then reloads through getData on success. getData replaces data, and deleteItem
 * reads ids from data by adapter position, so both rely on the adapter showing that same list.
 * Each request shows loading_view, and both of its callbacks hide it again.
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
import com.jallatix.extension.adapter.ExtensionShopAdapter;
import com.jallatix.extension.bean.ReserveShopBean;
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

public class EtensionShopFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once per fragment
     * instance.
     */
    private View view;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView xRecyclerView;
    private ExtensionShopAdapter adapter;
    private LinearLayout loading_view;
    /**
     * Replaced as a whole by each successful getData; deleteItem maps an adapter position back to
     * an id through this list.
     */
    private List<ReserveShopBean.ListBean> data = new ArrayList<>();
    private TextView recycler_view_empty;
    private TextView extension_tishi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is reused, so initView and its first getData run only
        // once.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_etension_shop, container, false);
            initView();
        }
        // A cached view can still be attached to the previous container, and Android refuses to
        // add a child that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        smart_refresh =  view.findViewById(R.id.smart_refresh);
        xRecyclerView = view.findViewById(R.id.extension_recyclerView);
        loading_view = view.findViewById(R.id.loading_view);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        extension_tishi = view.findViewById(R.id.extension_tishi);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        adapter = new ExtensionShopAdapter(getContext());
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setHasFixedSize(false);
        xRecyclerView.setNestedScrollingEnabled(false);
        // Only pull-to-refresh is enabled, so the whole list comes from a single request with no
        // paging.
        smart_refresh.setEnableLoadMore(false);
        smart_refresh.setEnableRefresh(true);
        smart_refresh.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }

        });

        // Only the delete button does anything; a tap on the row itself is ignored.
        adapter.setOnItemClickListener(new ExtensionShopAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(View view, int postion) {
                gotoBlack(postion);
            }

            @Override
            public void onItemClick(View view, int postion) {

            }
        });
        // First load, done once the views and listeners are ready.
        getData();
    }

    public void gotoBlack(final int position) {

        // Only the confirm button deletes; cancel, a tap outside and the back key all just close
        // the dialog.
        final Dialog exitShowDialog = new Dialog(getContext(), R.style.dialog);
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View exitView = factory.inflate(R.layout.alterdialog_layout, null);   //获得自定义布局
        exitShowDialog.setContentView(exitView);
        //使得点击对话框外部时消失对话框
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView title = (TextView) exitView.findViewById(R.id.alter_dialog_title);
        title.setText("提示");
        TextView content = (TextView) exitView.findViewById(R.id.alter_dialog_content);
        content.setText("确认删除预定吗？");

        Button confirmButton = (Button) exitView.findViewById(R.id.alterDialog_sureButton);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the dialog closes at once and loading_view shows
                // progress instead.
                deleteItem(position);
                exitShowDialog.dismiss();
            }
        });

        Button cancelButton = (Button) exitView.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();
    }

    private void deleteItem(int position) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", User.shopId);
        // The position indexes the list from the last getData; a position outside it throws here,
        // before any request is sent.
        params.put("id",data.get(position).getId());
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.market.example/api/zt/delete_push_shop.php", 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // The session marker is checked as a plain substring before any JSON parsing;
                    // when present, the user is sent to LoginActivity with isFromMain set to
                    // false.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", Toast.LENGTH_SHORT);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject json = new JSONObject(result);
                        // Only a result of "1" counts as success; the list is then reloaded from
                        // the server rather than edited locally, so data and the adapter stay in
                        // step. Any other result shows the server's msg.
                        if ("1".equals(json.getString("result"))) {
                            DefaultToast.shortToast(getContext(),"删除成功");
                            getData();
                        }else{
                            DefaultToast.shortToast(getContext(), json.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks the result or msg key ends here with a
                    // generic failure toast.
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(),"请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Fetches the reservations for User.shopId, hands the list to the adapter, and switches
     * between the empty text and the hint text.
     */
    private void getData()
    {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("shop_id",User.shopId);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.market.example/api/zt/my_shop.php", 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // finishRefresh runs in both callbacks, so the refresh header stops whatever the
                // outcome.
                smart_refresh.finishRefresh();
                loading_view.setVisibility(View.GONE);

                try {
                    if (result.indexOf("sessionId参数") >= 0)
                    {
                        DefaultToast.shortToastImage(x.app(), "请先登录", Toast.LENGTH_SHORT);
                        Intent intent = new Intent(x.app(),LoginActivity.class);
                        intent.putExtra("isFromMain",false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    else {
                        // fastjson maps the body onto ReserveShopBean, and its list becomes the
                        // new data.
                        ReserveShopBean reserveShopBean =  JSON.parseObject(result,ReserveShopBean.class);


                        data = reserveShopBean.getList();
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                        // With three reservations the empty text hides and the hint shows; with
                        // zero the two swap.
                        if(data.size()>0){
                            recycler_view_empty.setVisibility(View.GONE);
                            extension_tishi.setVisibility(View.VISIBLE);
                        }else{
                            recycler_view_empty.setVisibility(View.VISIBLE);
                            extension_tishi.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(),"请求失败");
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
