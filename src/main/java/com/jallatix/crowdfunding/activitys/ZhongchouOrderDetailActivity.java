/*
 * Loads and shows the details of one crowdfunding order. onCreate reads the order id and a status
 * flag from the launching Intent, then getData requests the order with the logged-in user's uuid.
 * A reply containing "orderId" is parsed into bean, and setUI fills the text fields and calls
 * setProduct to add one row per line item. Failed requests, and replies without that key, call
 * goBack after one second. bean is the shared state: the network callback sets it, and setUI,
 * setProduct and the click listeners read it.
 */
package com.jallatix.crowdfunding.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.crowdfunding.model.orderDetail;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhongchou_order_detail_layout)
public class ZhongchouOrderDetailActivity extends BaseActivity {

    int productId;
    /**
     * Stays null until getData's success callback parses a reply, so setUI, setProduct and their
     * listeners must only run after that point.
     */
    orderDetail bean;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.adapter_crowd_order_orderid)
    private TextView orderid;//订单号
    @ViewInject(R.id.adapter_crowd_order_freight)
    private TextView order_freight;//运费
    @ViewInject(R.id.adapter_crowd_order_tuikuan)
    private TextView order_tuikuan;//退款金额
    @ViewInject(R.id.adapter_crowd_order_count)
    private TextView order_count;//商品数量
    @ViewInject(R.id.adapter_crowd_order_all_price)
    private TextView order_all_price;//总价
    @ViewInject(R.id.adapter_crowd_order_pay_status)
    private TextView pay_status;//付款状态
    @ViewInject(R.id.adapter_crowd_order_pay_user)
    private TextView order_pay_user;//收货人
    @ViewInject(R.id.adapter_crowd_order_phone)
    private TextView order_phone;//手机
    @ViewInject(R.id.adapter_crowd_order_address)
    private TextView order_address;//地址
    @ViewInject(R.id.detail_crowd_order_product_layout)
    private LinearLayout product_layout;//商品列表
