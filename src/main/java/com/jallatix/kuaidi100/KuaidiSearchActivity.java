/*
 * Shows the tracking history for one waybill and lets the user share it. onCreate reads the
 * waybill number, carrier name and order id from the launching Intent, then sets up the handler,
 * the list and share UI, and the request, in that order. initData fetches the logistics data. On a
 * code-0 response with a non-empty list, it posts message 1 to a main-looper Handler, and setView
 * fills the adapter and header from it. An empty list, a non-zero code or a request error instead
 * hides the list container and loads a web search for the waybill number into the WebView.
 */
package com.jallatix.kuaidi100;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.model.LogisticsInformationBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class KuaidiSearchActivity extends ShareBaseActivity {


    private TextView kuadi_from, kuadi_code;
    /**
     * Filled from the extras "postid", "cName" and "orderId"; any of them may be null, and
     * initData sends only the non-empty ones as query parameters.
     */
    private String shipNo, orderId, cName;
    private InputMethodManager imm;
    private LinearLayout ll_root;
    private WebView web_view;
    private TextView tv_title;
    private LinearLayout loading_view;
    private ImageButton iv_share;

    private KuaidiAdapter myAdapter;
    private Handler mHandler;
    /**
     * Starts as an empty DataBean so the share button has something to read before any response
     * arrives; a code-0 response replaces it with the parsed data.
     */
    private LogisticsInformationBean.DataBean kuaidiSearchItem = new LogisticsInformationBean.DataBean();
    /**
     * Endpoint relative to the app server base path, requested with GET in initData.
     */
    private String path = MyString.APP_SERVER_PATH + "orderapi/wireless/getLogisticsInformation.html"; //物流接口
    private RecyclerView lvLogistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaidi_search);

        tv_title = (TextView) findViewById(R.id.layout_top_title);
        iv_share = (ImageButton) findViewById(R.id.layout_top_right_1);
        kuadi_from = (TextView) findViewById(R.id.kuadi_from);
        kuadi_code = (TextView) findViewById(R.id.kuadi_code);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        web_view = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient makes links in the fallback page open inside this WebView rather
        // than in an external browser.
        web_view.setWebViewClient(new WebViewClient());
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        lvLogistics = (RecyclerView) findViewById(R.id.list_order_logistics);

        iv_share.setVisibility(View.VISIBLE);
        iv_share.setImageResource(R.drawable.nav_share);
        tv_title.setText("物流详情");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //运单编号
        Intent intent = getIntent();
        shipNo = intent.getStringExtra("postid");
        cName = intent.getStringExtra("cName");
        orderId = intent.getStringExtra("orderId");
        // initHandler must run before initData because the success callback posts to mHandler, and
        // initView must run first too because setView writes into myAdapter.
        initHandler();
        initView();
        initData();
    }

    private void initView() {

        // JavaScript is enabled for the fallback search page that initData loads when no tracking
        // steps are available.
        web_view.getSettings().setJavaScriptEnabled(true);
        myAdapter = new KuaidiAdapter();
        lvLogistics.setLayoutManager(new LinearLayoutManager(x.app()));
        lvLogistics.setAdapter(myAdapter);


        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet is anchored to the bottom of the screen and widened to the full
                // screen width; tapping outside it dismisses it.
                final Dialog dialog = new Dialog(KuaidiSearchActivity.this, R.style.dialog); // 创建自定义样式dialog
                View view = View.inflate(KuaidiSearchActivity.this, R.layout.dialog_wuliu_share, null);
                dialog.setContentView(view);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = ScreenUtils.getScreenWidth(KuaidiSearchActivity.this);//设置宽度
                    window.setAttributes(lp);
                }
                dialog.setCanceledOnTouchOutside(true);

                LinearLayout llWx = (LinearLayout) view.findViewById(R.id.store_weixin);
                TextView tvCancal = (TextView) view.findViewById(R.id.tv_cancel);

                llWx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A new blank 150×150 bitmap is passed to wxShare as the thumbnail.
                        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);

                        String message = "";

                        // Only the first step is shared: with steps [(t1, c1), (t2, c2)] the
                        // message is "t1\nc1"; with no data yet, or an empty list, the fixed
                        // fallback text is used.
                        if (kuaidiSearchItem != null && kuaidiSearchItem.getLogisticsInformation() != null && kuaidiSearchItem.getLogisticsInformation().size() > 0) {
                            message = kuaidiSearchItem.getLogisticsInformation().get(0).getTime() + "\n" + kuaidiSearchItem.getLogisticsInformation().get(0).getContext();
                        } else {
                            message = "暂未查询到物流信息";
                        }
                        // The shared link ends with shipNo, so a null shipNo ends up in the URL as
                        // the text "null".
                        wxShare(false, "http://wap.shipshare.example/shipDetail/" + shipNo, "我买的商品物流信息分享：", message, "", bitmap, "", false);

                        dialog.dismiss();
                    }
                });
                tvCancal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * 从服务器检索快递信息
     */
    public void initData() {
        // The loading view stays visible until one of the two callbacks hides it.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();

        if (shipNo != null && shipNo.length() > 0) {
            map.put("no", shipNo);
        }
        if (cName != null && cName.length() > 0) {
            map.put("cName", cName);
        }
        if (orderId != null && orderId.length() > 0) {
            map.put("orderId", orderId);
        }
        // uuid is always added. When kuaidi_Activity launches this screen it passes only "postid",
        // so the map then holds just "no" and "uuid".
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // The body is parsed with fastjson into LogisticsInformationBean, and code 0 is
                // treated as success.
                LogisticsInformationBean searchItem = JSON.parseObject(result, LogisticsInformationBean.class);
                if (searchItem.getCode() == 0) {
                    kuaidiSearchItem = searchItem.getData();
                    // A successful response with a null or empty step list still falls back to the
                    // web search for shipNo.
                    if (kuaidiSearchItem.getLogisticsInformation() == null || kuaidiSearchItem.getLogisticsInformation().size() <= 0) {
                        web_view.setVisibility(View.VISIBLE);
                        ll_root.setVisibility(View.GONE);
                        web_view.loadUrl("https://www.baidu.com/s?wd=" + shipNo);

                    } else {
                        ll_root.setVisibility(View.VISIBLE);
                        web_view.setVisibility(View.GONE);
                        // Rendering goes through mHandler; setView runs when message 1 is handled
                        // on the main looper.
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    // For a non-zero code the server's message is shown as a toast, then the same
                    // web-search fallback is used.
                    DefaultToast.shortToast(KuaidiSearchActivity.this, searchItem.getMessage());
                    web_view.setVisibility(View.VISIBLE);
                    ll_root.setVisibility(View.GONE);

                    web_view.loadUrl("https://www.baidu.com/s?wd=" + shipNo);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                web_view.setVisibility(View.VISIBLE);
                ll_root.setVisibility(View.GONE);

                web_view.loadUrl("https://www.baidu.com/s?wd=" + shipNo);
            }
        });

    }
    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {
            // Hides any open soft keyboard, using the decor view's window token so no particular
            // input field is needed.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void initHandler() {
        // The Handler is bound to the main looper so setView touches views on the UI thread; every
        // message code except 1 is ignored.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        setView();
                        break;

                }
            }
        };
    }

    private void setView() {
        // setNewData replaces the adapter's whole list with the current steps.
        myAdapter.setNewData(kuaidiSearchItem.getLogisticsInformation());
        // Without a waybill number both header fields show the placeholder text, even when steps
        // were returned.
        if (TextUtils.isEmpty(shipNo)) {
            kuadi_code.setText("暂无");
            kuadi_from.setText("暂无");
        } else {
            kuadi_code.setText(shipNo);

            // The carrier name shown comes from the response, not from the cName extra.
            kuadi_from.setText(kuaidiSearchItem.getExpTextName());
        }
    }

    /**
     * Binds each tracking step to a row; the first row and the last row are styled differently
     * from the rest.
     */
    public class KuaidiAdapter extends BaseQuickAdapter<LogisticsInformationBean.DataBean.InformationBean, BaseViewHolder> {
        public KuaidiAdapter() {
            super(R.layout.kuaidi_search_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, LogisticsInformationBean.DataBean.InformationBean item) {
            // Row 0 is highlighted: view26 is hidden, the icon is swapped and the texts turn the
            // green colour; every other row uses grey text and the grey point icon.
            if (helper.getBindingAdapterPosition() == 0) {
                helper.setVisible(R.id.view26, false);
                helper.setImageResource(R.id.imageView52, R.drawable.kuaidi_search_im);
                helper.setTextColor(R.id.tv2, ContextCompat.getColor(x.app(), R.color.kuadigreen));
                helper.setTextColor(R.id.tv1, ContextCompat.getColor(x.app(), R.color.kuadigreen));
                helper.setTextColor(R.id.mark_tv, ContextCompat.getColor(x.app(), R.color.kuadigreen));
            } else {
                helper.setVisible(R.id.view26, true);
                helper.setTextColor(R.id.tv1, ContextCompat.getColor(x.app(), R.color.black_999));
                helper.setTextColor(R.id.tv2, ContextCompat.getColor(x.app(), R.color.black_999));
                helper.setTextColor(R.id.mark_tv, ContextCompat.getColor(x.app(), R.color.mainfont));
                helper.setImageResource(R.id.imageView52, R.drawable.wuliu_gray_point);
            }
            // Only the last row passes false for view27, so the row at index size - 1 differs from
            // all the others.
            if (helper.getBindingAdapterPosition() == (myAdapter.getData().size() - 1)) {
                helper.setGone(R.id.view27, false);
            } else {
                helper.setGone(R.id.view27, true);
            }
            // An empty mark passes false for mark_tv and leaves its text unset; a non-empty mark
            // passes true and is written to mark_tv.
            if (TextUtils.isEmpty(item.getMark())) {
                helper.setGone(R.id.mark_tv, false);
            } else {
                helper.setGone(R.id.mark_tv, true);
                helper.setText(R.id.mark_tv, item.getMark());
            }
            String context = item.getContext();
            if (TextUtils.isEmpty(context)) {
                helper.setText(R.id.tv2, "");
            } else {
                // Step text is rendered as HTML, so markup in the server's context string is
                // interpreted rather than shown raw.
                helper.setText(R.id.tv2, Html.fromHtml(context));
            }
            helper.setText(R.id.tv1, item.getTime());
        }
    }

}
