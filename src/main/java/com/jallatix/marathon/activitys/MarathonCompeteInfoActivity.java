/*
 * Shows one news article. The id from the launching intent is sent as newsId; the returned title
 * fills a TextView and the HTML body is rendered in a WebView after each img tag is rewritten to
 * fit the width. onCreate starts the asynchronous request before initView configures the WebView.
 * A response carrying the sessionId marker opens LoginActivity and closes this screen.
 */
package com.jallatix.marathon.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.model.MarathonCompeteInfoBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_marathon_compete_info)
public class MarathonCompeteInfoActivity extends BaseActivity {

    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.marathon_compete_info_title)
    private TextView titleText;

    @ViewInject(R.id.marathon_compete_info_webView)
    private WebView webView;

    /**
     * Read from the intent extra "id". It is 0 when the extra is absent, and 0 is still sent as
     * the newsId.
     */
    private int id;
    private String stailPath = MyString.MLS_APP_PATH + "universal/marathon/news_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("赛事资讯");
        id = getIntent().getIntExtra("id",0);
        initData();
        initView();

    }


    private void initView() {
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled so that scripts inside the article HTML can run.
        settings.setJavaScriptEnabled(true);
        // Pinch zoom is allowed while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //设置滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Lets remote images referenced by img tags load.
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode: http images still load in an https page, http scripts don't. The
            // setting exists only from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void initData() {
        loadingView.setVisibility(View.VISIBLE);
        Map data = new HashMap<>();
        // The id is sent as a string; for example, 42 becomes "42".
        data.put("newsId",""+id);
        XUtilsHttp.Get(stailPath, data, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result,MarathonCompeteInfoActivity.this);
                loadingView.setVisibility(View.GONE);
                if(result.indexOf("sessionId参数")>=0){
                    DefaultToast.shortToastImage(x.app(),"请先登录",0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    // Unlike the search screen, this screen finishes itself, so backing out of
                    // login does not return to an empty article.
                    MarathonCompeteInfoActivity.this.finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    boolean flag ="true".equals(object.getString("resultFlag"));
                    if(flag){
                        MarathonCompeteInfoBean bean = JSON.parseObject(result,MarathonCompeteInfoBean.class);
                        String newsTitle = bean.getData().getNewsTitle();
                        String newsContent = bean.getData().getNewsContent();
                        titleText.setText(newsTitle);
                        // With a null base URL, relative links or image paths in the article have
                        // no page address to resolve against.
                        webView.loadDataWithBaseURL(null,getNewContent(newsContent),"text/html",  "UTF-8",null);
                    }else{
                        DefaultToast.shortToast(MarathonCompeteInfoActivity.this,object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(MarathonCompeteInfoActivity.this,"获取数据失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), MarathonCompeteInfoActivity.this.getString(R.string.server_error), 2);
                // The loading view is hidden on the error path too, so it never stays up after a
                // failed request.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 把HTML内容的图片的宽度修改屏幕的宽度，以免图片看不全
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps the fragment in a full html/head/body document, and that whole document is
        // what toString returns to the WebView.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for(Element element: elements){
            // Overwrites any fixed size: width="800" height="600" becomes width="100%"
            // height="auto", so each image scales to the WebView width and keeps its aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }

        return doc.toString();
    }
}
