// Stand-in for the Alipay payment SDK (not served by any registry here): no payment can be made through
// it, so every pay request answers unpaid (resultStatus "4000", payment failed), never "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Status the SDK reports when an order was not paid. */
    public static final String STATUS_NOT_PAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers with the SDK's result map (resultStatus, result, memo): always not paid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_NOT_PAID);
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build; the order was not paid");
        return result;
    }

    /** Version string of the SDK. */
    public String getVersion() {
        return "stand-in";
    }
}
