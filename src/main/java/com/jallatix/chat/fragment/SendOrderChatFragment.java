/*
 * Shows a bottom sheet of the seller's orders, from which an order can be sent into a chat,
 * opened, cancelled or repriced. The sellerUserId argument picks the mode: when it is set, the
 * list is filtered to that buyer and each row offers send, cancel and edit-price buttons; when it
 * is empty, the list covers a date window, can be searched, and rows show the creation time.
 * getData pages through the server list using the shared cpage and count fields and fills
 * OrderListAdapter, and each order row hosts a nested DingdanProAdapter for its products. Results
 * leave through DialogFragmentCallback. Cancel and price edits go through chained dialogs and
 * requests, then reload page 1 and send local broadcasts.
 */
package com.jallatix.chat.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.dyy.DyyShopActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.sellerorder.SellerDingDanModel;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 聊天窗口发送商品订单弹窗fragment
 */
public class SendOrderChatFragment extends BaseDialogFragment {

    /**
     * Pull-to-refresh container; getData ends its refresh or load-more state after each response,
     * so every request path must finish it or the spinner stays up.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Overlay shown while a request runs; each success and error callback hides it again.
     */
    private LinearLayout loadingView;
    /**
     * Page number sent to the server, starting at 1. Refresh, search, cancel and the refund
     * broadcast reset it to 1, load-more increments it, and a failed load-more steps it back.
     */
    int cpage = 1;
    /**
     * Total order count the server reports as numfound; load-more compares the number of rows
     * already loaded against it to decide when paging stops.
     */
    int count = 0;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    /**
     * Read from the "userId" argument and sent to the server as buyerId; whether it is empty
     * chooses between the two display modes everywhere in this class.
     */
    private String sellerUserId;
    private TextView selectView, searchHintView;

    //列表Adapter
    OrderListAdapter orderListAdapter;

    /**
     * Set by the host through setDataCallback; the outer order-row handlers check it for null
     * before sending or opening.
     */
    private DialogFragmentCallback dataCallback;//回调接口

    /**
     * Created and registered in initView, unregistered in onDestroyView, so it only refreshes the
     * list while the view exists.
     */
    OrderDetailBroadcast orderDetailBroadcast;//广播
    /**
     * Becomes true once an order is opened through lookOrder; from then on onStart no longer
     * re-applies the bottom-sheet window setup.
     */
    boolean isClick = false;

    public SendOrderChatFragment() {
        // Required empty public constructor
    }

