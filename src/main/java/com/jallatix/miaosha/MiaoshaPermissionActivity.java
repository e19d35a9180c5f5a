/*
 * Shows a screen for buying miaosha permissions. The user picks a quantity from one to five and
 * sees the unit price and the total, both computed from MiaoshaActivity.oneyearpay. Tapping pay
 * opens OnlinePayActivity with the total and the count. On creation the screen also fetches the
 * user's past permission purchases from the server and lists them in a RecyclerView. It registers
 * with EventBus so that a matching payment-success event closes it, and it unregisters in
 * onDestroy.
 */
package com.jallatix.miaosha;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.jingzhen.SpinnerAdapter;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.miaosha.bean.MiaoRecordBean;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * 功能描述：开通秒杀权限Activity
 */
public class MiaoshaPermissionActivity extends MBaseActivity implements View.OnClickListener {

    private TextView top_nav1_title;
    private ImageButton top_nav1_back;
    private TextView tv_price;
    private TextView tv_total_price;
    private TextView tv_pay;
    private Spinner spinner;
    private RecyclerView recycler;

    /**
     * Starts at 1 to match the first spinner entry. It multiplies the unit price and is sent to
     * the payment screen as the order id.
     */
    private int permissionCount = 1;
    /**
     * Kept as text because onClick checks it and then passes it unchanged as the payment amount.
     */
    private String totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha_permission);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("开通秒杀权限");
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setBackgroundResource(R.drawable.shape_radius5_dark_stroke);
        //此行兼容Android4.0设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setPopupBackgroundResource(R.drawable.shape_radius5_white);
            spinner.setDropDownVerticalOffset(DensityUtil.dip2px(30));
        }

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        recycler = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        tv_price.setText("" + MiaoshaActivity.oneyearpay);
        // The total is built by string concatenation, so a fractional unit price gives text with a
        // decimal point, which the next block may trim.
        totalPrice = "" + permissionCount * MiaoshaActivity.oneyearpay;
        //小数部分全为0时去掉小数部分（如110.0变为110）
        if (totalPrice.contains(".")) {
            // The dot is escaped because split takes a regular expression; for example, "110.0"
            // splits into "110" and "0".
            String[] split = totalPrice.split("\\.");
            if (split.length == 2 && split[0] != null && split[1] != null) {
                // For "110.0" the fraction "0" holds no digit from 1 to 9, so the total becomes
                // "110". For "110.5" the fraction is kept.
                if (!isXiaoshuContains1_9(split[1])) {
                    totalPrice = split[0];
                }
            }
        }
        tv_total_price.setText(totalPrice);
        // Spinner positions map to counts through this array; for example, position 2 gives a
        // count of 3.
        final String[] split = {"1", "2", "3", "4", "5"};
        final SpinnerAdapter adapter = new SpinnerAdapter<String>(x.app(), R.layout.spinner_live_zhiding, split);
        adapter.setSelectedTextColor("#fe6c0c");
        adapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPostion(position);
                // Each selection recomputes the count and the total and redraws the total. This
                // path sets the total straight from the product and has no zero-fraction trimming
                // step.
                permissionCount = Integer.parseInt(split[position]);
                totalPrice = "" + permissionCount * MiaoshaActivity.oneyearpay;
                tv_total_price.setText(totalPrice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        getRecordData();
        // Paired with the unregister call in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
    }
    /**
     * 判断金额是否包含1-9的数字
     * 有1-9数字则为true,否则为false
     */
    private boolean isXiaoshuContains1_9(String priceNum) {
        // Tests each digit from 1 to 9 as a substring. An empty fraction, or one made only of
        // zeros, returns false.
        for (int i = 1; i < 10; i++) {
            if (priceNum.contains("" + i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean event) {
        // Only an event whose data equals this exact string closes the screen; other events are
        // ignored. Delivery on the main thread lets finish run directly.
        if (TextUtils.equals(event.getData(), "jupermission_pay_success")) {
            finish();
        }
    }

    private void getRecordData() {
        Map<String, Object> map = new HashMap<>();
        String url = MyString.APP_SERVER_PATH + "login/juproduct/tradeList.htm";
        // The user's uuid is the only parameter, so the server returns that user's records.
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The login marker is matched anywhere in the response. Returning here skips
                    // parsing a response that has no record data.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    // A code of 0 means the list is shown; any other code leaves the RecyclerView
                    // without an adapter. A parse failure or a null data object throws and is
                    // caught below, so the list stays empty and the screen stays open.
                    MiaoRecordBean recordBean = JSON.parseObject(result, MiaoRecordBean.class);
                    if (recordBean.getCode() == 0) {
                        RecordAdapter adapter = new RecordAdapter(R.layout.item_miaosha_permission, recordBean.getData().getList());
                        recycler.setAdapter(adapter);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nav1_back:
                finish();
                break;
            case R.id.tv_pay:
                // An empty or non-numeric total shows a toast and stops before the payment screen
                // opens.
                if (TextUtils.isEmpty(totalPrice)) {
                    DefaultToast.shortToast(x.app(), "支付金额非法！");
                    break;
                }
                if (!MyString.isNumeric2(totalPrice)) {
                    DefaultToast.shortToast(x.app(), "支付金额非法！");
                    break;
                }
                Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                intent.putExtra("payprice", totalPrice);
                intent.putExtra("payname", "开通秒杀权限");
                intent.putExtra("payType", "jupermission");
                // The order id extra carries the permission count, not an order number; for
                // example, it is "3" for three permissions. The payType value tells the payment
                // screen which product is being bought.
                intent.putExtra("orderid", "" + permissionCount);
                // Started for a result with request code 100. This screen closes on the EventBus
                // event handled in onEvent.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * Binds each purchase record to a row built from item_miaosha_permission.
     */
    private class RecordAdapter extends BaseQuickAdapter<MiaoRecordBean.DataBean.ListBean, BaseViewHolder> {

        public RecordAdapter(int layoutResId, List<MiaoRecordBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiaoRecordBean.DataBean.ListBean item) {
            // The status text is fixed to "已开通" for every row. The validity range runs from the
            // trade time to the end time, both formatted by DateUtils as "yyyy-MM-dd HH:mm" and
            // joined by "至".
            helper.setText(R.id.tv_count, "权限数量：" + item.getTradeAmount()+"个")
                    .setText(R.id.tv_status,"已开通")
                    .setText(R.id.tv_time,"生效时间："+ DateUtils.parseToStringStyle(item.getTradeTime(), "yyyy-MM-dd HH:mm")+"至"+
                                    DateUtils.parseToStringStyle(item.getEndTime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
