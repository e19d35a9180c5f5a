/*
 * Shows a paged list of system messages for the logged-in user, fetched over HTTP, and sends a tap
 * on a message to the matching screen. The view is built lazily: onCreateViewLazy reads the
 * category argument, setUI wires the refresh layout, adapter and click handler, and then getData
 * loads the first page. getData and the refresh listener share the page counter, the total count
 * and the list field. Each page is reversed and put in front of what is already loaded, so older
 * pages sit above newer ones. Deletion goes through a confirm dialog to a POST of every checked
 * message; on success those items leave the list and a local broadcast is sent.
 */
package com.jallatix.chat.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.adapter.SystemListAdapter;
import com.jallatix.chat.model.SystemTypeMessageBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.activitys.CSMainActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.MyTousuDetailActivity;
import com.jallatix.index.BaseFragment;
import com.jallatix.index.ChuFaJiluActivity;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.index.OrderFaPiaoWebActivity;
import com.jallatix.index.ZuAddWebView;
import com.jallatix.index.ZuWebViewActivity;
import com.jallatix.letter.LetterActivity;
import com.jallatix.mycustomer.activity.CustomerDetailActivity;
import com.jallatix.newmangment.ShopsGoodsMangmentActivity;
import com.jallatix.newmangment.bean.SellFlagByProductBean;
import com.jallatix.refund.RefundNewActivity;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.CircleInfoActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.vip.activity.VipKehuMessageActivity;
import com.jallatix.yewu.TrafficTreasureManageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Needs a category argument from newInstance; an empty or absent one selects the general message
 * endpoint instead of the typed system one.
 */
