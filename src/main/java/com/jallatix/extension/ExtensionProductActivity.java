/*
 * Lists the shop's booked product slots and lets the user delete one or open a screen to book
 * more. onCreate keeps flId and ztId from the intent, then sets up the list, pull-to-refresh and a
 * local broadcast receiver in initView, and finally calls getData to load. getData replaces the
 * data field with the server list and hands that same list to the adapter, so the row positions
 * the adapter reports index into data. gotoBlack confirms a delete, and deleteItem sends that
 * row's id and reloads through getData on success. A refresh broadcast, a pull gesture and a
 * successful delete all lead back to getData.
 */
package com.jallatix.extension;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jallatix.extension.adapter.ExtensionProductAdapter;
import com.jallatix.extension.bean.ReserveProductBean;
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

@ContentView(R.layout.activity_extension_product)
public class ExtensionProductActivity extends MarathonBaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.extension_recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.smart_refresh)
    private SmartRefreshLayout smart_refresh;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.extension_product_reserve)
    private TextView reserve;
    private ExtensionProductAdapter adapter;
    /**
     * Rows currently shown; each successful load replaces the whole list rather than appending to
     * it.
     */
    private List<ReserveProductBean.ListBean> data = new ArrayList<>();
    /**
     * Kept so onDestroy can unregister the same instance that initView registered.
     */
    private BroadcastReceiver receiver;
    /**
     * Values from the launching intent; only flId and ztId are forwarded, when opening the booking
     * screen.
     */
    private String flId;
    private String flName;
    private String ztId;
    private String ztName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("商品位预定");
        flId = getIntent().getStringExtra("flId");
        ztId = getIntent().getStringExtra("ztId");
        flName = getIntent().getStringExtra("flName");
        ztName = getIntent().getStringExtra("ztName");
        // initView must run before getData because the response callback uses the adapter and
        // refresh layout it creates.
        initView();
        getData();
    }

    private void initView() {
        reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExtensionProductActivity.this, ShopSelectActivity.class);
                intent.putExtra("shopid", User.shopId);
                intent.putExtra("flId", flId);
                intent.putExtra("ztId", ztId);
                // Opens the booking screen with request code 101, forwarding the current shop id
                // and the two ids received in onCreate.
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Only pull-to-refresh is enabled; the request sends nothing but shop_id, so each refresh
        // reloads the whole list.
        smart_refresh.setEnableLoadMore(false);
        smart_refresh.setEnableRefresh(true);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExtensionProductAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Only the delete action does something; tapping a row itself is ignored.
        adapter.setOnItemClickListener(new ExtensionProductAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                gotoBlack(position);
            }

            @Override
            public void onItemClick(View view, int postion) {
            }
        });
        // Any component that sends the "extension_product_refresh" action through
        // LocalBroadcastManager makes this screen reload its list.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String str = intent.getAction();
                if ("extension_product_refresh".equals(str)) {
                    getData();
                }
            }
        };
        IntentFilter intent = new IntentFilter();
        intent.addAction("extension_product_refresh");
        // Registered on the application-context manager; onDestroy unregisters it so the finished
        // activity stops receiving reloads.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(receiver, intent);
    }

    @Override
    public void onDestroy() {
        // receiver stays null only if initView never ran, in which case nothing was registered.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Builds a confirmation dialog from the shared alert layout. Only the confirm button starts
     * the delete, while cancel, back or a touch outside just closes it. The position is captured
     * now and looked up in data when the user confirms.
     */
    public void gotoBlack(final int position) {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
                // The delete is sent first and the dialog closed right after; the request runs
                // asynchronously, with the loading view shown while it is pending.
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
        // position comes from the adapter, which was given this same list, so it picks the id of
        // the row the user tapped.
        paramName.put("id", data.get(position).getId());
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.market-shop.example/api/zt/delete_push_pro.php", 0, paramName, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response that mentions the session parameter marks a missing login: the
                    // user is sent to LoginActivity with isFromMain false, and the body is not
                    // parsed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", Toast.LENGTH_SHORT);
                        Intent intent3 = new Intent(x.app(), LoginActivity.class);
                        intent3.putExtra("isFromMain", false);
                        startActivity(intent3);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // The server reports success with result "1"; any other value shows its msg
                    // text and leaves the list as it is. A missing key makes getString throw,
                    // which ends in the catch below.
                    if (("1").equals(jsonObject.getString("result"))) {
                        DefaultToast.shortToast(ExtensionProductActivity.this, "删除成功");
                        // Reloads from the server instead of removing the row locally, so the list
                        // matches what the server kept.
                        getData();
                    } else {
                        DefaultToast.shortToast(ExtensionProductActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ExtensionProductActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(ExtensionProductActivity.this);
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
                // finishRefresh is called in both callbacks, so a pull-to-refresh spinner stops
                // whether or not the load succeeds.
                smart_refresh.finishRefresh();
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", Toast.LENGTH_SHORT);
                        Intent intent3 = new Intent(x.app(), LoginActivity.class);
                        intent3.putExtra("isFromMain", false);
                        startActivity(intent3);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    // fastjson maps the body onto ReserveProductBean; malformed JSON throws into
                    // the catch, which shows the failure toast and keeps the old rows.
                    ReserveProductBean bean = JSON.parseObject(result, ReserveProductBean.class);
                    // The field is reassigned before setDatas so that data and the adapter hold
                    // the same list, which deleteItem relies on to map positions to ids.
                    ExtensionProductActivity.this.data = bean.getList();
                    adapter.setDatas(data);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ExtensionProductActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                smart_refresh.finishRefresh();
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(ExtensionProductActivity.this);
            }
        });
    }
}
