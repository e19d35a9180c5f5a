/*
 * Shows the current user's recommended products as one unpaged list with pull-to-refresh, and lets
 * the user open a product's detail page or withdraw its recommendation. getData fetches the whole
 * list and hands the same list to the adapter and to productList, which the click handlers index
 * into. The add button opens ShareProductActivity for a result, and a 201 result reloads the list.
 * Confirming the delete dialog calls getDleteData, which reloads on success. Loads that pass the
 * login check end by posting message 1 so the refresh spinner closes.
 */
package com.jallatix.weike;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.adapter.ShareAddAdapter;
import com.jallatix.weike.data.ShareListBean;
import com.jallatix.weike.data.ShareListBean.DataBean.ProductListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_share_add)
public class ShareAddActivity extends MarathonBaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView ;
    private ShareAddAdapter adapter ;
    private Handler mHandler;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty ;
    @ViewInject(R.id.add_share_btn)
    private Button add_share_btn;
    /**
     * Holds the same list the adapter was last given; row clicks read it at position - 1, so it
     * has to be replaced together with the adapter data.
     */
    private List<ProductListBean> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("推荐列表");
        initHandler();
        initView();
    }

    private void initView() {
        // Request code 101 is matched in onActivityResult, where result code 201 triggers a
        // reload.
        add_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareAddActivity.this, ShareProductActivity.class);
                startActivityForResult(intent,101);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // The list is never paged: load-more starts off, and if it fires anyway onLoadMore only
        // marks the list as complete.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                xRecyclerView.setNoMore(true);
            }
        });
        adapter = new ShareAddAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // Starts the first load through onRefresh, which is why the listener is set above this
        // call.
        xRecyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new ShareAddAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(ShareAddActivity.this, Goods_Online_Detail_View.class);
                // The position is offset by one from productList, so position 1 opens
                // productList.get(0); the detail page receives the product id as shopid, type 1
                // and the isShare flag.
                intent.putExtra("shopid",productList.get(postion - 1).getId());
                intent.putExtra("type",1);
                intent.putExtra("isShare",true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Only the product id is passed on here; the dialog decides whether the cancel
                // request is sent.
                deleteDialog(productList.get(position - 1).getId());
            }
        });
    }
    //删除弹框
    public void deleteDialog(final String productIds) {
        // The dialog closes on an outside touch or back without sending anything; only the sure
        // button calls getDleteData.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        ((TextView) view.findViewById(R.id.alter_dialog_title)).setText("提示");
        ((TextView) view.findViewById(R.id.alter_dialog_content)).setText("确认取消该推荐商品");

        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the dialog closes at once and the list reloads
                // later from the response.
                getDleteData(productIds);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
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
     * Sends one id in the productIds field. A zero code shows a success toast and reloads through
     * getData, any other code shows the server's message, and a network failure shows the
     * server-error toast and keeps the current list.
     */
    private void getDleteData(final String productId) {
        String url = MyString.APP_SERVER_PATH + "login/api/weishang/cancel_recommend.htm";
        Map<String, String> map = new HashMap<>();
        map.put("productIds", productId);
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(this).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // Text containing the sessionId parameter marker means there is no session, so
                    // the login screen opens instead of a code being read.
                    if (result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(),"请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false) ;
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("0".equals(jsonObject.getString("code"))) {
                            DefaultToast.shortToast(ShareAddActivity.this, "取消成功");
                            getData();
                        } else {
                            DefaultToast.shortToast(ShareAddActivity.this, jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks a code is only logged: no toast is shown
                    // and the list is not reloaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.showSeverErrorToast(ShareAddActivity.this) ;
            }
        });
    }

    /**
     * Fetches every recommendation for User.uuid in one request; no page parameter is sent.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/api/weishang/getrecommends.htm";
        Map<String,String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(),"请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false) ;
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("0".equals(jsonObject.getString("code"))) {
                            ShareListBean model = JSON.parseObject(result, ShareListBean.class);
                            adapter.setDatas(model.getData().getProductList());
                            adapter.notifyDataSetChanged();
                            // Keeping productList on the same list the adapter just received lets
                            // a row position map straight to productList.get(position - 1).
                            productList = model.getData().getProductList();
                            // A null or empty list shows the empty text; the list view is not
                            // hidden, so pull-to-refresh still works over it.
                            if (productList == null || productList.size() == 0) {
                                //显示无数据提示
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }

                        } else {
                            // A non-zero code leaves the adapter and productList holding the
                            // previous load.
                            DefaultToast.shortToast(ShareAddActivity.this, jsonObject.getString("message"));
                        }
                        // Ends the pull-to-refresh spinner for both success and error codes. It is
                        // not reached on the login redirect. The catch ends it when parsing throws.
                        mHandler.sendEmptyMessageDelayed(1, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a generic failure toast, the spinner is still closed by the message
                    // below.
                    DefaultToast.shortToast(ShareAddActivity.this, "请求失败");
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // A network failure keeps the previous list and still closes the spinner.
                DefaultToast.showSeverErrorToast(ShareAddActivity.this) ;
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    private void initHandler() {
        // Created on the main thread, so its messages run there and can update views; message 1
        // closes the pull-to-refresh header.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(ShareAddActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a 201 result from the request the add button started reloads the list; a cancel or
        // any other result keeps the current rows.
        if (requestCode == 101 && resultCode == 201){
            getData();
        }
    }
}
