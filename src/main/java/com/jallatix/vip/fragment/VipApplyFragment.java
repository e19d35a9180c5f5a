/*
 * Lists VIP customer applications awaiting approval, page by page, and lets the seller open a
 * chat, approve or refuse each one. getData fetches page cpage for User.uuid. Page 1 replaces the
 * shared data list and later pages append to it, while countSize records the server's total.
 * Refresh, a "my_vip_apply_fresh" broadcast, a 9013 activity result of 9009 and a successful
 * refusal all reset cpage to 1 and reload. Pull-to-refresh and load-more indicators end through
 * handler messages 11, 22 and 3333, and the receiver registered in initView is unregistered in
 * onDestroy.
 */
package com.jallatix.vip.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.VipKehuEditActivity;
import com.jallatix.vip.adapter.VipApplyAdapter;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipMyBean;
import com.jallatix.vip.dialog.VipDefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 待审批页面
 */
public class VipApplyFragment extends Fragment {
    /**
     * Root view inflated once; initView and initHandler run only on that first inflate, so the
     * receiver and handler are created once per fragment instance.
     */
    private View view;
    private VipApplyAdapter adapter;
    private SwitchXRecyclerView recyclerView;
    private LinearLayout loading_view;
    private TextView emptyTv;
    /**
     * Backs the adapter; page 1 swaps in the server's list object, so the adapter is handed the
     * reference again after each load.
     */
    private List<VipMyBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * Total item count reported by the server as listSum, compared with data.size() to decide
     * whether another page exists.
     */
    private int countSize;//总条数
    /**
     * One-based number of the last requested page; a failed later page decrements it so the same
     * page is requested again.
     */
    private int cpage = 1;
    private Handler handler;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vip_apply, container, false);
            initView();
            // initView already calls getData, and its success path posts to handler, so this order
            // relies on the response arriving after onCreateView returns.
            initHandler();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Registered on the activity only once, because initView runs on first inflate only. A
        // "my_vip_apply_fresh" broadcast reloads from page one.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("my_vip_apply_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("my_vip_apply_fresh");
        // Registered on the host activity rather than the fragment, so onDestroy removes it
        // through getActivity() as well.
        getActivity().registerReceiver(broadcastReceiver,filter);

        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);

        adapter = new VipApplyAdapter(getContext());

        //设置线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Load-more stays off until the first page finishes; message 11 turns it on.
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }
            @Override
            public void onLoadMore() {
                // Runs the check on handler after 1 ms. With fewer items than the total, for
                // example 20 loaded of 25, page cpage+1 is requested; otherwise message 3333 ends
                // loading.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(data != null && data.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });

        getData();//请求数据
        adapter.setOnItemClickListener(new VipApplyAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                // Adapter positions are one higher than data indices, so postion 1 maps to
                // data.get(0); every item action uses the same shift.
                intent.putExtra("userId", data.get(postion - 1).getBuyerUserId());
                intent.putExtra("fromChat", true);
                intent.putExtra("userNick", data.get(postion - 1).getBuyerRemarkName());
                intent.putExtra("isHaveLabel",true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onApplyAgreeClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), VipKehuEditActivity.class);
                // Opened for result with request code 9013; a result code of 9009 from that screen
                // reloads the list in onActivityResult.
                intent.putExtra("customerId", data.get(postion - 1).getCustomerId() + "");
                intent.putExtra("typewhere","apply");
                startActivityForResult(intent, 9013);
            }

            @Override
            public void onApplyRefuseClick(View view, final int postion) {
                final VipDefaultDialog dialog = new VipDefaultDialog(getActivity());
                dialog.setMessage("确定拒绝该采购商加入订货通吗？")
                        .setOnClickBottomListener(new VipDefaultDialog.OnClickBottomListener() {
                    @Override
                    public void onVipSaveClick() {
                        // The refusal is sent before the dialog closes; the list reloads only when
                        // the server answers with code 0.
                        refuseVIP(data.get(postion - 1).getCustomerId());//拒绝申请
                        dialog.dismiss();
                    }

                    @Override
                    public void onVipCancleClick() {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored.
        if(requestCode == 9013 && resultCode == 9009) {
            cpage = 1;
            getData();
        }
    }

    /**
     * 申请通过
     */
    public void passVIP(int customerId) {
        if (User.uuid.length() == 0) return;
        String url  = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/pass.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("customerId", customerId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData();
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 申请拒绝
     */
    public void refuseVIP(int customerId) {
        if (User.uuid.length() == 0) return;
        // GET with uuid and customerId. Code 0 reloads from page 1 and shows the server message,
        // other codes only show it, and an unparseable reply shows a generic failure toast.
        String url  = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/refuse.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("customerId", customerId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData();
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors leave the list unchanged and show nothing.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 网络请求数据
     */
    public void getData() {
        // With no user id the method returns without a request and without showing the spinner.
        if (User.uuid.length() == 0) return;
        loading_view.setVisibility(View.VISIBLE);
        String url  = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);//uuid
        // The page number is sent as a string.
        map.put("cpage",""+cpage);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A login-required reply opens the login screen and returns before data, cpage
                    // or the indicators are touched.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        //跳转登录
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    } else {
                        VipMyBean bean = JSON.parseObject(result, VipMyBean.class);
                        if (bean.getCode() == 0) {
                            // countSize is refreshed from every successful page, so a changed
                            // server total is picked up.
                            countSize = bean.getData().getListSum();
                            if (cpage == 1) {
                                data.clear();
                                // Page 1 replaces the list object itself; a null list from the
                                // server is turned into an empty one below.
                                data = bean.getData().getList();
                            } else {
                                // Later pages append; a null page list makes addAll throw, which
                                // the catch handles as a failed page and rolls cpage back.
                                data.addAll(bean.getData().getList());
                            }
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // The adapter gets the same list object that later pages append to,
                            // and is notified after each load.
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                            // Message 11 ends the refresh and enables load-more; 22 ends only the
                            // load-more indicator.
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
                            if (cpage == 1) {
                                handler.sendEmptyMessage(11);
                            } else {
                                handler.sendEmptyMessage(22);
                                // Rolls back a failed page: if page 3 fails, cpage returns to 2
                                // and the next load-more asks for page 3 again.
                                cpage--;
                            }
                            DefaultToast.shortToast(getContext(), bean.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or handling failures end the indicators the same way as a nonzero
                    // code.
                    if (cpage == 1) {
                        handler.sendEmptyMessage(11);
                    } else {
                        handler.sendEmptyMessage(22);
                        cpage--;
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Request errors end the refresh or load-more indicator and hide the spinner; they
                // show no message.
                if (cpage == 1) {
                    // Ends the indicators directly instead of through handler.
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    cpage--;
                }
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it. That is the
        // main thread here, since it is made in onCreateView, so the cases below may touch views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        recyclerView.refreshComplete();

                        // Each first-page completion turns load-more back on.
                        recyclerView.setLoadingMoreEnabled(true);

                        break;
                    case 22:
                        recyclerView.loadMoreComplete();
                        break;
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");

                        // 3333 is sent only when data already holds countSize items or more; it
                        // turns load-more off and marks the list as having no more.
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            // broadcastReceiver is set only once initView has run, so a fragment whose view was
            // never created skips unregistering.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