public class SystemListFragment extends BaseFragment {
    /**
     * Messages in display order, oldest page first. getData may replace this reference with the
     * parsed page list, so the list is handed to the adapter again through setDatas after each
     * load or delete.
     */
    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
    private TextView recycler_view_empty;
    private SmartRefreshLayout refreshLayout;//刷新控件
    /**
     * Page number sent as cpage, starting at 1. A value of 1 means the list is replaced and the
     * refresh finishes; anything higher means the page is put in front and load-more finishes.
     */
    private int cpage = 1;
    /**
     * Fixed peer id, set in onCreate and sent as toUserId on every list request.
     */
    private String otherId;
    private int pagesize = 10;
    /**
     * Total message count reported by the general endpoint. onLoadMore asks for another page only
     * while list.size() is below it, and the typed endpoint never updates it.
     */
    private int countSize;
    private RecyclerView x_RecyclerView;
    private LinearLayoutManager layoutManager;
    private SystemListAdapter listAdapter;
    private LinearLayout loadingView;
    /**
     * Reused buffer for the comma-joined id string; it is cleared before each delete request.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Category read from the arguments; it selects both the endpoint and the parser in getData.
     */
    String category = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreate runs before the lazy view creation that calls getData.
        otherId = "system_100001";
    }

    /**
     * Factory that stores the category under "type", the key that onCreateViewLazy reads back.
     */
    public static SystemListFragment newInstance(String category) {
        SystemListFragment fragment = new SystemListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_chat_msg_system);
        Bundle b = getArguments();
        // A missing bundle gives "" and a missing key gives null; TextUtils.isEmpty treats both as
        // empty in getData.
        category = b != null ? b.getString("type") : "";
        // setUI must run before getData, because getData's callback touches loadingView,
        // recycler_view_empty, listAdapter and refreshLayout.
        setUI();
        getData();
    }

    private void setUI() {
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // Stays visible until a successful load hides it; the error path does not hide it here.
        loadingView.setVisibility(View.VISIBLE);

        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        x_RecyclerView = (RecyclerView) findViewById(R.id.msg_recyclerview);
        x_RecyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        // Both gestures start switched off, so the listener below fires only once they are
        // enabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with countSize 25 and 20 items loaded, page cpage+1 is fetched. With 25
                // of 25 loaded, the layout is marked as having no more data.
                if (list != null && list.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state that onLoadMore may have set, before page 1 is
                // reloaded and replaces the list.
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });

        // The adapter and the layout manager use the xUtils application context, not the
        // fragment's context.
        listAdapter = new SystemListAdapter(x.app());
        layoutManager = new LinearLayoutManager(x.app());
        x_RecyclerView.setLayoutManager(layoutManager);
        x_RecyclerView.setAdapter(listAdapter);
        // 点击消息按类型跳转
        listAdapter.setOnItemClickListener(new SystemListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // When User.dyy is "1", taps do nothing.
                if ("1".equals(User.dyy)) {
                    return;
                }
                // Reads from the list field, so the position must match the list last passed to
                // setDatas.
                chatMsgList.ResultBean.CommonBean bean = list.get(postion);
                if (bean == null) {
                    return;
                }
                // The checks run in order and the first match wins. Any url containing "http"
                // opens the web view with that url as targetid. Next, an after-sales sysType with
                // an id opens the refund screen. Only then does the extra field pick a case.
                if (bean.getUrl().length() > 0 && bean.getUrl().contains("http")) {
                    Intent it = new Intent(x.app(), AdvertWebView.class);
                    String url = bean.getUrl();
                    it.putExtra("targetid", url);
                    startActivity(it);
                } else if ("shouhou".equals(bean.getSysType()) && bean.getExtraId() != null && !bean.getExtraId().isEmpty()) {
                    Intent intent = new Intent(x.app(), RefundNewActivity.class);
                    intent.putExtra("orderId", bean.getExtraId());
                    startActivity(intent);
                } else {
                    // An extra that matches no case leaves the tap without effect.
                    switch (bean.getExtra()) {
                        case "llb":
                            Intent it5 = new Intent(x.app(), TrafficTreasureManageActivity.class);
                            it5.putExtra("content", false);
                            startActivity(it5);
                            break;
                        case "toseller":
                        case "sellerorder":
                            // With an order id, the detail screen opens for that order; without
                            // one, the seller order list opens. The buyerorder case mirrors this
                            // with isBuyer "0" and the buyer list.
                            if (bean.getExtraId() != null && !bean.getExtraId().isEmpty()) {
                                Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                                intent.putExtra("orderId", bean.getExtraId());
                                intent.putExtra("isBuyer", "1");//是否采购商
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(x.app(), SellerOrderActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case "buyerorder":
                            if (bean.getExtraId() != null && !bean.getExtraId().isEmpty()) {
                                Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                                intent.putExtra("orderId", bean.getExtraId());
                                intent.putExtra("isBuyer", "0");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(x.app(), NewBuyerOrderActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case "dinghuotong": // 订货通
                            // Depends on the shared User flag; without it only a toast is shown.
                            if (User.isdht) {
                                Intent it = new Intent(x.app(), VipKehuMessageActivity.class);
                                it.putExtra("index", 1);
                                startActivity(it);
                            } else {
                                DefaultToast.shortToast(x.app(), "订货通权限已过期");
                            }
                            break;
                        case "secrecyUser"://保密客户
                            Intent it = new Intent(x.app(), CustomerDetailActivity.class);
                            it.putExtra("position", 5);
                            it.putExtra("tabIndex", 1);
                            startActivity(it);
                            break;
                        case "leaveword":
                            Intent intent0 = new Intent(x.app(), LetterActivity.class);
                            startActivity(intent0);
                            break;
                        case "sendMessage":
                            // 商家发私信
                            if (bean.getExtraId() != null && !bean.getExtraId().isEmpty()) {
                                Intent intent1 = new Intent(x.app(), Goods_Online_Detail_View.class);
                                intent1.putExtra("shopid", bean.getExtraId());
                                startActivity(intent1);
                            }
                            break;
                        case "kuaidi":
                            Intent it1 = new Intent(x.app(), ExpressActivity.class);
                            startActivity(it1);
                            break;

                        // 运费提醒
                        case "yunfeixugao":
                            // No screen opens here. getSellFlagByProductId asks the server for the
                            // product's sell flag and opens product management from its reply.
                            if (bean.getExtraId() != null && bean.getExtraId().length() > 0) {
                                getSellFlagByProductId(bean.getExtraId());
                            }
                            break;

                        // 问题件通信
                        case "kuaiditong":
                            Intent it2 = new Intent(x.app(), CSMainActivity.class);
                            startActivity(it2);
                            break;

                        // 粉丝权益
                        case "circle":
                            if (bean.getExtraId() != null && !bean.getExtraId().isEmpty()) {
                                Intent intent2 = new Intent(x.app(), CircleInfoActivity.class);
                                intent2.putExtra("circleId", bean.getExtraId());
                                startActivity(intent2);
                            }
                            break;
                        // 投诉
                        case "report":
                            // Unlike the other id checks, an empty id still opens the complaint
                            // detail screen; only null is skipped.
                            if (bean.getExtraId() != null) {
                                Intent intent3 = new Intent(x.app(), MyTousuDetailActivity.class);
                                intent3.putExtra("id", bean.getExtraId());
                                startActivity(intent3);
                            }
                            break;
                        // 退款、售后
                        case "shouhou":
                            if (bean.getExtraId() != null && !bean.getExtraId().isEmpty()) {
                                Intent intent4 = new Intent(x.app(), RefundNewActivity.class);
                                intent4.putExtra("orderId", bean.getExtraId());
                                startActivity(intent4);
                            }
                            break;
                        // 管理店铺
                        case "ddkoufen":
                            Intent intent5 = new Intent(x.app(), ShopsGoodsMangmentActivity.class);
                            startActivity(intent5);
                            break;
                        // 宝贝处罚
                        case "punish":
                            Intent it6 = new Intent(x.app(), ChuFaJiluActivity.class);
                            startActivity(it6);
                            break;
                        case "orderinvoice":
                            Intent intent6 = new Intent(x.app(), OrderFaPiaoWebActivity.class);
                            startActivity(intent6);
                            break;
                        //转租转让
                        case "transferinfo":
                            // Uses requireContext, so this tap must happen while the fragment is
                            // attached.
                            Intent transIntent = new Intent(requireContext(), ZuAddWebView.class);
                            transIntent.putExtra("title", "转租转让发布");
                            // The target page gets the user data from
                            // ZuWebViewActivity.toUserJsonString, appended to its query string.
                            transIntent.putExtra("targetid", "https://wap.market.example/rents/released/list?userData=" + ZuWebViewActivity.toUserJsonString());
                            startActivity(transIntent);
                            break;
                    }
                }
            }

            // Long presses are ignored.
            @Override
            public void onItemLongBtnClick(View view, int postion) {
            }
        });
    }

    /**
     * Loads page cpage for the current category and merges it into list. A successful reply that
     * is not the session marker ends by handing list to the adapter and closing whichever refresh
     * or load-more is pending.
     */
    private void getData() {
        // With no uuid the login screen opens and no request is made.
        if (User.uuid.isEmpty()) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("toUserId", otherId);
        map.put("pageSize", pagesize);
        map.put("type", category);
        // An empty category uses the general message list endpoint and any other uses the system
        // message endpoint; type is sent either way.
        String url = TextUtils.isEmpty(category) ? MyString.APP_SERVER_PATH + "login/message/messageList.htm" : MyString.APP_SERVER_PATH + "login/message/sysMessage.htm";
        XUtilsHttp.Get(url
                , map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The session marker counts wherever it appears. Parsing and list updates are
                        // skipped once the login screen is opened.
                        if (result.indexOf("sessionId参数") >= 0) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            toIntent(intent, true, true);
                            return;
                        }
                        if (TextUtils.isEmpty(category)) {
                            // General endpoint: a null parse leaves list unchanged; otherwise the
                            // total count is stored for onLoadMore.
                            chatMsgList bean = JSON.parseObject(result, chatMsgList.class);
                            if (bean != null) {
                                countSize = bean.getCount();
                                List<chatMsgList.ResultBean.CommonBean> resultBean = bean.getResult().getCommon();
                                // Each page is reversed before merging. Example: page 1 returns
                                // [a,b,c], so list becomes [c,b,a]. Page 2 returns [d,e], which is
                                // reversed to [e,d] and inserted at index 0, giving [e,d,c,b,a].
                                Collections.reverse(resultBean);
                                if (cpage == 1) {
                                    list.clear();
                                    // Page 1 takes the parsed list object itself as the new list,
                                    // so later inserts and deletions change that object.
                                    list = resultBean;
                                } else {
                                    list.addAll(0, resultBean);
                                }
                            }
                        } else {
                            SystemTypeMessageBean systemTypeBean = JSON.parseObject(result, SystemTypeMessageBean.class);
                            // Only code 0 is merged. Any other code keeps the current list, but
                            // the loading view is still hidden and the refresh still finishes
                            // below.
                            if (systemTypeBean.getCode() == 0) {
                                List<chatMsgList.ResultBean.CommonBean> resultBean = systemTypeBean.getData().getList();
                                Collections.reverse(resultBean);
                                if (cpage == 1) {
                                    list.clear();
                                    list = resultBean;
                                } else {
                                    list.addAll(0, resultBean);
                                }
                            }
                        }
                        // Keeps list non-null for the adapter, for onLoadMore's size check and for
                        // delMsgforApi.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // The empty text shows when nothing is loaded, including after a non-zero
                        // code on the first page.
                        if (list.isEmpty()) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }

                        loadingView.setVisibility(View.GONE);
                        listAdapter.setDatas(list);
                        // Page 1 closes a refresh and later pages close a load-more, so the
                        // gesture that started the request is the one that finishes.
                        if (cpage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        listAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // On failure, message 1 is posted to the inherited handler after 10 ms.
                        // The list, the loading view and the refresh state are not touched here.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(1, 10);
                        }
                    }
                });
    }

    // 删除确认对话框
    public void createDelMsg(final int postion) {
        // requireActivity needs an attached activity. The dialog closes on an outside touch or on
        // either button.
        final Dialog delmsg = new Dialog(requireActivity(), R.style.dialog);
        View view = ((LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alterdialog_layout, null);
        delmsg.setContentView(view);
        delmsg.setCanceledOnTouchOutside(true);

        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView titleView = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView contentView = (TextView) view.findViewById(R.id.alter_dialog_content);
        titleView.setText("提示");
        contentView.setText("确定删除该条记录");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delmsg.dismiss();
            }
        });
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is gone while the loading view shows during the
                // request.
                delmsg.dismiss();
                delMsgforApi();
            }
        });
        delmsg.show();
    }

    /**
     * Deletes every message whose check flag is set, not one chosen position. On success it
     * removes the same items from the local list.
     */
    private void delMsgforApi() {
        // Without a uuid the login screen opens and nothing is sent.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, false, true);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // The ids sent are those of the checked messages, each followed by a comma.
        sb.delete(0, sb.length());
        for (chatMsgList.ResultBean.CommonBean bean : list) {
            if (bean.isCheck()) {
                sb.append(bean.getId()).append(",");
            }
        }
        // Example: checked ids 7 and 9 send "7,9,"; with nothing checked an empty string is sent.
        map.put("ids", sb.toString());
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm"
                , map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Success means the reply contains "true" after its first character. A
                        // reply that starts with it, or lacks it, gives the failure toast.
                        if (result.indexOf("true") > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isCheck()) {
                                    // Stepping i back after a removal keeps the next item, now
                                    // shifted into slot i, from being skipped. Example: [A✓,B✓,C]
                                    // removes A at 0, then B at 0, then keeps C.
                                    list.remove(i);
                                    i--;
                                }
                            }
                            listAdapter.setDatas(list);
                            listAdapter.notifyDataSetChanged();
                            DefaultToast.shortToast(x.app(), "删除成功");
                            Intent intent = new Intent();
                            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                            // Sets the static reload flag on MySelfListFragment, then sends the
                            // chat action through the app-local broadcast manager.
                            MySelfListFragment.isToLoad = true;
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        } else {
                            DefaultToast.shortToast(x.app(), "删除失败,请重试");
                        }
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The error path shows the exception message and hides the loading view;
                        // the list and the check flags stay as they were.
                        DefaultToast.shortToast(x.app(), "删除失败:" + ex.getMessage());
                        loadingView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Looks up the product's sell flag. On code 0 it opens product management with both the
     * product id and that flag; any other code shows the server message.
     */
    private void getSellFlagByProductId(String productId) {
        String s = MyString.APP_SERVER_PATH + "workapi/public/product/getSellFlagByProductId.htm";
        Map<String, Object> map = new HashMap<>();
        map.clear();
        map.put("uuid", User.uuid);
        map.put("productId", productId);
        XUtilsHttp.Get(s, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply that fails to parse, or parses to null, lands in the catch and only
                // prints the stack trace, so nothing opens.
                try {
                    SellFlagByProductBean bean = JSON.parseObject(result, SellFlagByProductBean.class);
                    if (bean.getCode() == 0) {
                        int sellFlag = bean.getSellFlag();
                        Intent intent5 = new Intent(x.app(), ShopsGoodsMangmentActivity.class);
                        intent5.putExtra("productId", productId);
                        intent5.putExtra("sellFlag", sellFlag);
                        startActivity(intent5);
                    } else {
                        DefaultToast.longToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure gets only the base handling; no message is shown here.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
