/*
 * Hosts one customer-list fragment, chosen by the "position" extra, and sets the title to match.
 * For two of the lists it turns the top-right text view into an action button. The button picks
 * its behaviour by comparing its current text with the labels set in the switch, so the text
 * doubles as the mode. Saving in the password dialog sends the entered password to the server
 * through setVipPassword, which closes the dialog once a response is parsed.
 */
package com.jallatix.mycustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.models.DefaultResultModel;
import com.jallatix.mycustomer.dialog.ConfidentialPassWordSetDialog;
import com.jallatix.mycustomer.fragment.BlackCustomerFragment;
import com.jallatix.mycustomer.fragment.ConfidentialCustomerFragment;
import com.jallatix.mycustomer.fragment.VipCustomerFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_customer_detail)
public class CustomerDetailActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;//标题

    @ViewInject(R.id.fl_content)
    private FrameLayout fl_content;

    @ViewInject(R.id.layout_top_publish)
    private TextView tvGrouping;//分组

    /**
     * Kept as a field so the save listener and the request callback can both read its input and
     * dismiss it.
     */
    private ConfidentialPassWordSetDialog confidentialPassWordSetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Positions 0 to 5 match the rows in MyCustomerActivity, and 0 is the default when the
        // extra is missing.
        int position = getIntent().getIntExtra("position", 0);

        Fragment fragment = null;
        switch (position) {
            case 0:
                title.setText("VIP客户");
                fragment = new VipCustomerFragment();
                // The label set here is the exact text the click handler checks to open the
                // grouping screen.
                tvGrouping.setText("分组");
                tvGrouping.setVisibility(View.VISIBLE);
                break;
            case 1:
                title.setText("订单付款客户");
                fragment = new MyCustomerFragment();
                break;
            case 2:
                title.setText("关注本商铺的客户");
                fragment = new AttentionFragment();
                break;
            case 3:
                title.setText("所有访客(30天内)");
                fragment = new VisitFragment();
                break;
            case 4:
                title.setText("黑名单");
                fragment = new BlackCustomerFragment();
                break;
            case 5:
                //保密商品客户
                title.setText("保密商品客户");
                fragment = new ConfidentialCustomerFragment();
                tvGrouping.setText("设置查看密码");
                tvGrouping.setVisibility(View.VISIBLE);
                // The confidential list also receives the tab to open, passed through the
                // fragment's arguments under "tabIndex" with a default of 0.
                int tabIndex = getIntent().getIntExtra("tabIndex", 0);//判断tab的点击
                Bundle args = new Bundle();
                args.putInt("tabIndex", tabIndex);
                fragment.setArguments(args);
                break;
        }

        // The chosen fragment is added to fl_content on every onCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();

        tvGrouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text comparison chooses the action, so renaming a label in the switch must
                // be matched here.
                if ("分组".equals(tvGrouping.getText())) {
                    Intent intent = new Intent(CustomerDetailActivity.this, VipCustomerGroupingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if ("设置查看密码".equals(tvGrouping.getText())) {
                    confidentialPassWordSetDialog = new ConfidentialPassWordSetDialog(CustomerDetailActivity.this);
                    confidentialPassWordSetDialog
                            .setOnClickBottomListener(new ConfidentialPassWordSetDialog.OnClickBottomListener() {
                                @Override
                                public void onConfidentialSaveClick() {
                                    // The input is trimmed, and an empty result is still sent.
                                    String pwd = confidentialPassWordSetDialog.ed_confidential_pwd.getText().toString().trim();
                                    setVipPassword(pwd);
                                }

                                @Override
                                public void onConfidentialCancleClick() {
                                    confidentialPassWordSetDialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Saves the viewing password for confidential products for the current user; nothing is sent
     * when User.uuid is empty.
     */
    public void setVipPassword(String productVipPwd) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = "https://work.market.example/nologin/secrecy/customer/password.htm";
        Map<String, Object> map = new HashMap<>();
        // An empty password adds isSet "1", and the empty password value is sent alongside it.
        if (TextUtils.isEmpty(productVipPwd)) {
            map.put("isSet", "1");
        }
        map.put("password", productVipPwd);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    DefaultResultModel resultModel = JSON.parseObject(result, DefaultResultModel.class);
                    // Both outcomes show the message from the server's response.
                    if (resultModel.isResultFlag()) {
                        DefaultToast.shortToast(CustomerDetailActivity.this, resultModel.getMessage());
                    } else {
                        DefaultToast.shortToast(CustomerDetailActivity.this, resultModel.getMessage());
                    }
                    // The dialog closes only after the response is parsed; a parse failure or a
                    // request error leaves it open.
                    confidentialPassWordSetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(CustomerDetailActivity.this, "请求失败");
            }
        });
    }

}
