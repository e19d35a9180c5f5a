/*
 * Shows the seller's on-sale goods as a paged, searchable list and lets the user mark or unmark
 * each one as a recommended product. getData fetches pages of ten into the shared list, and the
 * refresh layout together with mHandler messages drives first-page reloads and load-more. Marking
 * and unmarking both use two steps: a click handler (or checkProductnum, after a quota check)
 * stores the URL, the request map, the item position and status, and shows myDialog. The dialog's
 * ok() then calls recommendPro, which sends the stored request and updates that one row. Each
 * success also sends the local broadcast "refresh_comment_data".
 */
package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.newmangment.bean.GoodsManageBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 设置推荐商品界面
 */
public class GoodsCommentSetActivity extends BaseActivity {
    /**
     * Page index sent as "cpage". It is reset to 1 before every full reload, raised before a
     * load-more, and lowered again when that load-more fails or starts offline.
     */
    public int cpage = 1;
    private TextView title;
    private RecyclerView recyclerView;
    private Button back_tostock;
    private SmartRefreshLayout refresh_layout;
    private GoodsCommentSetAdapter adpater;
    /**
     * Backing list for the adapter. A first page replaces its contents and later pages are
     * appended, so load-more compares its size with count.
     */
    private List<GoodsManageBean.CommonBean> list = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Total item count reported by the server through getThreadSum(); onLoadMore stops paging once
     * list.size() reaches it.
     */
    private int count = 0;
    private EditText goodsstore_search_input_box;
    private ImageView searchactivitybar;
    private LinearLayout loadingView;
    private MyDialog myDialog;
    /**
     * URL staged for recommendPro, either the recommend or the cancel-recommend endpoint, set just
     * before the confirmation dialog is shown.
     */
    private String shangjiaUrl;
    private TextView recycler_view_empty;
    /**
     * Information-only dialog with one button, used for notices that need no follow-up request.
     */
    private BaseApplyDialog applyDialog;
    /**
     * Selects the branch in recommendPro: 4 handles a recommend result and 5 handles a cancel
     * result.
     */
    private int status;
    /**
     * Stays false until a recommend or cancel action is staged; myDialog's ok() does nothing while
     * it is false.
     */
    private boolean isGotoSale;
    /**
     * Row index captured when a recommend is staged, so the success branch can flag that adapter
     * item.
     */
    private int commentPosition;
    private int cancelCommentPosition;
    /**
     * Starts from the "count" intent extra, rises by one on each successful recommend, and falls
     * on each successful cancel but never below zero.
     */
    private int num = 0; // 记录推荐成功商品数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_set_layout);
        // Seeds the recommended-goods counter from the caller, defaulting to 0 when the extra is
        // missing.
        num = getIntent().getIntExtra("count", 0);
        // The handler must exist before initData, because initData posts the first load through
        // mHandler.
        setHandler();
        initView();
        initListener();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("设置推荐商品");
        myDialog = new MyDialog(this);
        applyDialog = new BaseApplyDialog(this);
        recyclerView = (RecyclerView) findViewById(R.id.goods_comment_XRecyclerView);
        // Vertical, non-reversed list layout, built from the xUtils application context.
        layoutManager = new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        back_tostock = (Button) findViewById(R.id.back_tostock);
        goodsstore_search_input_box = (EditText) findViewById(R.id.goodsstore_search_input_box);
        searchactivitybar = (ImageView) findViewById(R.id.searchactivitybar);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        // The clear button empties the search box, which also hides the button through the text
        // watcher below. It then drops the adapter's per-item state and reloads page 1 without a
        // title filter.
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsstore_search_input_box.setText("");
                adpater.setClearListMap();
                cpage = 1;
                getData(1);
            }
        });
        // The search icon reloads page 1 using whatever title is currently typed, after clearing
        // the adapter's per-item state.
        searchactivitybar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adpater.setClearListMap();
                cpage = 1;
                getData(1);
            }
        });
        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Reacts to the keyboard's search action or a hardware Enter key; the key event
                // can be null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
                    // 开始搜索
                    adpater.setClearListMap();
                    cpage = 1;
                    getData(1);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputMethodManager) {
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // Returning true consumes the action, so the editor does not also handle it
                    // itself.
                    return true;
                }
                return false;
            }
        });
        // Keeps the clear button visible only while the search box holds text. temp is captured in
        // onTextChanged and read in afterTextChanged.
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
            }
        });
        // The adapter is created here, after the listeners above that use it, but those listeners
        // run only on later user input; initListener needs it to exist.
        adpater = new GoodsCommentSetAdapter(x.app());
        recyclerView.setAdapter(adpater);
    }

    private void initListener() {
        adpater.setOnItemClickListener(new GoodsCommentSetAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Branches on the item's audit state: "1" opens the goods detail screen, "2" shows
                // the rejection reason (or 无 when blank), and "0" shows an under-review notice.
                // Any other value does nothing.
                if (list.get(position).getIsaduit().equals("1")) {
                    Intent intent = new Intent(GoodsCommentSetActivity.this, Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", list.get(position).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (list.get(position).getIsaduit().equals("2")) {
                    createApplyTextDialog("审核未通过原因：" + (TextUtils.isEmpty(list.get(position).getAuditreason()) ? "无" : list.get(position).getAuditreason()));
                } else if (list.get(position).getIsaduit().equals("0")) {
                    createApplyTextDialog("商品正在审核中，请稍后访问此商品。");
                }

            }

            @Override
            public void onItemScoreClick(View view, int position) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                // Opens an in-app web page for the item's score view; the page path is built from
                // the item id.
                intent.putExtra("targetid", "https://www.shop-portal" + ".example/pingfen/" + list.get(position).getId() + ".html" +
                        "?uuid=");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemComment(View view, int position) {
                // A goodsFlag of "0" blocks recommending. Otherwise only audited items ("1")
                // continue to the quota check, and every other audit state gets a one-button
                // notice.
                if ("0".equals(list.get(position).getGoodsFlag())) {
                    DefaultToast.longToast(GoodsCommentSetActivity.this, "已设为保密商品，请取消后再设置推荐商品");
                } else {
                    if ("1".equals(list.get(position).getIsaduit())) {
                        checkProductnum(position);
                    } else {
                        applyDialog.setBtnNum(1);
                        applyDialog.setTitle("提示");
                        applyDialog.setMessage("未审核/审核不通过商品无法设置为推荐商品");
                        applyDialog.dialog.show();
                    }
                }
            }

            @Override
            public void onItemDelComment(View view, int position) {
                // Stages a cancel-recommend: URL, row index, request parameters and status 5.
                // Nothing is sent until the user confirms in myDialog.
                shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/public/product/unproductrecomm.htm";
                cancelCommentPosition = position;
                isGotoSale = true;
                // The activity-wide map is reused for every staged request, so it is cleared first
                // to drop parameters left over from an earlier action.
                map.clear();
                map.put("uuid", User.uuid);
                map.put("orderbydata", "" + list.get(position).getId());
                status = 5; // 取消推荐
                myDialog.setTitle("提示");
                myDialog.setMessage("确认取消选中商品的推荐吗？");
                myDialog.dialog.show();
            }

            @Override
            public void onItemApplyClick(View itemView, int position) {
                applyDialog.setBtnNum(1);
                applyDialog.setTitle("提示");
                applyDialog.setMessage("审核未通过原因：" + list.get(position).getAuditreason());
                applyDialog.dialog.show();
            }
        });

        // On confirm, sends whatever request was last staged in shangjiaUrl and map, and
        // recommendPro branches on status.
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {

            @Override
            public void ok() {
                myDialog.dialog.dismiss();
                if (!isGotoSale) {
                    return;
                }
                recommendPro(shangjiaUrl);
            }
        });
        applyDialog.setDialogApplyOnClick(new BaseApplyDialog.DialogApplyOnClick() {
            @Override
            public void ok() {
                applyDialog.dialog.dismiss();
            }
        });

        // Pull-to-refresh always restarts from page 1. Load-more fetches the next page only while
        // fewer items are held than the server total. For example, with count 25 and pages of 10,
        // the third load brings the list to 25, and the next pull ends with no more data.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                cpage = 1;
                getData(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // When list.size() reaches count, message 3 marks the footer as having no more
                // data instead of requesting another page.
                if (list != null && list.size() < count) {
                    cpage++;
                    getData(2);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
    }

    @Override
    public void setHandler() {
        // Dispatches load-state updates on the main thread. Message 1 ends a refresh and
        // re-enables load-more, 2 ends a load-more, 3 shows no more data, and 1000 reloads from
        // page 1.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    refresh_layout.finishRefresh();
                    refresh_layout.setEnableLoadMore(true);
                } else if (msg.what == 2) {
                    refresh_layout.finishLoadMore();
                } else if (msg.what == 3) {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                } else if (msg.what == 1000) {
                    cpage = 1;
                    getData(1);
                }
            }
        };
    }

    private void initData() {
        if (!MyIo.isConnect2(x.app())) {
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            return;
        }
        // Offline, both pull gestures are disabled and no request is made. Online, the first page
        // load is posted to the handler with a 2 ms delay rather than run inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(1);
            }
        }, 2);
    }

    /**
     * type 1 is a first-page load or refresh and type 2 is a load-more. The type decides which
     * handler message ends the spinner, and whether cpage is stepped back on failure.
     */
    public void getData(final int type) {
        // When offline, the refresh indicator is stopped before returning; a load-more is also
        // finished and its page index is stepped back.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            refresh_layout.finishRefresh();
            if (type == 2) {
                cpage--;
                refresh_layout.finishLoadMore();
            }
            return;
        }
        String httpUrl = MyString.APP_SERVER_PATH + "workapi/public/product/productlist.htm";
        // Uses a local map, separate from the activity-wide one, so a list request cannot
        // overwrite parameters staged for a pending recommend or cancel.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));
        map.put("sellFlag", "1");
        // The search box text filters by title; an empty box lists all goods on sale (sellFlag 1).
        map.put("title", goodsstore_search_input_box.getText().toString());
        map.put("appVersion", "1");
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(httpUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A body mentioning the sessionId parameter is treated as an expired login: it
                // opens LoginActivity and closes this screen.
                if (result.contains("sessionId参数")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(GoodsCommentSetActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                } else if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                GoodsManageBean goodsManageBean = JSON.parseObject(result, GoodsManageBean.class);
                if (goodsManageBean != null) {
                    // A positive code means no usable data. The list is emptied, the empty view is
                    // shown and both spinners stop. Code 25 gets no toast; any other positive code
                    // shows the server message.
                    if (goodsManageBean.getCode() > 0) {
                        if (25 != goodsManageBean.getCode()) {
                            DefaultToast.shortToast(x.app(), goodsManageBean.getMessage());
                        }
                        list.clear();
                        // Setting the same adapter again makes the RecyclerView rebind after the
                        // list was cleared.
                        recyclerView.setAdapter(adpater);
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        // Non-positive codes are success. The total is refreshed on every page so
                        // the load-more check uses the server's latest count.
                        count = goodsManageBean.getThreadSum();
                        // Page 1 replaces the list and clears any earlier no-more-data footer
                        // state; later pages append.
                        if (cpage == 1) {
                            list.clear();
                            list.addAll(goodsManageBean.getCommon());
                            refresh_layout.resetNoMoreData();
                        } else {
                            list.addAll(goodsManageBean.getCommon());
                        }
                        if (null != list && list.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        if (list.size() >= 0) {
                            // The adapter receives the same list instance, so it shows whatever
                            // the list holds after this merge.
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }
                        // The message matches the request type, so only the spinner that started
                        // this load is finished.
                        if (type == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // The toast appears only without a connection. In every case the refresh
                // indicator is stopped; a load-more is also finished and its page index stepped back.
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                }
                refresh_layout.finishRefresh();
                if (type == 2) {
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 检查商品数量是否可以继续添加
     *
     * @param position 推荐选中商品索引位置
     */
    private void checkProductnum(final int position) {
        // Asks the server whether another product may still be recommended before the confirmation
        // dialog is offered.
        String httpurl = MyString.APP_SERVER_PATH + "login/productnum/check.htm";
        // Reuses the activity-wide map. The check request and the later recommend request are both
        // built in it, one after the other.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(httpurl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // On code 0 the recommend request is staged with status 4 and a fee notice is
                    // shown for confirmation. Any other code shows the server's message in the
                    // same dialog.
                    if (code == 0) { // 查询接口返回值，为0代表可以继续推荐，否则返回文字提示
                        shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/public/product/productrecomm.htm";
                        commentPosition = position;
                        isGotoSale = true;
                        map.clear();
                        map.put("uuid", User.uuid);
                        map.put("orderbydata", list.get(position).getId());
                        status = 4; // 推荐商品
                        myDialog.setTitle("提示");
                        myDialog.setMessage("推荐商品可获得额外流量支持，交易成功后平台将按商品金额的2%收取技术服务费，确定设置为推荐商品？");
                        myDialog.dialog.show();
                    } else {
                        myDialog.setTitle("提示");
                        myDialog.setMessage(message);
                        myDialog.dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Sends the request staged in shangjiaUrl and map, then interprets the reply according to
     * status. If the device is offline it stops before showing the loading view.
     */
    private void recommendPro(String opterionURL) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(opterionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // Same login-expiry check as in getData, except that this screen is not finished,
                // so the user returns here after logging in.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(GoodsCommentSetActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                } else if (result.equals("") && result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }

                // A reply with code 9999 is shown as an error toast with the server message, and
                // the status-specific handling is skipped.
                if (result.contains("\"code\":9999")) {
                    // 弹出返回的提示信息
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.optString("message");
                        DefaultToast.shortToastImage(GoodsCommentSetActivity.this, message, 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
                // Recommend result: when resultFlag is "true", the counter rises, the stored row
                // is flagged with recommFlag 1 and only that item is redrawn. Otherwise the server
                // message is shown.
                if (status == 4) {// 推荐商品
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("resultFlag");
                        String message = jsonObject.getString("message");
                        if (flag.equals("true")) {
                            DefaultToast.shortToastImage(GoodsCommentSetActivity.this, "推荐成功", 1);
                            Intent intent = new Intent();
                            // Local broadcast so any receiver registered for this action can
                            // reload its recommended-goods data.
                            intent.setAction("refresh_comment_data");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            num++;
                            adpater.datas.get(commentPosition).setRecommFlag(1);
                            adpater.changeItemStatus(commentPosition);
                        } else {
                            DefaultToast.shortToastImage(GoodsCommentSetActivity.this, message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(GoodsCommentSetActivity.this, "操作失败", 0);
                    }
                } else if (status == 5) { // 取消推荐
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("resultFlag");
                        String message = jsonObject.getString("message");
                        if (flag.equals("true")) {
                            DefaultToast.shortToastImage(GoodsCommentSetActivity.this, "取消推荐成功", 1);
                            Intent intent = new Intent();
                            intent.setAction("refresh_comment_data");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            // Guards the counter so repeated cancels cannot push it below zero.
                            if (num > 0) {
                                num--;
                            }
                            adpater.datas.get(cancelCommentPosition).setRecommFlag(0);
                            adpater.changeItemStatus(cancelCommentPosition);
                        } else {
                            DefaultToast.shortToastImage(GoodsCommentSetActivity.this, message, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(GoodsCommentSetActivity.this, "操作失败", 0);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // With a connection the failure is shown as a server error; without one, as a
                // network error.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToastImage(GoodsCommentSetActivity.this, "网络异常", 0);
                }
                // Hides the loading view shown before the request.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void createApplyTextDialog(String contents) {
        // Builds a one-off dialog for audit messages. Both the close icon and the acknowledge text
        // dismiss it, and tapping outside cancels it.
        final Dialog showinfo = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.dialog_goods_message_applytext_layout, null);
        showinfo.setContentView(view);
        showinfo.setCanceledOnTouchOutside(true);
        ImageView applyTextClose = view.findViewById(R.id.image_applytext_close);
        applyTextClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });
        TextView tv_apply_text = view.findViewById(R.id.tv_apply_text);
        TextView tv_zhidaole = view.findViewById(R.id.tv_zhidaole);
        tv_apply_text.setText(contents);
        tv_zhidaole.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });
        // Sizes the dialog window to its content rather than to the theme's default width.
        WindowManager.LayoutParams params = showinfo.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        showinfo.getWindow().setAttributes(params);
        showinfo.show();

    }

}
