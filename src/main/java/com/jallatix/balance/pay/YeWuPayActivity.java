/*
 * Payment screen where the user enters an amount, a remark and a number, or picks a preset amount
 * from a grid filled from a server price list, and then hands off to OnlinePayActivity. getPrice
 * turns a comma-separated price string into PriceListBean rows shared with PriceAdapter. A grid
 * click marks exactly one row and copies its price into the amount field. When the payment screen
 * returns PAYSUCCESSCODE, the form is swapped for a success panel.
 */
package com.jallatix.balance.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.balance.CarshDetailNewActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class YeWuPayActivity extends MBaseActivity {
    /**
     * Compared only against resultCode in onActivityResult. The request code is not checked there.
     */
    public static final int PAYSUCCESSCODE = 1000;
    private ImageButton top_nav1_back;
    private LinearLayout ll_content;
    private LinearLayout ll_success;
    private LinearLayout loading_view;
    private TextView tv_pay;
    private TextView tv_look;
    private EditText et_money;
    private EditText et_remark;
    private EditText et_number;
    private RecyclerView recycler;
    private PriceAdapter priceAdapter;
    /**
     * The same list object is passed to PriceAdapter, so clearing or changing it here changes what
     * the grid shows after a notify.
     */
    private List<PriceListBean> priceListBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ye_wu_pay);
        // initView must run before initListener and getPrice, because both dereference the view
        // fields it assigns.
        initView();
        initListener();
        getPrice();
    }

    /**
     * Sends a GET with the user's uuid and rebuilds the preset grid only when the parsed code is
     * 0.
     */
    private void getPrice() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.yiwugo.com/wireless/payment/inner/prices.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Any exception here is caught and only printed, leaving the grid without an
                    // adapter. That includes a null result or a missing business_prices field.
                    BusinessPriceBean bean = JSON.parseObject(result, BusinessPriceBean.class);
                    if (bean.getCode() == 0) {
                        // For example, a business_prices of "100,200" gives two rows, each
                        // converted by AmountUtils.changeF2Y before display.
                        String[] ss = bean.getResult().getBusiness_prices().split(",");
                        // Cleared first so a repeated call does not append duplicate rows.
                        priceListBeans.clear();
                        for (int i = 0; i < ss.length; i++) {
                            PriceListBean b = new PriceListBean();
                            b.setPrice(AmountUtils.changeF2Y(ss[i]));
                            priceListBeans.add(b);
                        }
                        // A new adapter and click listener are created on each successful
                        // response, replacing any previous ones.
                        priceAdapter = new PriceAdapter(R.layout.item_business_price, priceListBeans);
                        recycler.setAdapter(priceAdapter);
                        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Single selection: after this loop only the clicked row is
                                // checked.
                                for (int i = 0; i < priceListBeans.size(); i++) {
                                    if (position == i) {
                                        priceListBeans.get(i).setChecked(true);
                                    } else {
                                        priceListBeans.get(i).setChecked(false);
                                    }
                                }
                                et_money.setText(priceListBeans.get(position).getPrice());
                                // Moves the cursor to the end of the copied amount.
                                et_money.setSelection(et_money.getText().toString().length());
                                // Redraws every item so the previously checked radio button is
                                // cleared as well.
                                priceAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures reach only the base callback, and the grid stays empty.
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void initListener() {
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount is rejected first, then anything MyString.isNumeric2 refuses.
                // Only text that passes both checks is sent on.
                if (et_money.getText().toString().length() <= 0) {
                    DefaultToast.shortToast(x.app(), "请填写支付金额！");
                } else {
                    if (!MyString.isNumeric2(et_money.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "支付金额非法！");
                    } else {
                        // The amount is passed as the raw text the user typed, along with the
                        // remark, the number, the user id and a formatted timestamp.
                        Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                        intent.putExtra("payprice", et_money.getText().toString());
                        intent.putExtra("payname", "业务支付");
                        intent.putExtra("payType", "business");
                        intent.putExtra("userid", User.userId);
                        intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                        intent.putExtra("memo", et_remark.getText().toString());
                        intent.putExtra("contract", et_number.getText().toString());
                        // Request code 100 is not read back. onActivityResult reacts to the result
                        // code alone.
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });

        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens CarshDetailNewActivity, which is reachable from the success panel.
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeWuPayActivity.this, CarshDetailNewActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void initView() {


        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_success = (LinearLayout) findViewById(R.id.ll_success);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        et_money = (EditText) findViewById(R.id.et_money);
        et_number = (EditText) findViewById(R.id.et_number);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_look = (TextView) findViewById(R.id.tv_look);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);


        // The RecyclerView id comes from com.jallatix.base.R, not the app R. The grid has 5
        // columns.
        recycler = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 5));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the form visible and unchanged.
        if (resultCode == PAYSUCCESSCODE) {
            ll_content.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Binds each row to the rb_one radio button, setting its checked state and the price text.
     */
    private class PriceAdapter extends BaseQuickAdapter<PriceListBean, BaseViewHolder> {

        public PriceAdapter(int layoutResId, List<PriceListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PriceListBean item) {
            RadioButton view = helper.getView(R.id.rb_one);
            view.setChecked(item.isChecked());
            view.setText(item.getPrice());
        }
    }

    /**
     * Display model for one preset amount. getPrice returns the empty string instead of null.
     */
    private static class PriceListBean {
        private String price;
        private boolean isChecked;

        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * fastjson parse target for the price response. The field names must match the JSON keys,
     * including business_prices, which holds a comma-separated list.
     */
    public static class BusinessPriceBean {

        private int code;
        private String message;
        private ResultBean result;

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

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private String business_prices;

            public String getBusiness_prices() {
                return business_prices;
            }

            public void setBusiness_prices(String business_prices) {
                this.business_prices = business_prices;
            }
        }
    }

}
