/*
 * Shows a paged list of sales bills fetched from the server, with pull-to-refresh, load-more,
 * search, add, edit, view and delete actions. getData requests page cpage and either replaces or
 * extends the shared data list, then sends the Handler a message saying which XRecyclerView state
 * to close. The refresh listener, onLoadMore, the retry button, a successful delete and the
 * sales_start_fresh broadcast all lead back into getData. getType runs once at startup and sets
 * type, which decides whether the add buttons open SalesAddProductActivity directly or first show
 * a prompt about personal info. Positions reported by the adapter are one higher than the matching
 * index into data.
 */
package com.jallatix.salesbill.fragment;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.SalesAddProductActivity;
import com.jallatix.salesbill.SalesBillActivity;
import com.jallatix.salesbill.SalesSearchActivity;
import com.jallatix.salesbill.ShowSalesBillActivity;
import com.jallatix.salesbill.adapter.SalesStartAdapter;
import com.jallatix.salesbill.model.SalesInfoBean;
import com.jallatix.salesbill.model.SalesStartListBean;
import com.jallatix.shopapp.R;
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

/**
 * cpage, countSize and data together record how far paging has gone; onLoadMore compares
 * data.size() with countSize to decide whether another page exists, and every getData reply
 * updates all three.
 */
public class SalesStartFragment extends Fragment {
    /**
     * Cached root view, kept across onCreateView calls so that widgets, listeners, the receiver
     * and the first requests are set up only once per fragment instance.
     */
    private View view;
    //标题
    private TextView titleTv;
    //返回
    private ImageButton backBtn;
    //右上按钮
    private ImageButton topBtn1, topBtn2;
    //空view
    private LinearLayout emptyTv;
    //进度条
    private LinearLayout loading_view;
    //加载失败
    private LinearLayout net_liner;
    //重新加载
    private Button againBtn;
    //开启
    private Button startBtn;
    //recycleview
    private SwitchXRecyclerView recyclerView;
    //adapter
    private SalesStartAdapter adapter;
    //数据
    private List<SalesStartListBean.ObjBean.ListBean> data = new ArrayList<>();
    //页数
    private int cpage = 1;
    //总条数
    private int countSize;
    //handle
    private Handler handler;
    //0未设置个人信息 1已设置个人信息
    private int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, setup and the first requests happen only on the first call; later calls reuse
        // the same view and state, so the list is not fetched again when the view is rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sales_start, container, false);
            initView();
            initHandler();
        }
        // A reused view may still be attached to the container from the previous pass, and Android
        // throws when adding a child that already has a parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化数据
     */
    private void initView() {
        //标题
        titleTv = (TextView) view.findViewById(R.id.layout_top_title);
        titleTv.setText("销货单列表");
        //右上按钮区
        topBtn1 = (ImageButton) view.findViewById(R.id.layout_top_right_1);
        topBtn2 = (ImageButton) view.findViewById(R.id.layout_top_right_2);
        topBtn1.setVisibility(View.VISIBLE);
        topBtn1.setImageResource(R.drawable.white_search);
        topBtn2.setVisibility(View.VISIBLE);
        topBtn2.setImageResource(R.drawable.nav_add);
        topBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SalesSearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The top add button and startBtn follow the same rule: while type is 0, its default until
        // getType sees an obj, the settings prompt is shown instead of the add screen.
        topBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    gotoSetting();
                } else {
                    Intent intent = new Intent(getContext(), SalesAddProductActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        startBtn = (Button) view.findViewById(R.id.activitiy_extension_start_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    gotoSetting();
                } else {
                    Intent intent = new Intent(getContext(), SalesAddProductActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        //返回
        backBtn = (ImageButton) view.findViewById(R.id.layout_top_btn);
        // Back closes the whole host activity with the reverse slide animation, not just this
        // fragment.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        net_liner = (LinearLayout) view.findViewById(R.id.net_liner);
        againBtn = (Button) view.findViewById(R.id.jiazai_again);
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        //广播作为接收
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any sender of this action reloads the list from page 1.
                if ("sales_start_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData();
                }
            }
        };
        // The receiver is registered on the host activity and removed in onDestroy; since initView
        // runs only once per cached view, it is registered once per fragment instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sales_start_fresh");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        //recycleView部分
        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (LinearLayout) view.findViewById(R.id.sales_empty);
        adapter = new SalesStartAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more starts disabled and is switched on by message 1111 after page 1 arrives, so
        // the footer cannot fire before any data exists.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting cpage to 1 makes the reply replace data instead of appending to it.
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The check is posted to the handler with a 1 ms delay. Example: countSize 25 with
                // 20 rows loaded gives data.size() < countSize, so cpage goes up by one and the
                // next page is fetched; with 25 rows loaded, message 3333 closes the footer and
                // marks no more data.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });
        // getData and getType run at the same time; both show loading_view and each hides it on
        // completion, so the first reply hides it. Until getType succeeds, type stays 0.
        getData();
        getType();
        adapter.setOnItemClickListener(new SalesStartAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), ShowSalesBillActivity.class);
                intent.putExtra("quoId", data.get(postion - 1).getQuotation().getId());
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // gotoBlack receives the already shifted index into data, and deleteItem uses it
                // directly.
                gotoBlack(position - 1);
            }

            @Override
            public void onEditClick(View view, int position) {
                // Edit reuses SalesAddProductActivity; the id is passed as a String together with
                // change set to 1.
                Intent intent = new Intent(getContext(), SalesAddProductActivity.class);
                intent.putExtra("id", "" + data.get(position - 1).getQuotation().getId());
                intent.putExtra("change", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * 获取类型
     */
    private void getType() {
        // A reply with code "1" and a non-null obj sets type 1 and a null obj sets type 0; any
        // other code leaves type unchanged and shows msg.
        loading_view.setVisibility(View.VISIBLE);
        final String path = MyString.APP_SERVER_PATH + "minpro/quotation/user/info.html";
        Map<String, String> params = new HashMap<>();
        params.put("appuuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A reply containing this marker is treated as a missing session: the user is
                    // sent to LoginActivity and handling stops, so type keeps its old value.
                    // deleteItem and getData check the same marker.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    // getString turns a numeric code into text, so both 1 and "1" in the reply
                    // match.
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.getString("code"))) {
                        SalesInfoBean model = JSON.parseObject(result, SalesInfoBean.class);
                        if (model.getObj() == null) {
                            type = 0;
                        } else {
                            type = 1;
                        }
                    } else {
                        DefaultToast.shortToast(getContext(), json.getString("msg"));
                    }

                } catch (Exception e) {
                    // A parse error or a missing code key throws; it is caught here, a toast is
                    // shown and type is left as it was.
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

    /**
     * 设置个人基本信息
     */
    public void gotoSetting() {
        // The dialog closes on either button, on back, or on a touch outside it; the last two do
        // nothing else.
        final Dialog exitShowDialog = new Dialog(this.getContext(), R.style.dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = layoutInflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(myView);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView titleTv = (TextView) myView.findViewById(R.id.alter_dialog_title);
        titleTv.setText("提示");
        TextView contentTv = (TextView) myView.findViewById(R.id.alter_dialog_content);
        contentTv.setText("您还未设置个人信息，是否去设置");
        Button sureButton = (Button) myView.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        // Confirm casts the host to SalesBillActivity and calls setCurrent(2), so this fragment
        // needs that activity as its host.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SalesBillActivity) getActivity()).setCurrent(2);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) myView.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("忽略");
        // Ignore opens the add screen anyway, so the prompt never stops a bill from being added.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SalesAddProductActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();
    }

    /**
     * 确认删除提示
     */
    public void gotoBlack(final int position) {
        // position is an index into data that the caller has already shifted by one; nothing is
        // sent to the server unless the user confirms.
        final Dialog exitShowDialog = new Dialog(this.getContext(), R.style.dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = layoutInflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(myView);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView titleTv = (TextView) myView.findViewById(R.id.alter_dialog_title);
        titleTv.setText("提示");
        TextView contentTv = (TextView) myView.findViewById(R.id.alter_dialog_content);
        contentTv.setText("确认删除");
        Button sureButton = (Button) myView.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) myView.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();
    }

    /**
     * 删除
     */
    private void deleteItem(int position) {
        // The quotation id is read from data when the request is built, so the index must still
        // point at the row that was clicked.
        loading_view.setVisibility(View.VISIBLE);
        final String path = MyString.APP_SERVER_PATH + "minpro/quotation/delete.html";
        Map<String, String> params = new HashMap<>();
        params.put("quoId", "" + data.get(position).getQuotation().getId());
        params.put("appuuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // Same missing-session handling as in getType; the list is not reloaded on
                    // this path.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.getString("code"))) {
                        DefaultToast.shortToast(getContext(), "删除成功");
                        // After a delete the list is fetched again from page 1 instead of
                        // removing the row locally.
                        cpage = 1;
                        getData();
                    } else {
                        DefaultToast.shortToast(getContext(), json.getString("msg"));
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

    /**
     * 获取销货单列表
     */
    private void getData() {
        // Fetches page cpage. Page 1 replaces data and later pages are appended; the reply then
        // closes the refresh header or the load-more footer through the handler.
        loading_view.setVisibility(View.VISIBLE);
        final String path = MyString.APP_SERVER_PATH + "minpro/quotation/list.html";
        Map<String, String> params = new HashMap<>();
        params.put("appuuid", User.uuid);
        // cpage is sent as text, and the callback reads cpage again when the reply arrives to
        // choose between replacing and appending.
        params.put("currPage", "" + cpage);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                // Hiding net_liner here clears the failure layout once a retry succeeds.
                net_liner.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // The header and footer are closed directly because the handler messages
                        // below are not reached on this path.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        return;
                    }
                    SalesStartListBean model = JSON.parseObject(result, SalesStartListBean.class);
                    if (model.getCode() == 1) {
                        // Example: total 25 with a first page of 10 rows gives countSize 25 and
                        // data size 10, so the next onLoadMore asks for page 2.
                        countSize = model.getObj().getTotal();
                        if (cpage == 1) {
                            data.clear();
                            // Page 1 swaps in the list object from the reply, so later pages are
                            // appended to that list.
                            data = model.getObj().getList();
                        } else
                            data.addAll(model.getObj().getList());
                    } else {
                        // When code is not 1, data and countSize keep their previous values, but
                        // the adapter and empty-state steps below still run on them.
                        DefaultToast.shortToast(getContext(), model.getMsg());
                    }
                    // A null list from the reply becomes an empty list, so the size checks below
                    // and a later addAll have a list to work on.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // The adapter is updated only while the row count does not exceed the reported
                    // total; otherwise it keeps showing its previous rows.
                    if (data.size() <= countSize) {
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                    }
                    // 1111 after page 1 also switches load-more back on, which undoes an earlier
                    // 3333.
                    if (cpage == 1) {
                        handler.sendEmptyMessage(1111);
                    } else {
                        handler.sendEmptyMessage(2222);
                    }
                    // The empty layout follows the row count after the update, including after an
                    // error reply.
                    if (data.size() > 0) {
                        emptyTv.setVisibility(View.GONE);
                    } else {
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // On an exception the handler messages are skipped, so the header and footer
                    // are closed here instead.
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the refresh header and a pending load-more are closed; the retry
                // button repeats the same cpage.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                net_liner.setVisibility(View.VISIBLE);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Built with the no-argument constructor, so it is bound to the looper of the thread
        // running initHandler, which is the one calling onCreateView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111://刷新
                        recyclerView.refreshComplete();
                        // Load-more is enabled only from here, after a page-1 reply.
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2222://加载
                        recyclerView.loadMoreComplete();
                        break;
                    case 3333://已加载完
                        // Once every row is loaded, load-more is disabled and the footer shows the
                        // no-more state until a later page-1 reply sends 1111.
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // The receiver is removed from the same activity it was registered on; the null check
        // covers a fragment whose view was never created.
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    /**
     * Set once in initView and read only by onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
}
