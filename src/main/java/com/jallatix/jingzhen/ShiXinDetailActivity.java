/*
 * Shows one news detail chosen by the "id" intent extra. onCreate configures the WebView and
 * requests the detail endpoint, and on success it fills the date, editor, source and view-count
 * labels and renders the HTML content through setWebInfo. Code 0 with a message containing "登录"
 * opens LoginActivity and finishes this screen instead.
 */
package com.jallatix.jingzhen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.jingzhen.bean.ShiXinDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 失信详情页
 */

public class ShiXinDetailActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    private TextView tv_title;
    private WebView web_view;
    private TextView tv_time;
    private TextView tv_editor;
    private TextView tv_orign;
    private TextView tv_viewsnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shixin_detail);
        web_view = (WebView) findViewById(R.id.web_view);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("失信详情");
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_editor = (TextView) findViewById(R.id.tv_editor);
        tv_orign = (TextView) findViewById(R.id.tv_orign);
        tv_viewsnum = (TextView) findViewById(R.id.tv_viewsnum);
        WebSettings webSettings = web_view.getSettings();
        //设置js可用
        webSettings.setJavaScriptEnabled(true);
        //设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //设置开启DOM存储功能
        webSettings.setDomStorageEnabled(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        //默认字体大小
        webSettings.setDefaultFontSize(14);
        // With a wide viewport and overview mode, the WebView lays out pages by their viewport
        // meta tag and scales them to fit the screen width; setWebInfo's page declares
        // initial-scale 1.0.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        String id = getIntent().getStringExtra("id");
        String url = MyString.APP_JINGZHEN_PATH + "news/detail";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    ShiXinDetailBean bean = JSON.parseObject(result, ShiXinDetailBean.class);
                    // Any code other than 0 leaves the labels and the WebView empty, and no
                    // message is shown.
                    if (bean.getCode() == 0) {
                        if (bean.getMsg().contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            ShiXinDetailBean.DataBean data = bean.getData();
                            // Splitting on "T" keeps the part before the first T, so a date-T-time
                            // value shows only its date and a value without T is shown whole. A
                            // null time throws and the catch leaves all four labels and the
                            // content unset.
                            tv_time.setText("发布日期：" + data.getTime().split("T")[0]);
                            tv_editor.setText("编辑：" + data.getEditor());
                            tv_orign.setText("信息来源：" + data.getOrign());
                            tv_viewsnum.setText("浏览：" + data.getViewsnum());
                            // Content is rendered only after the four labels are filled, so an
                            // exception while setting any label also skips the web content.
                            setWebInfo(data.getContent());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request error is only passed to the superclass; the screen stays empty.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Wraps the HTML fragment in a full page with a viewport meta tag and a body style that
     * removes margins, sets a 1.5rem font and breaks long words. It loads with base URL
     * about:blank and no history URL.
     */
    private void setWebInfo(String content) {
        String data = "<!DOCTYPE html><html><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" /> <body  style='margin:0;padding:0; font-size: 1.5rem;word-wrap:break-word;'>" + content + "</body></html>";
        web_view.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the screen; top_back is the only view given this listener.
        finish();
    }
}
