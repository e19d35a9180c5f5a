/*
 * Shows a paged list of express records requested with status "9" and lets the user choose rows to
 * pay for in one go. getDataOver posts a page request and either replaces the list (type 1,
 * refresh) or appends to it (type 2, load more), then gives the list to the adapter and signals
 * mHandler, which ends the pull gesture and unchecks select-all. The row checkbox callback and the
 * select-all listener both edit payMap and each row's check flag, then call setPay, which rebuilds
 * the total and the comma-joined id string from payMap. The pay button reads that id string and
 * the displayed total to start OnlinePayActivity.
 */
package com.jallatix.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.express.adapter.ExpressListAdapter;
import com.jallatix.express.models.express;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Paid-list fragment with multi-select payment. Rows picked through their checkboxes or the
 * select-all box are collected in payMap, and their summed fees are shown and passed to
 * OnlinePayActivity.
 */
@ContentView(R.layout.express_layout_list_pay)
public class overExpressFragmentBak extends BaseFragment {
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerViewOver;
    ExpressListAdapter expressOverAdapter;

    /**
     * Rows in server order. A refresh replaces this reference with the list parsed from the
     * response, so the adapter is handed the list again after every response.
     */
    List<express.ListBean> listOver = new ArrayList<>();
    /**
     * Page number sent as cpage. It is reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    int pageOver = 1;
    @ViewInject(R.id.recycler_view_empty)
    private TextView view_empty;
    /**
     * Total count reported by the server. Load-more compares it with listOver.size() to decide
     * whether another page exists.
     */
    int countOver;

    private CheckBox send_express_checkbox_all;
    Button send_express_btn_pay;
    private TextView send_express_shou_pay;
    /**
     * Selected rows keyed by the string form of their id, so checking the same row twice still
     * leaves a single entry.
     */
    Map<String, express.ListBean> payMap = new HashMap<>();
    private boolean isPrepared;
    /**
     * Sum of the selected fees as parsed, before the divide by 100 that is applied only for
     * display.
     */
    double payMoney;
    /**
     * Ids of selected rows whose fee parses, each followed by a comma, such as "12,34,". setPay
     * rebuilds it after every selection change.
     */
    private StringBuilder sbPayIds = new StringBuilder();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        xRecyclerViewOver.setLayoutManager(new LinearLayoutManager(x.app()));
        expressOverAdapter = new ExpressListAdapter(x.app());
        expressOverAdapter.setOnItemClickListener(new ExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                // The position passed to the callback is one more than the listOver index, hence
                // postion - 1 here and in onCheckedChanged.
                intent.putExtra("oid", String.valueOf(listOver.get(postion - 1).getId()));
                toIntent(intent, false, true);
            }

            @Override
            public void onBuClick(View view, int positon) {
            }

            @Override
            public void onCheckedChanged(int postion, boolean isChecked) {
                // Checking a row whose status is "4" leaves it unflagged and out of payMap.
                // Unchecking unflags any row and removes its id, which changes nothing if the id
                // was not present.
                if (isChecked) {
                    if (!listOver.get(postion - 1).getStatus().equals("4")) {
                        listOver.get(postion - 1).setIsCheck(true);

                        payMap.put(String.valueOf(listOver.get(postion - 1).getId()), listOver.get(postion - 1));
                    }
                } else {
                    listOver.get(postion - 1).setIsCheck(false);
                    payMap.remove(String.valueOf(listOver.get(postion - 1).getId()));
                }
                // The total is recomputed from payMap after every change rather than adjusted by
                // one row.
                setPay();
            }

