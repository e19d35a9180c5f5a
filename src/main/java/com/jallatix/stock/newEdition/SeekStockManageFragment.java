/*
 * Lists the signed-in user's own purchase-request and stock entries in a paged list, and lets the
 * user delete an entry, read why an entry was rejected, and pay to pin a stock entry. onCreateView
 * inflates the view once and calls initView and then initData. initData wires the click handlers
 * and starts a refresh, which calls getData with cpage reset to 1; each load-more calls getData
 * again, and countSize decides when paging stops. The pin dialog from createPrompt shares the
 * isWhite and isCheck flags with getPrice and upLoadData, which read them to price and order the
 * chosen period before opening payment. A local "purchase_pay_succ" broadcast reloads the list
 * from page one.
 */
package com.jallatix.stock.newEdition;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockImageAdapter2;
import com.jallatix.stock.bean.MyPublishBean;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.stock.ui.StockInfoActivity;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Fragment state lives in fields, not in the view, so the cached mainview and its list keep
 * working across view recreation.
 */
public class SeekStockManageFragment extends MBaseFragment {

    /**
     * Login prompt panel, made visible when User.uuid is empty; tapping it opens LoginActivity.
     */
    private LinearLayout no_login;
    /**
     * No-network panel, made visible when MyIo.isConnect2 reports no connection; the retry button
     * hides it again before loading.
     */
    private LinearLayout net_liner;
    /**
     * Declared as TextView but bound to a Button in initView, which compiles because Button
     * extends TextView.
     */
    private TextView jiazai_again;
    /**
     * Loading overlay, made visible when a network call starts and hidden again in that call's
     * callbacks.
     */
    private LinearLayout loading_view;
    private RecyclerView recyclerview;
    /**
     * "No records" label, shown only when a page-one load or a delete leaves listData empty.
     */
    private TextView recycler_view_empty;
    //求购列表
    private List<MyPublishBean.DataBean.ListBean> listData = new ArrayList<>();
    //求购适配器
    private SeekStockManagerAdapter stockAdapter;
    //下拉刷新
    private SmartRefreshLayout refreshLayout;
    /**
     * Cached root view; onCreateView inflates it and runs initView and initData only while it is
     * null, so a recreated view reuses the same list, adapter and listeners.
     */
    private View mainview;
    /**
     * Set in onCreate and set again from the activity at the start of createPrompt before it
     * inflates the dialog layout.
     */
    private LayoutInflater inflate;
    /**
     * Total row count from the last successful list response; onLoadMore compares listData.size()
     * with it to decide whether another page exists.
     */
    private int countSize;
    /**
     * One-based page number sent with the list request. It is reset to 1 on refresh, on retry
     * after payment and by the pay broadcast, raised before each load-more, and lowered again when
     * a load-more fails.
     */
    private int cpage = 1;
    /**
     * Row index saved when the delete dialog opens; delete() reads it after the user confirms and
     * uses it to index listData and to remove the adapter row.
     */
    private int del_position;
    /**
     * One confirmation dialog, reused for every delete; its ok callback is set once in initView.
     */
    private MyDialog myDialog;
    /**
     * Scope checkbox that makes upLoadData send stickType "1" and getPrice be called with 1; each
     * createPrompt call rebinds it to the new dialog's view.
     */
    private CheckBox leimu_checkbox;
    /**
     * Scope checkbox that makes upLoadData send stickType "0" and getPrice be called with 0; each
     * createPrompt call rebinds it to the new dialog's view.
     */
    private CheckBox all_checkbox;
    /**
     * Logical state of leimu_checkbox, kept by hand in the click handlers because they call
     * setChecked directly; after any handler at most one of this and isCheckAll is true.
     */
    private boolean isCheckLeimu = true;
    /**
     * Logical state of all_checkbox; createPrompt forces it true each time the dialog opens, and
     * the day handlers read it to choose stickType 0 for getPrice.
     */
    private boolean isCheckAll = false;
    /**
     * Day option views. A click selects or deselects the option, and getPrice and upLoadData map
     * them to 1, 3, 5, 7, 15 and 30 days in this order.
     */
    private TextView oneday_rel;
    private TextView twoday_rel;
    private TextView fiveday_rel;
    private TextView senveday_rel;
    private TextView fifteenday_rel;
    private TextView thirtyday_rel;
    /**
     * A true flag means its day option is not selected. Selecting an option sets its flag false
     * and every other flag true, so at most one flag is false at a time. getPrice and upLoadData
     * read the flags to find the chosen period.
     */
    private boolean isWhite1 = true;
    private boolean isWhite2 = true;
    private boolean isWhite5 = true;
    private boolean isWhite7 = true;
    private boolean isWhite15 = true;
    private boolean isWhite30 = true;
    /**
     * Indicator images for the six day options; getPrice shows the one whose isWhite flag is false
     * once a price arrives and hides the rest.
     */
    private ImageView one_btn;
    private ImageView two_btn;
    private ImageView five_btn;
    private ImageView senve_btn;
    private ImageView fifteen_btn;
    private ImageView thirty_btn;
    /**
     * Holds the fetched price followed by "元", or empty text. The pay button treats empty text as
     * no period chosen, and upLoadData strips "元" to get the amount it passes to payment.
     */
    private TextView price_tv;
    /**
     * Created and registered anew in each onCreateView and unregistered in onDestroyView, so at
     * most one instance is registered at a time.
     */
    BroadcastReceiver  broadcastReceiver;

