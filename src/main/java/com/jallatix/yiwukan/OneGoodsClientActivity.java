/*
 * Shows a paged list of the users the server returns for the product ID passed in the intent, and
 * lets the current user open a chat with any of them. onCreate builds the first-page URL and
 * initUI wires the list listeners and starts the first request. Each HTTP callback posts a Message
 * to the handler, which parses the JSON on the main thread, appends rows to dataList and creates
 * or refreshes MyAdapter. When scrolling stops at the bottom, loadMore requests the next page,
 * gated by threadFlag so only one page request runs at a time.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.MySelfListActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class OneGoodsClientActivity extends Activity {
	private ListView listView = null;
	private Handler handler = null;
	private LinearLayout onegoodsclient_load_layout = null;
	/**
	 * Reused by the handler as a scratch reference; a fresh HashMap is assigned for every parsed
	 * row, so rows never share a map.
	 */
	private HashMap<String, Object> map = null;
	private SimpleAdapter simpleAdapter = null;
	/**
	 * Number of pages loaded so far. It is set to 1 by the first-page callback and raised by each
	 * loadMore success.
	 */
	private int cpage = 1;
	private int pagesize = 10;
	/**
	 * firstIndex and lastIndex hold the visible row range; onScroll updates them and handler
	 * message 4 refreshes them once after the first page is shown.
	 */
	int firstIndex = 0;
	int lastIndex = 0;
	private MyAdapter adapter = null;
	/**
	 * The adapter is built around this same list object, so rows appended here appear once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private String GET_ONEGOODSCLIENT_URL = "";
	int allPage = 0;
	/**
	 * Total number of rows reported by the server; the scroll listener divides it by pagesize to
	 * decide whether another page exists.
	 */
	int threadSum = 0;
	int systemVersion = Build.VERSION.SDK_INT;
	private static final int GET_ONEGOODSCLIENT_SUCCESS = 1;
	private static final int GET_ONEGOODSCLIENT_ERROR = 2;
	boolean threadFlag = false;
	private boolean isUpdate = false;
	MyIo io = new MyIo();
	TextView top_nav1_title;
	ImageButton top_nav1_back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_goods_client);
		top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
		top_nav1_title.setText("收藏该商品的客户");
		top_nav1_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		String productId = getIntent().getStringExtra("ID");
		// Because cpage is still 1 here, the URL always contains "&page=1&pagesize=10", the exact
		// substring that loadMore replaces to request later pages.
		GET_ONEGOODSCLIENT_URL = MyString.APP_SERVER_PATH + "login/favoliten/productuserlist.htm?uuid=" + User.uuid + "&productId=" + productId + "&page=" + cpage + "&pagesize=" + pagesize;
		initUI();
		initHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Runs for every message, including errors and message 4, so any reply hides the
				// loading view and re-opens the loadMore gate.
				onegoodsclient_load_layout.setVisibility(View.GONE);
				threadFlag = true;
				switch (msg.what) {
				case GET_ONEGOODSCLIENT_SUCCESS:
					// The first page leaves cpage at 1 and goes to the else branch, which builds a
					// new adapter. Later pages (cpage 2 and up) append to dataList and only
					// refresh the existing adapter.
					if (cpage > 1) {
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							// threadSum arrives as a string and is converted with Integer.valueOf;
							// a missing or non-numeric value throws and skips the rest of the
							// parse.
							threadSum = Integer.valueOf(jsonObject.getString("threadSum"));
							JSONArray jsonArray = jsonObject.getJSONArray("common");
							for (int i = 0; i < jsonArray.length(); i++) {//读取JSON内容
								map = new HashMap<String, Object>();
								JSONObject userObject = jsonArray.getJSONObject(i);
								String userName = userObject.getString("userName");
								String mobile = userObject.getString("mobile");
								String registerTime = userObject.getString("registerTime");
								String avatar = userObject.getString("avatar");
								if (avatar == null) {
									avatar = "";
								}
								map.put("userName", userName);
								map.put("mobile", mobile);
								map.put("avatar", avatar);
								map.put("registerTime", registerTime);
								map.put("userId", userObject.getString("userId"));
								dataList.add(map);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Called even when parsing failed, so rows parsed before the exception
						// still become visible.
						adapter.notifyDataSetChanged();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							threadSum = Integer.valueOf(jsonObject.getString("threadSum"));
							JSONArray jsonArray = jsonObject.getJSONArray("common");
							for (int i = 0; i < jsonArray.length(); i++) {//读取JSON内容
								map = new HashMap<String, Object>();
								JSONObject userObject = jsonArray.getJSONObject(i);
								String userName = userObject.getString("userName");
								String mobile = userObject.getString("mobile");
								String registerTime = userObject.getString("registerTime");
								String avatar = userObject.getString("avatar");
								if (avatar == null) {
									avatar = "";
								}
								map.put("userName", userName);
								map.put("mobile", mobile);
								map.put("avatar", avatar);
								map.put("registerTime", registerTime);
								map.put("userId", userObject.getString("userId"));
								dataList.add(map);
							}
						} catch (Exception e) {

						}
						if (dataList == null) {
							dataList = new ArrayList<HashMap<String, Object>>();
						}

						// An empty first page creates no adapter, so the list stays blank.
						if (dataList.size() > 0) {
							adapter = new MyAdapter(dataList);
							listView.setAdapter(adapter);
							//一秒后记录可见范围
							new Thread(new Runnable() {
								@Override
								public void run() {
									SystemClock.sleep(1000);
									Message message = new Message();
									message.what = 4;
									handler.sendMessage(message);
								}
							}).start();
						}
					}
					break;
				case GET_ONEGOODSCLIENT_ERROR:
					DefaultToast.shortToast(OneGoodsClientActivity.this, "获取数据失败");
					break;
				case 4:
					firstIndex = listView.getFirstVisiblePosition();
					lastIndex = listView.getLastVisiblePosition();
					break;
				}
			}
		};
	}

	private void initUI() {
		listView = (ListView) findViewById(R.id.onegoodsclient_listview);
		onegoodsclient_load_layout = (LinearLayout) findViewById(R.id.onegoodsclient_load_layout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Compares the logged-in user's ID with the tapped row's userId; a match shows a
				// toast instead of opening a chat.
				if (User.userId.equals(dataList.get(position).get("userId").toString())) {
					DefaultToast.shortToast(OneGoodsClientActivity.this, "不允许对自己留言");
				} else {
					relatedUserDialog(dataList.get(position).get("userName").toString(), dataList.get(position).get("userId").toString());
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Only when the last row is visible and the page count allows more. Example:
					// threadSum 25, pagesize 10 gives 25 / 10 + 1 = 3, so cpage 2 loads page 3 and
					// cpage 3 stops.
					if (listView.getLastVisiblePosition() == listView.getCount() - 1 && cpage < Integer.valueOf(threadSum / pagesize + 1)) {
						// For an exact multiple the formula counts one page too many: threadSum 20
						// gives 3, yet there are only 2 pages, so cpage 2 returns here.
						if (threadSum % pagesize == 0 && cpage == threadSum / pagesize) {
							//已是最后一页
							return;
						} else {
							loadMore();
						}
					} else if (listView.getLastVisiblePosition() == listView.getCount() - 1 && cpage == Integer.valueOf(threadSum / pagesize + 1)) {
						if (lastIndex == dataList.size()) {

						}
					} else {
						if (lastIndex == dataList.size()) {

						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// lastIndex is the position of the last visible row, e.g. first 5 with 8 visible
				// gives 12.
				firstIndex = firstVisibleItem;
				lastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		loadFirstPage();
	}

	private void loadFirstPage() {
		onegoodsclient_load_layout.setVisibility(View.VISIBLE);
		// Empty parameter map: the whole query is already in the URL.
		HashMap<String, Object> map = new HashMap<String, Object>();
		XUtilsHttp.Get(GET_ONEGOODSCLIENT_URL, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String Json) {
				super.onSuccess(Json);
				// Resetting cpage to 1 sends the handler into the branch that builds a new
				// adapter.
				cpage = 1;
				Message msg = new Message();
				msg.obj = Json;
				msg.what = GET_ONEGOODSCLIENT_SUCCESS;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				handler.sendEmptyMessage(GET_ONEGOODSCLIENT_ERROR);
			}
		});
	}

	private void loadMore() {
		// threadFlag is false until the handler has processed a message, so a second load cannot
		// start while one is pending. A failed request sends the error message, which frees it
		// too.
		if (threadFlag) {
			onegoodsclient_load_layout.setVisibility(View.VISIBLE);
			threadFlag = false;
			// Example: with cpage 2 the substring becomes "&page=3&pagesize="; the base URL is
			// never changed, so each request is derived from page 1.
			String pageUrl = GET_ONEGOODSCLIENT_URL.replace("&page=1&pagesize=", "&page=" + (cpage + 1) + "&pagesize=");
			HashMap<String, Object> map = new HashMap<String, Object>();
			XUtilsHttp.Get(pageUrl, map, new XutilsCallBack<String>() {

				@Override
				public void onSuccess(String Json) {
					super.onSuccess(Json);
					// cpage counts the pages loaded, so it rises only when an extra page arrives.
					// The first one leaves cpage at 2, which sends the handler into its appending
					// branch.
					cpage++;
					Message msg = new Message();
					msg.obj = Json;
					msg.what = GET_ONEGOODSCLIENT_SUCCESS;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					handler.sendEmptyMessage(GET_ONEGOODSCLIENT_ERROR);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Same exit as the top back button: finish with the slide-right animation.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Cached row views stored as the recycled row's tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	private class ViewHolder {
		ImageView allclientitemImg;
		TextView allclientitemNickName;
		TextView allclientitemTime;
		TextView allclientitemMobile;
	}

	/**
	 * Holds a reference to the list it is given (the activity's dataList), so addItem or
	 * setDataList1 change what the ListView shows.
	 */
	class MyAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

		public void addItem(HashMap<String, Object> item) {
			dataList.add(item);
		}

		public void setDataList1(ArrayList<HashMap<String, Object>> list1) {
			this.dataList = list1;
		}

		public MyAdapter(ArrayList<HashMap<String, Object>> data) {
			this.dataList = data;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row IDs are just positions, so IDs are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row layout is inflated only when the ListView has no recycled view to pass in;
			// otherwise the holder comes back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.clientitem, null);
				holder.allclientitemImg = (ImageView) convertView.findViewById(R.id.allclientitemImg);
				holder.allclientitemNickName = (TextView) convertView.findViewById(R.id.allclientitemNickName);
				holder.allclientitemMobile = (TextView) convertView.findViewById(R.id.allclientitemMobile);
				holder.allclientitemTime = (TextView) convertView.findViewById(R.id.allclientitemTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String userName = dataList.get(position).get("userName").toString();
			String mobile = dataList.get(position).get("mobile").toString();
			String registerTime = dataList.get(position).get("registerTime").toString();
			String avatar = dataList.get(position).get("avatar").toString();
			// Loads the avatar through MyString.getGlideUrl with 300 into the row image, using the
			// application context and a placeholder drawable.
			Glide.with(x.app()).load(MyString.getGlideUrl(avatar, 300)).centerCrop().placeholder(R.drawable.userinfo_faceimg_bg).into(holder.allclientitemImg);
			// org.json turns a JSON null into the string "null", which is shown as a blank instead
			// of being parsed as a date.
			if ("null".equals(registerTime.trim())) {
				holder.allclientitemTime.setText(" ");
			} else {
				holder.allclientitemTime.setText(MyString.strToDatestr(registerTime)
						.toString());
			}
			holder.allclientitemNickName.setText(userName);
			return convertView;
		}

	}

	/**
	 * Starts OtherChatListActivity with the other user's ID and name plus the current user's shop
	 * name and ID, then slides in from the right.
	 */
	public void relatedUserDialog(final String relatedName, final String relatedUserId) {
		Intent i = new Intent(x.app(), OtherChatListActivity.class);
		i.putExtra("otherId", relatedUserId);
		i.putExtra("relatedName", relatedName);
		i.putExtra("shopName", User.shopName);
		i.putExtra("shopUserId", User.userId);
		startActivity(i);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void leaveWordSend(boolean isShop, final String shopName, String content, final String shopUserId, final String relatedduserId) {
		// An empty uuid means no session, so the user is sent to LoginActivity and nothing is
		// posted.
		if (User.uuid.length() == 0) {
			Intent intent = new Intent(OneGoodsClientActivity.this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return;
		}
		String sendLeaveWordUrl = MyString.APP_SERVER_PATH + "login/leaveword/ajaxInsert.htm";
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("relatedId", shopUserId);//店铺ID
		data.put("shopUserId", User.userId);//自己的ID
		data.put("shopName", User.shopName);//自己店铺名
		data.put("relatedUserId", relatedduserId);//接受留言人的ID
		data.put("relatedName", shopName);//留言人店铺名
		// sayerName falls back in order: the shop name if non-empty, otherwise the nick, otherwise
		// the user ID when the nick is "".
		if (User.shopName != null && User.shopName.length() > 0) {
			data.put("sayerName", User.shopName);//游客名
		} else {
			data.put("sayerName", "".equals(User.nick) ? User.userId : User.nick);//游客名
		}
		data.put("sayerUserId", User.userId);//游客ID
		data.put("context", content);//内容
		data.put("uuid", User.uuid);
		Logger.getLogger(getClass()).d("sendLeaveWordUrl=%s", sendLeaveWordUrl);
		initXutils.Post(sendLeaveWordUrl, data, new com.jallatix.utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The flag is read only when its key appears in the raw text; a true value
					// shows the daily-limit toast and ends the callback.
					if (json.indexOf("canwordflag") > 0) {
						if (jsonObject.getBoolean("canwordflag")) {
							DefaultToast.shortToast(OneGoodsClientActivity.this, "每天只能留言十家商铺,请明天再试");
							return;
						}
					}
					if (jsonObject.getBoolean("success")) {
						// Sets a static flag on MySelfListActivity after a successful send.
						MySelfListActivity.isToLoad=true;
						DefaultToast.shortToast(OneGoodsClientActivity.this, "发送成功");						
					} else {
						DefaultToast.shortToast(OneGoodsClientActivity.this, "发送失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DefaultToast.shortToast(OneGoodsClientActivity.this, "留言失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.shortToast(OneGoodsClientActivity.this, "留言失败");
			}
		});
	}

	/**
	 * 从集合中加载图片
	 * @param start
	 * @param end
	 */
	void loadImg(int start, int end) {
		// Skips the whole pass while isUpdate is set.
		if (isUpdate) {//如果集合数据正在更新就return;
			return;
		}
		// The range is inclusive, and each row in it without a "bitmap" entry gets its own loading
		// thread.
		for (int i = start; i <= end; i++) {
			final int curIndex = i;
			final HashMap<String, Object> curMap = dataList.get(i);
			if (curMap.get("bitmap") == null) {
				final String imgUrlString = curMap.get("faceUrl").toString()
						.trim();
				if (imgUrlString.equals("")) {//如果头像为空就不执行用new Thread(.....).start();
					continue;
				}
				//启动线程加载
				new Thread(new Runnable() {
					@Override
					public void run() {
						//从SD卡中加载图片
						String fileName = MyString.IMG_CACHE_PATH + "/"
								+ URLEncoder.encode(imgUrlString) + ".cache";
						Bitmap bm = io.getSdBitmap(fileName);
						if (bm == null) {
							if (bm == null) {
								//本地没有图片时显示默认头像
								bm = BitmapFactory.decodeResource(
										OneGoodsClientActivity.this.getResources(),
										R.drawable.def_face);
							} else {
								if (!io.isFileExist(MyString.IMG_CACHE_PATH)) {
									io.creatSDDir(MyString.IMG_CACHE_PATH);
								}
								io.addImgCache(fileName, bm);
							}
						}
						// The bitmap is stored in the row map from the worker thread, then message
						// 3 is posted to the handler.
						curMap.put("bitmap", bm);
						dataList.set(curIndex, curMap);
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					}
				}).start();

			}
		}
	}

	/**
	 * 清除加载过的图片防止爆内存
	 * @param srartIndex
	 * @param endIndex
	 */
	private void deleteBitmap(int srartIndex, int endIndex) {
		// Keeps bitmaps only within 20 rows of the given window. Example: 100 rows, window 30 to
		// 39 clears rows 0 to 9 and 60 to 99, keeping 10 to 59.
		int allSize = dataList.size();
		if (srartIndex - 20 > 0) {
			for (int i = 0; i < srartIndex - 20; i++) {
				HashMap<String, Object> nextMap = dataList.get(i);
				if (nextMap.get("bitmap") != null) {
					nextMap.put("bitmap", null);
					dataList.set(i, nextMap);
				}
			}
		}
		if (allSize - endIndex - 1 > 20) {
			// Walks down from the last row and stops just above endIndex + 20.
			for (int i = allSize - 1; i > endIndex + 20; i--) {
				HashMap<String, Object> nextMap = dataList.get(i);
				if (nextMap.get("bitmap") != null) {
					nextMap.put("bitmap", null);
					dataList.set(i, nextMap);
				}
			}
		}
		// Redraws the list after the bitmap entries have been cleared.
		adapter.notifyDataSetChanged();
	}
}
