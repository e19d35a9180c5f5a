/*
 * Lets the shop buy live-stream pinning for a chosen number of days and hands the amount to the
 * payment screen. getPrice fetches the per-day price and the allowed day counts and fills the
 * spinner. The spinner's selection listener sets dayCount and totalPrice. The pay button reads
 * those two fields and refuses to go on while totalPrice is not positive. Otherwise it starts
 * OnlinePayActivity with both fields as string extras. LivePriceBean is the shape the price reply
 * is parsed into.
 */
package com.jallatix.zhibo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.jingzhen.SpinnerAdapter;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * 直播置顶
 */
public class LiveTopActivity extends MBaseActivity {
    /**
     * Per-day price; 20 until a successful server reply replaces it.
     */
    private double price = 20;
    private int dayCount = 1;
    /**
     * Stays 0 until a spinner item is selected, which keeps the pay button blocked while prices
     * are missing or failed to load.
     */
    private double totalPrice;
    private Spinner spinner;
    private TextView tv_pay;
    private TextView tv_price;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_top);
        TextView tv = findViewById(R.id.layout_top_title);
        tv.setText("直播置顶");
        tv_price = findViewById(R.id.tv_price);
        tv_content = findViewById(com.jallatix.base.R.id.tv_content);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (totalPrice <= 0) {
                    DefaultToast.shortToast(x.app(), "支付金额非法！");
                    return;
                }
//                调用支付页面
                Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                // Amounts are sent as Double.toString text, e.g. 60.0 rather than 60.00; orderid
                // carries the shop id and num carries the day count.
                intent.putExtra("payprice", totalPrice + "");
                intent.putExtra("payname", "直播置顶费用");
                intent.putExtra("payType", "live_top");
                intent.putExtra("orderid", User.shopId);
                intent.putExtra("num", dayCount + "");
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        spinner = findViewById(R.id.spinner);

        getPrice();
    }

    /**
     * Builds the spinner only after a reply with code 0; on a network error or a parse exception
     * the spinner stays empty and the default price remains.
     */
    private void getPrice() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        String url = "https://account.yiwugo.com/wireless/payment/inner/prices.html";
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    LivePriceBean livePriceBean = JSON.parseObject(result, LivePriceBean.class);
                    if (livePriceBean.getCode() == 0) {
                        String live_top_days = livePriceBean.getResult().getLive_top_days();
                        String live_top_daily = livePriceBean.getResult().getLive_top_daily();

                        tv_price.setText("收费标准：" + live_top_daily + "元/每天");
                        // A non-numeric live_top_daily throws here and is caught below, so the
                        // spinner is never filled.
                        price = Double.parseDouble(live_top_daily);

                        //直播收费标准数据
                        final String[] split = live_top_days.split(",");
                        // live_top_days is a comma-separated list of day counts, e.g. "1,3,7"
                        // gives three spinner entries; the listener looks up this same array by
                        // position.
                        final SpinnerAdapter<String> adapter = new SpinnerAdapter<>(LiveTopActivity.this, R.layout.spinner_live_zhiding, split);
                        adapter.setSelectedTextColor("#fe6c0c");
                        adapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
                        spinner.setBackgroundResource(R.drawable.shape_black_stroke1);
                        // setPopupBackgroundResource and setDropDownVerticalOffset exist from API
                        // 16, the first level above ICE_CREAM_SANDWICH_MR1.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            spinner.setPopupBackgroundResource(R.drawable.shape_radius5_white);
                            spinner.setDropDownVerticalOffset(DensityUtil.dip2px(30));
                        }
                        spinner.setAdapter(adapter);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                adapter.setSelectedPostion(position);
                                // Each entry must be a whole number; e.g. choosing "3" with price
                                // 20 gives totalPrice 60.0, and the 0.00 pattern shows it as
                                // 60.00.
                                dayCount = Integer.parseInt(split[position]);
                                totalPrice = dayCount * price;
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                String format = decimalFormat.format(totalPrice);

                                tv_content.setText("您即将购买" + (dayCount) + "天置顶，需要支付" + format + "元");
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * fastjson maps the reply fields code, message and result onto this bean through its getters
     * and setters.
     */
    public static class LivePriceBean {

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

        /**
         * Both prices arrive as strings, and the field names match the reply keys exactly,
         * underscores included.
         */
        public static class ResultBean {

            private String live_top_daily;
            private String live_top_days;

            public String getLive_top_days() {
                return live_top_days;
            }

            public void setLive_top_days(String live_top_days) {
                this.live_top_days = live_top_days;
            }

            public String getLive_top_daily() {
                return live_top_daily;
            }

            public void setLive_top_daily(String live_top_daily) {
                this.live_top_daily = live_top_daily;
            }


        }
    }


}
