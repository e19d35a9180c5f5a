/*
 * Builds its whole layout in code during onCreate: a vertical, centred column with a title, the
 * order number, a square QR image, a hint, and a button that closes the screen. The content
 * depends only on the two string extras, which are read once; nothing is fetched or refreshed
 * afterwards.
 */
package com.jallatix.czcb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.kandianbao.QRCode;
import com.jallatix.shopapp.R;

/**
 * Cash desk confirmation: shows the trade made by the cash desk ("txnOrderId") and its pay link
 * ("urlType") as a QR code for the customer to scan. It reports nothing as paid: the bank's answer
 * about the trade comes to the seller's account, not to this screen.
 */
public class CashSureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payUrl = getIntent().getStringExtra("urlType");
        String orderId = getIntent().getStringExtra("txnOrderId");
        // Padding goes through dp, so the spacing keeps the same physical size at any screen
        // density.
        int pad = dp(16);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("收款确认");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);

        TextView order = new TextView(this);
        order.setText("订单号：" + (orderId == null ? "" : orderId));
        order.setPadding(0, pad, 0, pad);
        root.addView(order);

        ImageView qr = new ImageView(this);
        // TextUtils.isEmpty is true for both null and an empty string, so a missing link skips QR
        // generation; the same test chooses the hint below, which keeps the image and the text
        // consistent.
        if (!TextUtils.isEmpty(payUrl)) {
            // The bitmap is requested at dp(240), matching the ImageView's 240 dp square.
            Bitmap bitmap = QRCode.createQRCode(payUrl, dp(240));
            qr.setImageBitmap(bitmap);
        }
        // The ImageView is added even when there is no bitmap, so the layout keeps the same blank
        // square in that case.
        root.addView(qr, new LinearLayout.LayoutParams(dp(240), dp(240)));

        TextView tip = new TextView(this);
        tip.setText(TextUtils.isEmpty(payUrl) ? "未取得支付链接" : "请顾客扫码支付");
        tip.setPadding(0, pad, 0, pad);
        root.addView(tip);

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Calling overridePendingTransition right after finish sets the exit animation
                // used for this close.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        root.addView(done);
        setContentView(root);
    }

    /**
     * Converts dp to pixels using the display density and truncates the result: at density 2.0,
     * dp(16) gives 32 and dp(240) gives 480; at 1.5, dp(16) gives 24.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
