/*
 * Shows a return address passed in by the caller and posts it, with the order id, to the refund
 * processing endpoint when the user taps submit. onCreate reads the "orderId" string and a
 * serialized address from the launching Intent, then fills the views, shows the address text and
 * wires the button, in that order. submitData sends the order id, the address id and the user
 * uuid. On a zero result code it broadcasts "refund_submit_success", sets result code 1006 and
 * closes after 400 ms; a session error sends the user to LoginActivity instead.
 */
package com.jallatix.refund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class RefundAfterShipAddressActivity extends BaseActivty {

    /**
     * Order id from the launching Intent, posted unchanged as "orderId".
     */
    private String orderId;
    /**
     * Address from the "address" extra; it supplies both the shown text and the "addressId" that
     * submitData posts, so it must be set before initData runs.
     */
    private address addressBean;
    private LinearLayout loadingView;
    private TextView cityTv;
    private TextView addressTv;
    private TextView nameTv;
    private TextView mobileTv;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order_after_select_address);
        orderId = getIntent().getStringExtra("orderId");
        addressBean = (address) getIntent().getSerializableExtra("address");
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        TextView topTitle = (TextView) findViewById(R.id.layout_top_title);
        topTitle.setText("退货地址");
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        cityTv = (TextView) findViewById(R.id.textView110);
        addressTv = (TextView) findViewById(R.id.textView111);
        nameTv = (TextView) findViewById(R.id.textView113);
        mobileTv = (TextView) findViewById(R.id.textView115);
        submitBtn = (Button) findViewById(R.id.button9);
    }

    protected void initData() {
        // The mobile number is shown unless it is an empty string, in which case the phone field
        // is shown: mobile "" falls back to phone, while a non-empty mobile wins even when a phone
        // is also set.
        cityTv.setText(addressBean.getAll());
        addressTv.setText(addressBean.getAddress());
        nameTv.setText(addressBean.getReceiveName());
        if (addressBean.getMobile().length() == 0) {
            mobileTv.setText(addressBean.getPhone());
        } else {
            mobileTv.setText(addressBean.getMobile());
        }
    }

    private void submitData() {
        // "remark" is always sent empty and "type" always as "21". The loading overlay stays
        // visible until a reply branch or onError hides it, or the screen finishes.
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/new_refund/seller/processing.html";
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("addressId", addressBean.getAid());
        map.put("uuid", User.uuid);
        map.put("remark", "");
        map.put("type", "21");
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);


                // A reply containing "sessionId参数" sends the user to login and closes this screen.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent jumpIntent = new Intent(x.app(), LoginActivity.class);
                    jumpIntent.putExtra("isFromMain", false);
                    startActivity(jumpIntent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Replies shorter than 10 characters are treated as a failed server connection
                    // and are not parsed as JSON.
                    if (result.length() < 10) {
                        //链接服务器失败
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 means success. Any other code shows the server message with toast
                    // style 2 instead of 1 and leaves the screen open, so the user can submit
                    // again.
                    if (defaultResultBean.getCode() == 0) {
                        DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 1);
                        Intent intent = new Intent();
                        // Any receiver in this process registered for "refund_submit_success" is
                        // told that the refund step went through.
                        intent.setAction("refund_submit_success");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        // Result code 1006 is set before the delayed finish, so the calling screen
                        // receives it when this one closes.
                        setResult(1006,new Intent());
                        // Finishing waits 400 ms after the success toast rather than happening at
                        // once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                RefundAfterShipAddressActivity.this.finish();
                            }
                        }, 400);
                    } else {
                        DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(),2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport or callback errors hide the overlay and show the generic server-error
                // toast; the request is not retried.
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    protected void initListener() {
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });
    }
}
