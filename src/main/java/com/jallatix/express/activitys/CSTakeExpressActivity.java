/*
 * Shows a paged list of orders open for taking and lets the signed-in user take one. onCreate
 * checks login, wires the list adapter and the refresh and load-more listener, then starts the
 * first load. getDataTake posts the page number held in page and either replaces or extends
 * listTaking, while count holds the server's total. Results are reported to the Handler built in
 * setHandler, whose message codes stop the refresh or load-more indicators. Taking an order goes
 * through ShowDialog's confirmation to toTakeOrder, and an accepted or already-handled order is
 * removed from listTaking by index, as is one returned from the detail screen.
 */
package com.jallatix.express.activitys;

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
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.adapter.CSExpressTakingListAdapter;
import com.jallatix.express.models.express;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 抢单
 *
 */
@ContentView(R.layout.activity_cs_take_express_layout)
public class CSTakeExpressActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    CSExpressTakingListAdapter expressAdapter;

    /**
     * Backing list shown by the adapter. Refresh replaces the list object, load-more appends to
     * it, and taken orders are removed by index.
     */
    List<express.ListBean> listTaking = new ArrayList<express.ListBean>();

    /**
     * Page last requested, starting at 1. It is incremented before a load-more request and rolled
     * back if that request fails.
     */
    int page = 1;
    /**
     * Total number of orders reported by the server, used to decide whether load-more has anything
     * left to fetch.
     */
    int count;
    express expressTake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("\u62a2\u5355");

        // Without a uuid the user is sent to login, and the rest of setup, including the adapter
        // and the first load, is skipped.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "\u8bf7\u5148\u767b\u5f55");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
            return;
        }

        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        expressAdapter = new CSExpressTakingListAdapter(x.app());
        expressAdapter.setOnItemClickListener(new CSExpressTakingListAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // The clicked position is one ahead of the list index, so 1 is subtracted; for
                // example, position 3 opens listTaking.get(2). The index is passed to the detail
                // screen as "postion" so the entry can be removed when that screen returns.
                final int i = postion - 1;
                if (listTaking != null && listTaking.size() > i) {
                    Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                    intent.putExtra("oid", String.valueOf(listTaking.get(i).getId()));
                    intent.putExtra("postion", i);
                    CSTakeExpressActivity.this.startActivityForResult(intent, 2000);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }

            @Override
            public void onItemSubmitClick(View view, int postion) {
                final int i = postion - 1;
                if (listTaking != null && listTaking.size() > i) {
                    // Only the confirmation dialog runs here; the request is sent from the
                    // dialog's confirm button.
                    ShowDialog(i, listTaking.get(i).getId());
                }
            }
        });

        xRecyclerView.setAdapter(expressAdapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Refresh always restarts from page 1 and replaces the list (type 1).
                        page = 1;
                        getDataTake(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // More is requested only while fewer orders are held than the server's
                        // total. For example, with count 25 and 20 held, page goes from 2 to 3.
                        // Otherwise message 3 ends loading and disables load-more.
                        if (listTaking != null && listTaking.size() < count) {
                            page = page + 1;
                            getDataTake(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }

                    }
                }, 1);
            }
        });

        // Starts the first load through the refresh listener above.
        xRecyclerView.setRefreshing(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on result code 2000 from the detail screen. The returned "postion" index, which
        // defaults to 1 when absent, is removed from the list.
        if (resultCode == 2000) {
            if (data == null) {
                return;
            }
            int postion = data.getIntExtra("postion", 1);
            listTaking.remove(postion);
            expressAdapter.setData(listTaking);
            expressAdapter.notifyDataSetChanged();
        }
    }

    // 是否需要刷新数据
    static boolean isRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is shared by all instances. When it is true, the next onResume clears it
        // and reloads the list through the refresh indicator.
        if (isRefresh) {
            isRefresh = false;
            xRecyclerView.setRefreshing(true);
        }
    }

    /**
     * type 1 means refresh, which replaces the list and sends message 1. type 2 means load-more,
     * which appends and sends message 2. Both read the current page.
     */
    private void getDataTake(final int type) {

        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "\u8bf7\u5148\u767b\u5f55");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        // Requests orders with status "0" and type "2", ten per page, for the current page.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("status", "0");
        map.put("cpage", page);
        map.put("type", "2");
        map.put("pageSize", "10");

        XUtilsHttp.Post(DataAPI.CSexpressListAPI, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // A null parse result leaves the list and count as they were, but the indicators
                // are still completed below.
                express expressResult = JSON.parseObject(result, express.class);
                if (expressResult != null) {
                    count = expressResult.getCount();
                    if (type == 1) {
                        // The old list is emptied and then replaced by the server's list, which
                        // may be null. The null case becomes an empty list below, so the adapter
                        // and later size checks always have a list.
                        listTaking.clear();
                        listTaking = expressResult.getList();
                    } else if (expressResult.getList() != null) {
                        listTaking.addAll(expressResult.getList());
                    }
                }
                if (listTaking == null) {
                    listTaking = new ArrayList<express.ListBean>();
                }
                expressAdapter.setData(listTaking);
                expressAdapter.notifyDataSetChanged();
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }

                // The loading overlay is hidden 200 ms later, after the indicator message has been
                // posted.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loading_view.setVisibility(View.GONE);
                    }
                }, 200);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // A failed load-more rolls page back, so the next attempt asks for the same
                    // page again. A failed refresh leaves page at 1.
                    page = page - 1;
                    mHandler.sendEmptyMessage(2);
                }
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loading_view.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
    }

    @Override
    public void setHandler() {
        // Message 1 ends a refresh and re-enables load-more, which message 3 turns off once the
        // list is complete. Message 2 only ends a load-more.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(CSTakeExpressActivity.this, "\u6570\u636e\u5df2\u52a0\u8f7d\u5b8c\u5168");
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }

    /**
     * 抢单提示框
     */
    public void ShowDialog(final int postion, final int id) {
        // Builds a custom confirmation dialog that Back or an outside touch can dismiss. Only the
        // confirm button sends the take request.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        dialog_title.setText("\u63d0\u793a");
        TextView tView = (TextView) view.findViewById(R.id.alter_dialog_content);
        tView.setText("\u786e\u8ba4\u8981\u62a2\u8fd9\u5355");

        Button btn_submit = (Button) view.findViewById(R.id.alterDialog_sureButton);
        btn_submit.setText("\u786e\u5b9a");
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The request is sent before the dialog is dismissed. postion is the list index
                // captured when the row's button was tapped.
                toTakeOrder(postion, id);
                exitShowDialog.dismiss();
            }
        });
        Button btn_cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        btn_cancel.setText("\u53d6\u6d88");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    // 点击抢单
    private void toTakeOrder(final int postion, final int id) {
        loading_view.setVisibility(View.VISIBLE);

        Map<String, Object> map = new HashMap<String, Object>();
        map.clear();
        // Sends only the order id and the user uuid.
        map.put("id", id);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(DataAPI.CStakingAPI, map, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // The response text is matched by substring. "success" removes the row at once,
                // "hasTaked" removes it after 500 ms, and anything else keeps the row and shows a
                // failure toast.
                if (result.indexOf("success") > 0) {
                    DefaultToast.longToast(CSTakeExpressActivity.this, "\u63a5\u5355\u6210\u529f");
                    listTaking.remove(postion);
                    expressAdapter.setData(listTaking);
                    expressAdapter.notifyDataSetChanged();
                } else if (result.indexOf("hasTaked") > 0) {
                    DefaultToast.longToast(CSTakeExpressActivity.this, "\u8ba2\u5355\u5df2\u88ab\u5904\u7406");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listTaking.remove(postion);
                            expressAdapter.setData(listTaking);
                            expressAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                } else {
                    DefaultToast.shortToast(CSTakeExpressActivity.this, "\u63a5\u5355\u5931\u8d25");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error keeps the row, so the user can try to take the order again.
                DefaultToast.shortToast(CSTakeExpressActivity.this, "\u7f51\u7edc\u9519\u8bef");
                loading_view.setVisibility(View.GONE);
            }
        });
    }
}
