/*
 * Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push, not served by any registry
 * here): hooks up the
 * Honor system push channel. The stand-in has no such channel: register does nothing.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public class HonorRegister {

    private HonorRegister() {
    }

    public static void register(Context context) {
    }
}
