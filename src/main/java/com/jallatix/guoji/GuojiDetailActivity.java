/*
 * Shows one line's detail page. The body is a remote HTML page in a WebView, while a native
 * request for the same id records the line in a per-user recently-viewed cache. On creation it
 * also moves the name passed in to the front of the per-user space-separated list that
 * GuojiCountrysActivity reads. The page calls back through the object registered as
 * AndroidFunction to open a map, dial a number, start a chat or show images, and each call is
 * posted to the UI thread. When opened with from set to "mine", the page's own buttons are hidden
 * once it finishes loading.
 */
package com.jallatix.guoji;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.guoji.bean.ZhuanxianDetailBean;
import com.jallatix.guoji.bean.ZhuanxianDetailImageBean;
import com.jallatix.guoji.bean.ZhuanxianDetailMapBean;
import com.jallatix.guoji.bean.ZhuanxianListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.WebMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class GuojiDetailActivity extends ShareBaseActivity implements View.OnClickListener {

    private TextView tv_fabu;
    private LinearLayout loadingView;
    private ImageView iv_more;
    /**
     * Detail loaded by getData; stays null until that request succeeds.
     */
    private ZhuanxianDetailBean.DataBean.InternationalLineBean internationalLine;
    private String id;
    private boolean isFromMine;
    private WebView advert_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guoji_detail);
        TextView layout_top_title = findViewById(R.id.layout_top_title);
        String name = getIntent().getStringExtra("name");
        // The title is the name extra plus a fixed suffix; the same name drives the ordering
        // update below.
        layout_top_title.setText(name + "专线");
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
        tv_fabu.setOnClickListener(this);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

        id = getIntent().getStringExtra("id");
        // True only when the from extra is exactly "mine"; it decides whether the page's buttons
        // get hidden.
        isFromMine = TextUtils.equals("mine", getIntent().getStringExtra("from"));
        String sortContent = (String) SPUtils.get(x.app(), User.userId + "guoji_country_sort_new", "");
        List<String> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(sortContent)) {
            String[] split = sortContent.split(" ");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        mList.add(split[i]);
                    }
                }
            }
        }
        // Drops the current name so it is inserted once at the front. Example: stored "B A C "
        // with name A becomes "A B C ".
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(name)) {
                mList.remove(i);
            }
        }
        mList.add(0, name);
        // Rebuilt with a space after every name; readers skip the empty token that the trailing
        // space leaves.
        sortContent = "";
        for (int i = 0; i < mList.size(); i++) {
            sortContent += mList.get(i) + " ";
        }
        // The key is prefixed with User.userId, so each user keeps a separate order.
        SPUtils.put(x.app(), User.userId + "guoji_country_sort_new", sortContent);

        getData();
        loadWeb();
    }

    private void loadWeb() {
        advert_web_view = (WebView) findViewById(R.id.advert_web_view);
        WebSettings settings = advert_web_view.getSettings();
        settings.setJavaScriptEnabled(true); //支持Js(在于手机支持双向)
        settings.setDomStorageEnabled(true);//开启 DOM storage 缓存
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        //缓存设置
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The cache is disabled and also cleared, and the URL below carries the current time as
        // ts, so each visit fetches the page fresh.
        advert_web_view.clearCache(true);
        //加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            advert_web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置ua
        String ua = settings.getUserAgentString();
        // Appends a token with the app version to this WebView's existing user agent string.
        ua += (" yiwugoShop/" + MyString.getVersion(x.app()));
        settings.setUserAgentString(ua);
        String url = MyString.APP_H5_PATH + "guojizhuanxian/detail.html?id=" + id + "&isDebug=0&ts=" + System.currentTimeMillis();
        advert_web_view.loadUrl(url);
        advert_web_view.setWebChromeClient(new WebChromeClient());
        advert_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // hideBtnBox is a function of the loaded page. It runs after every finished load,
                // reloads included.
                if (isFromMine) {
                    view.loadUrl("javascript:hideBtnBox()");
                }
            }
        });
        // 添加Android上的回调函数，给html页面的
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // Exposed to page scripts as AndroidFunction; only its methods marked @JavascriptInterface
        // can be called from JavaScript.
        advert_web_view.addJavascriptInterface(jsi, "AndroidFunction");
    }

    private void getData() {
        String url = MyString.APP_SERVER_PATH + "internationalline/detail.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Hidden before parsing so the spinner goes away even if parsing throws;
                    // onError hides it as well.
                    loadingView.setVisibility(View.GONE);
                    ZhuanxianDetailBean zhuanxianDetailBean = JSON.parseObject(result, ZhuanxianDetailBean.class);
                    internationalLine = zhuanxianDetailBean.getData().getInternationalLine();

                    // A per-user JSON array of at most three recently viewed lines, newest first.
                    String sortContent = (String) SPUtils.get(x.app(), User.userId + "guoji_country_click_bean_new1", "");
                    List<ZhuanxianListBean.DataBean.LineListBean> mList = new ArrayList<>();
                    if (!TextUtils.isEmpty(sortContent)) {
                        mList = JSONObject.parseArray(sortContent, ZhuanxianListBean.DataBean.LineListBean.class);
                    }
                    // Guards against a null result from parseArray; in that case nothing is saved.
                    if (mList != null) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getId() == internationalLine.getId()) {
                                mList.remove(i);
                            }
                        }
                        // Only these summary fields are copied into the cache entry.
                        ZhuanxianListBean.DataBean.LineListBean lineListBean = new ZhuanxianListBean.DataBean.LineListBean();
                        lineListBean.setId(internationalLine.getId());
                        lineListBean.setPicture1(internationalLine.getPicture1());
                        lineListBean.setCountryName(internationalLine.getCountryName());
                        lineListBean.setContacter(internationalLine.getContacter());
                        lineListBean.setMobile(internationalLine.getMobile());
                        lineListBean.setStoreAddress(internationalLine.getStoreAddress());
                        lineListBean.setCompanyName(internationalLine.getCompanyName());
                        lineListBean.setTagName(internationalLine.getTagName());
                        mList.add(0, lineListBean);
                        // Trims after inserting. Example: with X, Y, Z stored and W viewed, W goes
                        // first to make four entries, then Z is dropped.
                        if (mList.size() > 3) {
                            mList.remove(mList.size() - 1);
                        }
                        String mCountryContent = JSON.toJSONString(mList);
                        SPUtils.put(x.app(), User.userId + "guoji_country_click_bean_new1", mCountryContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View e) {
        int id = e.getId();

    }

    /**
     * Bridge object handed to the WebView. Its methods are called on a WebView background thread,
     * so each one posts its work to the UI thread before starting an activity or showing a toast.
     */
    class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void goMap(final String jsonStr) {
            GuojiDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // jsonStr is the object the page passes. A malformed string throws here
                        // and is only printed, so no map opens.
                        ZhuanxianDetailMapBean mapBean = JSON.parseObject(jsonStr, ZhuanxianDetailMapBean.class);

                        Intent intent = new Intent(x.app(), WebMap.class);
                        intent.putExtra("gjzxId", mapBean.getGjzxId());
                        intent.putExtra("type", mapBean.getType());
                        intent.putExtra("shichang", "yiwu");
                        // Coordinates are passed twice, under lon/lat and under
                        // longitude/latitude, alongside fixed values for zoom, market and the shop
                        // fields.
                        intent.putExtra("lon", mapBean.getLongitude());
                        intent.putExtra("lat", mapBean.getLatitude());
                        intent.putExtra("zom", "19");
                        intent.putExtra("isMap", false);

                        intent.putExtra("shopName", mapBean.getName());
                        intent.putExtra("shopboothId", "");
                        intent.putExtra("marketInfo", mapBean.getAddress());
                        intent.putExtra("subfloor", "");
                        intent.putExtra("shopID", "123");
                        //intent传参经纬度
                        intent.putExtra("longitude", mapBean.getLongitude());
                        intent.putExtra("latitude", mapBean.getLatitude());

                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void callPhone(final String mobile) {
            GuojiDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dialing is delegated to MyString.callPhone with its flag set to false.
                    MyString.callPhone(GuojiDetailActivity.this, mobile, false);
                }
            });
        }

        @JavascriptInterface
        public void dongdong(final String userId) {
            GuojiDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty uuid is treated as logged out, so the user is sent to login instead
                    // of the chat.
                    if (TextUtils.isEmpty(User.uuid)) {
                        Intent intentLogin = new Intent(x.app(), LoginActivity.class);
                        intentLogin.putExtra("isFromMain", false);
                        startActivity(intentLogin);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else {
                        // Refuses a chat with oneself by comparing the page's userId with the
                        // current user's id.
                        if (User.userId != null && User.userId.equals(userId)) {
                            DefaultToast.shortToast(x.app(), "不允许跟自己聊天");
                            return;
                        }
                        Intent intentChat = new Intent(x.app(), OtherChatListActivity.class);
                        intentChat.putExtra("otherId", userId);
                        // The chat screen gets the ddcolumn value "gjzx".
                        intentChat.putExtra("ddcolumn", "gjzx");
                        startActivity(intentChat);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                }
            });
        }


        @JavascriptInterface
        public void setImg(final String jsonStr) {
            GuojiDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ZhuanxianDetailImageBean imgBean = JSON.parseObject(jsonStr, ZhuanxianDetailImageBean.class);

                        Intent intent = new Intent(x.app(), ImageDetailShow.class);
                        // getPicArr must be Serializable at run time; a failing cast or parse is
                        // caught and only printed.
                        intent.putExtra("thisPicUrl", (Serializable) imgBean.getPicArr());
                        intent.putExtra("number", imgBean.getPicIndex());
                        intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Annotated so page scripts that stringify the bridge get this fixed label.
            return "injectedObject";
        }
    }

}
