/*
 * This screen fetches one order's invoice record and shows it as key/value rows in RecyclerViews.
 * init reads orderId and orderStatus from the intent, and initData calls getData. getData needs a
 * logged-in uuid; it GETs the invoice and stores the parsed result in invoiceBean, and setData
 * then turns it into ParamBean rows for the order and info lists. ListAdapter draws each row as
 * "key:" and value. It highlights the "商品明细" value, and clicking that row opens a product-detail
 * fragment for the same order.
 */
package com.jallatix.buyerorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.buyerorder.model.InvoiceDetailBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

@Deprecated
public class InvoiceDetailActivity extends BaseActivity {

    private String orderId, orderStatus;
    private RecyclerView recyclerViewOrder, recyclerViewInfo, recyclerViewRecive;
    private ListAdapter listAdapterOrder, listAdapterInfo, listAdapterRecive;
    private Button editFapiaoBtn;
    private List<ParamBean> orderList = new ArrayList<>();
    private List<ParamBean> infoList = new ArrayList<>();
    private List<ParamBean> reciveList = new ArrayList<>();
    private LinearLayout loadingView;

    /**
     * This is one displayed row: a label shown with a trailing colon and its value text.
     */
    private static class ParamBean {
        private String key, value;

        public ParamBean(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_detail_activity;
    }

    @Override
    protected void init(Bundle arg0) {
        // orderStatus must be present, because setData switches on it, and a switch on a null
        // String throws NullPointerException.
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("orderStatus");
    }

    @Override
    protected void initView() {
        loadingView = findViewById(R.id.loading_view);
        editFapiaoBtn = findViewById(R.id.layout_top_publish);
        // The button is hidden here, so its click handler in initListener can only fire if
        // something makes it visible again.
        editFapiaoBtn.setVisibility(View.GONE);
        editFapiaoBtn.setText("修改发票");
        TextView textView = findViewById(R.id.layout_top_title);
        textView.setText("发票详情");

        listAdapterOrder = new ListAdapter(R.layout.adapter_invoice_item);
        listAdapterInfo = new ListAdapter(R.layout.adapter_invoice_item);
        listAdapterRecive = new ListAdapter(R.layout.adapter_invoice_item);
        recyclerViewOrder = findViewById(R.id.invoce_recycle_order);
        recyclerViewOrder.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOrder.setAdapter(listAdapterOrder);
        recyclerViewInfo = findViewById(R.id.invoce_recycle_info);
        recyclerViewInfo.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewInfo.setAdapter(listAdapterInfo);
        recyclerViewRecive = findViewById(R.id.invoce_recycle_revice);
        recyclerViewRecive.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRecive.setAdapter(listAdapterRecive);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener() {
        // The click only acts when no invoice loaded or the server returned a non-zero code: it
        // shows a toast and fetches again. With a valid invoice it does nothing.
        editFapiaoBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (invoiceBean == null || invoiceBean.getCode() != 0) {
                    DefaultToast.shortToast(x.app(), "暂时无法修改发票信息");
                    getData();
                }
            }
        });
        listAdapterInfo.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is identified by its displayed value, not its position. Only the "商品明细"
                // row navigates, passing orderId as "ids" with typeid 1 to a container activity
                // that hosts SellerOrderFragment.
                TextView textView = view.findViewById(R.id.textView191);
                if ("商品明细".equals(textView.getText().toString())) {
                    Intent intent = new Intent(InvoiceDetailActivity.this, FragmentContainsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", orderId);
                    bundle.putInt("typeid", 1);
                    intent.putExtra("className", "SellerOrderFragment");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });
    }

    private void getData() {
        // An empty uuid means no login, so this opens the login screen and returns before the
        // spinner is shown or any request is made.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("orderId", orderId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/invoice/orderInvoice.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response that arrives after the activity started finishing is dropped, so the
                // views are not touched.
                if (isFinishing()) {
                    return;
                }
                // The parsed bean is kept in a field so the edit button can check it. Code 0 fills
                // the rows; any other code shows the server's message.
                invoiceBean = JSON.parseObject(result, InvoiceDetailBean.class);
                if (invoiceBean.getCode() == 0) {
                    setData();
                } else {
                    DefaultToast.shortToast(x.app(), invoiceBean.getMessage());
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Unlike the success path, this guard checks that loadingView exists before hiding
                // it and showing the server-error text.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * This is null until the first successful response and is replaced on each fetch.
     */
    InvoiceDetailBean invoiceBean;

    private void setData() {
        orderList.clear();
        infoList.clear();
        reciveList.clear();
        // The status code maps to a label: "3" is completed, "5" cancelled and "4" refunded. Any
        // other value, including null-safe strings such as "1", keeps the default "未完成".
        String s = "未完成";
        switch (orderStatus) {
            case "3":
                s = "交易完成";
                break;
            case "5":
                s = "交易已取消";
                break;
            case "4":
                s = "已退款";
                break;
        }
        orderList.add(new ParamBean("订单状态", s));
        orderList.add(new ParamBean("订单编号", orderId));
        // The numeric creation time is turned into a string first and then formatted by
        // MyString.strToDatestr for display.
        orderList.add(new ParamBean("下单时间", MyString.strToDatestr(String.valueOf(invoiceBean.getData().getOrderInvoice().getCreateTime()))));

        // Invoice type 0 is shown as an ordinary invoice, and every other value as a VAT invoice.
        if (invoiceBean.getData().getOrderInvoice().getInvoiceType() == 0) {
            orderList.add(new ParamBean("发票类型", "普通发票"));
        } else {
            orderList.add(new ParamBean("发票类型", "增值税发票"));
        }

        // This value matches the text that ListAdapter highlights and the child-click listener
        // acts on, so it becomes the link to the order's products.
        infoList.add(new ParamBean("发票内容", "商品明细"));
        // Company type 0 adds only a personal name row; any other value adds a title row and a
        // tax-number row. The info list therefore ends with four or five rows.
        if (invoiceBean.getData().getOrderInvoice().getCompanyType() == 0) {
            infoList.add(new ParamBean("个人名称", invoiceBean.getData().getOrderInvoice().getInvoiceName()));
        } else {
            infoList.add(new ParamBean("发票抬头", invoiceBean.getData().getOrderInvoice().getInvoiceName()));
            infoList.add(new ParamBean("公司税号", invoiceBean.getData().getOrderInvoice().getInvoiceNo()));
        }
        infoList.add(new ParamBean("收票人手机", invoiceBean.getData().getOrderInvoice().getMobile()));
        infoList.add(new ParamBean("收票人邮箱", invoiceBean.getData().getOrderInvoice().getEmail()));

        // The lists are cleared at the top of setData, so a second fetch replaces the rows instead
        // of appending duplicates.
        listAdapterOrder.setNewData(orderList);
        listAdapterInfo.setNewData(infoList);
    }

    public class ListAdapter extends BaseQuickAdapter<ParamBean, BaseViewHolder> {

        public ListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ParamBean item) {
            // The label always gets a colon appended, so the keys are stored without one.
            helper.setText(R.id.textView190, item.getKey() + ":");
            TextView textView = helper.getView(R.id.textView191);
            // Only the "商品明细" value is drawn in the orange colour; every other value uses the
            // default font colour.
            if ("商品明细".equals(item.getValue())) {
                textView.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            } else {
                textView.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
            }
            textView.setText(item.getValue());
            // Every row's value view is registered for child clicks, and the listener decides
            // which row reacts by its text.
            helper.addOnClickListener(R.id.textView191);
        }
    }
}