@ViewInject(R.id.loading_view)
private  LinearLayout loading_view;
    @ViewInject(R.id.detail_crowd_order_pay)
    private Button order_pay;//付款

    String orderId;
    /**
     * Set by the launching screen, defaulting to -2 when the extra is absent; only the value 1
     * lets the pay button appear.
     */
    int cwStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order id goes into the request path, and cwStatus is used later, in setUI.
        orderId = getIntent().getStringExtra("orderid");
        cwStatus = getIntent().getIntExtra("cwStatus", -2);
        title.setText("订单详情");
        getData();
    }


    private void getData() {
        // With no uuid, no request is made; the user is sent to the login screen and this screen's
        // fields stay empty.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            toIntent(new Intent(x.app(), LoginActivity.class), false, true);
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        // map is inherited and reused, so it is cleared first so that earlier parameters are not
        // sent with this request; only uuid travels as a parameter.
        map.clear();
        map.put("uuid", User.uuid);
        // For orderId "A1", the request goes to APP_SERVER_PATH +
        // "login/crowdfunding/detail/A1.htm".
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/crowdfunding/detail/" + orderId + ".htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // The reply counts as an order only when "orderId" occurs after its first
                // character; any other reply skips parsing and leaves the screen after a 1000 ms
                // delay.
                if(result.indexOf("orderId") > 0) {
                    bean = JSON.parseObject(result, orderDetail.class);
                    setUI();
                }else{
                    new Handler().postDelayed(new Runnable() {
                        public void run(){
                            goBack(null);
                        }
                    },1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The toast is shown first and goBack waits one second, so the message appears
                // before the screen is left.
                DefaultToast.shortToast(ZhongchouOrderDetailActivity.this, "获取详情失败");
                new Handler().postDelayed(new Runnable() {
                    public void run(){
                        goBack(null);
                    }
                },1000);
            }
        });
    }

    private void setUI() {
        orderid.setText(bean.getOrder().getOrderId());//订单号
        // Amounts arrive in cents, so a freight of "1250" shows as "运费 12.50元"; a non-numeric
        // value makes Double.valueOf throw.
        order_freight.setText("运费 " + String.format("%.2f", Double.valueOf(bean.getOrder().getFreight()) / 100) + "元");//运费
        order_tuikuan.setText("退款金额 " + String.format("%.2f", Double.valueOf(bean.getOrder().getRefundFee()) / 100) + "元");//退款金额
        order_count.setText(bean.getOrder().getQuantity());//商品数量
        // The total has no currency unit, and this exact text is what the pay button later passes
        // on as payprice.
        order_all_price.setText(String.format("%.2f", Double.valueOf(bean.getOrder().getTotalSellFee()) / 100));//总价
        order_pay_user.setText(bean.getShip().getReceiverName());//收货人
        order_phone.setText(bean.getShip().getReceiverMobile());//手机
        // The area and the street address are joined with a tab.
        order_address.setText(bean.getShipArea() + "\t" + bean.getShip().getReceiverAddress());//地址
        setProduct();

        // The pay button is visible only when the caller passed cwStatus 1 and the order status is
        // "0" (待付款).
        if (cwStatus == 1 && bean.getOrder().getStatus().equals("0")) {
            order_pay.setVisibility(View.VISIBLE);
        } else {
            order_pay.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, but it can only fire while the
        // button is visible.
        order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(x.app(), OnlinePayActivity.class);
                in.putExtra("orderid", String.valueOf(bean.getOrder().getOrderId()));
                in.putExtra("payprice", order_all_price.getText().toString());
                in.putExtra("payname", "义乌购");
                in.putExtra("userid", User.userId);
                // paytime is the current time from DateUtils, taken at the moment of the click,
                // not when the order was loaded.
                in.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                toIntent(in, false, true);
            }
        });
        // The status codes "0" to "5" map to fixed labels; any other value leaves pay_status with
        // its layout text.
        if (bean.getOrder().getStatus().equals("0")) {
            pay_status.setText("待付款");
        } else if (bean.getOrder().getStatus().equals("1")) {
            pay_status.setText("待发货");
        } else if (bean.getOrder().getStatus().equals("2")) {
            pay_status.setText("等待卖家确认收货");
        } else if (bean.getOrder().getStatus().equals("3")) {
            pay_status.setText("交易完成");
        } else if (bean.getOrder().getStatus().equals("4")) {
            pay_status.setText("退款成功交易关闭");
        } else if (bean.getOrder().getStatus().equals("5")) {
            pay_status.setText("交易关闭");
        }
    }


    private void setProduct() {
        // One params object is shared by every row and gives each row 5-pixel top and bottom
        // margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 5);

        // Rows are appended to product_layout without clearing it first, so each call adds another
        // full set of items.
        for (int i = 0; i < bean.getOrderdetaillist().size(); i++) {
            orderDetail.OrderdetaillistBean beans = bean.getOrderdetaillist().get(i);
            View view = inflate.inflate(R.layout.zhongchou_qingdan_item_product, null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(x.app(), ZhongchouDetailActivity.class);
                    // The id comes from the order, not from the line item, so every row opens the
                    // same product.
                    in.putExtra("id", String.valueOf(bean.getOrder().getProductId()));
                    startActivity(in);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            view.setLayoutParams(layoutParams);
            //商品名字
            TextView product_name = (TextView) view.findViewById(R.id.activity_zhongchou_qingdan_name);
            product_name.setText(beans.getProductName());
            //商品属性
            TextView product_shuxing = (TextView) view.findViewById(R.id.activity_zhongchou_qingdan_shuxing);
            // The property is hidden when it is the literal text "null", null or empty; otherwise
            // it is shown in orange through HTML.
            if ("null".equals(beans.getProductProperty())) {
                product_shuxing.setVisibility(View.GONE);
            } else if (beans.getProductProperty() == null || beans.getProductProperty().length() <= 0) {
                product_shuxing.setVisibility(View.GONE);
            } else {
                product_shuxing.setText(Html.fromHtml("<font  color=\"#fe6c0c\">" + beans.getProductProperty() + "</font>"));//属性
            }
            //备注
            TextView beizhu = (TextView) view.findViewById(R.id.activity_zhongchou_qingdan_beizhu);
            // The remark is hidden when it is empty or equal to the property. For example,
            // property "Red" with remark "Red" hides the remark, while an empty property with
            // remark "Red" shows "备注：Red".
            if (beans.getRemark() == null || beans.getRemark().length() <= 0) {
                beizhu.setVisibility(View.GONE);
            } else if (beans.getProductProperty() == null || beans.getProductProperty().length() <= 0) {
                beizhu.setVisibility(View.VISIBLE);
                beizhu.setText("备注：" + beans.getRemark());
            } else if (beans.getProductProperty().equals(beans.getRemark())) {
                beizhu.setVisibility(View.GONE);
            } else {
                beizhu.setVisibility(View.VISIBLE);
                beizhu.setText("备注：" + beans.getRemark());
            }
            //商品图片
            ImageView product_img = (ImageView) view.findViewById(R.id.activity_zhongchou_qingdan_img);
            x.image().bind(product_img, MyString.toSelecctImagPath(beans.getProductImage()), imageOptions);

            //商品价格
            String valuePrice = "<font   color=\"#727172\">¥：</font><font  color=\"#fe6c0c\">" + String.format("%.2f", ((double) Integer.valueOf(beans.getSellUnitPrice()) / 100)) + "</font>";
            TextView product_price = (TextView) view.findViewById(R.id.activity_zhongchou_qingdan_price);
            //商品数量
            TextView product_count = (TextView) view.findViewById(R.id.activity_zhongchou_qingdan_count);
            product_price.setText(Html.fromHtml(valuePrice));
            //商品数量
            product_count.setText(Html.fromHtml("<font   color=\"#727172\">*</font><font  color=\"#fe6c0c\">" + beans.getQuantity() + "</font>"));
            product_layout.addView(view);

        }
    }
}
