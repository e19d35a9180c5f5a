/*
 * Lets the user pick how many days, from 0 to 90, to promote a product under given keywords, shows
 * a running total of the promotion price times the days, and submits an adword order before moving
 * to payment. init reads product data from the launching intent, initView binds the views,
 * initData fills them, and initListener wires the day stepper, the text watcher and the submit
 * button. Submitting checks login and network, posts the order, and parses the reply into
 * addwordBean. On success it passes the returned id and the displayed total to ChangeOnlineZTCPay.
 */
package com.jallatix.throughtrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import org.xutils.http.RequestParams;

import java.math.BigDecimal;
import org.xutils.x;

public class ThroughtrainDetailsActivity extends BaseActivity {
    private Button submit;
    private TextView title;
    private ImageButton back;
    private Button top_nav1_zhongchou;


    private TextView goodsName_tv;
    private TextView price_tv;
    private TextView zongji_tv;
    private TextView key_words_tv;
    private TextView tuiguangPrice_tv;
    private ImageView product_iamge;
    private EditText time_edt;
    private Button timeCut_btn;
    private Button timeAdd_btn;
    private LinearLayout loading_view;



    private String productIds;
    private String productNames;
    private String productPicture;
    private String productPrice;
    /**
     * Per-day promotion price as text; every total is computed by parsing it with BigDecimal after
     * trimming, so it must hold a plain decimal number.
     */
    private String tuiguangProductPrice;
    private String keyWords;

    /**
     * Reply to the order request, filled by fastjson from the server's JSON; resultFlag decides
     * between going to payment and showing message.
     */
    private static class addwordBean{
        private boolean resultFlag;
        private String message;
        private String aid;



