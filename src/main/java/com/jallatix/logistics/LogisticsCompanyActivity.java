/*
 * Shows one logistics company's details and its reviews. onCreate binds the views, reads the
 * company id from the launching intent, then starts two HTTP GET requests. Each success callback
 * posts the raw response text to a main-looper Handler, using what 0 for details and what 1 for
 * reviews. handleMessage parses that JSON and fills the views. Review rows build up in the shared
 * list that the inner adapter reads, and the detail response stores the phone number that the call
 * button reads later.
 */
package com.jallatix.logistics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 物流公司界面
 */

public class LogisticsCompanyActivity extends CheckWifiActivity {

	Intent intent;
	Handler handler;
	TextView title, evalCount_tv, call_mobile;
	TextView company_mobilephone, company_telephone, company_introduce;
	ListView eval_listView;
	LinearLayout eval_load_layout;
	/**
	 * conMobile stays null until a detail response with code "1" arrives. companyId comes from the
	 * "companyId" extra and is used by both requests.
	 */
	String conMobile, companyId, imgPath;
	ImageView company_image;
	/**
	 * Read from the review response's pager object, where the text "null" is first turned into
	 * "0".
	 */
	int totalPage, total, firstResult;

	/**
	 * Scratch row map, replaced for each review. list holds one map per review, keyed username,
	 * evalContent and createTime, and backs eavlAdapter.
	 */
	HashMap<String, Object> map = null;
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	EavlAdapter eavlAdapter = new EavlAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_company);
		// Must come before getData and getEval, because their success callbacks call
		// handler.obtainMessage.
		setHandler();
		setUi();
		intent = getIntent();
		companyId = intent.getStringExtra("companyId");
		// The two requests are independent: case 0 and case 1 write separate views, so either
		// response can be handled first.
		getData();
		getEval();
	}

	// 获取评论集合
	public void getEval() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", companyId);
		XUtilsHttp.Get("http://logistics.example/eval/ajaxPage.html", params, new XutilsCallBack<String>() {

			public void onSuccess(String result) {
				super.onSuccess(result);
				// A null or empty result sends no message, so eval_load_layout stays visible.
				if (result != null && result.length() > 0) {
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				}
			}

		});
	}

	// 获取物流公司详情
	public void getData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The company id goes into the URL path, so params stays empty.
		XUtilsHttp.Get("http://logistics.example/company/ajaxFind/" + companyId + ".html", params,
				new XutilsCallBack<String>() {

					public void onSuccess(String res) {
						super.onSuccess(res);
						// Same rule as getEval: only a non-empty response reaches the handler.
						if (res != null && res.length() > 0) {
							Message message = handler.obtainMessage();
							message.what = 0;
							message.obj = res;
							handler.sendMessage(message);
						}
					}

				});
	}

	public void setUi() {
		title = (TextView) findViewById(R.id.top_nav1_title);
		((ImageButton) findViewById(R.id.top_nav1_back)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LogisticsCompanyActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		eval_load_layout = (LinearLayout) findViewById(R.id.eval_load_layout);
		evalCount_tv = (TextView) findViewById(R.id.evalCount_tv);
		call_mobile = (TextView) findViewById(R.id.call_mobile);
		call_mobile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Before the detail response, or when it held no number, this shows the "no
				// contact" toast instead.
				if (conMobile!=null&&!conMobile.equals("")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);//调用android内置的拨号程序
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					intent.setData(Uri.parse("tel:"+conMobile)); 
					startActivity(intent); 
				}else{
					Toast.makeText(LogisticsCompanyActivity.this,
							"暂时没有联系方式", Toast.LENGTH_SHORT).show();
				}
			}
		});
		company_mobilephone = (TextView) findViewById(R.id.company_mobilephone);
		company_telephone = (TextView) findViewById(R.id.company_telephone);
		company_introduce = (TextView) findViewById(R.id.company_introduce); // 公司简介
		company_image = (ImageView) findViewById(R.id.company_image); // 公司图片

		eval_listView = (ListView) findViewById(R.id.eval_listView); // 评论

	}

	// 消息处理
	public void setHandler() {

		// Bound to the main looper so handleMessage runs on the UI thread and can touch views,
		// whatever thread the callback used.
		handler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					JSONObject jo;
					try {
						jo = new JSONObject(msg.obj.toString());
						// Only code "1" fills the views; any other code shows the server's msg. A
						// missing key throws JSONException, which is caught below, leaving the
						// layout's default values.
						if (jo.getString("code").equals("1")) {
							JSONObject object = jo.getJSONObject("obj");
							String companyName = object.getString("companyName"); // 公司名称
							// org.json's getString returns the text "null" for a JSON null, so a
							// null introduce shows "暂无简介".
							String introduce = object.getString("introduce").replace("null", "暂无简介"); // 公司简介
							String evalCount = object.getString("evalCount"); // 评论数

							conMobile = object.getString("conMobile").replace("null", ""); // 电话


							title.setText(companyName); // 公司名称
							// For example, evalCount 12 shows "收到评论（12）", while a JSON null shows
							// "暂无评论".
							if (evalCount.equals("null")) {
								evalCount_tv.setText("暂无评论");
							} else {
								evalCount_tv.setText("收到评论（" + evalCount + "）");
							}

							company_mobilephone.setText(conMobile); // 电话
							company_introduce.setText(introduce); // 公司信息

							// 公司图标
							String ourl = object.getString("imgPath");
							// The image view is hidden when the path is a JSON null or empty,
							// otherwise it is shown and loaded.
							if (ourl.equals("null") || ourl.isEmpty()) {
								company_image.setVisibility(View.GONE);
							} else {
								company_image.setVisibility(View.VISIBLE);
								imgPath = MyString.toSelecctImagPath(object
										.getString("imgPath"));
								Glide.with(x.app()).load(MyString.getGlideUrl(ourl))
								.centerCrop().into(company_image);

							}

						} else {
							Toast.makeText(LogisticsCompanyActivity.this,
									jo.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					// Hidden as soon as any review response arrives, whether it succeeds or fails
					// to parse.
					eval_load_layout.setVisibility(View.GONE);
					JSONObject eval_jo;
					try {
						eval_jo = new JSONObject(msg.obj.toString());
						if (eval_jo.getString("code").equals("1")) {
							JSONObject pager = eval_jo.getJSONObject("pager");
							// For example, a pager with totalPage null gives the text "0", so
							// totalPage becomes 0.
							totalPage = Integer.valueOf(pager.getString(
									"totalPage").replace("null", "0"));
							total = Integer.valueOf(pager.getString("total")
									.replace("null", "0"));
							firstResult = Integer.valueOf(pager.getString(
									"firstResult").replace("null", "0"));
							JSONArray jsonArray = pager.getJSONArray("datas");
							int len = jsonArray.length();

							// Rows are appended and list is never cleared. The adapter is attached
							// only when this response brings at least one row.
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									map = new HashMap<String, Object>();
									JSONObject eval_object = jsonArray
											.getJSONObject(i);
									map.put("username",
											eval_object.getString("username"));
									map.put("evalContent",
											eval_object.getString("evalContent"));
									map.put("createTime",
											eval_object.getString("createTime"));
									list.add(map);
								}
								// Setting the adapter again makes the ListView read the full list
								// from the start.
								eval_listView.setAdapter(eavlAdapter);
							}
						} else {
							Toast.makeText(LogisticsCompanyActivity.this,
									eval_jo.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onBackPressed() {
		// Plays the slide-out animation before the default back handling.
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		super.onBackPressed();
	}

	/**
	 * Reads the outer list directly, so it shows whatever handleMessage has appended. Item ids are
	 * just row positions.
	 */
	class EavlAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {

			// Reuses the recycled row when there is one and inflates a new row only otherwise.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.company_eval_item,
						null);
			}
			HashMap<String, Object> item = list.get(position);
			TextView eval_content = (TextView) view.findViewById(R.id.eval_content);
			TextView eval_peopel = (TextView) view.findViewById(R.id.eval_peopel);
			TextView eval_time = (TextView) view.findViewById(R.id.eval_time);
			// username and createTime have "null" removed, but evalContent is shown as received.
			eval_content.setText(item.get("evalContent").toString());
			eval_peopel.setText(item.get("username").toString().replace("null", ""));
			eval_time.setText(item.get("createTime").toString().replace("null", ""));

			return view;
		}
	}
}
