/*
 * Shows a static refund return-freight screen: it inflates its layout and sets a fixed title in
 * the top bar, holding no state.
 */
package com.jallatix.refund;

import android.os.Bundle;
import android.widget.TextView;

import com.jallatix.activity.BaseActivty;
import com.jallatix.shopapp.R;

public class RequestFreightActivity extends BaseActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_request_refund_freight);
        ((TextView)findViewById(R.id.layout_top_title)).setText("退货运费");
    }
}