    /**
     * Supplies the layout id to BaseDialogFragment, which provides the mRootView that initView
     * searches.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_send_order_dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them sellerUserId stays null, which TextUtils.isEmpty
        // treats like empty, so the official, unfiltered mode is used.
        if (getArguments() != null) {
            sellerUserId = getArguments().getString("userId");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver exists only after initView has run; the guard avoids passing null to
        // unregisterReceiver.
        if (orderDetailBroadcast != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(orderDetailBroadcast);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity, animation and height are set only until an order has been opened. The height is
        // 61 percent of mWidthAndHeight[1] from the base class: for a value of 2000 the sheet is
        // 2000*61/100 = 1220 pixels tall and full width.
        if (!isClick) {
            //设置宽度
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(R.style.bottomstyle);
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mWidthAndHeight[1] * 61 / 100);
        }
    }

    @Override
    protected void initView() {
        //注册广播
        orderDetailBroadcast = new OrderDetailBroadcast();
        // The filter matches only the "tuikuansubmit" action, which the code marks as a submitted
        // refund; receiving it reloads page 1 through OrderDetailBroadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tuikuansubmit");//监听提交退款
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(orderDetailBroadcast, intentFilter);
        //搜索框
        searchEdit = mRootView.findViewById(R.id.chat_send_order_edit);
        //设置点击搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard search action and an Enter key event start a search; event can
                // be null for editor actions, hence the check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard();
                    // Clearing the no-more-data state lets load-more work again for the new query,
                    // and cpage returns to 1 so the results replace the list rather than append to
                    // it.
                    refreshLayout.resetNoMoreData();
                    cpage = 1;
                    getData(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        //设置输入事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The placeholder hint is hidden as soon as any text exists and shown again once
                // the field is emptied.
                if (s != null) {
                    if (s.length() > 0) {
                        if (searchHintView.getVisibility() == View.VISIBLE) {
                            searchHintView.setVisibility(View.GONE);
                        }
                    } else {
                        searchHintView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        selectView = mRootView.findViewById(R.id.chat_send_order_select_tv);
        searchHintView = mRootView.findViewById(R.id.chat_send_order_search_hint);
        //关闭
        ImageView closeImg = mRootView.findViewById(R.id.select_buer_close_img);
        closeImg.setVisibility(View.VISIBLE);
        //请选择下单时间
        TextView timeHintTv = mRootView.findViewById(R.id.chat_send_order_time_tv);
        recyclerView = mRootView.findViewById(R.id.select_order_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Empty sellerUserId selects the official mode: search box, hint and time label visible,
        // selection label hidden, and the official row layout. Otherwise chat mode applies, with
        // the reverse visibility and the chat row layout.
        if (TextUtils.isEmpty(sellerUserId)) {
            //从官方进入
            searchHintView.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.GONE);
            orderListAdapter = new OrderListAdapter(R.layout.fragment_send_order_to_officical_dialog);
            timeHintTv.setVisibility(View.VISIBLE);
        } else {
            //从普通聊天里进入
            orderListAdapter = new OrderListAdapter(R.layout.adapter_chat_send_order);
            searchHintView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            selectView.setVisibility(View.VISIBLE);
            timeHintTv.setVisibility(View.GONE);
        }
        //点击关闭
        closeImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        //设置订单列表item点击事件
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marking the click before lookOrder keeps later onStart calls from resizing and
                // re-anchoring the window.
                isClick = true;
                if (dataCallback != null) {
                    dataCallback.lookOrder(orderListAdapter.getData().get(position).getOrderId());
                }
            }
        });
        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // The adapter registers these child buttons only in chat mode. Cancel first fetches
            // prompt text through getPrompt, and the order is cancelled only after the user
            // confirms. Edit price shows a refusal for enorderFlag "9" and otherwise opens
            // setEditPriceDialog for that row's order.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                //取消订单
                if (view.getId() == R.id.chat_send_order_cancel_btn) {
                    //弹窗提示
                    getPrompt(orderListAdapter.getData().get(position).getOrderId());
                } else if (view.getId() == R.id.chat_send_order_wuliu_btn) {
                    //进入物流详情页
                    Intent intent = new Intent(getActivity(), KuaidiSearchActivity.class);
                    // The logistics screen receives the shipment number as "postid" together with
                    // the order id.
                    intent.putExtra("postid", orderListAdapter.getData().get(position).getShipNo());
                    intent.putExtra("orderId", orderListAdapter.getData().get(position).getOrderId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (view.getId() == R.id.chat_send_order_edit_price_btn) {
                    //修改价格按钮
                    if ("9".equals(orderListAdapter.getData().get(position).getEnorderFlag())) {
                        //预定单不能修改价格
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("预单创建的订单不支持改价")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).create().show();
                    } else {
                        //修改价格弹窗
                        setEditPriceDialog(orderListAdapter.getData().get(position));
                    }

                } else if (view.getId() == R.id.chat_send_order_fasong_btn) {
                    //点击发送
                    if (dataCallback != null) {
                        // Only the first product of the order is sent, together with the order's
                        // sell total, confer total, discount and status and the type "1". An order
                        // with no products is ignored and the sheet stays open.
                        if (orderListAdapter.getData().get(position).getDetails().size() > 0) {
                            String productName = orderListAdapter.getData().get(position).getDetails().get(0).getProductName();//商品名称
                            String orderId = orderListAdapter.getData().get(position).getDetails().get(0).getOrderId();//订单号
                            AmountUtils.changeF2Y(orderListAdapter.getData().get(position).getDetails().get(0).getSellUnitPrice());//商品价格
                            String productImage = orderListAdapter.getData().get(position).getDetails().get(0).getProductImage();//商品图片
                            //订单总金额
                            dataCallback.sendOrder(productImage, productName, orderListAdapter.getData().get(position).getTotalSellFee()
                                    , orderListAdapter.getData().get(position).getTotalConferFee(), orderListAdapter.getData().get(position).getDiscount(), orderListAdapter.getData().get(position).getStatus()
                                    , orderId, "1");
                            // The sheet closes right after a successful send.
                            dismiss();
                        }
                    }
                }
            }
        });
        refreshLayout = mRootView.findViewById(R.id.select_order_refresh);
        loadingView = mRootView.findViewById(R.id.loading_view);
        // The overlay starts hidden; the first getData call below shows it again while loading.
        loadingView.setVisibility(View.GONE);
        // This replaces the layout manager set earlier, so the activity-based manager is the one
        // actually in use.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(orderListAdapter);
        // Load-more asks for the next page with the current search text; refresh starts again from
        // page 1 and clears the no-more-data state.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                cpage++;
                getData(searchEdit.getText().toString());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                cpage = 1;
                refreshLayout.resetNoMoreData();
                getData(searchEdit.getText().toString());
            }
        });
        // First load of page 1, using whatever the search field holds at this point.
        getData(searchEdit.getText().toString());
    }

    /**
     * 设置回调
     *
     * @param callback
     */
    public void setDataCallback(DialogFragmentCallback callback) {
        // Replaces any earlier callback; the outer order-row handlers skip sending and opening
        // while it is null.
        this.dataCallback = callback;
    }

