/*
 * Shows a seller's VIP orders in a paged, pull-to-refresh list. The list is filtered by the status
 * that the "typeid" argument selects and by optional search values from the other arguments. A
 * pull refresh or load-more runs through the loading listener into getData, whose HTTP callback
 * fills list, passes it to the adapter and sends a what-code to handler, which settles the list's
 * refresh and load-more state and its empty or login panels. Row buttons reported by the adapter
 * either open other screens or, after a confirm dialog, call accept, cancel or tag endpoints; on
 * success those send a local broadcast that GoodsSellerBroadcast turns back into a refresh. The
 * code treats every adapter position as one past its index in list, so each lookup subtracts one,
 * and postionCureent carries a clicked position from a row handler into fahuo and the tag dialog.
 */
package com.jallatix.vip.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.buyerorder.InvoiceDetailActivity;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.OrderSendExpressActivity;
import com.jallatix.vip.activity.OrderSendZiTiActivity;
import com.jallatix.vip.activity.VipOrderActivity;
import com.jallatix.vip.activity.VipOrderDetailActivity;
import com.jallatix.vip.adapter.VipSellerOrderListAdapter;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipSellerOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class VipSellerOrderFragment extends MBaseFragment {
    public static int seller_flag = 0;
    private View mainView;
    private ImageView goTop_image;
    private RecyclerView.LayoutManager layoutManager;
    private TextView type_tv;
    private LinearLayout loadingView;
    private LinearLayout shopcarisnot_login;
    private LinearLayout shopcarisnull_new;
    private LinearLayout noWIFI;
    private Button jiazai_again;

    private SwitchXRecyclerView dingDanxRecyclerView;
    private VipSellerOrderListAdapter adapter;
    private MyDialog myDialog;

    //请求数据需要的内容
    private int cpage = 1;
    /**
     * count is the total order count from the last successful response with code 0. onLoadMore
     * compares list.size() against it to decide whether another page exists, and getData sends it
     * together with cpage, the 1-based page number.
     */
    private int count;
    /**
     * Created once in setHandler from onCreateView with the no-argument constructor, so it is
     * bound to the main thread's looper. It both runs the 1 ms posted loads and receives the
     * what-codes 1 to 7 that getData sends when a request ends.
     */
    private Handler handler;
    /**
     * Read from the "typeid" argument in onCreate. The values 1 to 6 pick the status sent to the
     * server ("" for 1, then "1" to "5" for 2 to 6). Any other value, including the 0 that getInt
     * returns when the key is absent, makes refresh and load-more send no request and shows the
     * default empty text.
     */
    private int fragmentId;
    /**
     * Rows currently shown. A page-1 load replaces this field with the list object from the
     * response, and later pages append to it. The adapter receives the same reference through
     * setData.
     */
    private List<VipSellerOrderBean.DataBean.OrderListBean> list = new ArrayList<VipSellerOrderBean.DataBean.OrderListBean>();
    /**
     * Query map for jiedanOrder and getData; each of them clears it before filling it in.
     */
    private Map<String, Object> map = new HashMap<>();
    private ArrayList<VipSellerOrderBean.DataBean.OrderListBean.VipOrderDetailBosBean> complains =
            new ArrayList<VipSellerOrderBean.DataBean.OrderListBean.VipOrderDetailBosBean>();
    /**
     * Running sum of vertical scroll deltas, used as an estimate of the distance from the top for
     * the go-top button.
     */
    private float mLastY = 0;
    /**
     * Set only when the login screen is opened from the not-logged-in panel, so that onResume
     * reloads once when the user comes back.
     */
    private boolean checkLogin = false;

    /**
     * postionCureent is the adapter position (one past the list index) that fahuo,
     * setOrderTagDialog and the field dialog's callback read, since they take no position
     * parameter.
     */
    int itemIdex, postionCureent;
    String orders, remark;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives any single view of this
     * fragment.
     */
    GoodsSellerBroadcast modifBroadcast;

    /**
     * editOrderTagDialog is kept as a field so that a successful tag request in modifOrderTag can
     * dismiss it.
     */
    Dialog dialog2, editOrderTagDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. A missing "typeid" yields 0, which no switch in
        // this class maps to a status.
        fragmentId = getArguments().getInt("typeid");
        modifBroadcast = new GoodsSellerBroadcast();
        IntentFilter filter = new IntentFilter();
        // "goods_order_vip" is registered, but onReceive has no branch for it, so that action
        // changes nothing.
        filter.addAction("goods_order_vip");
        filter.addAction("goods_fahuo_modify");
        filter.addAction("edit_order_tag");
        filter.addAction("refresh_mine");
        // The receiver is registered with the application context's LocalBroadcastManager.
        // onDestroy must unregister it from that same instance, or the receiver keeps a reference
        // to this fragment.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(modifBroadcast, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and cached. setHandler has to come before setUI because
        // setUI posts to handler, and initView has to come before initListener because the
        // listeners use the views it binds.
        if (null == mainView) {
            mainView = inflater.inflate(R.layout.newbuyer_layout, container, false);
            setHandler();
            initView();
            initListener();
            setUI();
        }
        // A cached view may still belong to the container of an earlier call. Android rejects a
        // child that already has a parent, so the view is detached before it is returned.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (null != parent) {
            parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so that only the first resume after the login screen reloads
        // the list.
        if (checkLogin) {
            checkLogin = false;
            // Like setUI and the receiver, this relies on setRefreshing(true) to start the list's
            // refresh, which the loading listener turns into a page-1 load.
            dingDanxRecyclerView.setRefreshing(true);
        }
    }

    private void initView() {
        goTop_image = (ImageView) mainView.findViewById(R.id.goTop_image);
        myDialog = new MyDialog(getActivity());
        type_tv = (TextView) mainView.findViewById(R.id.type_tv);
        loadingView = (LinearLayout) mainView.findViewById(R.id.loading_view);
        shopcarisnot_login = (LinearLayout) mainView.findViewById(R.id.shopcarisnot_login);
        shopcarisnull_new = (LinearLayout) mainView.findViewById(R.id.shopcarisnull_new);
        noWIFI = (LinearLayout) mainView.findViewById(R.id.net_liner);
        jiazai_again = (Button) mainView.findViewById(R.id.jiazai_again);

        dingDanxRecyclerView = (SwitchXRecyclerView) mainView.findViewById(R.id.DingDanxRecyclerView);
        // The layout manager is kept in a field because the go-top button needs it in
        // UIUtils.MoveToPosition.
        layoutManager = new LinearLayoutManager(x.app());
        dingDanxRecyclerView.setLayoutManager(layoutManager);
        dingDanxRecyclerView.setPullRefreshEnabled(true);
        dingDanxRecyclerView.setLoadingMoreEnabled(true);
        adapter = new VipSellerOrderListAdapter(getActivity());
        dingDanxRecyclerView.setAdapter(adapter);
    }


    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the jump to the top, the offset is reset to zero so that the scroll sum
                // starts again from the top.
                UIUtils.MoveToPosition(layoutManager, dingDanxRecyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });

        dingDanxRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up. With a 1920
                // px screen, scrolling 2000 px down gives 2000 > 1920 and shows the button;
                // scrolling back 100 px gives 1900 and hides it again.
                mLastY = mLastY + dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });

        //点取消订单按钮
        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                myDialog.dialog.dismiss();
                deleteItem(list.get(postionCureent - 1).getOrderId(), postionCureent);
            }
        });

        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only works with a connection. The pull and load gestures are turned back
                // on because setUI turns them off when the device is offline, and then a page-1
                // refresh starts.
                if (MyIo.isConnect2(x.app())) {
                    dingDanxRecyclerView.setPullRefreshEnabled(true);
                    dingDanxRecyclerView.setLoadingMoreEnabled(true);
                    noWIFI.setVisibility(View.GONE);
                    dingDanxRecyclerView.setRefreshing(true);

                } else {
                    DefaultToast.shortToast(x.app(), "检查是否有网络连接");

                }
            }
        });

        shopcarisnot_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                // The flag must be set before the login screen opens, because onResume on return
                // reads it.
                checkLogin = true;
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        adapter.setOnItemClickListener(new VipSellerOrderListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A row with an empty order id only shows a toast and does not open the detail
                // screen.
                if (list.get(postion - 1).getOrderId().equals("")) {
                    DefaultToast.shortToast(x.app(), "数据异常！");
                    return;
                }
                Intent intent = new Intent(getActivity(), VipOrderDetailActivity.class);
                if (!list.get(postion - 1).getOrderId().equals(""))//订单号
                    intent.putExtra("orderId", list.get(postion - 1).getOrderId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemClicked(String orderId, boolean isDuobaoguo) {
                if (orderId.equals("")) {
                    DefaultToast.shortToast(x.app(), "数据异常！");
                    return;
                }
                Intent intent = new Intent(getActivity(), VipOrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            //接单按钮click
            @Override
            public void onJieDanOrderClick(View view, int position) {
                // Each click builds its own dialog, which is separate from the myDialog field, so
                // these callbacks do not replace the field's cancel callback.
                final MyDialog myDialog = new MyDialog(getActivity());
                myDialog.setTitle(getResources().getString(R.string.tishi));
                myDialog.setMessage("确认接单吗？");
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        jiedanOrder(position);
                        myDialog.dialog.dismiss();
                    }
                });
                myDialog.dialog.show();
            }

            //发货按钮click
            @Override
            public void onItempFaHuoClick(View view, int postion) {
                // fahuo takes no position, so the clicked row is stored before the dialog opens
                // and is read when OK is pressed.
                postionCureent = postion;
                final MyDialog myDialog = new MyDialog(getActivity());
                myDialog.setTitle(getResources().getString(R.string.tishi));
                myDialog.setMessage("确认发货吗？");
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        fahuo();
                        myDialog.dialog.dismiss();
                    }
                });
                myDialog.dialog.show();
            }

            //物流查询click
            @Override
            public void onItempWuLiuSearchClick(View view, int postion) {
                // The tracking screen gets the row's ship number and carrier name; a null order id
                // stops here with a toast.
                if (list.get(postion - 1).getOrderId() == null) {
                    DefaultToast.shortToastImage(x.app(), "订单状态异常", 2);
                    return;
                }
                Intent intent = new Intent(getActivity(), KuaidiSearchActivity.class);
                intent.putExtra("postid", list.get(postion - 1).getShipNo());
                intent.putExtra("cName", list.get(postion - 1).getCompanyName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            //发票查看click
            @Override
            public void onItempFapiaoClick(View view, int postion) {
                // The invoice screen receives both the order id and the order status of the row.
                Intent intent = new Intent(x.app(), InvoiceDetailActivity.class);
                intent.putExtra("orderId", list.get(postion - 1).getOrderId());
                intent.putExtra("orderStatus", list.get(postion - 1).getStatus());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            //取消订单click
            @Override
            public void onItempCancleClick(View view, int postion) {
                // Cancelling uses the position of this click directly and does not use
                // postionCureent. The cancel request and its refresh broadcast are handled in
                // deleteItem.
                final MyDialog myDialog = new MyDialog(getActivity());
                myDialog.setTitle(getResources().getString(R.string.tishi));
                myDialog.setMessage("确认取消订单？");
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        deleteItem(list.get(postion - 1).getOrderId(), postion);
                        myDialog.dialog.dismiss();
                    }
                });
                myDialog.dialog.show();
            }

            //复制快递单号
            @Override
            public void onItempCopyClick(View view, int postion) {
                // Copies the row's ship number to the system clipboard as plain text and repeats
                // it in the toast.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("oderId",
                        list.get(postion - 1).getShipNo());
                clipboard.setPrimaryClip(clip);

                DefaultToast.shortToastImage(x.app(), "已复制快递单号:" + list.get(postion - 1).getShipNo(), 1);
            }

            @Override
            public void onOrderTagClick(View view, int postion, int tag) {
                // The tag dialog opens only when the row meets all of these: status is "2", "3" or
                // "4"; if payType is "0", payTime is empty; and if payType is "1", payStatus is
                // not "2". For example, status "3", payType "0" and an empty payTime pass the
                // check. Because payType is not "1", that row reaches setOrderTagDialog with tag
                // 2.
                postionCureent = postion;
                if ((list.get(postionCureent - 1).getStatus().equals("2") || list.get(postionCureent - 1).getStatus()
                        .equals("3") || list.get(postionCureent - 1).getStatus().equals("4")) && (!list.get(postionCureent - 1).getStatus().equals("1"))
                        && (!"0".equals(list.get(postionCureent - 1).getPayType()) || TextUtils.isEmpty(list.get(postionCureent - 1).getPayTime()))
                        && (!"1".equals(list.get(postionCureent - 1).getPayType()) || !"2".equals(list.get(postionCureent - 1).getPayStatus()))) {
                    // Only rows with payType "1" and sellerConfirm "1" open with tag 1, which
                    // preselects the second radio button. Every other passing row opens with tag
                    // 2, which preselects the first.
                    if ("1".equals(list.get(postionCureent - 1).getPayType()) && "1".equals(list.get(postionCureent - 1).getSellerConfirm())){
                        setOrderTagDialog(list.get(postionCureent - 1).getOrderId(), 1);
                    }else{
                        setOrderTagDialog(list.get(postionCureent - 1).getOrderId(), 2);
                    }

                }


            }

            @Override
            public void onItemLongClick(View view, int postion) {
            }

        });
        dingDanxRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The load runs in a later pass of the main loop, after this callback returns.
                // cpage is reset to 1 first so that getData replaces list instead of appending to
                // it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        switch (fragmentId) {
                            case 1:
                                getData(1,"");
                                break;
                            case 2:
                                getData(1,"1");
                                break;
                            case 3:
                                getData(1,"2");
                                break;
                            case 4:
                                getData(1,"3");
                                break;
                            case 5: //完成
                                getData(1,"4");
                                break;
                            case 6:
                                getData(1,"5");
                                break;
                        }
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null list ends load-more with "no more" (what 3) instead of requesting
                        // a page.
                        if (list == null) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        // With count 25 and a page size of 10, the sizes go 10, then 20 (page 2),
                        // then 25 (page 3). After that, size is no longer below count and what 3
                        // marks the end. cpage is raised before the request, and getData lowers it
                        // again when that page fails.
                        if (list.size() < count) {
                            cpage++;
                            switch (fragmentId) {
                                case 1:
                                    getData(2,"");
                                    break;
                                case 2:
                                    getData(2,"1");
                                    break;
                                case 3:
                                    getData(2,"2");
                                    break;
                                case 4:
                                    getData(2,"3");
                                    break;
                                case 5:
                                    getData(2,"4");
                                    break;
                                case 6:
                                    getData(2,"5");
                                    break;
                            }

                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });
    }

    //接单
    private void jiedanOrder(final int position) {
        // Accepts the order of the given adapter position with a GET that carries orderId and
        // uuid. On code 0 it broadcasts REFRESH_FAHUO_MODIFY. Every live instance of this fragment
        // has registered for that action, so each one refreshes.
        String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/acceptorder.htm";
        map.clear();
        map.put("orderId", list.get(position - 1).getOrderId());
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A body that contains the login marker sends the user to the login screen.
                // checkLogin is not set on this path, so onResume does not reload on return.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                // The body is parsed as a BaseBean; code 0 means the order was accepted, and any
                // other code shows the server's message.
                BaseBean bean = JSON.parseObject(result, BaseBean.class);
                if (bean.getCode() == 0) {
                    DefaultToast.shortToastImage(x.app(), "接单成功！", 1);
                    Intent intent = new Intent();
                    intent.setAction(GoodsSellerBroadcast.REFRESH_FAHUO_MODIFY);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                } else {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 2);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());

            }
        });
    }

    /**
     * 設置页面的可见性
     */
    private void setUI() {
        // Picks the empty-list text for this tab from fragmentId. The connection and login checks
        // that follow decide whether the list can be pulled at all.
        switch (fragmentId) {
            case 1:
                type_tv.setText("没有当前类型的订单");
                break;
            case 2:
                type_tv.setText("没有待接单的订单");
                break;
            case 3:
                type_tv.setText("没有待发货的订单");
                break;
            case 4:
                type_tv.setText("没有待收货的订单");
                break;
            case 5://完成
                type_tv.setText("没有已收货的订单");
                break;
            case 6://关闭订单
                type_tv.setText("没有已关闭的订单");
                break;
            default:
                type_tv.setText("没有订单");
                break;
        }
        // Offline, both gestures are turned off and the no-network panel is shown; its retry
        // button turns them back on.
        if (!MyIo.isConnect2(x.app())) {
            dingDanxRecyclerView.setPullRefreshEnabled(false);
            dingDanxRecyclerView.setLoadingMoreEnabled(false);
            noWIFI.setVisibility(View.VISIBLE);
        } else {
            // An empty uuid counts as logged out: the gestures are turned off and the login panel
            // is shown instead of starting a load.
            if (User.uuid.length() == 0) {
                dingDanxRecyclerView.setPullRefreshEnabled(false);
                dingDanxRecyclerView.setLoadingMoreEnabled(false);
                shopcarisnot_login.setVisibility(View.VISIBLE);
            } else {
                if (User.uuid == "") {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                    dingDanxRecyclerView.setPullRefreshEnabled(false);
                    dingDanxRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    shopcarisnot_login.setVisibility(View.GONE);
                    dingDanxRecyclerView.setPullRefreshEnabled(true);
                    dingDanxRecyclerView.setLoadingMoreEnabled(true);
                    // The first refresh is posted, so it runs only after setUI and onCreateView
                    // have returned.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dingDanxRecyclerView.setRefreshing(true);
                        }
                    }, 1);

                }
            }
        }
    }

    private void getData(final int type ,String status) {
        // type 1 is a refresh and type 2 is a load-more; status is the filter from fragmentId. The
        // empty panel is hidden at the start of every request.
        shopcarisnull_new.setVisibility(View.GONE);

        // Offline, the request ends the matching indicator. For load-more it also undoes the cpage
        // increment made by onLoadMore, so the same page is asked for next time.
        if (!MyIo.isConnect2(x.app())) {
            if (type == 1) {
                DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                dingDanxRecyclerView.refreshComplete();
            } else {
                DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                cpage--;
                dingDanxRecyclerView.loadMoreComplete();
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/index.htm";
        map.clear();
        map.put("uuid", User.uuid);  //uuid
        map.put("cpage", cpage);
        // Pages hold 10 rows. onLoadMore relies on this together with count to know when to stop.
        map.put("pageSize", 10);
        map.put("status", status);
        // The search filters are read from the arguments on every call, so a fragment instance
        // always sends the same criteria. Each one is sent only when it is non-empty.
        String ids = getArguments().getString("ids");
        String goodsCode = getArguments().getString("goodsCode");
        String recipientName = getArguments().getString("recipientName");
        String recipientMobile = getArguments().getString("recipientMobile");
        String startDate = getArguments().getString("startDate");
        String endDate = getArguments().getString("endDate");
        String payTypeId = getArguments().getString("payTypeid");

        // Only "0" and "1" are sent as payType. Any other value, null included, sends no pay-type
        // filter.
        if ("0".equals(payTypeId)||"1".equals(payTypeId)){
            map.put("payType", payTypeId);
        }

        if (!TextUtils.isEmpty(ids)){
            map.put("orderIds",ids);
        }
        if (!TextUtils.isEmpty(goodsCode)){
            map.put("goodsCode",goodsCode);
        }
        if (!TextUtils.isEmpty(recipientName)){
            map.put("recipientName",recipientName);
        }
        if (!TextUtils.isEmpty(recipientMobile)){
            map.put("recipientMobile",recipientMobile);
        }
        if (!TextUtils.isEmpty(startDate)){
            map.put("startDate",startDate);
        }
        if (!TextUtils.isEmpty(endDate)){
            map.put("endDate",endDate);
        }

        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response that arrives after the host activity is gone or destroyed is dropped
                // before any view or resource is touched.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                // A body holding the login-required marker counts as a
                // lost session. Message 4 follows a load more and 5 a refresh; both disable
                // pulling and show the login prompt.
                if (result.indexOf("sessionId参数") >= 0) {
                    if (type == 2) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                    return;
                }

                // From here on only bodies parsed into VipSellerOrderBean are handled. A code of 0
                // means success, and the total in data.count drives paging.
                VipSellerOrderBean bean = JSON.parseObject(result, VipSellerOrderBean.class);
                if (bean.getCode() == 0) {
                    count = bean.getData().getCount();
                    // A total of zero ends the indicator through what 6 (refresh) or 7
                    // (load-more). Both turn load-more off and show the empty panel, and the list
                    // and adapter are cleared so that no stale rows stay visible.
                    if (bean.getData().getCount() == 0) {
                        if (type == 1) {
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(7);
                        }

                        if (list.size() >= 0) {
                            list.clear();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();

                            if (list.size() == 0) {
                                shopcarisnull_new.setVisibility(View.VISIBLE);
                            } else {
                                shopcarisnull_new.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }

                    // Page 1 points list at the response's own list, and the next setData passes
                    // that new reference to the adapter. A later page appends its rows, so a
                    // second page of 10 after 10 rows gives 20.
                    if (cpage == 1) {
                        list.clear();
                        list = bean.getData().getOrderList();
                    } else {
                        list.addAll(bean.getData().getOrderList());
                    }

                    // The adapter is refreshed only when there are rows and their number does not
                    // exceed the server total.
                    if (list.size() > 0)
                        if (list.size() <= bean.getData().getCount()) {
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }

                    // what 1 ends the refresh and turns load-more back on, since what 6 or 7 may
                    // have turned it off. what 2 only ends the load-more indicator.
                    if (type == 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    shopcarisnull_new.setVisibility(View.GONE);

                    // The loading overlay stays up for 200 ms after success, while the list and
                    // indicators update at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    }, 200);

                    // When this fragment sits in VipOrderActivity, the activity is asked to reload
                    // its order counts after each successful page.
                    if (getActivity() instanceof VipOrderActivity) {
                        VipOrderActivity activity = ((VipOrderActivity) getActivity());
                        if (activity != null) {
                            activity.getOrderNum();
                        }
                    }

                } else {
                    // A non-zero code ends the matching indicator, rolls back a load-more page
                    // number and shows the server's message.
                    loadingView.setVisibility(View.GONE);
                    if (type == 1) {
                        dingDanxRecyclerView.refreshComplete();
                    } else {
                        cpage--;
                        dingDanxRecyclerView.loadMoreComplete();
                    }
                    DefaultToast.shortToastImage(getActivity(), bean.getMessage(), 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The page number is rolled back before the activity check, so a failed load-more
                // does not skip a page even if the fragment has already left its activity.
                if (type == 2) {
                    cpage--;
                }
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    if (type == 1) {
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                        dingDanxRecyclerView.refreshComplete();
                    } else {
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                        dingDanxRecyclerView.loadMoreComplete();
                    }
                } else {
                    // A failure while the device is still connected ends the indicator, shows the
                    // server-error toast and finishes the host activity with the right-slide
                    // animation.
                    if (type == 1) {
                        dingDanxRecyclerView.refreshComplete();
                    } else {
                        dingDanxRecyclerView.loadMoreComplete();
                    }
                    DefaultToast.showSeverErrorToast(x.app());
                    if (getActivity() != null) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            }
        });
    }

    private void setHandler() {
        // Maps what-codes to list states. 1 and 2 end a refresh or a load-more, and 3 ends a
        // load-more and marks that there are no more pages. 4 and 5 handle a lost session after a
        // load-more or a refresh: both gestures are turned off and the login panel is shown. 6 and
        // 7 handle an empty result: pull stays on, load-more is turned off and the empty panel is
        // shown.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        dingDanxRecyclerView.refreshComplete();
                        dingDanxRecyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2:
                        dingDanxRecyclerView.loadMoreComplete();
                        break;
                    case 3:
                        dingDanxRecyclerView.loadMoreComplete();
                        dingDanxRecyclerView.setNoMore(true);
                        break;
                    case 4://未登录
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.loadMoreComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(false);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnot_login.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.refreshComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(false);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnot_login.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.refreshComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(true);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnull_new.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        loadingView.setVisibility(View.GONE);
                        dingDanxRecyclerView.loadMoreComplete();
                        dingDanxRecyclerView.setPullRefreshEnabled(true);
                        dingDanxRecyclerView.setLoadingMoreEnabled(false);
                        shopcarisnull_new.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }

    private void deleteItem(String orderId, final int position) {
        // Uses its own local map, not the shared field, so it does not touch the parameters of a
        // page load.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        // The overlay is shown before the connection check, so the offline branch has to hide it
        // again.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingView.setVisibility(View.GONE);
            return;
        }
        XUtilsHttp.Get("https://account.market.example/wireless/vip_order/cancel.html", map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                    return;
                }

                try {
                    // The body is read with org.json. A body that is not JSON, or that lacks a key
                    // read here, throws JSONException and shows the cancel-failed toast.
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    object.getString("message");
                    // code is compared as the string "0"; on success REFRESH_FAHUO_MODIFY makes
                    // every live instance of this fragment reload.
                    if (code.equals("0")) {
                        DefaultToast.shortToastImage(x.app(), "操作成功", 1);
                        Intent intent = new Intent();
                        intent.setAction(GoodsSellerBroadcast.REFRESH_FAHUO_MODIFY);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    } else {
                        String message = object.getString("message");
                        DefaultToast.shortToastImage(x.app(), message, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToastImage(x.app(), "取消失败", 2);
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



    private void sendKuaidi(String url, Map<String, Object> mapParam) {
        loadingView.setVisibility(View.VISIBLE);
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingView.setVisibility(View.GONE);
            return;
        }
        XUtilsHttp.Post(url, mapParam, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                    return;
                }
                if (result.equals("true")) {
                    list.get(itemIdex - 1).setStatus("2");
                    adapter.notifyDataSetChanged();
                    DefaultToast.shortToastImage(getActivity(), "操作成功", 1);
                    itemIdex = -1;
                    orders = "";
                    remark = "";
                } else {
                    DefaultToast.shortToastImage(getActivity(), "操作失败，请重试", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 0);
                } else {
                    DefaultToast.showSeverErrorToast(getActivity());
                }
            }
        });
    }

    /**
     * 修改订单的标签
     */
    private void modifOrderTag(String url, Map<String, Object> map) {
        // Here the connection is checked before the overlay is shown, so there is nothing to hide
        // when offline.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    shopcarisnot_login.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // On code "0" the tag dialog is closed and EDIT_ORDER_TAG is broadcast so that
                    // every live instance reloads; other codes show a failure toast and leave the
                    // dialog open.
                    if (code.equals("0")) {
                        if (editOrderTagDialog!=null)
                            editOrderTagDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(GoodsSellerBroadcast.EDIT_ORDER_TAG);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        DefaultToast.shortToastImage(getActivity(), "修改成功！", 1);
                    } else {
                        DefaultToast.shortToastImage(x.app(), "修改失败", 0);
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is only logged, so the overlay is already
                    // hidden but no toast appears and the dialog stays open.
                    e.printStackTrace();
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
     * An inner (non-static) receiver, so it reaches this fragment's views. Its action constants
     * match strings registered in onCreate. The null checks are needed because it is registered in
     * onCreate, before onCreateView has bound any view.
     */
    public class GoodsSellerBroadcast extends BroadcastReceiver {
        public static final String REFRESH_FAHUO_MODIFY = "goods_fahuo_modify";
        public static final String EDIT_ORDER_TAG = "edit_order_tag";
        public static final String REFRESH_MINE = "refresh_mine";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // An accept, cancel or tag change all lead to the same page-1 reload that a pull would
            // start.
            if (REFRESH_FAHUO_MODIFY.equals(intent.getAction())) {
                if (dingDanxRecyclerView != null)
                    dingDanxRecyclerView.setRefreshing(true);

            } else if (EDIT_ORDER_TAG.equals(intent.getAction())) {
                if (dingDanxRecyclerView != null)
                    dingDanxRecyclerView.setRefreshing(true);

            } else if (REFRESH_MINE.equals(intent.getAction())) {
                // After a login elsewhere, the login panel is hidden and the list reloads through
                // refresh() instead of setRefreshing.
                if (shopcarisnot_login != null)
                    shopcarisnot_login.setVisibility(View.GONE);
                if (dingDanxRecyclerView != null)
                    dingDanxRecyclerView.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate on the same LocalBroadcastManager.
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(modifBroadcast);
    }


    private void setOrderTagDialog(final String orderidString, int tag) {
        // A new dialog is built on every tag click and stored in editOrderTagDialog, which
        // replaces any earlier one, so modifOrderTag dismisses only the newest.
        editOrderTagDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vip_order_tag_dialog, null);
        editOrderTagDialog.setContentView(view);
        editOrderTagDialog.setCanceledOnTouchOutside(true);
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.order_tag_radiogroup);
        final RadioButton order_tag_radioButton1 = (RadioButton) view.findViewById(R.id.order_tag_radioButton1);
        final RadioButton order_tag_radioButton2 = (RadioButton) view.findViewById(R.id.order_tag_radioButton2);
        final TextView view1 = (TextView) view.findViewById(R.id.dialog_vip_order_number);
        Button saveordertag = (Button) view.findViewById(R.id.saveordertag);
        Button cancelordertag = (Button) view.findViewById(R.id.cancelordertag);
        // The header shows the order id of the row in postionCureent, which onOrderTagClick set
        // just before calling this method.
        view1.setText(list.get(postionCureent - 1).getOrderId());
        // tag 1 preselects the second button and sets tagtype to 2; any other tag preselects the
        // first button and sets tagtype to 1. The radio listener below keeps tagtype in step with
        // later changes.
        if (tag == 1) {
            order_tag_radioButton2.setChecked(true);
            tagtype = 2;
        } else {
            order_tag_radioButton1.setChecked(true);
            tagtype = 1;
        }

        saveordertag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save posts uuid, the order id and tagtype as the string "1" or "2". The dialog
                // stays open until modifOrderTag sees code "0" or the user cancels.
                String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/confirmsreceipt.htm";
                Map<String, Object> map = new HashMap<>();
                map.put("uuid", User.uuid);
                map.put("orderId", orderidString);
                map.put("type", tagtype + "");
                modifOrderTag(url, map);
            }
        });

        cancelordertag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editOrderTagDialog.dismiss();
            }
        });

        /**
         * 获取按钮监听事件
         */
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == order_tag_radioButton1.getId()) {
                    tagtype = 1;
                }
                if (checkedId == order_tag_radioButton2.getId()) {
                    tagtype = 2;
                }

            }
        });

        WindowManager.LayoutParams p = editOrderTagDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is 30 px narrower than the screen, so a screen 1080 px wide gives a dialog
        // 1050 px wide.
        p.width = ScreenUtils.getScreenWidth(x.app()) - 30;// 宽度比屏幕窄30
        editOrderTagDialog.getWindow().setAttributes(p);     //设置生效
        editOrderTagDialog.show();
    }


    /**
     * Shared by the radio listener and the save button of the current tag dialog.
     * setOrderTagDialog sets it again each time it builds a dialog, so the default of 1 is only an
     * initial value.
     */
    int tagtype = 1;

    private void fahuo() {
        // A receiverId of "0" opens OrderSendZiTiActivity; any other value, null included, opens
        // OrderSendExpressActivity. Both screens get the order id, remark as "mark" and a fixed
        // receiverId of "1".
        if ("0".equals(list.get(postionCureent - 1).getShipForOrderListBean().getReceiverId())) {
            Intent intent = new Intent(getActivity(), OrderSendZiTiActivity.class);
            intent.putExtra("orderId", list.get(postionCureent - 1).getOrderId());
            intent.putExtra("mark", remark);
            intent.putExtra("receiverId", "1");
            startActivity(intent);


        } else {
            Intent intent = new Intent(getActivity(), OrderSendExpressActivity.class);
            intent.putExtra("orderId", list.get(postionCureent - 1).getOrderId());
            intent.putExtra("mark", remark);
            intent.putExtra("receiverId", "1");
            startActivity(intent);
        }

        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
