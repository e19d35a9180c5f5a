/*
 * Shows one promotional article and its product: onCreate reads the "id" extra, sets up the web
 * view and calls getData, which posts that id to the server and parses the JSON reply into
 * ZDdetail. A reply with a product whose price is above zero is rendered by setData. Any other
 * reply, or a request error, shows a toast and leaves the screen two seconds later. toBuy reads
 * ZDdetail, so it depends on getData having succeeded first.
 */
package com.jallatix.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.NetBaseActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.models.zhideDetail;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhiDeiMaiDetail extends NetBaseActivity {
    private WebView webview;
    private LinearLayout loading;
    private TextView title;
    private String id;
    /**
     * Written only by getData's success callback, then read by setData and toBuy.
     */
    private zhideDetail ZDdetail;
    private TextView zhide_web_cai,zhide_web_zan,zhide_web_price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhidemai_detail_layout);
        // ZhideMaiProListAct supplies this extra, and getData posts it unchanged as the "id"
        // parameter.
        id=getIntent().getStringExtra("id");
        webview=(WebView) findViewById(R.id.zhide_web_view);
        loading= (LinearLayout) findViewById(R.id.loading_view);
        title= (TextView) findViewById(R.id.layout_top_title);
        zhide_web_cai= (TextView) findViewById(R.id.zhide_web_cai);
        zhide_web_zan= (TextView) findViewById(R.id.zhide_web_zan);
        zhide_web_price= (TextView) findViewById(R.id.zhide_web_price);
        title.setText("值得买");
        WebSettings settings=webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultFontSize(20);
        // Wide viewport plus overview mode scales the page to the screen width, so the 100% wide
        // images added by delHTMLTag fit the view.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Stays visible until one of the two callbacks in getData hides it.
        loading.setVisibility(View.VISIBLE);
        getData();
	}

	public void toBuy(View view){
        Intent intent1 = new Intent(ZhiDeiMaiDetail.this, Goods_Online_Detail_View.class);
        // The product id is passed on as "shopid".
        intent1.putExtra("shopid", ZDdetail.getPromoProductBo().getProductId());
        startActivity(intent1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    private void getData(){
        String URL = MyString.APP_SERVER_PATH +"promo/article_detail.htm";
        Map<String,Object> map=new HashMap<>();
        map.put("id",id);
        initXutils.Post(URL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ZDdetail = JSON.parseObject(result, zhideDetail.class);
                // A reply whose product price is zero or below counts as a failure, just like an
                // unparsable reply or one with no product.
                if(ZDdetail != null && ZDdetail.getPromoProductBo() != null && ZDdetail.getPromoProductBo().getPrice()>0){
                    setData();
                }else{
                    DefaultToast.shortToast(ZhiDeiMaiDetail.this, "获取详情失败");
                    // The 2000 ms delay lets the toast be read before onBackPressed leaves the
                    // screen.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    },2000);
                }
                // Runs on both branches, so the spinner goes away whether or not setData ran.
                loading.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(ZhiDeiMaiDetail.this, "获取详情失败");
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                },2000);
                loading.setVisibility(View.GONE);
            }
        });
    }

    // 样式
    private static final String regEx_style = "style=\"[^\"]+\"";

    private void setData(){
        title.setText(ZDdetail.getPromoProductBo().getTitle());
        // The cleaned detail HTML is wrapped in a 30px div.
        String description = "<html><body><div style=\"font-size:30px;\">" + delHTMLTag(ZDdetail.getPromoProductBo().getDetail()) + "</div></body></html>";
        webview.loadDataWithBaseURL("about:blank", description, "text/html", "utf-8", null);
        zhide_web_cai.setText(String.valueOf(ZDdetail.getPromoProductBo().getUnlikeCount()));
        zhide_web_zan.setText(String.valueOf(ZDdetail.getPromoProductBo().getLikeCount()));
        // The stored price is divided by 100 and shown with two decimals, for example 12345
        // becomes ¥123.45.
        zhide_web_price.setText(String.format("¥%.2f",Double.valueOf(ZDdetail.getPromoProductBo().getPrice())/100));
    }
    // 去掉style属性和<br />，图片宽度设为100%
    public static String delHTMLTag(String htmlStr) {
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style属性
        return htmlStr.trim().replaceAll("<br />","").replaceAll("<img","<img  width=\"100%\" ");
    }
}
