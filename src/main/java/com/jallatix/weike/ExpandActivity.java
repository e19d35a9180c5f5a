/*
 * Shows a two-column grid of goods from the search endpoint, paged by pull-to-refresh and
 * load-more and filtered by the text in the search box, and lets the user add one good through a
 * confirmation dialog. getDataBody fetches the page in pageWait for the current search text; type
 * 1 replaces the list, type 2 appends to it. After each response mHandler gets message 11, 22 or
 * 33, which ends the list's refresh or load-more state. A successful add sets result code 201 and
 * finishes the activity. A response containing the sessionId text opens LoginActivity instead.
 */
package com.jallatix.weike;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.adapter.ExpandAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 扩充商品界面
 */
@ContentView(R.layout.activity_expand)
public class ExpandActivity extends MarathonBaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.express_to_search)
    private Button searchBackBtn;
    @ViewInject(R.id.express_to_search_)
    private ImageButton searchIBt;
    @ViewInject(R.id.express_edit_search)
    private EditText searchEdit;

    private Handler mHandler;
    private ExpandAdapter adapter;
    /**
     * Rows shown in the grid. A first-page load replaces the reference and a later page appends.
     * The click handlers subtract 1 from the reported position before indexing this list.
     */
    private List<GoodsBean.PrslistBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("推客扩充商品");
        // Set before any load starts, because the success callback uses it to hide the keyboard.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initHandler runs first because initView's setRefreshing(true) starts a load, and that
        // load's callbacks post to mHandler.
        initHandler();
        initView();

    }

    private void initView() {
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and asks for a replacing load.
                pageWait = 1;
                getDataBody(1);
            }

            @Override
            public void onLoadMore() {
                // Continues only while fewer rows are held than countWait, the server's total.
                // With 28 of 40 rows held, pageWait goes up and the next page is appended. With 40
                // of 40, message 33 stops further loading.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countWait) {
                            pageWait++;
                            getDataBody(2);
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);
            }
        });

        adapter = new ExpandAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // Shows the refresh header and starts the first page load through onRefresh.
        xRecyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new ExpandAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(ExpandActivity.this, Goods_Online_Detail_View.class);
                // The selected good's id is passed to the detail screen under "shopid".
                intent.putExtra("shopid", data.get(postion - 1).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onLookTypeClick(View view, int position) {
                // Opens the add confirmation for this row's id. The long-click handler above does
                // nothing.
                String productIds = data.get(position - 1).getId();

                addDialog(productIds);

            }
        });

        // 搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or a hardware Enter key starts a search.
                // Returning true consumes the event, so the editor does not handle it further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The clear button is shown while a search is active. The search restarts at
                    // page 1, and getDataBody reads the current text for q.
                    searchBackBtn.setVisibility(View.VISIBLE);
                    pageWait = 1;
                    getDataBody(1);
                    return true;

                }
                return false;
            }
        });

        // 点击X,退出搜索
        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first makes the reload send an empty q, which returns to the
                // unfiltered list.
                searchEdit.setText("");
                searchBackBtn.setVisibility(View.GONE);
                pageWait = 1;
                getDataBody(1);
            }
        });

        // 点击搜索
        searchIBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBackBtn.setVisibility(View.VISIBLE);
                pageWait = 1;
                getDataBody(1);

            }
        });

    }


    /**
     * 加入备选确认dialog
     */
    @SuppressWarnings("deprecation")
    public void addDialog(final String productIds) {
        // A new dialog is built on every call. Tapping outside it or pressing back closes it
        // without adding anything.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView content = (TextView) view.findViewById(R.id.alter_dialog_title);
        content.setText("提示");

        TextView title = (TextView) view.findViewById(R.id.alter_dialog_content);
        title.setText("确认加入备选产品列表吗?");
        Button ok = (Button) view.findViewById(R.id.alterDialog_sureButton);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started and the dialog dismissed at once; the outcome is reported
                // later by toast from the callback.
                getAddData(productIds);
                exitShowDialog.dismiss();
            }
        });

        Button cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    private void getAddData(final String productIds) {
        String Url = MyString.APP_SERVER_PATH + "login/api/weishang/setexpand.htm";
        Map<String, String> map = new HashMap<>();
        // The server gets only the chosen id(s) and the user's uuid.
        map.put("productIds", productIds);
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(this).requestAsyn(Url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // A body that mentions the sessionId parameter means the user is not logged
                    // in, so the login screen opens instead of parsing JSON.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        // Only code "0" counts as success; any other code shows the server's
                        // message. A malformed body throws into the catch and is only printed.
                        if ("0".equals(code)) {
                            DefaultToast.shortToast(ExpandActivity.this, "加入成功");
                            Intent intent = new Intent();
                            // Result code 201 with an empty intent tells the caller an item was
                            // added, then the screen closes.
                            setResult(201, intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            DefaultToast.shortToast(ExpandActivity.this, object.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.showSeverErrorToast(ExpandActivity.this);
            }
        });
    }

    /**
     * countWait holds numfound from the last parsed response. pageWait is the page to request:
     * incremented before a load-more and decremented again if that request fails.
     */
    int countWait;
    int pageWait = 1;
    private InputMethodManager imm;
    /**
     * Sent as the st parameter; nothing in this class changes it from "1".
     */
    private String st = "1";
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    private void getDataBody(final int type) {
        // The loading overlay shows until either callback hides it.
        loading_view.setVisibility(View.VISIBLE);
        String url;
        url = MyString.APP_SERVER_PATH + "search/s.htm";

        Map map = new HashMap();
        map.put("all", "all");
        map.put("cpage", "" + pageWait);
        map.put("pageSize", "10");
        map.put("q", searchEdit.getText().toString());
        // The second put replaces the earlier "10" under the same key, so 28 is sent as pageSize.
        map.put("pageSize", "28");
        map.put("areacode", "10");
        map.put("st", st);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String json) {
                loading_view.setVisibility(View.GONE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                try {
                    if (json.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    // If fastjson yields null, data and countWait keep their previous values.
                    GoodsBean goodsBean = JSON.parseObject(json, GoodsBean.class);
                    if (goodsBean != null) {
                        countWait = goodsBean.getNumfound();
                        if (type == 1) {
                            // The cleared list is then replaced by the new page's list, which may
                            // be null; the check below turns null into an empty list.
                            data.clear();
                            data = goodsBean.getPrslist();
                        } else {
                            data.addAll(goodsBean.getPrslist());
                        }
                    }
                    if (data == null) {
                        data = new ArrayList<GoodsBean.PrslistBean>();
                    }
                    // The adapter is refreshed only while the held rows do not exceed the reported
                    // total.
                    if (data.size() >= 0 && data.size() <= countWait) {
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                    }
                    if (data != null && data.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }

                    // Every parsed outcome posts 11 or 22 after 100 ms so the refresh or load-more
                    // indicator stops; the catch below does the same. The login redirect returns
                    // before reaching this.
                    if (type == 1) {
                        mHandler.sendEmptyMessageDelayed(11, 100);
                    } else {
                        mHandler.sendEmptyMessageDelayed(22, 100);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // A failed load-more undoes its page increment, so the next attempt requests the
                // same page again.
                if (type == 2) {
                    pageWait--;
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                }
            }
        });
    }

    private void initHandler() {
        // Created on the UI thread from onCreate, so messages run there. 11 ends a refresh, 22
        // ends a load-more, and 33 also ends load-more, shows a toast, disables load-more and
        // marks the list as having no more data.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(ExpandActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

}
