/*
 * Runs the checkout screen for a crowdfunding order: the amount, display name, order id, pay time
 * and user id come from the launching intent, and the user picks one payment route, which is held
 * in pay_style until submit. The account-balance route checks the cached balance and posts
 * straight to the server. Every other route fetches a trade number on a background thread and
 * posts it to mHandler, whose message codes chain the next step: Alipay order info and SDK
 * payment, a hand-off to OnlinePayActivity, or a server-built checkout page shown in a popup
 * WebView. All success paths end in message 101, which opens the order list, and all failure paths
 * end in 4444. The shared request map is cleared before each request because every call reuses it.
 */
package com.jallatix.crowdfunding.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.jallatix.alipay.OrderInfoUtil2_0;
import com.jallatix.alipay.PayResult;
import com.jallatix.alipay.getTNo;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.GetIpUtils;
import com.jallatix.creditpayment.Utils.HttpUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.CreatePopuWindow;
import com.jallatix.creditpayment.Views.ViewSwitch;
import com.jallatix.crowdfunding.model.YueBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.pay.OnlinePayActivity;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 收银台
 */
public class ChangeOnlinePay extends BaseActivity {
  /**
   * Selected route: 0 balance, 1 Alipay, 2 wxapp gateway, 3 web checkout page; 5 means nothing
   * chosen, so submit only shows the "choose a method" toast.
   */
  private int pay_style = 5;
  private TextView waimai_online_pay_price, waimai_online_pay_shopname, waimai_online_pay_yue_text, waimai_online_pay_account, waimai_online_pay_yue_price_left;
  private String zhifujine;
  private LinearLayout waimai_online_pay_yu_e, waimai_online_pay_yinhangka, waimai_online_pay_zhifubao, waimai_online_pay_weixin, loading_view;
  private ImageView waimai_online_pay_yinhangka_img, waimai_online_pay_zhifubao_img, waimai_online_pay_weixin_img,
      waimai_online_pay_zhifubao_r, waimai_online_pay_weixin_r, waimai_online_pay_yinhangka_r, waimai_online_pay_yue_r, waimai_online_pay_yue_img;

  private ViewSwitch waimai_online_pay_yue;
  private ProgressBar waimai_online_pay_loading;
  private Button waimai_online_pay_submit;
  private SharedPreferences sp;
  /**
   * Balance in hundredths of a yuan as returned by the server; it stays null until getYuE
   * succeeds, and initYE refuses to pay while it is null.
   */
  private String balance;
  private String payname;
  /**
   * Order id sent with every trade-number request, the balance payment and the OnlinePayActivity
   * hand-off.
   */
  private String detailId;
  private String paytime;//易宝
  private String userid;//易宝
  /**
   * Popup that hosts dingdan_webview for the web checkout page; it is shown in message 3 and
   * dismissed when the return URL is seen or its background is tapped.
   */
  CreatePopuWindow payWindow;
  WebView dingdan_webview;

  /**
   * WebView user agent, captured once in setUI and sent later as pay_userua in yibaozhifu.
   */
  String ua;

