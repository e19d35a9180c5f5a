/*
 * Shows lecture pages in a WebView: the lecture list when no id is passed, or a course detail page
 * with a share button when an id is passed. Links to a course inside the page open a new instance
 * of this activity with the id taken from the link path. For a course, getShareData fetches the
 * title and picture in the background. The share button then builds a popup whose WeChat friend
 * and moments options call wxShare, which prepares the message and thumbnail on a worker thread
 * and sends it through IWXAPI. Share failures post message 1 to the handler, which shows a toast
 * on the main thread. Back steps through WebView history before closing.
 */
package com.jallatix.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.index.model.DajiangtangDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.weixin.pay.Util;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class DajiangtangActivity extends MBaseActivity {
    ImageButton advert_back;
    WebView advert_web_view;
    ProgressBar advert_loading;
    String url;
    /**
     * Created by setHandler at the start of onCreate; it receives what == 1 from the share thread
     * so the failure toast runs on the main thread.
     */
    Handler handler;
    TextView layout_top_title;
    private String id;
    IWXAPI wxapi;
    private CreatePopuWindow menuWindow2;
    /**
     * share_text and share_img are filled asynchronously by getShareData. Until that request
     * succeeds they stay null, and wxShare then leaves out the description and uses the bundled
     * image.
     */
    private String share_text;
    private String share_img;
    private String share_url;
    private String share_title;
    ImageButton advert_share;
    private LinearLayout loadingLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dajiangtang_detail_activity);
        setHandler();
        // Creates and registers the WeChat API client with the app id before any share can use it.
        wxapi = WXAPIFactory.createWXAPI(x.app(), "WX_APP_ID_PLACEHOLDER", true);
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        advert_loading=(ProgressBar)findViewById(R.id.advert_loading);
        layout_top_title=(TextView)findViewById(R.id.layout_top_title);
        advert_share=(ImageButton)findViewById(R.id.advert_share);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view);

        //初始化webview
        advert_web_view=(WebView)findViewById(R.id.advert_web_view);
        WebSettings webSettings = advert_web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置webview支持JS交互
        webSettings.setDomStorageEnabled(true);// 设置Storage可用
        webSettings.setDefaultFontSize(14);

        webSettings.setLoadWithOverviewMode(true); // 适应屏幕
        webSettings.setUseWideViewPort(true); // 适应屏幕
        // Appends the app version to the user agent so the pages can recognize the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " yiwugoShop/" + MyString.getVersion(x.app()));
        // Disables the cache and clears any existing one, so every visit reloads the page from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        advert_web_view.clearCache(true);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//解决同时加载http和https的问题
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //接收课程id
        id=getIntent().getStringExtra("id");
        // A missing or empty id means the list page, which has no share data.
        if(TextUtils.isEmpty(id)){
            layout_top_title.setText("商城大讲堂");
            url="https://wap.shop.example/lecture?from=app";
            advert_share.setVisibility(View.GONE);
        }else {
            layout_top_title.setText("课程详情");
            url="https://wap.shop.example/lecture/"+id+"?from=app";
            advert_share.setVisibility(View.VISIBLE);
            //获取分享数据
            getShareData(id);
        }
        // Loads the page with the extra request headers from getWebReferer.
        advert_web_view.loadUrl(url, MyString.getWebReferer());
        advert_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is shown while loading and hidden once progress reaches 100.
                if (newProgress == 100) {
                    advert_loading.setVisibility(View.GONE);
                } else {
                    advert_loading.setVisibility(View.VISIBLE);
                    advert_loading.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        advert_web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Course links open a new screen instead of loading in place. Example: for
                // ".../lecture/42?from=app", the start is the index of "lecture/" plus its 8
                // characters, the end is the '?', and the id is "42"; without '?' the id runs to
                // the end of the URL. Returning true stops the WebView from loading the link
                // itself.
                if(url.contains("lecture/")) {
                    //如果包含课程id字段
                    int substring_start=url.indexOf("lecture/")+8;
                    int length=url.length();
                    if(url.contains("?")){
                        length=url.indexOf("?");
                    }
                    String id=url.substring(substring_start,length);
                    Intent intent=new Intent(x.app(),DajiangtangActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return true;
                }
                // Any other link loads in this WebView.
                return false;
            }
        });
        //返回上一页
        advert_back=(ImageButton)findViewById(R.id.advert_back);
        advert_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        //分享
        advert_share.setImageResource(R.drawable.icon_share);
        advert_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh popup on each tap, then sets the title and a URL without the
                // query string before showing it.
                setShare();
                share_title = "商城大讲堂";
                share_url = "https://wap.shop.example/lecture/"+id;
                menuWindow2.showAtLocation((View) findViewById(R.id.advert_web_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }
//获取课程详情
    private void getShareData(String id) {
        String url= MyString.APP_SERVER_PATH+"lecture/detail.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    DajiangtangDetailBean bean= JSON.parseObject(result, DajiangtangDetailBean.class);
                    // The detail object supplies the share description (title) and the image path
                    // for the thumbnail.
                    DajiangtangDetailBean.DataBean.DetaiBean detai = bean.getData().getDetai();
                    share_text=detai.getTitle();
                    share_img=MyString.toSelecctImagPath(detai.getPicture());
                } catch (Exception e) {
                    // On failure the share text and image stay unset, and sharing falls back as
                    // described on the fields.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

        });

    }
    private void setShare() {
        menuWindow2 = new CreatePopuWindow(this, R.layout.popo_share, R.id.pop_share, R.style.AnimBottom, true);
        View v = menuWindow2.getView();

        LinearLayout store_weixin = (LinearLayout) v.findViewById(R.id.store_weixin);//微信好友
        LinearLayout store_pengyouquan = (LinearLayout) v.findViewById(R.id.store_pengyouquan);//微信朋友圈
        LinearLayout store_xinlangweibo = (LinearLayout) v.findViewById(R.id.store_xinlangweibo);//新浪微博
        LinearLayout qq_share = (LinearLayout) v.findViewById(R.id.qq_share);//QQ好友
        LinearLayout circle_share = (LinearLayout) v.findViewById(R.id.circle_share);//QQ空间
        Button cacel_share = (Button) v.findViewById(R.id.cancel_share);
        // Only the WeChat friend and moments options stay visible.
        store_xinlangweibo.setVisibility(View.GONE);
        qq_share.setVisibility(View.GONE);
        circle_share.setVisibility(View.GONE);


        cacel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
            }
        });

        store_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                // false sends to a chat session, true to moments, as mapped to the scene in
                // wxShare.
                wxShare(wxapi, false, share_title,share_text, share_img,share_url);
            }
        });

        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                wxShare(wxapi, true, share_title,share_text, share_img,share_url);
            }
        });


    }
    public void wxShare(final IWXAPI api, final boolean isTimelineCb, final String title, final String goodsInfo, final String imageUrl, final String googsUrl) {
        // The connectivity check runs on the calling thread, before any work starts.
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
            return;
        }

        // The thumbnail may be downloaded from a URL, and Android forbids network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = googsUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if (title != null && title.length() > 0) {
                        msg.title = title;
                    }
                    if (goodsInfo != null && goodsInfo.length() > 0) {
                        msg.description = goodsInfo;
                    }
                    // Without an image URL the bundled lecture drawable is used; either way the
                    // thumbnail is scaled to 100x100 and the full-size bitmap is recycled.
                    if(TextUtils.isEmpty(imageUrl)){
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dajiangtang);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                        bmp.recycle();
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    }else {
                        URL imageurl = new URL(imageUrl);
                        Bitmap bit = BitmapFactory.decodeStream(imageurl.openStream());
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bit, 100, 100, true);
                        bit.recycle();
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "advert";
                    req.message = msg;
                    // The flag chooses the target: moments when true, a chat session otherwise.
                    req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

                    api.sendReq(req);

                } catch (Exception e) {
                    // Any exception, including a failed image download or decode, ends here and
                    // requests the failure toast.
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    void setHandler(){
        handler=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    DefaultToast.shortToast(x.app(), "分享失败！");
                }
            }

        };
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView with the activity.
        advert_web_view.destroy();
    }

    @Override
    public void onBackPressed() {
        // Going back inside the WebView resets the header to the list title and hides sharing;
        // with no history left, the activity closes with the reverse slide animation.
        if (advert_web_view.canGoBack()) {
            advert_web_view.goBack();
            layout_top_title.setText("商城大讲堂");
            advert_share.setVisibility(View.GONE);
        }else {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

    }

}
