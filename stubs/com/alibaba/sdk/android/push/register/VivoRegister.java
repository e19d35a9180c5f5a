/*
 * Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push, not served by any registry
 * here): hooks up the
 * vivo system push channel. The stand-in has no such channel: register does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
