/*
 * Lets the user type a promotion keyword for one product, whose id, name, picture URL and price
 * arrive as intent extras and fill the header card. Submitting empty text shakes the input: a
 * background thread sends nine timed messages to mHandler, which alternates the field's left
 * padding. Any other text goes through getThroughTrain, which checks network and login and then
 * posts the trimmed keyword to the server. A positive reply opens ThroughtrainDetailsActivity with
 * the product extras plus the returned price and keyword, while "我购买的" opens
 * ThroughtrainOrdersActivity for the same product.
 */
package com.jallatix.throughtrain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bumptech.glide.RequestBuilder;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 页面功能：选择推广关键词
 */

public class ThroughtrainKeyWordActivity extends BaseActivity {
    private EditText put_keyWords;//输入关键词
    private Button submit_modifyinfo;//提交按钮
    private ImageButton back;//返回按钮
    private TextView title;//标题
    private ImageView product_iamge;//商品图片
    private TextView goodsName_tv;//商品名称
    private TextView price_tv;//价格
    private String productId;//该商品的ID
    private String productNames;//商品名称
    private String productPicture;//商品图片
    private String productPrice;//商品价格
    private LinearLayout loading_view;//加载动画
    private Button top_nav1_zhongchou;//右上角按钮
    /**
     * Holds the last parsed keyword reply; it is replaced on every successful submit and read only
     * inside that callback.
     */
    private ThroughTrainKeyWordsBean throughTrainKeyWordsBean;//实体

    @Override
    protected void init(Bundle savedInstanceState) {
        setHandler();
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        productNames = intent.getStringExtra("productName");
        productPicture = intent.getStringExtra("productPicture");
        productPrice = intent.getStringExtra("productPrice");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.throughtrain_keywords_layout;
    }

    @Override
    protected void initView() {
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        top_nav1_zhongchou = (Button) findViewById(R.id.top_nav1_zhongchou);
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        goodsName_tv = (TextView) findViewById(R.id.goodsName_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        put_keyWords = (EditText) findViewById(R.id.put_keyWords);
        submit_modifyinfo = (Button) findViewById(R.id.submit_modifyinfo);
        product_iamge = (ImageView) findViewById(R.id.product_iamge);
    }

    @Override
    protected void initData() {
        title.setText("直通车");
        top_nav1_zhongchou.setText("我购买的");
        ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                .load(productPicture)
                .placeholder(R.drawable.default_pic_loading))
                .centerCrop())
                .into(product_iamge);

        goodsName_tv.setText(productNames);
        price_tv.setText(productPrice);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started this one; the right-slide animation
                // pairs with the left-slide used when screens are opened.
                ThroughtrainKeyWordActivity.this.finish();
                ThroughtrainKeyWordActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        top_nav1_zhongchou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我购买的
                Intent intent = new Intent(ThroughtrainKeyWordActivity.this, ThroughtrainOrdersActivity.class);
                // The same four product extras read in init are forwarded, so the orders screen
                // loads and shows orders for this product.
                intent.putExtra("productId", productId);
                intent.putExtra("productName", productNames);
                intent.putExtra("productPicture", productPicture);
                intent.putExtra("productPrice", productPrice);
                startActivity(intent);
                ThroughtrainKeyWordActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        put_keyWords.addTextChangedListener(new TextWatcher() {
            // temp keeps the full text from onTextChanged so afterTextChanged can check its
            // length.
            private CharSequence temp;//当前输入的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Enforces a 15-character limit: if a 16th character is typed with the cursor at
                // 16, the range 15..16 just before the cursor is deleted, leaving 15 characters.
                editStart = put_keyWords.getSelectionStart();
                editEnd = put_keyWords.getSelectionEnd();
                if (temp.length() > 15) {
                    DefaultToast.shortToast(ThroughtrainKeyWordActivity.this, "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);//删除多余输入的文字
                    int tempSelection = editStart;
                    // setText fires this watcher again, but the text now has 15 characters, so the
                    // check fails and no further deletion happens; the cursor then goes back to
                    // the position recorded before the deletion.
                    put_keyWords.setText(s);
                    put_keyWords.setSelection(tempSelection);//恢复光标位置
                }
            }
        });