        public String getMessage() {
            // Falls back to a fixed busy notice when the reply carries no message, so the failure
            // toast never shows null.
            if(message==null){
                message =  "当前服务繁忙，请先看看别的吧";
            }
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResultFlag() {
            return resultFlag;
        }

        public void setResultFlag(boolean resultFlag) {
            this.resultFlag = resultFlag;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
    @Override
    protected void init(Bundle arg0) {
        Intent i = getIntent();
        // Extras from the launching screen, stored as given, so each field is null when its extra
        // is missing.
        this.productIds = i.getStringExtra("productId");
        this.productNames = i.getStringExtra("productName");
        this.productPicture = i.getStringExtra("productPicture");
        this.productPrice = i.getStringExtra("productPrice");
        this.tuiguangProductPrice = i.getStringExtra("tuiguangProductPrice");
        this.keyWords = i.getStringExtra("keyWords");

    }

    @Override
    protected void initView() {
        submit = (Button) findViewById(R.id.activity_zhongchou_pay_submit);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_zhongchou = (Button) findViewById(R.id.top_nav1_zhongchou);
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        goodsName_tv = (TextView) findViewById(R.id.goodsName_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        zongji_tv = (TextView) findViewById(R.id.zongji_tv);
        key_words_tv = (TextView) findViewById(R.id.key_words_tv);
        tuiguangPrice_tv = (TextView) findViewById(R.id.tuiguangPrice_tv);
        product_iamge = (ImageView) findViewById(R.id.product_iamge);
        timeCut_btn = (Button) findViewById(R.id.timeCut_btn);
        timeAdd_btn = (Button) findViewById(R.id.timeAdd_btn);
        time_edt = (EditText) findViewById(R.id.time_edt);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);

    }

    @Override
    protected void initData() {
        title.setText("直通车");
        top_nav1_zhongchou.setText("我购买的");

        goodsName_tv.setText(productNames);

        Glide.with(this)
                .load(productPicture)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(product_iamge);
        price_tv.setText(productPrice);
        key_words_tv.setText(keyWords);
        tuiguangPrice_tv.setText(tuiguangProductPrice);
        // The initial total is the promotion price times 50, e.g. "1.5" gives 75.0.
        zongji_tv.setText(new BigDecimal(tuiguangProductPrice.trim()).multiply(BigDecimal.valueOf(50)).toPlainString());
        // Places the cursor at index 2, which needs the field's text to be at least two characters
        // long.
        time_edt.setSelection(2);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ThroughtrainDetailsActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });


        top_nav1_zhongchou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the bought-orders list with the product extras; the promotion price and
                // keywords are not passed on.
                Intent i = new Intent(ThroughtrainDetailsActivity.this,ThroughtrainOrdersActivity.class);
                i.putExtra("productId", productIds);
                i.putExtra("productName", productNames);
                i.putExtra("productPicture", productPicture);
                i.putExtra("productPrice", productPrice);

                startActivity(i);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        time_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int enteredTime = 0;
                try {
                    enteredTime = Integer.valueOf(time_edt.getText().toString());
                }catch (Exception e){
                    enteredTime = 0;
                    time_edt.setText("0");
                }
                // Only 0 to 90 days are accepted; e.g. 91 shows the error toast and resets the
                // field to 0.
                if(enteredTime > 90||enteredTime <0){
                    DefaultToast.shortToastImage(ThroughtrainDetailsActivity.this, "您输入的时间有误，请重新输入！", 2);
                    time_edt.setText("0");
                    time_edt.setSelection(time_edt.getText().toString().length());
                }else {
                    int time = Integer.valueOf(time_edt.getText().toString());
                    zongji_tv.setText(new BigDecimal(tuiguangProductPrice.trim()).multiply(BigDecimal.valueOf(time)).toPlainString());
                    // Moves the cursor to the end so that further typing appends digits.
                    time_edt.setSelection(time_edt.getText().toString().length());
                }
            }
        });

        timeAdd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only from 0 to 89, so the count can reach 90 but not go past it; e.g.
                // 89 becomes 90 and the total becomes the price times 90.
                if(Integer.valueOf(time_edt.getText().toString())<90&&Integer.valueOf(time_edt.getText().toString())>=0){
                    int time = Integer.valueOf(time_edt.getText().toString())+1;
                    time_edt.setText(String.valueOf(time));
                    zongji_tv.setText(new BigDecimal(tuiguangProductPrice.trim()).multiply(BigDecimal.valueOf(time)).toPlainString());
                    time_edt.setSelection(time_edt.getText().toString().length());
                }
            }
        });

        timeCut_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only from 1 to 90, so the count stops at 0.
                if(Integer.valueOf(time_edt.getText().toString())<=90&&Integer.valueOf(time_edt.getText().toString())>0){
                    int time = Integer.valueOf(time_edt.getText().toString())-1;
                    time_edt.setText(String.valueOf(time));
                    zongji_tv.setText(new BigDecimal(tuiguangProductPrice.trim()).multiply(BigDecimal.valueOf(time)).toPlainString());
                    time_edt.setSelection(time_edt.getText().toString().length());
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int time = Integer.valueOf(time_edt.getText().toString());
                // Zero days is refused; the field then holds "0", so selection 1 puts the cursor
                // after that single digit.
                if(time==0){
                    DefaultToast.shortToastImage(ThroughtrainDetailsActivity.this, "推广时间不能为0天！", 2);
                    time_edt.requestFocus();
                    time_edt.setSelection(1);
                }else {
                    getOrderId();
                }
            }
        });
    }

    private void getOrderId() {
        // Without a session uuid, the user is sent to login and no request is made.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);

            toIntent(intent, true, true);
            return;
        }
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToastImage(x.app(), "网络失去连接，请检查网络是否顺畅！", 2);
            return;
        }
        // The loading view stays visible until onSuccess or onError hides it.
        if (loading_view != null)
            loading_view.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH
                + "login/ztc/adword/new.htm";
        RequestParams entity = new RequestParams(url);
        entity.addBodyParameter("uuid",User.uuid);
        entity.addBodyParameter("productId",productIds);
        // Days are sent as the field's text exactly as it is shown.
        entity.addBodyParameter("days",time_edt.getText().toString());
        entity.addBodyParameter("keywords",keyWords);
        // The POST helper receives 10000 as its first argument; the callback gets the server's raw
        // text reply.
        XUtilsHttp.CustomPost(10000, entity, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null)
                    loading_view.setVisibility(View.GONE);

                // the server complains about the session parameter: send the user to login again
                if(result.indexOf("sessionId参数") >= 0){
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    toIntent(intent, true, true);
                    return;
                }
                ThroughtrainDetailsActivity.addwordBean obj = JSON.parseObject(result,ThroughtrainDetailsActivity.addwordBean.class);
                // A null parse result is treated as a server error, and no payment step follows.
                if(obj == null){
                    DefaultToast.showSeverErrorToast(x.app());
                    return;
                }
                // On success, the server's aid becomes the order id for payment; otherwise the
                // message, or its default, is shown and the user stays on this screen.
                if(obj.isResultFlag()){
                    toPay(obj.getAid());
                }else {
                    DefaultToast.longToast(x.app(), obj.getMessage());
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null)
                    loading_view.setVisibility(View.GONE);

                DefaultToast.showSeverErrorToast(x.app());
                ThroughtrainDetailsActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    private void toPay( String aid  ) {
        Intent i = new Intent(x.app(), ChangeOnlineZTCPay.class);
        i.putExtra("orderid", aid);
        // The pay price is the total as currently displayed, so it matches the last value computed
        // from the day count.
        i.putExtra("payprice",zongji_tv.getText().toString().trim());
        i.putExtra("payname", "义乌购-直通车支付");
        i.putExtra("userid", User.userId);

        i.putExtra("productId",productIds);
        i.putExtra("productName",productNames);
        i.putExtra("productPicture",productPicture);
        i.putExtra("productPrice",productPrice);
        i.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
        toIntent(i, false, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.throughtrain_detail_layout;
    }
}
