/*
 * Shows one tab of seller orders, loaded page by page and filtered by a "type" argument, which
 * maps to a status code, and by an optional order id. getData builds each request from the shared
 * fields cpage, type and orderCode. Page 1 replaces the data list, later pages extend it, and
 * handler messages end the refresh or load-more indicator. Pull-to-refresh restarts at page 1 with
 * no order-id filter, while load-more moves to the next page only while fewer than countSize
 * orders are loaded. A "small_order_fresh" broadcast, sent after a successful shipping request,
 * reloads page 1.
 */
package com.jallatix.smallprogram.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallOrderAdapter;
import com.jallatix.smallprogram.model.SmallOrderBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class SmallOrderListFragment extends Fragment {
    /**
     * Tab type from the fragment arguments: 0, or any value outside 1 to 4, sends no status, and 1
     * to 4 send a status code.
     */
    private int type = 0;
    /**
     * Optional order-id filter; it is set by setOrderCode and cleared by pull-to-refresh.
     */
    private String orderCode;
    /**
     * Root view, cached so that initView and initHandler run only once per fragment instance.
     */
    private View view;
    private Handler handler;

    private LinearLayout loading_view;
    private TextView emptyTv;
    private SmallOrderAdapter adapter;
    private SwitchXRecyclerView recyclerView;
    /**
     * List shared with the adapter; page 1 swaps in the server's list object, and later pages
     * append to it.
     */
    private List<SmallOrderBean.DataBean.DataListBean> data = new ArrayList<>();
    /**
     * 1-based page number sent as currPage.
     */
    private int cpage = 1;
    /**
     * Total order count reported by the server, compared with data.size() before asking for
     * another page.
     */
    private int countSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set; a missing "type" key reads as 0, which lists all orders.
        type = getArguments().getInt("type");
    }

    /**
     * Sets or replaces the order-id filter and reloads at once from page 1.
     */
    public void setOrderCode(String orderCode) {
        // getData shows loading_view, so this must be called only after the fragment's view has
        // been created.
        this.orderCode = orderCode;
        cpage = 1;
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is reused. It is detached from its old parent first,
        // because Android lets a view have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_small_order_list, container, false);
            initView();
            initHandler();
        }
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }

    private BroadcastReceiver broadcastReceiver;

    private void initView() {
        // Registered on the host activity, so a broadcast from any screen reloads this tab from
        // page 1.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                if ("small_order_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("small_order_fresh");
        // This runs once per cached view, and onDestroy unregisters the receiver from the same
        // activity.
        getActivity().registerReceiver(broadcastReceiver, filter);

        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        adapter = new SmallOrderAdapter(getContext(), type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the first page finishes; handler message 11 turns it on.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新请求数据
                orderCode = null;
                // Pull-to-refresh drops any order-id filter and starts again from page 1.
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The check runs on the handler's thread after this callback returns. For example,
                // with countSize 25 and 20 orders loaded it asks for the next page; with 25 loaded
                // it sends 3333.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {
                            cpage = cpage + 1;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);//数据已经加载完全
                        }
                    }
                }, 1);
            }
        });

        // The first page is requested as soon as the view is built.
        getData();
        adapter.setOnItemClickListener(new SmallOrderAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getContext(), SmallOrderDetailActivity.class);
                // Click positions are one ahead of the data index, so position 1 opens data[0].
                intent.putExtra("orderId", data.get(postion - 1).getOrderId());
                intent.putExtra("isBuyer", "1");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onFaClick(View view, int postion) {
                // The ship button opens SendOrderActivity for that order, using the same one-off
                // position.
                Intent intent = new Intent(getContext(), SendOrderActivity.class);
                intent.putExtra("orderId", data.get(postion - 1).getOrderId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    /**
     * Confirmation dialog before shipping: the confirm button calls sendOrder with the id and then
     * dismisses, while cancel, the back key or a tap outside only dismiss.
     */
    public void gotoBlack(final String id) {
        final Dialog exitShowDialog = new Dialog(getContext(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(v);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView title = (TextView) v.findViewById(R.id.alter_dialog_title);
        title.setText("提示");
        TextView content = (TextView) v.findViewById(R.id.alter_dialog_content);
        content.setText("确认发货");
        Button sureBtn = (Button) v.findViewById(R.id.alterDialog_sureButton);
        sureBtn.setText("确定");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendOrder(id);
                exitShowDialog.dismiss();
            }
        });
        Button cancelBtn = (Button) v.findViewById(R.id.alterDialog_cancelButton);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Posts the id as orderIds, together with uuid and appid "2", and on code "0" broadcasts
     * "small_order_fresh", so every receiver registered for it, this fragment included, reloads
     * page 1.
     */
    private void sendOrder(String id) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/minipro/order/shipping.htm";
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("orderIds", id);
        params.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent toMainIntent = new Intent(x.app(), LoginActivity.class);
                        toMainIntent.putExtra("isFromMain", false);
                        startActivity(toMainIntent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // The body is read with org.json here, not fastjson; a missing "code" or
                        // "message" throws and ends in the "请求失败" toast.
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        if ("0".equals(code)) {
                            Intent intent = new Intent();
                            intent.setAction("small_order_fresh");
                            getActivity().sendBroadcast(intent);
                            DefaultToast.shortToast(getContext(), "发货成功");
                        } else {
                            String message = obj.getString("message");
                            DefaultToast.shortToast(getContext(), message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/minipro/order/seller/list.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("currPage", cpage + "");
        // Status filter by tab: type 1 sends "000", and types 2 to 4 send "100", "120" and "130".
        if (type == 0) {//全部
        } else if (type == 1) {
            map.put("status", "000");
        } else if (type == 2) {//100已付款
            map.put("status", "100");
        } else if (type == 3) {//120已发货
            map.put("status", "120");
        } else if (type == 4) {//130已收货
            map.put("status", "130");
        }
        // The order id is sent only when it is non-empty.
        if (orderCode != null && orderCode.length() > 0) {
            map.put("orderId", orderCode);
        }
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent toMainIntent = new Intent(x.app(), LoginActivity.class);
                        toMainIntent.putExtra("isFromMain", false);
                        startActivity(toMainIntent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        SmallOrderBean bean = JSON.parseObject(result, SmallOrderBean.class);
                        if (bean.getCode() == 0) {
                            // totalNum is kept so that onLoadMore can tell whether more pages
                            // exist.
                            countSize = bean.getData().getTotalNum();
                            // Page 1 clears the old list and then points data at the new one. A
                            // null list from the server is replaced with an empty one below, so
                            // data is never null afterwards.
                            if (cpage == 1) {
                                data.clear();
                                data = bean.getData().getDataList();
                            } else {
                                data.addAll(bean.getData().getDataList());
                            }
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // The adapter is given the list again each time because page 1
                            // replaces the reference.
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                            // Message 11 ends the refresh and turns load-more back on; message 22
                            // ends a load-more.
                            if (cpage == 1) {
                                handler.sendEmptyMessage(11);
                            } else {
                                handler.sendEmptyMessage(22);
                            }
                            if (data.size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                            } else {
                                emptyTv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a non-zero code the running indicator is still ended before the
                            // server's message is shown.
                            if (cpage == 1) {
                                handler.sendEmptyMessage(11);
                            } else {
                                handler.sendEmptyMessage(22);
                            }
                            DefaultToast.shortToast(getContext(), bean.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure also ends the matching indicator, so the list is never left
                    // stuck in refresh or load-more.
                    if (cpage == 1) {
                        handler.sendEmptyMessage(11);
                    } else {
                        handler.sendEmptyMessage(22);
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A transport failure ends the running refresh or load-more directly instead of
                // going through the handler, and a failed next page is requested again next time.
                if (cpage > 1) {
                    cpage = cpage - 1;
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    private void initHandler() {
        // Created in onCreateView with no looper argument, so it runs on the main thread. Message
        // 3333 means every order is loaded, 11 means page 1 finished and 22 means a later page
        // finished.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        // Load-more stays off and the no-more footer stays shown until the next
                        // page-1 load sends message 11.
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                    case 11:
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 22:
                        recyclerView.loadMoreComplete();
                        break;
                }
            }

        };
    }

    @Override
    public void onDestroy() {
        // The receiver is null only if the view was never created, since initView sets it.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

}
