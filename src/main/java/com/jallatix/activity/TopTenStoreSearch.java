/*
 * Searches shops by booth number and lets the user vote for them. toSearch sends the typed text to
 * the search endpoint, and the vote button in each row posts to the vote endpoint. Both callbacks
 * pass the raw response to one Handler as a Message: what 1 for search results and what 3 for vote
 * results. The Handler rebuilds the shared list of row maps, which StaggeredAdapter reads
 * directly. For votes it shows a toast per status code and, when the response carries a lucky
 * amount, a red-packet popup. onCreate runs setUi and setHandler before any request can start,
 * since the callbacks and Handler use the views, adapter and Handler they create.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TopTenStoreSearch extends Activity implements OnClickListener {

	/**
	 * Shown only when a search returns an empty shop array, and hidden when it returns at least
	 * one shop.
	 */
	LinearLayout search_result_null;

	/**
	 * Rotation loaded from resources and given a linear interpolator so the red-packet background
	 * spins at a constant rate; it is restarted each time a vote response carries a lucky amount.
	 */
	Animation operatingAnim;
	/**
	 * Red-packet popup; its inner views are looked up once in setUi, and its confirm button only
	 * dismisses it.
	 */
	CreatePopuWindow menuWindow1;
	ImageView toptenstore_redpacket_num;
	ImageView toptenstore_redpacket_background;
	Button toptenstore_redpacket_sure;

	/**
	 * Loading overlay, made visible when a request starts and hidden when its response is handled.
	 */
	RelativeLayout toptenstoresearch_pb;
	ImageButton top_nav1_back;//返回
	ImageView deleteUsernameImge;// 清空输入
	EditText userNameEditText;// 搜索输入框
	ImageView picture_search_bt; //搜索
	ListView toptenstoresearch_listview;

	/**
	 * Row data shared with mAdapter by reference. Each map holds shopId, userId, shopName,
	 * shopUrlId, submarket, credit and rank as strings, plus a dataChanged flag. The Handler
	 * mutates this list in place and then calls notifyDataSetChanged, so it must not be replaced
	 * with a new list object.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	StaggeredAdapter mAdapter = null;
	/**
	 * Receives what 1 (search JSON) and what 3 (vote JSON) from the HTTP callbacks; it is created
	 * in setHandler.
	 */
	Handler handler;
	InputMethodManager immKeyboard; // 定义调出键盘的变量
	int positionNum;//全局定义选择对应位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toptenstoresearch);
		setUi();
		setHandler();

		immKeyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 		

	}

	private void setHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String resultString = "";
				switch (msg.what) {

				case 1:

					// Old results are dropped first, so each search replaces rather than appends.
					if (list != null) {
						list.clear();
					}

					// The overlay is hidden before parsing, so it is cleared even when the JSON is
					// malformed.
					toptenstoresearch_pb.setVisibility(View.GONE);

					try {
						// If listShop is missing, the exception skips the loop, leaving an empty
						// list and the empty-result panel unchanged. If one shop lacks a required
						// field, the rows parsed before it are kept.
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						JSONArray jsonArray = jsonObject.getJSONArray("listShop");
						
						int count = jsonArray.length();
						if (count==0) {
							search_result_null.setVisibility(View.VISIBLE);
						}else{
							search_result_null.setVisibility(View.GONE);
						}
						for (int i = 0; i <count; i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("shopId", json.getString("shopId"));
							map.put("userId", json.getString("userId"));
							map.put("shopName", json.getString("shopName"));
							map.put("shopUrlId", json.getString("shopUrlId"));
							map.put("dataChanged", false);
							// Any "null" text in submarket is removed, so a JSON null read as
							// "null" becomes "". This value is later sent as the vote code.
							map.put("submarket", json.getString("submarket").trim().replace("null", ""));
							
							// Missing or non-numeric credit falls back to "0", and rank falls back
							// to "无". For example, credit "12" with rank "x" stores "12" and "无".
							String credit="0";
							try {
								resultString=json.getString("credit");
								if (MyString.isNumeric(resultString)) {
									credit=resultString;
								}
							} catch (Exception e) {
							}
							
							String rank="无";
							try {
								resultString=json.getString("rank");
								if (MyString.isNumeric(resultString)) {
									rank=resultString;
								}
							} catch (Exception e) {
							}
							
							map.put("credit", credit);
							map.put("rank", rank);
							
							list.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a parse error, so the list always redraws with whatever rows
					// were added.
					mAdapter.notifyDataSetChanged();

					break;

				case 3:
					toptenstoresearch_pb.setVisibility(View.GONE);
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						// success is a status code. 0 marks a successful vote and 1 to 9 map to
						// fixed failure messages. Any other number shows nothing, and non-numeric
						// text shows a generic failure toast.
						resultString = jsonObject.getString("success");
						if (MyString.isNumeric(resultString)) {
							switch (Integer.valueOf(resultString)) {
							case 0:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "成功投票");
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								hashMap = list.get(positionNum);
								hashMap.put("mAdapter", true);
								list.set(positionNum, hashMap);
								mAdapter.notifyDataSetChanged();
								break;
							case 1:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "投票数据异常，请重试");
								break;
							case 2:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "您是未登录用户，请先登录");
								break;
							case 3:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "不是经营户");
								break;
							case 4:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "不能重复投票");
								break;
							case 5:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "您的投票次数已用完");
								break;
							case 6:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "投票已截止");
								break;
							case 7:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "您的账号未手机实名认证");
								break;
							case 8:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "投票活动还未开启");
								break;
							case 9:
								toptenstoresearch_pb.setVisibility(View.GONE);
								DefaultToast.shortToast(TopTenStoreSearch.this, "还未绑定银行卡");
								break;

							default:
								break;
							}
						} else {
							DefaultToast.shortToast(TopTenStoreSearch.this, "投票失败，请您重试");
						}
						
						// A substring test on the whole JSON text decides whether the red packet
						// appears; the popup opens whether or not the amount matched a known
						// value.
						if (jsonObject.toString().contains("luckAmount")) {
							String luckAmount = jsonObject.getString("luckAmount");
							toptenstore_redpacket_background.startAnimation(operatingAnim);
							// Amounts 500 to 1000 in steps of 100 pick backgrounds bg1 to bg6, so
							// 700 picks bg3. Any other value keeps whatever background the image
							// had before.
							if (MyString.isNumeric(luckAmount)) {
								switch (Integer.valueOf(luckAmount)) {
								case 500:
									toptenstore_redpacket_num.setBackgroundDrawable(getResources().getDrawable(R.drawable.toptenstore_redpacketnum_bg1));
									break;
								case 600:
									toptenstore_redpacket_num.setBackgroundDrawable(getResources().getDrawable(R.drawable.toptenstore_redpacketnum_bg2));
									break;
								case 700:
									toptenstore_redpacket_num.setBackgroundDrawable(getResources().getDrawable(R.drawable.toptenstore_redpacketnum_bg3));
									break;
								case 800:
									toptenstore_redpacket_num.setBackgroundDrawable(getResources().getDrawable(R.drawable.toptenstore_redpacketnum_bg4));
									break;
								case 900:
									toptenstore_redpacket_num.setBackgroundDrawable(getResources().getDrawable(R.drawable.toptenstore_redpacketnum_bg5));
									break;
								case 1000:
									toptenstore_redpacket_num.setBackgroundDrawable(getResources().getDrawable(R.drawable.toptenstore_redpacketnum_bg6));
									break;

								default:
									break;
								}
							}

							// Centered over this screen's main layout.
							menuWindow1.showAtLocation((View) TopTenStoreSearch.this.findViewById(R.id.toptenstoreS_main_layout), Gravity.CENTER, 0, 0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
			}
		};
	}

	private void setUi() {
		search_result_null=(LinearLayout) findViewById(R.id.search_result_null);
		
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.toptenstore_redpacket_rotate);
		LinearInterpolator linearInterpolator = new LinearInterpolator(); // 设置插值器为线性插值
		operatingAnim.setInterpolator(linearInterpolator);

		menuWindow1 = new CreatePopuWindow(this, R.layout.popo_topten_redpacket, R.id.pop_topten_redpacket, R.style.AnimBottom, true);
		// 获取红包弹窗布局的视图
		View popView = menuWindow1.getView();
		toptenstore_redpacket_num = (ImageView) popView.findViewById(R.id.toptenstore_redpacket_num);
		toptenstore_redpacket_background = (ImageView) popView.findViewById(R.id.toptenstore_redpacket_background);
		toptenstore_redpacket_sure = (Button) popView.findViewById(R.id.toptenstore_redpacket_sure);
		toptenstore_redpacket_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow1.dismiss();
			}
		});

		toptenstoresearch_pb = (RelativeLayout) findViewById(R.id.toptenstoresearch_pb);
		top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		deleteUsernameImge = (ImageView) findViewById(R.id.deleteUsernameImge);
		picture_search_bt=(ImageView) findViewById(R.id.picture_search_bt); 
		toptenstoresearch_listview = (ListView) findViewById(R.id.toptenstoresearch_listview);
		// Opens the detail screen for the tapped shop, passing its shopId under the key shopid.
		// The position indexes list directly because no header views are added to this list here.
		toptenstoresearch_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int shopIndex, long id) {
				HashMap<String, Object> infos = list.get(shopIndex);
				Intent intent=new Intent(TopTenStoreSearch.this,StoreDetailViewActivity.class);
				intent.putExtra("shopid", infos.get("shopId").toString());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
			}
		});

		// The adapter receives the same list object that the Handler fills.
		mAdapter = new StaggeredAdapter(toptenstoresearch_listview, list);
		toptenstoresearch_listview.setAdapter(mAdapter);

		top_nav1_back.setOnClickListener(this);// 点击返回
		deleteUsernameImge.setOnClickListener(this);// 清空搜索输入
		picture_search_bt.setOnClickListener(this);
		// Search runs either on the keyboard's search action or on an Enter key event; returning
		// true consumes the event.
		userNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					toSearch();
					return true;
				}

				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Closes with the slide-right transition, the reverse of the slide-left used when screens
		// are opened from here.
		case R.id.top_nav1_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			break;
		case R.id.deleteUsernameImge:
			// Only clears the text; the results already shown stay.
			userNameEditText.setText("");
			break;
		case R.id.picture_search_bt:
			toSearch();
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * 按摊位号搜索商铺
	 */
	private void toSearch() {

		// 获取输入的摊位号
		String userNameString = userNameEditText.getText().toString();
		// 输入不为空时才搜索
		if (!"".equals(userNameString)) {
			// Whitespace-only text is not empty and is still sent as is.
			toptenstoresearch_pb.setVisibility(View.VISIBLE);
			String serverUrlString = MyString.APP_SERVER_PATH + "searchShop.htm";

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("boothNo", userNameString);

			// The callback only forwards the raw result; parsing and UI updates happen in the
			// Handler under what 1.
			XUtilsHttp.Get(serverUrlString, map, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				}
			});

			// The keyboard is hidden right after the request is started, not after the response
			// arrives.
			if (immKeyboard.isActive()) { 
				immKeyboard.hideSoftInputFromWindow(userNameEditText.getApplicationWindowToken(), 0);
			}

		}

	}


	/**
	 * Adapter over the row maps. It keeps the list reference it was given, so changes made to list
	 * appear after notifyDataSetChanged.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> mInfos;
		private ListView mListView;

		public StaggeredAdapter(ListView listView, List<HashMap<String, Object>> infos) {
			mInfos = infos;
			mListView = listView;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final HashMap<String, Object> mapDetails = mInfos.get(position);
			// A row view is inflated only when none is recycled. The ViewHolder stored as its tag
			// spares repeated findViewById calls on reuse.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.toptenstore_item, null);
				ViewHolder holder = new ViewHolder();
				holder.toptenstore_item_position = (TextView) convertView.findViewById(R.id.toptenstore_item_position);
				holder.toptenstore_item_shopname = (TextView) convertView.findViewById(R.id.toptenstore_item_shopname);
				holder.toptenstore_item_ticket = (TextView) convertView.findViewById(R.id.toptenstore_item_ticket);
				holder.toptenstore_item_zan = (ImageView) convertView.findViewById(R.id.toptenstore_item_zan);
				holder.toptenstore_item_ticket_num = (TextView) convertView.findViewById(R.id.toptenstore_item_ticket_num);	
				holder.toptenstore_item_ticket_credit=(TextView) convertView.findViewById(R.id.toptenstore_item_credit);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Visibility is reset on every bind because a recycled row may carry state from
			// another shop.
			holder.toptenstore_item_ticket.setVisibility(View.GONE);
			holder.toptenstore_item_ticket_num.setVisibility(View.VISIBLE);				
			holder.toptenstore_item_position.setText(mapDetails.get("shopUrlId").toString());
			holder.toptenstore_item_shopname.setText(mapDetails.get("shopName").toString());
			holder.toptenstore_item_ticket_credit.setVisibility(View.VISIBLE);
			// Credit "12" with rank "3" shows "12票" and "排名3". Empty credit or "0" shows "0票" and
			// "暂无排名"; the Handler stores "0" whenever credit is missing or non-numeric.
			if (mapDetails.get("credit").toString().length()>0&&!mapDetails.get("credit").toString().equals("0")) {
				holder.toptenstore_item_ticket_num.setText(mapDetails.get("credit").toString()+"票");				
				holder.toptenstore_item_ticket_credit.setText("排名"+mapDetails.get("rank").toString());
			}else{				
				holder.toptenstore_item_ticket_num.setText("0票");
				holder.toptenstore_item_ticket_credit.setText("暂无排名");
			}

			// The listener is replaced on every bind so that it closes over this row's mapDetails,
			// not the shop the recycled view showed earlier.
			holder.toptenstore_item_zan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a verified phone, the vote is refused locally and no request is
					// sent.
					if (!User.mobileStatus) {
						DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");
						return;
					}
						toptenstoresearch_pb.setVisibility(View.VISIBLE);
						String serverUrlString = MyString.APP_SERVER_PATH + "login/addvote.htm";
						Map<String, Object> map = new HashMap<String, Object>();
						// Sends the session uuid, the shop owner's userId and the shop's submarket
						// code.
						map.put("uuid", User.uuid);
						map.put("userId", mapDetails.get("userId").toString());
						map.put("code", mapDetails.get("submarket").toString());
						XUtilsHttp.Post(serverUrlString, map, new XutilsCallBack<String>() {
							@Override
							public void onSuccess(String result) {
								// 会话失效时跳转到登录页
								if (result.indexOf("sessionId参数")>=0) {
									// A response containing the session-parameter text is treated
									// as an expired session. The overlay is hidden, the login
									// screen opens with isFromMain false, and the Handler is not
									// told.
									toptenstoresearch_pb.setVisibility(View.GONE);
									DefaultToast.shortToast(x.app(), "请先登录");
									Intent intent=new Intent(x.app(),LoginActivity.class);
									intent.putExtra("isFromMain", false);
									startActivity(intent);									
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}else{
									// Any other response goes to the Handler as what 3.
									Message message = handler.obtainMessage();
									message.what = 3;
									message.obj = result;
									handler.sendMessage(message);
								}
							}
						});
				}
			});
			
			

			return convertView;
		}

		/**
		 * Holds one row's subviews, created once per inflated view and reused while that view is
		 * recycled.
		 */
		class ViewHolder {
			TextView toptenstore_item_position;
			TextView toptenstore_item_shopname;
			TextView toptenstore_item_ticket;
			TextView toptenstore_item_ticket_num;
			TextView toptenstore_item_ticket_credit;
			ImageView toptenstore_item_zan;
		}

	}

	@Override
	public void onBackPressed() {
		// Uses the same exit animation as the back button.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
		super.onBackPressed();
	}
	
}
