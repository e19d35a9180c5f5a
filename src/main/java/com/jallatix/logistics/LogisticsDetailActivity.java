/*
 * Shows one vehicle or cargo entry, passed in by the launching activity as a SerializableMap under
 * the "map" extra. setUi reads each field, removes the text "null", fills the text views and sets
 * the click actions. Both the company image and the review-count button open
 * LogisticsCompanyActivity with the entry's companyId. The phone row opens the dialer. The pickup
 * and receiving rows open LogisticsMapActivity with coordinates split from "takeLocal" or
 * "recLocal". No network is used; every key read here must be in the map, because toString on a
 * missing value throws NullPointerException.
 */
package com.jallatix.logistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.SerializableMap;

import java.util.HashMap;

// 车源详情-货源详情 实现
public class LogisticsDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_detail_activity);
		setUi();
		Button chatButton = (Button) findViewById(R.id.chat_connect_btn);
		chatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

	}

	public void setUi() {

		((ImageButton) findViewById(R.id.layout_top_btn)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		TextView title = (TextView) findViewById(R.id.layout_top_title);
		title.setText("详情");


		// The extras must hold "map". The map is final because the click listeners below read it
		// later.
		final HashMap<String, Object> map = ((SerializableMap) getIntent()
				.getExtras().get("map")).getMap();
		// Computed once and shared by the phone text and the dial click. A "null" value becomes an
		// empty string.
		final String mobilePhone = map.get("conMobile").toString()
				.replace("null", "");

		final String companyName = map.get("companyName").toString().replace("null", "");
		final String companyId = map.get("companyId").toString().replace("null", "");
		 ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		// The company link is shown and clickable only when both the name and the id are
		// non-empty.
		if (companyName.equals("") || companyId.equals("")) {
			imageView.setVisibility(View.GONE);
		}else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent company_intent = new Intent(LogisticsDetailActivity.this,LogisticsCompanyActivity.class);
					company_intent.putExtra("companyId", map.get("companyId").toString().replace("null", ""));
					startActivity(company_intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			});
		}
		
		TextView companyName_tv = (TextView) findViewById(R.id.companyName_tv);
		companyName_tv.setText(map.get("companyName").toString().replace("null", "")); // 公司名称
		// The top publish button is reused to show the review count, such as "评论（5）". A "null"
		// count gives "评论（）".
		Button evalCont_bt = (Button) findViewById(R.id.layout_top_publish);
		evalCont_bt.setVisibility(View.VISIBLE);
		evalCont_bt.setText("评论（"+map.get("companyEvalCount").toString().replace("null", "")+"）"); // 评论
		evalCont_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent company_intent = new Intent(LogisticsDetailActivity.this,LogisticsCompanyActivity.class);
				company_intent.putExtra("companyId", map.get("companyId").toString().replace("null", ""));
				startActivity(company_intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		
		TextView priceDesc_tv = (TextView) findViewById(R.id.priceDesc_tv); // 计价说明
		priceDesc_tv.setText(map.get("priceDesc").toString().replace("null", ""));

		TextView conName_tv = (TextView) findViewById(R.id.conName_tv); // 联系人
		conName_tv.setText(map.get("conName").toString().replace("null", ""));

		TextView conMobile_tv = (TextView) findViewById(R.id.conMobile_tv); // 电话
		conMobile_tv.setText(mobilePhone);

		RelativeLayout call_mobile = (RelativeLayout) findViewById(R.id.call_mobile);
		call_mobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty number does nothing. Only the first space-separated part is dialled, so
				// "111 222" dials "tel:111".
				if (!mobilePhone.equals("")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);// 调用android内置的拨号程序
					intent.setData(Uri.parse("tel:" + mobilePhone.split(" ")[0]));
					startActivity(intent);
				}
			}
		});

		TextView depTime = (TextView) findViewById(R.id.depTime_tv);
		depTime.setText(map.get("depTime").toString().replace("null", ""));

		TextView arrTime = (TextView) findViewById(R.id.arrTime_tv);
		arrTime.setText(map.get("arrTime").toString().replace("null", ""));

		TextView recAdd = (TextView) findViewById(R.id.recAdd_tv); // 收货地
		recAdd.setText(map.get("recAdd").toString().replace("null", ""));

		TextView takeAdd = (TextView) findViewById(R.id.takeAdd_tv); // 提货地
		takeAdd.setText(map.get("takeAdd").toString().replace("null", ""));

		TextView demo = (TextView) findViewById(R.id.demo_tv);
		demo.setText(map.get("demo").toString().replace("null", ""));

		final TextView takeAdd_ding = (TextView) findViewById(R.id.takeAdd_ding_tv);
		final TextView recAdd_ding = (TextView) findViewById(R.id.recAdd_ding_tv);
		final RelativeLayout takeAdd_rl = (RelativeLayout) findViewById(R.id.takeAdd_rl);
		// takeLocal is a comma-separated pair: "120.1,30.2" gives ln "120.1" and ly "30.2". A
		// value with no comma throws ArrayIndexOutOfBoundsException when tapped. When the value is
		// empty, the marker is hidden and the row gets no listener.
		final String pointTakeLocal = map.get("takeLocal").toString().replace("null", "");
		if (pointTakeLocal.equals("")) {
			takeAdd_ding.setVisibility(View.GONE);
		}else {
			takeAdd_ding.setVisibility(View.VISIBLE);
			takeAdd_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!pointTakeLocal.equals("")) {
						String ln = pointTakeLocal.split(",")[0];
						String ly = pointTakeLocal.split(",")[1];
						Intent intent = new Intent(LogisticsDetailActivity.this, LogisticsMapActivity.class);
						intent.putExtra("ln", ln);
						intent.putExtra("ly", ly);
						intent.putExtra("content", map.get("takeAdd").toString().replace("null", ""));
						intent.putExtra("title", "提货点");
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
		}
		
		final RelativeLayout recAdd_rl = (RelativeLayout) findViewById(R.id.recAdd_rl);
		// Uses the same pair format and rules as takeLocal, with the page title "收货点".
		final String pointRecLocal = map.get("recLocal").toString().replace("null", "");
		if (pointRecLocal.equals("")) {
			recAdd_ding.setVisibility(View.GONE);
		}else {
			recAdd_ding.setVisibility(View.VISIBLE);
			recAdd_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!pointRecLocal.equals("")) {
						String ln = pointRecLocal.split(",")[0];
						String ly = pointRecLocal.split(",")[1];
						Intent intent = new Intent(LogisticsDetailActivity.this, LogisticsMapActivity.class);
						intent.putExtra("ln", ln);
						intent.putExtra("ly", ly);
						intent.putExtra("content", map.get("recAdd").toString().replace("null", ""));
						intent.putExtra("title", "收货点");
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
		}

	}// setUI End

	@Override
	public void onBackPressed() {
		// Plays the slide-out animation before the default back handling.
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		super.onBackPressed();
	}

}
