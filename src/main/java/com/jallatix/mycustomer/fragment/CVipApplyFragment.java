/*
 * Lists VIP join applications from a paged server endpoint and lets the user open a chat with an
 * applicant, approve the applicant or refuse after a confirmation. The page number cpage is shared
 * state: pull-to-refresh, the refresh broadcast, a successful edit result and a successful approve
 * or refuse all reset it to 1 and call getData. Load-more increments it, and a failed later page
 * decrements it again. countSize, the server's total, decides when load-more stops. Network
 * callbacks post message codes to the handler, which ends the list's refresh and load-more states.
 * The receiver registered in initView is unregistered in onDestroy.
 */
package com.jallatix.mycustomer.fragment;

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
import com.jallatix.mycustomer.activity.VipEditActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.adapter.VipApplyAdapter;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipMyBean;
import com.jallatix.vip.dialog.VipDefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class CVipApplyFragment extends Fragment {
    private View view;
    private SwitchXRecyclerView recyclerView;
    private LinearLayout loading_view;
    private TextView emptyTv;
    private Handler handler;
    /**
     * One-based page index, sent as the "cpage" request parameter.
     */
    private int cpage = 1;
    /**
     * Replaced by the server's list on page 1 and extended on later pages; the adapter is given
     * this same list.
     */
    private List<VipMyBean.DataBean.ListBean> data = new ArrayList<>();
    private VipApplyAdapter adapter;
    /**
     * Total row count from listSum; load-more compares data.size() against it.
     */
    private int countSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initView and initHandler run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vip_apply, container, false);

            initView();
            initHandler();
        }
        // A cached view can still be attached to its previous parent, and a view cannot be added
        // to a second parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private BroadcastReceiver broadcastReceiver;

    private void initView() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads from page one.
                if ("my_vip_apply_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my_vip_apply_fresh");
        // Registered on the hosting activity, so it stays active until onDestroy unregisters it.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        adapter = new VipApplyAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more stays off until page 1 is handled; message 11 turns it on.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Posts the check to the handler queue. For example, with countSize 25 and 20
                // rows, cpage goes to 2 and page 2 is fetched; with 25 rows, message 3333 ends
                // paging.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null || data.size() >= countSize) {
                            handler.sendEmptyMessage(3333);
                        } else {
                            cpage++;
                            getData();
                        }
                    }
                }, 1);
            }
        });
        // Starts the first page load as soon as the view is set up.
        getData();
        adapter.setOnItemClickListener(new VipApplyAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {
                Intent it = new Intent(x.app(), ChatInfoActivity.class);
                // The position passed to the click callbacks is one more than the index into data,
                // so position 1 reads data.get(0).
                it.putExtra("userId", data.get(postion - 1).getBuyerUserId());
                it.putExtra("fromChat", true);
                it.putExtra("userNick", data.get(postion - 1).getBuyerRemarkName());
                it.putExtra("isHaveLabel", true);
                startActivity(it);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onApplyAgreeClick(View view, int postion) {

                // When User.isdht is set, approval goes through VipEditActivity for a result
                // (request 9013); otherwise the customer is approved directly.
                if (User.isdht) {
                    Intent it = new Intent(getActivity(), VipEditActivity.class);
                    it.putExtra("customerId", data.get(postion-1).getCustomerId()+"");
                    it.putExtra("typewhere", "apply");
                     it.putExtra("isdht", User.isdht);
                    startActivityForResult(it, 9013);
                } else {
                    passVIP(data.get(postion - 1).getCustomerId());
                }


            }

            @Override
            public void onApplyRefuseClick(View view, final int postion) {
                // Refusal runs only after the user confirms in this dialog; either button closes
                // the dialog.
                final  VipDefaultDialog vipDefaultDialog = new VipDefaultDialog(getActivity());
                vipDefaultDialog.setMessage("确定拒绝该采购商加入VIP吗？").setOnClickBottomListener(new VipDefaultDialog.OnClickBottomListener() {
                    @Override
                    public void onVipSaveClick() {
                        refuseVIP(data.get(postion-1).getCustomerId());
                        vipDefaultDialog.dismiss();
                    }

                    @Override
                    public void onVipCancleClick() {
                        vipDefaultDialog.dismiss();
                    }
                }).show();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only when the edit screen returns result code 9009 for
        // request 9013.
        if (requestCode==9013&&resultCode==9009){
            cpage = 1;
            getData();
        }
    }
    /**
     * Sends a GET with uuid and customerId. Code 0 reloads page 1 and shows the server's message;
     * any other code only shows the message; a parse exception shows a generic failure toast.
     * Nothing is sent when uuid is empty.
     */
    public void passVIP(int id) {
        if (User.uuid.length() == 0)
            return;
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vipAll/customer/pass.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("customerId", id);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseBean bean = JSON.parseObject(s, BaseBean.class);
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
     * Same flow as passVIP but against the refuse endpoint: code 0 reloads page 1, and any outcome
     * shows a toast.
     */
    public void refuseVIP(int id) {
        if (User.uuid.length() == 0)
            return;
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vipAll/customer/refuse.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("customerId", id);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseBean bean = JSON.parseObject(s, BaseBean.class);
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
     * Fetches page cpage for the current uuid and merges it into data, then signals the handler to
     * end the matching refresh or load-more state. When uuid is empty, it returns without showing
     * the loading view.
     */
    public void getData() {
        if (User.uuid.length() == 0)
            return;
        // Shown here and hidden at the start of onSuccess or at the end of onError.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vipAll/customerList.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage + "");
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                loading_view.setVisibility(View.GONE);
                try {
                    //请登录
                    int jk = s.indexOf("sessionId参数");
                    // A response that contains this marker text is not parsed; the login screen
                    // opens instead, and the spinner has already been hidden.
                    if (jk >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent it = new Intent(x.app(), LoginActivity.class);
                        it.putExtra("isFromMain", false);
                        startActivity(it);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    VipMyBean bean = JSON.parseObject(s, VipMyBean.class);
                    if (bean.getCode() == 0) {
                        // Updated on every successful page, so a changed total on the server takes
                        // effect on the next load-more check.
                        countSize = bean.getData().getListSum();
                        if (cpage == 1) {
                            // Page 1 swaps in the list object from the response; later pages
                            // append to the existing list.
                            data.clear();
                            data = bean.getData().getList();
                        } else {
                            data.addAll(bean.getData().getList());
                        }
                        // The server list can be null; an empty list keeps the size checks and the
                        // adapter working.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                        // Message 11 ends the refresh and enables load-more; message 22 ends
                        // load-more.
                        if (cpage == 1)
                            handler.sendEmptyMessage(11);
                        else
                            handler.sendEmptyMessage(22);
                        if (data.size() > 0)
                            emptyTv.setVisibility(View.GONE);
                        else
                            emptyTv.setVisibility(View.VISIBLE);
                    } else {
                        if (cpage == 1)
                            handler.sendEmptyMessage(11);
                        else {
                            handler.sendEmptyMessage(22);
                            // Rolls the page back so the next load-more asks for the same page
                            // again. For example, a failure on page 3 sets cpage to 2, and the
                            // next load-more requests 3 again.
                            cpage--;
                        }
                        DefaultToast.shortToast(getContext(), bean.getMessage());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same rollback as for a nonzero code, with a generic failure toast.
                    if (cpage == 1)
                        handler.sendEmptyMessage(11);
                    else {
                        handler.sendEmptyMessage(22);
                        cpage--;
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Ends the refresh or load-more state that matches the page requested, and shows
                // the empty text only when no rows are listed.
                if (cpage == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    cpage--;
                }
                if (data.size() == 0)
                    emptyTv.setVisibility(View.VISIBLE);
                loading_view.setVisibility(View.GONE);
            }
        });
    }


    private void initHandler() {
        // Created in onCreateView, so it handles messages on the main thread, where the list view
        // calls must run.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        recyclerView.refreshComplete();
                        // Re-enables load-more after every page-1 result, including one after
                        // paging ended through 3333.
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 22:
                        recyclerView.loadMoreComplete();
                        break;
                    case 3333:
                        recyclerView.loadMoreComplete();//加载完毕
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        // Tells the list that no more pages exist, so the footer stops offering
                        // load-more.
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Null only if initView never ran, in which case nothing was registered.
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
