/*
 * Lets the user order a photo service. Typing a count in et_count updates photoNum and totalPrice
 * at 30 per item. The buy button validates the count, requests an order with the count and uuid,
 * and then opens OnlinePayActivity with the price and the returned order id. photoNum and
 * totalPrice are written only by the text watcher and read by toBuy and its callback, so payment
 * gets the total computed from the last edit. The record button opens YeWuPhotoRecordActivity.
 */
package com.jallatix.yewu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class YeWuPhotoActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    private TextView tv_title;
    private EditText et_count;
    private TextView tv_price;
    private TextView tv_total;
    private TextView tv_buy;
    private LinearLayout loading_view;
    private TextView tv_right;
    /**
     * Count parsed from et_count, set to 0 whenever the field is empty.
     */
    private int photoNum;
    /**
     * photoNum times 30, shown with the 元 suffix. For example, 4 items give 120.
     */
    private int totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewu_photo);

        loading_view = findViewById(R.id.loading_view);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("记录");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("购买拍照服务");

        et_count = findViewById(R.id.et_count);
        tv_price = findViewById(R.id.tv_price);
        tv_total = findViewById(R.id.tv_total);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);

        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input resets both count and total, so the display reads "0元".
                if (TextUtils.isEmpty(et_count.getText().toString())) {
                    photoNum = 0;
                    totalPrice = photoNum * 30;
                    tv_total.setText(totalPrice+"元");
                } else {
                    try {
                        // Non-numeric text or a number beyond int range throws here, before
                        // assignment, so the catch leaves the previous photoNum and totalPrice in
                        // place.
                        photoNum = Integer.parseInt(et_count.getText().toString());
                        totalPrice = photoNum * 30;
                        // Counts above 99999 clear the total text, matching the upper limit toBuy
                        // enforces. For example, 100000 computes 3000000 but shows nothing.
                        if (photoNum > 99999) {
                            tv_total.setText("");
                        } else {
                            tv_total.setText(totalPrice + "元");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this,YeWuPhotoRecordActivity.class));
                break;
            case R.id.tv_buy:
                toBuy();
                break;
        }
    }

    private void toBuy() {
        // The checks run in order: empty field, then a count below 1, then a count above 99999.
        // Each one shows a toast and stops before any request is made.
        if (TextUtils.isEmpty(et_count.getText().toString())) {
            DefaultToast.shortToast(this, "请输入产品数量");
            return;
        } else if (photoNum <= 0) {
            DefaultToast.shortToast(this, "产品数量不能小于1");
            return;
        }
        else if (photoNum >99999) {
            DefaultToast.shortToast(this, "产品数量不能大于99999");
            return;
        }


        // The overlay is shown before the request, and the callback hides it.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/keyword/productphotopay.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("photoNum", photoNum);
        map.put("uuid", User.uuid);


        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt and optString return 0 and an empty string for missing keys, so a
                    // reply without a code key takes the code-0 path.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        //提示需要登录时跳转登录页
                        if (message.contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            YeWuPhotoActivity.this.startActivity(intent);
                            YeWuPhotoActivity.this.finish();
                            YeWuPhotoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        // The order id is read from the data field as an int, and a missing value
                        // gives 0.
                        int orderId = jsonObject.optInt("data");

                        Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                        // All payment extras are strings: the total from the text watcher, a fixed
                        // name and type, the current time from DateUtils, and the order id.
                        intent.putExtra("payprice", totalPrice + "");
                        intent.putExtra("payname", "拍照服务");
                        intent.putExtra("payType", "product_photo");
                        intent.putExtra("paytime", DateUtils.toDatabaseDateFormat() + "");
                        intent.putExtra("orderid", orderId + "");
                        // Opened for a result with request code 100.
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else {
                        // Any non-zero code shows the server's message as a toast.
                        DefaultToast.shortToast(x.app(), message);
                    }

                    // Runs after either branch. Only the login path returns before reaching it.
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request only hides the overlay.
                loading_view.setVisibility(View.GONE);

            }
        });
    }
}
