/*
 * Entry screen for customer management, where each row opens CustomerDetailActivity with a
 * "position" extra that selects the list shown there. onCreate sets the title and calls initView,
 * which attaches the row listeners and hides the confidential-products row. getVipEnable reads the
 * shop's VIP password setting and calls initView again on success or error, so the listeners are
 * attached again after the answer arrives.
 */
package com.jallatix.mycustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.VipPassWordSetBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_customer)
public class MyCustomerActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.ll_vip)
    private LinearLayout ll_vip;

    @ViewInject(R.id.ll_confidential)
    private LinearLayout ll_confidential;

    @ViewInject(R.id.ll_pay)
    private LinearLayout ll_pay;

    @ViewInject(R.id.ll_all)
    private LinearLayout ll_all;

    @ViewInject(R.id.ll_attention)
    private LinearLayout ll_attention;

    @ViewInject(R.id.ll_black)
    private LinearLayout ll_black;

    /**
     * Starts as true, and getVipEnable only ever sets it to true.
     */
    private boolean isVipOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("客户管理");

        initView();
    }

    /**
     * Fetches the VIP password setting for User.uuid; a response with code 0 and a productVip of 0
     * or 1 sets isVipOpen.
     */
    private void getVipEnable() {
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/password/get.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    VipPassWordSetBean vipPassWordSetBean = JSON.parseObject(result, VipPassWordSetBean.class);
                    if (vipPassWordSetBean.getCode() == 0) {
                        int productVip = vipPassWordSetBean.getData().getVipPassword().getProductVip();
                        if (productVip == 0 || productVip == 1) {
                            isVipOpen = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // initView runs whether or not parsing succeeded, so the screen's wiring does not
                // depend on the response.
                initView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                initView();
            }
        });
    }

    private void initView() {
        // Position 0 opens the VIP customers, which also offers the grouping action.
        ll_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CustomerDetailActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //保密商品客户
        ll_confidential.setVisibility(View.GONE);
        // The row is hidden just above, so this listener, which opens position 5 for
        // confidential-product customers, takes effect only if the row is made visible.
        ll_confidential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CustomerDetailActivity.class);
                intent.putExtra("position", 5);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Position 1 opens the customers who paid for orders.
        ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CustomerDetailActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Position 2 opens the customers who follow the shop, shown by AttentionFragment.
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CustomerDetailActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Position 3 opens all visitors from the last 30 days.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CustomerDetailActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Position 4 opens the blacklist.
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CustomerDetailActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }


}
