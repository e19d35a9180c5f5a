/*
 * Shows the logged-in user's transaction details in a WebView. initData builds the page URL from
 * User.uuid and the current time, configures the WebView, and picks one of three states. No
 * network shows net_liner, a missing or short uuid shows the login prompt, and otherwise the page
 * loads. The reload button retries only when a connection exists, and the WebViewClient hides the
 * loading view when a page finishes.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.User;

import java.util.Date;

import org.xutils.x;

public class TradingDetailsActivity extends BaseActivity{
	private WebView web_view;
	private ImageButton top_nav1_back;
	private TextView top_nav1_title;
	/**
	 * Built once in initData and reused by the reload button, so its timestamp stays the same on
	 * retry.
	 */
	private String tradingURL;
	private LinearLayout loading_view,net_liner,no_login;
	private Button jiazai_again;
	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
		web_view = (WebView) findViewById(R.id.web_view);
		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		net_liner = (LinearLayout) findViewById(R.id.net_liner);
		no_login = (LinearLayout) findViewById(R.id.no_login);
		jiazai_again = (Button) findViewById(R.id.jiazai_again);
	}

	@Override
	protected void initData() {
		// 使用当前登录用户的uuid和时间生成地址
		tradingURL = "https://wap.mall.example/user-integral-detail?uuid=" + User.uuid + "&t="+(new Date()).getTime();
		top_nav1_title.setText("交易详情");
		loading_view.setVisibility(View.VISIBLE);
		//支持javascript
		WebSettings webSetting = web_view.getSettings();
		webSetting.setJavaScriptEnabled(true);
		// 支持DOM存储
		webSetting.setDomStorageEnabled(true);
		webSetting.setDefaultFontSize(20);

		//缩放内容以适应屏幕
		webSetting.setLoadWithOverviewMode(true);
		//屏幕自适应
		webSetting.setUseWideViewPort(true);
		if(!MyIo.isConnect2(x.app())){
			net_liner.setVisibility(View.VISIBLE);
			loading_view.setVisibility(View.GONE);
		}else{
			// A uuid shorter than 10 characters counts as not logged in, and the page is never
			// loaded.
			if(User.uuid.equals("") || User.uuid.length()<10){
				no_login.setVisibility(View.VISIBLE);
				loading_view.setVisibility(View.GONE);
			}else{
				web_view.loadUrl(tradingURL);
			}
		}
	}

	@Override
	protected void initListener() {
		no_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TradingDetailsActivity.this,LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		jiazai_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
//				如果网络有链接，重新加载web视图
				if(MyIo.isConnect2(x.app())){
					net_liner.setVisibility(View.GONE);
					loading_view.setVisibility(View.VISIBLE);
					web_view.loadUrl(tradingURL);
				}
			}
		});
//		退出
		top_nav1_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
//		监听webview
		web_view.setWebViewClient(new WebViewClient(){
			//请求页面结束
			@Override
			public void onPageFinished(WebView view, String url) {
				// After a load starts, this is the one place the loading view is hidden, so it
				// stays up until the page finishes.
				loading_view.setVisibility(View.GONE);//隐藏
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tradingdetailslyaout;
	}

}
