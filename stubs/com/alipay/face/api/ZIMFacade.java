// Stand-in for the Alipay ZIM face verification SDK (not served by any registry here): no face can be
// checked here, so every verification answers "not verified" (a code other than 1000).
package com.alipay.face.api;

import android.content.Context;

import java.util.Map;

public class ZIMFacade {
    /** Code the SDK gives for a verified face. */
    public static final int ZIM_RESPONSE_SUCCESS = 1000;
    /** Code this stand-in gives: the face was not verified. */
    public static final int ZIM_RESPONSE_FAIL = 1001;

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    /** Prepares the SDK; nothing to prepare here. */
    public static void install(Context context) {
    }

    /** Device description sent to the server before a verification. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"apdidToken\":\"\",\"appName\":\"\",\"appVersion\":\"\","
                + "\"bioMetaInfo\":\"\",\"zimVer\":\"stand-in\"}";
    }

    /** Runs the face check for certifyId and gives its answer to callback: never verified here. */
    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = ZIM_RESPONSE_FAIL;
        response.reason = "face verification is not available";
        response.msg = response.reason;
        response.retCode = String.valueOf(ZIM_RESPONSE_FAIL);
        response.retMessageSub = "人脸验证不可用";
        if (callback != null) {
            callback.response(response);
        }
    }
}
