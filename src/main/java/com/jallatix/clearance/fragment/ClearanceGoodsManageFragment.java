/*
 * Shows one tab of the user's clearance products. A fragmentId of 1 lists on-sale items (isonsell
 * "1") and 2 lists off-sale items (isonsell "0"), loaded ten per page from the leftOver list
 * endpoint with pull-to-refresh, load-more and a title search. Row actions from the adapter first
 * store a pending request in the shared fields shangjiaUrl, map, status and itemNumber, then show
 * a confirm dialog whose ok() sends that request through recommendPro or gotoSale. Those methods
 * then edit list and update the host activity's counters. Pinning a product goes through a day
 * picker, a server check and the payment screen; a deposit read from the balance endpoint gates
 * listing, and local broadcasts trigger a reload or a deposit refresh.
 */
package com.jallatix.clearance.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.balance.BaozhengJinRechargeActivity;
import com.jallatix.balance.models.BalanceBean;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.clearance.activity.ClearanceGoodsListActivity;
import com.jallatix.clearance.activity.ClearanceUploadProActivity;
import com.jallatix.clearance.adapter.ClearanceGoodsManageAdapter;
import com.jallatix.clearance.bean.ClearanceGoodsManageBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newmangment.BaseApplyDialog;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Must be hosted by ClearanceGoodsListActivity, because getData, gotoSale and recommendPro cast
 * getActivity() to that class to update its on-sale and off-sale counters. It also needs an
 * arguments bundle carrying "typeid". Refresh callbacks are signalled through the inherited
 * mHandler, which setHandler assigns.
 */
public class ClearanceGoodsManageFragment extends MBaseFragment {

    /**
     * Inflated only once and then reused on later onCreateView calls. The views, their listeners
     * and the loaded rows therefore survive when the fragment's view is torn down and created
     * again.
     */
    private View mainview;
    private ImageView searchactivitybar;
    private EditText goodsstore_search_input_box;
    private Button back_tostock;

    private LinearLayout ll_view_empty_layout;
    private TextView tv_view_empty_text;
    private Button btn_view_empty_upload;

    private TextView recycler_view_empty;
    private ImageView goTop_image;
    private RecyclerView recyclerView;
    private LinearLayout loadingView;
    private SmartRefreshLayout refresh_layout;
    LinearLayoutManager layoutManager;
    /**
     * One-based page number sent as "cpage". It is reset to 1 by refresh and search, incremented
     * before a load-more request, and stepped back by one when a load-more request fails, so a
     * retry asks for the same page again.
     */
    public int cpage = 1;

