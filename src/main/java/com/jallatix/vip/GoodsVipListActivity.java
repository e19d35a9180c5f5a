/*
 * Shows a paged, two-column grid of VIP products with pull-to-refresh and load-more, plus a button
 * that routes the user to login or a recharge screen. onCreate builds the handler, then the views,
 * then requests page 1. Refresh and load-more change cpage and call getData. getData's callback
 * merges the page into listBean, pushes it to the adapter and posts a numeric message. The handler
 * turns that message into the matching stop or no-more-data call on the refresh layout. listBean
 * and countSize are shared between the fetch callback, the load-more check and item clicks.
 */
package com.jallatix.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.BuyerVipChargeActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class GoodsVipListActivity extends CheckWifiActivity {
    private ImageButton back;
    private TextView title,view_empty;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView vipRecyleView;
    private GoodsVipListAdapter goodsListAdapter;
    /**
     * Products loaded so far, in display order; the same list object is handed to the adapter, and
     * item clicks index into it.
     */
    private List<GoodsVipBean.DataBean.ProductListBean> listBean = new ArrayList<>();
    /**
     * Total product count reported by the server on the last successful response; load-more
     * compares the loaded size against it.
     */
    private int countSize;
    /**
     * 1-based page number sent to the server; page 1 replaces the list, higher pages append.
     */
    private int cpage = 1;
    private Handler handler;
    private Button addVipbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list_layout);
        // The handler must exist before any refresh callback or fetch response posts to it, and
        // getData runs last so the adapter is already attached.
        setHandler();
        setUI();
        getData();
    }

    private void setUI() {
        title = findViewById(R.id.layout_top_title);
        title.setText("VIP采购");
        addVipbtn = findViewById(R.id.vip_info_btn_add);
        // The button shows when userType is "0" with buyervip "非会员", "普通会员" or empty, when the
        // user is not a member, or when userType is empty; otherwise it is hidden.
        if("0".equals(User.userType) && ("非会员".equals(User.buyervip)||"普通会员".equals(User.buyervip) || "".equals(User.buyervip))){
            addVipbtn.setVisibility(View.VISIBLE);
        }else if(!User.isMemeber){
            addVipbtn.setVisibility(View.VISIBLE);
        }else if("".equals(User.userType)){
            addVipbtn.setVisibility(View.VISIBLE);
        }else {
            addVipbtn.setVisibility(View.GONE);
        }
        addVipbtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // An empty uuid counts as logged out and sends the user to login instead of a
                // recharge screen.
                if (User.uuid.length() == 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    Intent intent;
                    // userType "1" goes to MemberRecharge and every other type to
                    // BuyerVipChargeActivity; a vip of "500" only shows an info dialog and returns
                    // without navigating.
                    if("1".equals(User.userType)) {
                        if("500".equals(User.vip)){
                            new AlertDialog.Builder(GoodsVipListActivity.this).setIcon(android.R.drawable.ic_dialog_info).setTitle("升级高级会员").setMessage("如需升级高级会员，请联系您的客服").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                            return;
                        }
                        intent = new Intent(x.app(), MemberRecharge.class);
                    }else {
                        intent = new Intent(x.app(), BuyerVipChargeActivity.class);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });
        back = (ImageButton) findViewById(R.id.layout_top_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        vipRecyleView = (RecyclerView) findViewById(R.id.vip_recycle_view);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: countSize 45 and 40 loaded → cpage goes to 3 and the next page
                        // is fetched; with 45 loaded, message 3333 marks the list as exhausted.
                        if (listBean != null && listBean.size() < countSize) {
                            cpage += 1;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list rather than append to
                // it.
                cpage = 1;
                getData();
            }
        });
        goodsListAdapter = new GoodsVipListAdapter(x.app());
        GridLayoutManager manager = new GridLayoutManager(x.app(),2);
        vipRecyleView.setLayoutManager(manager);
        vipRecyleView.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemClickListener(new GoodsVipListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // getLayoutPosition returns -1 when the holder has no current layout position, so
                // such clicks are ignored.
                if (postion < 0) {
                    return;
                }
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid",listBean.get(postion).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }

    private void getData() {
        String apiUrl = MyString.APP_SERVER_PATH+"special/vip/product/list.htm";
        Map<String, Object> mapSub = new HashMap<>();
        mapSub.put("cpage", cpage);
        // Page size is fixed at 20 and sent as a string, while cpage goes as an int.
        mapSub.put("pageSize", "20");
        XUtilsHttp.Get(apiUrl, mapSub, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GoodsVipBean goodsVipBean = null;
                try {
                    // A parse failure leaves the bean null; the code still falls through, so the
                    // refresh indicators are stopped and the list stays as it was.
                    goodsVipBean = JSON.parseObject(result, GoodsVipBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (goodsVipBean != null && goodsVipBean.getCode() == 0) {
                    countSize = goodsVipBean.getData().getTotalNum();
                    if (cpage == 1) {
                        listBean.clear();
                        // Page 1 swaps in the server's list object; clear() first empties the old
                        // list, which the adapter still holds until setData below.
                        listBean = goodsVipBean.getData().getProductList();
                    }else{
                        listBean.addAll(goodsVipBean.getData().getProductList());
                    }
                }
                // Guards against a response whose product list is null, so later size checks and
                // the adapter never see null.
                if (listBean == null) {
                    listBean = new ArrayList<>();
                }
                // The adapter is only updated while the loaded size does not exceed the server
                // total.
                if (listBean != null && listBean.size() >= 0 && listBean.size() <= countSize) {
                    goodsListAdapter.setData(listBean);
                    goodsListAdapter.notifyDataSetChanged();
                }
                // Page 1 ends the pull-to-refresh and any other page ends load-more, whether or
                // not the request succeeded.
                if (cpage == 1) {
                    handler.sendEmptyMessage(1111);
                } else {
                    handler.sendEmptyMessage(2222);
                }
                // A failed page after the first rolls cpage back, so the same page is retried;
                // e.g. cpage 3 fails → 2, and the next load-more asks for 3 again.
                if (cpage > 1 && (goodsVipBean == null || goodsVipBean.getCode() != 0)) {
                    cpage -= 1;
                }
                if (listBean != null && listBean.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setHandler() {
        // A Handler built without a Looper binds to the calling thread's looper, here the main
        // thread, so the refresh layout is touched on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111:
                        // Clearing the no-more-data flag after a refresh lets load-more work again
                        // once a 3333 message has set it.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        break;
                    case 2222:
                        refreshLayout.finishLoadMore();
                        break;
                    case 3333:// 加载无更多数据
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                        break;
                }
            }
        };
    }
}