    /**
     * Caches a LayoutInflater from the hosting activity before any view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the cached root view and registers the payment receiver for this view's lifetime.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mainview == null) {
            // initView must run before initData, because initData attaches listeners to the
            // adapter and views that initView creates.
            mainview = inflater.inflate(R.layout.seek_stock_home_layout_fragment, container, false);
            initView();
            initData();
        }

        // A reused view may still be attached to the container of an earlier view. Android throws
        // IllegalStateException when a view that already has a parent is added again, so the view
        // is detached before it is returned.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }

        // After a successful purchase the list is reloaded from page one, so a pinned entry shows
        // its new state.
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String s = intent.getAction();
                // A null action becomes empty text so the equals check below cannot throw.
                if (s == null) s = "";
                if (s.equals("purchase_pay_succ")){
                    cpage=1;
                    getData();
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("purchase_pay_succ");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same
        // in-process manager reach this receiver.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);


        return mainview;
    }

    /**
     * Unregisters the receiver from onCreateView before the view goes away, which keeps
     * registrations paired one to one with views.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * 初始化view
     */
    protected void initView() {
        // The dialog is built once here and shown for each delete. Its ok callback first dismisses
        // it and then calls delete(), which acts on del_position.
        myDialog = new MyDialog(getActivity());
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                myDialog.dialog.dismiss();
                delete();
            }
        });
        no_login = (LinearLayout) mainview.findViewById(R.id.no_login);
        net_liner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        // The retry control is found as a Button and stored in the TextView field.
        jiazai_again = (Button) mainview.findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) mainview.findViewById(R.id.loading_view);
        recyclerview = (RecyclerView) mainview.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
        // Pull-down reloads page one; pull-up loads the next page while the loaded rows are still
        // fewer than the server total.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                if (listData.size() < countSize) {
                    // Example: with countSize 23 and 20 rows loaded, cpage goes from 2 to 3 and
                    // getData asks for rows 21 to 23. Once 23 rows are loaded, the footer is
                    // marked as having no more data instead.
                    cpage++;
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The overlay is shown again in getData, so this only makes it appear at the
                // moment the gesture completes.
                loading_view.setVisibility(View.VISIBLE); //下拉刷新 显示加载动画
                cpage = 1;
                //取消Footer完成状态
                refreshLayout.resetNoMoreData();
                // Runs after cpage is reset, so getData takes its page-one branch and replaces the
                // whole list.
                getData();

            }
        });
        //创建适配器
        stockAdapter = new SeekStockManagerAdapter(R.layout.seekstock_home_item_layout, null);
        // A vertical linear list with one entry per row.
        recyclerview.setLayoutManager(new LinearLayoutManager(x.app()));


        // The adapter starts with no data; getData hands it listData on the first successful load.
        recyclerview.setAdapter(stockAdapter);
        recycler_view_empty = (TextView) mainview.findViewById(R.id.recycler_view_empty);


    }

    /**
     * 初始化数据
     */
    protected void initData() {
                // A row of type "2" opens StockInfoActivity, and any other type opens
                // SeekInfoActivity. Both get the row id as "orderId" and the same slide-in
                // animation.
                stockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        // The literal comes first, so a null type does not throw and falls to the
                        // SeekInfoActivity branch.
                        if ("2".equals(listData.get(i).getType())){
                            Intent intent = new Intent(x.app(), StockInfoActivity.class);
                            intent.putExtra("orderId", listData.get(i).getId());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);

                        }else {
                            Intent intent = new Intent(x.app(), SeekInfoActivity.class);
                            intent.putExtra("orderId", listData.get(i).getId());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    }
                });
                // Only the child ids that convert registers with addOnClickListener reach this
                // handler.
                stockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        switch (view.getId()){
                            case R.id.chat_line_btn:
                                //删除
                                myDialog.setTitle(getResources().getString(R.string.tishi));
                                myDialog.setMessage("确认删除吗？");
                                myDialog.dialog.show();
                                // The dialog is not modal to this code, so the position is simply
                                // stored here and read later when the user confirms.
                                del_position = i;
                                break;
                            case R.id.top_btn:
                                //置顶
                                if ("2".equals(listData.get(i).getType())){
                                    // The pin dialog opens only for type "2" rows whose stickFlag
                                    // is not "1". For already pinned rows, or rows of other types,
                                    // the tap does nothing.
                                    if (!"1".equals(listData.get(i).getStickFlag())){
                                        createPrompt(i);
                                    }
                                }

                                break;
                            case R.id.ll_status:
                                //说明原因
                                if ("2".equals(listData.get(i).getIsaduit())&&!TextUtils.isEmpty(listData.get(i).getReason())){
                                    AlertDialog.Builder dialog_out = new AlertDialog.Builder(getActivity());
                                    // The positive button has an empty listener; the dialog closes
                                    // on its own when the button is pressed.
                                    dialog_out.setTitle("提示").setMessage("审核未通过原因："+listData.get(i).getReason()).setPositiveButton("确认",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {

                                        }
                                    }).create().show();
                                }
                                break;
                        }
                    }
                });
                // Repeats the start-up checks in initData, but on success it calls getData
                // directly with the current cpage instead of starting a pull-to-refresh.
                jiazai_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新加载页面
                        if (User.uuid.equals("")) {
                            //没有登录
                            no_login.setVisibility(View.VISIBLE);
                        } else {
                            if (!MyIo.isConnect2(x.app())) {
                                //没有网络
                                net_liner.setVisibility(View.VISIBLE);
                            } else {
                                net_liner.setVisibility(View.GONE);
                                // Loads whatever page cpage currently holds, which is 1 unless a
                                // load-more already ran.
                                getData();
                            }

                        }
                    }
                });
                // Opens login with isFromMain set to false and the same slide animation used for
                // the other screens.
                no_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //没有登录
                        Intent i = new Intent(x.app(), LoginActivity.class);
                        i.putExtra("isFromMain", false);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);

                    }
                });
        // Start-up order: the login check comes first, then the network check, and only then the
        // data load. With no uuid, no request is made at all.
        if (User.uuid.equals("")) {
            //没有登录
            no_login.setVisibility(View.VISIBLE);
        } else {
            if (!MyIo.isConnect2(x.app())) {
                //没有网络
                net_liner.setVisibility(View.VISIBLE);
            } else {
                // autoRefresh makes SmartRefreshLayout fire onRefresh, which resets cpage to 1 and
                // calls getData, so the first load goes through the same path as a manual pull.
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Fetches page cpage of the user's entries with a GET and merges it into listData according to
     * the page number.
     */
    private void getData() {
        // The "no records" label is hidden during the request and shown again only if the result
        // leaves the list empty.
        loading_view.setVisibility(View.VISIBLE);
        recycler_view_empty.setVisibility(View.GONE);
        String url = MyString.APP_SERVER_PATH + "login/new/purchase/list.htm";
        Map<String, Object> parms = new HashMap<>();
        // A page holds 10 rows, so a total of 23 needs pages 1, 2 and 3.
        parms.put("pageSize", "10");
        parms.put("cpage", cpage);
        parms.put("uuid", User.uuid);
        XUtilsHttp.Get(url, parms, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, getActivity());
                loading_view.setVisibility(View.GONE);
                // fastjson maps the body onto MyPublishBean; a code of 0 means the list and total
                // in data are usable.
                MyPublishBean myPublishBean = JSON.parseObject(result, MyPublishBean.class);
                if (myPublishBean.getCode() == 0) {
                    // The total is taken from every successful response, so rows added or removed
                    // on the server change when paging stops.
                    countSize = myPublishBean.getData().getTotal();
                    // Page one clears listData, refills it and hands it to the adapter, so any
                    // earlier rows are replaced.
                    if (cpage == 1) {
                        listData.clear();
                        listData.addAll(myPublishBean.getData().getList());
                        stockAdapter.setNewData(listData);
                        refreshLayout.finishRefresh();
                    } else {
                        // For later pages the check uses the size before this page is added. If
                        // the list already holds countSize rows, this page's rows are dropped and
                        // the footer is marked as having no more data.
                        if (listData.size() < countSize) {
                            stockAdapter.addData(myPublishBean.getData().getList());
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    // Runs after both branches, so an empty first page and an emptied list both
                    // show the label.
                    if (listData != null && listData.size() == 0) {
                        //显示暂无记录
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        //隐藏暂无记录
                        recycler_view_empty.setVisibility(View.GONE);
                    }

                } else {
                    // For a non-zero code the list, cpage and countSize stay as they were.
                    DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Page-one failures end the refresh as failed. For a later page, cpage is lowered
                // again so the next pull-up asks for the same page; for example, a failed page 3
                // puts cpage back to 2, and the next load-more raises it to 3 again.
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "获取数据失败");
                if (cpage == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    //删除数据
    private void delete() {
        // When offline, only a toast is shown and the row stays in the list.
        if (MyIo.isConnect2(x.app())) {
            // 联网请求
            String urllogin = MyString.APP_SERVER_PATH + "login/new/purchase/delete.htm";
            Map<String, Object> map = new HashMap<String, Object>();
            // The row id comes from del_position at the moment of confirmation, not when the
            // dialog was opened.
            map.put("id", listData.get(del_position).getId());
            map.put("uuid", User.uuid);
            loading_view.setVisibility(View.VISIBLE);
            // The delete is sent as a POST carrying the row id and the user's uuid.
            XUtilsHttp.Post(urllogin, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loading_view.setVisibility(View.GONE);

                    // A body that contains this text at any index is treated as a login prompt.
                    if (result.indexOf("sessionId参数") >= 0) {
                        // On this path the row is not removed and the user is sent to login with
                        // the usual animation.
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent i = new Intent(x.app(), LoginActivity.class);
                        i.putExtra("isFromMain", false);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);

                    } else {
                        try {
                            // resultFlag is read as text and compared with "true". A missing key
                            // or a body that is not JSON throws JSONException, and the catch only
                            // prints the stack trace.
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("resultFlag").equals("true")) {
                                DefaultToast.shortToastImage(x.app(), "删除成功！", 1);
                                // The row is removed locally at del_position instead of reloading
                                // the page, and the empty label is shown if that was the last row.
                                stockAdapter.remove(del_position);
                                if (listData.size()==0){
                                    recycler_view_empty.setVisibility(View.VISIBLE);
                                }
                                //发送通知刷新数据
                                Intent intent=new Intent();
                                // Sends "new_send_seek" to other listeners. This fragment's
                                // receiver listens only for "purchase_pay_succ", so it does not
                                // reload itself.
                                intent.setAction("new_send_seek");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                            } else {
                                // A failed delete shows the server's "info" text and leaves the
                                // row in place.
                                DefaultToast.shortToastImage(x.app(), jsonObject.getString("info"), 1);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loading_view.setVisibility(View.GONE);
                    // Transport errors hide the overlay and show the generic server error string.
                    DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                }
            });
        } else {
            //            网络连接失败，请检查网络
            DefaultToast.shortToastImage(x.app(), "网络连接失败,请检查网络", 2);

        }
    }

    /**
     * 弹框
     */
    private void createPrompt(final int postion) {
        // Builds and shows the pin dialog for the row at the given position. It rebinds every
        // dialog view field, wires the scope and day handlers, and opens in "all" scope with no
        // day chosen.
        inflate = LayoutInflater.from(getActivity());
        final View promptView = inflate.inflate(R.layout.stick_dialog_layout, null);
        //加载整个布局文件
        final Dialog scanDialog = new Dialog(getActivity(), R.style.dialog);
        // 创建自定义样式dialog
        scanDialog.setCancelable(true);
        // 可以用“返回键”取消
        //设置背景控件宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())
                * 7 / 8, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Reads the window attributes and writes them back without any change.
        WindowManager.LayoutParams lp = scanDialog.getWindow().getAttributes();
        scanDialog.getWindow().setAttributes(lp);

        // The dialog width is seven eighths of the screen width, so a 1080 px wide screen gives
        // 945 px; the height wraps the content.
        scanDialog.setContentView(promptView, params);
        //设置居中
        Window dialogWindow = scanDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // These fields now point at this dialog's views, so getPrice and upLoadData always act on
        // the newest dialog.
        leimu_checkbox = (CheckBox) promptView.findViewById(R.id.leimu_checkbox);
        all_checkbox = (CheckBox) promptView.findViewById(R.id.all_checkbox);
        oneday_rel = (TextView) promptView.findViewById(R.id.oneday_rel);
        twoday_rel = (TextView) promptView.findViewById(R.id.twoday_rel);
        fiveday_rel = (TextView) promptView.findViewById(R.id.fiveday_rel);
        senveday_rel = (TextView) promptView.findViewById(R.id.senveday_rel);
        fifteenday_rel = (TextView) promptView.findViewById(R.id.fifteenday_rel);
        thirtyday_rel = (TextView) promptView.findViewById(R.id.thirtyday_rel);
        one_btn  = (ImageView) promptView.findViewById(R.id.one_btn);
        two_btn  = (ImageView) promptView.findViewById(R.id.two_btn);
        five_btn  = (ImageView) promptView.findViewById(R.id.five_btn);
        senve_btn  = (ImageView) promptView.findViewById(R.id.senve_btn);
        fifteen_btn  = (ImageView) promptView.findViewById(R.id.fifteen_btn);
        thirty_btn  = (ImageView) promptView.findViewById(R.id.thirty_btn);
        price_tv = (TextView) promptView.findViewById(R.id.price_tv);
        Button pay_btn = (Button) promptView.findViewById(R.id.pay_btn);
        // Payment is allowed only while price_tv has text. getPrice sets that text only after a
        // successful price, and every deselect or scope uncheck clears it.
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!price_tv.getText().toString().equals("")){
                   //支付 上传数据
                    upLoadData(postion);
                    // upLoadData has already read the checkbox states and flags at this point, so
                    // the dialog can be dismissed right after.
                    scanDialog.dismiss();
                }else{
                    DefaultToast.shortToast(x.app(), "请选择置顶时间");
                }
            }
        });

        leimu_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking here clears the price and sets isCheckLeimu false.
                if (isCheckLeimu){
                    price_tv.setText("");
                    leimu_checkbox.setChecked(false);
                    isCheckLeimu = false;
                }else{
                    // Switching to this scope unchecks all_checkbox and updates both flags. It
                    // then fetches the price with stickType 1 for the period that is already
                    // chosen, if any.
                    leimu_checkbox.setChecked(true);
                    all_checkbox.setChecked(false);
                    isCheckAll = false;
                    isCheckLeimu = true;
                    //判断默认哪个
                    if (!isWhite1){
                        getPrice(1,1);
                        one_btn.setVisibility(View.VISIBLE);
                    }else if (!isWhite2){
                        getPrice(3,1);
                        two_btn.setVisibility(View.VISIBLE);
                    }else if (!isWhite5){
                        five_btn.setVisibility(View.VISIBLE);
                        getPrice(5,1);
                    }else if (!isWhite7){
                        senve_btn.setVisibility(View.VISIBLE);
                        getPrice(7,1);
                    }else if (!isWhite15){
                        fifteen_btn.setVisibility(View.VISIBLE);
                        getPrice(15,1);
                    }else if (!isWhite30){
                        thirty_btn.setVisibility(View.VISIBLE);
                        getPrice(30,1);
                    }
                }
            }
        });
        // Toggles the all scope. Unchecking clears the price; checking unchecks the other scope
        // and fetches the price for the chosen period with stickType 0.
        all_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckAll){
                    all_checkbox.setChecked(false);
                    isCheckAll = false;
                    price_tv.setText("");
                }else{
                    all_checkbox.setChecked(true);
                    leimu_checkbox.setChecked(false);
                    isCheckAll = true;
                    isCheckLeimu = false;
                    //判断默认哪个
                    if (!isWhite1){
                        getPrice(1,0);
                    }else if (!isWhite2){
                        getPrice(3,0);
                    }else if (!isWhite5){
                        getPrice(5,0);
                    }else if (!isWhite7){
                        getPrice(7,0);
                    }else if (!isWhite15){
                        getPrice(15,0);
                    }else if (!isWhite30){
                        getPrice(30,0);
                    }

                }
            }
        });
        // Tapping an unselected option selects it, highlights it, clears every other option's
        // highlight and flag, and fetches its price for the current scope. Tapping it again
        // deselects it.
        oneday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWhite1){
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1 = false;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = true;
                    // At most one scope flag is true, so at most one price request goes out. When
                    // neither scope is on, nothing is fetched and the price text stays as it was.
                    if (isCheckLeimu){
                        getPrice(1,1);
                    }
                    if (isCheckAll){
                        getPrice(1,0);
                    }
                }else{
                    // Deselecting clears the price, which makes the pay button refuse until a
                    // period is chosen again.
                    price_tv.setText("");
                    one_btn.setVisibility(View.GONE);
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite1= true;
                }
            }
        });
        // Same toggle as the first option, but this option prices and orders 3 days.
        twoday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWhite2) {
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite1 = true;
                    isWhite2 = false;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = true;
                    if (isCheckLeimu){
                        getPrice(3,1);
                    }
                    if (isCheckAll){
                        getPrice(3,0);
                    }
                }else{
                    price_tv.setText("");
                    two_btn.setVisibility(View.GONE);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite2= true;
                }
            }
        });
        // Same toggle as the first option for 5 days.
        fiveday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWhite5) {
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = false;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = true;
                    if (isCheckLeimu){
                        getPrice(5,1);
                    }
                    if (isCheckAll){
                        getPrice(5,0);
                    }
                }
                else{
                    price_tv.setText("");
                    five_btn.setVisibility(View.GONE);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite5= true;
                }
            }
        });
        // Same toggle as the first option for 7 days.
        senveday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWhite7) {
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = false;
                    isWhite15 = true;
                    isWhite30 = true;
                    if (isCheckLeimu){
                        getPrice(7,1);
                    }
                    if (isCheckAll){
                        getPrice(7,0);
                    }
                }else{
                    price_tv.setText("");
                    senve_btn.setVisibility(View.GONE);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite7= true;
                }
            }
        });
        // Same toggle as the first option for 15 days.
        fifteenday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWhite15) {
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = false;
                    isWhite30 = true;
                    if (isCheckLeimu){
                        getPrice(15,1);
                    }
                    if (isCheckAll){
                        getPrice(15,0);
                    }
                }else{
                    price_tv.setText("");
                    fifteen_btn.setVisibility(View.GONE);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite15= true;
                }
            }
        });
        // Same toggle as the first option for 30 days; createPrompt hides this view before the
        // dialog is shown.
        thirtyday_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWhite30) {
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#fe6c0c"));

                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = false;
                    if (isCheckLeimu){
                        getPrice(30,1);
                    }
                    if (isCheckAll){
                        getPrice(30,0);
                    }
                }else{
                    price_tv.setText("");
                    thirty_btn.setVisibility(View.GONE);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite30= true;
                }
            }
        });
        // performClick runs the all_checkbox listener above, after the day flags (fragment fields
        // that outlive the dialog) are reset, so no price is fetched. On a first open isCheckAll is
        // false, so it takes the checking branch. If isCheckAll is already true from an earlier
        // dialog, the listener takes the unchecking branch and clears price_tv instead. The lines
        // after force the all mode either way.
        isWhite1 = true;
        isWhite2 = true;
        isWhite5 = true;
        isWhite7 = true;
        isWhite15 = true;
        isWhite30 = true;
        all_checkbox.performClick();
        // setChecked does not run the click listeners, so these two lines set the boxes without
        // sending another price request.
        all_checkbox.setChecked(true);
        leimu_checkbox.setChecked(false);
        // The 30-day option is hidden in this dialog, so isWhite30 is never false here.
        thirtyday_rel.setVisibility(View.GONE);
        // The flags are set by hand to match the boxes, because setChecked does not update them.
        isCheckAll = true;
        isCheckLeimu = false;

        // The dialog opens with no period chosen, so the first price request is made only when the
        // user taps a day option.
        scanDialog.show();

    }

    /**
     * 上传数据 购买与置顶
     */
    private void upLoadData(final int postion) {

        // When offline, only a long toast is shown and no order is created.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
        } else {
            // 联网请求
            String urlSubmit = MyString.APP_SERVER_PATH + "login/new/purchase/insertorupdate.htm";
            // The order request carries the uuid, the row id, the scope as stickType and the
            // period as daysInfo.
            Map<String, String> map = new HashMap<String, String>();
            map.put("uuid", User.uuid);
            map.put("id", listData.get(postion).getId());
            // Each scope block puts daysInfo from the one false isWhite flag. For example, with
            // the 7-day option chosen in all scope, the map gets stickType "0" and daysInfo "7".
            // If no flag is false, daysInfo is left out.
            if (all_checkbox.isChecked()){
                map.put("stickType", "0");
                if (!isWhite1){
                    map.put("daysInfo", "1");
                }
                if (!isWhite2){
                    map.put("daysInfo", "3");
                }
                if (!isWhite5){
                    map.put("daysInfo", "5");
                }
                if (!isWhite7){
                    map.put("daysInfo", "7");
                }
                if (!isWhite15){
                    map.put("daysInfo", "15");
                }
                if (!isWhite30){
                    map.put("daysInfo", "30");
                }
            }
            // The handlers and createPrompt never leave both boxes checked, so in practice only
            // one of these two blocks fills the map.
            if (leimu_checkbox.isChecked()){
                map.put("stickType", "1");
                if (!isWhite1){
                    map.put("daysInfo", "1");
                }
                if (!isWhite2){
                    map.put("daysInfo", "3");
                }
                if (!isWhite5){
                    map.put("daysInfo", "5");
                }
                if (!isWhite7){
                    map.put("daysInfo", "7");
                }
                if (!isWhite15){
                    map.put("daysInfo", "15");
                }
                if (!isWhite30){
                    map.put("daysInfo", "30");
                }
            }
            // The order is sent through OkHttpRequestManager, and the callback receives the body
            // as text.
            OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlSubmit, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {
                    // Same test as in delete().
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent i = new Intent(x.app(), LoginActivity.class);
                        i.putExtra("isFromMain", false);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // code is compared as text with "0". On success the payment screen
                            // gets the price without "元" (for example, "30元" becomes "30"), the
                            // order id from data.result, the user id and the current time from
                            // DateUtils.
                            if (jsonObject.getString("code").equals("0")) {
                               //下单成功，跳转支付
                                Intent i = new Intent(x.app(),
                                        OnlinePayActivity.class);
                                i.putExtra("payprice",price_tv.getText().toString().replace("元",""));
                                i.putExtra("payname","库存置顶在线支付");
                                i.putExtra("payType","purchase");
                                i.putExtra("orderid",jsonObject.getJSONObject("data").getString("result"));
                                i.putExtra("userid",User.userId);
                                i.putExtra("paytime",String.valueOf(DateUtils.toDatabaseDateFormat()));
                                startActivity(i);
                                getActivity().overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }else{
                                // On a non-zero code the server's message is shown and no payment
                                // screen opens.
                                String message = jsonObject.getString("message");
                                DefaultToast.shortToastImage(x.app(), message, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON, or one missing an expected key, ends
                            // here with a failure toast.
                            DefaultToast.shortToastImage(x.app(), "操作失败", 2);

                        }

                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // Hides the overlay and shows the server error string when the request fails.
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                }
            });
        }
    }


    /**
     * 通用方法，获取价格
     */
    private void getPrice(int day,int stickType){
        // daysInfo, stickType and uuid are sent.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
        } else {
            // 联网请求
            String url = MyString.APP_SERVER_PATH + "login/new/purchase/getpricebydays.htm";
            Map<String, String> map = new HashMap<String, String>();
            // The day count is sent as text; for example, 15 becomes "15".
            map.put("daysInfo",day+"");
            map.put("stickType",stickType+"");
            map.put("uuid",User.uuid);
            // The overlay is hidden in both callbacks, except when the body fails to parse as
            // JSON.
            loading_view.setVisibility(View.VISIBLE);
            OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {
                    loading_view.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // resultFlag must be a JSON boolean. A false value shows the server error
                        // string and leaves the price text unchanged.
                        if (jsonObject.getBoolean("resultFlag")){
                            // org.json's getString returns the text "null" for a JSON null, so a
                            // missing price clears the price text and hides every indicator, which
                            // keeps the pay button blocked.
                            if (jsonObject.getString("price").equals("null")){
                                //价格为空,这个Button都要隐藏
                                price_tv.setText("");
                                senve_btn.setVisibility(View.GONE);
                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);
                            }else{
                                //显示button
                                if (!isWhite1){
                                    one_btn.setVisibility(View.VISIBLE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    senve_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }
                                if (!isWhite2){
                                    two_btn.setVisibility(View.VISIBLE);
                                    one_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    senve_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }
                                if (!isWhite5){
                                    five_btn.setVisibility(View.VISIBLE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    senve_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }
                                if (!isWhite7){
                                    senve_btn.setVisibility(View.VISIBLE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }
                                if (!isWhite15){
                                    senve_btn.setVisibility(View.GONE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.VISIBLE);
                                    thirty_btn.setVisibility(View.GONE);

                                }
                                if (!isWhite30){
                                    senve_btn.setVisibility(View.GONE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.VISIBLE);
                                }
                                // The price is shown with "元" added; for example, 12.5 is shown as
                                // "12.5元".
                                price_tv.setText(jsonObject.getString("price")+"元");
                            }
                        }else{
                            // Shown when resultFlag is false; the price text and indicators stay
                            // as they were.
                            DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                }
            });
        }
    }

    //求购适配器
    private class SeekStockManagerAdapter extends BaseQuickAdapter<MyPublishBean.DataBean.ListBean, BaseViewHolder> {

        /**
         * Binds listing rows, passing the item layout id and initial data straight to
         * BaseQuickAdapter.
         */
        public SeekStockManagerAdapter(int layoutResId, List<MyPublishBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        /**
         * Fills one row from a ListBean: description, title, age, pin button, review status and an
         * image grid.
         */
        @Override
        protected void convert(BaseViewHolder baseViewHolder, MyPublishBean.DataBean.ListBean listBean) {
            // A null row leaves the recycled views as they were.
            if (listBean==null){
                return;
            }
            ImageView questionIv = baseViewHolder.getView(R.id.iv_question);
            Button chat_line_btn = baseViewHolder.getView(R.id.chat_line_btn);
            Button top_btn = baseViewHolder.getView(R.id.top_btn);
            Button top_btn_over = baseViewHolder.getView(R.id.top_btn_over);
            TextView leftDay_tv = baseViewHolder.getView(R.id.leftDay_tv);
            TextView tv_status = baseViewHolder.getView(R.id.tv_status);
            TextView userType_tv = baseViewHolder.getView(R.id.userType_tv);
            TextView title_tv = baseViewHolder.getView(R.id.title_tv);
            TextView stock_info = baseViewHolder.getView(R.id.stock_info);
            RecyclerView image_show_recyclerView = baseViewHolder.getView(R.id.image_show_recyclerView);

            if (TextUtils.isEmpty(listBean.getIntroduction())){
                stock_info.setVisibility(View.GONE);
            }else{
                // The introduction is rendered as HTML, so markup in it is shown as formatting
                // rather than as raw tags.
                stock_info.setText(Html.fromHtml(listBean.getIntroduction()));
                stock_info.setVisibility(View.VISIBLE);
            }


           title_tv.setText(listBean.getTitle());
            //设置发布时间
            leftDay_tv.setText(MessageFormat.format("发布于{0}", MFUtils.getTwoDays(String.valueOf(listBean.getCreatTime()))));
            // Only type "2" rows show the pin button. A stickFlag of "1" gives the grey "already
            // pinned" style, and any other value gives the active style that leads to
            // createPrompt.
            if ("2".equals(listBean.getType())){
                //显示置顶按钮
                top_btn.setVisibility(View.VISIBLE);
                if ("1".equals(listBean.getStickFlag())){
                    top_btn.setText("已置顶");
                    top_btn.setTextColor(mContext.getResources().getColor(R.color.black_666));
                    top_btn.setBackgroundResource(R.drawable.shape_radius30_gray);
                }else{
                    top_btn.setText("置顶");
                    top_btn.setTextColor(mContext.getResources().getColor(R.color.qiugou));
                    top_btn.setBackgroundResource(R.drawable.shape_qiugou_yellow);

                }

            }else{
                top_btn.setVisibility(View.GONE);
            }

            // Review status: "0" is pending in green, "1" is passed, and "2" is rejected in red,
            // with the question icon shown only when a reason exists. Any other value hides both
            // the status text and the icon.
            if ("0".equals(listBean.getIsaduit())){
                //待审核
                tv_status.setVisibility(View.VISIBLE);
                questionIv.setVisibility(View.GONE);
                tv_status.setText("待审核");
                tv_status.setTextColor(Color.parseColor("#47a51e"));
            }else if ("1".equals(listBean.getIsaduit())){
                tv_status.setVisibility(View.VISIBLE);
                questionIv.setVisibility(View.GONE);
                tv_status.setText("已通过");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.mainfont));
            }else if ("2".equals(listBean.getIsaduit())){
                //点击有对话框，提示审核不通过的原因
                tv_status.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(listBean.getReason())){
                    questionIv.setVisibility(View.VISIBLE);
                }else{
                    questionIv.setVisibility(View.GONE);
                }
                tv_status.setText("未通过");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.redfont));
            }else{
                tv_status.setVisibility(View.GONE);
                questionIv.setVisibility(View.GONE);
            }
            // Collects the non-empty picture URLs from the nine picture fields, in field order, so
            // the list holds between 0 and 9 entries.
            ArrayList<String> strings = new ArrayList<>();
            if (!TextUtils.isEmpty(listBean.getPicture())){
                strings.add(listBean.getPicture());
            }
            if (!TextUtils.isEmpty(listBean.getPicture2())){
                strings.add(listBean.getPicture2());
            }
            if (!TextUtils.isEmpty(listBean.getPicture3())){
                strings.add(listBean.getPicture3());
            }
            if (!TextUtils.isEmpty(listBean.getPicture4())){
                strings.add(listBean.getPicture4());
            }
            if (!TextUtils.isEmpty(listBean.getPicture5())){
                strings.add(listBean.getPicture5());
            }
            if (!TextUtils.isEmpty(listBean.getPicture6())){
                strings.add(listBean.getPicture6());
            }
            if (!TextUtils.isEmpty(listBean.getPicture7())){
                strings.add(listBean.getPicture7());
            }
            if (!TextUtils.isEmpty(listBean.getPicture8())){
                strings.add(listBean.getPicture8());
            }
            if (!TextUtils.isEmpty(listBean.getPicture9())){
                strings.add(listBean.getPicture9());
            }
            // The image count picks the grid columns. With 0 images the grid is hidden; 1 image
            // gives 1 column; 2 or 4 images give 2 columns, so 4 images form a 2 by 2 grid. 3
            // images or 5 to 9 images give 3 columns, so 5 images fill one row of 3 and one row of
            // 2.
            int size = strings.size();
            GridLayoutManager gridLayoutManager;
            if (size <1){
                //没有图片，隐藏
                image_show_recyclerView.setVisibility(View.GONE);
                // Every grid manager turns off vertical scrolling, so the inner grid does not
                // scroll inside the outer list.
                gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(x.app(), 1) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            }else if (size == 1) {
                image_show_recyclerView.setVisibility(View.VISIBLE);
                // 设置显示一列
                gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(x.app(), 1) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            } else if (size == 2) {
                image_show_recyclerView.setVisibility(View.VISIBLE);
                // 设置显示两列
                gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(x.app(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            } else if (size == 4) {
                image_show_recyclerView.setVisibility(View.VISIBLE);
                // 设置显示两列
                gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(x.app(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            } else {
                image_show_recyclerView.setVisibility(View.VISIBLE);
                // 设置显示三列
                gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(x.app(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            }
            image_show_recyclerView.setLayoutManager(gridLayoutManager);
            // A new image adapter is built on each bind and filled with this row's URLs.
            StockImageAdapter2 stockImageAdapter = new StockImageAdapter2(x.app());
            stockImageAdapter.setClicked(false);

            stockImageAdapter.setData(strings,"");
            image_show_recyclerView.setAdapter(stockImageAdapter);
            // A frozen RecyclerView drops touch and scroll events, so the image grid itself does
            // not react to gestures.
            image_show_recyclerView.setLayoutFrozen(true);
            // Registers the delete, pin and status views so taps on them reach onItemChildClick in
            // initData, with the row position.
            baseViewHolder.addOnClickListener(R.id.chat_line_btn)
                    .addOnClickListener(R.id.top_btn)
                    .addOnClickListener(R.id.ll_status);

        }
    }
}