    /**
     * Total number of rows the server reports for the current filter. onLoadMore compares
     * list.size() against it to decide whether another page exists.
     */
    private int count = 0;
    private LinearLayout nonetLiner;
    private Button jiazai_again;
    private ClearanceGoodsManageAdapter adpater;
    private MyDialog myDialog;
    //标识上架或者下架状态  1是商品详情上架 2是商品详情下架 3是商品详情删除
    private int status;
    /**
     * Row position of the pending up, down or delete action. When the server confirms success, the
     * row at this position is removed from list.
     */
    private int itemNumber;
    /**
     * URL of the pending action, built from the row's product id before the confirm dialog opens.
     * The dialog's ok() passes it to recommendPro or gotoSale.
     */
    private String shangjiaUrl;
    /**
     * Request parameters of the pending action, cleared and refilled with uuid each time an action
     * is staged. getData, getDeposit and checkTop build their own local map of the same name, so
     * this field carries only action parameters.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Rows currently shown. On page 1 the reference is replaced by the server's list; later pages
     * are appended to it. Row clicks index into it by adapter position, so it must stay aligned
     * with the adapter's data.
     */
    private List<ClearanceGoodsManageBean.ListBean> list = new ArrayList<>();
    private int commentPosition;
    private int cancelCommentPosition;
    /**
     * Running sum of vertical scroll deltas since the last tap on the go-to-top button. It is
     * compared with the screen height to decide whether that button shows.
     */
    private float mLastY = 0;
    private BaseApplyDialog applyDialog;
    private AlertDialog vipDialog;
    /**
     * Value of the "typeid" argument. 1 selects the on-sale query and 2 the off-sale query; any
     * other value matches no switch case, so no list request is ever sent.
     */
    private int fragmentId;
    /**
     * True while the confirm dialog carries a real action. Informational dialogs (item is pinned)
     * set it false so ok() only dismisses.
     */
    private boolean isGotoSale;
    MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Starts at 0, so the listing gate shows the deposit dialog until getDeposit succeeds and
     * stores the account's deposit. Both gates compare this raw value against 10000.
     */
    private long deposit = 0L;
    private final int updateCountMax = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; getArguments() returning null would throw here. A bundle
        // without "typeid" yields 0, which matches no load case.
        fragmentId = getArguments().getInt("typeid");
        mBroadcastReceiver = new ClearanceGoodsManageFragment.MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("edit_product");
        intentFilter.addAction("update_deposit");
        intentFilter.addAction("yiwugo_pay_success");
        // Registered here and unregistered in onDestroy, so the receiver follows the fragment's
        // lifetime rather than the view's. Broadcasts can therefore arrive while no view is
        // attached.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation only. setHandler must run before initData, which posts to mHandler.
        // initView must run before initListener, which attaches listeners to the views and dialogs
        // that initView creates.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.goodsmanage_fragment_layout, container, false);
            setHandler();
            initView();
            initListener();
            initData();
            getDeposit();
        }
        // A cached view can still be attached to the container it had before. Detaching it avoids
        // the IllegalStateException the framework throws when adding a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        searchactivitybar = mainview.findViewById(R.id.searchactivitybar);
        goodsstore_search_input_box = mainview.findViewById(R.id.goodsstore_search_input_box);
        back_tostock = mainview.findViewById(R.id.back_tostock);
        // Clear-search button. Clearing the text fires the TextWatcher, which hides this button
        // again; the reload then asks for page 1 with an empty title, i.e. the unfiltered list.
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsstore_search_input_box.setText("");
                cpage = 1;
                switch (fragmentId) {
                    case 1:
                        getData(1, "1");
                        break;
                    case 2:
                        getData(1, "0");
                        break;
                }
            }
        });
        // The search icon reloads page 1 using whatever title is in the input box as the "title"
        // filter.
        searchactivitybar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpage = 1;
                switch (fragmentId) {
                    case 1:
                        getData(1, "1");
                        break;
                    case 2:
                        getData(1, "0");
                        break;
                }
            }
        });

        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or to a hardware Enter key. event is null
                // for plain IME actions, hence the null check. Returning true consumes the event
                // so the default handling does not also run.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    // Also sets the int status field that the confirm dialog's ok() dispatches on.
                    // The list request itself uses fragmentId, not this field.
                    status = 1;
                    switch (fragmentId) {
                        case 1:
                            getData(1, "1");
                            break;
                        case 2:
                            getData(1, "0");
                            break;
                    }

                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // 隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged always runs before afterTextChanged for the same edit, so temp is
                // set by the time afterTextChanged reads it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the search box holds at least one
                // character.
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
            }
        });
        ll_view_empty_layout = mainview.findViewById(R.id.ll_view_empty_layout);
        tv_view_empty_text = mainview.findViewById(R.id.tv_view_empty_text);
        btn_view_empty_upload = mainview.findViewById(R.id.btn_view_empty_upload);
        btn_view_empty_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same deposit gate as the put-on-sale action. Below 10000, a non-cancellable
                // dialog offers the recharge screen; otherwise the upload screen opens.
                if (deposit < 10000) {
                    vipDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("您的保证金不足100元，为了提升服务品质与买家用户体验，尾货清仓商品需要先缴纳保证金。\n说明：保证金随时可以申请退回，退回申请发起后2个工作日内审核，以确保没有违规行为。")
                            .setPositiveButton("缴纳保证金", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), BaozhengJinRechargeActivity.class);
                                    // The current deposit is passed along so the recharge screen
                                    // can show it.
                                    intent.putExtra("deposit", deposit);
                                    // Request code 100 identifies this recharge launch. The
                                    // deposit is also refreshed when the "update_deposit"
                                    // broadcast arrives.
                                    startActivityForResult(intent, 100);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    vipDialog.setCanceledOnTouchOutside(false);
                    // Both flags are off, so a back press or an outside touch cannot close the
                    // dialog; only its two buttons can.
                    vipDialog.setCancelable(false);
                    vipDialog.show();
                } else {
                    // Opened without a "pid" extra, unlike onItemEditClick, which passes the
                    // product id of an existing row.
                    Intent intent = new Intent(x.app(), ClearanceUploadProActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);
        goTop_image = mainview.findViewById(R.id.goTop_image);
        loadingView = mainview.findViewById(R.id.loading_view);

        refresh_layout = mainview.findViewById(R.id.refresh_layout);
        recyclerView = mainview.findViewById(R.id.youxuangou_XRecyclerView);
        layoutManager = new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created once with the application context; getData later hands it rows
        // through setDatas.
        adpater = new ClearanceGoodsManageAdapter(x.app());
        recyclerView.setAdapter(adpater);
        nonetLiner = mainview.findViewById(R.id.net_liner);
        jiazai_again = mainview.findViewById(R.id.jiazai_again);
        myDialog = new MyDialog(getActivity());
        applyDialog = new BaseApplyDialog(getActivity());

    }

    private void initData() {
        // When offline, refresh and load-more are disabled and the no-network layout is shown. The
        // retry button re-enables them once a connection exists.
        if (!MyIo.isConnect2(x.app())) {
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            // Posting with a 2 ms delay runs the first load after onCreateView has returned and
            // the view hierarchy is in place.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (fragmentId) {
                        case 1:
                            getData(1, "1");
                            break;
                        case 2:
                            getData(1, "0");
                            break;
                    }

                }
            }, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume while the host activity's intent carries
        // isFromLogin=true. Nothing here clears that extra, so each resume of such an activity
        // reloads.
        if (getActivity().getIntent().getBooleanExtra("isFromLogin", false)) {
            cpage = 1;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (fragmentId) {
                        case 1:
                            getData(1, "1");
                            break;
                        case 2:
                            getData(1, "0");
                            break;
                    }

                }
            }, 2);
        }

    }

    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the first row and resets the scroll sum, so the button stays
                // hidden until the user again scrolls more than a screen height.
                UIUtils.MoveToPosition(layoutManager, recyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up. For example,
                // on a 1920 px screen, scrolling down 2000 px shows the button and scrolling back
                // up 200 px hides it again.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });
        // Confirm handler shared by all staged actions. status 1 or 2 sends the up_ or down_ URL
        // as a GET through recommendPro; status 3 sends the remove_ URL as a POST through
        // gotoSale. status 4 and 5 are also routed to recommendPro.
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                myDialog.dialog.dismiss();
                // Informational dialogs reach here with isGotoSale false and stop after the
                // dismiss.
                if (!isGotoSale) {
                    return;
                }
                if (status == 4 || status == 5 || status == 1 || status == 2) {
                    recommendPro(shangjiaUrl);
                } else {
                    gotoSale(shangjiaUrl);
                }
            }
        });

        applyDialog.setDialogApplyOnClick(new BaseApplyDialog.DialogApplyOnClick() {
            @Override
            public void ok() {
                applyDialog.dialog.dismiss();
            }
        });

        //重新加载
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only re-enables the refresh layout and hides the no-network view; no request is
                // sent. The user then pulls to refresh to load data.
                if (MyIo.isConnect2(x.app())) {
                    refresh_layout.setEnableRefresh(true);
                    refresh_layout.setEnableLoadMore(true);
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "检查是否有网络连接", 2);
                }

            }
        });

        adpater.setOnItemClickListener(new ClearanceGoodsManageAdapter.MyItemClickListener() {
            //商品跳转详情
            @Override
            public void onItemClick(View view, int position) {
                // Audit state decides the tap. "1" opens the live product detail, "2" shows the
                // rejection reason (or "none" when it is empty), "0" shows an under-review notice;
                // any other value does nothing.
                if (list.get(position).getIsAduit().equals("1")) {
                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", list.get(position).getProductId());
                    intent.putExtra("isFlash", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (list.get(position).getIsAduit().equals("2")) {
                    createApplyTextDialog("审核未通过原因：" + (TextUtils.isEmpty(list.get(position).getAuditingFeedBackReason()) ? "无" : list.get(position).getAuditingFeedBackReason()));
                } else if (list.get(position).getIsAduit().equals("0")) {
                    createApplyTextDialog("商品正在审核中，请稍后访问此商品。");
                }
            }

            @Override
            public void onItemGotoSaleClick(View view, int position) {
                isGotoSale = true;
                // sellFlag "0" means the row can be put on sale, which is gated on deposit;
                // sellFlag "1" means it can be taken off sale unless it is pinned.
                if (list.get(position).getSellFlag().equals("0")) {
                    if (deposit < 10000) {
                        vipDialog = new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("您的保证金不足100元，为了提升服务品质与买家用户体验，尾货清仓商品需要先缴纳保证金。\n说明：保证金随时可以申请退回，退回申请发起后2个工作日内审核，以确保没有违规行为。")
                                .setPositiveButton("缴纳保证金", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(), BaozhengJinRechargeActivity.class);
                                        intent.putExtra("deposit", deposit);
                                        startActivityForResult(intent, 100);
                                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        vipDialog.setCanceledOnTouchOutside(false);
                        vipDialog.setCancelable(false);
                        vipDialog.show();
                    } else {
                        // Stages the put-on-sale action. It sets URL, params, status 1 and
                        // position, then shows the confirm dialog; nothing is sent until ok().
                        shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/nologin/leftOver/up_" + list.get(position).getProductId() + ".htm";
                        map.clear();
                        map.put("uuid", User.uuid);
                        status = 1;
                        itemNumber = position;
                        myDialog.setTitle("提示");
                        myDialog.setMessage("确认上架吗？");
                        myDialog.dialog.show();
                    }
                } else if (list.get(position).getSellFlag().equals("1")) {
                    // A pinned status of "1" or "2" blocks taking the row off sale. This value is
                    // read from the adapter's datas, while the product id comes from list, so both
                    // must refer to the same rows in the same order.
                    if ("1".equals(adpater.datas.get(position).getIsLeftOverTopStatus()) || "2".equals(adpater.datas.get(position).getIsLeftOverTopStatus())) {
                        myDialog.setTitle("提示");
                        myDialog.setMessage("该产品正在参加尾货清仓置顶，置顶期间不允许下架！");
                        myDialog.dialog.show();
                        isGotoSale = false;
                    } else {
                        // Stages the take-off-sale action with status 2, which recommendPro
                        // handles by moving one count from the on-sale counter to the off-sale
                        // counter.
                        shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/nologin/leftOver/down_" + list.get(position).getProductId() + ".htm";
                        map.clear();
                        map.put("uuid", User.uuid);
                        status = 2;
                        itemNumber = position;
                        myDialog.setTitle("提示");
                        myDialog.setMessage("确认下架吗？");
                        myDialog.dialog.show();
                    }
                }

            }

            @Override
            public void onItemDeleteClick(View view, int position) {
                isGotoSale = true;
                // Delete is staged with status 3 and is the only action ok() routes to gotoSale,
                // which removes the row after the server confirms.
                shangjiaUrl = MyString.APP_SERVER_PATH + "workapi/nologin/leftOver/remove_" + list.get(position).getProductId() + ".htm";
                map.clear();
                map.put("uuid", User.uuid);
                status = 3;
                itemNumber = position;
                myDialog.setTitle("提示");
                myDialog.setMessage("删除后商品无法恢复， 请确认是否删除？");
                myDialog.dialog.show();
            }

            @Override
            public void onItemEditClick(View view, int position) {
                // Guards against a negative adapter position, which a recycler reports for a row
                // that is no longer bound.
                if (position < 0) return;
                // Pinned rows cannot be edited. isGotoSale is cleared so the dialog's ok() only
                // closes it.
                if ("1".equals(adpater.datas.get(position).getIsLeftOverTopStatus()) || "2".equals(adpater.datas.get(position).getIsLeftOverTopStatus())) {
                    myDialog.setTitle("提示");
                    myDialog.setMessage("该产品正在参加尾货清仓置顶，置顶期间不允许修改！");
                    myDialog.dialog.show();
                    isGotoSale = false;
                    return;
                }
                Intent intent = new Intent(getActivity(), ClearanceUploadProActivity.class);
                // Passing "pid" opens the upload screen on an existing product. When editing
                // finishes, the "edit_product" broadcast triggers an automatic refresh of this
                // list.
                intent.putExtra("pid", list.get(position).getProductId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemScoreClick(View view, int position) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                // The score page URL is built from the product id, followed by an empty uuid query
                // parameter.
                intent.putExtra("targetid", "https://www.market.example/pingfen/" + list.get(position).getProductId() + ".html?uuid=");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemComment(View view, int position) {
                // Rows already pinned (status "1" or "2") just get a toast; others open the day
                // picker for pinning.
                if ("1".equals(list.get(position).getIsLeftOverTopStatus()) || "2".equals(list.get(position).getIsLeftOverTopStatus())) {
                    DefaultToast.shortToast(x.app(), "已置顶");
                } else {
                    showZhidingDialog(list.get(position).getProductId());
                }
            }

            //审核未通过  查看原因
            @Override
            public void onItemApplyClick(View v, int position) {
                // A single-button dialog showing the server's rejection reason; its ok() only
                // dismisses.
                applyDialog.setBtnNum(1);
                applyDialog.setTitle("提示");
                applyDialog.setMessage("审核未通过原因：" + list.get(position).getAuditingFeedBackReason());
                applyDialog.dialog.show();
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                switch (fragmentId) {
                    case 1:
                        // A new page is requested only while fewer rows are held than the server
                        // total. For example, with count 25 and 20 rows loaded, cpage goes from 2
                        // to 3; with 25 rows loaded, message 3 marks the end of data.
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2, "1");
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                        break;
                    case 2:
                        if (list != null && list.size() < count) {
                            cpage++;
                            getData(2, "0");
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                        break;
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, so getData replaces list instead of
                // appending to it.
                cpage = 1;
                switch (fragmentId) {
                    case 1:
                        getData(1, "1");
                        break;
                    case 2:
                        getData(1, "0");
                        break;
                }
            }
        });
    }

    /**
     * type 1 is a first-page load that finishes the refresh animation, and type 2 is a load-more
     * that finishes the load-more animation. The String parameter status shadows the int field, so
     * inside this method status means the isonsell filter.
     */
    public void getData(final int type, final String status) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            refresh_layout.finishRefresh();
            // When offline, a failed load-more undoes the cpage increment done in onLoadMore,
            // never going below 1, so the next attempt asks for the same page.
            if (type == 2) {
                if (cpage > 1) {
                    cpage--;
                }
                refresh_layout.finishLoadMore();
            }
            return;
        }
        String getURL = MyString.APP_SERVER_PATH + "workapi/nologin/leftOver/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Ten rows per page. The load-more check depends on the server's totalCount rather than on
        // the size of a page.
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));
        map.put("isonsell", status);
        // The current search text is always sent as "title", so every reload path, including
        // load-more, keeps the active filter.
        map.put("title", goodsstore_search_input_box.getText().toString());
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(getURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The response can arrive after the fragment is detached; without a host activity,
                // nothing below can run.
                if (getActivity() == null) {
                    return;
                }
                // A body containing this marker is treated as an expired session. The login screen
                // opens and the host activity finishes.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // An empty body closes the host activity with a busy message.
                if (result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                ClearanceGoodsManageBean bean = JSON.parseObject(result, ClearanceGoodsManageBean.class);
                if (bean != null) {
                    // A positive code is a server-side error. The message is shown, the rows are
                    // cleared and both animations stop; re-attaching the adapter makes
                    // RecyclerView rebind its rows.
                    if (bean.getCode() > 0) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                        list.clear();
                        recyclerView.setAdapter(adpater);
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        // The total also feeds the host's tab counter, chosen by the isonsell
                        // filter. This cast requires the host to be ClearanceGoodsListActivity.
                        count = bean.getPage().getTotalCount();
                        if ("1".equals(status)){
                            ((ClearanceGoodsListActivity) getActivity()).setShangjiaCount(count);
                        }else if ("0".equals(status)){
                            ((ClearanceGoodsListActivity) getActivity()).setXiajiaCount(count);
                        }
                        // Page 1 takes the server's list object as the new list, and later pages
                        // append to it. If bean.getList() is null, the null checks below skip the
                        // adapter update.
                        if (cpage == 1) {
                            list.clear();
                            list = bean.getList();
                        } else {
                            list.addAll(bean.getList());
                        }

                        // With no rows on the on-sale tab and no search text, both empty views
                        // stay hidden while the prompt text is set. A search with no results, or
                        // an empty off-sale tab, shows recycler_view_empty.
                        if (list != null && list.size() == 0) {
                            if ("1".equals(status)) {
                                if (TextUtils.isEmpty(goodsstore_search_input_box.getText().toString())) {
                                    recycler_view_empty.setVisibility(View.GONE);
                                    ll_view_empty_layout.setVisibility(View.GONE);
                                    tv_view_empty_text.setText("您当前没有产品报名参加尾货清仓活动，赶快报名吧！");
                                } else {
                                    ll_view_empty_layout.setVisibility(View.GONE);
                                    recycler_view_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if ("1".equals(status)) {
                                recycler_view_empty.setVisibility(View.GONE);
                                ll_view_empty_layout.setVisibility(View.GONE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                                ll_view_empty_layout.setVisibility(View.GONE);
                            }
                        }
                        // The size test holds for any non-null list, so the adapter receives the
                        // list whenever it exists, including when it is empty.
                        if (list != null && list.size() >= 0) {
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }
                        // The handler ends the matching animation. Message 1 also re-enables
                        // load-more, which may have been switched to the no-more-data state.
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
                // Any request failure shows the empty view and stops the refresh. A failed
                // load-more also steps cpage back so the page can be retried.
                recycler_view_empty.setVisibility(View.VISIBLE);
                refresh_layout.finishRefresh();
                if (type == 2) {
                    if (cpage > 1) {
                        cpage--;
                    }
                    refresh_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Sends the staged action as a POST with the shared field map. The confirm dialog reaches it
     * only for status 3 (delete).
     */
    private void gotoSale(String opterionURL) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(opterionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // Skips UI work when the fragment is detached or its host is closing, since
                // getActivity() is used in every branch below.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // An expired session opens the login screen but, unlike getData, leaves the host
                // activity open.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                if (result.equals("") && result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                // Error detection is a plain substring test on the raw body. A body with code 9999
                // written any other way, such as with a space after the colon, falls through to
                // the handling below.
                if (result.contains("\"code\":9999")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String messageError = jsonObject.optString("message");
                        DefaultToast.shortToastImage(getActivity(), messageError, 0);
                    } catch (JSONException e) {
                        // A body that contains the marker but is not valid JSON is rethrown
                        // unchecked, so it is not caught in this callback.
                        throw new RuntimeException(e);
                    }
                    return;
                }
                // Only a delete (status 3) changes local state here; any other status leaves the
                // rows and counters as they are.
                if (status == 3) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean result_flag = jsonObject.getBoolean("resultFlag");
                        String msg = jsonObject.optString("message");
                        if (result_flag) {
                            if (list.get(itemNumber).getRecommFlag() == 1) {
                                ClearanceGoodsListActivity activity = (ClearanceGoodsListActivity) getActivity();
                            }
                            DefaultToast.shortToastImage(getActivity(), msg, 1);
                            // Removes the deleted row using the position stored when the action
                            // was staged. The row must still be at that position, so the list must
                            // not be reloaded between staging and confirmation.
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            if (list != null && list.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            ClearanceGoodsListActivity activity = (ClearanceGoodsListActivity) getActivity();
                            // A delete lowers the host's off-sale counter.
                            activity.delXiajiaCount();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), msg, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "删除失败", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToastImage(getActivity(), "网络异常", 0);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the staged action as a GET with the shared field map. ok() routes statuses 1, 2, 4 and
     * 5 here, and each branch reads the response and updates the UI for that status.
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
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                if (result.equals("") && result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                if (result.contains("\"code\":9999")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String messageError = jsonObject.optString("message");
                        DefaultToast.shortToastImage(getActivity(), messageError, 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
                // Put-on-sale success removes the row from this tab, then raises the on-sale
                // counter and lowers the off-sale counter.
                if (status == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean result_flag = jsonObject.getBoolean("resultFlag");
                        String msg = jsonObject.optString("message");
                        if (result_flag) {
                            DefaultToast.shortToastImage(getActivity(), msg, 1);
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            if (list != null && list.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            ClearanceGoodsListActivity activity = (ClearanceGoodsListActivity) getActivity();
                            activity.AddShangjiaCount();
                            activity.delXiajiaCount();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), msg, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "上架失败", 0);
                    }
                } else if (status == 2) {
                    // Take-off-sale success removes the row and moves one count from the on-sale
                    // counter to the off-sale counter. If the tab becomes empty, only the prompt
                    // text changes; both empty views stay hidden.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean result_flag = jsonObject.getBoolean("resultFlag");
                        String msg = jsonObject.optString("message");
                        if (result_flag) {
                            DefaultToast.shortToastImage(getActivity(), msg, 1);
                            list.remove(itemNumber);
                            adpater.notifyDataSetChanged();
                            if (list != null && list.size() == 0) {
                                ll_view_empty_layout.setVisibility(View.GONE);
                                tv_view_empty_text.setText("您当前没有产品报名参加尾货清仓活动，赶快报名吧！");
                            } else {
                                ll_view_empty_layout.setVisibility(View.GONE);
                            }
                            ClearanceGoodsListActivity activity = (ClearanceGoodsListActivity) getActivity();
                            activity.DelShangjiaCount();
                            activity.addXiajiaCount();
                        } else {
                            DefaultToast.shortToastImage(getActivity(), msg, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "下架失败", 0);
                    }
                } else if (status == 4) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Statuses 4 and 5 judge success by code 0, unlike statuses 1 and 2, which
                        // read the boolean resultFlag.
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("message");
                        if (code == 0) {
                            DefaultToast.shortToastImage(getActivity(), "置顶成功", 1);
                            ClearanceGoodsListActivity activity = (ClearanceGoodsListActivity) getActivity();
                            // Marks the row at commentPosition as recommended and asks the adapter
                            // to redraw only that item.
                            adpater.datas.get(commentPosition).setRecommFlag(1);
                            adpater.changeItemStatus(commentPosition);
                        } else {
                            DefaultToast.shortToastImage(getActivity(), msg, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                    }
                } else if (status == 5) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("message");
                        if (code == 0) {
                            DefaultToast.shortToastImage(getActivity(), "取消置顶成功", 1);
                            ClearanceGoodsListActivity activity = (ClearanceGoodsListActivity) getActivity();
                            // Clears the recommended flag on the row at cancelCommentPosition and
                            // redraws that one item.
                            adpater.datas.get(cancelCommentPosition).setRecommFlag(0);
                            adpater.changeItemStatus(cancelCommentPosition);
                        } else {
                            DefaultToast.shortToastImage(getActivity(), msg, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network reachability picks between a server-error toast and a network toast, and
                // the loading view is always hidden.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToastImage(getActivity(), "网络异常", 0);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the account balance and stores the deposit that both listing gates compare against
     * 10000. It runs once when the view is first built and again on each "update_deposit"
     * broadcast.
     */
    private void getDeposit() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // An expired session opens the login screen, and the stored deposit stays at its
                // previous value.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                BalanceBean balanceBean = JSON.parseObject(result, BalanceBean.class);
                // The deposit is replaced only when the parsed response contains an account
                // object.
                if (balanceBean != null && balanceBean.getAccount() != null) {
                    deposit = balanceBean.getAccount().getDeposit();
                }
            }

            // Failures are ignored, so deposit keeps its last value, which is 0 if no fetch has
            // yet succeeded.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    private void setHandler() {
        // Message codes: 1 ends a first-page load and re-enables load-more, 2 ends a load-more, 3
        // marks that no data remains, and 1000 reloads page 1 of the on-sale list whatever
        // fragmentId is.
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
                    getData(1, "1");
                }
            }
        };
    }

    /**
     * Offers three pin durations. Each choice closes the dialog and calls checkTop with its day
     * count and its price string; the cancel button only closes the dialog.
     */
    private void showZhidingDialog(String pId) {
        if (!MyIo.isConnect2(getActivity())) {
            DefaultToast.shortToast(x.app(), "请检查网络连接是否正常！");
            return;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.dialogTranslate);
        dialog.setCanceledOnTouchOutside(false);
        View inflate = View.inflate(getActivity(), R.layout.dialog_zhiding_select_day, null);
        int screenWidth = ScreenUtils.getScreenWidth(x.app());
        // The dialog content is five sixths of the screen width, using integer arithmetic; for
        // example, a 1080 px screen gives 1080 * 5 / 6 = 900 px.
        int width = screenWidth * 5 / 6;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(inflate, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView day3 = inflate.findViewById(R.id.textView193);
        TextView day7 = inflate.findViewById(R.id.textView194);
        TextView day15 = inflate.findViewById(R.id.textView195);
        day3.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
                // The price string is not sent to the check request; checkTop only forwards it to
                // the payment screen as "payprice".
                checkTop("3", pId, "114.00");
            }
        });
        day7.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
                checkTop("7", pId, "266.00");
            }
        });
        day15.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
                checkTop("15", pId, "570.00");
            }
        });
        Button button24 = inflate.findViewById(R.id.button24);
        button24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server whether the product can be pinned for the given days. On success it opens
     * the payment screen with the returned order id. When the payment-success broadcast later
     * arrives, the receiver refreshes this list.
     */
    private void checkTop(String days, String productId, String payPrice) {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("productId", productId);
        map.put("days", days);
        initXutils.Get(MyString.APP_SERVER_PATH + "workapi/nologin/leftOver/product_top/check.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // An expired session opens the login screen and returns before the loading view is
                // hidden.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // The same substring test for error code 9999 as the action callbacks use. A body
                // carrying the marker that is not valid JSON is rethrown unchecked.
                if (result.contains("\"code\":9999")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.optString("message");
                        DefaultToast.shortToastImage(getActivity(), message, 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A body without "resultFlag" is reported as a failure to fetch pin
                    // information; a false flag shows the server's message instead.
                    if (jsonObject.has("resultFlag")) {
                        if (jsonObject.getBoolean("resultFlag")) {
                            // postJsonData holds the order id to pay. It goes to the payment
                            // screen together with the price chosen in the day picker and the
                            // fixed pay type "leftover".
                            String orderid = jsonObject.getString("postJsonData");
                            Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("payprice", payPrice);
                            intent.putExtra("payname", "尾货清仓置顶");
                            intent.putExtra("userid", User.userId);
                            intent.putExtra("payType", "leftover");
                            // The pay time is the current time formatted by
                            // DateUtils.toDatabaseDateFormat and converted to a string.
                            intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            String message = jsonObject.getString("message");
                            DefaultToast.shortToast(x.app(), message);
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), "获取置顶信息失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure hides the loading view and shows the generic server-error toast,
                // whatever the network state.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Shows a message in a small dialog that closes on an outside touch, on the close icon or on
     * the acknowledge label; the window wraps its content in both directions.
     */
    private void createApplyTextDialog(String content) {
        final Dialog showinfo = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_goods_message_applytext_layout, null);
        showinfo.setContentView(view);
        showinfo.setCanceledOnTouchOutside(true);
        ImageView imageview_close = view.findViewById(R.id.image_applytext_close);
        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showinfo.dismiss();
            }
        });
        TextView tv_text = view.findViewById(R.id.tv_apply_text);
        TextView tv_zhidaole = view.findViewById(R.id.tv_zhidaole);
        tv_text.setText(content);
        tv_zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = showinfo.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        showinfo.getWindow().setAttributes(layoutParams);
        showinfo.show();
    }

    /**
     * Handles the three actions registered in onCreate. An edited product or a completed payment
     * posts an automatic refresh to mHandler, and a deposit change refetches the balance.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "edit_product".equals(intent.getAction())) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The check skips the refresh while recyclerView is still null, which
                            // is the case before the view has been built.
                            if (recyclerView != null) {
                                refresh_layout.autoRefresh();
                            }
                        }
                    });
                }
            } else if (intent!=null&&"update_deposit".equals(intent.getAction())){
                // Called directly, with no handler post, because it only starts a network request
                // and stores the result.
                getDeposit();
            } else if (intent!=null&&"yiwugo_pay_success".equals(intent.getAction())){
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                refresh_layout.autoRefresh();
                            }
                        }
                    });
                }
            }
        }
    }

}
