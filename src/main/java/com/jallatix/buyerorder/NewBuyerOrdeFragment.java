/*
 * Loads one tab of the buyer's orders page by page and shows them in the seller's list adapter,
 * restricted to buyer actions. onCreateViewLazy builds the adapter, registers a local broadcast
 * receiver and loads page 1. getData asks for page cpage with 10 rows and fills two lists from the
 * same reply: list, whose rows the adapter shows, and goods, whose rows the evaluate screen takes,
 * so one index means the same order in both. Load-more advances cpage while fewer rows than the
 * server's total are held, and a failed request steps cpage back. The receiver is removed in
 * onDestroyViewLazy.
 */
package com.jallatix.buyerorder;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.model.DingDanBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.BaseFragment;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.sellerorder.SellerDingDanModel;
import com.jallatix.sellerorder.SellerOrderListAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 新建采购单
 * One tab of the buyer's orders, shown with the seller list's rows. The "typeid" argument is the
 * tab (1 = 全部, 2 to 5 = status 0 to 3). Row positions from the adapter count the list's refresh
 * header, so each lookup subtracts one.
 * */
public class NewBuyerOrdeFragment extends BaseFragment {
    /**
     * Indexed by typeid - 1, so typeid must be 1 to 5; any other value throws when the view is
     * built.
     */
    private static final String[] EMPTY = {"没有当前类型的订单", "没有待付款的订单", "没有待发货的订单", "没有待收货的订单", "没有交易成功的订单"};
    private XRecyclerView listView;
    private View loadingView, emptyView;
    /**
     * The same list object is given to the adapter, so clearing it or adding to it and then
     * calling notifyDataSetChanged updates the rows.
     */
    private final List<SellerDingDanModel.ResultlistBean> list = new ArrayList<>();
    /** The same rows as the evaluate screen takes them (their goods keep productId). */
    private final List<DingDanBean.ResultlistBean> goods = new ArrayList<>();
    private SellerOrderListAdapter adapter;
    /**
     * cpage is the 1-based page last requested; count is the total the server reports in numfound.
     */
    private int cpage = 1, count;
    /** Sent by the refund and evaluate screens once they have submitted. */
    private final BroadcastReceiver changed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.newbuyer_layout);
        // getArguments() must not be null here or in getData.
        int typeid = getArguments().getInt("typeid");
        ((TextView) findViewById(R.id.type_tv)).setText(EMPTY[typeid - 1]);
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.shopcarisnull_new);
        listView = findViewById(R.id.DingDanxRecyclerView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SellerOrderListAdapter(getActivity()) {
            @Override
            public void onBindViewHolder(ViewHolder h, int i) {
                super.onBindViewHolder(h, i);
                // The seller's own actions (ship, stock, price, freight, delivery day, delete, mark).
                for (View v : new View[]{h.fahuo_image, h.beihuo_tv, h.xiugaijiage_image, h.setenfeight_tv}) {
                    v.setVisibility(View.GONE);
                }
                for (int id : new int[]{R.id.tv_set_fahuo_time, R.id.image_set_feight, R.id.tv_set_feight_test, R.id.tv_delete_order, R.id.dingdanbiaoji_layout, R.id.dingdanbiaoji_tv}) {
                    h.itemView.findViewById(id).setVisibility(View.GONE);
                }
                // The buyer's action by status: a refund before (1) or after (2) shipping, a review (3)
                // unless the order is rated already: its goods carry the rating time (pjTime), as
                // the order detail reads it.
                String status = datas.get(i).getStatus();
                List<SellerDingDanModel.ResultlistBean.DetailsBean> details = datas.get(i).getDetails();
                // Only the first detail's pjTime is checked. For example, null or "" counts as not
                // rated, and any other text counts as rated.
                boolean rated = details != null && !details.isEmpty() && details.get(0).getPjTime() != null && !"".equals(details.get(0).getPjTime().toString());
                // && binds tighter than ||, so this reads 1 or 2 or (3 and not rated). A rated
                // status-3 order and a status-0 order both get no button.
                boolean acts = "1".equals(status) || "2".equals(status) || "3".equals(status) && !rated;
                h.cancel_image.setVisibility(acts ? View.VISIBLE : View.GONE);
                // The label is set even when the button is hidden.
                h.cancel_image.setText("3".equals(status) ? "评价" : "申请退款");
            }
        };
        adapter.setData(list);
        adapter.setOnItemClickListener(new Actions());
        listView.setAdapter(adapter);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 23 and 20 rows held, page 3 is requested; once 23 rows
                // are held, the list is marked as having no more.
                if (list.size() < count) {
                    cpage++;
                    getData();
                } else {
                    listView.setNoMore(true);
                }
            }
        });
        IntentFilter filter = new IntentFilter("tuikuansubmit");
        filter.addAction("goods_kuaiditong_modify");
        // Must be matched by the unregister in onDestroyViewLazy, which uses the same receiver
        // object.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(changed, filter);
        refresh();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(changed);
    }

    private void refresh() {
        // Old rows stay on screen until the page-1 reply clears them.
        cpage = 1;
        getData();
    }

    /** Page cpage of this tab's orders: no status for 全部, else the tab's status. */
    private void getData() {
        int typeid = getArguments().getInt("typeid");
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 10);
        // For example, typeid 2 sends status "0" and typeid 5 sends "3"; typeid 1 sends no status.
        if (typeid > 1) {
            map.put("status", String.valueOf(typeid - 2));
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "orderapi/wireless/order/buyer/index.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply arriving after the activity is gone is dropped, without stopping the
                // indicators.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                // Called before the checks so the indicators stop for any reply that is handled.
                done();
                // A reply containing this marker shows a login toast and opens the login screen;
                // the rows stay as they were.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(getActivity(), getString(R.string.qingxiandenglu));
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isFromMain", false));
                    return;
                }
                DefaultResultBean data = JSON.parseObject(result, DefaultResultBean.class);
                // This endpoint reports success with code 0. A reply that cannot be parsed, or any
                // other code, leaves both lists untouched.
                if (data == null || data.getCode() != 0) {
                    if (data != null) {
                        DefaultToast.shortToast(getActivity(), data.getMessage());
                    }
                    return;
                }
                SellerDingDanModel page = JSON.parseObject(data.getData(), SellerDingDanModel.class);
                count = page.getNumfound();
                // Page 1 replaces the rows of both lists; later pages append to them.
                if (cpage == 1) {
                    list.clear();
                    goods.clear();
                }
                if (page.getResultlist() != null) {
                    list.addAll(page.getResultlist());
                    // goods is parsed from the same "resultlist" array as list, so index i matches
                    // in both. When the list is null neither grows, which keeps them aligned.
                    goods.addAll(JSON.parseObject(data.getData()).getJSONArray("resultlist").toJavaList(DingDanBean.ResultlistBean.class));
                }
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stepping back lets the next load-more ask for the same page again.
                if (cpage > 1) {
                    cpage--;
                }
                // The toast and indicator reset happen only while the fragment is attached.
                if (getActivity() != null) {
                    done();
                    DefaultToast.showSeverErrorToast(getActivity());
                }
            }
        });
    }

    /**
     * Stops the overlay and both list indicators, whichever of refresh or load-more started them.
     */
    private void done() {
        loadingView.setVisibility(View.GONE);
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    private void open(Class<?> screen, String orderId) {
        toIntent(new Intent(getActivity(), screen).putExtra("orderId", orderId), false, true);
    }

    /** What a row's taps open for the buyer; the seller's other actions are hidden on the rows. */
    private class Actions implements SellerOrderListAdapter.MyItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // position counts the refresh header, hence the minus one.
            open(NewDingDanDetailActivity.class, list.get(position - 1).getOrderId());
        }

        @Override
        public void onItemClicked(String orderId, boolean isDuobaoguo) {
            open(NewDingDanDetailActivity.class, orderId);
        }

        @Override
        public void onItempCancleClick(View view, int position) {
            SellerDingDanModel.ResultlistBean order = list.get(position - 1);
            if ("3".equals(order.getStatus())) {
                // goods at the same index carries the rows the evaluate screen takes.
                toIntent(new Intent(getActivity(), EvaluateActivity.class).putExtra("bean", goods.get(position - 1)), false, true);
                return;
            }
            // edit: a refund was already asked for, and the screen fills in what was sent.
            toIntent(new Intent(getActivity(), "1".equals(order.getStatus()) ? CancelOrderBeforeShipActivity.class : CancelOrderAfterShipActivity.class)
                    .putExtra("orderId", order.getOrderId()).putExtra("edit", !order.getComplains().isEmpty()), false, true);
        }

        @Override
        public void onItempFapiaoClick(View view, int position) {
            toIntent(new Intent(getActivity(), InvoiceDetailActivity.class)
                    .putExtra("orderId", list.get(position - 1).getOrderId()).putExtra("orderStatus", list.get(position - 1).getStatus()), false, true);
        }

        @Override
        public void onItempWuLiuSearchClick(View view, int position) {
            // Opens parcel tracking with the shipping number, the carrier name and the order id.
            SellerDingDanModel.ResultlistBean order = list.get(position - 1);
            toIntent(new Intent(getActivity(), KuaidiSearchActivity.class).putExtra("postid", order.getShipNo())
                    .putExtra("cName", order.getCompanyName()).putExtra("orderId", order.getOrderId()), false, true);
        }

        /**
         * These handlers are empty because the seller controls they answer are hidden in
         * onBindViewHolder.
         */
        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItempBeiHuoClick(View view, int position) {
        }

        @Override
        public void onItempFaHuoClick(View view, int position) {
        }

        @Override
        public void onItempTuikuanClick(View view, int position) {
        }

        @Override
        public void onItempTuikuanInfoClick(View view, int position) {
        }

        @Override
        public void onItempSetFeightoClick(View view, int position) {
        }

        @Override
        public void onItemEnSetFeightoClick(View view, int position) {
        }

        @Override
        public void onItemSetTimeClick(View view, int position) {
        }

        @Override
        public void onItempCopyClick(View view, int position) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the row's shipping number to the clipboard and shows it in the toast.
            clipboard.setPrimaryClip(ClipData.newPlainText("oderId", list.get(position - 1).getShipNo()));
            DefaultToast.shortToastImage(getActivity(), "已复制快递单号:" + list.get(position - 1).getShipNo(), 1);
        }

        @Override
        public void onItempXiuGaiPriceoClick(View view, int position) {
        }

        @Override
        public void onItemCheckOrderMarkClick(View view, int position) {
        }

        @Override
        public void onToDeleteOrderClick(View view, int position) {
        }

        @Override
        public void onItemSaleInfoClick(View view, int layoutPosition) {
        }
    }
}
