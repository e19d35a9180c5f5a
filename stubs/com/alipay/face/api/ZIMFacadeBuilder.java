// Stand-in for the Alipay ZIM face verification SDK (not served by any registry here): makes a facade.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
