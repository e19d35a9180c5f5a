/*
 * Shows the user's shop relocation record: the old address passed in by the caller beside the new
 * booth, booth model, booth number, submission time and review status fetched from the server.
 * init reads the address extra and builds the main-looper handler, and initData checks
 * connectivity and login before calling getData. The response is parsed into applyRecordBean, and
 * message 1 tells the handler to copy its fields into the views, turning model and status codes
 * into labels. No-network and not-logged-in panels take the content's place and offer retry and
 * login.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.x;

public class ChangeShopAddressList extends BaseActivity {

    private ImageButton back;
    private TextView title, create_time_tv, boothmodel_tv, shop_address_new_tv, shop_address_old_tv, boothno_tv, shenghestatus_tv;
    /**
     * shopAddress is the old address from the launching intent; boothmodel holds the label picked
     * from the booth model code and keeps its last value when the code is not one of the three
     * known ones.
     */
    String shopAddress, boothmodel;
    private LinearLayout nologin, loadingview, nonet;
    private Button jiazai_again;
    /**
     * Written by the request callback in getData and read by the handler when message 1 arrives,
     * so it is non-null with a non-null apply whenever the handler runs.
     */
    private ApplyRecordBean applyRecordBean;

    @Override
    protected int getLayoutId() {
        return R.layout.sqaddress_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        shopAddress = getIntent().getStringExtra("shopAddress");
        // The handler must exist before getData can post to it, so it is built here rather than
        // when data arrives.
        setHandler();
    }

    protected void initView() {
        boothno_tv = (TextView) findViewById(R.id.boothno_tv);
        boothmodel_tv = (TextView) findViewById(R.id.boothmodel_tv);
        shenghestatus_tv = (TextView) findViewById(R.id.shenghestatus_tv);
        create_time_tv = (TextView) findViewById(R.id.create_time_tv);
        shop_address_new_tv = (TextView) findViewById(R.id.shop_address_new_tv);
        shop_address_old_tv = (TextView) findViewById(R.id.shop_address_old_tv);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        nologin = (LinearLayout) findViewById(R.id.no_login);
        loadingview = (LinearLayout) findViewById(R.id.loading_view);
        nonet = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
    }

    protected void initData() {
        title.setText("商铺搬迁记录");
        // With no connection the no-network panel is shown and no request is sent; its retry
        // button leads back into getData.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToastImage(x.app(), "请检查网络是否有连接", 2);
            nonet.setVisibility(View.VISIBLE);
        } else {
            // An empty uuid counts as not logged in, so the login panel is shown and the fetch is
            // skipped.
            if (User.uuid.length() == 0 || User.uuid.equals("")) {
                nologin.setVisibility(View.VISIBLE);
            } else {
                // The old address is shown at once from the intent extra; the new one only appears
                // once the server answers.
                shop_address_old_tv.setText(shopAddress);
                getData();
            }
        }
    }


    private void getData() {
        //请求路径
        String url = MyString.APP_SERVER_PATH + "login/shop/relocate/index.htm";
        // map is shared state, so it is cleared first to keep parameters from an earlier request
        // out of this one.
        map.clear();
        map.put("uuid", User.uuid);
        // Checked again here because the retry button calls getData directly without going through
        // initData.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToastImage(x.app(), "请检查网络是否有连接", 2);
            return;
        }

        loadingview.setVisibility(View.VISIBLE);

        // The only parameter sent is the uuid; the loading view stays visible until one of the two
        // callbacks hides it.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loadingview.setVisibility(View.GONE);
                        // A response containing this marker is treated as an
                        // expired session. The user is sent to login and this screen stays open
                        // underneath.
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent intent = new Intent(ChangeShopAddressList.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            // A null parse result or a record without apply is treated like a
                            // server error: a toast, then the screen closes.
                            applyRecordBean = JSON.parseObject(result, ApplyRecordBean.class);
                            if (applyRecordBean != null && applyRecordBean.getApply() != null) {
                                // Message 1 is the only code the handler acts on, so view filling
                                // happens in handleMessage and not here.
                                mHandler.sendEmptyMessage(1);
                            } else {
                                DefaultToast.showSeverErrorToast(x.app());
                                finish();
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_right_out);
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Any request failure closes the screen after the error toast instead of
                        // offering the retry panel.
                        DefaultToast.showSeverErrorToast(x.app());
                        loadingview.setVisibility(View.GONE);
                        finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }
                });

    }

    private void setHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread sends
        // the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Model codes map as "0" to whole stall, "1" to stall A and "2" to stall B; an
                    // empty code leaves the field untouched.
                    if (!TextUtils.isEmpty(applyRecordBean.getApply().getBoothmodel())) {
                        if (applyRecordBean.getApply().getBoothmodel().equals("0")) {
                            boothmodel = "全摊";
                        } else if (applyRecordBean.getApply().getBoothmodel().equals("1")) {
                            boothmodel = "A摊";
                        } else if (applyRecordBean.getApply().getBoothmodel().equals("2")) {
                            boothmodel = "B摊";
                        }
                        boothmodel_tv.setText(boothmodel);
                    }
                    // boothInfo sits on the record itself rather than on apply, and fills the
                    // new-address field.
                    if (!TextUtils.isEmpty(applyRecordBean.getBoothInfo())) {
                        shop_address_new_tv.setText(applyRecordBean.getBoothInfo());
                    }

                    if (!TextUtils.isEmpty(applyRecordBean.getApply().getCreateTime())) {
                        // The raw create time is passed through MyString.strToDatestr before
                        // display.
                        create_time_tv.setText(MyString.strToDatestr(String.valueOf(applyRecordBean.getApply().getCreateTime())));
                    }

                    if (!TextUtils.isEmpty(applyRecordBean.getApply().getBoothno())) {
                        boothno_tv.setText(applyRecordBean.getApply().getBoothno());
                    }

                    // Status "0" is under review, "1" succeeded and "2" failed; any other value
                    // leaves the status text as it was.
                    if (!TextUtils.isEmpty(applyRecordBean.getApply().getStatus())) {
                        if (applyRecordBean.getApply().getStatus().equals("0")) {
                            shenghestatus_tv.setText("搬迁审核中");
                        } else if (applyRecordBean.getApply().getStatus().equals("1")) {
                            shenghestatus_tv.setText("搬迁成功");
                        } else if (applyRecordBean.getApply().getStatus().equals("2")) {
                            shenghestatus_tv.setText("搬迁失败");
                        }
                    }
                }
            }
        };
    }

    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Retry hides the no-network panel only when a connection exists; otherwise it just toasts
        // and the panel stays.
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(x.app(), "请检查网络是否有连接", 2);
                } else {
                    nonet.setVisibility(View.GONE);
                    getData();
                }

            }
        });
        // Opens login on top of this screen without finishing it, so the user returns here
        // afterwards.
        nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeShopAddressList.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
}
