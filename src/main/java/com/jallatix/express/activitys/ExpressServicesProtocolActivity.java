/*
 * Shows the express service protocol: the title is set, then a fixed HTTPS page is loaded into a
 * WebView with zoom allowed and the smallest text size. Going back finishes the activity with a
 * right-slide animation.
 */
package com.jallatix.express.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_express_services_protocol)
public class ExpressServicesProtocolActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.express_protocol_web)
    private WebView express_protocol_web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("易买通商户安全用邮协议");
        WebSettings webSettings = express_protocol_web.getSettings();
        //设置WebView可以放大缩小
        webSettings.setSupportZoom(true);
        //字体设为最小TextSize.SMALLEST
        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
        // Content comes entirely from this remote page, so nothing shows without network access.
        express_protocol_web.loadUrl("https://h.shopportal.example/doc/kdxy.html");

    }

    @Override
    public void goBack(View vv) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
