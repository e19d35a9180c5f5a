/*
 * Takes an order from its Intent, lets the user pick one of two payment methods, asks the server
 * for a payment order and hands that order to the matching payment SDK. onCreate reads the extras
 * into fields and orderParams, registers the success receiver and builds the screen; the submit
 * button then checks login and dispatches on pay_style. Every outcome, whether a network error, a
 * bad answer, an Alipay result from its worker thread or the WeChat broadcast, ends up as a
 * message to mHandler, which setHandler fills. The paid flag, which is shared by the submit button
 * and the success message, stops a second payment or a second finish once one success has been
 * handled.
 */
package com.jallatix.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.jallatix.alipay.PayResult;
import com.jallatix.creditpayment.Utils.GetIpUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.crowdfunding.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Online payment of one order of any kind (VIP fee, security deposit, business payment, live top
 * fee, shop opening, express, marathon sign-up…). Callers pass "orderid", "payprice" (yuan),
 * "payname", "payType" and optionally "userid", "paytime" and order details (memo, contract, num,
 * other…), which go with the pay request. The user pays with Alipay or WeChat; the order counts as
 * paid only when the payment SDK says so (Alipay status "9000", or WeChat's pay-success broadcast).
 * Then the screen closes with result code {@link #PAY_SUCCESS_CODE}; otherwise it stays open.
 */
public class OnlinePayActivity extends BaseActivity {
    /** Result code given back to the caller once the order is paid. */
    public static final int PAY_SUCCESS_CODE = 1000;
    /** Local broadcast that WXPayEntryActivity sends when WeChat reports the payment done. */
    public static final String WX_PAY_SUCCESS_ACTION = "com.jallatix.weixin.pay.succ";

    /**
     * The starting value, meaning no method has been chosen yet; with it, submit only shows a
     * toast.
     */
    private static final int PAY_NONE = 5;
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WEIXIN = 2;

    /**
     * These message codes only have to differ from one another; mHandler switches on them.
     */
    private static final int MSG_ALIPAY_RESULT = 12;
    private static final int MSG_PAY_SUCC = 101;
    private static final int MSG_PAY_FAIL = 4444;

    /** The extras that describe the order itself; every other String extra goes with the request. */
    private static final String[] ORDER_EXTRAS = {"orderid", "payprice", "payname", "payType", "userid", "paytime"};

    private TextView waimai_online_pay_shopname;
    private TextView waimai_online_pay_price;
    private Button waimai_online_pay_submit;
    private LinearLayout waimai_online_pay_zhifubao;
    private LinearLayout waimai_online_pay_weixin;
    private ImageView waimai_online_pay_zhifubao_r;
    private ImageView waimai_online_pay_weixin_r;
    private LinearLayout loading_view;

    /**
     * The "orderid" extra, sent to the server under the key "id".
     */
    private String detailId;
    private String payPrice;
    private String payname;
    private String payType;
    /**
     * Sent as "payer"; it falls back to the logged-in user when the extra is missing.
     */
    private String userid;
    private int pay_style = PAY_NONE;
    /**
     * Turns true only inside the MSG_PAY_SUCC case and never turns back, so later submits and
     * later success messages do nothing.
     */
    private boolean paid;
    private IWXAPI msgApi;
    /**
     * Holds the extra order details as Strings; payParams copies it into each request, so requests
     * never change it.
     */
    private final Map<String, Object> orderParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_layout);
        Intent intent = getIntent();
        // getStringExtra gives null when the key is missing or holds something other than a
        // String, so each of these fields can be null.
        detailId = intent.getStringExtra("orderid");
        payPrice = intent.getStringExtra("payprice");
        payname = intent.getStringExtra("payname");
        payType = intent.getStringExtra("payType");
        userid = intent.getStringExtra("userid");
        // isEmpty covers both null and "", so an empty "userid" extra also falls back.
        if (TextUtils.isEmpty(userid)) {
            userid = User.userId;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Example: an extra "num" holding the int 3 is stored as "3", and a Boolean true
                // as "true"; Parcelables and arrays are dropped, and the keys in ORDER_EXTRAS are
                // skipped because payParams sends them under other names.
                if (!isOrderExtra(key) && (value instanceof String || value instanceof Boolean || value instanceof Number)) {
                    orderParams.put(key, String.valueOf(value));
                }
            }
        }
        // Created without an app id; the id is registered later in startWeixin, using the appid
        // that comes back from the server.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // Registered for the screen's whole life: WeChat's answer comes while this screen is
        // paused behind WeChat's own.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(receiver, new IntentFilter(WX_PAY_SUCCESS_ACTION));
        // Runs after the extras are read, because it shows payname and payPrice.
        setUI();
    }

    /**
     * Plain case-sensitive match, so a key such as "OrderId" is treated as an order detail and
     * sent with the request.
     */
    private static boolean isOrderExtra(String key) {
        for (String k : ORDER_EXTRAS) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private void setUI() {
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        TextView layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("在线支付");
        waimai_online_pay_shopname = (TextView) findViewById(R.id.waimai_online_pay_shopname);
        waimai_online_pay_shopname.setText(payname);
        waimai_online_pay_price = (TextView) findViewById(R.id.waimai_online_pay_price);
        // The price is shown as it was given; a missing price shows only the unit.
        waimai_online_pay_price.setText(Html.fromHtml("支付金额 <font color=\"#FE6C0C\"><b>"
                + (payPrice == null ? "" : payPrice) + "元</b></font>"));
        // Only Alipay and WeChat take every kind of order; the balance and bank card rows of the
        // shared layout belong to the screens of single order kinds.
        findViewById(R.id.waimai_online_pay_yu_e).setVisibility(View.GONE);
        findViewById(R.id.waimai_online_pay_yinhangka).setVisibility(View.GONE);

        waimai_online_pay_zhifubao = (LinearLayout) findViewById(R.id.waimai_online_pay_zhifubao);
        waimai_online_pay_weixin = (LinearLayout) findViewById(R.id.waimai_online_pay_weixin);
        waimai_online_pay_zhifubao_r = (ImageView) findViewById(R.id.waimai_online_pay_zhifubao_r);
        waimai_online_pay_weixin_r = (ImageView) findViewById(R.id.waimai_online_pay_weixin_r);
        waimai_online_pay_submit = (Button) findViewById(R.id.waimai_online_pay_submit);

        waimai_online_pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayStyle(PAY_ALIPAY);
            }
        });
        waimai_online_pay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayStyle(PAY_WEIXIN);
            }
        });
        waimai_online_pay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once paid, a tap does nothing, even before finish has closed the screen.
                if (paid) {
                    return;
                }
                // Without a login the user is sent to LoginActivity and nothing is paid; this
                // screen stays open so the user can submit again after coming back.
                if (User.uuid == null || User.uuid.length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    return;
                }
                switch (pay_style) {
                    case PAY_ALIPAY:
                        payAlipay();
                        break;
                    case PAY_WEIXIN:
                        payWeixin();
                        break;
                    default:
                        DefaultToast.longToast(OnlinePayActivity.this, "请选择一个支付方式...");
                        break;
                }
            }
        });
    }

    /**
     * Sets both radio images on every call, so exactly one shows as chosen, and enables submit
     * from the first choice on.
     */
    private void selectPayStyle(int style) {
        pay_style = style;
        waimai_online_pay_zhifubao_r.setImageResource(style == PAY_ALIPAY ? R.drawable.radio_sel_ju : R.drawable.radio_nor_ju);
        waimai_online_pay_weixin_r.setImageResource(style == PAY_WEIXIN ? R.drawable.radio_sel_ju : R.drawable.radio_nor_ju);
        waimai_online_pay_submit.setEnabled(true);
        waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.bluefont));
    }

    /**
     * Builds a new map on each call, so the keys that payWeixin adds never reach orderParams. The
     * fixed keys are put after the copy and win on a clash: an extra named "type" is replaced by
     * payType.
     */
    private Map<String, Object> payParams() {
        Map<String, Object> params = new HashMap<>(orderParams);
        params.put("id", detailId);
        params.put("payer", userid);
        params.put("type", payType);
        // Read at request time, so a login made after the screen opened is still used.
        params.put("uuid", User.uuid);
        return params;
    }

    /** Asks the server for the signed Alipay order, then hands it to the Alipay SDK. */
    private void payAlipay() {
        // Hidden again in both callbacks and in the MSG_PAY_FAIL case.
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(MyString.APP_SERVER_PAY + "wireless/alipay-api/v2.html", payParams(), new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(s);
                    String param = json.optString("param");
                    // Needs code "0" and a non-empty param; optString gives "" for a missing key,
                    // so a missing param counts as a failure, and a body that is not JSON lands in
                    // the catch.
                    if ("0".equals(json.optString("code")) && param.length() > 0) {
                        startAlipay(param);
                    } else {
                        mHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(MSG_PAY_FAIL);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(MSG_PAY_FAIL);
            }
        });
    }

    /**
     * Hands the server's signed order to Alipay and posts the result map back to mHandler as
     * MSG_ALIPAY_RESULT.
     */
    private void startAlipay(final String orderInfo) {
        // payV2 blocks until Alipay answers, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OnlinePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map travels as msg.obj and is read back on the handler's thread.
                Message msg = mHandler.obtainMessage(MSG_ALIPAY_RESULT, result);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /** Asks the server for the WeChat prepay order, then opens WeChat with it. */
    private void payWeixin() {
        // WeChat needs two more keys on top of the shared ones: a fixed wxtype and the device's IP
        // address.
        Map<String, Object> params = payParams();
        params.put("wxtype", "wxhezons");
        // A stored address is used first; only an empty or null one is looked up from the device.
        String ip = MyString.IP;
        if (ip == null || ip.length() == 0) {
            ip = GetIpUtils.getIPAddress(x.app());
        }
        params.put("ip", ip);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(MyString.APP_SERVER_PAY + "wireless/wxpay-api/v2.html", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(s);
                    String result = json.optString("result");
                    // result must itself be a JSON text; startWeixin parses it a second time for
                    // the prepay fields.
                    if ("0".equals(json.optString("code")) && result.length() > 0) {
                        startWeixin(result);
                    } else {
                        mHandler.sendEmptyMessage(MSG_PAY_FAIL);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(MSG_PAY_FAIL);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(MSG_PAY_FAIL);
            }
        });
    }

    /**
     * Sends the prepay order to WeChat; the outcome of the payment arrives later through the
     * broadcast receiver, not from this method.
     */
    private void startWeixin(String prepay) {
        // A WeChat that reports a support level below this threshold gets only the upgrade toast,
        // and no request is sent.
        if (msgApi.getWXAppSupportAPI() < 570425345) {
            DefaultToast.longToast(this, "请升级您的微信或选用其他支付方式.");
            return;
        }
        try {
            JSONObject json = new JSONObject(prepay);
            PayReq req = new PayReq();
            // getString throws when a key is missing, so all seven fields are required; any
            // missing one is reported through MSG_PAY_FAIL.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // A false result stops here with the install toast, before any request is sent.
            if (!msgApi.registerApp(req.appId)) {
                DefaultToast.longToast(this, "请先安装微信");
                return;
            }
            DefaultToast.longToast(this, "正在打开微信支付");
            // Only opens WeChat; its return value is not used as the payment result.
            msgApi.sendReq(req);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(MSG_PAY_FAIL);
        }
    }

    @Override
    public void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ALIPAY_RESULT:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // Only "9000" counts as paid, and it is passed on to MSG_PAY_SUCC after
                        // 1500 ms.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            mHandler.sendEmptyMessageDelayed(MSG_PAY_SUCC, 1500);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // Still being confirmed: the order is not reported paid here.
                            DefaultToast.shortToast(x.app(), "支付结果确认中");
                        } else {
                            DefaultToast.shortToast(x.app(), "支付失败");
                        }
                        break;
                    // Either path, Alipay or the broadcast, ends here; if both arrive, or the
                    // broadcast comes twice, the paid check lets only the first one through.
                    case MSG_PAY_SUCC:
                        if (paid) {
                            break;
                        }
                        paid = true;
                        waimai_online_pay_submit.setEnabled(false);
                        DefaultToast.shortToast(OnlinePayActivity.this, "支付成功");
                        // The result is set before finish, so the caller receives
                        // PAY_SUCCESS_CODE.
                        setResult(PAY_SUCCESS_CODE);
                        finish();
                        break;
                    // pay_style is kept, so the user can tap submit again or switch to the other
                    // method.
                    case MSG_PAY_FAIL:
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.longToast(OnlinePayActivity.this, "支付失败，请重试或选择其他支付方式");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Any broadcast with the action counts as a success, whatever the Intent holds; the success is
     * passed on after 1000 ms.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.sendEmptyMessageDelayed(MSG_PAY_SUCC, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver cannot post to this screen
        // after it is gone.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(receiver);
    }
}