  /**
   * Inserted into both trade-number queries, the Alipay order-info and notify paths, and the
   * extras passed to OnlinePayActivity.
   */
  String payType = "zhongchou";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_online_pay_layout);
    // Intent extras are read before setUI because setUI renders payname and zhifujine at once.
    sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
    Intent intent = getIntent();
    zhifujine = intent.getStringExtra("payprice");
    payname = intent.getStringExtra("payname");
    detailId = intent.getStringExtra("orderid");
    paytime = intent.getStringExtra("paytime");
    userid = intent.getStringExtra("userid");
    setUI();
  }

  private void setUI() {

    waimai_online_pay_yue_price_left = (TextView) findViewById(R.id.waimai_online_pay_yue_price_left);
    waimai_online_pay_yue_img = (ImageView) findViewById(R.id.waimai_online_pay_yue_img);
    loading_view = (LinearLayout) findViewById(R.id.loading_view);
    ((TextView) findViewById(R.id.layout_top_title)).setText("在线支付");
    waimai_online_pay_yu_e = (LinearLayout) findViewById(R.id.waimai_online_pay_yu_e);
    waimai_online_pay_yue_r = (ImageView) findViewById(R.id.waimai_online_pay_yue_r);

    // Built up front so the WebView inside it can be configured here; tapping the layout around
    // the page dismisses the popup.
    payWindow = new CreatePopuWindow(this, R.layout.popupwindow_zhifu, R.id.dingdan_webview_layout, R.style.dialog, true);
    View popuView = payWindow.getView();
    dingdan_webview = (WebView) popuView.findViewById(R.id.dingdan_popu_webview);
    dingdan_webview.setMinimumHeight(200);
    jallatix_prograss_bar_default = (RelativeLayout) popuView.findViewById(R.id.jallatix_prograss_bar_default);
    // Read before any settings change, so the value sent to the server is the WebView's default
    // user agent.
    ua = dingdan_webview.getSettings().getUserAgentString();
    RelativeLayout layout = (RelativeLayout) popuView.findViewById(R.id.dingdan_webview_layout);
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        payWindow.dismiss();
      }
    });

    WebSettings settings = dingdan_webview.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setBuiltInZoomControls(false);
    settings.setDefaultFontSize(20);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    // Exposes InJavaScriptLocalObj to page scripts as window.local_obj, which the onPageFinished
    // hooks call with the page markup.
    dingdan_webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");


    waimai_online_pay_account = (TextView) findViewById(R.id.waimai_online_pay_account);
    waimai_online_pay_loading = (ProgressBar) findViewById(R.id.waimai_online_pay_loading);
    waimai_online_pay_shopname = (TextView) findViewById(R.id.waimai_online_pay_shopname);
    waimai_online_pay_shopname.setText(payname);

    waimai_online_pay_price = (TextView) findViewById(R.id.waimai_online_pay_price);
    // Builds the amount label from HTML so the price shows bold and orange, e.g. "12.34" renders
    // as 支付金额 12.34元.
    waimai_online_pay_price.setText(Html.fromHtml("支付金额 <font color=\"#FE6C0C\"   style=\"font-size:30px\"><b>"
        + zhifujine + "元</b></font>"));
    waimai_online_pay_submit = (Button) findViewById(R.id.waimai_online_pay_submit);
    waimai_online_pay_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dispatches on the route chosen by the row clicks or the balance switch; each network
        // route shows loading_view and leaves hiding it to the handler.
        switch (pay_style) {
          case 0://余额付款
            initYE();
            break;
          case 1://支付宝
            loading_view.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
              @Override
              public void run() {
                // Runs off the main thread because HttpUtils.doGet blocks; the reply is parsed by
                // fastjson into getTNo.
                getTNo no = JSON.parseObject(HttpUtils.doGet("https://account.market.example/wireless/tradeno.html?id="
                        + detailId + "&pay_gateway=telalipay&pay_type=" + payType + "&change=false&version=1"),
                    getTNo.class);
                // A null parse or any message other than "success" becomes an empty string, which
                // handler case 2 treats as failure.
                String tno = no != null && "success".equals(no.getMessage()) ? no.getParam() : "";
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = tno;
                mHandler.sendMessage(msg);
              }
            }).start();
            break;
          case 2://微信
            loading_view.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
              @Override
              public void run() {
                // Same trade-number request as the Alipay branch but with the wxapp gateway and no
                // version parameter; the reply goes to handler case 4.
                getTNo no = JSON.parseObject(HttpUtils.doGet("https://account.market.example/wireless/tradeno.html?id="
                    + detailId + "&pay_gateway=wxapp&pay_type=" + payType + "&change=false"), getTNo.class);
                String tno = no != null && "success".equals(no.getMessage()) ? no.getParam() : "";
                Message msg = mHandler.obtainMessage();
                msg.what = 4;
                msg.obj = tno;
                mHandler.sendMessage(msg);
              }
            }).start();
            break;
          case 3://易宝
            loading_view.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
              @Override
              public void run() {
                // The reply is used as raw text rather than parsed JSON.
                String result = HttpUtils.doGet("https://account.market.example/appnotify/getTradeNo/zc/ipspay.html?orderId=" + detailId);
                // Strips double quotes so a JSON string reply such as "\"abc\"" becomes abc before
                // it is used as the order number.
                result = result.replace("\"", "");
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                msg.obj = result;
                mHandler.sendMessage(msg);
              }
            }).start();
            break;
          default:
            DefaultToast.longToast(ChangeOnlinePay.this, "请选择一个支付方式...");
        }
      }
    });
    waimai_online_pay_yue = (ViewSwitch) findViewById(R.id.waimai_online_pay_yue);
    waimai_online_pay_yue
        .setOnChangedListener(new ViewSwitch.OnChangedListener() {

          @Override
          public void OnChanged(ViewSwitch waimai_switch, boolean checkState) {
            // Switch off: clear the route back to 5, restore the coloured channel icons, re-enable
            // the three channel rows and grey the balance text.
            if (!checkState) {
              pay_style = 5;
              waimai_online_pay_yinhangka_img
                  .setImageResource(R.mipmap.waimai_liang_yinhangka);
              waimai_online_pay_zhifubao_img
                  .setImageResource(R.drawable.ico_zhifubao);
              waimai_online_pay_weixin_img
                  .setImageResource(R.mipmap.waimai_liang_weixin);

              waimai_online_pay_yinhangka.setEnabled(true);
              waimai_online_pay_zhifubao.setEnabled(true);
              waimai_online_pay_weixin.setEnabled(true);
              waimai_online_pay_yue_text.setTextColor(Color.parseColor("#cccccc"));
              waimai_online_pay_account.setTextColor(Color.parseColor("#cccccc"));
            } else {
              // Switch on: force the balance route, disable the other rows, reset their radios and
              // show grey icons so only the balance can be chosen.
              pay_style = 0;
              waimai_online_pay_yue_text.setTextColor(Color
                  .parseColor("#FE6C0C"));
              waimai_online_pay_account.setTextColor(Color
                  .parseColor("#FE6C0C"));
              waimai_online_pay_yinhangka.setEnabled(false);
              waimai_online_pay_zhifubao.setEnabled(false);
              waimai_online_pay_weixin.setEnabled(false);
              waimai_online_pay_yinhangka_r
                  .setImageResource(R.drawable.radio_nor_ju);
              waimai_online_pay_zhifubao_r
                  .setImageResource(R.drawable.radio_nor_ju);
              waimai_online_pay_weixin_r
                  .setImageResource(R.drawable.radio_nor_ju);
              waimai_online_pay_yinhangka_img
                  .setImageResource(R.mipmap.waimai_hui_yinhangka);
              waimai_online_pay_zhifubao_img
                  .setImageResource(R.mipmap.waimai_hui_zhifubao);
              waimai_online_pay_weixin_img
                  .setImageResource(R.mipmap.waimai_hui_weixin);
            }

          }
        });
    // These lookups run after the switch listener is attached; the listener reads the fields when
    // it fires, so it must not fire before this point.
    waimai_online_pay_yinhangka_img = (ImageView) findViewById(R.id.waimai_online_pay_yinhangka_img);
    waimai_online_pay_zhifubao_img = (ImageView) findViewById(R.id.waimai_online_pay_zhifubao_img);
    waimai_online_pay_weixin_img = (ImageView) findViewById(R.id.waimai_online_pay_weixin_img);
    waimai_online_pay_zhifubao_r = (ImageView) findViewById(R.id.waimai_online_pay_zhifubao_r);
    waimai_online_pay_weixin_r = (ImageView) findViewById(R.id.waimai_online_pay_weixin_r);
    waimai_online_pay_yinhangka_r = (ImageView) findViewById(R.id.waimai_online_pay_yinhangka_r);
    waimai_online_pay_yinhangka = (LinearLayout) findViewById(R.id.waimai_online_pay_yinhangka);
    waimai_online_pay_zhifubao = (LinearLayout) findViewById(R.id.waimai_online_pay_zhifubao);
    waimai_online_pay_weixin = (LinearLayout) findViewById(R.id.waimai_online_pay_weixin);

    waimai_online_pay_yinhangka.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // Each channel row sets its route, hides the balance label, marks only its own radio and
        // enables the submit button.
        pay_style = 3;
        waimai_online_pay_yue_price_left.setVisibility(View.GONE);
        waimai_online_pay_yinhangka_r.setImageResource(R.drawable.radio_sel_ju);
        waimai_online_pay_zhifubao_r.setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_yue_r.setImageResource(R.drawable.radio_nor_ju);

        waimai_online_pay_submit.setEnabled(true);
        waimai_online_pay_submit
            .setBackgroundColor(ContextCompat.getColor(x.app(),
                R.color.bluefont));
      }
    });
    waimai_online_pay_zhifubao.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        pay_style = 1;
        waimai_online_pay_yue_price_left.setVisibility(View.GONE);
        waimai_online_pay_yinhangka_r
            .setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_zhifubao_r
            .setImageResource(R.drawable.radio_sel_ju);
        waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_yue_r.setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_submit.setEnabled(true);
        waimai_online_pay_submit
            .setBackgroundColor(ContextCompat.getColor(x.app(),
                R.color.bluefont));

      }
    });
    waimai_online_pay_weixin.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        pay_style = 2;
        waimai_online_pay_yue_price_left.setVisibility(View.GONE);
        waimai_online_pay_yinhangka_r
            .setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_zhifubao_r
            .setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_sel_ju);
        waimai_online_pay_yue_r.setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_submit.setEnabled(true);
        waimai_online_pay_submit
            .setBackgroundColor(ContextCompat.getColor(x.app(),
                R.color.bluefont));
      }
    });


    waimai_online_pay_yu_e.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the channel rows, this one does not enable submit; that happens when getYuE
        // succeeds.
        waimai_online_pay_yue_price_left.setVisibility(View.VISIBLE);
        waimai_online_pay_yinhangka_r
            .setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_zhifubao_r
            .setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_nor_ju);
        waimai_online_pay_yue_r.setBackgroundResource(R.mipmap.sex_sel);
        pay_style = 0;
      }
    });


    waimai_online_pay_yue_text = (TextView) findViewById(R.id.waimai_online_pay_yue_text);
    // 根据usertye 设置 是否显示账号付款
    if ("1".equals(User.userType)) {
      waimai_online_pay_yu_e.setVisibility(View.GONE);
    } else {
      getYuE();
    }

    // Starting state: coloured icons and all four rows enabled, matching the switch-off state.
    waimai_online_pay_yinhangka_img
        .setImageResource(R.mipmap.waimai_liang_yinhangka);
    waimai_online_pay_zhifubao_img
        .setImageResource(R.drawable.ico_zhifubao);
    waimai_online_pay_weixin_img
        .setImageResource(R.mipmap.waimai_liang_weixin);
    waimai_online_pay_yue_img.setImageResource(R.drawable.yue);
    waimai_online_pay_yinhangka.setEnabled(true);
    waimai_online_pay_zhifubao.setEnabled(true);
    waimai_online_pay_weixin.setEnabled(true);
    waimai_online_pay_yu_e.setEnabled(true);

  }

  /**
   * 获取余额
   */
  private void getYuE() {
    // An empty uuid means the user is not logged in, so the login screen is opened and this
    // activity finished.
    if (User.uuid.length() == 0) {
      startActivity(new Intent(this, LoginActivity.class));
      finish();
    }
    loading_view.setVisibility(View.VISIBLE);
    final String url = MyString.APP_SERVER_PATH + "login/neworder/account.htm";
    // The map is shared with the other requests, so old keys must go before the uuid is added.
    map.clear();
    map.put("uuid", User.uuid);

    XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        loading_view.setVisibility(View.GONE);
        YueBean yueBean = JSON.parseObject(result, YueBean.class);
        balance = yueBean.getBalance();
        // Turns the stored amount into yuan with two decimals, e.g. "12345" becomes (123.45元); a
        // non-numeric balance would throw here.
        waimai_online_pay_yue_price_left.setText("(" + String.format("%.2f", Double.valueOf(balance) / 100d) + "元)");
        // Submit is enabled only once the balance is known, so a balance payment cannot start
        // before balance is set.
        waimai_online_pay_submit.setEnabled(true);
        waimai_online_pay_submit
            .setBackgroundColor(ContextCompat.getColor(x.app(),
                R.color.bluefont));

      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        DefaultToast.shortToast(ChangeOnlinePay.this, "获取余额失败");
        loading_view.setVisibility(View.GONE);
      }
    });

  }

  /**
   * 支付宝支付
   */
  @Deprecated
  private void pay(String pice, String dingdanhao) {
    String orderInfo;
    // Builds the Alipay parameters locally from the price, order number, payname and a notify path
    // containing payType, then appends the signature from the same map.
    Map<String, String> paramMap = OrderInfoUtil2_0.buildOrderParamMap(pice, dingdanhao, payname, false, "https://account.market.example/notify/alipay/app/new-api/" + payType + ".html");
    orderInfo = OrderInfoUtil2_0.buildOrderParam(paramMap);
    String sign = OrderInfoUtil2_0.getSign(paramMap);
    orderInfo += "&" + sign;
    final String payInfo = orderInfo;
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(ChangeOnlinePay.this);
        // 调用支付接口，获取支付结果

        Map<String, String> result = alipay.payV2(payInfo, true);

        // The SDK result map goes to the handler as message 12 so the outcome is handled on the
        // handler's thread, not the pay thread.
        Message msg = new Message();
        msg.what = 12;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();

  }

  /**
   * 支付宝支付
   */
  private void pay(final String orderInfo) {
    // This overload takes an order string already signed by the server, as delivered by
    // getOrderInfo.
    Logger.getLogger(getClass()).d("pay= orderInfo = %s", orderInfo);
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(ChangeOnlinePay.this);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Logger.getLogger(getClass()).d("msp=%s",
            result.toString());
        Message msg = new Message();
        msg.what = 12;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * 从服务端获取支付宝订单信息
   */
  private void getOrderInfo(final String tradeno) {
    // Without a login the order info cannot be requested, so the user is sent to login and the
    // method stops.
    if (User.uuid.length() == 0) {
      startActivity(new Intent(this, LoginActivity.class));
      finish();
      return;
    }
    loading_view.setVisibility(View.VISIBLE);

    final String url = "https://account.market.example/wireless/alipay-api/order-info/" + payType + ".html";
    map.clear();
    map.put("uuid", User.uuid);
    // The yuan amount from the intent is passed through AmountUtils.changeY2FByLong before
    // sending.
    map.put("totalAmount", AmountUtils.changeY2FByLong(zhifujine));
    map.put("tradeNo", tradeno);
    map.put("appid", "2");

    XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        loading_view.setVisibility(View.GONE);
        // Replies without "code" skip parsing; code 0 carries the signed order string in "param",
        // and any other code, parse error or network error ends in message 4444.
        if (result.indexOf("code") > -1) {
          try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if (code == 0) {
              String orderInfo = object.getString("param");
              pay(orderInfo);
            } else {
              mHandler.sendEmptyMessage(4444);
            }
          } catch (Exception e) {
            mHandler.sendEmptyMessage(4444);
          }
        } else mHandler.sendEmptyMessage(4444);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        loading_view.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(4444);
      }
    });
  }


  @Override
  public void setHandler() {
    // Central state machine: 2, 3 and 4 receive trade numbers, 12 the Alipay result, 13 and 14 the
    // checkout-page data, 101 success and 4444 failure.
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 2://支付宝
            loading_view.setVisibility(View.GONE);
            // An empty trade number means the tradeno request failed, so no order info is fetched.
            if (!msg.obj.toString().equals("")) {
              getOrderInfo(msg.obj.toString());
            } else {
              DefaultToast.shortToast(ChangeOnlinePay.this, "支付失败，请重试。");
            }
            break;
          case 3://易宝
            // Returning here only ends this message; the queued 4444 hides loading and shows the
            // failure toast.
            if (msg.obj.toString().equals("")) {
              mHandler.sendEmptyMessage(4444);
              return;
            }
            // The popup is shown before the checkout request so the page has somewhere to load
            // when message 14 arrives.
            payWindow.showAtLocation((View) findViewById(R.id.waimai_pay_layout), Gravity.CENTER, 0, 0);
            // The intent's pay time is converted to whole seconds, e.g. 1234567890 ms becomes
            // 1234567.
            String paytimer = String.valueOf(DateUtils.stringToUtilDate(paytime).getTime() / 1000);
            // Amount in hundredths: Math.round absorbs floating error, e.g. "0.29" gives
            // 28.999999999999996 and rounds to 29; userid fills the identity parameter and the
            // trade number the order number.
            yibaozhifu("" + Math.round(Double.valueOf(zhifujine) * 100), paytimer,
                userid, payname, msg.obj.toString());
            break;
          case 4: // 微信支付
            loading_view.setVisibility(View.GONE);
            if (msg.obj.toString().equals("")) {
              mHandler.sendEmptyMessage(4444);
              return;
            }
            // The trade number is only checked for emptiness here; OnlinePayActivity receives the
            // name, order id, payType and price and is started with request code 1000.
            Intent intent = new Intent(ChangeOnlinePay.this, OnlinePayActivity.class);
            intent.putExtra("payname", payname);
            intent.putExtra("orderid", detailId);
            intent.putExtra("payType", payType);
            intent.putExtra("payprice", zhifujine);
            startActivityForResult(intent, 1000);
            break;
          case 101:
            DefaultToast.shortToast(ChangeOnlinePay.this, "支付成功");
            // Navigation to the order list is posted 15 ms after the success toast rather than run
            // inline.
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                Intent intent = new Intent(x.app(),
                    ZhongchouOrderListActivity.class);
                toIntent(intent, true, false);
              }
            }, 15);
            break;
          case 12: //支付宝支付结果
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            PayResult alipaResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = alipaResult.getResult();// 同步返回需要验证的信息
            String resultStatus = alipaResult.getResultStatus();
            Logger.getLogger(getClass()).d("支付宝支付结果--result=%s", resultStatus);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
              // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
              zhifuTongji("1");
              // The 1500 ms delay lets the success toast show before message 101 switches screens.
              mHandler.sendEmptyMessageDelayed(101, 1500);
            } else if (TextUtils.equals(resultStatus, "8000")) {
              // 该笔订单的支付结果可能有延迟，需要稍后查询支付结果。
              DefaultToast.shortToast(x.app(), "支付结果确认中");
            } else {
              // 其他值就可以判断为支付失败，是有可能由于用户取消造成的。
              DefaultToast.shortToast(x.app(), "支付失败");
            }
            break;
          case 13://检查服务器订单状态，之后按 14 处理
            // No break follows, so msg.obj must also be the JSON that case 14 parses.
            DefaultToast.shortToast(x.app(), "检查结果为：" + msg.obj);
          case 14://易宝支付，打开服务端返回的连接
            loading_view.setVisibility(View.GONE);
            try {
              // The reply must hold mobilePayUrl, merchantaccount, data and encryptkey; a missing
              // key throws and ends in message 4444.
              JSONObject object = new JSONObject((String) msg.obj);
              String url = object.getString("mobilePayUrl");
              String merchantaccount = object.getString("merchantaccount");
              String data = object.getString("data");
              String encryptkey = object.getString("encryptkey");
              // Each value is URL-encoded before being joined, e.g. a merchant value "a+b" is sent
              // as a%2Bb.
              url += "?merchantaccount=" + URLEncoder.encode(merchantaccount, "UTF-8")
                  + "&data=" + URLEncoder.encode(data, "UTF-8") + "&encryptkey=" + URLEncoder.encode(encryptkey, "UTF-8");
              dingdan_webview.setVisibility(View.VISIBLE);

              dingdan_webview.loadUrl(url);
              dingdan_webview.setWebViewClient(new WebViewClient() {
                /**
                 * 防止加载网页时调起系统浏览器
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  // The front callback URL sent in yibaozhifu contains "payreturn", so reaching it
                  // marks success; indexOf > 0 means a URL that starts with that text does not
                  // match.
                  if (url.indexOf("payreturn") > 0) {
                    zhifuTongji("2");
                    mHandler.sendEmptyMessageDelayed(101, 1500);
                    payWindow.dismiss();
                    dingdan_webview.setVisibility(View.GONE);
                  }
                  // Every URL, the return URL included, is loaded inside this WebView and true is
                  // returned so no outside browser opens.
                  view.loadUrl(url);

                  return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                  super.onPageFinished(view, url);

                  // Passes the whole document markup, wrapped in head tags, to
                  // local_obj.showSource after each page load.
                  view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                      "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                  // The popup's progress bar stays visible until the first page finishes.
                  jallatix_prograss_bar_default.setVisibility(View.GONE);

                }

              });
            } catch (Exception e) {
              e.printStackTrace();
              mHandler.sendEmptyMessage(4444);
            }
            break;
          case 4444:// 失败
            loading_view.setVisibility(View.GONE);
            DefaultToast.longToast(ChangeOnlinePay.this, "支付失败，请重试或选择其他支付方式");
            break;
        }
      }
    };
  }


  /**
   * 易宝支付
   */
  private void yibaozhifu(String invoice, String paydate, String orderid,
                          String name, String order_no) {
    // Asks the app server to build the checkout page data; whatever it returns goes unchecked to
    // message 14, and any error to 4444.
    String url = MyString.APP_SERVER_PATH + "pay/mobile_pay_fchl.htm";
    map.clear();
    map.put("pay_amount", invoice);
    map.put("pay_callbackurl", "https://account.market.example/appnotify/zc/yibao.html");
    // This front callback address carries the "payreturn" text that the WebView client in case 14
    // watches for.
    map.put("pay_fcallbackurl", "www.payreturn.example");
    // The orderid parameter receives userid from handler case 3, so the identity fields carry the
    // user id, not the order id.
    map.put("pay_identityid", orderid);
    map.put("pay_identitytype", "2");
    // order_no is the quote-stripped trade number from the submit handler.
    map.put("pay_orderid", order_no);
    map.put("other", orderid);
    map.put("pay_terminaltype", "0");
    // Device id and local IP are taken at request time, not cached.
    map.put("pay_terminalid", Fchlutils.getDeviceId(x.app()));
    map.put("pay_productcatalog", "7");
    map.put("pay_productdesc", name);
    map.put("pay_productname", name);
    map.put("pay_userip", GetIpUtils.getLocalIpAddress(x.app()));
    map.put("pay_userua", ua);
    map.put("pay_merchantaccount",
        "YOUR_MERCHANT_ACCOUNT");
    map.put("pay_transtime", paydate);
    XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
      @Override
      public void onSuccess(String result) {
        Message msg = mHandler.obtainMessage();
        msg.what = 14;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        mHandler.sendEmptyMessage(4444);
      }
    });
  }

  private void initYE() {

    // Login, a known balance and enough funds are checked in that order before any request is
    // made.
    if (User.uuid.length() == 0) {
      startActivity(new Intent(this, LoginActivity.class));
      finish();
      return;
    }
    if (balance == null) {
      DefaultToast.shortToast(this, "获取余额失败");
      return;
    }
    // The price is compared in hundredths, e.g. "12.34" gives 1234, which passes against a balance
    // of "5000" and fails against "1000".
    Long payPrice_l = Math.round(Double.valueOf(zhifujine) * 100);
    if (payPrice_l > Long.valueOf(balance)) {
      DefaultToast.shortToast(this, "余额不足，无法支付");
      return;
    }
    loading_view.setVisibility(View.VISIBLE);
    /**
     *  ids：订单号 - detailId
     *  uuid：用户登录标识
     *  transAmount：交易金额
     */
    final String payYuEAPI = MyString.APP_SERVER_PATH + "login/crowdfunding/detail/pay.htm";
    map.clear();
    map.put("ids", detailId);
    map.put("uuid", User.uuid);
    // The amount is sent as the original yuan string, not the hundredths value used for the check.
    map.put("transAmount", zhifujine);
    Logger.getLogger(getClass()).d("payYuEAPI=%s", payYuEAPI);
    XUtilsHttp.Post(payYuEAPI, map, new XutilsCallBack<String>() {
      @Override
      public void onSuccess(String result) {
        loading_view.setVisibility(View.GONE);
        Logger.getLogger(getClass()).d("payYuEAPI--result=%s", result);
        try {
          JSONObject object = new JSONObject(result);
          String msg = object.getString("result");
          // Success is recognised only by this exact result text; any other text is shown to the
          // user as the error.
          if (msg.equals("支付成功")){
            DefaultToast.longToast(ChangeOnlinePay.this, "支付成功");
            Intent intent = new Intent(x.app(),
            ZhongchouOrderListActivity.class);
            toIntent(intent, true, false);
          }else{
            DefaultToast.longToast(ChangeOnlinePay.this, msg);
          }
        } catch (Exception e) {
          e.printStackTrace();
          DefaultToast.longToast(ChangeOnlinePay.this, "支付失败,请重试或选择其他支付方式");
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        DefaultToast.longToast(ChangeOnlinePay.this, "支付失败,请重试或选择其他支付方式");
        loading_view.setVisibility(View.GONE);
      }
    });

  }

  /**
   * Receives the success broadcast for the OnlinePayActivity route and goes to the success screen
   * after 2000 ms.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      zhifuTongji("4");
      mHandler.sendEmptyMessageDelayed(101, 2000);
    }
  };


  @Override
  protected void onResume() {
    // Registered in onResume so the broadcast can arrive while OnlinePayActivity is on top.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.jallatix.weixin.pay.succ");
    registerReceiver(receiver, filter);

    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the receiver and the popup WebView when the screen is destroyed.
    unregisterReceiver(receiver);
    dingdan_webview.destroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 1000 from OnlinePayActivity gets no handling here; that route's success arrives by
    // broadcast instead.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Called with a route code after each success: 1 for Alipay, 2 for the checkout page and 4 for
   * the broadcast.
   */
  private void zhifuTongji(final String type) {
  }


  /**
   * Keeps every navigation inside the WebView and sends each finished page's markup to local_obj,
   * the same as the inline client in case 14.
   */
  final class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
          "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
      super.onPageFinished(view, url);
    }

  }

  /**
   * Base address of the payment server, shared as a public constant.
   */
  public static final String urlPath = "https://account.market.example/";

  final class InJavaScriptLocalObj {

    @JavascriptInterface
    public void showSource(String html) {
    }

  }


  /**
   * Progress bar inside the payment popup, found in setUI and hidden when a checkout page finishes
   * loading.
   */
  RelativeLayout jallatix_prograss_bar_default;
}