        //提交关键词，为空时抖动输入框提示
        submit_modifyinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is compared here, so a keyword of only spaces passes this
                // check and reaches the server as an empty string after trim() in getThroughTrain.
                if (put_keyWords.getText().toString().equals("")) {
                    // The sleeps run off the main thread; each of the nine steps waits 50 ms and
                    // sends what = 1 with the step index 0..8, so the shake lasts about 450 ms.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int i = 0;
                            while (i < 9) {
                                try {
                                    Thread.currentThread().sleep(50);
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = i;
                                    mHandler.sendMessage(msg);
                                    i++;
                                } catch (Exception e) {
                                    // An interrupt or other failure stops the shake early and
                                    // leaves whichever padding the last message set.
                                    break;
                                }
                            }
                        }
                    }).start();
                    return;
                } else {
                    getThroughTrain();
                }

            }
        });
    }

    private void setHandler() {
        // Messages with what = 1 drive the shake: even indexes set left padding 16 and odd ones
        // 40, so indexes 0..8 give 16, 40, 16, … and end on 16 at index 8, the resting value;
        // focus moves to the empty field on every step.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    put_keyWords.requestFocus();
                    if (Integer.valueOf(msg.obj.toString()) % 2 == 0) {
                        put_keyWords.setPadding(16, 10, 16, 17);
                    } else {
                        put_keyWords.setPadding(40, 10, 16, 17);
                    }
                }
            }
        };
    }

    /**
     * 方法功能描述: 点击提交 查询关键词信息
     */
    private void getThroughTrain() {
        //网络不顺
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToastImage(ThroughtrainKeyWordActivity.this, "请检查网络是否有链接", 2);
            return;
        }
        // An empty User.uuid means no session; the user is sent to LoginActivity and this screen
        // closes, so the typed keyword is lost.
        final String uuid1;
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        } else {
            uuid1 = User.uuid;
        }
        // Posts the session uuid and the trimmed keyword to the keyword-info endpoint under
        // APP_SERVER_PATH.
        String url = MyString.APP_SERVER_PATH + "login/ztc/adword/getkeywordsinfo.htm";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uuid", uuid1);//用户uuid非空
        params.addBodyParameter("keywords", put_keyWords.getText().toString().trim());//关键字
        if (JallatixApplication.isShowLog)
            Logger.getLogger(this.getClass()).d("recharge-mobile=%s", params.toString());
        // The overlay shown here is hidden first thing in both onSuccess and onError.
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // The reply is parsed into throughTrainKeyWordsBean, and resultFlag chooses
                // between opening the details screen and showing the server's message in a toast.
                throughTrainKeyWordsBean = JSON.parseObject(result, ThroughTrainKeyWordsBean.class);
                if (throughTrainKeyWordsBean.isResultFlag()) {
                    //跳转到详情页
                    Intent intent = new Intent(ThroughtrainKeyWordActivity.this, ThroughtrainDetailsActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("productName", productNames);
                    intent.putExtra("productPicture", productPicture);
                    intent.putExtra("productPrice", productPrice);
                    // getPrice() from the reply is sent as tuiguangProductPrice next to the
                    // product's own productPrice; the keyword is read from the field again and
                    // trimmed rather than kept from submit time.
                    intent.putExtra("tuiguangProductPrice", throughTrainKeyWordsBean.getPrice());
                    intent.putExtra("keyWords", put_keyWords.getText().toString().trim());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToastImage(ThroughtrainKeyWordActivity.this, throughTrainKeyWordsBean.getMessage().toString(), 2);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                // A failed request clears the field and puts the focused cursor at 0, so the user
                // enters the keyword again.
                put_keyWords.setText("");
                put_keyWords.setSelection(0);
                put_keyWords.requestFocus();
            }
        });
    }

    @Override
    protected void onPause() {
        // Only calls through to the superclass; nothing is saved here.
        super.onPause();

    }
}
