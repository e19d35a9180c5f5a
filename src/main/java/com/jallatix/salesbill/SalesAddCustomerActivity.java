/*
 * A form for adding a customer or, when started with extra change=1, editing the serializable
 * "bean" it was given. In edit mode the fields are prefilled from the bean. saveCustom checks that
 * a company name is present, sends the trimmed non-empty fields to the add or edit endpoint, and
 * on success sends two broadcasts and finishes.
 */
package com.jallatix.salesbill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.model.CustomerDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sales_add_customer)
public class SalesAddCustomerActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.customer_name)
    private EditText nameEd;
    @ViewInject(R.id.customer_phone)
    private EditText phoneEd;
    @ViewInject(R.id.customer_people)
    private EditText peopleEd;
    @ViewInject(R.id.customer_address)
    private EditText addressEd;
    @ViewInject(R.id.customer_bei_et)
    private EditText beiEd;
    @ViewInject(R.id.activity_sales_add_btn)
    private Button saveBtn;

    /**
     * 1 selects edit mode; any other value, including the default 0, means add.
     */
    private int change = 0;

    //修改
    private CustomerDetailBean.ObjBean.CustomerBean customerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        title.setText("添加客户");
        //修改
        change = getIntent().getIntExtra("change", 0);
        if (change == 1) {
            // Edit mode needs the "bean" extra; without it the getCompany call below throws.
            customerBean = (CustomerDetailBean.ObjBean.CustomerBean) getIntent().getSerializableExtra("bean");
            title.setText("编辑客户");
            // Null fields are skipped so that their inputs stay empty.
            if (customerBean.getCompany() != null) {
                nameEd.setText(customerBean.getCompany());
            }
            if (customerBean.getContacts() != null) {
                peopleEd.setText(customerBean.getContacts());
            }
            if (customerBean.getMobile() != null) {
                phoneEd.setText(customerBean.getMobile());
            }
            if (customerBean.getAddress() != null) {
                addressEd.setText(customerBean.getAddress());
            }
            if (customerBean.getRemark() != null) {
                beiEd.setText(customerBean.getRemark());
            }
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustom();
            }
        });
    }

    /**
     * 保存
     */
    private void saveCustom() {
        String url = MyString.APP_SERVER_PATH + "minpro/quotation/customer/add.html";
        Map<String, String> map = new HashMap<>();
        if (change == 1) {
            url = MyString.APP_SERVER_PATH + "minpro/quotation/customer/edit.html";
            // The id is sent only when editing, as a string.
            map.put("id", customerBean.getId() + "");
        }
        map.put("appuuid", User.uuid);
        // Optional fields are sent only when non-blank after trimming. An input holding only
        // spaces, or one emptied while editing, is left out of the request.
        if (addressEd.getText().toString().trim().length() != 0) {
            map.put("address", addressEd.getText().toString().trim());
        }
        // Company is the one required field; a blank name returns before the overlay is shown or
        // any request is sent.
        if (nameEd.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(this, "请输入客户名称");
            return;
        } else {
            map.put("company", nameEd.getText().toString().trim());
        }
        if (phoneEd.getText().toString().trim().length() != 0) {
            map.put("mobile", phoneEd.getText().toString().trim());
        }
        if (peopleEd.getText().toString().trim().length() != 0) {
            map.put("contacts", peopleEd.getText().toString().trim());
        }
        if (beiEd.getText().toString().trim().length() != 0) {
            map.put("remark", beiEd.getText().toString().trim());
        }
        // The overlay appears only once validation has passed.
        loading_view.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    // getString throws if "code" or "msg" is missing, and that ends in the catch
                    // below with "请求失败".
                    JSONObject jo = new JSONObject(result);
                    if ("1".equals(jo.getString("code"))) {
                        DefaultToast.shortToast(SalesAddCustomerActivity.this, "保存成功");
                        Intent intent2 = new Intent();
                        // Both actions go out through Context.sendBroadcast:
                        // "sales_customer_fresh" and then "sales_customer_list".
                        intent2.setAction("sales_customer_fresh");
                        sendBroadcast(intent2);

                        Intent intent = new Intent();
                        intent.setAction("sales_customer_list");
                        sendBroadcast(intent);
                        if (change == 1) {
                            // Only edits set 201. After an add the activity finishes without
                            // setting a result, so the caller gets RESULT_CANCELED.
                            setResult(201);
                        }
                        finish();
                        SalesAddCustomerActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        DefaultToast.shortToast(SalesAddCustomerActivity.this, jo.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SalesAddCustomerActivity.this, "请求失败");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The form stays open with its input kept, so the user can press save again.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SalesAddCustomerActivity.this);
            }
        });
    }
}
