/*
 * Shows the signed-in user's past recipient addresses in a paged pull-to-refresh list, lets the
 * user search or delete entries, and hands a chosen address back to the express order screen.
 * Loading starts from initView's setRefreshing call: the refresh listener resets cpage to 1 and
 * calls getData, and load-more advances cpage until list holds count items. getData, toSearch and
 * deleteRecord each post to the server and open login when the session is missing or expired.
 * Handler messages 1, 2 and 3 then close the refresh or load-more state. The fields list, count
 * and cpage are shared by the loaders, the click handlers and the delete dialog, so list must
 * match what the adapter shows.
 */
package com.jallatix.express.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.adapter.ShouAddrListAdapter;
import com.jallatix.express.models.shoujianren;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_express_shou_list_addr_layout)
public class ShouAddrListActivity extends BaseActivity {

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;

    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.search_edit_shou)
    private EditText search_edit;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Tapping it brings back the full paged list after a keyword search by re-enabling paging and
     * refreshing.
     */
    @ViewInject(R.id.layout_top_compalin)
    private Button search_all; //搜索全部


    private ShouAddrListAdapter adapter;
    /**
     * Rows bound to the adapter; the loaders replace it with the server's list or append to it,
     * and the click handlers index into it.
     */
    List<shoujianren.ListBean> list = new ArrayList<shoujianren.ListBean>();
    /**
     * Total record count reported by the last page response; load-more stops once list.size()
     * reaches it.
     */
    int count = 0;
    /**
     * One-based page number sent as cpage; reset to 1 on refresh, incremented on load-more and
     * rolled back if that page request fails.
     */
    int cpage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("收件人历史");

        initView();

        // Runs the keyword search when the keyboard's search action or Enter is pressed, and
        // consumes the event.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //索搜
                    toSearch(null);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Searches recipients by the text in search_edit and replaces the whole list with the results.
     * Paging and pull-refresh are switched off because the result is one unpaged set, until the
     * search-all button turns them back on. Without a uuid the user is sent to login instead.
     */
    public void toSearch(View b) {
        if (User.uuid.length() == 0) {
            Intent i = new Intent(x.app(), LoginActivity.class);
            i.putExtra("isFromMain", false);
            startActivity(i);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);

        loading_view.setVisibility(View.VISIBLE);
        // map is also used by getData, so it is cleared to drop the paging keys before the query
        // is added.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("query", search_edit.getText().toString());
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/express/searchOrder.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The server reports an expired session with a message containing this text, so it
                // is checked before JSON parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                shoujianren bean = JSON.parseObject(result, shoujianren.class);
                if (bean != null) {
                    if (list == null) {
                        list = new ArrayList<shoujianren.ListBean>();
                    }
                    list.clear();
                    // The server's list replaces list rather than being copied into it; a null
                    // list becomes an empty one so the empty-state check below can run.
                    list = bean.getList();
                    if (list == null) {
                        list = new ArrayList<shoujianren.ListBean>();
                    }
                    if (list.size() >= 0) {
                        adapter.setData(list);
                        adapter.notifyDataSetChanged(); //刷新
                    }
                    // Shows the empty text only when no rows came back, e.g. a query that matches
                    // nothing.
                    if (list != null && list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads page cpage of 10 recipients for the current user. type 1 means a refresh and type 2 a
     * load-more, and it selects which handler message ends the spinner. Unlike toSearch, a missing
     * session also closes this screen.
     */
    private void getData(final int type) {
        if (User.uuid.length() == 0) {
            Intent i = new Intent(x.app(), LoginActivity.class);
            i.putExtra("isFromMain", false);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        map.clear();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 10);
        map.put("userId", User.userId);   //查找指定用户地址的
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/express/receiverAddress.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                shoujianren bean = JSON.parseObject(result, shoujianren.class);
                if (bean != null) {
                    // count is taken from every page, so onLoadMore always compares against the
                    // latest total.
                    count = bean.getCount();
                    if (list == null) {
                        list = new ArrayList<shoujianren.ListBean>();
                    }
                    // Page 1 replaces the list and later pages append, e.g. with count 25, pages
                    // 1, 2 and 3 give sizes 10, 20 and 25.
                    if (cpage == 1) {
                        list.clear();
                        list = bean.getList();
                    } else if (bean.getList() != null) {
                        list.addAll(bean.getList());
                    }
                    if (list == null) {
                        list = new ArrayList<shoujianren.ListBean>();
                    }
                    // The adapter is rebound only while the list does not exceed count, so a reply
                    // that would overshoot the reported total is not shown.
                    if (list.size() >= 0 && list.size() <= count) {
                        adapter.setData(list);
                        adapter.notifyDataSetChanged(); //刷新
                    }

                    if (list != null && list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // Message 1 ends the refresh and re-enables load-more; message 2 only ends the
                    // load-more footer.
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // Undoes the cpage++ done in onLoadMore, so the next load-more asks for the
                    // same page again instead of skipping it.
                    cpage--;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Wires the list, its refresh and load-more listeners, the adapter with its click callbacks,
     * and the search-all button, then starts the first load.
     */
    private void initView() {
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Posting through mHandler defers the reload instead of running it inside the
                // listener callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Another page is fetched only while fewer rows than count are held; with
                        // count 25 and 25 rows, message 3 ends load-more and disables it.
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });
        adapter = new ShouAddrListAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        adapter.switchMode(false);
        adapter.setOnItemClickListener(new ShouAddrListAdapter.MyItemClickListener() {
            @Override
            public void onItemIntentClick(View view, int postion) {
                // The adapter reports positions one higher than the list index, hence index =
                // postion - 1. This guard drops positions past the last row: with size 3, postion
                // 3 (index 2) is accepted and 4 is rejected.
                if (list.size() < postion) {
                    return;  //防止数组越界
                }
                int index = postion - 1;
                // An entry with no province name is refused with a toast instead of being
                // returned.
                if(list.get(index) == null ||  list.get(index).getState().length() == 0){
                    DefaultToast.shortToast(ShouAddrListActivity.this,"地址有误,请选择其他地址");
                    return;
                }
                // Closes the address-editing screen through its static instance before returning
                // to the order screen; that instance is cleared at the end.
                EditAddressActivity.instance.finish();//关闭整个收货地址界面
                Intent i = new Intent(ShouAddrListActivity.this, ExpressActivity.class);
                i.putExtra("name", list.get(index).getReceiveName());
                i.putExtra("phone", list.get(index).getMobile());
                i.putExtra("guhua", list.get(index).getPhone());
                i.putExtra("sheng", list.get(index).getState());
                String stateId = list.get(index).getStateid();
                i.putExtra("shengId", stateId);
                String townId = list.get(index).getTownId();
                i.putExtra("townId", townId);

                // When a town id exists, the stored address holds the town name and the street,
                // split at the first space, e.g. "TownA Road 5" gives townName "TownA" and address
                // "Road 5".
                if(townId != null && townId.length() > 0){
                    try {
                        // An address with no space yields a one-element array, so ss[1] throws and
                        // is caught, leaving townName set but no address extra.
                        String[] ss = list.get(index).getAddress().split(" ",2);
                        i.putExtra("townName", ss[0]);
                        i.putExtra("address", ss[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    i.putExtra("townName", "");
                    i.putExtra("address", list.get(index).getAddress());
                }
                i.putExtra("guonei", "guonei");
                i.putExtra("spaceType", 0);
                // The same address is also written to ExpressActivity's static fields; here a
                // missing street part becomes an empty string instead of throwing.
                ExpressActivity.spaceType = 0;
                ExpressActivity.ShouName = list.get(index).getReceiveName();
                ExpressActivity.ShouPhone = list.get(index).getMobile();
                ExpressActivity.ShouGuhua = list.get(index).getPhone();
                ExpressActivity.ShouSheng = list.get(index).getState();
                ExpressActivity.ShouShi = list.get(index).getCity();
                ExpressActivity.ShouXian = list.get(index).getDistrict();
                ExpressActivity.ShouShengId = list.get(index).getStateid();

                ExpressActivity.ShouTownId = townId;
                if(townId != null && townId.length() > 0){
                    String[] ss = list.get(index).getAddress().split(" ",2);
                    ExpressActivity.ShouTownName = ss[0];
                    ExpressActivity.ShouAddress = ss.length > 1 ? ss[1] : "";
                }else{
                    ExpressActivity.ShouAddress = list.get(index).getAddress();
                }

                // Flags the static fields as filled from this list, then returns the intent with
                // result code 9999.
                ExpressActivity.targetList = true;
                setResult(9999, i);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                EditAddressActivity.instance = null;
            }

            @Override
            public void onDeleteClick(View view, int postion) {
                if (list.size() < postion) {
                    return;  //防止数组越界
                }
                // The dialog and deleteRecord receive the list index, already shifted down by one.
                toDeleteDialog(postion - 1);
            }
        });

        // Triggers the first load: XRecyclerView shows the refresh state and calls onRefresh,
        // which loads page 1.
        xRecyclerView.setRefreshing(true);
        search_all.setVisibility(View.VISIBLE);
        search_all.setText("搜索全部");
        search_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xRecyclerView.setLoadingMoreEnabled(true);
                xRecyclerView.setPullRefreshEnabled(true);
                xRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks for confirmation before deleting. Only the confirm button calls deleteRecord, and
     * tapping outside or pressing back just dismisses the dialog.
     */
    private void toDeleteDialog(final int postion) {
        final Dialog exitShowDialog;
        View contentView;
        exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(contentView);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView titleText = (TextView) contentView.findViewById(R.id.alter_dialog_title);
        titleText.setText("提示");
        TextView contentText = (TextView) contentView.findViewById(R.id.alter_dialog_content);
        contentText.setText("确认删除该条记录");
        Button sureButton = (Button) contentView.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecord(postion);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) contentView.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Deletes the recipient at list index postion on the server by its id. On success it reloads
     * from page 1 through setRefreshing rather than removing the row locally.
     */
    private void deleteRecord(int postion) {
        String requestUrl = MyString.APP_SERVER_PATH + "login/express/deleteaddress.htm";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", list.get(postion).getId());
        params.put("uuid", User.uuid);
        //请求数据
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(requestUrl, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // An expired session shows a login prompt and opens login without closing this
                // screen.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject jb = JSON.parseObject(result);
                    // resultFlag is compared as the string "true"; any other value or a missing
                    // key reports failure, and a body that is not JSON is only logged.
                    if ("true".equals(jb.getString("resultFlag"))) {
                        DefaultToast.shortToast(x.app(), "删除成功");
                        //刷新
                        xRecyclerView.setLoadingMoreEnabled(true);
                        xRecyclerView.setPullRefreshEnabled(true);
                        xRecyclerView.setRefreshing(true);
                    } else {
                        DefaultToast.shortToast(x.app(), "删除失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.shortToast(x.app(), "网络连接异常");
            }
        });
    }

    /**
     * Builds mHandler, which ends the list loading states: 1 after a refresh, 2 after a page load,
     * and 3 when no pages remain.
     */
    @Override
    public void setHandler() {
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
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }
}
