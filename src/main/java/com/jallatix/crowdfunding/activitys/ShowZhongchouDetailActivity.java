/*
 * Shows an HTML detail passed in the launching Intent inside a WebView. onCreate reads the "title"
 * and "detail" extras and substitutes a fallback message when detail is missing or empty. It
 * cleans the markup with delHTMLTag, wraps it in a 30px div and loads it as a string. The loading
 * view stays visible until the page finishes, and links clicked in the page are not followed.
 */
package com.jallatix.crowdfunding.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview_layout)
public class ShowZhongchouDetailActivity extends BaseActivity {


    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;


    @ViewInject(R.id.layout_top_title)
    private TextView title;


    @ViewInject(R.id.web_view)
    private WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String titleStr = getIntent().getStringExtra("title");

        String detailStr = getIntent().getStringExtra("detail");

        // Null and empty both fall back to the message, so delHTMLTag never receives null.
        if(detailStr == null || "".equals(detailStr)){
            detailStr = "获取该商品详情失败";
        }

        title.setText(titleStr);


        WebSettings webSettings = webview.getSettings();  //获取控制器
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);  // 允许保存数据
        webSettings.setBuiltInZoomControls(true); //设置显示缩放按钮

        webSettings.setDefaultFontSize(20);

        // 以下两段代码作用是设置网页自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);


        loading_view.setVisibility(View.VISIBLE);


        String html_code = "<html><body><div style=\"font-size:30px;margin:0 auto;\">" + delHTMLTag(detailStr) + "</div></body></html>";
        // Loads the string itself as HTML, with about:blank as the base URL and no history URL.
        webview.loadDataWithBaseURL("about:blank", html_code, "text/html", "utf-8", null);
        webview.setWebViewClient(new WebViewClient() {

            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation started from the page, so clicked links
                // neither open here nor in a browser.
                return true;
            }

            // 网页加载完毕的相应事件
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading view once the injected HTML has finished rendering.
                loading_view.setVisibility(View.GONE);
            }

        });

    }


/**
 *
 * 采用正则表达式去除标签中的style属性
 *
 * */
    private static final String regEx_style="style=\"[^\"]+\"";

    /**
     * Runs three steps in order: remove style="..." attributes case-insensitively, trim and drop
     * "<br />", then add width="100%" to each <img. For example, <p style="color:red">a<br />b</p>
     * becomes <p >ab</p>. The pattern needs at least one character inside the quotes, so style=""
     * is kept.
     */
    public static String delHTMLTag(String htmlStr){
        Pattern pat_style=Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher match_style = pat_style.matcher(htmlStr);
        htmlStr=match_style.replaceAll("");

        // 去除<br />
        htmlStr = htmlStr.trim().replaceAll("<br />","");

        // 图片
        htmlStr = htmlStr.replaceAll("<img", "<img  width=\"100%\" ");
        return htmlStr;
    }

}