            @Override
            public void onLogisticsClick(View view, int position) {

            }
        });
        xRecyclerViewOver.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page reset and request run in a runnable posted on mHandler 1 ms later, not
                // inside the refresh callback itself.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageOver = 1;
                        getDataOver(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with countOver 25 and 20 rows loaded, pageOver goes from 2 to 3
                        // and those rows are appended. Once the size reaches countOver, message 33
                        // ends load-more instead.
                        if (listOver != null && listOver.size() < countOver) {
                            pageOver++;
                            getDataOver(2);
                        } else {
                            mHandler.sendEmptyMessage(33);
                        }

                    }
                }, 1);
            }
        });
        // Binds the pay button, the total label and the select-all box, which setPay and the
        // handler write to later.
        setCheck(view);
        xRecyclerViewOver.setAdapter(expressOverAdapter);
        xRecyclerViewOver.setRefreshing(true);
    }

    /**
     * Lets code outside the fragment start a reload. It does nothing before the view has been
     * injected.
     */
    public void refreshData() {
        if (xRecyclerViewOver != null) {
            xRecyclerViewOver.setRefreshing(true);
        }
    }

    private void setCheck(View view) {
        send_express_checkbox_all = (CheckBox) view.findViewById(R.id.send_express_checkbox_all);
        send_express_btn_pay = (Button) view.findViewById(R.id.send_express_btn_pay);
        send_express_shou_pay = (TextView) view.findViewById(R.id.send_express_shou_pay);
        send_express_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payMap can be non-empty while sbPayIds is empty, because setPay skips rows
                // whose fee does not parse, so all three are tested.
                if (payMap.size() > 0 && sbPayIds.length() > 0 && payMoney > 0) {

                    String ids = sbPayIds.toString();
                    // Strips the trailing comma that setPay leaves, so "12,34," becomes "12,34".
                    String idss = ids.substring(ids.length() - 1);
                    if (idss.equals(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }

                    Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                    intent.putExtra("payType", "express");
                    intent.putExtra("orderid", ids);
                    // The price sent is the label text, which is payMoney divided by 100 with two
                    // decimals, not payMoney itself.
                    intent.putExtra("payprice", send_express_shou_pay.getText().toString());
                    intent.putExtra("payname", "快递支付");
                    intent.putExtra("comefrom", false);
                    intent.putExtra("userid", User.userId);
                    intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                    toIntent(intent, false, true);

                } else {
                    DefaultToast.longToast(getActivity(), "未选择支付产品");
                }
            }
        });
        send_express_checkbox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Select-all rebuilds payMap from scratch with every row not in status "4".
                    // Clearing it unflags those rows and empties payMap, leaving status "4" rows
                    // untouched.
                    payMap.clear();
                    for (int i = 0; i < listOver.size(); i++) {
                        if (!listOver.get(i).getStatus().equals("4")) {
                            listOver.get(i).setIsCheck(true);
                            payMap.put(String.valueOf(listOver.get(i).getId()), listOver.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < listOver.size(); i++) {
                        if (!listOver.get(i).getStatus().equals("4")) {
                            listOver.get(i).setIsCheck(false);
                        }
                    }
                    payMap.clear();
                }
                setPay();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && isPrepared) {
            Logger.getLogger(getClass()).d(" over isVisibleToUser true");
            try {
                ((ExpressActivity) getActivity()).setVisib(View.VISIBLE);
                if (xRecyclerViewOver != null) {
                    xRecyclerViewOver.setRefreshing(true);
                }
            } catch (Exception e) {
            }
        } else {
            Logger.getLogger(getClass()).d("over isVisibleToUser false");
        }

    }

    /**
     * type 1 replaces the list and drops the selection, and type 2 appends the next page. Each
     * request asks for status "9", page pageOver and 10 rows.
     */
    private void getDataOver(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", "9");
        map.put("cpage", pageOver);
        map.put("pageSize", "10");
        XUtilsHttp.Post(DataAPI.expressListAPI, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // The response can arrive after the fragment has been detached. getActivity() is
                // then null and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                ((ExpressActivity) getActivity()).setVisib(View.GONE);

                express express = JSON.parseObject(result, express.class);
                if (express != null) {
                    countOver = express.getCount();
                    if (type == 1) {
                        listOver.clear();
                        // The cleared list is swapped for the parsed one, which may be null. The
                        // null check below then puts an empty list in its place.
                        listOver = express.getList();
                        // A refresh empties the selection and recomputes the total, since payMap
                        // may hold rows that are no longer in the list.
                        payMap.clear();
                        setPay();
                    } else if (express.getList() != null) {
                        listOver.addAll(express.getList());
                    }
                }
                if (listOver == null) {
                    listOver = new ArrayList<>();
                }
                // The adapter is given the list only when its size does not exceed countOver.
                if (listOver.size() >= 0 && listOver.size() <= countOver) {
                    expressOverAdapter.setData(listOver);
                    expressOverAdapter.notifyDataSetChanged();
                }
                if (listOver != null && listOver.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }
                if (type == 1) {
                    // The handler unchecks select-all here. Its listener fires only if the box was
                    // checked, and then empties payMap.
                    mHandler.sendEmptyMessage(11);
                } else {
                    // Load-more also unchecks select-all. If the box was checked, its listener
                    // unflags rows and empties payMap, so every earlier selection is dropped as
                    // well. If the box was unchecked, individual selections stay in place.
                    mHandler.sendEmptyMessage(22);
                }
            }
        });

    }


    @Override
    public void setHandler() {
        // Message codes: 11 ends a refresh and re-enables load-more, 22 ends a load-more, and 33
        // ends load-more, shows a toast and turns further loading off. Both 11 and 22 uncheck
        // select-all, which triggers its listener only when the box was checked.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 11) {
                    xRecyclerViewOver.refreshComplete();
                    xRecyclerViewOver.setLoadingMoreEnabled(true);
                    send_express_checkbox_all.setChecked(false);
                } else if (msg.what == 22) {
                    xRecyclerViewOver.loadMoreComplete();
                    send_express_checkbox_all.setChecked(false);
                } else if (msg.what == 33) {
                    xRecyclerViewOver.loadMoreComplete();
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    xRecyclerViewOver.setLoadingMoreEnabled(false);
                    xRecyclerViewOver.setNoMore(true);
                }
            }
        };
    }

    /**
     * Recomputes payMoney and sbPayIds from payMap alone, so callers only need to update payMap
     * first. Example: fees "1250" and "300" give payMoney 1550, ids such as "12,34," and the label
     * "15.50".
     */
    private void setPay() {
        payMoney = 0;
        // The builder is emptied in place, so the pay button always reads the latest rebuild.
        sbPayIds.delete(0, sbPayIds.length());
        Set<Map.Entry<String, express.ListBean>> entrys = payMap.entrySet();
        for (Map.Entry<String, express.ListBean> entry : entrys) {
            double pay;
            try {
                pay = Double.valueOf(entry.getValue().getFee());
            } catch (Exception e) {
                // entries whose fee is not a number are skipped
                continue;
            }
            sbPayIds.append(entry.getValue().getId()).append(",");
            payMoney += pay;
        }

        // A zero total, including an empty payMap, shows an empty label instead of "0.00".
        if (payMoney == 0) {
            send_express_shou_pay.setText("");
        } else {
            send_express_shou_pay.setText(String.format("%.2f", payMoney / 100));
        }

        // RecyclerView rejects adapter notifications while it is computing layout, so the redraw
        // is skipped in that state. The check flags then appear on the next bind.
        if (!xRecyclerViewOver.isComputingLayout()) {
            if (listOver != null && listOver.size() >= 0) {
                expressOverAdapter.notifyDataSetChanged();
            }
        }
    }
}
