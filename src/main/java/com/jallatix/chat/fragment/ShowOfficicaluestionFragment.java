/*
 * An activity that shows a titled entry taken from the "key" and "value" intent extras. The value
 * is loaded as a URL in a WebView, with JavaScript, DOM storage, a widened user agent and extra
 * request headers. A bottom button opens a chat with the official customer-service account. That
 * button sends users with no uuid to login, and stops users whose id is the service account
 * itself.
 */
package com.jallatix.chat.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.jallatix.chat.BaseActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.x;

public class ShowOfficicaluestionFragment extends BaseActivity {
    private NestedScrollView textScollView;
    private WebView webView;
    private TextView titleTv,textTv;
    private boolean isWeb;
    /**
     * If an extra is missing, getStringExtra returns null, and that null replaces this empty
     * default.
     */
    private String key = "";
    private String value = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_officical_question_layout);
        if (getIntent() != null) {
            key = getIntent().getStringExtra("key");
            value = getIntent().getStringExtra("value");
            // isWeb becomes true whenever an intent is present, which selects the WebView branch
            // in initView.
            isWeb = true;
        }
        initView();
    }

    private void initView() {
        textScollView=(NestedScrollView)findViewById(R.id.content_is_text);
        webView = (WebView) findViewById(R.id.content_is_webview);
        if (isWeb) {
            webView.setVisibility(View.VISIBLE);
            textScollView.setVisibility(View.GONE);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                //混合内容使用兼容模式
            }
            String oldua = settings.getUserAgentString();
            // The app's version is appended to the WebView's default user agent, so pages can tell
            // requests that come from the app.
            String ua = oldua + " yiwugoShop/" + MyString.getVersion(x.app());
            settings.setUserAgentString(ua);
            webView.setWebViewClient(new WebViewClient());
            // The headers map from MyString.getWebReferer is sent along with the request for the
            // URL held in value.
            webView.loadUrl(value, MyString.getWebReferer());// url为要加载的网址
        } else {
            webView.setVisibility(View.GONE);
            textScollView.setVisibility(View.VISIBLE);
        }

        titleTv=(TextView) findViewById(R.id.layout_top_title);
        textTv=(TextView) findViewById(R.id.official_service_content_tv);
        titleTv.setText(key);
        // value is set on the text view as well, even though that view's scroll container is
        // hidden in web mode.
        textTv.setText(value);

        LinearLayout chatToOfficial=(LinearLayout)findViewById(R.id.official_service_chat_ll);
        chatToOfficial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系义乌客服
                if ("".equals(User.uuid)) {
                    //未登录，跳转到登陆界面
                    Intent it = new Intent(x.app(), LoginActivity.class);
                    it.putExtra("isFromMain", false);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // When the logged-in user is the service account itself, a toast is shown and
                    // no chat is opened.
                    if(User.userId!=null&&User.userId.equals(MyString.Official_customer_service)){
                        DefaultToast.shortToast(ShowOfficicaluestionFragment.this,"不允许跟自己聊天");
                        return;
                    }
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", MyString.Official_customer_service);
                    intent.putExtra("relatedName", "义乌购客服");

                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

}
