package com.jallatix.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds an Alipay app-pay order string on the device (the callers mark this way as
 * deprecated). The app holds no merchant private key, so getSign gives an empty sign and the
 * payment service will refuse such an order; nothing here reports a payment as done.
 */
public class OrderInfoUtil2_0 {
    private OrderInfoUtil2_0() {
    }

    /** The order's parameters: price (yuan), order number, subject and the notify address. */
    public static Map<String, String> buildOrderParamMap(String price, String orderNo, String subject, boolean rsa2, String notifyUrl) {
        Map<String, String> keyValues = new LinkedHashMap<String, String>();
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + price + "\",\"subject\":\"" + subject + "\",\"body\":\"" + subject + "\",\"out_trade_no\":\"" + orderNo + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        keyValues.put("version", "1.0");
        keyValues.put("notify_url", notifyUrl);
        return keyValues;
    }

    /** "key=value&…" with the values URL-encoded, keys in their map order. */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(buildKeyValue(key, map.get(key), true));
            if (i < keys.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * The "sign=…" part of the order string. No merchant key is kept in the app, so the sign is
     * empty.
     */
    public static String getSign(Map<String, String> map) {
        return "sign=";
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }
}