    //接口回调 当有点击事件的时候，由Dialog通知Activity
    public interface DialogFragmentCallback {
        //发送订单
        void sendOrder(String pic, String productName, long price, long totalSale, long discountFee, String status, String orderId, String type);

        //查看货品信息
        void lookOrder(String orderId);
    }

    /**
     * 获取我方订单
     */
    private void getData(String searchContent) {
        // Without a session uuid no request is made: the user is sent to login and the list is
        // left unchanged.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intentLogin = new Intent(x.app(), LoginActivity.class);
            startActivity(intentLogin);
            return;
        }
        // The overlay is shown only after the login check passes, so the early return never leaves
        // it visible.
        loadingView.setVisibility(View.VISIBLE);
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 10);
        // Chat mode filters by buyerId. Official mode instead sends a window from
        // DateUtils.getNeedOfMonth(-3) up to today's date. searchContent is added only when
        // non-empty, and the search box is visible only in official mode.
        if (!TextUtils.isEmpty(sellerUserId)) {
            map.put("buyerId", sellerUserId);
        } else {
            map.put("startDate", DateUtils.getNeedOfMonth(-3));
            map.put("endDate", DateUtils.toDateString(new Date()));
        }
        if (!TextUtils.isEmpty(searchContent)) {
            map.put("searchContent", searchContent);
        }
        // Each response reaches onSuccess as a raw string; the list changes only when the parsed
        // code is 0.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/index.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A body containing the "sessionId参数" marker is treated as a lost session: the
                // user is sent to login and nothing is parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intentLogin = new Intent(x.app(), LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean != null && resultBean.getCode() == 0) {
                    // The data field holds another JSON string, parsed a second time into the page
                    // model.
                    SellerDingDanModel o = JSON.parseObject(resultBean.getData(), SellerDingDanModel.class);
                    if (o != null) {
                        count = o.getNumfound();
                        // A zero numfound installs the empty-order view, which the adapter shows
                        // while it has no rows.
                        if (count == 0 && recyclerView != null) {
                            orderListAdapter.setEmptyView(R.layout.layout_empty_order, recyclerView);
                        }
                        // Page 1 replaces the rows, and later pages append. With numfound 25 and
                        // pageSize 10: page 2 brings the list to 20 rows, and page 3 sees 20 < 25,
                        // appends and reaches 25. Page 4 then sees 25 >= 25 and ends with no more
                        // data, without adding its rows.
                        if (cpage == 1) {
                            orderListAdapter.setNewData(o.getResultlist());
                            refreshLayout.finishRefresh();
                        } else {
                            if (orderListAdapter.getData().size() >= count) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                orderListAdapter.addData(o.getResultlist());
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero code shows the server message and ends only the refresh state.
                    if (resultBean != null) {
                        DefaultToast.shortToast(x.app(), resultBean.getMessage());
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (refreshLayout != null) {
                    // A failed load-more steps cpage back so the next pull requests the same page
                    // again: if page 3 fails, cpage returns to 2 and the next load-more asks for
                    // 3. A failed first page just ends the refresh as failed.
                    if (cpage > 1) {
                        cpage--;
                        refreshLayout.finishLoadMore(false);
                    } else {
                        refreshLayout.finishRefresh(false);
                    }
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {

        // The keyboard is hidden through the search field's application window token, and only
        // when the input method reports itself active.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
        }

    }

    /**
     * 提示取消订单弹窗
     */
    private void showCancelOrderDialog(final String orderId, String text) {
        // Confirmation dialog whose message is the server's prompt text. Its width is five sixths
        // of the screen width, so a 1080-pixel-wide screen gives 900 pixels.
        final Dialog dialog = new Dialog(requireActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null);
        ConstraintLayout.LayoutParams ll = new ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp;
        lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view, ll);
        dialog.setCanceledOnTouchOutside(true);
        //点击关闭
        ImageView close = view.findViewById(R.id.imageView8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = view.findViewById(R.id.tv_dialog_text);
        textView.setText(text);
        TextView cancel = view.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView ok = view.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only OK leads to cancle; the close icon and the cancel button just dismiss. The dialog
        // is dismissed before the request starts.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancle(orderId);
            }
        });
        dialog.show();
    }

    /**
     * 取消订单
     */
    private void cancle(final String orderId) {

        // Connectivity is checked first; when offline, a toast appears and no loading overlay or
        // request follows.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.userId);
        params.put("orderId", orderId);
        params.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        // Sends userId, orderId and uuid asynchronously through OkHttpRequestManager; both
        // callbacks hide the overlay.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://cashier.example/order/refund/cancel", 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                // On the session marker the login screen opens with isLogin false; the body is
                // still parsed afterwards, and the parse normally lands in the JSONException
                // branch.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intentLogin = new Intent(x.app(), LoginActivity.class);
                    intentLogin.putExtra("isLogin", false);
                    startActivity(intentLogin);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    // The code is compared as the string "0". Success reloads page 1 and
                    // broadcasts "goods_sellerlist_modify" with the order id, so other order lists
                    // can update that order.
                    if (code.equals("0")) {
                        DefaultToast.shortToastImage(x.app(), "退款成功", 1);
                        Intent intent = new Intent("goods_sellerlist_modify");
                        //刷新列表
                        cpage = 1;
                        getData(searchEdit.getText().toString());
                        //通知订单列表更新
                        intent.putExtra("orderId", orderId);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    } else {
                        String message = json.getString("message");
                        DefaultToast.shortToastImage(x.app(), message, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToastImage(x.app(), "关闭失败", 2);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport failures show the generic server-error toast.
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 查询是否符合免处罚条件
     *
     * @param orderId
     */
    private void checkMianChufa(String orderId) {
        // Asks whether the order qualifies for penalty exemption; only code 0 with data "true"
        // shows an informational dialog, and every other answer and every error stay silent.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);

        XUtilsHttp.Get("https://cashier.example/order/refund/isOutPunish", map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    if ("true".equals(resultBean.getData())) {//是免处罚的单子
                        new AlertDialog.Builder(getActivity()).setMessage("该订单符合免处罚条件，已免除处罚").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create().show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Kept in a field so that modifPrice can dismiss it after a successful save; each
     * setEditPriceDialog call replaces it.
     */
    Dialog editPriceDialog;

    /**
     * Shared by the edit dialog's listeners, calculatePrice and the save handler: true adds the
     * typed amount as a markup, false subtracts it as a discount.
     */
    boolean isAddPrice;

    /**
     * 修改价格弹窗
     *
     * @param ress
     */
    private void setEditPriceDialog(final SellerDingDanModel.ResultlistBean ress) {
        // Builds the edit-price dialog for one order. It is prefilled from the order, recalculates
        // the payable total as either field changes, and saves through modifPrice.
        editPriceDialog = new Dialog(getActivity(), R.style.dialog);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.xiugaijiagedialog, null);

        editPriceDialog.setContentView(dialogView);
        editPriceDialog.setCanceledOnTouchOutside(true);

        //增价优惠单选本
        RadioGroup radioGroup = dialogView.findViewById(R.id.xiugai_radiogroup);
        final RadioButton zhangjia_radioButton = dialogView.findViewById(R.id.zhangjia_radioButton);
        final RadioButton youhui_radioButton = dialogView.findViewById(R.id.youhui_radioButton);
        //增/优惠
        final EditText yunfeiHuiquan_et = dialogView.findViewById(R.id.coupon_change_et);
        //运费
        final EditText yunfei_et = dialogView.findViewById(R.id.freight_change_et);
        AmountUtils.setPricePoint(yunfeiHuiquan_et);
        AmountUtils.setPricePoint(yunfei_et);
        //代销单价
        TextView danjia = dialogView.findViewById(R.id.daixiudanjia);
        //运费
        TextView shuliang = dialogView.findViewById(R.id.daixiushuliang);
        //代销总价
        TextView zongjia = dialogView.findViewById(R.id.daixiuzongjia);
        //商家优惠券
        TextView youhuiquan = dialogView.findViewById(R.id.shangjiayouhui);
        LinearLayout youhuiquan_layout = dialogView.findViewById(R.id.shangjiayouhuiquan_layout);
        //代销修改后价格
        final TextView xiugaiHoujiage = dialogView.findViewById(R.id.result_price_tv);
        //保存修改
        Button savexiugai = dialogView.findViewById(R.id.savexiugaijiage);
        //取消修改
        Button cancelxiugai = dialogView.findViewById(R.id.cancelxiugaijiage);
        //已加价
        final TextView yijiajia = dialogView.findViewById(R.id.youhuidanjia);
        // The original total shows totalConferFeeMinusDisCountMoney. The result and unit fields
        // show totalSellFee plus the absolute platformCouponFee: a totalSellFee of 9000 with a
        // platformCouponFee of -500 displays changeF2Y(9500).
        zongjia.setText(AmountUtils.changeF2Y(ress.getTotalConferFeeMinusDisCountMoney()));
        xiugaiHoujiage.setText(AmountUtils.changeF2Y(ress.getTotalSellFee()
                + Math.abs(ress.getPlatformCouponFee())));
        danjia.setText(AmountUtils.changeF2Y(ress.getTotalSellFee()
                + Math.abs(ress.getPlatformCouponFee())));
        shuliang.setText(AmountUtils.changeF2Y(ress.getFreight()));

        //商家优惠
        if (Math.abs(ress.getCouponMinusFee()) > 0) {
            // The merchant coupon row appears only when couponMinusFee is non-zero; its absolute
            // value is shown, so the stored sign does not matter.
            youhuiquan_layout.setVisibility(View.VISIBLE);
            youhuiquan.setText(AmountUtils.changeF2Y(Math.abs(ress.getCouponMinusFee())));
        } else {
            youhuiquan_layout.setVisibility(View.GONE);
        }

        //运费
        yunfei_et.setText(shuliang.getText());
        // A positive discount is a markup. Zero or negative is a discount, shown negated so the
        // field always holds a non-negative amount: a discount of -300 fills the field with
        // changeF2Y(300) and selects the discount button.
        if (ress.getDiscount() > 0) {//discount大于0即增价
            yunfeiHuiquan_et.setText("" + AmountUtils.changeF2Y(ress.getDiscount()));
            yijiajia.setText("已加价：" + AmountUtils.changeF2Y(ress.getDiscount()) + "元");
            zhangjia_radioButton.setChecked(true);
            youhui_radioButton.setChecked(false);
            isAddPrice = true;
        } else {//否则即优惠
            isAddPrice = false;
            youhui_radioButton.setChecked(true);
            zhangjia_radioButton.setChecked(false);
            yunfeiHuiquan_et.setText("" + AmountUtils.changeF2Y(-ress.getDiscount()));
            yijiajia.setText("已优惠：" + AmountUtils.changeF2Y(-ress.getDiscount()) + "元");
        }
        // Saving checks both fields numerically, applies the discount cap, requires a positive
        // total, shows it, then sends the edit.
        savexiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MyString.isNumeric2(yunfei_et.getText().toString().trim())) {
                    DefaultToast.shortToast(getContext(), "请输入正确运费");
                    return;
                }
                if (!MyString.isNumeric2(yunfeiHuiquan_et.getText().toString().trim())) {
                    DefaultToast.shortToast(getContext(), "请输入正确的数字");
                    return;
                }

                String dis = yunfeiHuiquan_et.getText().toString().trim();
                String fre = yunfei_et.getText().toString().trim();

                if (!MyString.isNumeric2(dis)) {
                    dis = "0";
                }

                if (!MyString.isNumeric2(fre)) {
                    fre = "0";
                }

                // In discount mode the converted amount must stay below
                // totalConferFeeMinusDisCountMoney. With a base of 10000, an amount that converts
                // to 10000 or more is refused before any calculation.
                if (!isAddPrice && AmountUtils.changeY2FByLong(dis) >= ress.getTotalConferFeeMinusDisCountMoney()) {
                    DefaultToast.shortToast(getContext(), "优惠金额不能大于商品金额！");
                    return;
                }

                // A zero or negative payable total blocks the save; only a positive total is
                // displayed and sent.
                long l = calculatePrice(ress, dis, fre);
                if (l <= 0) {
                    DefaultToast.shortToast(getContext(), "实付金额不能小于0！");
                    return;
                }
                xiugaiHoujiage.setText(AmountUtils.changeF2Y(l));

                // The server receives dis as typed for a markup and prefixed with "-" for a
                // discount, so "5.00" is sent as "-5.00" in discount mode.
                String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/editprice.html";
                Map<String, Object> map = new HashMap<>();
                map.put("uuid", User.uuid);
                map.put("orderId", ress.getOrderId());
                map.put("fre", fre);
                if (isAddPrice) {
                    map.put("dis", dis);
                } else {
                    map.put("dis", "-" + dis);
                }
                modifPrice(url, map);
            }
        });
        cancelxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPriceDialog.dismiss();
            }
        });

        // Recalculates on every edit of the freight field. A non-positive total only shows a toast
        // and leaves the last valid result on screen.
        yunfei_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                long l = calculatePrice(ress, yunfeiHuiquan_et.getText().toString(), yunfei_et.getText().toString());
                if (l <= 0) {
                    DefaultToast.shortToast(getContext(), "实付金额不能小于0！");
                    return;
                }
                xiugaiHoujiage.setText(AmountUtils.changeF2Y(l));
            }
        });

        // Same live recalculation for the markup/discount amount field.
        yunfeiHuiquan_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                long l = calculatePrice(ress, yunfeiHuiquan_et.getText().toString(), yunfei_et.getText().toString());
                if (l <= 0) {
                    DefaultToast.shortToast(getContext(), "实付金额不能小于0！");
                    return;
                }
                xiugaiHoujiage.setText(AmountUtils.changeF2Y(l));
            }
        });

        RadioButton finalZhangjia_radioButton = zhangjia_radioButton;
        // The buttons were checked before this listener was attached, so the prefilled order
        // amount survives. A later switch resets the amount to "0.00"; the text watcher then runs
        // before isAddPrice changes, which is harmless because a zero amount gives the same total
        // either way.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == finalZhangjia_radioButton.getId()) {
                    yunfeiHuiquan_et.setText("0.00");
                    isAddPrice = true;
                }
                if (checkedId == youhui_radioButton.getId()) {
                    yunfeiHuiquan_et.setText("0.00");
                    isAddPrice = false;
                }
            }
        });

        // The dialog is 30 pixels narrower than the screen.
        Window dialogWindow = editPriceDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(x.app()) - 30;
        editPriceDialog.getWindow().setAttributes(lp);
        editPriceDialog.show();
    }

    //计算价格
    private long calculatePrice(SellerDingDanModel.ResultlistBean ress, String dis, String fre) {

        // Non-numeric text, including an empty or half-typed field, counts as 0, so the live
        // preview still yields a number while the user types.
        if (!MyString.isNumeric2(dis)) {
            dis = "0";
        }

        if (!MyString.isNumeric2(fre)) {
            fre = "0";
        }

        // Total = base - |couponMinusFee| + freight, then plus or minus the amount depending on
        // isAddPrice. With a base of 10000, a coupon of -500, freight converting to 1000 and an
        // amount converting to 2000 in discount mode: 10000 - 500 + 1000 - 2000 = 8500.
        return isAddPrice ? (ress.getTotalConferFeeMinusDisCountMoney() - Math.abs(ress.getCouponMinusFee()) + AmountUtils.changeY2FByLong(fre) + AmountUtils.changeY2FByLong(dis)) :
                ress.getTotalConferFeeMinusDisCountMoney() - Math.abs(ress.getCouponMinusFee()) + AmountUtils.changeY2FByLong(fre) - AmountUtils.changeY2FByLong(dis);
    }

    //修改价格
    private void modifPrice(String url, Map<String, Object> map) {

        // When offline, nothing is sent and the edit dialog stays open for another try.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Posts the edit. The session-marker reply returns silently, leaving the dialog open with
        // the overlay hidden.
        XUtilsHttp.Post(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                //用户在他处登陆
                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    if (editPriceDialog != null) {
                        editPriceDialog.dismiss();
                    }
                    // After a short 300 ms delay, a chat refresh broadcast carrying isFresh and
                    // the buyer id is sent and the sheet is dismissed; the success toast appears
                    // immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //发送刷新广播
                            Intent intent = new Intent();
                            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                            intent.putExtra("isFresh", true);
                            intent.putExtra("userid", sellerUserId);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            dismiss();
                        }
                    }, 300);
                    DefaultToast.shortToastImage(getActivity(), "修改成功！", 1);
                } else {
                    // A non-zero code keeps the dialog open and shows the server message.
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                } else {
                    DefaultToast.showSeverErrorToast(x.app());
                }
            }
        });
    }

    /**
     * 取消订单前查询是否有取消原因
     */
    private void getPrompt(final String orderId) {
        // Every cancel goes through this step first: the server supplies the prompt text for type
        // "seller_cancle", and only code 0 opens the confirmation dialog with that text.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/getprompt.html";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("type", "seller_cancle");
        params.put("orderId", orderId);
        XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    showCancelOrderDialog(orderId, resultBean.getData());
                } else {
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // Connectivity is checked again on error, so the toast reports offline and server
                // failures separately.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                } else {
                    DefaultToast.showSeverErrorToast(x.app());
                }
            }
        });
    }

    /**
     * item适配器
     */
    public class OrderListAdapter extends BaseQuickAdapter<SellerDingDanModel.ResultlistBean, BaseViewHolder> {

        /**
         * The row layout passed in depends on the mode chosen in initView.
         */
        public OrderListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SellerDingDanModel.ResultlistBean item) {
            DingdanProAdapter adapter;
            // Official mode shows the formatted creation time and the official product layout.
            // Chat mode registers the three row buttons for the child-click handler and shows the
            // order id.
            if (TextUtils.isEmpty(sellerUserId)) {
                //从全部发进去
                helper.setText(R.id.chat_send_order_id_tv, String.format("下单时间：%s",
                        DateUtils.parseToStringStyle(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
                adapter = new DingdanProAdapter(item.getStatus(), R.layout.adapter_chat_officical_send_order_pro);
            } else {
                //从聊天窗口发进去的
                helper.addOnClickListener(R.id.chat_send_order_cancel_btn);
                helper.addOnClickListener(R.id.chat_send_order_edit_price_btn);
                helper.addOnClickListener(R.id.chat_send_order_fasong_btn);
                helper.setText(R.id.chat_send_order_id_tv, String.format("订单编号：%s", item.getOrderId()));
                adapter = new DingdanProAdapter(item.getStatus(), R.layout.adapter_chat_send_order_pro);
            }

            // Each order row hosts its own product list, and convert gives it a fresh adapter on
            // every bind.
            RecyclerView list = helper.getView(R.id.chat_send_order_pro_rv);
            list.setLayoutManager(new LinearLayoutManager(x.app()));
            //添加分割线
            Drawable divider = ContextCompat.getDrawable(requireActivity(), R.drawable.line_divider_f9_1dp);
            DividerItemDecoration deliver = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
            if (divider != null) {
                deliver.setDrawable(divider);
                list.addItemDecoration(deliver);
            }
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            list.setNestedScrollingEnabled(false);
            // The creation time is set before setNewData so every product row can show it when
            // bound.
            adapter.setCreatime(item.getCreateTime());
            adapter.setNewData(item.getDetails());
            final DingdanProAdapter proAdapter = adapter;
            //监听列表点击事件
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // A product row opens its parent order, and isClick is set first, as in the
                    // outer list.
                    isClick = true;
                    dataCallback.lookOrder(proAdapter.getData().get(i).getOrderId());
                }
            });
            list.setAdapter(adapter);
            //监听按钮点击事件
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Sending from a product row uses that product's name, image and order id, but
                    // the parent order's totals, discount and status.
                    if (view.getId() == R.id.button34) {
                        if (dataCallback != null) {
                            String productName = proAdapter.getData().get(position).getProductName();//商品名称
                            String orderId = proAdapter.getData().get(position).getOrderId();//订单号
                            AmountUtils.changeF2Y(proAdapter.getData().get(position).getSellUnitPrice());//商品价格
                            String productImage = proAdapter.getData().get(position).getProductImage();//商品图片
                            //订单总金额
                            dataCallback.sendOrder(productImage, productName, item.getTotalSellFee()
                                    , item.getTotalConferFee(), item.getDiscount(), item.getStatus()
                                    , orderId, "1");
                            dismiss();
                        }


                    }
                }
            });
            // Both buttons start hidden on every bind because rows are recycled; only the rules
            // below make them visible again.
            Button updateCost = helper.getView(R.id.chat_send_order_edit_price_btn);
            updateCost.setVisibility(View.GONE);
            Button cancle = helper.getView(R.id.chat_send_order_cancel_btn);
            cancle.setVisibility(View.GONE);
            // Only a numeric status is switched on. Status 0 shows edit price in chat mode only.
            // Status 1 shows cancel, hides it again when complaints exist, and shows it anyway
            // when isHasRefundClose is true.
            if (item.getStatus() != null && TextUtils.isDigitsOnly(item.getStatus())) {
                //当订单状态是有效值
                switch (Integer.parseInt(item.getStatus())) {
                    case 0://待付款
                        if (!TextUtils.isEmpty(sellerUserId)) {
                            updateCost.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1://待发货
                        //显示取消订单
                        cancle.setVisibility(View.VISIBLE);
                        cancle.setText("取消订单");
                        if (item.getComplains().size() > 0) {
                            cancle.setVisibility(View.GONE);//有投诉时隐藏
                        }
                        if (item.isHasRefundClose()) {
                            cancle.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            // When User.dyy is "1" and DyyShopActivity.isHaveOrder() is false, both buttons are
            // hidden whatever the status said.
            if ("1".equals(User.dyy) && !DyyShopActivity.isHaveOrder()) {
                updateCost.setVisibility(View.GONE);
                cancle.setVisibility(View.GONE);
            }


            // For a freight-to-be-decided order, edit price stays visible only while payStatus is
            // "0".
            if (item.getOrderTypeInfo().getFreightTBDOrder() && !"0".equals(item.getPayStatus())) {
                updateCost.setVisibility(View.GONE);
            }
        }
    }

    public class DingdanProAdapter extends BaseQuickAdapter<SellerDingDanModel.ResultlistBean.DetailsBean, BaseViewHolder> {

        /**
         * Stays -1 when the order status is not numeric, which the status switch renders as
         * cancelled.
         */
        private int status = -1;

        /**
         * 商品下单时间
         */
        private String creatime;

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        /**
         * Status arrives as a string and is parsed only when MyString.isNumeric accepts it.
         */
        public DingdanProAdapter(String status, int layoutResId) {
            super(layoutResId);
            if (MyString.isNumeric(status)) {
                this.status = Integer.parseInt(status);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SellerDingDanModel.ResultlistBean.DetailsBean item) {
            // button34 is registered each bind so the outer convert's child-click listener
            // receives send clicks.
            helper.addOnClickListener(R.id.button34);
            //名称
            helper.setText(R.id.textView244, item.getProductName());
            //价格
            helper.setText(R.id.textView247, MyString.getRMBSymbol() + AmountUtils.changeF2Y(item.getSellUnitPrice()));
            //图片
            ImageView img = helper.getView(R.id.imageView41);
            // Product images load through MyString.getGlideUrl with a loading placeholder,
            // center-cropped.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getProductImage())).placeholder(R.drawable.default_pic_loading)
                    .centerCrop().into(img);
            //下单时间
            helper.setText(R.id.textView248, String.format("下单时间：%s",
                    DateUtils.parseToStringStyle(creatime, "yyyy-MM-dd HH:mm:ss")));

            //商品属性
            TextView attibute = helper.getView(R.id.textView245);
            String showText;
            String proProperty = item.getProductProperty();
            // Official mode prefixes the quantity, as in "x2" or "x2，" followed by the property;
            // chat mode shows the property text alone.
            if (TextUtils.isEmpty(sellerUserId)) {
                if (TextUtils.isEmpty(proProperty)) {
                    showText = String.format("x%s", item.getQuantity());
                } else {
                    showText = String.format("x%s，%s", item.getQuantity(), item.getProductProperty());
                }
            } else {
                showText = proProperty;
            }
            // Empty text clears the label. Otherwise each pro-attr span is wrapped whole in a grey
            // font tag, and each pro-attr-con span is wrapped again with a trailing space, before
            // Html.fromHtml renders it. For example, a pro-attr span around "Color" becomes that
            // same span inside a font tag with color #767676.
            if (TextUtils.isEmpty(showText)) {
                attibute.setText("");
            } else {
                //格式化字体颜色
                showText = showText.replaceAll("<span class=\"pro-attr\">(.*?)</span>",
                        "<span><font color=#767676>$0</font></span>")
                        .replaceAll("<span class=\"pro-attr-con\">(.*?)</span>",
                                "<span class=\"pro-attr-con\">$0 </span>");
                attibute.setText(Html.fromHtml(showText));
            }

            TextView statusTv = helper.getView(R.id.textView246);
            // Statuses -1, 5 and any unlisted value show cancelled; 2 and 8 both show awaiting
            // receipt; 0, 1, 3 and 4 each have their own label.
            switch (status) {
                case -1:
                case 5:
                default:
                    statusTv.setText("交易已取消");
                    break;
                case 0:
                    statusTv.setText("待付款");
                    break;
                case 1:
                    statusTv.setText("待发货");
                    break;
                case 2:
                    statusTv.setText("待收货");
                    break;
                case 8:
                    statusTv.setText("待收货");
                    break;
                case 3:
                    statusTv.setText("交易成功");
                    break;
                case 4:
                    statusTv.setText("已退款");
                    break;
            }
        }

    }

    /**
     * Reloads the order list when the refund action arrives, for as long as it is registered
     * between initView and onDestroyView.
     */
    public class OrderDetailBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Page 1 is requested with the current search text, so the list reflects the refund
            // state.
            if ("tuikuansubmit".equals(intent.getAction())) {//退款提交
                //刷新列表
                cpage = 1;
                getData(searchEdit.getText().toString());
            }
        }
    }
}
