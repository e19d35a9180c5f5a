/*
 * Shows one order's details, fetched from the server by the order id passed in the launching
 * intent. onCreate checks that id, sets up the goods list through initView, then getData sends an
 * async request. On success the JSON is parsed into the bean field, and setView reads it to fill
 * the header, shop, status, price and receiver views and to hand the order lines to the adapter.
 * Item clicks read the same bean field to choose which screen to open. A response containing the
 * sessionId parameter text sends the user to the login screen instead.
 */
package com.jallatix.smallprogram.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallOrderDetailAdapter;
import com.jallatix.smallprogram.model.SmallOrderDetailBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用途：订单详情
 **/
@ContentView(R.layout.activity_small_order_detail)
public class SmallOrderDetailActivity extends BaseActivity {
    @ViewInject(R.id.dingdannum_tv)
    private TextView dingdannum_tv;
    @ViewInject(R.id.dingdandate_tv)
    private TextView dingdandate_tv;
    @ViewInject(R.id.fukuandate_tv)
    private TextView fukuandate_tv;
    @ViewInject(R.id.dingdantype_tv)
    private TextView dingdantype_tv;
    /**
     * Row holding the payment time; setView hides it when the order has no pay time.
     */
    @ViewInject(R.id.fukuandate_liner)
    private LinearLayout fukuandate_liner;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    /**
     * Shop fields, filled in setView: tv2 gets the name, tv4 the mobile, tv6 the market info and
     * tv8 the contact.
     */
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv4)
    private TextView tv4;
    @ViewInject(R.id.tv6)
    private TextView tv6;
    @ViewInject(R.id.tv8)
    private TextView tv8;

    /**
     * Overlay shown while a request is in flight and hidden in both callbacks.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.price_freight)
    private TextView price_freight;
    @ViewInject(R.id.price_tui)
    private TextView price_tui;
    @ViewInject(R.id.price_youhui)
    private TextView price_youhui;
    @ViewInject(R.id.price_tv)
    private TextView price_tv;
    @ViewInject(R.id.tv1_shou)
    private TextView tv1_shou;
    @ViewInject(R.id.tv2_shou)
    private TextView tv2_shou;
    /**
     * Order lines; its layout manager is built in initView with vertical scrolling disabled.
     */
    @ViewInject(R.id.goods_list)
    private RecyclerView goods_list;

    /**
     * Order id read from the "orderId" intent extra; it is never null or empty once onCreate
     * passes its check.
     */
    private String orderId;

    /**
     * Last successful response; null until setView first runs, and read again by item clicks.
     */
    private SmallOrderDetailBean bean;
    private SmallOrderDetailAdapter smallOrderDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty id shows a toast and finishes the activity, returning before any view
        // setup or request.
        orderId = getIntent().getStringExtra("orderId");
        if (orderId == null || orderId.length() == 0) {
            DefaultToast.shortToast(this, "订单异常");
            finish();
            return;
        }
        title.setText("订单详情");
        // initView must run before getData, so that the adapter exists when setView calls setData
        // on it.
        initView();
        //获取数据
        getData();
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        // Sends orderId, the user's uuid and a fixed appid of "2".
        String url = MyString.APP_SERVER_PATH + "login/minipro/order/detail.htm";
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("uuid", User.uuid);
        params.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A body containing the sessionId parameter text is treated as a lost login:
                    // the login screen opens over this activity, which stays open behind it.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent toMainIntent = new Intent(x.app(), LoginActivity.class);
                        toMainIntent.putExtra("isFromMain", false);
                        startActivity(toMainIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // A code of 0 means success; any other code shows the server's message.
                        // Exceptions from parsing, or from setView meeting missing nested fields,
                        // are caught and shown as "请求失败".
                        bean = JSON.parseObject(result, SmallOrderDetailBean.class);
                        if (bean.getCode() == 0) {
                            setView();
                        } else {
                            DefaultToast.shortToast(SmallOrderDetailActivity.this, bean.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SmallOrderDetailActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // Transport failure only shows the generic server error toast; nothing is retried.
                DefaultToast.showSeverErrorToast(SmallOrderDetailActivity.this);
            }
        });
    }

    private void setView() {
        SmallOrderDetailBean.DataBean data = bean.getData();

        dingdannum_tv.setText(data.getOrder().getOrderId());
        // Times are numbers turned into strings and formatted by MyString.strToDatestr.
        dingdandate_tv.setText(MyString.strToDatestr(data.getOrder().getCreateTime() + ""));
        // A pay time of 0 means the order is unpaid, so the whole payment row is hidden.
        if (data.getOrder().getPayTime() == 0) {
            fukuandate_liner.setVisibility(View.GONE);
        } else {
            fukuandate_tv.setText(MyString.strToDatestr(data.getOrder().getPayTime() + ""));
        }
        tv2.setText(data.getShopInfo().getShopName());
        tv4.setText(data.getShopInfo().getMobile());
        tv6.setText(data.getShopInfo().getMarketInfo());
        tv8.setText(data.getShopInfo().getContacter());
        // Each known status code gets its label; an unknown code leaves the layout's default text.
        String status = data.getOrder().getStatus();
        if ("000".equals(status)) {//所有订单
            dingdantype_tv.setText("所有订单");
        } else if ("100".equals(status)) {//买家支付
            dingdantype_tv.setText("买家支付");
        } else if ("120".equals(status)) {//卖家发货
            dingdantype_tv.setText("卖家发货");
        } else if ("130".equals(status)) {//买家确认收货
            dingdantype_tv.setText("买家确认收货");
        } else if ("500".equals(status)) {//买家关闭
            dingdantype_tv.setText("买家关闭");
        } else if ("005".equals(status)) {//系统关闭
            dingdantype_tv.setText("系统关闭");
        } else if ("050".equals(status)) {//卖家关闭
            dingdantype_tv.setText("卖家关闭");
        }
        // Amounts arrive in hundredths: a totalSellFee of 12345 and a freight of 500 show as the
        // RMB symbol followed by "123.45（运费5.00）".
        price_tv.setText(MyString.getRMBSymbol() + String.format("%.2f", Double.valueOf(Double.valueOf(data.getOrder().getTotalSellFee()) / 100.0)) + "（运费" + String.format("%.2f", (Double.valueOf(data.getOrder().getFreight()) / 100.0)) + "）");
        // Name and mobile, and below them area and address, are joined with a tab.
        tv1_shou.setText(data.getShip().getReceiverName() + "\t" + data.getShip().getReceiverMobile());
        tv2_shou.setText(data.getShipArea() + "\t" + data.getShip().getReceiverAddress());

        // The adapter gets the order lines from the response, and notifyDataSetChanged redraws the
        // list.
        smallOrderDetailAdapter.setData(bean.getData().getOrderdetails());
        smallOrderDetailAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // With vertical scrolling switched off, the list does not scroll by itself.
        LinearLayoutManager manager = new LinearLayoutManager(x.app()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_list.setLayoutManager(manager);
        smallOrderDetailAdapter = new SmallOrderDetailAdapter(x.app());
        goods_list.setAdapter(smallOrderDetailAdapter);
        smallOrderDetailAdapter.setOnItemClickListener(new SmallOrderDetailAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // An empty buyer id makes the click do nothing. The literal "yiwubuy" opens a web
                // view whose address is built from the clicked line's product id. Any other buyer
                // id opens the native goods detail screen, passing the product id as "shopid".
                if (bean.getData().getOrder().getBuyerId().equals("")) {
                } else if (bean.getData().getOrder().getBuyerId().equals("yiwubuy")) {
                    Intent sellIntent = new Intent(SmallOrderDetailActivity.this, AdvertWebView.class);
                    sellIntent.putExtra("targetid", "http://www.store.example/product/detail/" + bean.getData().getOrderdetails().get(postion).getProductId() + "/1.html");
                    startActivity(sellIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent it = new Intent(SmallOrderDetailActivity.this, Goods_Online_Detail_View.class);
                    it.putExtra("shopid", bean.getData().getOrderdetails().get(postion).getProductId() + "");
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }
}
