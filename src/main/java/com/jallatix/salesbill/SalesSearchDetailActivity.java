/*
 * Shows the sales bills matching the keyword handed over in the "keyword" intent extra, loaded in
 * one request from the server's quotation search endpoint. Pull-to-refresh calls getData, and
 * initView starts one refresh at once. getData hands the result to the adapter and keeps it in
 * data, which the row callbacks index. Row taps open ShowSalesBillActivity, edit opens
 * SalesAddProductActivity, and delete asks for confirmation, posts a delete request and then
 * reloads the list. Request callbacks post message 1 to mHandler to end the refresh animation.
 */
package com.jallatix.salesbill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.adapter.SalesSearchAdapter;
import com.jallatix.salesbill.model.SalesSearchDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sales_search_detail)
public class SalesSearchDetailActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    private SalesSearchAdapter adapter;
    /**
     * Sent to the server unchanged as searchWord.
     */
    private String keyword;
    private Handler mHandler;

    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    /**
     * Points at the same list given to the adapter after each successful search, so data.get(i)
     * matches the row shown at adapter position i + 1.
     */
    private List<SalesSearchDetailBean.ObjBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        title.setText("销货单列表");
        // initHandler runs before initView so mHandler exists before the first refresh can post to
        // it.
        initHandler();
        initView();
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // All results arrive in one response; load-more is off and any onLoadMore only marks the
        // list as finished.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                xRecyclerView.setNoMore(true);
            }
        });
        adapter = new SalesSearchAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // The listener is already set, so this refresh reaches onRefresh and issues the first
        // getData.
        xRecyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new SalesSearchAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(SalesSearchDetailActivity.this, ShowSalesBillActivity.class);
                // Adapter positions are one past the data index: position 1 opens data.get(0).
                intent.putExtra("quoId", data.get(postion - 1).getId());
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Passes the already-shifted data index, which deleteItem uses directly.
                gotoBlack(position - 1);
            }

            @Override
            public void onEditClick(View view, int position) {
                Intent intent = new Intent(SalesSearchDetailActivity.this, SalesAddProductActivity.class);
                intent.putExtra("id", data.get(position - 1).getId() + "");
                // The id goes as a string extra, and change set to 1 accompanies it.
                intent.putExtra("change", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }

    /**
     * Only the confirm button calls deleteItem; cancel, back and an outside tap close the dialog
     * without a request.
     */
    public void gotoBlack(final int position) {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialog_view = layoutInflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(dialog_view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView dialogTitle = (TextView) dialog_view.findViewById(R.id.alter_dialog_title);
        dialogTitle.setText("提示");
        TextView dialogText = (TextView) dialog_view.findViewById(R.id.alter_dialog_content);
        dialogText.setText("确认删除");
        Button sureButton = (Button) dialog_view.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) dialog_view.findViewById(R.id.alterDialog_cancelButton);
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
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/delete.html";
        Map<String, String> map = new HashMap<>();
        // The id is read from data when the request is built, so position must still index the
        // list currently shown.
        map.put("quoId", data.get(position).getId() + "");
        map.put("appuuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response containing this marker is treated as a lost session: the login
                    // screen opens with isFromMain false and nothing else is processed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // On code "1" the list is fetched again and the action "sales_start_fresh" is
                    // broadcast so other receivers of it can refresh; otherwise the server's msg
                    // is shown.
                    if ("1".equals(jsonObject.getString("code"))) {
                        DefaultToast.shortToast(SalesSearchDetailActivity.this, "删除成功");
                        getData();
                        Intent intent = new Intent();
                        intent.setAction("sales_start_fresh");
                        sendBroadcast(intent);
                    } else {
                        DefaultToast.shortToast(SalesSearchDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesSearchDetailActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesSearchDetailActivity.this);
            }
        });
    }

    /**
     * Posts searchWord and appuuid, parses the reply with fastjson into SalesSearchDetailBean, and
     * on code 1 swaps the adapter's rows.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/search.html";
        Map<String, String> map = new HashMap<>();
        map.put("searchWord", keyword);
        map.put("appuuid", User.uuid);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        // The login redirect must also end the refresh, otherwise the header would
                        // keep spinning.
                        mHandler.sendEmptyMessageDelayed(1, 100);
                        return;
                    }
                    SalesSearchDetailBean salesSearchDetailBean = JSON.parseObject(result, SalesSearchDetailBean.class);
                    if (salesSearchDetailBean.getCode() == 1) {
                        adapter.setDatas(salesSearchDetailBean.getObj());
                        adapter.notifyDataSetChanged();
                        data = salesSearchDetailBean.getObj();
                        // An empty result shows the empty-state text view; any rows hide it.
                        if (data.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                    } else {
                        DefaultToast.shortToast(SalesSearchDetailActivity.this, salesSearchDetailBean.getMsg());
                    }
                    // Ends the refresh animation after 100 ms; a failed request ends it as well.
                    mHandler.sendEmptyMessageDelayed(1, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesSearchDetailActivity.this, "请求失败");
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesSearchDetailActivity.this);
                // A network failure still ends the refresh after the same 100 ms delay.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

    }

    /**
     * Created in onCreate, so it handles messages on the main thread; what 1 ends a refresh, 2
     * ends a load-more, 3 also disables further loading with a toast, and this class posts only 1.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {//刷新
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {//加载更多
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {//加载更多
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(SalesSearchDetailActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }
}
