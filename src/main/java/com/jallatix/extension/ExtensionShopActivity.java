/*
 * Shows the current shop's reservations for one category and topic, both passed in as intent
 * extras, and lets the user add a reservation or delete one. Every list load goes through getData,
 * which posts the shop id and replaces both the shared data list and the adapter's contents. A
 * pull-to-refresh, a successful delete, or an "extension_shop_refresh" local broadcast each call
 * getData again; addShop sends that broadcast on success instead of reloading directly. The
 * loading_view overlay is shown when any request starts and hidden in each of its callbacks.
 */
package com.jallatix.extension;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jallatix.extension.adapter.ExtensionShopAdapter;
import com.jallatix.extension.bean.ReserveShopBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_extension_shop)
public class ExtensionShopActivity extends MarathonBaseActivity {

    /**
     * Holds the last list parsed by getData and is handed to the adapter as is, so deleteItem can
     * look an item up by the adapter position it is given. It is replaced, not appended to, on
     * every successful load.
     */
    private List<ReserveShopBean.ListBean> data = new ArrayList<>();
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.extension_product_name)
    private TextView productName;
    @ViewInject(R.id.extension_product_reserve)
    private TextView reserveBtn;
    @ViewInject(R.id.extension_recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.smart_refresh)
    private SmartRefreshLayout smart_refresh;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.extension_shop_reserve_success)
    private TextView successReserve;
    private BroadcastReceiver receiver;

    /**
     * The ids identify the topic and category sent with a new reservation; the names are only
     * shown in the header. Any extra that is absent stays null.
     */
    private String flId,flName,ztId,ztName;

    private ExtensionShopAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The annotated view fields must already be bound when super.onCreate returns, since title
        // is used on the next line.
        super.onCreate(savedInstanceState);
        title.setText("商铺位预定");

        Log.e("TAG", "onCreate: "+User.shopId );
        // The extras are read before initView because it builds the header text from ztName and
        // flName; a missing extra shows up as the literal text "null" in that header.
        flId = getIntent().getStringExtra("flId");
        ztId = getIntent().getStringExtra("ztId");
        flName = getIntent().getStringExtra("flName");
        ztName = getIntent().getStringExtra("ztName");

        initView();
        
        getData();
    }

    private void initView() {
        productName.setText(ztName+">"+flName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is switched off, so the list does not take part in nested scroll
        // handling with an enclosing scrolling layout.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new ExtensionShopAdapter(this);
        recyclerView.setAdapter(adapter);

        // Load-more is off because the list request sends only the shop id and no paging values,
        // so one response carries the whole list.
        smart_refresh.setEnableLoadMore(false);
        smart_refresh.setEnableRefresh(true);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });

        // Only the delete action does anything: it opens a confirmation dialog for that row's
        // position rather than deleting at once.
        adapter.setOnItemClickListener(new ExtensionShopAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            }

            @Override
            public void onDeleteClick(View view, int position) {
                gotoBlack(position);
            }
        });


        // Each tap sends a new reservation request for the current topic and category; nothing
        // here blocks a second tap while one is in flight.
        reserveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               addShop();
            }
        });

        // Reacts only to the "extension_shop_refresh" action and reloads the list; addShop is the
        // sender in this class.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("extension_shop_refresh".equals(intent.getAction())) {
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("extension_shop_refresh");
        // Registered with the application-wide LocalBroadcastManager, so it stays registered until
        // onDestroy removes it.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where initView never ran, so there is no receiver to
        // remove.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Builds and shows a cancelable confirmation dialog for deleting the row at position. Only the
     * confirm button calls deleteItem, and it passes the position captured when the dialog was
     * opened. Cancel, a tap outside, or back just close the dialog.
     */
    public void gotoBlack(final int position) {

        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        alter_dialog_title.setText("提示");
        TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        alter_dialog_content.setText("确认删除预定吗？");

        Button alterDialog_sureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteItem(position);
                exitShowDialog.dismiss();
            }
        });
        Button alterDialog_cancelButton = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Posts the shop id and, on success, parses the response into a ReserveShopBean and pushes its
     * list to the adapter. Both callbacks stop the refresh indicator and hide the overlay, so a
     * pull-to-refresh always ends whatever the outcome.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String,String> map = new HashMap<>();
        map.put("shop_id", User.shopId);
        OkHttpRequestManager.getInstance(x.app()).
                requestAsyn("https://h.mall.example/api/zt/my_shop.php", 0, map,
                        new OkHttpRequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                smart_refresh.finishRefresh();
                                loading_view.setVisibility(View.GONE);
                                try {
                                    // A response containing this session marker means the user is
                                    // not logged in. The login screen is opened and the list is
                                    // left as it was.
                                    if(result.indexOf("sessionId参数")>=0){
                                        DefaultToast.shortToastImage(x.app(),"请先登录" , 0);
                                        Intent intent = new Intent(x.app(), LoginActivity.class);
                                        intent.putExtra("isFromMain",false);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        return;
                                    }
                                    ReserveShopBean bean = JSON.parseObject(result,ReserveShopBean.class);
                                    // If the bean or its list is null, the adapter call throws
                                    // here or inside the adapter. That exception is caught below
                                    // and shown as a failed-request toast.
                                    data = bean.getList();

                                    adapter.setDatas(data);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DefaultToast.shortToast(ExtensionShopActivity.this, "请求失败");
                                }

                            }
                            @Override
                            public void onReqFailed(String errorMsg) {
                                smart_refresh.finishRefresh();
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.showSeverErrorToast(ExtensionShopActivity.this);
                            }
                        });
    }

    /**
     * Posts the shop id with the topic and category ids to create a reservation. It leaves the
     * refresh indicator alone because it is started from the button, not from a pull.
     */
    private void addShop() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String,String> map = new HashMap<>();
        map.put("shop_id",User.shopId);
        map.put("zt_id",ztId);
        map.put("fl_id",flId);
        OkHttpRequestManager.getInstance(x.app()).
                requestAsyn("https://h.mall.example/api/zt/push_shop.php", 0, map,
                        new OkHttpRequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                loading_view.setVisibility(View.GONE);
                                try {
                                    if(result.indexOf("sessionId参数")>=0){
                                        DefaultToast.shortToastImage(x.app(),"请先登录" , 0);
                                        Intent intent = new Intent(x.app(), LoginActivity.class);
                                        intent.putExtra("isFromMain",false);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        return;
                                    }
                                    JSONObject object = new JSONObject(result);
                                    // Success is read from the "res" key compared as the string
                                    // "1". If the key is missing, getString throws, and the catch
                                    // below turns that into a failed-request toast.
                                    if("1".equals(object.getString("res"))){

                                        // The list is reloaded through the broadcast rather than
                                        // by calling getData. That means every registered receiver
                                        // for this action reloads, and then the success dialog is
                                        // shown.
                                        Intent intent = new Intent();
                                        intent.setAction("extension_shop_refresh");
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                                        successDialog();
                                    }else{
                                        // Any other "res" value shows the server's "msg" text in
                                        // the failure dialog.
                                        defeatedDialog(object.getString("msg"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DefaultToast.shortToast(ExtensionShopActivity.this, "请求失败");
                                }

                            }
                            @Override
                            public void onReqFailed(String errorMsg) {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.showSeverErrorToast(ExtensionShopActivity.this);
                            }
                        });
    }

    /**
     * Requires that position is still a valid index into data when the user confirms. The id is
     * read synchronously before the request is sent, so a later reload does not change which
     * record is deleted.
     */
    private void deleteItem(int position) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String,String> map = new HashMap<>();
        map.put("shop_id", User.shopId);
        // The record is identified by the id of the item at that position in data, together with
        // the shop id.
        map.put("id",data.get(position).getId());
        OkHttpRequestManager.getInstance(x.app()).
                requestAsyn("https://h.mall.example/api/zt/delete_push_shop.php", 0, map,
                        new OkHttpRequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {

                                loading_view.setVisibility(View.GONE);
                                try {
                                    if(result.indexOf("sessionId参数")>=0){
                                        DefaultToast.shortToastImage(x.app(),"请先登录" , 0);
                                        Intent intent = new Intent(x.app(), LoginActivity.class);
                                        intent.putExtra("isFromMain",false);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        return;
                                    }
                                    JSONObject object = new JSONObject(result);
                                    // Unlike addShop, this response is checked under the "result"
                                    // key. A "1" there shows a toast and reloads the list; any
                                    // other value shows the server's "msg".
                                    if("1".equals(object.getString("result"))){
                                        DefaultToast.shortToast(ExtensionShopActivity.this,"删除成功");
                                        getData();
                                    }else{
                                        DefaultToast.shortToast(ExtensionShopActivity.this, object.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DefaultToast.shortToast(ExtensionShopActivity.this, "请求失败");
                                }

                            }
                            @Override
                            public void onReqFailed(String errorMsg) {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.showSeverErrorToast(ExtensionShopActivity.this);
                            }
                        });
    }

    /**
     * Shows the reservation-success dialog from its own layout. Both of its buttons only dismiss
     * it, since the list reload was already triggered by the broadcast in addShop.
     */
    private void successDialog() {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.extension_reserve_success_dialog, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        Button alterDialog_sureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        Button alterDialog_cancelButton = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Shows the reservation-failure dialog with msg as its body text. Its only button dismisses
     * it, and nothing else is retried or reloaded.
     */
    private void defeatedDialog(String msg) {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.extension_reserve_defalt_dialog, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView content = (TextView) view.findViewById(R.id.extension_reserve_defalt_content);
        content.setText(msg);
        Button alterDialog_cancelButton = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }
}
