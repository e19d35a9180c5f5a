/*
 * Shows the logged-in user's crowdfunding orders in a paged pull-to-refresh list and lets them pay
 * for an order or request a refund. onCreate checks the login, then builds the handler and the
 * list and starts a refresh. The loading listener calls getData, whose callback fills the shared
 * list and reports completion back through mHandler messages. cpage, count and list are shared by
 * refresh, load-more and the item clicks, and the inherited request map is cleared and refilled by
 * every request. Item buttons route on order status and crowdfunding status to payment, a refund
 * confirmation dialog or the order detail screen.
 */
package com.jallatix.crowdfunding.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.crowdfunding.adapter.OrderListAdapter;
import com.jallatix.crowdfunding.model.orderList;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound through xUtils annotations, so title, xRecyclerView and recycler_view_empty
 * are injected views rather than ones looked up with findViewById.
 */
@ContentView(R.layout.activity_zhongchou_order_list_layout)
public class ZhongchouOrderListActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    /**
     * Read from the "ismore" extra; it decides whether back navigation just finishes this screen
     * or opens ZhongchouFragmentActivity.
     */
    boolean isMore;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // title is set right after super.onCreate, so the injected views must already be bound
        // when it returns.
        super.onCreate(savedInstanceState);
        title.setText("我的众筹");
        isMore = getIntent().getBooleanExtra("ismore",false);
        // An empty uuid means no login. In that branch the handler, the adapter and the listeners
        // are never created, so nothing else in this class may run.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);

            toIntent(intent,true,true);
        } else {
            // setHandler must run before initView, because the loading listener posts its work to
            // mHandler. setRefreshing(true) then starts the first page load through that listener.
            setHandler();
            initView();
            xRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void goBack(View v) {
        // Same routing as onBackPressed, so the on-screen back button and the system back key
        // behave the same way.
        if(isMore)
        {
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else {
            toIntent(new Intent(x.app(), ZhongchouFragmentActivity.class),true,false);
        }
    }

    @Override
    public void onBackPressed() {
        if(isMore)
        {
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else {
            toIntent(new Intent(x.app(), ZhongchouFragmentActivity.class),true,false);
        }
    }

    Handler mHandler;
    List<orderList.PagerBean> list = new ArrayList<orderList.PagerBean>();
    OrderListAdapter adapter;//recyclerview的adapter
    /**
     * Total number of orders reported by the server; load-more stops once list reaches it.
     */
    int count = 0;
    int cpage = 1;//当前第几页
    /**
     * type 1 is a refresh of page 1 and type 2 is load-more. The type picks which handler message
     * ends the spinner and whether a failure rolls cpage back.
     */
    private void getData(final int type) {
        // map is shared with the refund request, so it is cleared first to keep old parameters out
        // of this request.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 10);

        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/crowdfunding/order/list.htm", map, new XutilsCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response that mentions the sessionId parameter is treated as a lost login, and
                // the user is sent to LoginActivity without parsing anything.
                if (result.indexOf("sessionId参数") >=0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent,false,true);
                    return;
                }
                orderList orderList;
                try {
                    orderList = JSON.parseObject(result, orderList.class);
                } catch (Exception e) {
                    loadFailed(type);
                    return;
                }
                if (orderList == null) {
                    loadFailed(type);
                }
                if (orderList != null) {
                    count = orderList.getTotalCount();
                    // Page 1 replaces list with the server's page, and later pages are appended.
                    // With a page size of 10, page 3 adds rows 21 to 30.
                    if (cpage == 1) {
                        list.clear();
                        list = orderList.getPager();
                    } else {
                        list.addAll(orderList.getPager());
                    }
                    // An empty first page switches the recycler view to the empty-state text.
                    if(list!=null && list.size() == 0)
                    {
                        xRecyclerView.setEmptyView(recycler_view_empty);
                    }
                    // The adapter is only updated while the list holds no more rows than the
                    // server's total.
                    if (list.size() <= count) {
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                    // The handler message matches the request type, so a refresh ends the pull
                    // spinner and a load-more ends the footer.
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadFailed(type);
            }
        });
    }

    /**
     * Shared failure path for parse errors, null results and network errors.
     */
    private void loadFailed(int type) {
        if (type == 1) {
            mHandler.sendEmptyMessage(1);
        } else {
            // A failed load-more undoes the increment made in onLoadMore. If page 3 fails, cpage
            // returns to 2, so the next load-more asks for page 3 again.
            cpage = cpage - 1;
            mHandler.sendEmptyMessage(2);
        }
    }

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        adapter = new OrderListAdapter(x.app());
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The work is posted to mHandler instead of running inside the listener callback.
                // A refresh always restarts from page 1.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with count 25 and 20 rows loaded, page 3 is requested. With 25
                        // rows loaded, message 3 turns off load-more and shows the no-more footer.
                        if (list != null && list.size() < count) {
                            cpage = cpage + 1;

                            getData(2);
                        } else {


                            mHandler.sendEmptyMessage(3);
                        }

                    }
                }, 1);
            }
        });
        xRecyclerView.setAdapter(adapter);



        adapter.switchMode(false);

        adapter.setOnItemClickListener(new OrderListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Adapter positions are one higher than indexes in list, so position 1 maps to
                // list.get(0).
                final int intpostion = postion - 1;
                Intent intent = new Intent(x.app(), ZhongchouOrderDetailActivity.class);
                intent.putExtra("orderid",list.get(intpostion).getOrderId());
                // -2 is kept when the product is missing or its crowdfunding status is not an
                // integer, so such rows never match the pay or refund branches below.
                int cwStatus=-2;
                try {
                    cwStatus=Integer.valueOf(list.get(intpostion).getProductZC().getCrowdfundingStatus());
                }catch (Exception e){}
                intent.putExtra("cwStatus",cwStatus);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemBtnClick(View view, int postion) {
                final int intpostion = postion - 1;
                int cwStatus=-2;
                try {
                    cwStatus=Integer.valueOf(list.get(intpostion).getProductZC().getCrowdfundingStatus());
                }catch (Exception e){}
                // Order status "0" together with crowdfunding status 1 leads to payment. Status
                // "1" with crowdfunding status 1 leads to the refund dialog. Every other
                // combination opens the detail screen.
                if(list.get(intpostion).getStatus()!=null && list.get(intpostion).getStatus().equals("0") && cwStatus==1)
                {
                    //付款
                    Intent intent = new Intent(x.app(), ChangeOnlinePay.class);
                    intent.putExtra("orderid", String.valueOf(list.get(intpostion).getOrderId()));
                    // The sell fee is divided by 100 and formatted to two decimals, so 12345
                    // becomes "123.45".
                    intent.putExtra("payprice", String.format("%.2f", Double.valueOf(list.get(intpostion).getTotalSellFee())/100));
                    intent.putExtra("payname", "示例商城");
                    intent.putExtra("userid", User.userId);
                    intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                    toIntent(intent,false,true);
                }else if(list.get(intpostion).getStatus()!=null && list.get(intpostion).getStatus().equals("1") && cwStatus== 1)
                {
                    //退款
                    isFresh = true;
                    createDialog_exit(intpostion,cwStatus,String.valueOf(list.get(intpostion).getOrderId()));

                }else {
                    Intent intent = new Intent(x.app(), ZhongchouOrderDetailActivity.class);
                    intent.putExtra("orderid", list.get(intpostion).getOrderId());
                    intent.putExtra("cwStatus", cwStatus);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });

    }


    /**
     * Set when the refund dialog opens. Nothing here resets it, so after that every resume reloads
     * page 1.
     */
    boolean isFresh;
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume shows order changes made on the screens opened from here.
        if(isFresh)
        {
            xRecyclerView.setRefreshing(true);
        }

    }


    Dialog dialog_exit;
    /**
     * Confirmation dialog for a refund. Cancelling or touching outside only dismisses it, and only
     * the OK button sends a request.
     */
    private void createDialog_exit(final int postion,final int cwStatus, final String orderid) {
        dialog_exit = new Dialog(this, R.style.dialog);// 创建自定义样式dialog
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);// 得到加载view
        dialog_exit.setContentView(view);// 设置布局
        dialog_exit.setCanceledOnTouchOutside(true);
        Button btn_cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button btn_ok = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView message = (TextView) view.findViewById(R.id.alter_dialog_content);
        title.setText("提示");
        message.setText("确定申请退款吗？");
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        btn_ok.setText("确定");
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The refund request is asynchronous, so the detail screen opens at once and the
                // result toast arrives later.
                tuikuannew(orderid);

                Intent intent = new Intent(x.app(), ZhongchouOrderDetailActivity.class);
                intent.putExtra("orderid",list.get(postion).getOrderId());
                intent.putExtra("cwStatus",cwStatus);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog_exit.dismiss();
            }
        });
        dialog_exit.show();
    }

    //废弃的退款方法
    @Deprecated
    private void tuikuan(String orderid) {
        // Posts uuid and orderId to the cancel endpoint.
        String url = MyString.APP_SERVER_PATH + "login/crowdfunding/order/cancel.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("orderId", orderid);

        XUtilsHttp.Post(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only the exact bodies "true" and "false" produce a toast, and any other reply is
                // silent.
                if(result.equals("true"))
                {
                    DefaultToast.shortToast(ZhongchouOrderListActivity.this, "退款成功");
                }else if(result.equals("false"))
                {
                    DefaultToast.shortToast(ZhongchouOrderListActivity.this, "退款失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(ZhongchouOrderListActivity.this, "网络错误，检测是否有网络连接");
            }
        });
    }

    //新的退款方法
    private void tuikuannew(String orderid) {


        // Besides uuid and orderId, this refund request also sends userId.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("userId", User.userId);
        map.put("orderId", orderid);

        XUtilsHttp.Post("https://account.market.example/refund/zhongchou/app.html", map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, ZhongchouOrderListActivity.this);
                // The body is bound to tuikuanresult. Code 0 shows a success toast, and any other
                // code shows the server's message.
                tuikuanresult bean = JSON.parseObject(result,tuikuanresult.class);
                if(bean.getCode()==0)
                {
                    DefaultToast.shortToast(ZhongchouOrderListActivity.this, "退款成功");
                }else {
                    DefaultToast.shortToast(ZhongchouOrderListActivity.this, bean.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(ZhongchouOrderListActivity.this, "网络错误，检测是否有网络连接");
            }
        });
    }
    @Override
    public void setHandler(){
        // Three messages drive the list's states: 1 ends a refresh and re-enables load-more, 2
        // ends a load-more, and 3 ends it and marks the list as having no more data.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                }else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }

        };
    }

    /**
     * Holds the refund reply's code and message. fastjson fills it through the setters, and being
     * static it can be created without an activity instance.
     */
    private static class tuikuanresult{
        private int code;
        private String message;
        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
