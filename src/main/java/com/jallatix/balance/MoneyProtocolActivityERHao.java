/*
 * Shows a page of service terms and risk notices and opens each linked document in AdvertWebView.
 * Every document method builds an explicit intent with a "title" extra and the document's fixed
 * page address under "targetid". It then starts the web view and applies the push_left animation
 * pair. goBack and the back key close the page with the push_right pair. The (View) parameter on
 * these methods is the signature Android requires for handlers named in a layout's onClick
 * attribute.
 */
package com.jallatix.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.shopapp.R;

/**
 * 二号服务协议
 */
public class MoneyProtocolActivityERHao extends Activity {
	/**
	 * Top bar title view. It is looked up after setContentView because findViewById needs the
	 * inflated layout.
	 */
	private TextView title;

	/**
	 * Inflates the protocol layout and sets the top title to the service terms and risk notice
	 * heading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erhao_protocol_layout);
		title = (TextView) findViewById(R.id.layout_top_title);
		title.setText("服务条款及风险提示");
	}


	/**
	 * Opens the risk-tolerance assessment questionnaire.
	 */
	public void wenquan(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","风险承受能力评估问卷（示例商城）");
		String url = "http://static.mall.example/mobile/finances/questionnaire.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}


	/**
	 * Opens the investor registration application form for individuals.
	 */
	public void shenqingbiao(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","金融资产交易所注册投资者申请表（个人）");
		String url = "http://static.mall.example/mobile/finances/Investor_application.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	/**
	 * Opens the merchant authorization letter.
	 */
	public void shouquanshu(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","商户授权书");
		String url = "http://static.mall.example/mobile/finances/merchant_authorization.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	/**
	 * Opens the page for the open-ended product series.
	 */
	public void rengou(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","涌金钱包不定期开放式系列产品");
		String url = "http://static.mall.example/mobile/finances/open_product.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * Opens the product manual of the series.
	 */
	public void shuoming(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","涌金系列-产品说明书");
		String url = "http://static.mall.example/mobile/finances/product_manual.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * Opens the series' product subscription agreement.
	 */
	public void fengxianshenming(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","涌金系列-产品认购协议");
		String url = "http://static.mall.example/mobile/finances/product_subscription_agreement.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * Opens the individual edition of the membership application agreement for registered
	 * investors.
	 */
	public void gerenban(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","申请加入天金所会员（注册投资者）协议书（个人版）");
		String url = "http://static.mall.example/mobile/finances/application.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	/**
	 * Opens the wealth-management product description.
	 */
	public void new1(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","浙江稠州商业银行“财丰理财”CF170397期理财产品说明书");
		String url = "http://static.mall.example/mobile/finances/f4.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * Opens the client rights notice for the wealth-management products.
	 */
	public void new2(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","浙江稠州商业银行“财丰理财”理财产品客户权益须知");
		String url = "http://static.mall.example/mobile/finances/f6.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * Opens the risk disclosure statement for the wealth-management products.
	 */
	public void new3(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","浙江稠州商业银行”财丰理财“理财产品风险揭示书");
		String url = "http://static.mall.example/mobile/finances/f7.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * Opens the electronic-banking edition of the client rights notice.
	 */
	public void new4(View view){
		Intent intent = new Intent(MoneyProtocolActivityERHao.this,AdvertWebView.class);
		intent.putExtra("title","浙江稠州商业银行“财丰理财”理财产品客户权益须知（电子银行版）");
		String url = "http://static.mall.example/mobile/finances/f0.html";
		intent.putExtra("targetid",url);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}


	/**
	 * finish comes first and the transition override follows, because Android applies the override
	 * to the transition that finish has just started.
	 */
	public void goBack(View view){
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}


	/**
	 * The default back handling ends the activity. The override after it replaces the exit
	 * animation with the push_right pair.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
}
